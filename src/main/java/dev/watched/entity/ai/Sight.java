package dev.watched.entity.ai;

import dev.watched.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Line-of-sight and light checks: who can see what, and what players carry
 * that lights them up.
 */
public final class Sight {

    /** Cosine of the view cone; about 57° either side of a direct gaze. */
    public static final double VIEW_CONE = 0.55D;

    private Sight() {
    }

    /** True when nothing solid blocks a straight line between the two points. */
    public static boolean clearLine(Level level, Vec3 from, Vec3 to, Entity viewer) {
        // Squared distances avoid a square root. Anything beyond 300 blocks is never raytraced and
        // counts as blocked.
        if (from.m_82557_(to) > 300.0 * 300.0) return false;
        HitResult hit = level.m_45547_(new ClipContext(from, to,
                ClipContext.Block.VISUAL, ClipContext.Fluid.NONE, viewer));
        // Fluids are ignored, so water doesn't block. Any hit other than MISS, even an edge,
        // counts as blocked.
        return hit.m_6662_() == HitResult.Type.MISS;
    }

    /** How directly {@code viewer} looks at {@code point}, 1.0 == dead center. */
    public static double gazeDot(Player viewer, Vec3 point) {
        // Both vectors are normalised, so the result is a cosine from -1 to 1.
        Vec3 look = viewer.m_20252_(1.0F).m_82541_();
        Vec3 toThing = point.m_82546_(viewer.m_146892_()).m_82541_();
        return look.m_82526_(toThing);
    }

