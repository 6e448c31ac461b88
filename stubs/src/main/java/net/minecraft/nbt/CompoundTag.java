// Stand-in for Minecraft's CompoundTag: a map of named tags with typed getters and defaults.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

public class CompoundTag implements Tag {
    /**
     * Keys keep insertion order here; Minecraft's CompoundTag uses a hash map, so its key order
     * follows hashing instead.
     */
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    public CompoundTag() {
    }

    @Override
    public byte typeId() {
        return 10;
    }

    /** put */
    @Nullable
    public Tag m_128365_(String key, Tag tag) {
        // A null tag is stored here, whereas Minecraft's put rejects null with an
        // IllegalArgumentException.
        return tags.put(key, tag);
    }

    /** putByte */
    public void m_128344_(String key, byte v) {
        tags.put(key, new ByteTag(v));
    }

    /** putInt */
    public void m_128405_(String key, int v) {
        tags.put(key, new IntTag(v));
    }

    /** putLong */
    public void m_128356_(String key, long v) {
        tags.put(key, new LongTag(v));
    }

    /** putFloat */
    public void m_128350_(String key, float v) {
        tags.put(key, new FloatTag(v));
    }

    /** putDouble */
    public void m_128347_(String key, double v) {
        tags.put(key, new DoubleTag(v));
    }

    /** putString */
    public void m_128359_(String key, String v) {
        tags.put(key, StringTag.m_129297_(v));
    }

    /** putBoolean (as a byte) */
    public void m_128379_(String key, boolean v) {
        tags.put(key, new ByteTag((byte) (v ? 1 : 0)));
    }

    /** putUUID (an int array of 4) */
    public void m_128362_(String key, UUID id) {
        long hi = id.getMostSignificantBits(), lo = id.getLeastSignificantBits();
        tags.put(key, new IntArrayTag(new int[] {(int) (hi >> 32), (int) hi, (int) (lo >> 32), (int) lo}));
    }

    /** hasUUID */
    public boolean m_128403_(String key) {
        return tags.get(key) instanceof IntArrayTag a && a.value.length == 4;
    }

    /** getUUID */
    public UUID m_128342_(String key) {
        // A missing or malformed value gives a UUID of four zero ints here; Minecraft's getUUID
        // throws IllegalArgumentException instead.
        int[] v = tags.get(key) instanceof IntArrayTag a && a.value.length == 4 ? a.value : new int[4];
        return new UUID((long) v[0] << 32 | v[1] & 0xFFFFFFFFL, (long) v[2] << 32 | v[3] & 0xFFFFFFFFL);
    }

    /** get */
    @Nullable
    public Tag m_128423_(String key) {
        return tags.get(key);
    }

    /** contains */
    public boolean m_128441_(String key) {
        return tags.containsKey(key);
    }

    /** contains(key, type): type 99 matches any numeric tag */
    public boolean m_128425_(String key, int type) {
        Tag t = tags.get(key);
        return t != null && (t.typeId() == type || type == 99 && t instanceof NumericTag);
    }

    private Number num(String key) {
        // Narrowing truncates toward zero, so a float of -1.5 gives getInt -1 here; Minecraft's
        // float and double tags floor it to -2.
        return tags.get(key) instanceof NumericTag n ? n.value : 0;
    }

    /** getByte */
    public byte m_128445_(String key) {
        return num(key).byteValue();
    }

    /** getShort */
    public short m_128448_(String key) {
        return num(key).shortValue();
    }

    /** getInt */
    public int m_128451_(String key) {
        return num(key).intValue();
    }

    /** getLong */
    public long m_128454_(String key) {
        return num(key).longValue();
    }

    /** getFloat */
    public float m_128457_(String key) {
        return num(key).floatValue();
    }

    /** getDouble */
    public double m_128459_(String key) {
        return num(key).doubleValue();
    }

    /** getBoolean */
    public boolean m_128471_(String key) {
        return m_128445_(key) != 0;
    }

    /** getString: "" when missing */
    public String m_128461_(String key) {
        return tags.get(key) instanceof StringTag s ? s.m_7916_() : "";
    }

    /** getCompound: a new empty compound when missing */
    public CompoundTag m_128469_(String key) {
        return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag();
    }

    /** getList(key, elementType): a new empty list when missing or of another element type */
    /** getIntArray: empty when absent */
    public int[] m_128465_(String key) {
        return m_128423_(key) instanceof IntArrayTag t ? t.value : new int[0];
    }

    public ListTag m_128437_(String key, int type) {
        return tags.get(key) instanceof ListTag l && (l.isEmpty() || l.elementType() == type) ? l : new ListTag();
    }

    /** getAllKeys */
    public Set<String> m_128431_() {
        return tags.keySet();
    }

    /** isEmpty */
    public boolean m_128456_() {
        return tags.isEmpty();
    }

    /** remove */
    public void m_128473_(String key) {
        tags.remove(key);
    }

    @Override
    public CompoundTag m_6426_() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((k, v) -> copy.tags.put(k, v.m_6426_()));
        return copy;
    }

    @Override
    public String m_7916_() {
        return toString();
    }

    @Override
    public boolean equals(Object o) {
        return o == this || o instanceof CompoundTag c && c.tags.equals(tags);
    }

    @Override
    public int hashCode() {
        return tags.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder("{");
        // Keys are never quoted here, unlike Minecraft's SNBT output for keys with spaces.
        tags.forEach((k, v) -> b.append(b.length() > 1 ? "," : "").append(k).append(':').append(v));
        return b.append('}').toString();
    }
}
