// Stand-in for Minecraft's RemotePlayer: another player shown in the client level.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import javax.annotation.Nullable;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.ProfilePublicKey;

public class RemotePlayer extends AbstractClientPlayer {
    public RemotePlayer(ClientLevel level, GameProfile profile, @Nullable ProfilePublicKey key) {
        super(level, profile, key);
    }
}
