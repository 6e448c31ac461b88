package dev.watched.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import dev.watched.entity.DrownedKingEntity;
import dev.watched.entity.HarvesterEntity;
import dev.watched.entity.HollowEntity;
import dev.watched.entity.WatcherEntity;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Drowned;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.TieredItem;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Material;
import net.minecraftforge.common.TierSortingRegistry;
import net.minecraftforge.common.ToolAction;
import net.minecraftforge.common.ToolActions;

/**
 * The Saint's Tools — four relics, one family.
 *
 * <ul>
 *   <li>{@link Relic#HARVEST_SICKLE}: reaps crops in a 3x3 (right-click) and bites the Harvester.</li>
 *   <li>{@link Relic#ASHEN_CLEAVER}: chops like an axe, disables shields, sets its victims alight and hits Hollows harder.</li>
 *   <li>{@link Relic#TIDEBREAKER}: stronger in water or rain and against the drowned.</li>
 *   <li>{@link Relic#WATCHERBANE}: harms Watchers three times over, and slows them besides.</li>
 * </ul>
 */
public class RelicWeaponItem extends TieredItem {

    public enum Relic { HARVEST_SICKLE, ASHEN_CLEAVER, TIDEBREAKER, WATCHERBANE }

    private final Relic relic;
    private final Multimap<Attribute, AttributeModifier> modifiers;

    public RelicWeaponItem(Relic relic, Tier tier, float attackDamage, float attackSpeed, Item.Properties props) {
        super(tier, props);
        this.relic = relic;
        // Attack damage is the relic's own value plus the tier's bonus. A relic given 3 on a tier
        // adding 2 carries +5. Both modifiers apply only in the main hand.
        this.modifiers = ImmutableMultimap.<Attribute, AttributeModifier>builder()
                .put(Attributes.f_22281_, new AttributeModifier(f_41374_,
                        "Weapon modifier", attackDamage + tier.m_6631_(), AttributeModifier.Operation.ADDITION))
                .put(Attributes.f_22283_, new AttributeModifier(f_41375_,
                        "Weapon modifier", attackSpeed, AttributeModifier.Operation.ADDITION))
                .build();
    }

    public Relic relic() { return relic; }

    private boolean isAxe() { return relic == Relic.ASHEN_CLEAVER; }

    /** Extra damage this relic deals on top of the base hit, depending on victim and attacker. */
    public float bonusDamage(Entity victim, float baseDamage, @Nullable Entity attacker) {
        return switch (relic) {
            // The sickle doubles up against the Harvester.
            case HARVEST_SICKLE  -> victim instanceof HarvesterEntity ? baseDamage : 0;
            // The cleaver hits one-and-a-half times harder against Hollows.
            case ASHEN_CLEAVER   -> victim instanceof HollowEntity ? baseDamage * 0.5F : 0;
            // Stronger when wet, and against the drowned.
            case TIDEBREAKER     -> {
                // The Tidebreaker bonus is flat and ignores baseDamage. A wet attacker striking a
                // drowned gets +7. With no attacker only the victim's +3 can apply.
                float bonus = 0;
                if (attacker != null && attacker.m_20070_()) bonus += 4;
                if (victim instanceof DrownedKingEntity || victim instanceof Drowned) bonus += 3;
                yield bonus;
            }
            // Watcherbane is the specialist: twice the base again against Watchers.
            case WATCHERBANE     -> victim instanceof WatcherEntity ? baseDamage * 2.0F : 0;
        };
    }

