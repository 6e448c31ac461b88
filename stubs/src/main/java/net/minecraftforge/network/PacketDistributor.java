// Stand-in for Forge's PacketDistributor: picks the receivers of a server-sent message.
package net.minecraftforge.network;

import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;

public class PacketDistributor<T> {
    /** To one player. */
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>();

    public PacketTarget with(Supplier<T> input) {
        return new PacketTarget(input);
    }

    /** A distributor with its input: the players a message goes to. */
    public static class PacketTarget {
        private final Supplier<?> input;

        PacketTarget(Supplier<?> input) {
            this.input = input;
        }

        /** The target player of a PLAYER target. */
        public ServerPlayer getPlayer() {
            return (ServerPlayer) input.get();
        }
    }
}
