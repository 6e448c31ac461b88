// Stand-in for Forge's ForgeRegistries: Forge's own registries (here the global loot modifier serializers) and their keys.
package net.minecraftforge.registries;

import com.mojang.serialization.Codec;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.loot.IGlobalLootModifier;

public class ForgeRegistries {
    /** Codecs of global loot modifiers, by the id that data files name in their "type". */
    public static final Registry<Codec<? extends IGlobalLootModifier>> GLOBAL_LOOT_MODIFIER_SERIALIZERS =
            new Registry<>(Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS, null, null) {
            };

    private ForgeRegistries() {
    }

    public static final class Keys {
        public static final ResourceKey<Registry<Codec<? extends IGlobalLootModifier>>> GLOBAL_LOOT_MODIFIER_SERIALIZERS =
                ResourceKey.m_135788_(new ResourceLocation("forge", "global_loot_modifier_serializers"));

        private Keys() {
        }
    }
}
