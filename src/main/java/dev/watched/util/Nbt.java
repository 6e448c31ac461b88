/*
 * Reads typed values out of a CompoundTag: each reader first checks the key with m_128425_ against
 * a type id and otherwise returns the caller's fallback or an empty Optional. All number and
 * boolean readers pass 99, strings pass 8 and compounds pass 10. UUIDs are read and written
 * through their own key check, and two helpers unwrap single entries, such as those taken from a
 * ListTag. Nothing here writes to a tag except putUUID.
 */
package dev.watched.util;

import java.util.Optional;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NumericTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;

/** NBT field readers with fallbacks for missing or mistyped keys. */
public final class Nbt {
    private Nbt() {}

    /**
     * All numeric readers share the same type id check, so a given key is accepted or rejected the
     * same way by each of them.
     */
    public static long getLong(CompoundTag tag, String key, long fallback) {
        return tag.m_128425_(key, 99) ? tag.m_128454_(key) : fallback;
    }

    public static int getInt(CompoundTag tag, String key, int fallback) {
        return tag.m_128425_(key, 99) ? tag.m_128451_(key) : fallback;
    }

    public static short getShort(CompoundTag tag, String key, short fallback) {
        return tag.m_128425_(key, 99) ? tag.m_128448_(key) : fallback;
    }

    public static byte getByte(CompoundTag tag, String key, byte fallback) {
        return tag.m_128425_(key, 99) ? tag.m_128445_(key) : fallback;
    }

    public static double getDouble(CompoundTag tag, String key, double fallback) {
        return tag.m_128425_(key, 99) ? tag.m_128459_(key) : fallback;
    }

    public static float getFloat(CompoundTag tag, String key, float fallback) {
        return tag.m_128425_(key, 99) ? tag.m_128457_(key) : fallback;
    }

    /**
     * Booleans go through the same check as the numeric readers.
     */
    public static boolean getBoolean(CompoundTag tag, String key, boolean fallback) {
        return tag.m_128425_(key, 99) ? tag.m_128471_(key) : fallback;
    }

    /**
     * Strings are checked with type id 8 rather than the 99 used above.
     */
    public static String getString(CompoundTag tag, String key, String fallback) {
        return tag.m_128425_(key, 8) ? tag.m_128461_(key) : fallback;
    }

    /**
     * The Optional forms return empty instead of a fallback, so callers can tell a missing key
     * from a stored zero.
     */
    public static Optional<Long> optLong(CompoundTag tag, String key) {
        return tag.m_128425_(key, 99) ? Optional.of(tag.m_128454_(key)) : Optional.empty();
    }

    public static Optional<Integer> optInt(CompoundTag tag, String key) {
        return tag.m_128425_(key, 99) ? Optional.of(tag.m_128451_(key)) : Optional.empty();
    }

    public static Optional<String> optString(CompoundTag tag, String key) {
        return tag.m_128425_(key, 8) ? Optional.of(tag.m_128461_(key)) : Optional.empty();
    }

    public static Optional<CompoundTag> optCompound(CompoundTag tag, String key) {
        return tag.m_128425_(key, 10) ? Optional.of(tag.m_128469_(key)) : Optional.empty();
    }

    /** Returns an empty list if the key is missing or has the wrong type. */
    public static ListTag getList(CompoundTag tag, String key) {
        // The new ListTag is not put into tag, so adding entries to it leaves the compound
        // unchanged.
        return tag.m_128423_(key) instanceof ListTag list ? list : new ListTag();
    }

    /** Reads a UUID if one is stored under the key. */
    public static Optional<UUID> getUUID(CompoundTag tag, String key) {
        // Gated by m_128403_ rather than by a type id.
        return tag.m_128403_(key) ? Optional.of(tag.m_128342_(key)) : Optional.empty();
    }

    public static void putUUID(CompoundTag tag, String key, @Nullable UUID id) {
        // A null id writes nothing, so any value already under key stays in place.
        if (id != null) tag.m_128362_(key, id);
    }

    /** Helpers for typed entries, e.g. inside a ListTag. */
    public static Optional<String> asString(Tag tag) {
        // Any entry that is not a StringTag gives an empty Optional.
        return tag instanceof StringTag s ? Optional.of(s.m_7916_()) : Optional.empty();
    }

    public static Optional<Long> asLong(Tag tag) {
        // Any NumericTag entry is accepted and read through m_7046_().
        return tag instanceof NumericTag n ? Optional.of(n.m_7046_()) : Optional.empty();
    }
}
