/*
 * Checks the static rules in Sight and Vantages against small block layouts in the shared world.
 * Each test works at its own x (0, 40, 80, 120, 160, 240), so the blocks it places stay clear of
 * the others. setUp provides the player and a zombie that is only positioned, never ticked. Every
 * Vantages.find call takes the one RANDOM, seeded with 1.
 */
package dev.watched.entity.ai;

import static dev.watched.TestWorld.*;
import static org.junit.jupiter.api.Assertions.*;

import dev.watched.registry.ModItems;

import java.nio.file.Path;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The rules the creatures see and place themselves by: Sight's gaze, light and carry checks, and Vantages. */
class SightTest {
    /**
     * Shared states for building test layouts and clearing them again.
     */
    static final BlockState DIRT = Blocks.f_50493_.m_49966_(), AIR = Blocks.f_50016_.m_49966_();
    static final RandomSource RANDOM = RandomSource.m_216335_(1);

    @BeforeAll
    static void begin(@TempDir Path dir) throws Exception {
        start(dir, "{\"enabled\": false}");
    }

    @AfterAll
    static void stop() {
        game.stop();
    }

    /** The player at (x, 64, 0.5) facing +Z, and a zombie (not ticked) `ahead` blocks in front. */
    static Zombie setUp(long time, int x, double ahead) {
        fresh(time, x, 0);
        Zombie z = EntityType.f_20501_.m_20615_(level);
        // Placed at the centre of the block column `ahead` blocks along +Z, at z 0.5 + ahead.
        z.m_6027_(x + 0.5, 64, 0.5 + ahead);
        return z;
    }

    @Test
    void lookingNeedsTheConeAndAClearLineAndStaringATighterCone() {
        Zombie z = setUp(1000, 0, 20);
        // Facing straight at a zombie 20 ahead, both the look and the stare hold.
        assertTrue(Sight.isLookingAt(player, z, Sight.VIEW_CONE));
        assertTrue(Sight.isStaringAt(player, z));
        // After m_146922_(25) the VIEW_CONE still admits the zombie but the stare does not. After
        // m_146922_(90) neither does, so the staring cone is the tighter one.
        player.m_146922_(25);
        assertTrue(Sight.isLookingAt(player, z, Sight.VIEW_CONE));
        assertFalse(Sight.isStaringAt(player, z));
        player.m_146922_(90);
        assertFalse(Sight.isLookingAt(player, z, Sight.VIEW_CONE));
        player.m_146922_(0);
        // A dirt wall at z 10, across x -2..2 and up to y 68, blocks the line while the zombie
        // stays in the cone. The wall is cleared afterwards to restore the spot.
        fill(-2, 64, 10, 2, 68, 10, DIRT);
        assertFalse(Sight.isLookingAt(player, z, Sight.VIEW_CONE));
        fill(-2, 64, 10, 2, 68, 10, AIR);
    }

