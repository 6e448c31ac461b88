/*
 * Turns server-side game events and a once-per-second sample into counters and records on each
 * player's PlayerDossier, fetched through HorrorDirector.dossier. The event relays drop client
 * levels and non-ServerPlayer actors, then hand off to private handlers. Sleep is also passed to
 * WatcherDirector, crop breaks alert nearby HarvesterEntity instances, and a player's death resets
 * that player's Session. sample keeps the Session's position and sleep state and drives the
 * staggered scans of pets, valuables and the base. The class holds no state of its own apart from
 * the fixed VALUE table.
 */
package dev.watched.tracking;

import dev.watched.WatchedConfig;
import dev.watched.data.PlayerDossier;
import dev.watched.director.Context;
import dev.watched.director.HorrorDirector;
import dev.watched.director.Lights;
import dev.watched.director.Session;
import dev.watched.director.WatcherDirector;
import dev.watched.entity.HarvesterEntity;
import dev.watched.entity.HorrorMob;
import dev.watched.entity.ai.CreatureNetwork;
import dev.watched.entity.ai.Sight;
import dev.watched.registry.ModItems;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Gathers behavioural observations from player actions and each sample; this class
 * turns game events into dossier counters and director reactions.
 */
public final class PlayerTracker {
    private PlayerTracker() {}

    // ---- event relays (cheap dispatch) ----

    public static void onBlockBroken(Level level, Player player, BlockPos pos, BlockState state) {
        // Both casts must succeed, so breaks reported on a client level or by a non-server player
        // are ignored.
        if (level instanceof ServerLevel sl && player instanceof ServerPlayer sp) {
            onBreak(sl, sp, pos, state);
        }
    }

    public static void onUseBlock(Level level, Player player, InteractionHand hand, BlockPos pos) {
        // This is also skipped when player.m_5833_() is true, and the stack is taken from the hand
        // that triggered the use.
        if (level instanceof ServerLevel sl && player instanceof ServerPlayer sp && !player.m_5833_()) {
            onUseBlock(sl, sp, pos, player.m_21120_(hand));
        }
    }

    public static void onAttack(Player player) {
        if (!(player instanceof ServerPlayer sp)) return;
        ItemStack held = player.m_21205_();
        // A stack for which m_41619_() is true is not counted; otherwise weaponUse for the item's
        // registry id rises by one.
        if (!held.m_41619_()) PlayerDossier.bump(HorrorDirector.dossier(sp).weaponUse, key(held), 1);
    }

    /**
     * Reached both from the bed event and from sample when it sees a player start sleeping; each
     * call adds one sleep and 1.0 attention and records the bed before WatcherDirector reacts.
     */
    public static void onSleep(LivingEntity entity, BlockPos bedPos) {
        if (!(entity instanceof ServerPlayer sp)) return;
        PlayerDossier d = HorrorDirector.dossier(sp);
        d.sleeps++;
        d.attention += 1.0;
        d.recordBed(bedPos);
        WatcherDirector.onSleep(sp, d, bedPos);
    }

    /**
     * Returning false cancels the damage; every other victim or source lets it through.
     */
    public static boolean allowDamage(LivingEntity victim, DamageSource source) {
        // Stormglass Charm: lightning does no damage to its bearer.
        if (victim instanceof ServerPlayer sp && source == DamageSource.f_19306_
            && Sight.hasCharm(sp, ModItems.STORMGLASS_CHARM)) {
            return false;
        }
        return true;
    }

    /**
     * Item registry id as a string, the key shared by weaponUse and valuedItems.
     */
    private static String key(ItemStack stack) {
        return Registry.f_122827_.m_7981_(stack.m_41720_()).toString();
    }

    // ---- per-second sample for one player (called by director) ----

