// Stand-in for Forge's IEventBus: listeners added by event type, events posted to the matching ones.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** Adds a listener for the event type of the lambda's parameter. */
    <T extends Event> void addListener(Consumer<T> listener);

    /** Posts to every listener whose type matches; true when a cancelable event was cancelled. */
    boolean post(Event event);
}
