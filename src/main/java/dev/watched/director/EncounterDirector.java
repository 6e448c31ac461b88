/*
 * Decides when a typed horror encounter starts for a player and spawns it. evaluate passes through
 * a chain of gates: configured frequency, a still-living tracked encounter, other directors'
 * activity, the session's quiet window and next-encounter tick, and a per-day cap kept in the
 * dossier's director tag. It then builds a weighted candidate list from the player's stage and
 * surroundings, rolls one id and hands it to spawn. Each spawn branch searches for a fitting spot
 * and returns null when none fits, which makes evaluate retry sooner. On success the session
 * stores the entity's id, the next encounter tick and a per-type cooldown that candidates reads
 * back.
 */
package dev.watched.director;

import dev.watched.WatchedConfig;
import dev.watched.data.PlayerDossier;
import dev.watched.data.WatchedState;
import dev.watched.entity.AshenHunterEntity;
import dev.watched.entity.DrownedKingEntity;
import dev.watched.entity.HarvesterEntity;
import dev.watched.entity.HollowEntity;
import dev.watched.entity.HorrorMob;
import dev.watched.entity.LostChildEntity;
import dev.watched.entity.MannequinEntity;
import dev.watched.entity.MimicEntity;
import dev.watched.entity.SmilingThingEntity;
import dev.watched.entity.ai.Sight;
import dev.watched.entity.ai.Vantages;
import dev.watched.registry.ModEntities;
import dev.watched.registry.ModItems;
import dev.watched.util.Nbt;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** Picks and spawns the major typed encounters. */
public final class EncounterDirector {
	private EncounterDirector() {}

	/**
	 * Weights are relative: with smiling_thing at 12 and hollow at 6, the first is picked two
	 * times in three.
	 */
	private record Candidate(String id, int weight) {}

