// Stand-in for Minecraft 1.20.1 (net.minecraft), not the library: only what this mod and the host call, written from those calls.
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.pipeline.TextureTarget;
import com.mojang.blaze3d.systems.RenderSystem;

import java.io.File;
import java.util.Locale;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.world.entity.Entity;

/**
 * The client: its window (hidden, with the GL context) and main render target, the level and
 * player it shows, and the parts that render, play sounds and keep particles.
 */
public class Minecraft {
    public static final boolean f_91002_ = System.getProperty("os.name", "").toLowerCase(Locale.ROOT).contains("mac");
    private static final int GUI_SCALE = 2;
    private static Minecraft instance;

    public ClientLevel f_91073_;
    public LocalPlayer f_91074_;
    public Screen f_91080_;
    public final Options f_91066_ = new Options();
    public final File f_91069_;
    public final Font f_91062_ = new Font();
    public final GameRenderer f_91063_ = new GameRenderer();
    public final LevelRenderer f_91060_ = new LevelRenderer();
    public final ParticleEngine f_91061_ = new ParticleEngine();
    private final SoundManager soundManager = new SoundManager();
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher(new EntityRendererProvider.Context(blockRenderer));
    private final RenderTarget mainRenderTarget;
    private Entity cameraEntity;

    /** Opens the hidden window and its GL context, and the main render target at the window's size. */
    public Minecraft(File gameDirectory, int width, int height) {
        if (instance != null) throw new IllegalStateException("A client is already running");
        this.f_91069_ = gameDirectory;
        RenderSystem.initContext(width, height);
        this.mainRenderTarget = new TextureTarget(width, height, true, f_91002_);
        instance = this;
    }

    public static Minecraft m_91087_() { return instance; }

    /** Paused while a pause screen is open (the guide too: screens pause unless they say otherwise). */
    public boolean m_91104_() { return f_91080_ != null && f_91080_.m_7043_(); }

    public SoundManager m_91106_() { return soundManager; }

    public void m_91152_(Screen screen) {
        f_91080_ = screen;
        if (screen != null) {
            screen.m_6575_(this, mainRenderTarget.f_83915_ / GUI_SCALE, mainRenderTarget.f_83916_ / GUI_SCALE);
            System.out.println("[client] screen \"" + screen.m_96636_().getString() + "\" opened");
        } else {
            System.out.println("[client] screen closed");
        }
    }

    public RenderBuffers m_91269_() { return renderBuffers; }

    public BlockRenderDispatcher m_91289_() { return blockRenderer; }

    public EntityRenderDispatcher m_91290_() { return entityRenderDispatcher; }

    public Entity m_91288_() { return cameraEntity; }

    public void m_91118_(Entity entity) { cameraEntity = entity; }

    public RenderTarget m_91385_() { return mainRenderTarget; }

    /** Frees the main target and closes the window with its context. */
    public void close() {
        mainRenderTarget.m_83930_();
        RenderSystem.closeContext();
        instance = null;
    }
}
