// Stand-in for Minecraft Forge 47 (1.20.1), not the library: only what this mod and the host call, written from those calls.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public class ClientPlayerNetworkEvent extends Event {
    /** The client leaves its world (logout, disconnect or quit). */
    public static class LoggingOut extends ClientPlayerNetworkEvent {
    }
}