	/**
	 * Meant to be called repeatedly. The blocked and empty-list paths push nextEncounterTick 600
	 * ticks ahead, and a failed spawn pushes it 400 ticks ahead. The other early returns change no
	 * timers.
	 */
	public static void evaluate(ServerPlayer player, PlayerDossier dossier, Session session, Context ctx) {
		WatchedConfig cfg = WatchedConfig.get();
		double freq = cfg.encounterFrequency;
		// Zero or below turns encounters off, and this also keeps the divisions by freq further
		// down from dividing by zero or flipping sign.
		if (freq <= 0) return;
		ServerLevel level = ctx.level();
		// While the tracked entity can still be found alive, nothing new starts. Once it is gone,
		// the id is cleared and a quiet beat begins, which the quiet check below then honours.
		if (session.encounterId != null) {
			Entity existing = level.m_8791_(session.encounterId);
			if (existing != null && existing.m_6084_()) return;
			session.encounterId = null;
			// beat after an encounter ends
			session.breathe(ctx.now(), cfg.quietTicks());
		}
		if (AggressorDirector.active(level, session) != null) return;
		if (ctx.now() < session.nextEncounterTick || session.quiet(ctx.now())) return;
		// a straggler arrives before anything else can start
		if (WitnessVisit.maybeVisit(player, dossier, session, ctx)) return;
		// Before the first full watched day, only a storm lets an encounter through.
		if (ctx.daysWatched() < 1 && !ctx.storm()) return;
		// one pressure source at a time
		if (WatcherDirector.active(level, session) != null || CreatureNetwork.pressing(level, player) >= 2) {
			session.nextEncounterTick = ctx.now() + 600;
			return;
		}
		CompoundTag director = dossier.creature("director");
		// A missing key reads as -1, so the first check for any other day zeroes the count and
		// stamps the day.
		if (Nbt.getLong(director, "encounter_day", -1) != ctx.day()) {
			director.m_128356_("encounter_day", ctx.day());
			director.m_128405_("encounters_today", 0);
		}
		// The per-day cap counts only encounters that spawned successfully, since the counter is
		// raised only after spawn succeeds.
		if (Nbt.getInt(director, "encounters_today", 0) >= cfg.maxEncountersPerDay) return;
		List<Candidate> candidates = candidates(player, dossier, session, ctx);
		if (candidates.isEmpty()) {
			session.nextEncounterTick = ctx.now() + 600;
			return;
		}
		RandomSource random = level.m_213780_();
		// Weighted roll: for weights 12, 6 and 2 the total is 20, and a roll of 15 leaves 3 after
		// the first weight, then -3 after the second, so hollow is chosen. All weights are
		// positive and the roll is below the sum, so the loop always breaks before the
		// last-candidate default matters.
		int total = candidates.stream().mapToInt(Candidate::weight).sum();
		int roll = random.m_188503_(total);
		Candidate chosen = candidates.get(candidates.size() - 1);
		for (Candidate candidate : candidates) {
			roll -= candidate.weight;
			if (roll < 0) { chosen = candidate; break; }
		}
		HorrorMob spawned = spawn(chosen.id, player, dossier, session, ctx);
		if (spawned != null) {
			session.encounterId = spawned.m_20148_();
			director.m_128405_("encounters_today", Nbt.getInt(director, "encounters_today", 0) + 1);
			// 12-20 minutes before the next one, scaled by frequency
			double minutes = (12 + random.m_188500_() * 8) / freq;
			session.nextEncounterTick = ctx.now() + (long) (minutes * 1200);
			// 1.5 to 3 days at 24000 ticks a day, so at freq 1 a draw of 0 gives 36000 ticks.
			long typeCooldown = (long) ((1.5 + random.m_188500_() * 1.5) * 24000 / freq);
			// The smiling thing's daily limit comes from lastStormEncounterDay, so its type
			// cooldown is only 6000 ticks.
			if (chosen.id.equals("smiling_thing")) {
				session.lastStormEncounterDay = ctx.day(); // one storm encounter a day
				typeCooldown = 6000;
			}
			// mimic_home and mannequin_home rest under the key of mimic and mannequin.
			session.cooldown("encounter_" + chosen.id.replace("_home", ""), ctx.now(), typeCooldown);
		} else {
			// A failed placement retries sooner than a blocked one and leaves the daily count and
			// cooldowns untouched.
			session.nextEncounterTick = ctx.now() + 400;
		}
	}

	/** Forces a specific encounter by id. */
	public static boolean force(ServerPlayer player, PlayerDossier dossier, Session session, Context ctx, String id) {
		// unmaker, witness and aggressor go to their own directors and do not set encounterId.
		// Other ids go straight to spawn, skipping every gate, cap and cooldown in evaluate, and
		// an id spawn does not know returns false.
		if (id.equals("unmaker"))
			return DoomsdayDirector.begin(player, dossier, session, ctx);
		if (id.equals("witness")) return WitnessVisit.arrive(player, ctx);
		if (id.equals("aggressor")) return AggressorDirector.begin(player, ctx);
		HorrorMob spawned = spawn(id, player, dossier, session, ctx);
		if (spawned != null) { session.encounterId = spawned.m_20148_(); return true; }
		return false;
	}

