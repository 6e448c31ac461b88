/*
 * Draws the full-screen horror overlay each GUI frame from the shared ClientHorror state. render
 * first picks a vignette strength from several sources. It then draws translucent fills, the
 * vignette, static, a screamer face, the taken sequence and a whisper line in that order, each
 * over the last. The taken sequence ends the frame early, so whispers never show while it runs.
 * Every textured draw goes through blit, which applies a per-draw alpha.
 */
package dev.watched.client.fx;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import dev.watched.Watched;
import dev.watched.WatchedConfig;
import dev.watched.registry.ModEffects;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiComponent;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FastColor;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;

/**
 * Draws the horror state onto the screen: dread vignette, static,
 * screamer flashes, the doom and fury hazes, the "taken" sequence
 * and fading whispers.
 */
public final class HorrorHud implements IGuiOverlay {
    private static final ResourceLocation VIGNETTE = Watched.id("textures/misc/dread_vignette.png");
    private static final ResourceLocation STATIC = Watched.id("textures/misc/static.png");
    private static final ResourceLocation[] FACES = {
            Watched.id("textures/misc/face_0.png"),
            Watched.id("textures/misc/face_1.png"),
            Watched.id("textures/misc/face_2.png")
    };

    /**
     * Fresh values each frame make the static offsets and the taken face's sideways shake flicker.
     */
    private final RandomSource random = RandomSource.m_216327_();

    @Override
    public void render(ForgeGui gui, PoseStack pose, float partialTick, int w, int h) {
        Minecraft mc = Minecraft.m_91087_();
        // Nothing is drawn without a player, or while that options flag is set.
        if (mc.f_91074_ == null || mc.f_91066_.f_92062_) return;

        long now = ClientHorror.now();
        float vignette = 0;

        // Sources take the strongest value rather than summing: hunted 0.35, timed vignette 0.6,
        // HOLLOWED 0.55, and from stage 4 when the world check passes 0.12 plus 0.06 per stage
        // above 4, e.g. 0.24 at stage 6.
        if (ClientHorror.hunted) vignette = 0.35f;
        if (now < ClientHorror.vignetteUntil) vignette = Math.max(vignette, 0.6f);
        if (mc.f_91074_.m_21023_(ModEffects.HOLLOWED)) vignette = Math.max(vignette, 0.55f);
        if (ClientHorror.stage >= 4 && mc.f_91073_ != null && mc.f_91073_.m_46462_()) {
            vignette = Math.max(vignette, 0.12f + (ClientHorror.stage - 4) * 0.06f);
        }
        // The heartbeat is added on top and capped at 0.9; hunted with pulse 0.4 gives 0.35 + 0.1
        // = 0.45.
        vignette = Math.min(0.9f, vignette + ClientHorror.heartbeatPulse * 0.25f);

        RenderSystem.m_69478_();
        RenderSystem.m_69453_();

        // dark doom haze, and a red fury flash; flashes respect the
        // reduced-flash setting.
        float doom = ClientHorror.doom;
        if (doom > 0.01f) {
            // Doom 0.5 gives fill alpha 55 and a vignette floor of 0.65; this cap of 0.95 can
            // exceed the earlier 0.9.
            GuiComponent.m_93172_(pose, 0, 0, w, h,
                    FastColor.ARGB32.m_13660_((int) (doom * 110), 24, 0, 4));
            vignette = Math.max(vignette, Math.min(0.95f, 0.35f + doom * 0.6f));
        }
        float fury = ClientHorror.fury;
        if (fury > 0.01f) {
            // With reduced flashes fury 0.8 is cut to 0.5, giving fill alpha 80 and a vignette
            // floor of 0.45.
            float a = WatchedConfig.get().reduceFlashes ? Math.min(fury, 0.5f) : fury;
            GuiComponent.m_93172_(pose, 0, 0, w, h,
                    FastColor.ARGB32.m_13660_((int) (a * 160), 170, 0, 0));
            vignette = Math.max(vignette, Math.min(0.9f, a * 0.9f));
        }

        if (vignette > 0.01f) {
            blit(pose, VIGNETTE, 0, 0, w, h, 0, 0, 256, 256, 256, 256, vignette);
        }

        // heavy static when doom is high
        if (doom > 0.6f && !WatchedConfig.get().reduceFlashes) {
            // A random 128x128 window of the 256x256 texture each frame; alpha rises from 0 at
            // doom 0.6 to 0.2 at doom 1.
            blit(pose, STATIC, 0, 0, w, h,
                    random.m_188503_(128), random.m_188503_(128), 128, 128, 256, 256,
                    (doom - 0.6f) * 0.5f);
        }

        // unease static
        if (now < ClientHorror.staticUntil) {
            float a = WatchedConfig.get().reduceFlashes ? 0.18f : 0.4f;
            blit(pose, STATIC, 0, 0, w, h,
                    random.m_188503_(128), random.m_188503_(128), 128, 128, 256, 256, a);
        }

        // screamer flash
        if (ClientHorror.flashTicks > 0 || ClientHorror.flashFade > 0) {
            // Fully opaque while flashTicks runs, then fading at half of flashFade.
            float alpha = ClientHorror.flashTicks > 0 ? 1f : ClientHorror.flashFade * 0.5f;
            // Out-of-range variants clamp to the first or last face instead of overrunning the
            // array.
            ResourceLocation face = FACES[Mth.m_14045_(ClientHorror.flashVariant, 0, FACES.length - 1)];
            // dark backing behind the face
            GuiComponent.m_93172_(pose, 0, 0, w, h,
                    FastColor.ARGB32.m_13660_((int) (alpha * 255), 0, 0, 0));
            int size = h;
            blit(pose, face, (w - size) / 2, 0, size, size, 0, 0, 64, 64, 64, 64, alpha);
        }

        // being taken
        if (ClientHorror.takenTicks > 0) {
            // partialTick smooths fade and growth between ticks; the return skips the whisper.
            taken(pose, mc, w, h, ClientHorror.takenTicks + partialTick);
            return;
        }

        // whisper fading away
        if (ClientHorror.whisperTicks > 0) {
            float t = ClientHorror.whisperTicks / 70f;
            // A sine arch over 70 ticks, peaking at 0.8 when 35 remain; above 70 the sine is
            // negative and the text is skipped.
            float alpha = Mth.m_14031_(t * (float) Math.PI) * 0.8f;
            if (alpha > 0.05f) {
                GuiComponent.m_93215_(pose, mc.f_91062_, ClientHorror.whisper,
                        w / 2, h - 72, FastColor.ARGB32.m_13660_((int) (alpha * 255), 150, 150, 160));
            }
        }
    }

