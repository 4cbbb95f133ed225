// Stand-in for the Mascot Capsule Micro3D v3 renderer, which no registry serves: a layout that
// keeps its transform and ignores the projection, since nothing is drawn.
package com.mascotcapsule.micro3d.v3;

public class FigureLayout {
    private AffineTrans trans = new AffineTrans();

    public AffineTrans getAffineTrans() {
        return trans;
    }

    public void setAffineTrans(AffineTrans t) {
        if (t != null) {
            trans = t;
        }
    }

    public void setPerspective(int near, int far, int angle) {
    }

    public void setParallelSize(int width, int height) {
    }

    public void setCenter(int x, int y) {
    }
}