    public static void sample(ServerPlayer sp, PlayerDossier d, Session s, Context ctx) {
        s.prevPos = s.lastPos;
        s.lastPos = sp.m_20182_();
        boolean sleeping = sp.m_5803_();
        // Comparing with wasSleeping fires onSleep only on the sample where sleeping turns true,
        // not on every second spent asleep; with no bed position, the player's own block position
        // is used.
        if (sleeping && !s.wasSleeping) onSleep(sp, sp.m_21257_().orElse(sp.m_20183_()));
        s.wasSleeping = sleeping;

        // The first sampled position becomes the spawn point and is not overwritten here.
        if (d.spawnPoint == null) d.spawnPoint = sp.m_20183_();
        d.ticksTotal += 20;
        if (ctx.underground()) d.ticksUnderground += 20;
        if (ctx.alone()) d.ticksAlone += 20;
        if (ctx.night()) d.ticksNight += 20;
        if (ctx.inBase()) d.ticksInBase += 20;

        // sec is taken after the increment, so the first sample gives sec 1; e.g. ticksTotal 1780
        // becomes 1800, sec 90, which records a visit (overworld only), scans pets and scans
        // valuables, but skips recomputeBase because 90 % 60 = 30.
        long sec = d.ticksTotal / 20;
        if (sec % 30 == 0 && ctx.overworld()) d.recordVisit(sp.m_20183_());

        // Periodic heavy scans, staggered by second.
        if (sec % 10 == 0) scanPets(sp, d, ctx.level());
        if (sec % 45 == 0) scanValuables(sp, d);
        // At multiples of 180 every divisor (10, 30, 45, 60) matches, so all four periodic jobs
        // land in the same second.
        if (sec % 60 == 0) d.recomputeBase();
    }

    /**
     * Visits only TamableAnimal entities inside the player's box grown by 32 that pass all three
     * predicate checks, including m_21830_(sp).
     */
    private static void scanPets(ServerPlayer sp, PlayerDossier d, ServerLevel level) {
        // Periodically sample nearby tamed pets owned by this player.
        for (TamableAnimal pet : level.m_6443_(TamableAnimal.class, sp.m_20191_().m_82400_(32.0),
                t -> t.m_6084_() && t.m_21824_() && t.m_21830_(sp))) {
            // Records are keyed by the pet's m_20148_() value and created the first time it is
            // seen.
            PlayerDossier.PetRecord rec = d.pets.computeIfAbsent(pet.m_20148_(), PlayerDossier.PetRecord::new);
            // A firstSeen of 0 marks a record never sampled before, so the 5.0 attention bonus is
            // given once per pet.
            if (rec.firstSeen == 0) { rec.firstSeen = level.m_46467_(); d.attention += 5.0; }
            rec.type = Registry.f_122826_.m_7981_(pet.m_6095_()).toString();
            // Type and name are refreshed on every scan; the name is empty when m_8077_() is
            // false.
            rec.name = pet.m_8077_() ? pet.m_7770_().getString() : "";
            rec.alive = true;
            // 200 ticks matches the 10-second spacing of these scans at 20 ticks per sample
            // second.
            rec.ticksTogether += 200;
        }
    }

    /**
     * Point weight per item for scanValuables; items absent here score 0 unless their rarity
     * raises them.
     */
    private static final Map<Item, Integer> VALUE = Map.ofEntries(
            Map.entry(Items.f_42415_, 10), Map.entry(Items.f_42616_, 6),
            Map.entry(Items.f_42417_, 4), Map.entry(Items.f_42418_, 20), Map.entry(Items.f_42419_, 12),
            Map.entry(Items.f_42792_, 14), Map.entry(Items.f_42416_, 2), Map.entry(Items.f_42534_, 1),
            Map.entry(Items.f_151049_, 2), Map.entry(Items.f_42690_, 8), Map.entry(Items.f_42436_, 8),
            Map.entry(Items.f_42437_, 20), Map.entry(Items.f_42747_, 15), Map.entry(Items.f_220224_, 10),
            Map.entry(Items.f_42716_, 15), Map.entry(Items.f_42656_, 5));

    private static void scanValuables(ServerPlayer sp, PlayerDossier d) {
        // The "most valued items" rule: look at the inventory and remember the things that are
        // probably precious to this player.
        for (int i = 0; i < sp.m_150109_().m_6643_(); i++) {
            ItemStack stack = sp.m_150109_().m_8020_(i);
            if (stack.m_41619_()) continue;
            int v = VALUE.getOrDefault(stack.m_41720_(), 0);
            Rarity r = stack.m_41791_();
            // Unlisted items get weight 3 when their rarity is not COMMON and the string from
            // m_5524_() does not contain "watched".
            if (v == 0 && r != Rarity.COMMON && !stack.m_41720_().m_5524_().contains("watched")) v = 3;
            if (v > 0) {
                int prev = d.valuedItems.getOrDefault(key(stack), 0);
                // Points added are count * v / 4 in integer division, at least 1: 64 items of
                // weight 2 add 32, one item of weight 1 adds 0, raised to 1. Each slot adds
                // separately, and the total is capped at 100000 on every write.
                d.valuedItems.put(key(stack), Math.min(100_000, prev + Math.max(1, stack.m_41613_() * v / 4)));
            }
        }
    }

