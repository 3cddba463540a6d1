/*
 * A ShaderInstance that keeps its own list of sampler names, uniform locations and images, then
 * rebinds every recorded texture itself after the parent's apply. Each m_173350_ call forwards to
 * the parent and records or updates an entry. The LinkedHashMap keeps first-use order, which
 * decides the unit numbers. m_173363_ sets each sampler uniform to its unit, binds the texture
 * there through RenderSystem and raw GL, and unbinds any sampler object.
 */
package com.telrozo.voiddomain.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.client.renderer.texture.AbstractTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceProvider;

import org.lwjgl.opengl.GL;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL13;
import org.lwjgl.opengl.GL20;
import org.lwjgl.opengl.GL33;

public class EffectShader extends ShaderInstance {
    private final Map<String, Binding> bindings = new LinkedHashMap<>();

    public EffectShader(ResourceProvider provider, ResourceLocation name, VertexFormat vertex) throws IOException {
        super(provider, name, vertex);
    }

    @Override
    public void m_173350_(String name, Object image) {
        super.m_173350_(name, image);
        Binding binding = bindings.get(name);
        if (binding == null) {
            // The location is looked up once, when a name is first seen. A -1 location, meaning
            // the program has no such uniform, is kept and then skipped in apply.
            bindings.put(name, new Binding(GL20.glGetUniformLocation(m_108943_(), name), image));
        } else {
            binding.image = image;
        }
    }

    @Override
    public void m_173363_() {
        // The program is made current both before and after the parent call, so the glUniform1i
        // calls below target this program whatever the parent leaves bound.
        GL20.glUseProgram(m_108943_());
        super.m_173363_();
        GL20.glUseProgram(m_108943_());
        int active = GL11.glGetInteger(GL13.GL_ACTIVE_TEXTURE);
        int unit = 0;
        boolean samplers = GL.getCapabilities().glBindSampler != 0;
        for (Binding binding : bindings.values()) {
            // Skipped entries use no unit, so units stay contiguous. With names A (absent), B and
            // C, B gets unit 0 and C gets unit 1.
            if (binding.location < 0) continue;
            Object image = binding.image;
            // Accepts a render target, a texture or a raw Integer id; anything else becomes 0,
            // which unbinds the unit.
            int texture = image instanceof RenderTarget target ? target.m_83975_()
                : image instanceof AbstractTexture abstractTexture ? abstractTexture.m_117963_()
                : image instanceof Integer id ? id : 0;
            GL20.glUniform1i(binding.location, unit);
            // Unit and texture are set through RenderSystem and directly in GL, so both views
            // agree.
            RenderSystem.activeTexture(GL13.GL_TEXTURE0 + unit);
            GL13.glActiveTexture(GL13.GL_TEXTURE0 + unit);
            RenderSystem.bindTexture(texture);
            GL11.glBindTexture(GL11.GL_TEXTURE_2D, texture);
            // A bound sampler object would override the texture's own parameters, so it is cleared
            // on each used unit.
            if (samplers) GL33.glBindSampler(unit, 0);
            unit++;
        }
        // Restores the active unit that was current before the loop.
        RenderSystem.activeTexture(active);
        GL13.glActiveTexture(active);
    }

    private static final class Binding {
        final int location;
        Object image;

        Binding(int location, Object image) {
            this.location = location;
            this.image = image;
        }
    }
}
