// Stand-in for the Mascot Capsule Micro3D v3 renderer, which no registry serves: a plain point.
package com.mascotcapsule.micro3d.v3;

public class Vector3D {
    public int x, y, z;

    public Vector3D(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
