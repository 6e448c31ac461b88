/*
 * Picks and performs one hidden change to a player's world, weighted by the dossier's stage. act
 * fills a pool of action names, draws one with the level's random source and dispatches to a
 * helper. Each helper searches around an anchor (the recorded base centre, else the player's own
 * position) and changes a spot only when unseen accepts it. The structure branch also reads and
 * advances session.nextStructureDay, so overnight builds are spaced days apart; door openings and
 * successful builds award advancements.
 */
package dev.watched.director;

import dev.watched.advancement.WatchedAdvancements;
import dev.watched.block.WatcherSigilBlock;
import dev.watched.data.PlayerDossier;
import dev.watched.entity.ai.Sight;
import dev.watched.registry.ModBlocks;
import dev.watched.world.LiveBuild;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.LadderBlock;
import net.minecraft.world.level.block.WallTorchBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.phys.Vec3;

/**
 * The Director's manipulations of the player's actual world. The manipulations check {@link Sight} — if the
 * action can be seen, it does not happen — and some of the results award advancements.
 */
public final class WorldTamper {

	/**
	 * Holds only static members and is never instantiated.
	 */
	private WorldTamper() {
	}

	/** True if the position is more than 48 blocks away or not visible to the player. */
	private static boolean unseen(ServerPlayer player, BlockPos pos) {
		// 2304 is 48 squared, so the first test compares a squared distance to the block's centre;
		// a spot qualifies either by being far away or by Sight reporting no view of it, so nearby
		// spots behind walls count as unseen too.
		return player.m_20238_(Vec3.m_82512_(pos)) > 2304 || !Sight.isVisibleFrom(player, Vec3.m_82512_(pos));
	}

	private static BlockPos anchor(ServerPlayer player, PlayerDossier dossier) {
		// With no recorded base, every search centres on wherever the player currently stands.
		return dossier.baseCenter != null ? dossier.baseCenter : player.m_20183_();
	}

	/** Runs one manipulation appropriate to the current stage. Returns true if something happened. */
	public static boolean act(ServerPlayer player, PlayerDossier dossier, Session session, Context ctx) {
		ServerLevel level = ctx.level();
		RandomSource random = level.m_213780_();

		// Duplicates act as weights: below stage 3 the pool holds six entries, so door and sigil
		// are each drawn 2 times in 6, block and torch 1 in 6. At stage 4 with a structure due,
		// the pool grows to 12 and structure gets 2 of them.
		List<String> pool = new ArrayList<>();
		pool.add("door");
		pool.add("door");
		pool.add("block");
		pool.add("sigil");
		pool.add("sigil");
		pool.add("torch");
		if (dossier.stage >= 3) {
			pool.add("sigil_trail");
			// Structures join the pool only once the stored day has been reached; nextStructureDay
			// 5 qualifies on day 5.
			if (session.nextStructureDay <= ctx.day()) {
				pool.add("structure");
				pool.add("structure");
			}
		}
		if (dossier.stage >= 4) {
			pool.add("message");
			pool.add("message");
			pool.add("erase_ward");
		}
		// One entry is drawn with the pool's size as the bound, so an action's odds follow its
		// number of copies.
		String choice = pool.get(random.m_188503_(pool.size()));
		return switch (choice) {
			case "door" -> openNearestDoor(level, anchor(player, dossier), player, 28);
			case "block" -> placeOffering(level, player, dossier, random);
			case "sigil" -> drawSigil(level, player, dossier, random);
			case "torch" -> snuffBaseTorch(level, player, dossier, random);
			case "sigil_trail" -> sigilTrail(level, player, dossier, random);
			case "structure" -> {
				boolean built = OvernightBuilds.build(level, player, dossier, random);
				if (built) {
					// Only a successful build moves the next allowed day, to two days plus a
					// random offset after today; a failed build leaves it due, so a later call may
					// try again at once.
					session.nextStructureDay = ctx.day() + 2 + random.m_188503_(2);
				}
				yield built;
			}
			case "message" -> writeMessage(level, player, dossier, ctx, random);
			case "erase_ward" -> eraseWard(level, player, dossier);
			default -> false;
		};
	}

