// Stand-in for Minecraft 1.20.1 (net.minecraft), not the library: only what this mod and the host call, written from those calls.
package net.minecraft.network.syncher;

import java.util.function.UnaryOperator;

/** How a synced value is copied to the client side (immutable values pass as they are). */
public record EntityDataSerializer<T>(UnaryOperator<T> copy) {
}
