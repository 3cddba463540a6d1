/*
 * While open, unbinds any sampler objects on texture units 0 to 3, and rebinds them on close, so
 * the bound textures' own parameters apply in the meantime. Only the outermost of nested instances
 * does this, tracked by a static nesting count; inner ones save nothing. Without glBindSampler
 * support, nothing is changed.
 */
package com.telrozo.voiddomain.client;

import org.lwjgl.opengl.GL;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL13;
import org.lwjgl.opengl.GL33;

final class EffectSamplers implements AutoCloseable {
    private static final int UNITS = 4;
    private static int nesting;
    private final int[] previous;
    private boolean closed;

    EffectSamplers() {
        // The count increments even when samplers are unsupported, so close keeps it balanced.
        if (nesting++ == 0 && GL.getCapabilities().glBindSampler != 0) {
            previous = new int[UNITS];
            // The sampler binding is read per active texture unit, not by index.
            int active = GL11.glGetInteger(GL13.GL_ACTIVE_TEXTURE);
            for (int unit = 0; unit < previous.length; unit++) {
                GL13.glActiveTexture(GL13.GL_TEXTURE0 + unit);
                previous[unit] = GL11.glGetInteger(GL33.GL_SAMPLER_BINDING);
                if (previous[unit] != 0) GL33.glBindSampler(unit, 0);
            }
            // Restores the active unit the loop changed.
            GL13.glActiveTexture(active);
        } else {
            previous = null;
        }
    }

    @Override
    public void close() {
        // The closed flag keeps a second close from lowering the count again.
        if (closed) return;
        closed = true;
        nesting--;
        if (previous == null) return;
        for (int unit = 0; unit < previous.length; unit++) {
            // Only units that had a sampler are rebound; units saved as 0 were never touched.
            if (previous[unit] != 0) GL33.glBindSampler(unit, previous[unit]);
        }
    }
}