	/** Opens a closed door nearby that the player cannot see. */
	public static boolean openNearestDoor(ServerLevel level, BlockPos anchor, ServerPlayer player, int radius) {
		// Every closed lower half in the box is collected first, then tried in the box's iteration
		// order; the first one that passes unseen is opened. With radius 28 the box spans 57 by 11
		// by 57 blocks, from 4 below to 6 above the anchor.
		List<BlockPos> candidates = new ArrayList<>();
		for (BlockPos pos : BlockPos.m_121940_(anchor.m_7918_(-radius, -4, -radius), anchor.m_7918_(radius, 6, radius))) {
			BlockState state = level.m_8055_(pos);
			if (state.m_204336_(BlockTags.f_13095_) && state.m_61143_(DoorBlock.f_52730_) == DoubleBlockHalf.LOWER
					&& !state.m_61143_(DoorBlock.f_52727_)) {
				candidates.add(pos.m_7949_());
			}
		}
		for (BlockPos door : candidates) {
			if (unseen(player, door)) {
				BlockState state = level.m_8055_(door);
				if (state.m_60734_() instanceof DoorBlock doorBlock) {
					doorBlock.m_153165_(null, level, state, door, true);
					// 1600 is 40 squared, so the advancement comes only when the opened door lies
					// within 40 blocks of the player, although doors elsewhere in the box still
					// open.
					if (player.m_20238_(Vec3.m_82512_(door)) < 1600) {
						WatchedAdvancements.award(player, "did_you_leave_that_open");
					}
					return true;
				}
			}
		}
		return false;
	}

	/** Places the player's most-placed block (if suitable) at a hidden surface spot near the anchor. */
	private static boolean placeOffering(ServerLevel level, ServerPlayer player, PlayerDossier dossier, RandomSource random) {
		// This default stays when no favourite is recorded or the favourite fails the checks
		// below.
		BlockState state = Blocks.f_50652_.m_49966_();
		Optional<String> favourite = PlayerDossier.top(dossier.blocksPlaced);
		if (favourite.isPresent()) {
			ResourceLocation id = ResourceLocation.m_135820_(favourite.get());
			if (id != null) {
				Block block = Registry.f_122824_.m_7745_(id);
				BlockState candidate = block.m_49966_();
				// The favourite's state is tested against BlockPos.f_121853_ rather than the real
				// placement spot, and it must also differ from Blocks.f_50016_ and fail the last
				// state check.
				if (block != Blocks.f_50016_ && candidate.m_60838_(level, BlockPos.f_121853_) && !candidate.m_155947_()) {
					state = candidate;
				}
			}
		}
		BlockPos origin = anchor(player, dossier);
		// Up to 24 random surface columns around the anchor are tried.
		for (int i = 0; i < 24; i++) {
			BlockPos pos = LiveBuild.surface(level, origin.m_123341_() + random.m_188503_(25) - 12, origin.m_123343_() + random.m_188503_(25) - 12);
			// The first unseen column whose block beneath passes the state test is used, and the
			// result of LiveBuild.place is returned, so a failed place ends the search without
			// further tries.
			if (unseen(player, pos) && level.m_8055_(pos.m_7495_()).m_60804_(level, pos.m_7495_())) {
				return LiveBuild.place(level, pos, state);
			}
		}
		return false;
	}

	/** Draws a sigil at a hidden free spot somewhere nearby. */
	private static boolean drawSigil(ServerLevel level, ServerPlayer player, PlayerDossier dossier, RandomSource random) {
		BlockPos origin = anchor(player, dossier);
		// Up to 40 random spots near the anchor; a free, unseen spot then tries each of the six
		// directions as the attachment side, and WatcherSigilBlock.stateFor returning null rejects
		// that side.
		for (int i = 0; i < 40; i++) {
			BlockPos pos = origin.m_7918_(random.m_188503_(29) - 14, random.m_188503_(7) - 3, random.m_188503_(29) - 14);
			if (!LiveBuild.isFree(level, pos) || !unseen(player, pos)) {
				continue;
			}
			for (Direction side : Direction.values()) {
				BlockState trial = WatcherSigilBlock.stateFor(level, pos, side, random.m_188503_(4), false,
						Direction.m_122407_(random.m_188503_(4)));
				if (trial != null) {
					level.m_7731_(pos, trial, 3);
					return true;
				}
			}
		}
		return false;
	}

