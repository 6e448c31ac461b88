/*
 * Swaps supported light blocks for unlit states around a point, optionally queuing a timed restore
 * in the shared WatchedState. snuffAround scans a flattened cylinder, sorts hits by distance and
 * calls snuff until max succeed. snuff places the unlit state, plays particles and a sound, and
 * records the original and replacement states with a due time. tickRestores, run every 20 ticks by
 * the horror director, puts due entries back only where the replacement still stands.
 */
package dev.watched.director;

import dev.watched.WatchedConfig;
import dev.watched.block.SnuffedLanternBlock;
import dev.watched.block.SnuffedTorchBlock;
import dev.watched.block.SnuffedWallTorchBlock;
import dev.watched.data.WatchedState;
import dev.watched.registry.ModBlocks;
import dev.watched.registry.ModSounds;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CarvedPumpkinBlock;
import net.minecraft.world.level.block.LanternBlock;
import net.minecraft.world.level.block.WallTorchBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

/** Snuffing light sources around a point block-for-block, with optional timed restoration. */
public final class Lights {
    private Lights() {}

    /**
     * Returns null for anything it cannot snuff, which isSnuffable and snuff rely on. Standing
     * snuffed torches get KIND 0, 1 or 2. Wall torches also copy their facing and lanterns copy
     * two properties, so the block keeps its orientation.
     */
    public static @Nullable BlockState snuffedForm(BlockState state, boolean includeSoul) {
        Block block = state.m_60734_();
        if (block == Blocks.f_50081_) return ModBlocks.SNUFFED_TORCH.m_49966_().m_61124_(SnuffedTorchBlock.KIND, 0);
        if (block == Blocks.f_50174_) return ModBlocks.SNUFFED_TORCH.m_49966_().m_61124_(SnuffedTorchBlock.KIND, 2);
        if (block == Blocks.f_50139_) return includeSoul ? ModBlocks.SNUFFED_TORCH.m_49966_().m_61124_(SnuffedTorchBlock.KIND, 1) : null;
        if (block == Blocks.f_50082_ || block == Blocks.f_50175_ || block == Blocks.f_50140_) {
            if (block == Blocks.f_50140_ && !includeSoul) return null;
            int kind = block == Blocks.f_50140_ ? 1 : block == Blocks.f_50175_ ? 2 : 0;
            return ModBlocks.SNUFFED_WALL_TORCH.m_49966_().m_61124_(WallTorchBlock.f_58119_, state.m_61143_(WallTorchBlock.f_58119_)).m_61124_(SnuffedTorchBlock.KIND, kind);
        }
        // Because && binds tighter than ||, the first lantern block always matches while the
        // second needs includeSoul; the SOUL flag records which one it was.
        if ((block == Blocks.f_50681_ || block == Blocks.f_50682_ && includeSoul)) {
            return ModBlocks.SNUFFED_LANTERN.m_49966_().m_61124_(LanternBlock.f_153459_, state.m_61143_(LanternBlock.f_153459_)).m_61124_(LanternBlock.f_153460_, state.m_61143_(LanternBlock.f_153460_)).m_61124_(SnuffedLanternBlock.SOUL, block == Blocks.f_50682_);
        }
        if (block == Blocks.f_50144_) return Blocks.f_50143_.m_49966_().m_61124_(CarvedPumpkinBlock.f_51367_, state.m_61143_(CarvedPumpkinBlock.f_51367_));
        // Both blocks in this check need that boolean property to be true, so a block already in
        // the false state yields null and is never snuffed twice.
        if ((block == Blocks.f_50683_ || block == Blocks.f_50684_ && includeSoul) && state.m_61143_(BlockStateProperties.f_61443_)) {
            return state.m_61124_(BlockStateProperties.f_61443_, false);
        }
        // The m_61138_ check comes first so m_61143_ is only read on states that have the
        // property; any block in either tag then qualifies.
        if (state.m_61138_(BlockStateProperties.f_61443_) && state.m_61143_(BlockStateProperties.f_61443_) && isCandle(state)) {
            return state.m_61124_(BlockStateProperties.f_61443_, false);
        }
        return null;
    }

    private static boolean isCandle(BlockState state) {
        return state.m_204336_(BlockTags.f_144265_) || state.m_204336_(BlockTags.f_144268_);
    }

    public static boolean isSnuffable(BlockState state, boolean includeSoul) {
        return snuffedForm(state, includeSoul) != null;
    }

