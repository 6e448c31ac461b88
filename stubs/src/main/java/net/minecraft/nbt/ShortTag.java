// Stand-in for Minecraft's ShortTag: a short NBT value.
package net.minecraft.nbt;

public final class ShortTag extends NumericTag {
    ShortTag(short value) {
        super(value);
    }

    @Override
    public byte typeId() {
        return 2;
    }
}
