// Stand-in for Minecraft's BaseContainerBlockEntity: a block entity holding a row of item stacks.
package net.minecraft.world.level.block.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.core.BlockPos;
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

    public boolean isEmpty() {
        return items.stream().allMatch(ItemStack::m_41619_);
    }
}
