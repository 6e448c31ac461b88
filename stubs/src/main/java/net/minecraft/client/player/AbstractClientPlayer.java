// Stand-in for Minecraft's AbstractClientPlayer: a player as the client sees it, with its skin.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import javax.annotation.Nullable;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.player.ProfilePublicKey;

public abstract class AbstractClientPlayer extends Player {

    public AbstractClientPlayer(ClientLevel level, GameProfile profile, @Nullable ProfilePublicKey key) {
        super(level, profile);
    }

    /** isSpectator / isCreative: a client player is shown in survival. */
    @Override
    public boolean m_5833_() {
        return false;
    }

    @Override
    public boolean m_7500_() {
        return false;
    }

    /** getSkinTextureLocation: no skins are downloaded, so the default skin picked by the profile's UUID. */
    public ResourceLocation m_108560_() {
        boolean slim = (m_20148_().hashCode() & 1) == 1;
        return new ResourceLocation("minecraft", slim ? "textures/entity/alex.png" : "textures/entity/steve.png");
    }
}
