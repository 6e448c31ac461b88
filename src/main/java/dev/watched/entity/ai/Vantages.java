/*
 * Searches the blocks around a player for spots where a watching entity could stand, each returned
 * as a Vantage tagged with a Kind. find sends RIDGE, TREELINE, OPEN_GROUND, CAVE_MOUTH, TUNNEL and
 * BEHIND to randomized searches, while rooftop, window, insideBase and bedFoot are separate public
 * entry points that take extra positions. Every search samples candidate feet positions, filters
 * them through standable and, in most cases, a Sight.clearLine test from the player, and returns
 * Optional.empty() once its fixed number of attempts is used up. Only surfaceSearch scores
 * candidates; the other searches return the first spot that passes.
 */
package dev.watched.entity.ai;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.IronBarsBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

public final class Vantages {
	/**
	 * Only six kinds are reachable through find; ROOFTOP, WINDOW, INSIDE_BASE and BED_FOOT come
	 * from their own methods.
	 */
	public enum Kind {
		RIDGE,
		TREELINE,
		CAVE_MOUTH,
		TUNNEL,
		ROOFTOP,
		WINDOW,
		INSIDE_BASE,
		BED_FOOT,
		BEHIND,
		OPEN_GROUND
	}

	/** A candidate position for the watcher to stand at, together with the kind of spot it is. */
	public record Vantage(Vec3 pos, Kind kind) {}

	private Vantages() {}

	/**
	 * Checks the feet position itself, then the floor block under it, then a column of height
	 * cells starting at the feet; any failing check returns false at once.
	 */
	public static boolean standable(ServerLevel level, BlockPos feet, int height) {
		if (!level.m_46749_(feet)) return false;
		BlockPos below = feet.m_7495_();
		BlockState floor = level.m_8055_(below);
		// The floor must pass the m_60783_ test for its upward face and must be neither
		// Blocks.f_49991_ nor in tag BlockTags.f_13035_.
		if (!floor.m_60783_(level, below, Direction.UP) || floor.m_60713_(Blocks.f_49991_) || floor.m_204336_(BlockTags.f_13035_)) return false;
		// Each of the height cells, from the feet upward, must pass both the shape check and the
		// fluid check, so a height of 3 inspects feet, feet+1 and feet+2.
		for (int i = 0; i < height; i++) {
			BlockPos p = feet.m_6630_(i);
			BlockState s = level.m_8055_(p);
			if (!s.m_60812_(level, p).m_83281_() || !s.m_60819_().m_76178_()) return false;
		}
		return true;
	}

	/**
	 * Moves x and z to the middle of the block while keeping y at the block's floor level.
	 */
	private static Vec3 center(BlockPos feet) {
		return new Vec3(feet.m_123341_() + 0.5, feet.m_123342_(), feet.m_123343_() + 0.5);
	}

	/**
	 * Tests the line from the player point to a head point headHeight above the block centre, so
	 * callers pass 2.8 or 2.5 to match the figure's height.
	 */
	private static boolean playerCouldSee(ServerLevel level, ServerPlayer player, BlockPos feet, double headHeight) {
		Vec3 head = new Vec3(feet.m_123341_() + 0.5, feet.m_123342_() + headHeight, feet.m_123343_() + 0.5);
		return Sight.clearLine(level, player.m_146892_(), head, player);
	}

	private static Vec3 direction(ServerPlayer player, RandomSource random, float spreadDegrees) {
		// The random float is doubled and shifted down by one before scaling, so a draw of 0.75
		// adds 0.5 × spread, e.g. 55 degrees when the spread is 110.
		float yaw = player.m_146908_() + (random.m_188501_() * 2.0F - 1.0F) * spreadDegrees;
		float rad = yaw * ((float) Math.PI / 180F);
		return new Vec3(-Mth.m_14031_(rad), 0.0, Mth.m_14089_(rad));
	}

