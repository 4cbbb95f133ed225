// Stand-in for Nokia's UI API device control, which no registry serves: this machine has no
// vibrator, so it prints the vibration it is asked for.
package com.nokia.mid.ui;

public class DeviceControl {
    public static void startVibra(int frequency, long duration) {
        System.out.println("vibra " + frequency + " " + duration);
    }
}