	/**
	 * The storm candidate is tested before the stage gate, so it can appear at stages 0 and 1. All
	 * others need stage 2, and several need stage 3. The cooldown keys read here are the ones
	 * evaluate sets.
	 */
	private static List<Candidate> candidates(ServerPlayer player, PlayerDossier dossier, Session session, Context ctx) {
		List<Candidate> list = new ArrayList<>();
		int stage = dossier.stage;
		long now = ctx.now();
		// storm encounter: at most once a day, at any stage
		if (ctx.storm() && ctx.skyVisible() && session.lastStormEncounterDay != ctx.day()
				&& !session.onCooldown("encounter_smiling_thing", now))
			list.add(new Candidate("smiling_thing", Sight.hasCharm(player, ModItems.GRINNING_IDOL) ? 40 : 12));
		if (stage < 2) return list;
		// Evening is night or a time of day past 11500 in the 24000-tick cycle, so a time of 35800
		// gives 11800 and counts.
		boolean evening = ctx.night() || ctx.level().m_46468_() % 24000L > 11500L;
		// The harvest must be under 2400 ticks old, and the player must still stand near one of
		// the recent harvest spots.
		if (evening && now - dossier.lastHarvestTime < 2400L
				&& !session.onCooldown("encounter_harvester", now) && nearHarvest(player, dossier))
			list.add(new Candidate("harvester", 10));
		if (ctx.underground() && ctx.blockLight() <= 11 && !session.onCooldown("encounter_hollow", now))
			list.add(new Candidate("hollow", 6));
		// the child stays away while calmed
		long childCalm = dossier.creatureLong("lost_child", "calm_until");
		// calm_until is compared with the day number, so the child returns on the day the calm
		// runs out.
		if (ctx.night() && ctx.skyVisible() && !ctx.inBase() && ctx.alone() && childCalm <= ctx.day()
				&& !Sight.hasCharm(player, ModItems.CHILDS_RIBBON)
				&& !session.onCooldown("encounter_lost_child", now))
			list.add(new Candidate("lost_child", 5));
		if (ctx.underground() && !session.onCooldown("encounter_mimic", now))
			list.add(new Candidate("mimic", 2));
		// a mimic stalking from home: 1 resident max, only once storage is known
		if (stage >= 3 && dossier.baseCenter != null && ctx.baseDistance() > 64
				&& !dossier.storage.isEmpty() && !session.onCooldown("encounter_mimic", now)
				&& CreatureNetwork.residents(ctx.level(), dossier.baseCenter, MimicEntity.class) < 1)
			list.add(new Candidate("mimic_home", 2));
		// home stalkers: at most 2 residents, while the player is away
		if (stage >= 3 && dossier.baseCenter != null && ctx.baseDistance() > 64
				&& !session.onCooldown("encounter_mannequin", now)
				&& CreatureNetwork.residents(ctx.level(), dossier.baseCenter, MannequinEntity.class) < 2)
			list.add(new Candidate("mannequin_home", 3));
		if (stage >= 3 && ctx.underground() && ctx.blockLight() < 6 && !session.onCooldown("encounter_mannequin", now))
			list.add(new Candidate("mannequin", 1));
		// The trail is computed here and again in spawn, so the light marks need to still qualify
		// at spawn time.
		if (stage >= 3 && ctx.night() && !session.onCooldown("encounter_ashen_hunter", now)
				&& trail(player, dossier, ctx).size() >= 4)
			list.add(new Candidate("ashen_hunter", 6));
		// the king surfaces at most once every 20 days, and never with others of its kind abroad
		if (stage >= 3 && ctx.night() && ctx.ocean() && (ctx.inWater() || ctx.onBoat())
				&& !session.onCooldown("encounter_drowned_king", now) && kingMayRise(ctx))
			list.add(new Candidate("drowned_king", 8));
		return list;
	}

	/**
	 * Distances are squared, so 1024 means within 32 blocks of a recorded harvest.
	 */
	private static boolean nearHarvest(ServerPlayer player, PlayerDossier dossier) {
		for (BlockPos pos : dossier.recentHarvests)
			if (pos.m_123331_(player.m_20183_()) < 1024) return true;
		return false;
	}

	/** The king rises at most once every 20 days, and never while another king is abroad. */
	private static boolean kingMayRise(Context ctx) {
		CompoundTag world = WatchedState.get(ctx.level().m_7654_()).world;
		// A world with no recorded defeat reads -100, which passes the 20-day test from day -80
		// onward.
		long defeated = Nbt.getLong(world, "king_defeated_day", -100);
		return ctx.day() - defeated >= 20 && !CreatureNetwork.anyKing(ctx.level());
	}

