/*
 * Opening the ledger on the server sends the player a book page built from their dossier and the
 * current world-day, grants an advancement and plays a soft whisper. The first opening in each
 * world-day also adds 10 attention and keeps only that day's marker flag in the dossier.
 */
package dev.watched.item;

import dev.watched.advancement.WatchedAdvancements;
import dev.watched.data.PlayerDossier;
import dev.watched.data.WatchedState;
import dev.watched.lore.LedgerWriter;
import dev.watched.network.WatchedNetwork;
import dev.watched.registry.ModSounds;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * The ledger keeps the day's tally. Opening it shows a page and, once a
 * world-day, draws a little more of The Watched's attention.
 */
public class LedgerItem extends Item {

    public LedgerItem(Properties props) {
        super(props);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        if (player instanceof ServerPlayer sp) {
            WatchedState state = WatchedState.get(sp.f_19853_.m_7654_());
            PlayerDossier dossier = state.dossier(sp);
            // World time divided by the 24000-tick day, e.g. 50000 gives day 2 and so the flag
            // "ledger_day_2".
            long day = level.m_46468_() / 24000L;

            WatchedNetwork.book(sp, LedgerWriter.write(dossier, day));

            // Only the first opening of a new world-day touches the attention.
            String flag = "ledger_day_" + day;
            // add reports true only when the flag was not already present, so repeat openings on
            // the same day skip this block.
            if (dossier.flags.add(flag)) {
                dossier.attention += 10.0;
                // Older day flags are dropped, so after this only the current day's ledger flag
                // remains.
                dossier.flags.removeIf(f -> f.startsWith("ledger_day_") && !f.equals(flag));
                // Marks the state as changed so the new attention and flags get saved.
                state.m_77762_();
            }
            WatchedAdvancements.award(sp, "what_it_knows");
            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    ModSounds.AMBIENT_WHISPER, SoundSource.PLAYERS, 0.4F, 0.7F);
        }
        return InteractionResultHolder.m_19092_(player.m_21120_(hand), level.f_46443_);
    }
}
