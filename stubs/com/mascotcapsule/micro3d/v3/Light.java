// Stand-in for the Mascot Capsule Micro3D v3 renderer, which no registry serves: a light that
// lights nothing.
package com.mascotcapsule.micro3d.v3;

public class Light {
    public Light(Vector3D direction, int directional, int ambient) {
    }
}