    @Override
    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) {
        return slot == EquipmentSlot.MAINHAND ? modifiers : super.m_7167_(slot);
    }

    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        // The switch is a statement, so relics without a case fall to the empty default.
        switch (relic) {
            case ASHEN_CLEAVER -> { // every blow sets the victim alight
                target.m_20254_(4);
            }
            case WATCHERBANE -> { // every blow slows it hard, for a moment
                if (target instanceof WatcherEntity) {
                    target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 30, 4));
                }
            }
            default -> { }
        }
        // Hitting costs the cleaver 2 durability and the others 1. Breaking blocks below is the
        // reverse.
        stack.m_41622_(isAxe() ? 2 : 1, attacker, e -> e.m_21166_(EquipmentSlot.MAINHAND));
        return true;
    }

    @Override
    public boolean m_6813_(ItemStack stack, Level level, BlockState state, BlockPos pos, LivingEntity entity) {
        // Only the server charges durability, and only for blocks where m_60800_ is nonzero.
        if (!level.f_46443_ && state.m_60800_(level, pos) != 0.0F) {
            stack.m_41622_(isAxe() ? 1 : 2, entity, e -> e.m_21166_(EquipmentSlot.MAINHAND));
        }
        return true;
    }

    /** Like a sword, only the cleaver may break blocks in creative. */
    @Override
    public boolean m_6777_(BlockState state, Level level, BlockPos pos, Player player) {
        // In creative, only the cleaver breaks blocks. Every relic breaks blocks in other modes.
        return isAxe() || !player.m_7500_();
    }

    @Override
    public float m_8102_(ItemStack stack, BlockState state) {
        // The cleaver cuts tagged blocks at its tier's speed and all else at 1.0.
        if (isAxe()) return state.m_204336_(BlockTags.f_144280_) ? m_43314_().m_6624_() : 1.0F;
        // Other relics: one block cuts fast, a few soft materials a touch faster.
        if (state.m_60713_(Blocks.f_50033_)) return 15.0F;
        Material m = state.m_60767_();
        return (m == Material.f_76300_ || m == Material.f_76302_
                || m == Material.f_76285_ || state.m_204336_(BlockTags.f_13035_)) ? 1.5F : 1.0F;
    }

    /** Which blocks this relic is the correct tool for when it comes to drops. */
    @Override
    public boolean m_8096_(BlockState state) {
        // The cleaver needs both the tag and a sufficient tier. The other relics are correct only
        // for the single block above.
        if (isAxe()) return state.m_204336_(BlockTags.f_144280_) && TierSortingRegistry.isCorrectTierForDrops(m_43314_(), state);
        return state.m_60713_(Blocks.f_50033_);
    }

    @Override
    public boolean canPerformAction(ItemStack stack, ToolAction action) {
        // Tool actions follow the axe set for the cleaver and the sword set for the rest.
        return (isAxe() ? ToolActions.DEFAULT_AXE_ACTIONS
                : ToolActions.DEFAULT_SWORD_ACTIONS).contains(action);
    }

    @Override
    public boolean canDisableShield(ItemStack weapon, ItemStack shield, LivingEntity defender, LivingEntity attacker) {
        return isAxe();
    }

    @Override
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        // Only a player holding the relic in the selected slot counts. No side check is made, so
        // this runs wherever the tick is called.
        if (!(entity instanceof Player player) || !selected) return;
        // The effect lasts 60 ticks and is renewed every 40, so the 20-tick overlap keeps it
        // steady.
        if (relic == Relic.TIDEBREAKER && player.m_20069_() && player.f_19797_ % 40 == 0) {
            // Held in water: a short, quiet effect, renewed every two seconds.
            player.m_7292_(new MobEffectInstance(
                    MobEffects.f_19593_, 60, 0, true, false, true));
        }
    }

    /** The sickle: right-click reaps a 3x3 of ripe crops, all at once. */
    @Override
    public InteractionResult m_6225_(UseOnContext ctx) {
        if (relic != Relic.HARVEST_SICKLE) return super.m_6225_(ctx);
        Level level = ctx.m_43725_();
        BlockPos center = ctx.m_8083_();
        // The clicked block itself must be a crop. Otherwise this passes, even if crops surround
        // it.
        if (!(level.m_8055_(center).m_60734_() instanceof CropBlock)) {
            return InteractionResult.PASS;
        }
        if (level instanceof ServerLevel sl) {
            int reaped = 0;
            // The area is a 3x3 on the clicked block's layer only.
            for (BlockPos p : BlockPos.m_121940_(center.m_7918_(-1, 0, -1), center.m_7918_(1, 0, 1))) {
                BlockState st = sl.m_8055_(p);
                // Crops for which m_52307_ is false are left as they are.
                if (st.m_60734_() instanceof CropBlock crop
                        && crop.m_52307_(st)) {
                    // The player passed here may be null, since the context can lack one.
                    Block.m_49881_(st, sl, p, null,
                            ctx.m_43723_(), ctx.m_43722_());
                    // The crop is reset to its 0 state rather than removed, so the plot stays
                    // planted.
                    sl.m_7731_(p, crop.m_52289_(0), 3);
                    reaped++;
                }
            }
            // The sound and the single point of durability come once per use, however many of the
            // nine were reaped, and never when none were.
            if (reaped > 0) {
                sl.m_5594_(null, center, SoundEvents.f_11838_, SoundSource.BLOCKS, 1.0F, 1.0F);
                Player p = ctx.m_43723_();
                // With no player, no durability is charged.
                if (p != null) ctx.m_43722_().m_41622_(1, p, x -> x.m_21190_(ctx.m_43724_()));
            }
        }
        // Both sides return from here, but only the server reaps.
        return InteractionResult.m_19078_(level.f_46443_);
    }
}