    // ---- block and death handlers ----

    private static void onBreak(ServerLevel level, ServerPlayer sp, BlockPos pos, BlockState state) {
        PlayerDossier d = HorrorDirector.dossier(sp);
        // Every break counts toward blocksMined under the block's registry id, crop or not.
        PlayerDossier.bump(d.blocksMined, Registry.f_122824_.m_7981_(state.m_60734_()).toString(), 1);
        // Only CropBlock breaks count as harvests, stamped with the level's m_46467_() value.
        if (state.m_60734_() instanceof CropBlock) {
            d.cropsHarvested++;
            d.recordHarvest(pos, level.m_46467_());
            // Harvesters near the field react to the harvest at once.
            for (HarvesterEntity h : CreatureNetwork.nearby(level, HarvesterEntity.class,
                    Vec3.m_82512_(pos), 32.0))
                h.onHarvestNearby(sp);
        }
    }

    /**
     * A use on a block whose block entity is a BaseContainerBlockEntity records storage whatever
     * is held.
     */
    private static void onUseBlock(ServerLevel level, ServerPlayer sp, BlockPos pos, ItemStack held) {
        BlockState state = level.m_8055_(pos);
        PlayerDossier d = HorrorDirector.dossier(sp);
        if (level.m_7702_(pos) instanceof BaseContainerBlockEntity) d.recordStorage(pos);
        boolean flame = held.m_150930_(Items.f_42409_) || held.m_150930_(Items.f_42613_);
        // A campfire light counts only when one of the two igniting items is held, the state's
        // CampfireBlock.f_51227_ property is false and the block is not Blocks.f_50684_.
        if (flame && state.m_60734_() instanceof CampfireBlock
            && !state.m_61143_(CampfireBlock.f_51227_) && !state.m_60713_(Blocks.f_50684_)) {
            d.campfiresLit++;
            // Lights are recorded with the dimension id string, position and game time.
            d.recordLight(level.m_46472_().m_135782_().toString(), pos, level.m_46467_());
        }
    }

    /** Records a placed block and counts it when it is a warm light. */
    public static void onPlaced(ServerPlayer sp, BlockPos pos, BlockState state) {
        ServerLevel level = sp.m_9236_();
        PlayerDossier d = HorrorDirector.dossier(sp);
        PlayerDossier.bump(d.blocksPlaced, Registry.f_122824_.m_7981_(state.m_60734_()).toString(), 1);
        d.recordPlacement(pos);
        // A placed block counts as a light only when Lights.isSnuffable accepts it and m_60791_()
        // is at least 10.
        boolean candidate = Lights.isSnuffable(state, false) && state.m_60791_() >= 10;
        if (candidate) {
            // Any candidate that is not a campfire is counted as a torch.
            if (state.m_60734_() instanceof CampfireBlock) d.campfiresLit++; else d.torchesPlaced++;
            d.recordLight(level.m_46472_().m_135782_().toString(), pos, level.m_46467_());
        }
    }

    public static void onDeath(LivingEntity victim, DamageSource source) {
        if (victim instanceof ServerPlayer sp) {
            PlayerDossier d = HorrorDirector.dossier(sp);
            d.deaths++;
            Session s = HorrorDirector.session(sp);
            // After a death, put hunting on cooldown, reset tension and start a quiet period.
            s.huntCooldownUntil = sp.f_19853_.m_46467_() + 2400;
            s.tension = 0;
            s.breathe(sp.f_19853_.m_46467_(), Math.max(2400L, WatchedConfig.get().quietTicks()));
            // A creature's "victories" rises only when the killing entity is a HorrorMob.
            if (source.m_7639_() instanceof HorrorMob m) d.creatureAdd(m.creatureId(), "victories", 1);
        } else if (source.m_7639_() instanceof ServerPlayer killer
            && !(victim instanceof HorrorMob)) {
            // A player killing a HorrorMob adds no kill; other kills by a ServerPlayer add one
            // under the victim's entity type id.
            PlayerDossier kd = HorrorDirector.dossier(killer);
            PlayerDossier.bump(kd.kills, Registry.f_122826_.m_7981_(victim.m_6095_()).toString(), 1);
        }
    }

}
