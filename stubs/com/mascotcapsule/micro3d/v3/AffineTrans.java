// Stand-in for the Mascot Capsule Micro3D v3 renderer, which no registry serves. It holds the
// matrix fields that the game writes; since nothing is drawn, rotations and lookAt leave it as is.
package com.mascotcapsule.micro3d.v3;

public class AffineTrans {
    public int m00, m01, m02, m03, m10, m11, m12, m13, m20, m21, m22, m23;

    public void setIdentity() {
        set(new AffineTrans());
        m00 = m11 = m22 = 4096;
    }

    public void set(AffineTrans t) {
        m00 = t.m00; m01 = t.m01; m02 = t.m02; m03 = t.m03;
        m10 = t.m10; m11 = t.m11; m12 = t.m12; m13 = t.m13;
        m20 = t.m20; m21 = t.m21; m22 = t.m22; m23 = t.m23;
    }

    public void mul(AffineTrans t) {
    }

    public void multiply(AffineTrans t) {
    }

    public void rotationX(int angle) {
    }

    public void rotationY(int angle) {
    }

    public void rotationZ(int angle) {
    }

    public void setRotationX(int angle) {
    }

    public void setRotationY(int angle) {
    }

    public void setRotationZ(int angle) {
    }

    public void lookAt(Vector3D position, Vector3D look, Vector3D up) {
    }

    public Vector3D transPoint(Vector3D v) {
        return new Vector3D(v.x, v.y, v.z);
    }
}
