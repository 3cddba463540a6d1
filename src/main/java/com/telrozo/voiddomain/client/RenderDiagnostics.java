/*
 * Logs the GL platform details once and keeps a short record of render failures for a status
 * string. initialize queries and logs on first use, and fail and diagnostic both call it first, so
 * the cached renderer and version are set before they are read. Failures are deduplicated and at
 * most 16 distinct reasons are logged, while lastFailure keeps the latest reason. beginReload
 * clears that record.
 */
package com.telrozo.voiddomain.client;

import com.mojang.logging.LogUtils;

import java.util.LinkedHashSet;
import java.util.Set;

import org.lwjgl.opengl.GL;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL20;

final class RenderDiagnostics {
    private static final Set<String> failures = new LinkedHashSet<>();
    private static boolean initialized;
    private static String renderer;
    private static String version;
    private static String lastFailure;

    private RenderDiagnostics() {
    }

    /**
     * A null from glGetString becomes "unknown", so later string joins never print null.
     */
    private static String string(int name) {
        String value = GL11.glGetString(name);
        return value == null ? "unknown" : value;
    }

    static void initialize() {
        if (initialized) return;
        renderer = string(GL11.GL_RENDERER);
        version = string(GL11.GL_VERSION);
        initialized = true;
        LogUtils.getLogger().info(
                "Jujutsu VFX graphics: original materials only; OS={}, vendor={}, renderer={}, GL={}, GLSL={}, max texture={}, framebuffer blit={}",
                System.getProperty("os.name", "unknown"),
                string(GL11.GL_VENDOR),
                renderer,
                version,
                string(GL20.GL_SHADING_LANGUAGE_VERSION),
                GL11.glGetInteger(GL11.GL_MAX_TEXTURE_SIZE),
                GL.getCapabilities().glBlitFramebuffer != 0L
        );
    }

    static void fail(String reason) {
        initialize();
        lastFailure = reason;
        // Once 16 reasons are stored, new ones are neither added nor logged, and a repeated reason
        // is skipped as well; lastFailure has already been updated in both cases.
        if (failures.size() >= 16 || !failures.add(reason)) return;
        LogUtils.getLogger().warn("Jujutsu VFX render failure: {}. Only the failed pass is skipped; no simplified materials or automatic quality downgrade.", reason);
    }

    static String diagnostic() {
        initialize();
        // Joins a fixed label with the cached renderer and version, and appends the last failure
        // only when one is recorded.
        return "完整特效（无简化模式） | " + renderer + " | " + version
                + (lastFailure == null ? "" : " | 最近渲染异常：" + lastFailure);
    }

    static void beginReload() {
        failures.clear();
        lastFailure = null;
        initialize();
    }
}
