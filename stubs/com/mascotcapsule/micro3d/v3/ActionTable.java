// Stand-in for the Mascot Capsule Micro3D v3 renderer, which no registry serves: an animation
// that is checked for on load. It reads no animation data, so every action has 0 frames.
package com.mascotcapsule.micro3d.v3;

import java.io.IOException;

public class ActionTable {
    public ActionTable(String name) throws IOException {
        Resource3D.open(name);
    }

    public int getNumFrames(int action) {
        return 0;
    }

    public void dispose() {
    }
}