	/** Recent player-placed lights in this dimension, near the player and away from base. */
	private static List<BlockPos> trail(ServerPlayer player, PlayerDossier dossier, Context ctx) {
		// Marks store their dimension as a string, so the level's key is turned into the same form
		// for comparison.
		String dim = ctx.level().m_46472_().m_135782_().toString();
		List<BlockPos> lights = new ArrayList<>();
		for (PlayerDossier.LightMark mark : dossier.lightTrail) {
			if (!mark.dimension().equals(dim)) continue;
			// Squared distances: keep lights within 128 blocks of the player but at least 40
			// blocks from base.
			if (mark.pos().m_123331_(player.m_20183_()) > 16384) continue;
			if (dossier.baseCenter != null && mark.pos().m_123331_(dossier.baseCenter) < 1600) continue;
			// 72000 ticks is three days, so older lights drop out of the trail.
			if (ctx.now() - mark.time() > 72000L) continue;
			lights.add(mark.pos());
		}
		return lights;
	}

	/**
	 * Builds the mob at pos facing yaw, but does not add it to the level; callers finish
	 * configuring it and add it themselves. Returns null when the type produces no entity. The
	 * spawn setup runs as an EVENT spawn with the difficulty at pos.
	 */
	@Nullable
	private static <T extends HorrorMob> T create(EntityType<T> type, ServerLevel level, Vec3 pos, float yaw) {
		T mob = type.m_20615_(level);
		if (mob == null) return null;
		// Position, head and body all take the same yaw so the mob faces its target from its first
		// tick.
		mob.m_7678_(pos.f_82479_, pos.f_82480_, pos.f_82481_, yaw, 0);
		mob.m_5616_(yaw);
		mob.m_5618_(yaw);
		mob.m_6518_(level, level.m_6436_(new BlockPos(pos)),
				MobSpawnType.EVENT, null, null);
		return mob;
	}

	/**
	 * atan2 of the z and x offsets converted to degrees, minus 90 to match the game's yaw, where 0
	 * faces +z. A target due +x gives 0 - 90 = -90.
	 */
	private static float yawToward(Vec3 from, Vec3 to) {
		return (float) (Mth.m_14136_(to.f_82481_ - from.f_82481_, to.f_82479_ - from.f_82479_) * 57.2957763671875) - 90f;
	}

