/*
 * A villager-like trader mob whose right-click shows a greeting instead of the trade screen, so
 * trading starts only when something calls openTrades. The fixed trade list is built through the
 * two offer helpers, and openTrades may add a single structure map the first time it runs. Each
 * server tick restocks multi-use offers once per game day and counts down an optional despawn
 * delay that pauses while a trade is open. The restock day, the map flag and the delay are written
 * to and read back from the entity's saved tag, so all three survive a reload.
 */
package dev.watched.entity;

import dev.watched.Watched;
import dev.watched.lore.WitnessTalk;
import dev.watched.registry.ModItems;
import dev.watched.util.Nbt;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.AvoidEntityGoal;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.InteractGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.LookAtTradingPlayerGoal;
import net.minecraft.world.entity.ai.goal.MoveTowardsRestrictionGoal;
import net.minecraft.world.entity.ai.goal.PanicGoal;
import net.minecraft.world.entity.ai.goal.TradeWithPlayerGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.MapItem;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.saveddata.maps.MapDecoration;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;

/**
 * Witness — a wandering trader mob.
 *
 * It wanders like a villager and sells charms, lore pages and, once, a map to a
 * forgotten structure. Right-clicking it greets the player instead of opening trades.
 */
public class WitnessEntity extends AbstractVillager {

    /** Structures a Witness's forgotten map can point to. */
    private static final TagKey<Structure> MAPPED = TagKey.m_203882_(Registry.f_235725_,
            Watched.id("on_forgotten_maps"));

    /** Game day the trades last restocked. */
    private long restockDay = -1;

    /** Ticks left before this Witness is removed; zero means it stays. */
    private int despawnDelay;

    /** Has it already offered its one map. */
    private boolean mapOffered;

