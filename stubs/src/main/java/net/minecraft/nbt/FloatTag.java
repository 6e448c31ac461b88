// Stand-in for Minecraft's FloatTag: a float NBT value.
package net.minecraft.nbt;

public final class FloatTag extends NumericTag {
    FloatTag(float value) {
        super(value);
    }

    @Override
    public byte typeId() {
        return 5;
    }
}
