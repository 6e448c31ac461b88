package dev.watched.network;

import dev.watched.Watched;
import dev.watched.WatchedConfig;
import dev.watched.lore.WitnessTalk;

import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * The mod's network channel. Payloads sent to the client are handed to
 * a receiver that the client installs through {@link #onClient}, so the
 * common side never touches client classes.
 */
public final class WatchedNetwork {

    /**
     * Both sides accept only this exact version string. Change it whenever a payload's wire layout
     * changes, so mismatched installs do not connect.
     */
    private static final String VERSION = "1";
    private static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            Watched.id("main"), () -> VERSION, v -> VERSION.equals(v),
            v -> VERSION.equals(v));

    /**
     * This no-op default drops client payloads until a receiver is installed, instead of failing
     * on a null handler.
     */
    private static Consumer<Object> client = payload -> {};

    private WatchedNetwork() {}

    public static void init() {
        // Message ids follow registration order. Both sides must register the same payloads in the
        // same order, so new ones belong at the end.
        int id = 0;
        CHANNEL.registerMessage(id++, ScarePayload.class, ScarePayload::encode,
                ScarePayload::decode, WatchedNetwork::toClient,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        CHANNEL.registerMessage(id++, DreadPayload.class, DreadPayload::encode,
                DreadPayload::decode, WatchedNetwork::toClient,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        CHANNEL.registerMessage(id++, BookPayload.class, BookPayload::encode,
                BookPayload::decode, WatchedNetwork::toClient,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        CHANNEL.registerMessage(id++, TalkPayload.class, TalkPayload::encode,
                TalkPayload::decode, WatchedNetwork::toClient,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        CHANNEL.registerMessage(id++, TalkActionPayload.class,
                TalkActionPayload::encode, TalkActionPayload::decode,
                (msg, ctx) -> {
                    // The sender is taken on the network thread. handle itself runs later on the
                    // main thread through enqueueWork, and is skipped when there is no sending
                    // player.
                    var player = ctx.get().getSender();
                    ctx.get().enqueueWork(() -> {
                        if (player != null) {
                            WitnessTalk.handle(player,
                                    Optional.ofNullable(msg.action()));
                        }
                    });
                    ctx.get().setPacketHandled(true);
                }, Optional.of(NetworkDirection.PLAY_TO_SERVER));
    }

    /** Install the client-side receiver. The consumer takes each payload
     *  sent to the client. */
    public static void onClient(Consumer<Object> handler) {
        client = handler;
    }

    /**
     * Handing off through enqueueWork lets the receiver touch game state on the main thread. It
     * calls whichever receiver is installed when the work runs.
     */
    private static void toClient(Object msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> client.accept(msg));
        ctx.get().setPacketHandled(true);
    }

    private static void send(ServerPlayer player, Object msg) {
        // Only send to clients that have this channel.
        if (CHANNEL.isRemotePresent(player.f_8906_.f_9742_)) {
            CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), msg);
        }
    }

    /** Client -> server: a button action from the conversation screen. */
    public static void sendToServer(TalkActionPayload payload) {
        CHANNEL.sendToServer(payload);
    }

    // --- convenience wrappers ---

    public static void scare(ServerPlayer player, int kind, Vec3 pos,
                             int arg, String text) {
        // Fake chat/system lines and fake players can each be switched
        // off in the config.
        if ((kind == ScareKind.FAKE_CHAT || kind == ScareKind.FAKE_SYSTEM)
                && !WatchedConfig.get().fakeChatMessages) return;
        if (kind == ScareKind.FAKE_PLAYER
                && !WatchedConfig.get().fakePlayers) return;
        send(player, new ScarePayload(kind, pos, arg, text));
    }

    /**
     * A sound sent only to this player as a scare packet at the given
     * position; the pitch travels as a percentage.
     */
    public static void privateSound(ServerPlayer player, SoundEvent sound,
                                    Vec3 pos, float pitch) {
        // The pitch travels as a rounded percentage: 1.25 becomes 125 and 0.333 becomes 33.
        scare(player, ScareKind.SOUND, pos, Math.round(pitch * 100f), sound.m_11660_().toString());
    }

    public static void dread(ServerPlayer player, int stage, int tension, boolean hunted) {
        send(player, new DreadPayload(stage, tension, hunted));
    }

    public static void book(ServerPlayer player, List<Component> pages) {
        send(player, new BookPayload(pages));
    }

    public static void talk(ServerPlayer player, TalkPayload payload) {
        send(player, payload);
    }
}