    public WitnessEntity(EntityType<? extends WitnessEntity> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22279_, 0.50)
                .m_22268_(Attributes.f_22277_, 48.0);
    }

    @Override
    protected void m_8099_() {
        // Lower priority numbers win when goals compete, so floating comes first, the priority-1
        // trading, fleeing and panic goals come next, and strolling and idle looking at 8 to 10
        // run only when nothing above them does.
        f_21345_.m_25352_(0, new FloatGoal(this));
        f_21345_.m_25352_(1, new TradeWithPlayerGoal(this));
        // Keeps away from horrors and zombies.
        f_21345_.m_25352_(1, new AvoidEntityGoal<>(this, HorrorMob.class, 12.0F, 0.5D, 0.6D));
        // Zombies are avoided within a smaller 8-block radius than horrors, at an even speed in
        // both ranges.
        f_21345_.m_25352_(1, new AvoidEntityGoal<>(this, Zombie.class, 8.0F, 0.5D, 0.5D));
        f_21345_.m_25352_(1, new PanicGoal(this, 0.55D));
        f_21345_.m_25352_(1, new LookAtTradingPlayerGoal(this));
        f_21345_.m_25352_(4, new MoveTowardsRestrictionGoal(this, 0.35D));
        f_21345_.m_25352_(8, new WaterAvoidingRandomStrollGoal(this, 0.30D));
        f_21345_.m_25352_(9, new InteractGoal(this, Player.class, 3.0F, 1.0F));
        f_21345_.m_25352_(10, new LookAtPlayerGoal(this, Mob.class, 8.0F));
    }

    /**
     * Returning null means breeding never produces a child.
     */
    @Override @Nullable
    public AgeableMob m_142606_(ServerLevel level, AgeableMob partner) {
        return null;
    }

    public boolean m_7826_() {
        return false;
    }

    // ── Trading ─────────────────────────────────────────────────────────────────

    @Override
    public InteractionResult m_6071_(Player player, InteractionHand hand) {
        // A held spawn egg or the other listed item skips the greeting and falls through to the
        // parent handler, as do the cases where a trade is already open.
        ItemStack held = player.m_21120_(hand);
        if (m_6084_() && !m_35306_() && !m_6162_()
                && !held.m_150930_(ModItems.WITNESS_SPAWN_EGG) && !held.m_150930_(Items.f_42656_)) {
            // Greeting only on the server and for the main hand makes it fire once per click,
            // while SUCCESS is still returned on both sides and for both hands so the interaction
            // is consumed.
            if (player instanceof ServerPlayer serverPlayer && hand == InteractionHand.MAIN_HAND) {
                m_21563_().m_148051_(player);
                WitnessTalk.greet(serverPlayer, this);
            }
            return InteractionResult.SUCCESS;
        }
        return super.m_6071_(player, hand);
    }

    /**
     * Nothing opens when there are no offers or a trade is already in progress.
     */
    public void openTrades(ServerPlayer player) {
        if (m_6616_().isEmpty() || m_35306_()) return;

        // The flag is set before the search, so a failed search is not retried and no Witness ever
        // gets a second map offer; the flag is saved with the entity.
        if (!mapOffered && f_19853_ instanceof ServerLevel server) {
            mapOffered = true;
            ItemStack map = forgottenMap(server);
            if (!map.m_41619_()) {
                // One map only, for emeralds and a blank map.
                m_6616_().add(new MerchantOffer(new ItemStack(Items.f_42616_, 9),
                        new ItemStack(Items.f_42522_), map, 1, 0, 0.05F));
            }
        }
        // The player is registered with the merchant before the screen opens, which shows this
        // Witness's name and a fixed level of 1.
        m_7189_(player);
        m_45301_(player, m_5446_(), 1);
    }

    /**
     * Sets how many ticks until this Witness is removed; it won't vanish while trading.
     */
    public void setDespawnDelay(int ticks) {
        // Zero or less disables removal, because the tick only counts down while the value is
        // positive.
        this.despawnDelay = ticks;
    }

    @Override
    protected void m_7604_() {
        // Offers are only built on the server; on the client this leaves the list untouched.
        if (!(f_19853_ instanceof ServerLevel)) return;
        MerchantOffers offers = m_6616_();

        // Everyday practical goods — straightforward, fair by the standards of the dark.
        offers.add(offer(Items.f_42616_, 12, null, 0, ModItems.WARD_CHARM, 2));
        // Arguments read as cost item and count, optional second cost and count, result and
        // maximum uses: here 10 emeralds plus one item buy the ribbon, at most twice per restock.
        offers.add(offer(Items.f_42616_, 10, Items.f_41870_, 1, ModItems.CHILDS_RIBBON, 2));
        offers.add(offer(Items.f_42616_, 6, Items.f_42749_, 3, ModItems.IRON_NAIL_CHARM, 3));
        offers.add(offer(Items.f_42616_, 14, Items.f_41904_, 1, ModItems.STORMGLASS_CHARM, 2));
        offers.add(offer(Items.f_42616_, 4, Items.f_42499_, 1, ModItems.RITUAL_CHALK, 4));
        offers.add(offer(Items.f_42616_, 8, Items.f_42500_, 2, ModItems.BONE_CHIME, 2));
        offers.add(offer(Items.f_42616_, 5, Items.f_42401_, 2, ModItems.TATTERED_DOLL, 2));

        offers.add(offer(Items.f_42616_, 7, Items.f_42516_, 1, ModItems.RESEARCH_NOTES, 3));
        // Lore pages, and emeralds for what the horrors leave behind.
        offers.add(offer(Items.f_42616_, 2, null, 0, ModItems.TORN_PAGE, 6));
        // These trades run the other way: the player hands over horror drops and the result is an
        // emerald stack, which needs the ItemStack overload to give more than one.
        offers.add(offer(ModItems.HOLLOW_FRAGMENT, 2, null, 0,
                new ItemStack(Items.f_42616_, 3), 8));
        offers.add(offer(ModItems.PORCELAIN_SHARD, 4, null, 0,
                new ItemStack(Items.f_42616_, 2), 8));
        offers.add(offer(ModItems.ABYSSAL_PEARL, 1, null, 0,
                new ItemStack(Items.f_42616_, 6), 4));
        offers.add(offer(ModItems.ASH_PILE, 8, null, 0,
                new ItemStack(Items.f_42616_, 1), 8));
        // A single Watcherbane, for a blank page and twenty emeralds.
        offers.add(offer(ModItems.BLANK_PAGE, 1, Items.f_42616_, 20,
                new ItemStack(ModItems.WATCHERBANE), 1));
    }

    /**
     * Wraps the result in a one-item stack and defers to the stack overload.
     */
    private static MerchantOffer offer(ItemLike cost, int costCount,
                                       @Nullable ItemLike extra, int extraCount,
                                       ItemLike result, int uses) {
        return offer(cost, costCount, extra, extraCount, new ItemStack(result), uses);
    }

    /**
     * A null second cost becomes the empty stack, and every offer gets zero experience and a price
     * multiplier of 0.05.
     */
    private static MerchantOffer offer(ItemLike cost, int costCount,
                                       @Nullable ItemLike extra, int extraCount,
                                       ItemStack result, int uses) {
        ItemStack second = extra == null ? ItemStack.f_41583_ : new ItemStack(extra, extraCount);
        return new MerchantOffer(new ItemStack(cost, costCount), second, result, uses, 0, 0.05F);
    }

    /**
     * A map, marked, to the nearest mapped structure. Returns empty if none is
     * found within the search radius.
     */
    private ItemStack forgottenMap(ServerLevel level) {
        // A null result means nothing in the structure tag was found within the search, and the
        // empty stack tells openTrades to add no offer.
        BlockPos target = level.m_215011_(MAPPED, m_20183_(), 60, true);
        if (target == null) return ItemStack.f_41583_;
        // The map is centred on the target's x and z at scale 2, and the next call fills in its
        // contents before the marker is added.
        ItemStack map = MapItem.m_42886_(level, target.m_123341_(), target.m_123343_(), (byte) 2, true, true);
        MapItem.m_42850_(level, map);
        // The marker is a red X labelled "+" placed at the structure's position.
        MapItemSavedData.m_77925_(map, target, "+", MapDecoration.Type.RED_X);
        map.m_41714_(Component.m_237115_("item.watched.forgotten_map")
                .m_130938_(s -> s.m_131155_(false)));
        return map;
    }

    @Override
    protected void m_8058_(MerchantOffer offer) {
        // No trade experience.
    }

    @Override
    public void m_8107_() {
        super.m_8107_();
        if (f_19853_ instanceof ServerLevel server) {
            // Restock once per in-game day.
            long day = server.m_46468_() / 24000L;
            if (day != restockDay) {
                restockDay = day;
                // Offers that haven't been built yet are skipped, and the one-use offers (the map,
                // the single Watcherbane) stay sold.
                if (f_35261_ != null) f_35261_.forEach(o -> { if (o.m_45373_() > 1) o.m_45372_(); });
            }

            // A temporary Witness fades once its delay runs out, unless it is mid-trade.
            if (despawnDelay > 0 && !m_35306_() && --despawnDelay == 0) {
                // The pre-decrement means a delay of 1 removes the Witness on its next non-trading
                // tick, and ticks spent trading are not counted because the condition stops before
                // the decrement.
                m_146870_();
            }
        }
    }

    // ── Sound: a mild, tired thing ──────────────────────────────────────────────

    @Override
    public float m_6100_() {
        // The random float lies in [0, 1), so the pitch varies between about 0.68 and 0.76.
        return 0.72F + (f_19796_.m_188501_() - 0.5F) * 0.08F;
    }

    @Override @Nullable
    protected SoundEvent m_7515_() {
        // A different ambient sound plays while a trade is open.
        return m_35306_() ? SoundEvents.f_12508_ : SoundEvents.f_12503_;
    }

    @Override @Nullable
    protected SoundEvent m_7975_(DamageSource source) {
        return SoundEvents.f_12506_;
    }

    @Override @Nullable
    protected SoundEvent m_5592_() {
        return SoundEvents.f_12505_;
    }

    @Override @Nullable
    protected SoundEvent m_6068_(boolean addItem) {
        return addItem ? SoundEvents.f_12509_ : SoundEvents.f_12507_;
    }

    @Override
    public SoundEvent m_7596_() {
        return SoundEvents.f_12509_;
    }

    @Override
    public boolean m_6785_(double distanceToClosestPlayer) {
        // Distance to players never causes removal here; timed removal comes from the despawn
        // delay in the tick.
        return false;
    }

    // ── NBT ─────────────────────────────────────────────────────────────────────

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // The key names must match the ones read back in the load method below.
        tag.m_128356_("restock_day", restockDay);
        tag.m_128379_("map_offered", mapOffered);
        tag.m_128405_("despawn_delay", despawnDelay);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // The fallbacks match the field initializers (-1, false, 0), so a tag without these keys
        // restocks on the first tick, can still offer its map and never despawns.
        restockDay = Nbt.getLong(tag, "restock_day", -1L);
        mapOffered = Nbt.getBoolean(tag, "map_offered", false);
        despawnDelay = Nbt.getInt(tag, "despawn_delay", 0);
    }
}
