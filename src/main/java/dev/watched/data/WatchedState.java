/*
 * Holds the one saved-data object for the server: a dossier per player, a queue of timed light
 * restorations, and a free-form compound for other systems. get fetches or creates it from the
 * overworld's storage. The save method writes all three parts, and the private load rebuilds them.
 * reset and addRestore flag the state for saving; other changes to the public fields or to
 * dossiers do not flag it themselves.
 */
package dev.watched.data;

import dev.watched.util.Nbt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * The single saved-data root, stored with the overworld: every player's dossier, every
 * scheduled light restoration, and a shared compound for other systems.
 */
public final class WatchedState extends SavedData {
    private static final String NAME = "watched_state";

    /**
     * Keyed by player UUID; load fills it using each dossier's saved id.
     */
    private final Map<UUID, PlayerDossier> dossiers = new HashMap<>();

    /** A pending light restoration: at this time, restore [original] over [replacement]. */
    public final List<LightRestore> restores = new ArrayList<>();

    /**
     * Scratch space for other systems' saved state; it is copied as a whole on save and load.
     */
    public final CompoundTag world = new CompoundTag();

    public static WatchedState get(MinecraftServer server) {
        // Uses load when a saved file exists and the no-argument constructor otherwise, always
        // under NAME.
        return server.m_129783_().m_8895_()
                .m_164861_(WatchedState::load, WatchedState::new, NAME);
    }

    public PlayerDossier dossier(ServerPlayer player) {
        // Creates the dossier on first contact and refreshes the stored name on every call;
        // neither step flags the state for saving.
        PlayerDossier d = dossiers.computeIfAbsent(player.m_20148_(), PlayerDossier::new);
        d.playerName = player.m_36316_().getName();
        return d;
    }

    public PlayerDossier dossier(UUID id) {
        // Creates an empty dossier for an unknown id without setting a name.
        return dossiers.computeIfAbsent(id, PlayerDossier::new);
    }

    public Iterable<PlayerDossier> allDossiers() {
        // Returns the live map values, so removing a dossier while iterating over them would fail.
        return dossiers.values();
    }

    /** Wipes a player's dossier entirely. */
    public void reset(UUID id) {
        dossiers.remove(id);
        // The next dossier() call for this id starts a fresh dossier.
        m_77762_();
    }

    public void addRestore(String dimension, BlockPos pos, BlockState original, BlockState replacement, long restoreAt) {
        // Appended to the end of the list, so entries stay in call order, not in restoreAt order.
        restores.add(new LightRestore(dimension, pos.m_7949_(), original, replacement, restoreAt));
        m_77762_();
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag list = new ListTag();
        for (PlayerDossier d : dossiers.values()) list.add(d.save());
        tag.m_128365_("dossiers", list);

        ListTag rest = new ListTag();
        for (LightRestore r : restores) {
            CompoundTag c = new CompoundTag();
            c.m_128359_("dim", r.dimension);
            c.m_128356_("pos", r.pos.m_121878_());
            c.m_128365_("original", NbtUtils.m_129202_(r.original));
            c.m_128365_("replacement", NbtUtils.m_129202_(r.replacement));
            c.m_128356_("at", r.restoreAt);
            rest.add(c);
        }
        tag.m_128365_("restores", rest);
        // The whole world compound is stored under a single key.
        tag.m_128365_("world", world.m_6426_());
        return tag;
    }

    private static WatchedState load(CompoundTag tag) {
        WatchedState s = new WatchedState();
        // Entries that are not compounds are skipped; two dossiers with the same id collapse into
        // the last one read.
        for (Tag raw : Nbt.getList(tag, "dossiers")) {
            if (raw instanceof CompoundTag c) {
                PlayerDossier d = PlayerDossier.load(c);
                s.dossiers.put(d.playerId, d);
            }
        }
        for (Tag raw : Nbt.getList(tag, "restores")) {
            if (raw instanceof CompoundTag c) {
                // Both block states are rebuilt from their stored compounds; the position defaults
                // to packed 0 and the time to 0 if those keys are missing.
                BlockState original = NbtUtils.m_129241_(c.m_128469_("original"));
                BlockState repl = NbtUtils.m_129241_(c.m_128469_("replacement"));
                s.restores.add(new LightRestore(Nbt.getString(c, "dim", "minecraft:overworld"),
                        BlockPos.m_122022_(Nbt.getLong(c, "pos", 0)), original, repl, Nbt.getLong(c, "at", 0)));
            }
        }
        CompoundTag w = tag.m_128469_("world");
        // Each entry is copied into the final world field one key at a time, because that field
        // cannot be reassigned.
        for (String k : w.m_128431_()) {
            Tag v = w.m_128423_(k); if (v != null) s.world.m_128365_(k, v.m_6426_());
        }
        return s;
    }

    public record LightRestore(String dimension, BlockPos pos, BlockState original, BlockState replacement, long restoreAt) {}
}
