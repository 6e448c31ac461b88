// Stand-in for Minecraft's Tag: one node of an NBT tree.
package net.minecraft.nbt;

public interface Tag {
    /** The NBT type id (1 byte .. 12 long array). */
    byte typeId();

    /** copy */
    Tag m_6426_();

    /** getAsString */
    String m_7916_();
}
