// Stand-in for Minecraft 1.20.1 (net.minecraft), not the library: only what this mod and the host call, written from those calls.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexSorting;
import com.mojang.math.Axis;

import java.util.Locale;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.common.MinecraftForge;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.lwjgl.opengl.GL11;

/** Renders frames into the main target: the level seen from the camera entity, then the open screen. */
public class GameRenderer {
    private static final float FOV = 70.0F;
    private final Camera mainCamera = new Camera();

    public Camera m_109153_() { return mainCamera; }

    /** One frame; returns what it drew for the frame's report. */
    public String render(float partialTick) {
        Minecraft mc = Minecraft.m_91087_();
        RenderTarget main = mc.m_91385_();
        main.m_83947_(true);
        String report;
        if (mc.f_91073_ != null && mc.m_91288_() != null) {
            report = renderLevel(mc, main, partialTick);
        } else {
            // Outside a world the window shows black behind the screen.
            RenderSystem.clearColor(0.0F, 0.0F, 0.0F, 1.0F);
            GL11.glClear(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT);
            report = "no level";
        }
        if (mc.f_91080_ != null) {
            mc.f_91080_.m_88315_(new GuiGraphics(), 0, 0, partialTick);
            report += ", screen \"" + mc.f_91080_.m_96636_().getString() + "\"";
        }
        return report;
    }

    private String renderLevel(Minecraft mc, RenderTarget main, float partialTick) {
        mainCamera.setup(mc.m_91288_(), partialTick);
        ViewportEvent.ComputeCameraAngles angles =
                new ViewportEvent.ComputeCameraAngles(mainCamera, partialTick, mainCamera.m_90590_(), mainCamera.m_90589_(), 0.0F);
        MinecraftForge.EVENT_BUS.post(angles);
        // The view turns the world around the camera: roll, then pitch, then yaw (turned half round,
        // as yaw 0 looks along +Z).
        PoseStack pose = new PoseStack();
        pose.m_252781_(Axis.f_252403_.m_252977_(angles.getRoll()));
        pose.m_252781_(Axis.f_252529_.m_252977_(angles.getPitch()));
        pose.m_252781_(Axis.f_252436_.m_252977_(angles.getYaw() + 180.0F));
        Matrix4f projection = new Matrix4f().setPerspective((float) Math.toRadians(FOV), (float) main.f_83915_ / main.f_83916_, 0.05F,
                LevelRenderer.FAR * 4.0F);
        RenderSystem.setProjectionMatrix(projection, VertexSorting.f_276450_);
        RenderSystem.setInverseViewRotationMatrix(new Matrix3f(pose.m_85850_().m_252943_()).invert());
        RenderSystem.getModelViewStack().m_166856_();
        RenderSystem.applyModelViewMatrix();
        String level = mc.f_91060_.renderLevel(pose, partialTick, mainCamera, projection);
        Vec3 eye = mainCamera.m_90583_();
        return String.format(Locale.ROOT, "camera (%.2f, %.2f, %.2f) yaw %.2f pitch %.2f roll %.2f, %s", eye.f_82479_, eye.f_82480_, eye.f_82481_,
                angles.getYaw(), angles.getPitch(), angles.getRoll(), level);
    }
}