	/**
	 * The y comes from the MOTION_BLOCKING_NO_LEAVES heightmap at the converted block column, so
	 * the result sits on the top surface there.
	 */
	private static BlockPos surface(ServerLevel level, double x, double z) {
		int bx = Mth.m_14107_(x);
		int bz = Mth.m_14107_(z);
		int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, bx, bz);
		return new BlockPos(bx, y, bz);
	}

	/**
	 * RIDGE demands feet at least 5 above the player's m_146904_ value, TREELINE at least 2 nearby
	 * logs, and OPEN_GROUND only the shared standability and sight checks.
	 */
	public static Optional<Vantage> find(ServerLevel level, ServerPlayer player, Kind kind, double minDist, double maxDist, RandomSource random) {
		return switch (kind) {
			case RIDGE -> surfaceSearch(level, player, kind, minDist, maxDist, random, 110.0F,
					feet -> feet.m_123342_() >= player.m_146904_() + 5, 36);
			case TREELINE -> surfaceSearch(level, player, kind, minDist, maxDist, random, 110.0F,
					feet -> countLogs(level, feet) >= 2, 40);
			case OPEN_GROUND -> surfaceSearch(level, player, kind, minDist, maxDist, random, 90.0F, feet -> true, 30);
			case CAVE_MOUTH -> caveMouth(level, player, minDist, maxDist, random);
			case TUNNEL -> tunnel(level, player, minDist, maxDist, random);
			case BEHIND -> behind(level, player, minDist, maxDist, random);
			default -> Optional.empty();
		};
	}

	/**
	 * Per-kind filter applied to a surface position before scoring.
	 */
	private interface FeetTest {
		boolean test(BlockPos feet);
	}

	/**
	 * Each attempt picks a direction and distance, drops to the surface, filters, and keeps the
	 * highest-scoring candidate; a tie keeps the earlier one because the comparison is strict.
	 */
	private static Optional<Vantage> surfaceSearch(ServerLevel level, ServerPlayer player, Kind kind, double minDist, double maxDist, RandomSource random, float spread, FeetTest test, int attempts) {
		Vantage best = null;
		double bestScore = Double.NEGATIVE_INFINITY;
		for (int i = 0; i < attempts; i++) {
			Vec3 dir = direction(player, random, spread);
			// Distance is linear between the bounds: with minDist 16, maxDist 32 and a draw of 0.5
			// the sample lies 24 blocks out.
			double dist = minDist + random.m_188500_() * (maxDist - minDist);
			double x = player.m_20185_() + dir.f_82479_ * dist;
			double z = player.m_20189_() + dir.f_82481_ * dist;
			if (!level.m_46749_(new BlockPos(x, player.m_20186_(), z))) continue;
			BlockPos feet = surface(level, x, z);
			// Needs three clear cells and a visible head point 2.8 above the block.
			if (!standable(level, feet, 3) || !test.test(feet) || !playerCouldSee(level, player, feet, 2.8)) continue;
			// Prefer higher spots, with some randomness; tree lines also favour more surrounding logs
			double score = (feet.m_123342_() - player.m_20186_()) * 0.6 + random.m_188500_() * 4.0;
			if (kind == Kind.TREELINE) score += countLogs(level, feet) * 2.0;
			// Example: a spot 10 above the player with a random draw of 0.5 scores 6 + 2 = 8, and
			// a tree line with 3 logs adds 6 for 14.
			if (score > bestScore) {
				bestScore = score;
				best = new Vantage(center(feet), kind);
			}
		}
		return Optional.ofNullable(best);
	}

	/**
	 * Scans the 7 by 7 square one block above the feet, so at most 48 cells can count.
	 */
	private static int countLogs(ServerLevel level, BlockPos feet) {
		int logs = 0;
		BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
		for (int dx = -3; dx <= 3; dx++) {
			for (int dz = -3; dz <= 3; dz++) {
				// The centre column is skipped so the spot's own cell never counts toward the
				// total.
				if (dx == 0 && dz == 0) continue;
				cursor.m_122178_(feet.m_123341_() + dx, feet.m_123342_() + 1, feet.m_123343_() + dz);
				if (level.m_8055_(cursor).m_204336_(BlockTags.f_13106_)) logs++;
			}
		}
		return logs;
	}

	/**
	 * Samples surface columns up to 48 times and probes 1 to 10 blocks under each surface position
	 * for a dim, overhung space the player can see.
	 */
	private static Optional<Vantage> caveMouth(ServerLevel level, ServerPlayer player, double minDist, double maxDist, RandomSource random) {
		for (int i = 0; i < 48; i++) {
			Vec3 dir = direction(player, random, 120.0F);
			double dist = minDist + random.m_188500_() * (maxDist - minDist);
			BlockPos top = surface(level, player.m_20185_() + dir.f_82479_ * dist, player.m_20189_() + dir.f_82481_ * dist);
			for (int dy = 1; dy <= 10; dy++) {
				BlockPos feet = top.m_6625_(dy);
				if (!standable(level, feet, 3)) continue;
				int sky = level.m_45517_(LightLayer.SKY, feet.m_7494_());
				int block = level.m_45517_(LightLayer.BLOCK, feet.m_7494_());
				// Accepts only sky light 1 to 9 and block light at most 3, read one block above
				// the feet; a sky value of 0 or 10 rejects the spot.
				if (sky < 1 || sky > 9 || block > 3) continue;
				if (!playerCouldSee(level, player, feet, 2.8)) continue;
				return Optional.of(new Vantage(center(feet), Kind.CAVE_MOUTH));
			}
		}
		return Optional.empty();
	}

	private static Optional<Vantage> tunnel(ServerLevel level, ServerPlayer player, double minDist, double maxDist, RandomSource random) {
		for (int i = 0; i < 64; i++) {
			Vec3 dir = direction(player, random, 140.0F);
			double dist = minDist + random.m_188500_() * (maxDist - minDist);
			// The base height varies around the player: a draw of 0 from random.m_188503_(9) gives
			// 4 below, a draw of 8 gives 4 above.
			int y = player.m_146904_() + random.m_188503_(9) - 4;
			BlockPos base = new BlockPos(player.m_20185_() + dir.f_82479_ * dist, y, player.m_20189_() + dir.f_82481_ * dist);
			// Probes from the base down to 6 below; the spot must have block light at most 2 and
			// sky light exactly 0, both read one block above the feet.
			for (int dy = 0; dy <= 6; dy++) {
				BlockPos feet = base.m_6625_(dy);
				if (!standable(level, feet, 3)) continue;
				if (level.m_45517_(LightLayer.BLOCK, feet.m_7494_()) > 2) continue;
				if (level.m_45517_(LightLayer.SKY, feet.m_7494_()) != 0) continue;
				if (!playerCouldSee(level, player, feet, 2.8)) continue;
				return Optional.of(new Vantage(center(feet), Kind.TUNNEL));
			}
		}
		return Optional.empty();
	}

	/**
	 * Builds the same kind of direction as the direction helper but centred 180 degrees from the
	 * player's yaw value, with a fixed spread of 35 degrees.
	 */
	private static Optional<Vantage> behind(ServerLevel level, ServerPlayer player, double minDist, double maxDist, RandomSource random) {
		for (int i = 0; i < 32; i++) {
			float yaw = player.m_146908_() + 180.0F + (random.m_188501_() * 2.0F - 1.0F) * 35.0F;
			float rad = yaw * ((float) Math.PI / 180F);
			double dist = minDist + random.m_188500_() * (maxDist - minDist);
			double x = player.m_20185_() - Mth.m_14031_(rad) * dist;
			double z = player.m_20189_() + Mth.m_14089_(rad) * dist;
			// Tries heights from 3 above down to 4 below the player, so the highest standable,
			// visible height in that column wins.
			for (int dy = 3; dy >= -4; dy--) {
				BlockPos feet = new BlockPos(x, player.m_20186_() + dy, z);
				if (!standable(level, feet, 3)) continue;
				if (!playerCouldSee(level, player, feet, 2.5)) continue;
				return Optional.of(new Vantage(center(feet), Kind.BEHIND));
			}
		}
		return Optional.empty();
	}

	/**
	 * Samples up to 64 columns within 16 blocks of base on each horizontal axis and takes the
	 * first suitable top surface.
	 */
	public static Optional<Vantage> rooftop(ServerLevel level, ServerPlayer player, BlockPos base, RandomSource random) {
		for (int i = 0; i < 64; i++) {
			int x = base.m_123341_() + random.m_188503_(33) - 16;
			int z = base.m_123343_() + random.m_188503_(33) - 16;
			BlockPos feet = new BlockPos(x, level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z), z);
			BlockState roof = level.m_8055_(feet.m_7495_());
			if (!isBuilt(roof)) continue;
			// The roof must put the feet at least 3 above the player's m_146904_ value.
			if (feet.m_123342_() < player.m_146904_() + 3) continue;
			if (!standable(level, feet, 3)) continue;
			if (!playerCouldSee(level, player, feet, 2.8)) continue;
			return Optional.of(new Vantage(center(feet), Kind.ROOFTOP));
		}
		return Optional.empty();
	}

	/**
	 * True for any of several block tags and specific blocks, and also for anything isWindow
	 * accepts, so window blocks count as built too.
	 */
	public static boolean isBuilt(BlockState state) {
		return state.m_204336_(BlockTags.f_13090_) || state.m_204336_(BlockTags.f_13096_) || state.m_204336_(BlockTags.f_13097_)
				|| state.m_204336_(BlockTags.f_13030_) || state.m_204336_(BlockTags.f_13031_)
				|| state.m_60713_(Blocks.f_50652_) || state.m_60713_(Blocks.f_50222_)
				|| state.m_60713_(Blocks.f_50076_) || state.m_60713_(Blocks.f_152589_)
				|| state.m_60713_(Blocks.f_152559_) || state.m_204336_(BlockTags.f_13089_) || state.m_204336_(BlockTags.f_198156_)
				|| isWindow(state);
	}

	public static boolean isWindow(BlockState state) {
		// The && binds tighter than ||, so the IronBarsBlock case excludes Blocks.f_50183_ while
		// the tag case stands alone.
		return state.m_204336_(BlockTags.f_13049_) || state.m_60734_() instanceof IronBarsBlock && !state.m_60713_(Blocks.f_50183_);
	}

	public static Optional<Vantage> window(ServerLevel level, ServerPlayer player, RandomSource random) {
		BlockPos origin = player.m_20183_();
		BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
		for (int i = 0; i < 400; i++) {
			// Samples a 25 by 25 area around the player's position, vertically from 1 below to 3
			// above.
			cursor.m_122178_(origin.m_123341_() + random.m_188503_(25) - 12, origin.m_123342_() + random.m_188503_(5) - 1, origin.m_123343_() + random.m_188503_(25) - 12);
			if (!isWindow(level.m_8055_(cursor))) continue;
			for (Direction out : Direction.Plane.HORIZONTAL) {
				// Only look on the side of the window facing away from the player
				Vec3 toWindow = Vec3.m_82512_(cursor).m_82546_(player.m_146892_());
				// The horizontal offset from the player to the window is projected onto the
				// direction; for a window 4 blocks away along that direction the product is 4 and
				// passes, while the opposite direction gives -4 and is skipped.
				if (toWindow.f_82479_ * out.m_122429_() + toWindow.f_82481_ * out.m_122431_() <= 0.5) continue;
				// Candidates lie 1 to 2 blocks out from the window and 1 to 3 blocks below it; 3
				// blocks above the feet must pass the m_45527_ check.
				for (int step = 1; step <= 2; step++) {
					for (int down = 1; down <= 3; down++) {
						BlockPos feet = cursor.m_5484_(out, step).m_6625_(down);
						if (!standable(level, feet, 3)) continue;
						if (!level.m_45527_(feet.m_6630_(3))) continue;
						if (!playerCouldSee(level, player, feet, 2.8)) continue;
						return Optional.of(new Vantage(center(feet), Kind.WINDOW));
					}
				}
			}
		}
		return Optional.empty();
	}

	/**
	 * Samples up to 160 positions within 10 horizontally and 4 vertically of base.
	 */
	public static Optional<Vantage> insideBase(ServerLevel level, BlockPos base, BlockPos avoid, RandomSource random) {
		for (int i = 0; i < 160; i++) {
			// Candidates whose m_123331_ value against avoid is below 36 are skipped.
			BlockPos feet = base.m_7918_(random.m_188503_(21) - 10, random.m_188503_(9) - 4, random.m_188503_(21) - 10);
			if (feet.m_123331_(avoid) < 36.0) continue;
			if (!standable(level, feet, 3)) continue;
			// Requires the m_45527_ check 3 blocks above to fail and sky light at the feet to be
			// at most 12, the reverse of what window requires.
			if (level.m_45527_(feet.m_6630_(3))) continue;
			if (level.m_45517_(LightLayer.SKY, feet) > 12) continue;
			return Optional.of(new Vantage(center(feet), Kind.INSIDE_BASE));
		}
		return Optional.empty();
	}

	public static Optional<Vantage> bedFoot(ServerLevel level, BlockPos bed) {
		BlockState state = level.m_8055_(bed);
		if (!(state.m_60734_() instanceof BedBlock)) return Optional.empty();
		Direction facing = state.m_61143_(BedBlock.f_54117_);
		// Works from the head half: if bed is the foot half, it steps one block along facing to
		// reach the head.
		BlockPos head = state.m_61143_(BedBlock.f_49440_) == BedPart.HEAD ? bed : bed.m_121945_(facing);
		BlockPos foot = head.m_121945_(facing.m_122424_());
		// Candidates in priority order: beyond the foot, the two sides of the foot, then one below
		// the spot beyond the foot.
		BlockPos[] candidates = {
				foot.m_121945_(facing.m_122424_()),
				foot.m_121945_(facing.m_122427_()),
				foot.m_121945_(facing.m_122428_()),
				foot.m_121945_(facing.m_122424_()).m_7495_()
		};
		for (BlockPos feet : candidates) {
			// Each candidate is tried at its own height, then one lower, needing only two clear
			// cells; the first standable one wins.
			for (int dy = 0; dy >= -1; dy--) {
				BlockPos p = feet.m_6630_(dy);
				if (standable(level, p, 2)) return Optional.of(new Vantage(center(p), Kind.BED_FOOT));
			}
		}
		return Optional.empty();
	}
}
