// Stand-in for Minecraft's BiomeTags: the ocean biome tags the mod names, with contents matched by biome id.
package net.minecraft.tags;

import net.minecraft.core.Registry;
import net.minecraft.world.level.biome.Biome;

public final class BiomeTags {
    /** is_deep_ocean */
    public static final TagKey<Biome> f_207602_ = TagKey.vanilla(Registry.f_122885_, "is_deep_ocean",
            p -> p.startsWith("deep_") && p.endsWith("ocean"));
    /** is_ocean */
    public static final TagKey<Biome> f_207603_ = TagKey.vanilla(Registry.f_122885_, "is_ocean",
            p -> p.endsWith("ocean"));

    private BiomeTags() {
    }
}
