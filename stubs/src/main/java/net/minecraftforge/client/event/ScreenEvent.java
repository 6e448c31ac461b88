// Stand-in for Forge's ScreenEvent: events about GUI screens; Opening lets listeners swap or cancel a screen being opened.
package net.minecraftforge.client.event;

import javax.annotation.Nullable;

import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

public abstract class ScreenEvent extends Event {
    /** Fired by setScreen before the new screen is installed. */
    @Cancelable
    public static class Opening extends ScreenEvent {
        @Nullable
        private Screen newScreen;

        public Opening(@Nullable Screen currentScreen, @Nullable Screen screen) {
            this.newScreen = screen;
        }

        @Nullable
        public Screen getNewScreen() {
            return newScreen;
        }

        public void setNewScreen(@Nullable Screen newScreen) {
            this.newScreen = newScreen;
        }
    }
}
