package net.minecraft;

import java.util.ArrayDeque;

/** Stand-in for Minecraft's PoseStack: a stack of 2D translations and scales. */
public class class_4587 {
    private final ArrayDeque<float[]> poses = new ArrayDeque<>();
    private float[] pose = {0, 0, 1, 1};

    public void method_22903() {
        this.poses.push(this.pose.clone());
    }

    public void method_22909() {
        this.pose = this.poses.pop();
    }

    /**
     * The z argument is ignored here, unlike Minecraft's PoseStack, which translates and scales in
     * 3D.
     */
    public void method_46416(float x, float y, float z) {
        this.pose[0] += x * this.pose[2];
        this.pose[1] += y * this.pose[3];
    }

    public void method_22905(float x, float y, float z) {
        this.pose[2] *= x;
        this.pose[3] *= y;
    }

    public int x(float x) {
        return Math.round(this.pose[0] + x * this.pose[2]);
    }

    public int y(float y) {
        return Math.round(this.pose[1] + y * this.pose[3]);
    }
}
