// Stand-in for Minecraft Forge 47 (1.20.1), not the library: only what this mod and the host call, written from those calls.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * Encodes each message into a buffer; the player whose client runs in this process gets it decoded
 * and handled on the client side, others are only reported.
 */
public class SimpleChannel {
    /** The player of the client that runs in this process, if any. */
    public static UUID localClient;

    private final ResourceLocation name;
    private final Map<Class<?>, Message<?>> messages = new HashMap<>();

    public SimpleChannel(ResourceLocation name) { this.name = name; }

    /**
     * The direction is ignored, so a message is handled whichever way it travels, while Forge
     * rejects a message received on the wrong side.
     */
    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int index, NetworkDirection direction) {
        return new MessageBuilder<>(this, type, index);
    }

    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        @SuppressWarnings("unchecked")
        Message<M> codec = (Message<M>) messages.get(message.getClass());
        if (codec == null) {
            System.out.println("[network] " + name + " has no message registered for " + message.getClass().getName() + "; not sent");
            return;
        }
        FriendlyByteBuf buffer = new FriendlyByteBuf();
        buffer.writeByte(codec.index);
        codec.encoder.accept(message, buffer);
        for (ServerPlayer player : target.players().get()) {
            System.out.println("[network] " + name + " message " + codec.index + " (" + buffer.readableBytes() + " bytes) to " + player);
            if (player.m_20148_().equals(localClient)) receive(buffer.copy());
        }
    }

    @SuppressWarnings("unchecked")
    private void receive(io.netty.buffer.ByteBuf buffer) {
        FriendlyByteBuf in = new FriendlyByteBuf();
        in.writeBytes(buffer);
        int index = in.readByte();
        for (Message<?> m : messages.values()) {
            if (m.index == index) {
                Message<Object> codec = (Message<Object>) m;
                NetworkEvent.Context context = new NetworkEvent.Context();
                // The handler runs at once inside send, on the sender's thread, while Forge's
                // consumerMainThread queues it on the receiving side's main thread and marks the
                // packet handled.
                codec.consumer.accept(codec.decoder.apply(in), () -> context);
            }
        }
    }

    private record Message<M>(int index, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                              BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {}

    public static final class MessageBuilder<M> {
        private final SimpleChannel channel;
        private final Class<M> type;
        private final int index;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> consumer;

        MessageBuilder(SimpleChannel channel, Class<M> type, int index) {
            this.channel = channel;
            this.type = type;
            this.index = index;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> value) { encoder = value; return this; }

        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> value) { decoder = value; return this; }

        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> value) { consumer = value; return this; }

        public void add() { channel.messages.put(type, new Message<>(index, encoder, decoder, consumer)); }
    }
}
