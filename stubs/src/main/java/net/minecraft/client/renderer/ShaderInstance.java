// Stand-in for Minecraft 1.20.1 (net.minecraft), not the library: only what this mod calls, written from its calls.
package net.minecraft.client.renderer;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.shaders.Uniform;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.renderer.texture.AbstractTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceProvider;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL13;
import org.lwjgl.opengl.GL20;

/**
 * A GL program described by assets/<ns>/shaders/core/<name>.json, which names the vertex and
 * fragment sources (<vertex>.vsh, <fragment>.fsh in the same folder), the samplers and the
 * uniforms with type, count and start values. Anything missing or not compiling throws
 * IOException carrying the GL info log.
 */
public class ShaderInstance {
    private static final String FOLDER = "shaders/core/";
    private static final Uniform DUMMY = new Uniform(Uniform.FLOAT, 0, -1);

    private final String name;
    private final int program;
    private final Map<String, Uniform> uniforms = new LinkedHashMap<>();
    private final List<String> samplerNames = new ArrayList<>();
    private final Map<String, Object> samplers = new LinkedHashMap<>();
    private final Map<String, Integer> locations = new HashMap<>();
    private final Map<String, Integer> attributes = new HashMap<>();

    public ShaderInstance(ResourceProvider provider, ResourceLocation name, VertexFormat format) throws IOException {
        this.name = name.toString();
        String namespace = name.m_135827_();
        JsonObject json = readJson(provider, new ResourceLocation(namespace, FOLDER + name.m_135815_() + ".json"));
        String vertex = read(provider, new ResourceLocation(namespace, FOLDER + string(json, "vertex") + ".vsh"));
        String fragment = read(provider, new ResourceLocation(namespace, FOLDER + string(json, "fragment") + ".fsh"));
        program = link(format, compile(GL20.GL_VERTEX_SHADER, vertex, "vertex"),
                compile(GL20.GL_FRAGMENT_SHADER, fragment, "fragment"));
        try {
            // No blend mode is read from the JSON, unlike Minecraft, which applies one given under
            // "blend".
            readSamplers(json);
            readUniforms(json);
        } catch (RuntimeException e) {
            GL20.glDeleteProgram(program);
            throw new IOException("Shader " + this.name + ": invalid JSON: " + e.getMessage(), e);
        }
    }

    public int m_108943_() { return program; }

    /** The uniform of that name; an unknown name gives a uniform that keeps values and uploads nothing. */
    public Uniform m_173356_(String name) {
        // An unknown name gives null in Minecraft; here it gives one dummy uniform shared by every
        // shader, so a null check never fires and values set on it carry over between shaders.
        return uniforms.getOrDefault(name, DUMMY);
    }

    /** Image for a sampler: a render target (its colour), a texture, or a raw texture id. */
    public void m_173350_(String name, Object image) {
        samplers.put(name, image);
    }

    /**
     * Uses the program, binds the samplers to units 0, 1, 2... (declared ones first), sets
     * ProjMat and ModelViewMat from RenderSystem when the program has them, uploads all uniforms.
     */
    public void m_173363_() {
        GL20.glUseProgram(program);
        Set<String> names = new LinkedHashSet<>(samplerNames);
        // Samplers set through m_173350_ but not declared in the JSON are bound too, unlike
        // Minecraft, which binds only the declared samplers.
        names.addAll(samplers.keySet());
        int unit = 0;
        for (String sampler : names) {
            int location = locations.computeIfAbsent(sampler, n -> GL20.glGetUniformLocation(program, n));
            if (location < 0) continue;
            GL20.glUniform1i(location, unit);
            RenderSystem.activeTexture(GL13.GL_TEXTURE0 + unit);
            RenderSystem.bindTexture(texture(sampler));
            unit++;
        }
        RenderSystem.activeTexture(GL13.GL_TEXTURE0);
        // Only ProjMat and ModelViewMat are filled from RenderSystem here; others such as
        // ColorModulator or the fog uniforms keep their JSON values, unlike Minecraft, whose draw
        // path sets them from RenderSystem on each draw.
        Uniform projection = uniforms.get("ProjMat");
        if (projection != null) projection.m_5679_(RenderSystem.getProjectionMatrix());
        Uniform modelView = uniforms.get("ModelViewMat");
        if (modelView != null) modelView.m_5679_(RenderSystem.getModelViewMatrix());
        for (Uniform uniform : uniforms.values()) uniform.upload();
    }

    /** Location of a vertex input, -1 when the program has none of that name. */
    public int attributeLocation(String attribute) {
        return attributes.computeIfAbsent(attribute, n -> GL20.glGetAttribLocation(program, n));
    }

