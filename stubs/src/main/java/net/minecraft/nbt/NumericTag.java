// Stand-in for Minecraft's NumericTag: a tag holding one number.
package net.minecraft.nbt;

public abstract class NumericTag implements Tag {
    final Number value;

    NumericTag(Number value) {
        this.value = value;
    }

    /** getAsLong */
    public long m_7046_() {
        // Truncates toward zero; Minecraft's DoubleTag floors instead, so -1.5 gives -2 there.
        return value.longValue();
    }

    @Override
    public Tag m_6426_() {
        return this;
    }

    @Override
    public String m_7916_() {
        return value.toString();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NumericTag n && n.typeId() == typeId() && n.value.equals(value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return value + switch (typeId()) { case 1 -> "b"; case 2 -> "s"; case 4 -> "L"; case 5 -> "f"; case 6 -> "d"; default -> ""; };
    }
}
