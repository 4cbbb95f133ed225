// Stand-in for the Mascot Capsule Micro3D v3 renderer, which no registry serves: opens a model,
// texture or action resource of the game and fails as the real loaders do when it is missing.
package com.mascotcapsule.micro3d.v3;

import java.io.IOException;
import java.io.InputStream;

class Resource3D {
    static void open(String name) throws IOException {
        InputStream in = Resource3D.class.getResourceAsStream(name);
        if (in == null) {
            throw new IOException("resource not found: " + name);
        }
        in.close();
    }
}