    private void taken(PoseStack pose, Minecraft mc, int w, int h, float ticks) {
        GuiComponent.m_93172_(pose, 0, 0, w, h, 0xFF000000);

        // fade the player's own skin in over the black
        if (ticks < 8 || mc.f_91074_ == null) return;
        // The skin fades in over 14 ticks after the first 8; at 15 ticks alpha is 0.5.
        float a = Mth.m_14036_((ticks - 8) / 14f, 0, 1);
        ResourceLocation skin = mc.f_91074_.m_108560_();

        // Grows by 0.004 of screen height per tick: 0.75 of the height at 50 ticks.
        int size = (int) (h * (0.55f + ticks * 0.004f));
        int x = (w - size) / 2 + random.m_188503_(3) - 1;
        int y = (h - size) / 2;

        // face and hat layer of the 64x64 player skin
        blit(pose, skin, x, y, size, size, 8, 8, 8, 8, 64, 64, a);
        blit(pose, skin, x, y, size, size, 40, 8, 8, 8, 64, 64, a);

        // blacked-out eyes
        int eye = FastColor.ARGB32.m_13660_((int) (a * 255), 0, 0, 0);
        // Eyes sit on an 8-unit grid of the face, with size/8 rounded down first: row 4, columns 1
        // and 5, 2 units wide and 1 tall; at size 80, y+40 and x+10..30, x+50..70.
        int ey = y + size / 8 * 4;
        int ex1 = x + size / 8;
        int ex2 = x + size / 8 * 5;
        GuiComponent.m_93172_(pose, ex1, ey, ex1 + size / 8 * 2, ey + size / 8, eye);
        GuiComponent.m_93172_(pose, ex2, ey, ex2 + size / 8 * 2, ey + size / 8, eye);
    }

    /**
     * Scales a texture region to the rectangle at the given alpha, clamped to 0..1, then restores
     * opaque white so later GUI drawing isn't left faded.
     */
    static void blit(PoseStack pose, ResourceLocation texture, int x, int y, int width, int height,
                             float u, float v, int regionWidth, int regionHeight,
                             int textureWidth, int textureHeight, float alpha) {
        RenderSystem.m_157427_(GameRenderer::m_172817_);
        RenderSystem.m_157456_(0, texture);
        RenderSystem.m_69478_();
        RenderSystem.m_69453_();
        RenderSystem.m_157429_(1, 1, 1, Mth.m_14036_(alpha, 0, 1));
        GuiComponent.m_93160_(pose, x, y, width, height, u, v, regionWidth, regionHeight, textureWidth, textureHeight);
        RenderSystem.m_157429_(1, 1, 1, 1);
    }
}
