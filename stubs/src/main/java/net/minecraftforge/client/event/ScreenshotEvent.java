// Stand-in for Forge's ScreenshotEvent: fired before a screenshot is saved; cancelling it skips the save and reports the result message.
package net.minecraftforge.client.event;

import java.io.File;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

@Cancelable
public class ScreenshotEvent extends Event {
    public static final Component DEFAULT_CANCEL_REASON = Component.m_237113_("Screenshot canceled");
    private File screenshotFile;
    @Nullable
    private Component resultMessage;

    public ScreenshotEvent(File screenshotFile) {
        this.screenshotFile = screenshotFile;
    }

    public File getScreenshotFile() {
        return screenshotFile;
    }

    @Nullable
    public Component getResultMessage() {
        return resultMessage;
    }

    public void setResultMessage(@Nullable Component resultMessage) {
        this.resultMessage = resultMessage;
    }

    /** The message shown when the event was cancelled. */
    public Component getCancelMessage() {
        return resultMessage != null ? resultMessage : DEFAULT_CANCEL_REASON;
    }
}
