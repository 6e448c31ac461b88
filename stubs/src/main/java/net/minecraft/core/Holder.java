// Stand-in for Minecraft's Holder: a registry value with its id; tag membership is asked of the tag by id.
package net.minecraft.core;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public interface Holder<T> {
    /** is(tag) */
    boolean m_203656_(TagKey<T> tag);

    /** A value known by its id. */
    record Reference<T>(ResourceLocation id, T value) implements Holder<T> {
        @Override
        public boolean m_203656_(TagKey<T> tag) {
            return tag.containsId(id);
        }
    }
}