	/** A short trail of sigils leading from a random point near a bed toward the bed. */
	private static boolean sigilTrail(ServerLevel level, ServerPlayer player, PlayerDossier dossier, RandomSource random) {
		// With no recorded bed this falls back to one ordinary sigil.
		if (dossier.beds.isEmpty()) {
			return drawSigil(level, player, dossier, random);
		}
		BlockPos bed = dossier.beds.get(0);
		// Fails when the first check on the bed position fails, or when the player is within 24
		// blocks of it (576 is 24 squared).
		if (!level.m_46749_(bed) || player.m_20238_(Vec3.m_82512_(bed)) < 576) {
			return false;
		}
		Vec3 start = Vec3.m_82512_(bed).m_82520_(random.m_188503_(13) - 6, 0, random.m_188503_(13) - 6);
		Vec3 toward = Vec3.m_82512_(bed).m_82546_(start);
		int placed = 0;
		int steps = 4;
		// The four points sit at 0, 1/4, 1/2 and 3/4 of the way from start to bed, so the trail
		// stops short of the bed; a start 6 blocks east gives points 6, 4.5, 3 and 1.5 blocks
		// east.
		for (int i = 0; i < steps; i++) {
			Vec3 point = start.m_82549_(toward.m_82490_((double) i / steps));
			BlockPos base = new BlockPos(point);
			// Scans from two above to two below each point and keeps the highest free spot that
			// accepts a floor sigil; i % 4 fills the argument drawSigil sets at random.
			for (int dy = 2; dy >= -2; dy--) {
				BlockPos pos = base.m_6630_(dy);
				if (LiveBuild.isFree(level, pos)) {
					BlockState sigil = WatcherSigilBlock.stateFor(level, pos, Direction.DOWN, i % 4, false, Direction.NORTH);
					if (sigil != null) {
						level.m_7731_(pos, sigil, 3);
						placed++;
						break;
					}
				}
			}
		}
		// Succeeds if any of the four points received a sigil.
		return placed > 0;
	}

	/** Snuffs a torch near the base that the player cannot see. */
	private static boolean snuffBaseTorch(ServerLevel level, ServerPlayer player, PlayerDossier dossier, RandomSource random) {
		// Unlike the other actions this needs a recorded base and does not fall back to the
		// player's position.
		if (dossier.baseCenter == null) {
			return false;
		}
		BlockPos origin = dossier.baseCenter;
		// Samples 300 random positions around the base instead of scanning the whole box, and
		// hands the first unseen match to Lights.snuff, returning its result.
		for (int i = 0; i < 300; i++) {
			BlockPos pos = origin.m_7918_(random.m_188503_(33) - 16, random.m_188503_(11) - 5, random.m_188503_(33) - 16);
			BlockState state = level.m_8055_(pos);
			if ((state.m_60713_(Blocks.f_50081_) || state.m_60713_(Blocks.f_50082_)) && unseen(player, pos)) {
				return Lights.snuff(level, pos, false, -1);
			}
		}
		return false;
	}

	/** Turns an unseen warding sigil nearby into a plain one. */
	private static boolean eraseWard(ServerLevel level, ServerPlayer player, PlayerDossier dossier) {
		BlockPos origin = anchor(player, dossier);
		// A full scan of a 33 by 11 by 33 box; the first unseen warding sigil keeps all its other
		// properties and loses only WARD.
		for (BlockPos pos : BlockPos.m_121940_(origin.m_7918_(-16, -4, -16), origin.m_7918_(16, 6, 16))) {
			BlockState state = level.m_8055_(pos);
			if (state.m_60713_(ModBlocks.WATCHER_SIGIL) && state.m_61143_(WatcherSigilBlock.WARD) && unseen(player, pos)) {
				level.m_7731_(pos, state.m_61124_(WatcherSigilBlock.WARD, false), 3);
				return true;
			}
		}
		return false;
	}