    private int texture(String sampler) {
        Object image = samplers.get(sampler);
        if (image == null && sampler.matches("Sampler\\d+")) {
            return RenderSystem.getShaderTexture(Integer.parseInt(sampler.substring(7)));
        }
        return image instanceof RenderTarget target ? target.m_83975_()
                : image instanceof AbstractTexture texture ? texture.m_117963_()
                : image instanceof Integer id ? id : 0;
    }

    private int compile(int type, String source, String stage) throws IOException {
        int shader = GL20.glCreateShader(type);
        GL20.glShaderSource(shader, source);
        GL20.glCompileShader(shader);
        if (GL20.glGetShaderi(shader, GL20.GL_COMPILE_STATUS) == GL11.GL_FALSE) {
            String log = GL20.glGetShaderInfoLog(shader);
            GL20.glDeleteShader(shader);
            throw new IOException("Shader " + name + ": " + stage + " shader does not compile: " + log.strip());
        }
        return shader;
    }

    /** Vertex inputs are bound by the format's element names, at the element's index. */
    private int link(VertexFormat format, int vertex, int fragment) throws IOException {
        int id = GL20.glCreateProgram();
        GL20.glAttachShader(id, vertex);
        GL20.glAttachShader(id, fragment);
        List<VertexFormat.Element> elements = format.elements();
        for (int i = 0; i < elements.size(); i++) {
            GL20.glBindAttribLocation(id, i, elements.get(i).attribute);
        }
        GL20.glLinkProgram(id);
        GL20.glDetachShader(id, vertex);
        GL20.glDetachShader(id, fragment);
        GL20.glDeleteShader(vertex);
        GL20.glDeleteShader(fragment);
        if (GL20.glGetProgrami(id, GL20.GL_LINK_STATUS) == GL11.GL_FALSE) {
            String log = GL20.glGetProgramInfoLog(id);
            GL20.glDeleteProgram(id);
            throw new IOException("Shader " + name + ": program does not link: " + log.strip());
        }
        return id;
    }

    private void readSamplers(JsonObject json) {
        for (JsonElement sampler : array(json, "samplers")) {
            samplerNames.add(sampler.getAsJsonObject().get("name").getAsString());
        }
    }

    private void readUniforms(JsonObject json) {
        for (JsonElement element : array(json, "uniforms")) {
            JsonObject entry = element.getAsJsonObject();
            String uniformName = entry.get("name").getAsString();
            String typeName = entry.get("type").getAsString();
            // The matrix2x2 and matrix3x3 types, which Minecraft accepts, throw here.
            int type = switch (typeName) {
                case "int" -> Uniform.INT;
                case "float" -> Uniform.FLOAT;
                case "matrix4x4" -> Uniform.MATRIX4X4;
                default -> throw new IllegalArgumentException("uniform " + uniformName + " has unknown type " + typeName);
            };
            int count = entry.has("count") ? entry.get("count").getAsInt() : type == Uniform.MATRIX4X4 ? 16 : 1;
            if (type == Uniform.MATRIX4X4 ? count != 16 : count < 1 || count > 4) {
                throw new IllegalArgumentException("uniform " + uniformName + " has count " + count);
            }
            Uniform uniform = new Uniform(type, count, GL20.glGetUniformLocation(program, uniformName));
            if (entry.has("values")) {
                JsonArray values = entry.getAsJsonArray("values");
                if (values.size() != count) {
                    throw new IllegalArgumentException("uniform " + uniformName + " needs " + count + " values");
                }
                float[] start = new float[count];
                for (int i = 0; i < count; i++) start[i] = values.get(i).getAsFloat();
                uniform.set(start);
            }
            uniforms.put(uniformName, uniform);
        }
    }

    private static JsonArray array(JsonObject json, String key) {
        return json.has(key) ? json.getAsJsonArray(key) : new JsonArray();
    }

    private String string(JsonObject json, String key) throws IOException {
        JsonElement value = json.get(key);
        if (value == null || !value.isJsonPrimitive()) throw new IOException("Shader " + name + ": JSON lacks \"" + key + "\"");
        return value.getAsString();
    }

    private JsonObject readJson(ResourceProvider provider, ResourceLocation location) throws IOException {
        try {
            return JsonParser.parseString(read(provider, location)).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new IOException("Shader " + name + ": " + location + " is not a JSON object: " + e.getMessage(), e);
        }
    }

    private static String read(ResourceProvider provider, ResourceLocation location) throws IOException {
        try (InputStream in = provider.getResourceOrThrow(location).open()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
