// Stand-in for the Mascot Capsule Micro3D v3 renderer, which no registry serves: render settings
// that nothing uses.
package com.mascotcapsule.micro3d.v3;

public class Effect3D {
    public Effect3D(Light light, int shading, boolean transparency, Texture toon) {
    }

    public void setTransparency(boolean transparency) {
    }
}
