/*
 * Lets registry classes register from static initializers. during() stores the event in current
 * only while init runs and clears it in finally, even if init throws. register() fails with a
 * NullPointerException when current is null; otherwise it forwards the value under
 * Watched.id(name) and returns the same value.
 */
package dev.watched.registry;

import dev.watched.Watched;

import java.util.Objects;

import javax.annotation.Nullable;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraftforge.registries.RegisterEvent;

/**
 * Registers values through the {@link RegisterEvent} currently being handled by
 * {@link #during}.
 */
public final class Reg {

    @Nullable
    private static RegisterEvent current;

    public static void during(RegisterEvent event, Runnable init) {
        current = event;
        try {
            init.run();
        } finally {
            current = null;
        }
    }

    public static <T> T register(ResourceKey<? extends Registry<T>> registry, String name, T value) {
        RegisterEvent event = Objects.requireNonNull(current,
                () -> "Watched: registered " + name + " outside its register event");
        event.register(registry, Watched.id(name), () -> value);
        return value;
    }

    private Reg() {
    }
}
