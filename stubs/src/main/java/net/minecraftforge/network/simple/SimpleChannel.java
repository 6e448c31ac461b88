// Stand-in for Forge's SimpleChannel: encodes a message into bytes, decodes it on the other side and calls its handler.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import io.netty.buffer.Unpooled;

import net.minecraft.network.Connection;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;

/**
 * Unlike Forge's SimpleChannel, nothing crosses a network here: send and sendToServer encode the
 * message, read it straight back from the same buffer and run its handler synchronously on the
 * calling thread, where Forge writes a packet to the connection and the receiving side decodes and
 * handles it later on its network thread.
 */
public class SimpleChannel {
    private record Message<M>(int id, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                              Function<FriendlyByteBuf, M> decoder,
                              BiConsumer<M, Supplier<NetworkEvent.Context>> handler,
                              Optional<NetworkDirection> direction) {
    }

    private final ResourceLocation name;
    private final Map<Class<?>, Message<?>> byType = new HashMap<>();
    private final Map<Integer, Message<?>> byId = new HashMap<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public <M> void registerMessage(int index, Class<M> messageType, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder,
                                    BiConsumer<M, Supplier<NetworkEvent.Context>> messageConsumer,
                                    Optional<NetworkDirection> networkDirection) {
        Message<M> m = new Message<>(index, messageType, encoder, decoder, messageConsumer, networkDirection);
        byType.put(messageType, m);
        byId.put(index, m);
    }

    /** Whether the other end of the connection has this channel: only the in-process client's connection does. */
    public boolean isRemotePresent(@Nullable Connection connection) {
        ServerPlayer local = NetworkRegistry.localClientPlayer;
        return connection != null && local != null && local.f_8906_ != null && local.f_8906_.f_9742_ == connection;
    }

    /** Sends to the client of the target player (dropped when that player has no client attached). */
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        ServerPlayer player = target.getPlayer();
        if (player != null && player == NetworkRegistry.localClientPlayer) {
            deliver(message, NetworkDirection.PLAY_TO_CLIENT, null);
        }
    }

    /** Sends from the in-process client to the server, as its player. */
    public <M> void sendToServer(M message) {
        deliver(message, NetworkDirection.PLAY_TO_SERVER, NetworkRegistry.localClientPlayer);
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, NetworkDirection direction, @Nullable ServerPlayer sender) {
        Message<M> out = (Message<M>) byType.get(message.getClass());
        if (out == null) throw new IllegalArgumentException("Unregistered message " + message.getClass() + " on " + name);
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.m_130130_(out.id());
        out.encoder().accept(message, buf);
        // the receiving side
        Message<Object> in = (Message<Object>) byId.get(buf.m_130242_());
        if (in.direction().isPresent() && in.direction().get() != direction) {
            System.err.println("[network] " + name + ": " + in.type().getSimpleName() + " sent the wrong way (" + direction + ")");
            return;
        }
        Object decoded = in.decoder().apply(buf);
        NetworkEvent.Context context = new NetworkEvent.Context(sender);
        in.handler().accept(decoded, () -> context);
    }
}
