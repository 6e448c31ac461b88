// Stand-in for Minecraft's NbtUtils: writes a block state to a compound ({Name, Properties}) and reads it back.
package net.minecraft.nbt;

import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public final class NbtUtils {
    private NbtUtils() {
    }

    /** writeBlockState */
    public static CompoundTag m_129202_(BlockState state) {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("Name", String.valueOf(Registry.f_122824_.m_7981_(state.m_60734_())));
        if (!state.getValues().isEmpty()) {
            CompoundTag props = new CompoundTag();
            for (Map.Entry<Property<?>, Comparable<?>> e : state.getValues().entrySet()) {
                props.m_128359_(e.getKey().getName(), name(e.getKey(), e.getValue()));
            }
            tag.m_128365_("Properties", props);
        }
        return tag;
    }

    /** readBlockState: the block's interned state with the stored properties; air for an unknown block */
    public static BlockState m_129241_(CompoundTag tag) {
        ResourceLocation id = ResourceLocation.m_135820_(tag.m_128461_("Name"));
        Block block = id == null ? null : Registry.f_122824_.m_6612_(id).orElse(null);
        if (block == null) return Blocks.f_50016_.m_49966_();
        BlockState state = block.m_49966_();
        CompoundTag props = tag.m_128469_("Properties");
        for (String key : props.m_128431_()) {
            Property<?> p = block.m_49965_().getProperty(key);
            if (p != null) state = with(state, p, props.m_128461_(key));
        }
        return state;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Comparable<T>> String name(Property<T> property, Comparable<?> value) {
        return property.getName((T) value);
    }

    private static <T extends Comparable<T>> BlockState with(BlockState state, Property<T> property, String text) {
        // A text the property does not accept leaves the state unchanged and silent here;
        // Minecraft also logs a warning.
        return property.getValue(text).map(v -> state.m_61124_(property, v)).orElse(state);
    }
}