	/**
	 * Every branch returns null before adding the entity when its search fails, so a null result
	 * leaves nothing in the level. A non-null result has already been added. An unmatched id falls
	 * through to null.
	 */
	@Nullable
	private static HorrorMob spawn(String id, ServerPlayer player, PlayerDossier dossier, Session session, Context ctx) {
		ServerLevel level = ctx.level();
		RandomSource random = level.m_213780_();
		switch (id) {
			case "smiling_thing" -> {
				Optional<Vantages.Vantage> spot = Vantages.find(level, player, Vantages.Kind.OPEN_GROUND, 24, 40, random);
				if (spot.isEmpty()) return null;
				SmilingThingEntity thing = create(ModEntities.SMILING_THING, level, spot.get().pos(),
						yawToward(spot.get().pos(), player.m_20182_()));
				if (thing == null) return null;
				thing.setup(player);
				level.m_7967_(thing);
				return thing;
			}
			case "harvester" -> {
				BlockPos crop = findCrop(level, player, dossier, random);
				if (crop == null) return null;
				Vec3 pos = Vec3.m_82539_(crop);
				HarvesterEntity harvester = create(ModEntities.HARVESTER, level, pos,
						yawToward(pos, player.m_20182_()));
				if (harvester == null) return null;
				harvester.haunt(player, true, 7200);
				harvester.plant(yawToward(pos, player.m_20182_()));
				level.m_7967_(harvester);
				return harvester;
			}
			case "hollow" -> {
				Optional<Vantages.Vantage> spot = Vantages.find(level, player, Vantages.Kind.TUNNEL, 18, 30, random);
				// When no tunnel vantage fits, a closer spot behind the player is tried.
				if (spot.isEmpty()) spot = Vantages.find(level, player, Vantages.Kind.BEHIND, 14, 24, random);
				if (spot.isEmpty()) return null;
				// The light is read one block above the spot, and anything brighter than 4 aborts
				// the spawn.
				if (level.m_45517_(LightLayer.BLOCK, new BlockPos(spot.get().pos()).m_7494_()) > 4)
					return null; // Hollows stand where torches are thin
				HollowEntity hollow = create(ModEntities.HOLLOW, level, spot.get().pos(),
						yawToward(spot.get().pos(), player.m_20182_()));
				if (hollow == null) return null;
				hollow.haunt(player, true, 4800);
				level.m_7967_(hollow);
				return hollow;
			}
			case "lost_child" -> {
				Optional<Vantages.Vantage> spot = Vantages.find(level, player, Vantages.Kind.OPEN_GROUND, 18, 26, random);
				if (spot.isEmpty()) return null;
				LostChildEntity child = create(ModEntities.LOST_CHILD, level, spot.get().pos(),
						random.m_188501_() * 360f);
				if (child == null) return null;
				child.haunt(player, true, 6000);
				child.chooseDestination(level, player);
				level.m_7967_(child);
				return child;
			}
			case "mimic" -> {
				BlockPos spot = darkNook(level, player, random);
				if (spot == null) return null;
				MimicEntity mimic = create(ModEntities.MIMIC, level, Vec3.m_82539_(spot), 0f);
				if (mimic == null) return null;
				mimic.haunt(player, true, 24000);
				// Faces the horizontal direction nearest the yaw toward the player.
				mimic.settle(spot, Direction.m_122364_(yawToward(Vec3.m_82512_(spot), player.m_20182_())));
				mimic.learnLure(player);
				level.m_7967_(mimic);
				return mimic;
			}
			case "mimic_home" -> {
				// the mimic settles beside a known container and stays there
				for (BlockPos container : dossier.storage) {
					if (!level.m_46749_(container)) continue;
					for (Direction face : Direction.Plane.HORIZONTAL) {
						BlockPos spot = container.m_121945_(face);
						if (!Vantages.standable(level, spot, 1)) continue;
						MimicEntity mimic = create(ModEntities.MIMIC, level, Vec3.m_82539_(spot), 0f);
						// A failed create ends the search instead of trying another side.
						if (mimic == null) return null;
						mimic.m_21530_();
						mimic.haunt(player, false, -1);
						mimic.settle(spot, face);
						mimic.learnLure(player);
						level.m_7967_(mimic);
						return mimic;
					}
				}
				return null;
			}
			case "mannequin_home" -> {
				if (dossier.baseCenter == null || !level.m_46749_(dossier.baseCenter)) return null;
				Optional<Vantages.Vantage> spot = Vantages.insideBase(level, dossier.baseCenter,
						player.m_20183_(), random);
				if (spot.isEmpty()) return null;
				MannequinEntity mannequin = create(ModEntities.MANNEQUIN, level, spot.get().pos(),
						random.m_188501_() * 360f);
				if (mannequin == null) return null;
				mannequin.m_21530_();
				mannequin.haunt(player, false, -1);
				// Picks a pose index from 0 up to POSES minus 1.
				mannequin.setStandingPose(random.m_188503_(MannequinEntity.POSES));
				level.m_7967_(mannequin);
				return mannequin;
			}
			case "mannequin" -> {
				Optional<Vantages.Vantage> spot = Vantages.find(level, player, Vantages.Kind.TUNNEL, 16, 28, random);
				if (spot.isEmpty()) return null;
				MannequinEntity mannequin = create(ModEntities.MANNEQUIN, level, spot.get().pos(),
						yawToward(spot.get().pos(), player.m_20182_()));
				if (mannequin == null) return null;
				mannequin.haunt(player, true, 7200);
				mannequin.setMode(MannequinEntity.STALKING);
				level.m_7967_(mannequin);
				return mannequin;
			}
			case "ashen_hunter" -> {
				List<BlockPos> trail = trail(player, dossier, ctx);
				if (trail.isEmpty()) return null;
				// start from a light well away from the player if there is one
				BlockPos start = trail.stream()
						.filter(pos -> pos.m_123331_(player.m_20183_()) > 1600)
						.findFirst().orElse(trail.get(0));
				BlockPos feet = null;
				// Scans a 7x7x7 cube around the start light for the first standable spot whose
				// head height the player cannot see.
				for (BlockPos pos : BlockPos.m_121940_(start.m_7918_(-3, -3, -3), start.m_7918_(3, 3, 3))) {
					if (!Vantages.standable(level, pos, 3)) continue;
					if (Sight.isVisibleFrom(player, Vec3.m_82512_(pos).m_82520_(0, 1, 0))) continue;
					// The box iterator reuses one mutable position, so the hit is copied before
					// the loop ends.
					feet = pos.m_7949_();
					break;
				}
				if (feet == null) return null;
				AshenHunterEntity hunter = create(ModEntities.ASHEN_HUNTER, level, Vec3.m_82539_(feet),
						random.m_188501_() * 360f);
				if (hunter == null) return null;
				List<BlockPos> ordered = new ArrayList<>(trail);
				// Negated distances sort farthest first, so the hunter's trail runs from the far
				// lights toward the player.
				ordered.sort(Comparator.comparingDouble(p -> -p.m_123331_(player.m_20183_())));
				hunter.setupTrail(player, ordered);
				level.m_7967_(hunter);
				return hunter;
			}
			case "drowned_king" -> {
				Vec3 spot = deepWater(level, player, random);
				if (spot == null) return null;
				DrownedKingEntity king = create(ModEntities.DROWNED_KING, level, spot,
						yawToward(spot, player.m_20182_()));
				if (king == null) return null;
				king.rise(player);
				level.m_7967_(king);
				return king;
			}
		}
		return null;
	}

