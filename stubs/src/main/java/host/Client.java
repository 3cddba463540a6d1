// Stand-in host (not Minecraft's client): PLACEHOLDER for the client side, to be written.
package host;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.IEventBus;

final class Client {
    private Client() {}

    static void start(IEventBus modBus) {}

    static void join(MinecraftServer server, ServerPlayer player) {}

    static void leave() {}

    static void tick() {}

    static void look(float yaw, float pitch) {}

    static boolean command(String[] args) { return false; }

    static void stop() {}
}