	/** Writes a word out of blocks on flat, unseen ground some distance from the anchor, readable from the anchor. */
	private static boolean writeMessage(ServerLevel level, ServerPlayer player, PlayerDossier dossier, Context ctx, RandomSource random) {
		// The player's name and each dead pet with a name are added with the same weight as each
		// fixed word; "DAY" carries ctx.daysWatched().
		List<String> words = new ArrayList<>(List.of("I SEE YOU", "HELLO", "STAY", "BEHIND", "WAKE UP", "HOME", "MINE", "DAY " + ctx.daysWatched()));
		words.add(player.m_36316_().getName());
		for (PlayerDossier.PetRecord pet : dossier.pets.values()) {
			if (!pet.alive && !pet.name.isEmpty()) {
				words.add(pet.name);
			}
		}
		// The drawn word is cut to 10 characters by BlockLetters.sanitize; if nothing remains,
		// nothing is written.
		String text = BlockLetters.sanitize(words.get(random.m_188503_(words.size())), 10);
		if (text.isEmpty()) {
			return false;
		}
		BlockState letterBlock = random.m_188499_() ? Blocks.f_50136_.m_49966_() : Blocks.f_50353_.m_49966_();
		BlockPos origin = anchor(player, dossier);
		int width = BlockLetters.width(text);
		for (int attempt = 0; attempt < 16; attempt++) {
			// Candidate spots lie on a ring 18 to 34 blocks from the anchor at a random angle,
			// with 16 tries.
			double angle = random.m_188500_() * Math.PI * 2;
			double dist = 18 + random.m_188500_() * 16;
			int x = (int) Math.floor(origin.m_123341_() + Math.cos(angle) * dist);
			int z = (int) Math.floor(origin.m_123343_() + Math.sin(angle) * dist);
			BlockPos edge = LiveBuild.surface(level, x, z);
			// reader points from the spot back toward the anchor; a vertical result has no
			// horizontal direction to write along and is skipped.
			Direction reader = Direction.m_122372_(origin.m_123341_() - x, 0, origin.m_123343_() - z);
			if (reader.m_122434_().m_122478_()) {
				continue;
			}
			// The flatness and visibility checks use the word's middle, found half its width from
			// the edge along a direction turned from reader.
			BlockPos centre = edge.m_5484_(reader.m_122428_(), width / 2);
			if (LiveBuild.flatEnough(level, centre, Math.max(3, width / 2), 2) && unseen(player, centre)) {
				// Only more than 6 placed blocks counts as success; with 6 the call returns false
				// but the blocks already written remain.
				return BlockLetters.write(level, edge, reader, text, letterBlock) > 6;
			}
		}
		return false;
	}

	/** The structure builder: builds near the anchor, always while unobserved. */
	public static final class OvernightBuilds {

		private OvernightBuilds() {
		}

		public static boolean build(ServerLevel level, ServerPlayer player, PlayerDossier dossier, RandomSource random) {
			BlockPos origin = anchor(player, dossier);
			// Twelve tries on a ring 24 to 48 blocks out; the site and the point 8 blocks above it
			// must both be unseen, so tall shapes cannot be spotted while building.
			for (int attempt = 0; attempt < 12; attempt++) {
				double angle = random.m_188500_() * Math.PI * 2;
				double dist = 24 + random.m_188500_() * 24;
				int x = (int) Math.floor(origin.m_123341_() + Math.cos(angle) * dist);
				int z = (int) Math.floor(origin.m_123343_() + Math.sin(angle) * dist);
				BlockPos site = LiveBuild.surface(level, x, z);
				if (!LiveBuild.flatEnough(level, site, 3, 1) || !unseen(player, site) || !unseen(player, site.m_6630_(8))) {
					continue;
				}
				// facing points from the site back toward the anchor, with NORTH used when the
				// result is vertical.
				Direction facing = Direction.m_122372_(origin.m_123341_() - site.m_123341_(), 0, origin.m_123343_() - site.m_123343_());
				if (facing.m_122434_().m_122478_()) {
					facing = Direction.NORTH;
				}
				// Six cases with default covering the last value, so each shape gets one value in
				// six.
				boolean built = switch (random.m_188503_(6)) {
					case 0 -> tower(level, site, random);
					case 1 -> cross(level, site, facing);
					case 2 -> pit(level, site, facing);
					case 3 -> grave(level, site, facing, player, dossier);
					case 4 -> replica(level, site, facing, dossier, random);
					default -> circle(level, site);
				};
				// A failed shape leaves its placed blocks and the loop moves to another site; the
				// advancement comes only with a success.
				if (built) {
					WatchedAdvancements.award(player, "that_wasnt_there");
					return true;
				}
			}
			return false;
		}

