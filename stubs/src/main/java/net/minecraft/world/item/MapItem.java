// Stand-in for Minecraft's MapItem: a filled map; makes map stacks centred on a spot (no map image is drawn here).
package net.minecraft.world.item;

import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public class MapItem extends Item {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    public MapItem(Item.Properties properties) {
        super(properties);
    }

    /** create: a filled map stack with a fresh map id, its centre and scale kept in the tag. */
    public static ItemStack m_42886_(Level level, int x, int z, byte scale, boolean trackPosition, boolean unlimitedTracking) {
        ItemStack stack = new ItemStack(Items.f_42573_);
        CompoundTag tag = stack.m_41784_();
        tag.m_128405_("map", NEXT_ID.getAndIncrement());
        // The centre snaps to the map grid for the scale, as maps do.
        int size = 128 << scale;
        tag.m_128405_("xCenter", Math.floorDiv(x + 64, size) * size + size / 2 - 64);
        tag.m_128405_("zCenter", Math.floorDiv(z + 64, size) * size + size / 2 - 64);
        tag.m_128344_("scale", scale);
        return stack;
    }

    /** renderBiomePreviewMap: paints the map's terrain; nothing is drawn in the stand-in. */
    public static void m_42850_(ServerLevel level, ItemStack stack) {
    }
}