	/** A crop near a recent harvest for the harvester to stand in. */
	@Nullable
	private static BlockPos findCrop(ServerLevel level, ServerPlayer player, PlayerDossier dossier, RandomSource random) {
		// Only harvests within 40 blocks are scanned, each through a 25x5x25 box. Crops are kept
		// when they lie between 10 and 24 blocks from the player and are unseen at one and a half
		// blocks up.
		List<BlockPos> candidates = new ArrayList<>();
		for (BlockPos harvest : dossier.recentHarvests) {
			if (harvest.m_123331_(player.m_20183_()) > 1600) continue;
			for (BlockPos pos : BlockPos.m_121940_(harvest.m_7918_(-12, -2, -12), harvest.m_7918_(12, 2, 12))) {
				if (!(level.m_8055_(pos).m_60734_() instanceof CropBlock)) continue;
				double dist = pos.m_123331_(player.m_20183_());
				if (dist <= 100 || dist >= 576) continue; // never at point-blank, never too far off
				if (Sight.isVisibleFrom(player, Vec3.m_82512_(pos).m_82520_(0, 1.5, 0))) continue;
				candidates.add(pos.m_7949_());
			}
			// The cap is checked only after a whole harvest box is scanned, so the list can end
			// well past 20.
			if (candidates.size() > 20) break;
		}
		// The fallback uses a smaller 21x5x21 box, only needs more than 12 blocks of distance, and
		// skips both the harvest-distance and visibility checks.
		if (candidates.isEmpty()) {
			// fall back to any field nearby
			for (BlockPos harvest : dossier.recentHarvests)
				for (BlockPos pos : BlockPos.m_121940_(harvest.m_7918_(-10, -2, -10), harvest.m_7918_(10, 2, 10)))
					if (level.m_8055_(pos).m_60734_() instanceof CropBlock
							&& pos.m_123331_(player.m_20183_()) > 144)
						candidates.add(pos.m_7949_());
		}
		return candidates.isEmpty() ? null : candidates.get(random.m_188503_(candidates.size()));
	}

