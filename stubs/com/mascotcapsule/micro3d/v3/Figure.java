// Stand-in for the Mascot Capsule Micro3D v3 renderer, which no registry serves: a model that is
// checked for on load and never drawn.
package com.mascotcapsule.micro3d.v3;

import java.io.IOException;

public class Figure {
    public Figure(String name) throws IOException {
        Resource3D.open(name);
    }

    public void setTexture(Texture texture) {
    }

    public void setPosture(ActionTable action, int index, int frame) {
    }

    public void dispose() {
    }
}
