// Stand-in for Minecraft's Screenshot: fires ScreenshotEvent, then saves screenshots/<name> (a blank frame of the target's size).
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.function.Consumer;

import javax.annotation.Nullable;
import javax.imageio.ImageIO;

import net.minecraft.network.chat.Component;
import net.minecraftforge.client.event.ScreenshotEvent;
import net.minecraftforge.common.MinecraftForge;

/**
 * Picks a file name, posts ScreenshotEvent and saves an all-black image the size of the target,
 * where Minecraft's grab reads the rendered frame back from the framebuffer.
 */
public final class Screenshot {
    private Screenshot() {}

    /** grab: saves under the given name, or a dated name when null. */
    public static void m_92295_(File gameDir, @Nullable String name, RenderTarget target, Consumer<Component> messages) {
        File dir = new File(gameDir, "screenshots");
        dir.mkdirs();
        String date = new SimpleDateFormat("yyyy-MM-dd_HH.mm.ss").format(new Date());
        File file = new File(dir, name != null ? name : date + ".png");
        for (int i = 1; name == null && file.exists(); i++) file = new File(dir, date + "_" + i + ".png"); // one a second is not enough
        ScreenshotEvent event = new ScreenshotEvent(file);
        MinecraftForge.EVENT_BUS.post(event);
        if (event.isCanceled()) {
            messages.accept(event.getCancelMessage());
            return;
        }
        File target2 = event.getScreenshotFile();
        try {
            ImageIO.write(new BufferedImage(Math.max(1, target.width), Math.max(1, target.height), BufferedImage.TYPE_INT_RGB),
                    "png", target2);
            System.out.println("[screenshot] saved " + target2);
            messages.accept(event.getResultMessage() != null ? event.getResultMessage()
                    : Component.m_237110_("screenshot.success", Component.m_237113_(target2.getName())));
        } catch (IOException e) {
            messages.accept(Component.m_237110_("screenshot.failure", e.getMessage()));
        }
    }
}
