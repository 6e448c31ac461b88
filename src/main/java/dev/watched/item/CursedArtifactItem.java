package dev.watched.item;

import dev.watched.data.PlayerDossier;
import dev.watched.data.WatchedState;
import dev.watched.network.WatchedNetwork;
import dev.watched.registry.ModSounds;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * A relic that aches to be used. Each one works on the keeper in its own way.
 *
 *  - {@link Curse#HOLLOW_EYE}: its stare feeds The Watched attention.
 *  - {@link Curse#GRINNING_IDOL}: a nearness that smiles back.
 */
public class CursedArtifactItem extends Item {

    /**
     * Each constant picks one branch of the tick switch. A new constant with no case there does
     * nothing.
     */
    public enum Curse { HOLLOW_EYE, GRINNING_IDOL }

    private final Curse curse;

    public CursedArtifactItem(Curse curse, Properties props) {
        super(props);
        this.curse = curse;
    }

    public Curse curse() { return curse; }

    @Override
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        if (!(level instanceof ServerLevel sl)) return;
        // Only server players count, and only while m_7500_ is false for them.
        if (!(entity instanceof ServerPlayer player) || player.m_7500_()) return;

        switch (curse) {
            case HOLLOW_EYE -> {
                // Carrying it — held or in the offhand — slowly tips you over.
                boolean held = selected || player.m_21206_() == stack;
                // At 0.08 every 20 ticks, a held eye adds 0.08 a second. A hundred seconds held
                // adds 8.0.
                if (held && player.f_19797_ % 20 == 0) {
                    PlayerDossier d = WatchedState.get(sl.m_7654_()).dossier(player);
                    d.attention += 0.08;
                }
            }
            case GRINNING_IDOL -> {
                // Carried anywhere in the pack: a quiet nearness every ten seconds.
                if (player.f_19797_ % 200 == 0) {
                    // The effect lasts 220 ticks but is renewed every 200, so the 20-tick overlap
                    // keeps it from lapsing.
                    player.m_7292_(new MobEffectInstance(MobEffects.f_19621_, 220, 1, true, false, true));
                }
                // The chance is one in 2400 per tick, and only while m_46470_ holds. That averages
                // one giggle per 2400 ticks, or two minutes.
                if (sl.m_46470_() && sl.m_213780_().m_188503_(2400) == 0) {
                    // A giggle from behind.
                    Vec3 where = player.m_20182_().m_82546_(
                            player.m_20252_(1.0F).m_82490_(4.0));
                    WatchedNetwork.privateSound(player, ModSounds.SMILING_GIGGLE, where, 1.0F);
                }
            }
        }
    }
}
