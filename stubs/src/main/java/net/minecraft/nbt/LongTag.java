// Stand-in for Minecraft's LongTag: a long NBT value.
package net.minecraft.nbt;

public final class LongTag extends NumericTag {
    LongTag(long value) {
        super(value);
    }

    /** valueOf */
    public static LongTag m_128882_(long value) {
        return new LongTag(value);
    }

    @Override
    public byte typeId() {
        return 4;
    }
}
