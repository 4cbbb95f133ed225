// Stand-in for the Mascot Capsule Micro3D v3 renderer, which no registry serves: a texture that
// is checked for on load and never drawn.
package com.mascotcapsule.micro3d.v3;

import java.io.IOException;

public class Texture {
    public Texture(String name, boolean forModel) throws IOException {
        Resource3D.open(name);
    }

    public void dispose() {
    }
}
