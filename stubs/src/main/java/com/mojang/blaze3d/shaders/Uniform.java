// Stand-in for Blaze3D (Minecraft 1.20.1's com.mojang.blaze3d), not the library: only what this mod calls, written from its calls.
package com.mojang.blaze3d.shaders;

import org.joml.Matrix4f;
import org.lwjgl.opengl.GL20;

/**
 * One uniform of a shader program: its values are kept here and uploaded when the program is
 * applied. A uniform the GLSL compiler dropped has location -1 and uploads nothing.
 */
public class Uniform {
    public static final int INT = 0;
    public static final int FLOAT = 1;
    public static final int MATRIX4X4 = 2;

    private final int type;
    private final int location;
    private final float[] values;

    public Uniform(int type, int count, int location) {
        this.type = type;
        this.location = location;
        this.values = new float[count];
    }

    public void m_5985_(float x) { set(x); }

    public void m_7971_(float x, float y) { set(x, y); }

    public void m_5889_(float x, float y, float z) { set(x, y, z); }

    public void m_5805_(float x, float y, float z, float w) { set(x, y, z, w); }

    public void m_142617_(int x) { set(x); }

    public void m_5679_(Matrix4f matrix) {
        float[] columns = new float[16];
        matrix.get(columns);
        set(columns);
    }

    /** Stores as many of the values as the uniform holds. */
    public void set(float... given) {
        System.arraycopy(given, 0, values, 0, Math.min(given.length, values.length));
    }

    public void upload() {
        if (location < 0) return;
        switch (type) {
            case INT -> uploadInts();
            case MATRIX4X4 -> GL20.glUniformMatrix4fv(location, false, values);
            default -> uploadFloats();
        }
    }

    private void uploadFloats() {
        float[] v = values;
        switch (v.length) {
            case 1 -> GL20.glUniform1f(location, v[0]);
            case 2 -> GL20.glUniform2f(location, v[0], v[1]);
            case 3 -> GL20.glUniform3f(location, v[0], v[1], v[2]);
            case 4 -> GL20.glUniform4f(location, v[0], v[1], v[2], v[3]);
            default -> { }
        }
    }

    private void uploadInts() {
        float[] v = values;
        switch (v.length) {
            case 1 -> GL20.glUniform1i(location, (int) v[0]);
            case 2 -> GL20.glUniform2i(location, (int) v[0], (int) v[1]);
            case 3 -> GL20.glUniform3i(location, (int) v[0], (int) v[1], (int) v[2]);
            case 4 -> GL20.glUniform4i(location, (int) v[0], (int) v[1], (int) v[2], (int) v[3]);
            default -> { }
        }
    }
}