    /** Direct line of sight to anywhere on {@code target}'s silhouette. */
    public static boolean isLookingAt(Player viewer, Entity target, double userCone) {
        if (viewer.f_19853_ != target.f_19853_ || viewer.m_5833_()) return false;
        Vec3 eye = viewer.m_146892_();
        double h = target.m_20206_();
        // Top, middle and bottom points at 90%, 50% and 10% of height; any one in the cone with a
        // clear line is enough.
        Vec3[] points = {
                new Vec3(target.m_20185_(), target.m_20186_() + h * 0.9, target.m_20189_()),
                new Vec3(target.m_20185_(), target.m_20186_() + h * 0.5, target.m_20189_()),
                new Vec3(target.m_20185_(), target.m_20186_() + h * 0.1, target.m_20189_()),
        };
        for (Vec3 p : points) {
            if (gazeDot(viewer, p) >= userCone && clearLine(viewer.f_19853_, eye, p, viewer)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A tight, distance-scaled cone: up close the gaze may stray a little, far
     * away it has to be nearly dead on.
     */
    public static boolean isStaringAt(Player viewer, Entity target) {
        double dist = viewer.m_20270_(target);
        // The cone never goes below 0.965. At a distance of 4 the formula gives 0.775, so 0.965
        // wins; at 30 it gives 0.97, and at 90 it gives 0.99. The floor stops applying at about
        // 25.7 blocks.
        double cone = Math.max(0.965, 1.0 - 0.9 / Math.max(dist, 1.0));
        return isLookingAt(viewer, target, cone);
    }

    /** True when {@code point} is inside the player's view cone and not blocked. */
    public static boolean isVisibleFrom(Player viewer, Vec3 point) {
        return gazeDot(viewer, point) >= VIEW_CONE
                && clearLine(viewer.f_19853_, viewer.m_146892_(), point, viewer);
    }

    /**
     * Whether {@code viewer} can actually make {@code target} out: it must be in
     * view and either lit, seen with night vision, or close to a held light.
     */
    public static boolean canMakeOut(Player viewer, Entity target, double userCone) {
        if (!isLookingAt(viewer, target, userCone)) return false;
        Level level = target.f_19853_;
        BlockPos eyes = new BlockPos(target.m_20185_(), target.m_20188_(), target.m_20189_());
        // Light is read at the target's eye block; a level of 4 or more counts as lit.
        int light = level.m_46803_(eyes);
        if (light > 3) return true;
        if (viewer.m_21023_(MobEffects.f_19611_)) return true;
        // A held light only reveals things at close range.
        return viewer.m_20270_(target) < 6.0 && holdsLight(viewer);
    }

    public static boolean holdsLight(Player player) {
        return isLightItem(player.m_21120_(InteractionHand.MAIN_HAND))
                || isLightItem(player.m_21120_(InteractionHand.OFF_HAND));
    }

    /** True when the player holds a light and every held light is soul fire. */
    public static boolean holdsSoulLightOnly(Player player) {
        ItemStack main = player.m_21120_(InteractionHand.MAIN_HAND);
        ItemStack off = player.m_21120_(InteractionHand.OFF_HAND);
        boolean anyLight = isLightItem(main) || isLightItem(off);
        // Main hand soul light with an empty off hand gives true. A soul light plus any other
        // light gives false, and no light at all gives false.
        boolean anyWarm = isLightItem(main) && !isSoulLight(main) || isLightItem(off) && !isSoulLight(off);
        return anyLight && !anyWarm;
    }

    /** Held items that count as a light source. */
    public static boolean isLightItem(ItemStack stack) {
        return stack.m_150930_(Items.f_42000_) || stack.m_150930_(Items.f_42053_)
                || stack.m_150930_(Items.f_42000_) || stack.m_150930_(Items.f_42778_)
                || stack.m_150930_(Items.f_42779_) || stack.m_150930_(Items.f_42054_)
                || stack.m_150930_(Items.f_42251_) || stack.m_150930_(Items.f_42055_)
                || stack.m_150930_(Items.f_42783_) || stack.m_150930_(Items.f_42781_)
                || stack.m_150930_(Items.f_42782_) || stack.m_150930_(Items.f_42448_)
                || stack.m_150930_(Items.f_151079_) || stack.m_150930_(Items.f_151056_);
    }

    /** Soul-fire light items. */
    public static boolean isSoulLight(ItemStack stack) {
        // Every item listed here must also pass isLightItem, or holdsSoulLightOnly won't count it
        // as a light.
        return stack.m_150930_(Items.f_42053_) || stack.m_150930_(Items.f_42779_) || stack.m_150930_(Items.f_42782_);
    }

    /** Can any non-spectator player within {@code range} see {@code target}? */
    public static boolean seenByAnyone(ServerLevel level, Entity target, double range, double userCone, boolean needsLight) {
        for (ServerPlayer p : level.m_6907_()) {
            // Spectators are skipped, and range is compared squared. The first player who sees the
            // target ends the loop.
            if (p.m_5833_() || p.m_20280_(target) > range * range) continue;
            boolean seen = needsLight
                    ? canMakeOut(p, target, userCone)
                    : isLookingAt(p, target, userCone);
            if (seen) return true;
        }
        return false;
    }

    /** Underground: no open sky above, little sky light, and not far above sea level. */
    public static boolean isUnderground(ServerLevel level, Player player) {
        BlockPos p = player.m_20183_();
        // All three must hold: no open sky above the block over the player, sky light below 4, and
        // a y below m_5736_() + 8.
        return !level.m_45527_(p.m_7494_())
                && level.m_45517_(LightLayer.SKY, p) < 4
                && p.m_123342_() < level.m_5736_() + 8;
    }

    /** Is this charm anywhere in the player's inventory. */
    public static boolean hasCharm(Player player, Item charm) {
        // Checks every slot by index, so a charm in any slot counts.
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            if (player.m_150109_().m_8020_(i).m_150930_(charm)) return true;
        }
        return false;
    }

    public static boolean wearsBurlapMask(Player player) {
        // Only the head slot counts; a mask carried anywhere else does not.
        return player.m_6844_(EquipmentSlot.HEAD)
                .m_150930_(ModItems.BURLAP_MASK);
    }
}
