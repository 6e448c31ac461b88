// Stand-in for Minecraft's ByteTag: a byte NBT value.
package net.minecraft.nbt;

public final class ByteTag extends NumericTag {
    ByteTag(byte value) {
        super(value);
    }

    @Override
    public byte typeId() {
        return 1;
    }
}
