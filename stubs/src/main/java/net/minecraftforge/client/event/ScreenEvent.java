// Stand-in for Forge's ScreenEvent: events about GUI screens; Opening lets listeners swap or cancel a screen being opened.
package net.minecraftforge.client.event;

import javax.annotation.Nullable;

import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

public abstract class ScreenEvent extends Event {
    @Nullable
    private final Screen screen;

    protected ScreenEvent(@Nullable Screen screen) {
        this.screen = screen;
    }

    @Nullable
    public Screen getScreen() {
        return screen;
    }

    /** Fired by setScreen before the new screen is installed. */
    @Cancelable
    public static class Opening extends ScreenEvent {
        @Nullable
        private final Screen currentScreen;
        @Nullable
        private Screen newScreen;

        public Opening(@Nullable Screen currentScreen, @Nullable Screen screen) {
            super(screen);
            this.currentScreen = currentScreen;
            this.newScreen = screen;
        }

        @Nullable
        public Screen getCurrentScreen() {
            return currentScreen;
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
