// Stand-in for Minecraft's IntTag: a int NBT value.
package net.minecraft.nbt;

public final class IntTag extends NumericTag {
    IntTag(int value) {
        super(value);
    }

    @Override
    public byte typeId() {
        return 3;
    }
}
