// Stand-in for Forge's NetworkRegistry: creates the mod's channels and knows which player has a client attached.
package net.minecraftforge.network;

import java.util.function.Predicate;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkRegistry {
    /** The server player whose client runs in this process (set by the launcher; null on a dedicated server). */
    @Nullable
    public static ServerPlayer localClientPlayer;

    private NetworkRegistry() {
    }

    public static SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> networkProtocolVersion,
                                                 Predicate<String> clientAcceptedVersions,
                                                 Predicate<String> serverAcceptedVersions) {
        String version = networkProtocolVersion.get();
        // both sides run this same code, so each must accept its own version
        if (!clientAcceptedVersions.test(version) || !serverAcceptedVersions.test(version)) {
            throw new IllegalStateException("Channel " + name + " rejects its own version " + version);
        }
        return new SimpleChannel(name);
    }
}
