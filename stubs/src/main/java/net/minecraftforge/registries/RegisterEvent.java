// Stand-in for Forge's RegisterEvent: fired once per registry; register stores a value in that registry.
package net.minecraftforge.registries;

import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.Event;

public class RegisterEvent extends Event {
    private final ResourceKey<? extends Registry<?>> registryKey;

    public RegisterEvent(ResourceKey<? extends Registry<?>> registryKey) {
        this.registryKey = registryKey;
    }

    public ResourceKey<? extends Registry<?>> getRegistryKey() {
        return registryKey;
    }

    /** The registry behind a key: a vanilla one, or Forge's loot modifier serializers. */
    @SuppressWarnings("unchecked")
    public static <T> Registry<T> registryFor(ResourceKey<? extends Registry<T>> key) {
        if (key.equals(ForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS)) {
            return (Registry<T>) ForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS;
        }
        Registry<T> r = Registry.byKey(key);
        if (r == null) throw new IllegalArgumentException("No registry " + key.m_135782_());
        return r;
    }

    /** Registers the value when this event is for that registry; other keys are ignored, as in Forge. */
    public <T> void register(ResourceKey<? extends Registry<T>> key, ResourceLocation name, Supplier<T> valueSupplier) {
        if (key.equals(registryKey)) registryFor(key).register(name, valueSupplier.get());
    }
}
