package dev.watched.client.fx;

import dev.watched.WatchedConfig;
import dev.watched.entity.ApparitionEntity;

import java.io.File;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Screenshot;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * When the player takes a screenshot while haunting is armed, an apparition
 * may be spawned in view a short distance ahead. The screenshot is deferred
 * a couple of frames so the apparition is part of what gets saved, and the
 * apparition is removed right after the capture.
 */
public final class ScreenshotHaunter {
    private ScreenshotHaunter() {}

    private static boolean bypass; // re-entrancy guard for the deferred capture
    /**
     * -1 means no capture is pending.
     */
    private static int pendingTicks = -1;
    @Nullable private static ApparitionEntity phantom;
    private static long cooldownUntil;
    @Nullable private static File target;

    /**
     * Called when a screenshot is about to be taken. Returns true when the
     * capture is being intercepted (deferred until the phantom has arrived).
     */
    public static boolean intercept(Minecraft mc, File file) {
        // This refuses while a capture is pending, and also for the deferred capture itself while
        // bypass is set, so that capture goes through.
        if (bypass || pendingTicks >= 0) return false;
        if (!ClientHorror.screenshotArmed) return false;
        if (!WatchedConfig.get().screenshotHaunting) return false;
        if (ClientHorror.now() < cooldownUntil) return false;
        if (mc.f_91073_ == null || mc.f_91074_ == null) return false;

        // The chance is 20% at stage 3, 35% at stage 4, and 50% at any other stage.
        float chance = switch (ClientHorror.stage) {
            case 4 -> 0.35f;
            case 3 -> 0.2f;
            default -> 0.5f;
        };
        RandomSource random = mc.f_91073_.m_213780_();
        if (random.m_188501_() >= chance) return false;

        Vec3 spot = findSpot(mc.f_91073_, mc.f_91074_, random);
        if (spot == null) return false;

        phantom = ClientHorror.spawnApparition(mc.f_91073_, mc.f_91074_, spot, ApparitionEntity.WATCHER, 8, random.m_188499_());
        phantom.steadfast = true;

        // tick() counts 2, 1 and then 0, so the capture runs on the third call. This gives the
        // apparition time to be on screen.
        pendingTicks = 2;
        target = file;
        // No further interception happens for 9600 units of ClientHorror.now() after one succeeds.
        cooldownUntil = ClientHorror.now() + 9600;
        return true;
    }

    public static void tick(Minecraft mc) {
        if (pendingTicks < 0) return;
        // The post-decrement leaves pendingTicks at -1 even if the capture throws.
        if (pendingTicks-- == 0) {
            bypass = true;
            try {
                if (target != null) {
                    Screenshot.m_92295_(mc.f_91069_, target.getName(), mc.m_91385_(), message -> {});
                }
            } finally {
                bypass = false;
                target = null;
            }
            if (phantom != null) {
                ClientHorror.removeApparition(phantom);
                phantom = null;
            }
            pendingTicks = -1;
        }
    }

    /** Saved-file message, clickable like vanilla's, opening the file. */
    public static Component savedMessage(File file) {
        Component name = Component.m_237113_(file.getName()).m_130940_(ChatFormatting.UNDERLINE)
                .m_130938_(style -> style
                        .m_131142_(new ClickEvent(ClickEvent.Action.OPEN_FILE, file.getAbsolutePath())));
        return Component.m_237110_("screenshot.success", name);
    }

    @Nullable
    private static Vec3 findSpot(ClientLevel level, LocalPlayer player, RandomSource random) {
        Vec3 eye = player.m_146892_();
        // There are up to 24 tries. Each picks a yaw within 28 degrees either side of the player's
        // yaw and a distance of 22 to 52 blocks.
        for (int attempt = 0; attempt < 24; attempt++) {
            float yaw = player.m_146908_() + (random.m_188501_() * 2 - 1) * 28;
            float rad = yaw * 0.017453292f;
            double dist = 22 + random.m_188500_() * 30;
            // Using -sin for x and +cos for z follows the game's yaw convention, which places the
            // spot in front of the player.
            double x = player.m_20185_() - Mth.m_14031_(rad) * dist;
            double z = player.m_20189_() + Mth.m_14089_(rad) * dist;

            // scan down the column for the first spot with room to stand
            BlockPos column = new BlockPos(x, player.m_20186_() + 12, z);
            // The scan runs from 12 blocks above the player to 17 below. A spot needs two air
            // blocks over a face that is sturdy upward.
            for (int dy = 0; dy < 30; dy++) {
                BlockPos feet = column.m_6625_(dy);
                if (!level.m_8055_(feet).m_60795_()) continue;
                if (!level.m_8055_(feet.m_7494_()).m_60795_()) continue;
                if (!level.m_8055_(feet.m_7495_()).m_60783_(level, feet.m_7495_(), Direction.UP)) continue;

                // the figure's head must be in clear view of the player
                Vec3 head = new Vec3(feet.m_123341_() + 0.5, feet.m_123342_() + 2.6, feet.m_123343_() + 0.5);
                HitResult hit = level.m_45547_(new ClipContext(eye, head,
                        ClipContext.Block.VISUAL, ClipContext.Fluid.NONE, player));
                if (hit.m_6662_() == HitResult.Type.MISS) {
                    return new Vec3(feet.m_123341_() + 0.5, feet.m_123342_(), feet.m_123343_() + 0.5);
                }
                // Only the first standable height in a column is tried. If it is hidden, the next
                // attempt picks a new column.
                break;
            }
        }
        return null;
    }
}
