// Stand-in for Forge's PacketDistributor: picks the receivers of a server-sent message.
package net.minecraftforge.network;

import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;

public class PacketDistributor<T> {
    /** To one player. */
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>();

    public PacketTarget with(Supplier<T> input) {
        return new PacketTarget(this, input);
    }

    /** A distributor with its input: the players a message goes to. */
    public static class PacketTarget {
        private final PacketDistributor<?> distributor;
        private final Supplier<?> input;

        PacketTarget(PacketDistributor<?> distributor, Supplier<?> input) {
            this.distributor = distributor;
            this.input = input;
        }

        public PacketDistributor<?> getDistributor() {
            return distributor;
        }

        /** The target player of a PLAYER target. */
        public ServerPlayer getPlayer() {
            return (ServerPlayer) input.get();
        }
    }
}