    /**
     * Returns how many blocks were actually snuffed, which is 0 when snuffing is disabled in
     * config.
     */
    public static int snuffAround(ServerLevel level, BlockPos center, int radius, int max, boolean includeSoul, int restoreAfterTicks) {
        if (!WatchedConfig.get().allowLightSnuffing) return 0;
        List<BlockPos> found = new ArrayList<>();
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        // Height is half the radius below and one more above, with integer division: radius 5
        // scans dy from -2 to 3.
        for (int dy = -radius / 2; dy <= radius / 2 + 1; dy++) {
            for (int dx = -radius; dx <= radius; dx++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    // Keeps only columns inside a disc of the given radius, so corners of the
                    // square are skipped.
                    if (dx * dx + dz * dz > radius * radius) continue;
                    cursor.m_122178_(center.m_123341_() + dx, center.m_123342_() + dy, center.m_123343_() + dz);
                    BlockState at = level.m_8055_(cursor);
                    if (isSnuffable(at, includeSoul)) found.add(cursor.m_7949_());
                }
            }
        }
        // Nearest lights go out first.
        found.sort((a, b) -> Double.compare(a.m_123331_(center), b.m_123331_(center)));
        int count = 0;
        for (BlockPos pos : found) {
            // count grows only on a successful snuff, so with max 0 nothing changes and later
            // candidates are never touched.
            if (count >= max) break;
            if (snuff(level, pos, includeSoul, restoreAfterTicks)) count++;
        }
        return count;
    }

    public static boolean snuff(ServerLevel level, BlockPos pos, boolean includeSoul, int restoreAfterTicks) {
        if (!WatchedConfig.get().allowLightSnuffing) return false;
        BlockState original = level.m_8055_(pos);
        BlockState snuffed = snuffedForm(original, includeSoul);
        if (snuffed == null) return false;
        level.m_7731_(pos, snuffed, 3);
        level.m_8767_(ParticleTypes.f_123762_, pos.m_123341_() + 0.5, pos.m_123342_() + 0.6, pos.m_123343_() + 0.5, 6, 0.1, 0.1, 0.1, 0.01);
        level.m_5594_(null, pos, ModSounds.LIGHT_SNUFFED, SoundSource.BLOCKS, 0.8F, 0.8F + level.m_213780_().m_188501_() * 0.4F);
        // A restoreAfterTicks of zero or less leaves the light out for good; the restore is keyed
        // by the dimension id string that levelById matches later.
        if (restoreAfterTicks > 0) {
            WatchedState.get(level.m_7654_()).addRestore(level.m_46472_().m_135782_().toString(), pos, original, snuffed, level.m_46467_() + restoreAfterTicks);
        }
        return true;
    }

    public static void tickRestores(MinecraftServer server) {
        WatchedState state = WatchedState.get(server);
        if (state.restores.isEmpty()) return;
        Iterator<WatchedState.LightRestore> it = state.restores.iterator();
        boolean changed = false;
        while (it.hasNext()) {
            WatchedState.LightRestore r = it.next();
            ServerLevel level = levelById(server, r.dimension());
            // An entry whose dimension no longer resolves is discarded.
            if (level == null) {
                it.remove();
                changed = true;
                continue;
            }
            // Entries that are not yet due, or fail the position check, stay queued for a later
            // pass.
            if (level.m_46467_() >= r.restoreAt() && level.m_46749_(r.pos())) {
                // Only restore if the snuffed block is still in place.
                BlockState current = level.m_8055_(r.pos());
                // Compared by identity, so if a player changed the block since, the entry is
                // dropped without overwriting their change.
                if (current == r.replacement()) level.m_7731_(r.pos(), r.original(), 3);
                it.remove();
                changed = true;
            }
        }
        // The saved state is marked dirty only when an entry was removed.
        if (changed) state.m_77762_();
    }

    public static @Nullable ServerLevel levelById(MinecraftServer server, String id) {
        for (ServerLevel level : server.m_129785_()) {
            if (level.m_46472_().m_135782_().toString().equals(id)) return level;
        }
        return null;
    }

    /**
     * Reverses the snuff for the three custom block types only; other snuffed forms yield null.
     */
    public static @Nullable BlockState relitForm(BlockState state) {
        if (state.m_60713_(ModBlocks.SNUFFED_TORCH)) return SnuffedTorchBlock.litStanding(state.m_61143_(SnuffedTorchBlock.KIND));
        if (state.m_60713_(ModBlocks.SNUFFED_WALL_TORCH)) return SnuffedWallTorchBlock.litWall(state.m_61143_(SnuffedTorchBlock.KIND), state.m_61143_(WallTorchBlock.f_58119_));
        if (state.m_60713_(ModBlocks.SNUFFED_LANTERN)) return SnuffedLanternBlock.lit(state);
        return null;
    }
}
