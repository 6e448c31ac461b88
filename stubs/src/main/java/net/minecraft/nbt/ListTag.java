// Stand-in for Minecraft's ListTag: a mutable list of tags.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class ListTag extends AbstractList<Tag> implements Tag {
    /**
     * Tags of any type mix here, and elementType reads the first; Minecraft's ListTag throws
     * UnsupportedOperationException when added or set tags differ in type.
     */
    private final List<Tag> list = new ArrayList<>();

    public ListTag() {
    }

    @Override
    public byte typeId() {
        return 9;
    }

    /** The type id of the elements, 0 when empty. */
    byte elementType() {
        return list.isEmpty() ? 0 : list.get(0).typeId();
    }

    /** getCompound: the compound at index, or an empty one. */
    public CompoundTag m_128728_(int index) {
        return index >= 0 && index < list.size() && list.get(index) instanceof CompoundTag c ? c : new CompoundTag();
    }

    @Override
    public Tag get(int index) {
        return list.get(index);
    }

    @Override
    public int size() {
        return list.size();
    }

    @Override
    public Tag set(int index, Tag tag) {
        return list.set(index, tag);
    }

    @Override
    public void add(int index, Tag tag) {
        list.add(index, tag);
    }

    @Override
    public Tag remove(int index) {
        return list.remove(index);
    }

    @Override
    public ListTag m_6426_() {
        ListTag copy = new ListTag();
        for (Tag t : list) copy.list.add(t.m_6426_());
        return copy;
    }

    @Override
    public String m_7916_() {
        return toString();
    }

    @Override
    public String toString() {
        return list.toString().replace(", ", ",");
    }
}