		/** A tall pillar with a torch on top. */
		private static boolean tower(ServerLevel level, BlockPos site, RandomSource random) {
			// Stops at the first failed placement and still counts as built once four blocks
			// stand: failing at i = 4 means blocks 0 to 3 are placed and returns true. The top
			// piece goes on only after the full height.
			int height = 9 + random.m_188503_(6);
			for (int i = 0; i < height; i++) {
				if (!LiveBuild.place(level, site.m_6630_(i), Blocks.f_50493_.m_49966_())) {
					return i > 3;
				}
			}
			LiveBuild.place(level, site.m_6630_(height), Blocks.f_50081_.m_49966_());
			return true;
		}

		/** A cross whose arms lie across the facing direction. */
		private static boolean cross(ServerLevel level, BlockPos site, Direction facing) {
			BlockState post = Blocks.f_50652_.m_49966_();
			for (int i = 0; i < 5; i++) {
				LiveBuild.place(level, site.m_6630_(i), post);
			}
			// The arm direction is turned from facing, and one block goes on each side of the post
			// at height 3; placement results are ignored, so this shape reports success.
			Direction arm = facing.m_122427_();
			LiveBuild.place(level, site.m_6630_(3).m_121945_(arm), post);
			LiveBuild.place(level, site.m_6630_(3).m_121945_(arm.m_122424_()), post);
			return true;
		}

		/** A 3x3 shaft with a ladder, with the replaceable ground cover above it cleared. */
		private static boolean pit(ServerLevel level, BlockPos site, Direction facing) {
			// Clears 3 by 3 layers down to 14 deep and stops at any block entity, Blocks.f_50752_
			// or fluid; depth > 4 means at least four full layers were cleared, so hitting one at
			// depth 5 still counts.
			for (int depth = 1; depth <= 14; depth++) {
				for (int dx = -1; dx <= 1; dx++) {
					for (int dz = -1; dz <= 1; dz++) {
						BlockPos pos = site.m_7918_(dx, -depth, dz);
						BlockState present = level.m_8055_(pos);
						if (present.m_155947_() || present.m_60713_(Blocks.f_50752_) || !present.m_60819_().m_76178_()) {
							return depth > 4;
						}
						level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
					}
				}
				BlockPos wall = site.m_7918_(0, -depth, 0).m_5484_(facing, 2);
				// wall lies just past the shaft's edge and ladderPos is the edge cell inside it;
				// the ladder is placed facing back into the shaft only when wall passes the state
				// test.
				BlockPos ladderPos = site.m_7918_(0, -depth, 0).m_121945_(facing);
				if (level.m_8055_(wall).m_60804_(level, wall)) {
					level.m_7731_(ladderPos, Blocks.f_50155_.m_49966_().m_61124_(LadderBlock.f_54337_, facing.m_122424_()),
							3);
				}
			}
			for (int dx = -1; dx <= 1; dx++) {
				for (int dz = -1; dz <= 1; dz++) {
					BlockPos pos = site.m_7918_(dx, 0, dz);
					// Clears only top-layer cells whose material passes the test, leaving harder
					// ground at the mouth intact.
					if (level.m_8055_(pos).m_60767_().m_76336_()) {
						level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
					}
				}
			}
			return true;
		}

		/** A grave with a sign naming the player, or a dead pet if there is one. */
		private static boolean grave(ServerLevel level, BlockPos site, Direction facing, ServerPlayer player, PlayerDossier dossier) {
			BlockPos plot = site;
			LiveBuild.place(level, plot, Blocks.f_50546_.m_49966_());
			LiveBuild.place(level, plot.m_121945_(facing.m_122424_()), Blocks.f_50546_.m_49966_());
			String name = player.m_36316_().getName();
			// If several pets are dead and named, the last one in the map's iteration order
			// replaces the player's name.
			for (PlayerDossier.PetRecord pet : dossier.pets.values()) {
				if (!pet.alive && !pet.name.isEmpty()) {
					name = pet.name;
				}
			}
			// The sign sits in front of the plot facing along facing, with a blank third line
			// between the name and the closing text.
			LiveBuild.sign(level, plot.m_121945_(facing), facing, List.of(
					Component.m_237115_("sign.watched.here_lies"),
					Component.m_237113_(name),
					Component.m_237119_(),
					Component.m_237115_("sign.watched.soon")));
			LiveBuild.place(level, plot.m_7494_(), Blocks.f_50070_.m_49966_());
			return true;
		}

