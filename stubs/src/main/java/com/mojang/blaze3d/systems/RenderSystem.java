// Stand-in for Blaze3D (Minecraft 1.20.1's com.mojang.blaze3d), not the library: only what this mod calls, written from its calls.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.shaders.BlendMode;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexSorting;

import java.util.function.Supplier;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.client.renderer.texture.SimpleTexture;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWErrorCallback;
import org.lwjgl.opengl.GL;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL13;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The render state front: every call here issues its GL call (so raw GL elsewhere can never make
 * a skipped call wrong) and keeps what later draws read: the shader slot, shader textures, the
 * projection and model-view matrices, the vertex sorting and the inverse view rotation.
 */
public final class RenderSystem {
    private static final Logger LOGGER = LoggerFactory.getLogger("RenderSystem");
    private static long window;
    private static GLFWErrorCallback errorCallback;
    private static ShaderInstance shader;
    private static final int[] shaderTextures = new int[12];
    private static final Matrix4f projectionMatrix = new Matrix4f();
    private static VertexSorting vertexSorting = VertexSorting.f_276450_;
    private static final PoseStack modelViewStack = new PoseStack();
    private static final Matrix4f modelViewMatrix = new Matrix4f();
    private static final Matrix3f inverseViewRotationMatrix = new Matrix3f();

    private RenderSystem() {}

    /**
     * Opens a hidden GLFW window with an OpenGL 3.2+ core context, current on this thread, and
     * sets the base state: depth test off (LEQUAL when on), back faces culled, blend off.
     */
    public static void initContext(int width, int height) {
        if (window != 0) throw new IllegalStateException("The GL context is already open");
        errorCallback = GLFWErrorCallback.create((code, description) ->
                LOGGER.error("GLFW error {}: {}", code, GLFWErrorCallback.getDescription(description)));
        GLFW.glfwSetErrorCallback(errorCallback);
        if (!GLFW.glfwInit()) {
            closeCallback();
            throw new IllegalStateException("GLFW could not start; is there a display (e.g. xvfb-run)?");
        }
        GLFW.glfwDefaultWindowHints();
        GLFW.glfwWindowHint(GLFW.GLFW_VISIBLE, GLFW.GLFW_FALSE);
        GLFW.glfwWindowHint(GLFW.GLFW_CONTEXT_VERSION_MAJOR, 3);
        GLFW.glfwWindowHint(GLFW.GLFW_CONTEXT_VERSION_MINOR, 2);
        GLFW.glfwWindowHint(GLFW.GLFW_OPENGL_PROFILE, GLFW.GLFW_OPENGL_CORE_PROFILE);
        GLFW.glfwWindowHint(GLFW.GLFW_OPENGL_FORWARD_COMPAT, GLFW.GLFW_TRUE);
        window = GLFW.glfwCreateWindow(width, height, "telrozo", 0L, 0L);
        if (window == 0) {
            GLFW.glfwTerminate();
            closeCallback();
            throw new IllegalStateException("No OpenGL 3.2 core context could be created");
        }
        GLFW.glfwMakeContextCurrent(window);
        GL.createCapabilities();
        GL11.glEnable(GL11.GL_CULL_FACE);
        GL11.glDisable(GL11.GL_DEPTH_TEST);
        GL11.glDepthFunc(GL11.GL_LEQUAL);
        GL11.glDisable(GL11.GL_BLEND);
        viewport(0, 0, width, height);
        LOGGER.info("OpenGL {} ({}), GLSL {}", GL11.glGetString(GL11.GL_VERSION), GL11.glGetString(GL11.GL_RENDERER),
                GL11.glGetString(0x8B8C));
    }

    /** Destroys the window and its context; GL objects made in it are gone with it. */
    public static void closeContext() {
        if (window == 0) return;
        GL.setCapabilities(null);
        GLFW.glfwMakeContextCurrent(0L);
        GLFW.glfwDestroyWindow(window);
        window = 0;
        GLFW.glfwTerminate();
        closeCallback();
    }

    private static void closeCallback() {
        GLFW.glfwSetErrorCallback(null);
        if (errorCallback != null) errorCallback.free();
        errorCallback = null;
    }

    public static void viewport(int x, int y, int width, int height) {
        GL11.glViewport(x, y, width, height);
    }

    public static void clearColor(float red, float green, float blue, float alpha) {
        GL11.glClearColor(red, green, blue, alpha);
    }

    public static void enableBlend() { GL11.glEnable(GL11.GL_BLEND); }

    public static void disableBlend() { GL11.glDisable(GL11.GL_BLEND); }

    public static void blendFunc(int source, int destination) {
        new BlendMode(source, destination, source, destination).apply();
    }

    public static void defaultBlendFunc() {
        blendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
    }

    public static void enableDepthTest() { GL11.glEnable(GL11.GL_DEPTH_TEST); }

    public static void disableDepthTest() { GL11.glDisable(GL11.GL_DEPTH_TEST); }

    public static void depthFunc(int function) { GL11.glDepthFunc(function); }

    public static void depthMask(boolean write) { GL11.glDepthMask(write); }

    public static void enableCull() { GL11.glEnable(GL11.GL_CULL_FACE); }

    public static void disableCull() { GL11.glDisable(GL11.GL_CULL_FACE); }

    public static void activeTexture(int unit) { GL13.glActiveTexture(unit); }

    /** Binds a 2D texture on the active unit. */
    public static void bindTexture(int texture) { GL11.glBindTexture(GL11.GL_TEXTURE_2D, texture); }

    /** The shader of the next draw; the supplier is read now, and may give null (no draw). */
    public static void setShader(Supplier<ShaderInstance> supplier) { shader = supplier.get(); }

    public static ShaderInstance getShader() { return shader; }

    /** Texture a shader's SamplerN gets when the shader was not given one by name. */
    public static void setShaderTexture(int slot, ResourceLocation texture) {
        shaderTextures[slot] = SimpleTexture.get(texture).m_117963_();
    }

    public static void setShaderTexture(int slot, int texture) { shaderTextures[slot] = texture; }

    public static int getShaderTexture(int slot) {
        return slot >= 0 && slot < shaderTextures.length ? shaderTextures[slot] : 0;
    }

    public static void setProjectionMatrix(Matrix4f matrix, VertexSorting sorting) {
        projectionMatrix.set(matrix);
        vertexSorting = sorting;
    }

    public static Matrix4f getProjectionMatrix() { return projectionMatrix; }

    public static VertexSorting getVertexSorting() { return vertexSorting; }

    public static PoseStack getModelViewStack() { return modelViewStack; }

    /** Takes the top of the model-view stack as the matrix shaders receive as ModelViewMat. */
    public static void applyModelViewMatrix() { modelViewMatrix.set(modelViewStack.m_85850_().m_252922_()); }

    public static Matrix4f getModelViewMatrix() { return modelViewMatrix; }

    public static void setInverseViewRotationMatrix(Matrix3f matrix) { inverseViewRotationMatrix.set(matrix); }

    public static Matrix3f getInverseViewRotationMatrix() { return inverseViewRotationMatrix; }
}
