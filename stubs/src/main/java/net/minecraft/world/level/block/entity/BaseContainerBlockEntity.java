// Stand-in for Minecraft's BaseContainerBlockEntity: a block entity holding a row of item stacks.
package net.minecraft.world.level.block.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BaseContainerBlockEntity extends BlockEntity {
    private final List<ItemStack> items;

    protected BaseContainerBlockEntity(BlockPos pos, BlockState state, int size) {
        super(pos, state);
        items = new ArrayList<>(Collections.nCopies(size, ItemStack.f_41583_));
    }

    public int getContainerSize() {
        return items.size();
    }

    public ItemStack getItem(int slot) {
        return items.get(slot);
    }

    public void setItem(int slot, ItemStack stack) {
        items.set(slot, stack);
        m_6596_();
    }

    /** The stacks under "Items", each with its "Slot". */
    @Override
    public void save(CompoundTag tag) {
        ListTag list = new ListTag();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).m_41619_()) continue;
            CompoundTag t = items.get(i).m_41739_(new CompoundTag());
            t.m_128344_("Slot", (byte) i);
            list.add(t);
        }
        tag.m_128365_("Items", list);
    }

    @Override
    public void load(CompoundTag tag) {
        // Slots absent from the tag keep their current stacks here, whereas Minecraft's containers
        // reset every slot to empty before loading.
        for (Tag t : tag.m_128437_("Items", 10)) {
            int slot = ((CompoundTag) t).m_128445_("Slot") & 255;
            if (slot < items.size()) items.set(slot, ItemStack.m_41712_((CompoundTag) t));
        }
    }

    public boolean isEmpty() {
        return items.stream().allMatch(ItemStack::m_41619_);
    }
}
