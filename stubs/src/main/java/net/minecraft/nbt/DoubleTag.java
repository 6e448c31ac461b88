// Stand-in for Minecraft's DoubleTag: a double NBT value.
package net.minecraft.nbt;

public final class DoubleTag extends NumericTag {
    DoubleTag(double value) {
        super(value);
    }

    @Override
    public byte typeId() {
        return 6;
    }
}