		/**
		 * A small hut built from the block the player places most, with a doorway and a sigil inside.
		 */
		private static boolean replica(ServerLevel level, BlockPos site, Direction facing, PlayerDossier dossier, RandomSource random) {
			BlockState wall = Blocks.f_50705_.m_49966_();
			Optional<String> favourite = PlayerDossier.top(dossier.blocksPlaced);
			if (favourite.isPresent()) {
				ResourceLocation id = ResourceLocation.m_135820_(favourite.get());
				// A null id maps to Blocks.f_50016_, which the next check rejects, so the hut
				// keeps the default wall.
				Block block = id == null ? Blocks.f_50016_ : Registry.f_122824_.m_7745_(id);
				if (block != Blocks.f_50016_ && block.m_49966_().m_60838_(level, BlockPos.f_121853_) && !block.m_49966_().m_155947_()) {
					wall = block.m_49966_();
				}
			}
			for (int x = -2; x <= 2; x++) {
				for (int z = -2; z <= 2; z++) {
					for (int y = 0; y <= 3; y++) {
						boolean shell = Math.abs(x) == 2 || Math.abs(z) == 2;
						BlockPos pos = site.m_7918_(x, y, z);
						// Across the 5 by 5 footprint, walls fill the outer ring at heights 0 to 2
						// and y = 3 is a full roof, leaving the 3 by 3 interior open.
						if (y == 3 || (shell && y < 3)) {
							LiveBuild.place(level, pos, wall);
						}
					}
				}
			}
			// The two-high doorway is cut directly, bypassing LiveBuild, into the wall on the
			// facing side.
			BlockPos door = site.m_5484_(facing, 2);
			level.m_7731_(door, Blocks.f_50016_.m_49966_(), 3);
			level.m_7731_(door.m_7494_(), Blocks.f_50016_.m_49966_(), 3);
			// A floor sigil goes at the hut's centre only when stateFor accepts it; the hut counts
			// as built either way.
			BlockState anchorInside = WatcherSigilBlock.stateFor(level, site, Direction.DOWN, random.m_188503_(4), false, facing);
			if (anchorInside != null) {
				level.m_7731_(site, anchorInside, 3);
			}
			return true;
		}

		/** A ring of blocks around a centrepiece with a candle beside it. */
		private static boolean circle(ServerLevel level, BlockPos site) {
			int count = 0;
			for (int i = 0; i < 16; i++) {
				double angle = Math.PI * 2 * i / 16;
				// Sixteen points 3.5 blocks out, rounded to whole blocks and each dropped to its
				// own surface height.
				int x = (int) Math.round(site.m_123341_() + Math.cos(angle) * 3.5);
				int z = (int) Math.round(site.m_123343_() + Math.sin(angle) * 3.5);
				if (LiveBuild.place(level, LiveBuild.surface(level, x, z), Blocks.f_50079_.m_49966_())) {
					count++;
				}
			}
			LiveBuild.place(level, site, Blocks.f_50310_.m_49966_());
			BlockPos candle = site.m_122029_();
			LiveBuild.place(level, candle, Blocks.f_152524_.m_49966_());
			// The centrepiece and the block beside it are placed regardless, but success needs
			// more than half the ring, at least 9 of 16.
			return count > 8;
		}
	}

	/** Finds a random torch near the base, or null if none turned up. */
	@Nullable
	public static BlockPos anyBaseTorch(ServerLevel level, BlockPos base, RandomSource random) {
		// Samples 200 random positions as snuffBaseTorch does, without the visibility check and
		// accepting any WallTorchBlock; it can return null even when torches exist.
		for (int i = 0; i < 200; i++) {
			BlockPos pos = base.m_7918_(random.m_188503_(33) - 16, random.m_188503_(11) - 5, random.m_188503_(33) - 16);
			BlockState state = level.m_8055_(pos);
			if (state.m_60713_(Blocks.f_50081_) || state.m_60734_() instanceof WallTorchBlock) {
				return pos;
			}
		}
		return null;
	}
}