	/** A dark corner for the mimic, enclosed and out of sight. */
	@Nullable
	private static BlockPos darkNook(ServerLevel level, ServerPlayer player, RandomSource random) {
		// Makes up to 60 random tries within 16 blocks horizontally and 4 vertically. A spot needs
		// to be at least 10 blocks away, standable, lit at 3 or less, unseen, and walled on at
		// least two horizontal sides.
		for (int i = 0; i < 60; i++) {
			BlockPos pos = player.m_20183_().m_7918_(random.m_188503_(33) - 16,
					random.m_188503_(9) - 4, random.m_188503_(33) - 16);
			if (pos.m_123331_(player.m_20183_()) < 100) continue;
			if (!Vantages.standable(level, pos, 1)) continue;
			if (level.m_45517_(LightLayer.BLOCK, pos) > 3) continue;
			if (Sight.isVisibleFrom(player, Vec3.m_82512_(pos))) continue;
			int walls = 0;
			for (Direction dir : Direction.Plane.HORIZONTAL)
				if (level.m_8055_(pos.m_121945_(dir)).m_60804_(level, pos.m_121945_(dir))) walls++;
			if (walls >= 2) return pos;
		}
		return null;
	}

	/** Deep open water for a rising king. */
	@Nullable
	private static Vec3 deepWater(ServerLevel level, ServerPlayer player, RandomSource random) {
		// Makes up to 24 tries on a ring 16 to 26 blocks out. A column needs at least 12 blocks
		// between its ocean floor and the level's surface height, and the tagged fluid just above
		// the floor; the king is placed there.
		for (int i = 0; i < 24; i++) {
			double angle = random.m_188500_() * Math.PI * 2;
			double dist = 16 + random.m_188500_() * 10;
			int x = Mth.m_14107_(player.m_20185_() + Math.cos(angle) * dist);
			int z = Mth.m_14107_(player.m_20189_() + Math.sin(angle) * dist);
			int floor = level.m_6924_(Heightmap.Types.OCEAN_FLOOR, x, z);
			int surface = level.m_5736_();
			if (surface - floor < 12) continue;
			if (level.m_6425_(new BlockPos(x, floor + 1, z)).m_205070_(FluidTags.f_13131_))
				return new Vec3(x + 0.5, floor + 1, z + 0.5);
		}
		return null;
	}

	/** Counts of the horror creatures currently abroad. */
	public static final class CreatureNetwork {
		private CreatureNetwork() {}

		/** Whether any drowned king is alive in this level. */
		public static boolean anyKing(ServerLevel level) {
			// Walks every entity in the level, so the cost grows with the entity count.
			for (Entity entity : level.m_8583_())
				if (entity instanceof DrownedKingEntity && entity.m_6084_()) return true;
			return false;
		}

		/** How many horror entities are currently hunting this player. */
		public static int pressing(ServerLevel level, ServerPlayer player) {
			// Counts living horror mobs within 64 blocks of the player's bounding box whose
			// haunted id is this player's.
			return level.m_6443_(HorrorMob.class,
					player.m_20191_().m_82400_(64),
					mob -> mob.m_6084_() && player.m_20148_().equals(mob.hauntedId())).size();
		}

		/** Living creatures of the given kind within 48 blocks of the nest. */
		public static int residents(ServerLevel level, BlockPos nest, Class<? extends HorrorMob> kind) {
			// An unloaded nest counts as zero residents. mannequin_home then returns null anyway,
			// since it checks the same loading.
			if (!level.m_46749_(nest)) return 0;
			return level.m_6443_(kind,
					new AABB(nest).m_82400_(48), Entity::m_6084_).size();
		}
	}
}
