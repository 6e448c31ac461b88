/*
 * Handles the two ways a player uses the altar block. Inspect only reports whether the altar is
 * sated, while offer works on the player's dossier from HorrorDirector. Offer checks three things
 * in a fixed order: a sated altar refuses everything, a Torn Collar at stage 6 or later comes
 * next, and only then is the item compared with the favourite weapon. Acceptance marks the block
 * sated so the next offer is refused, and rejection leaves the block unchanged.
 */
package dev.watched.director;

import dev.watched.WatchedConfig;
import dev.watched.advancement.WatchedAdvancements;
import dev.watched.block.WatcherAltarBlock;
import dev.watched.data.PlayerDossier;
import dev.watched.entity.WatcherEntity;
import dev.watched.network.ScareKind;
import dev.watched.network.WatchedNetwork;
import dev.watched.registry.ModItems;
import dev.watched.registry.ModSounds;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Watcher's Altar — interaction:
 *
 * <ul>
 *   <li><b>Inspect</b>: tells whether the altar is sated or hungry.</li>
 *   <li><b>The right offering</b> (the player's favourite weapon): sates the altar, grants a few days
 *       of peace and knocks stages 2–5 back by one.</li>
 *   <li><b>Wrong offering</b>: the altar rejects it and attention rises.</li>
 *   <li><b>Torn Collar</b> at stage 6+: scars the watcher's health, wounds the active watcher in mode 4
 *       and sates the altar.</li>
 * </ul>
 */
public final class Appeasement {

    private Appeasement() {}

    public static void inspect(ServerLevel level, ServerPlayer player, BlockState state) {
        boolean sated = state.m_61143_(WatcherAltarBlock.SATED);
        String key = sated ? "message.watched.altar.sated" : "message.watched.altar.hungry";
        player.m_240418_(Component.m_237115_(key)
                .m_130944_(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC), true);
    }

    public static void offer(ServerLevel level, ServerPlayer player, BlockPos pos, BlockState state,
                             ItemStack stack, InteractionHand hand) {
        // A sated altar refuses every item, the collar included, and takes nothing from the stack.
        if (state.m_61143_(WatcherAltarBlock.SATED)) {
            reject(level, player, pos, "message.watched.altar.sated");
            return;
        }
        PlayerDossier d = HorrorDirector.dossier(player);
        // Whole game days from the day-time clock, used as the base for the peace window.
        long day = level.m_46468_() / 24000L;

        // Returning the Torn Collar late in the hunt wounds the active watcher.
        if (stack.m_150930_(ModItems.TORN_COLLAR) && d.stage >= 6) {
            stack.m_41774_(1);
            // The scar is half of (260 + 60 per cycle), so with 2 cycles it is (260 + 120) * 0.5 =
            // 190.
            d.watcherHealthScar += (float) ((260 + 60.0 * d.cycles) * 0.5);
            WatcherEntity w = WatcherDirector.active(level, HorrorDirector.session(player));
            // Only a watcher in HUNTING mode is hurt, and it loses half its maximum health.
            if (w != null && w.mode() == WatcherEntity.HUNTING) {
                w.m_6469_(DamageSource.f_19319_, w.m_21233_() * 0.5f);
            }
            accept(level, player, pos, state, "message.watched.altar.collar");
            WatchedAdvancements.award(player, "give_it_back");
            return;
        }

        // With no favourite weapon on record, the coveted item falls back to one fixed vanilla
        // item id, so offers are still judged.
        String coveted = d.favouriteWeapon().orElse(Registry.f_122827_
                .m_7981_(Items.f_42383_).toString());
        String offered = Registry.f_122827_
                .m_7981_(stack.m_41720_()).toString();

        if (offered.equals(coveted)) {
            // The right offering takes the whole stack, not just one item.
            stack.m_41774_(stack.m_41613_());
            d.peaceUntilDay = day + 3L;
            // Stages 2 to 5 drop by one. Attention resets to the start of the new stage, or to 0
            // if it fell to stage 1, and any finale is cleared. At stage 6 and above only the
            // peace window applies.
            if (d.stage >= 2 && d.stage <= 5) {
                d.stage -= 1;
                d.attention = d.stage >= 2 ? thresholdStart(d.stage) : 0.0;
                d.finale = PlayerDossier.FINALE_NONE;
            }
            accept(level, player, pos, state,
                    d.stage >= 6 ? "message.watched.altar.hunt_paused" : "message.watched.altar.accepted");
            WatchedAdvancements.award(player, "appeasement");
        } else {
            // Any other item, including a collar offered below stage 6, adds 5 attention.
            d.attention += 5.0;
            reject(level, player, pos, "message.watched.altar.rejected");
            WatchedNetwork.scare(player, ScareKind.WHISPER_TEXT, player.m_146892_(), 0, "whisper.watched.no");
        }
    }

    /**
     * Maps a stage to where its attention band starts, scaled by stagePacing. The index is stage -
     * 1, clamped to the last entry. For example, stage 3 with pacing 1.5 gives 150 * 1.5 = 225.
     * Only stages 2 to 4 reach this from offer.
     */
    private static double thresholdStart(int stage) {
        double[] starts = {0, 60, 150, 260, 380};
        return starts[Math.min(stage - 1, starts.length - 1)] * WatchedConfig.get().stagePacing;
    }

    private static void accept(ServerLevel level, ServerPlayer player, BlockPos pos, BlockState state, String message) {
        // Flag 3 updates neighbours and sends the change to clients, so the sated state shows at
        // once.
        level.m_7731_(pos, state.m_61124_(WatcherAltarBlock.SATED, true), 3);
        level.m_5594_(null, pos, ModSounds.ALTAR_ACCEPT, SoundSource.BLOCKS, 1.2f, 1.0f);
        level.m_8767_(ParticleTypes.f_123746_, pos.m_123341_() + 0.5, pos.m_123342_() + 1.0, pos.m_123343_() + 0.5, 30, 0.3, 0.5, 0.3, 0.02);
        level.m_8767_(ParticleTypes.f_123755_, pos.m_123341_() + 0.5, pos.m_123342_() + 1.0, pos.m_123343_() + 0.5, 20, 0.2, 0.4, 0.2, 0.01);
        player.m_240418_(Component.m_237115_(message)
                .m_130944_(ChatFormatting.DARK_RED, ChatFormatting.ITALIC), true);
    }

    private static void reject(ServerLevel level, ServerPlayer player, BlockPos pos, String message) {
        level.m_5594_(null, pos, ModSounds.ALTAR_REJECT, SoundSource.BLOCKS, 1.0f, 1.0f);
        player.m_240418_(Component.m_237115_(message)
                .m_130944_(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC), true);
    }
}
