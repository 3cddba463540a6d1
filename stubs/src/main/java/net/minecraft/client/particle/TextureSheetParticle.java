// Stand-in for Minecraft 1.20.1 (net.minecraft), not the library: only what this mod and the host call, written from those calls.
package net.minecraft.client.particle;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/** A particle drawn as one camera-facing square showing its sprite. */
public abstract class TextureSheetParticle extends Particle {
    protected ResourceLocation f_108321_;
    protected float f_107663_ = 0.1F * (f_107223_.m_188501_() * 0.5F + 0.5F) * 2.0F;

    protected TextureSheetParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
        super(level, x, y, z, xd, yd, zd);
    }

    protected void m_108335_(SpriteSet sprites) { f_108321_ = sprites.m_213979_(f_107223_); }

    protected void m_108339_(SpriteSet sprites) { f_108321_ = sprites.m_5819_(f_107224_, f_107225_); }

    public ResourceLocation sprite() { return f_108321_; }

    @Override
    public void m_5744_(VertexConsumer buffer, Camera camera, float partialTick) {
        Vec3 eye = camera.m_90583_();
        float x = (float) (Mth.m_14139_(partialTick, f_107209_, f_107212_) - eye.f_82479_);
        float y = (float) (Mth.m_14139_(partialTick, f_107210_, f_107213_) - eye.f_82480_);
        float z = (float) (Mth.m_14139_(partialTick, f_107211_, f_107214_) - eye.f_82481_);
        // The square lies across the view: its sides follow the camera's right and up.
        float yaw = (float) Math.toRadians(camera.m_90590_()), pitch = (float) Math.toRadians(camera.m_90589_());
        Vector3f right = new Vector3f((float) -Math.cos(yaw), 0.0F, (float) -Math.sin(yaw)).mul(f_107663_);
        Vector3f up = new Vector3f((float) (-Math.sin(pitch) * Math.sin(yaw)), (float) Math.cos(pitch), (float) (Math.sin(pitch) * Math.cos(yaw)))
                .mul(f_107663_);
        float[][] corners = {{-1, -1, 1, 1}, {1, -1, 0, 1}, {1, 1, 0, 0}, {-1, 1, 1, 0}};
        for (float[] c : corners) {
            // Each corner gets full-bright light, whereas Minecraft lights a particle by the
            // level's light at its position; the texture coordinates here span the whole sprite
            // texture.
            buffer.m_5483_(x + right.x * c[0] + up.x * c[1], y + right.y * c[0] + up.y * c[1], z + right.z * c[0] + up.z * c[1])
                    .m_85950_(f_107227_, f_107228_, f_107229_, f_107230_).m_7421_(c[2], c[3]).m_86008_(OverlayTexture.f_118083_).m_85969_(LightTexture.f_109885_)
                    .m_5601_(0.0F, 1.0F, 0.0F).m_5752_();
        }
    }

    @Override
    public String toString() { return super.toString() + " sprite " + f_108321_; }
}