    @Test
    void inTheDarkOnlyNightVisionOrAHeldLightUpCloseMakesACreatureOut() {
        // At 14000 with a dirt roof at y 67 over the area, a zombie 5 ahead cannot be made out.
        Zombie z = setUp(14000, 40, 5);
        fill(36, 67, -2, 44, 67, 12, DIRT);
        assertFalse(Sight.canMakeOut(player, z, Sight.VIEW_CONE));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19611_, 100, 0));
        assertTrue(Sight.canMakeOut(player, z, Sight.VIEW_CONE));
        player.m_21195_(MobEffects.f_19611_);
        // A held light makes it out at 5 blocks but not once it moves to z 10.5. The block set at
        // 41 66 10, beside the zombie, makes it out again.
        player.m_21008_(InteractionHand.OFF_HAND, new ItemStack(Items.f_42000_));
        assertTrue(Sight.canMakeOut(player, z, Sight.VIEW_CONE));
        z.m_6027_(40.5, 64, 10.5);
        assertFalse(Sight.canMakeOut(player, z, Sight.VIEW_CONE));
        level.m_7731_(new BlockPos(41, 66, 10), Blocks.f_50681_.m_49966_(), 3);
        assertTrue(Sight.canMakeOut(player, z, Sight.VIEW_CONE));
    }

    @Test
    void soulLightsHideAHolderOnlyWhenNoWarmLightIsHeld() {
        setUp(1000, 0, 5);
        assertFalse(Sight.holdsLight(player) || Sight.holdsSoulLightOnly(player));
        // A soul light in the main hand counts both as a light and as soul light only. Adding a
        // warm light in the off hand ends the soul-only case.
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42053_));
        assertTrue(Sight.holdsLight(player) && Sight.holdsSoulLightOnly(player));
        player.m_21008_(InteractionHand.OFF_HAND, new ItemStack(Items.f_42778_));
        assertFalse(Sight.holdsSoulLightOnly(player));
    }

    @Test
    void undergroundMeansRoofedAndLowAndCharmsAndMasksAreFoundWhereCarried() {
        setUp(1000, 80, 5);
        // Open ground, with no roof, is not underground.
        assertFalse(Sight.isUnderground(level, player));
        // a roofed house on the ground: a doorway, then a glass window, let the sky light in; walled up it is dark
        fill(76, 64, -4, 84, 68, 4, DIRT);
        // Hollows out x 77..83, y 64..67, z -3..3, leaving the dirt at y 68 as the roof, and cuts
        // a two-high doorway in the z 4 wall.
        fill(77, 64, -3, 83, 67, 3, AIR);
        fill(80, 64, 4, 80, 65, 4, AIR);
        assertFalse(Sight.isUnderground(level, player));
        fill(80, 64, 4, 80, 65, 4, DIRT);
        // The doorway is closed and one glass block is set in the x 84 wall. Only when that glass
        // is also dirt does the room count as underground.
        fill(84, 65, 0, 84, 65, 0, Blocks.GLASS.m_49966_());
        assertFalse(Sight.isUnderground(level, player));
        fill(84, 65, 0, 84, 65, 0, DIRT);
        assertTrue(Sight.isUnderground(level, player));
        // Slot 30 is in the main inventory, outside the hotbar and hands, so a charm counts
        // wherever it is carried.
        player.m_150109_().m_6836_(30, new ItemStack(ModItems.STORMGLASS_CHARM));
        assertTrue(Sight.hasCharm(player, ModItems.STORMGLASS_CHARM));
        player.m_150109_().m_6836_(30, ItemStack.f_41583_);
        assertFalse(Sight.hasCharm(player, ModItems.STORMGLASS_CHARM));
        // Held in the hand, the mask does not count; only the HEAD slot does. That slot is emptied
        // again at the end.
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.BURLAP_MASK));
        assertFalse(Sight.wearsBurlapMask(player));
        player.m_8061_(EquipmentSlot.HEAD, new ItemStack(ModItems.BURLAP_MASK));
        assertTrue(Sight.wearsBurlapMask(player));
        player.m_8061_(EquipmentSlot.HEAD, ItemStack.f_41583_);
    }

    @Test
    void standableNeedsASturdyDryFloorAndHeadroom() {
        setUp(1000, 120, 5);
        BlockPos feet = new BlockPos(124, 64, 0);
        assertTrue(Vantages.standable(level, feet, 3));
        // Dirt two above the feet fails a height of 3 but passes 2, so the last argument counts
        // clear blocks from the feet up.
        level.m_7731_(feet.m_6630_(2), DIRT, 3);
        assertFalse(Vantages.standable(level, feet, 3));
        assertTrue(Vantages.standable(level, feet, 2));
        level.m_7731_(feet.m_6630_(2), AIR, 3);
        // With the block below the feet replaced and the headroom clear again, the spot is
        // refused. A spot raised three blocks, with nothing under it, is refused too.
        level.m_7731_(feet.m_7495_(), Blocks.f_49991_.m_49966_(), 3);
        assertFalse(Vantages.standable(level, feet, 3));
        assertFalse(Vantages.standable(level, feet.m_6630_(3), 3));
    }

    @Test
    void openGroundIsFoundInTheBandInViewAndBehindIsBehind() {
        setUp(1000, 160, 5);
        Vec3 eye = player.m_146892_();
        Vantages.Vantage open = Vantages.find(level, player, Vantages.Kind.OPEN_GROUND, 20, 30, RANDOM).orElseThrow();
        double d = Math.hypot(open.pos().f_82479_ - eye.f_82479_, open.pos().f_82481_ - eye.f_82481_);
        // The band is 20..30. The horizontal distance from the eye is checked with a one-block
        // margin on each side.
        assertTrue(d > 19 && d < 31, "distance " + d);
        // The line from the eye must be clear to a point 2.8 above the chosen spot.
        assertTrue(Sight.clearLine(level, eye, open.pos().m_82520_(0, 2.8, 0), player));
        // RIDGE finds nothing at this spot.
        assertTrue(Vantages.find(level, player, Vantages.Kind.RIDGE, 20, 30, RANDOM).isEmpty());
        Vantages.Vantage behind = Vantages.find(level, player, Vantages.Kind.BEHIND, 10, 18, RANDOM).orElseThrow();
        // BEHIND, in 10..18, lies more than 5 blocks toward lower z than the player, who faces +Z.
        assertTrue(behind.pos().f_82481_ < player.m_20189_() - 5);
    }

    @Test
    void aTunnelVantageNeedsADarkRoofedPassage() {
        setUp(1000, 240, 5);
        // With no roof, TUNNEL finds nothing. A dirt roof at y 67 over a 61 by 61 area around the
        // player gives a TUNNEL spot that is standable with 3 of headroom.
        assertEquals(Optional.empty(), Vantages.find(level, player, Vantages.Kind.TUNNEL, 10, 20, RANDOM));
        fill(210, 67, -30, 270, 67, 30, DIRT);
        Vantages.Vantage tunnel = Vantages.find(level, player, Vantages.Kind.TUNNEL, 10, 20, RANDOM).orElseThrow();
        assertTrue(Vantages.standable(level, new BlockPos(tunnel.pos()), 3));
    }
}
