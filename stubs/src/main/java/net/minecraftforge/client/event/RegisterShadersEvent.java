// Stand-in for Minecraft Forge 47 (1.20.1), not the library: only what this mod and the host call, written from those calls.
package net.minecraftforge.client.event;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.server.packs.resources.ResourceProvider;
import net.minecraftforge.eventbus.api.Event;

/** Posted on the mod bus when shaders load; a registered shader is handed to its consumer at once. */
public class RegisterShadersEvent extends Event {
    private final ResourceProvider resources;
    private final List<ShaderInstance> loaded;

    public RegisterShadersEvent(ResourceProvider resources, List<ShaderInstance> loaded) {
        this.resources = resources;
        this.loaded = loaded;
    }

    public ResourceProvider getResourceProvider() { return resources; }

    public void registerShader(ShaderInstance shader, Consumer<ShaderInstance> onLoaded) {
        loaded.add(shader);
        onLoaded.accept(shader);
    }
}
