// Stand-in for Minecraft's MapItemSavedData: a map's centre, scale and dimension; target markers live on the map stack.
package net.minecraft.world.level.saveddata.maps;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;

public class MapItemSavedData extends SavedData {
    /** centre x, centre z */
    public final int f_77885_;
    public final int f_77886_;
    /** dimension */
    public final ResourceKey<Level> f_77887_;
    /** scale */
    public final byte f_77890_;

    public MapItemSavedData(int x, int z, byte scale, ResourceKey<Level> dimension) {
        this.f_77885_ = x;
        this.f_77886_ = z;
        this.f_77890_ = scale;
        this.f_77887_ = dimension;
    }

    /** addTargetDecoration: records a marker in the stack's "Decorations" list. */
    public static void m_77925_(ItemStack stack, BlockPos pos, String id, MapDecoration.Type type) {
        // Unlike Minecraft, which also sets the stack's display MapColor for decoration types that
        // carry a map colour, this stub only appends the marker.
        CompoundTag tag = stack.m_41784_();
        ListTag list = tag.m_128425_("Decorations", 9) ? tag.m_128437_("Decorations", 10) : new ListTag();
        CompoundTag c = new CompoundTag();
        c.m_128344_("type", type.m_77803_());
        c.m_128359_("id", id);
        c.m_128347_("x", pos.m_123341_());
        c.m_128347_("z", pos.m_123343_());
        c.m_128347_("rot", 180.0);
        list.add(c);
        tag.m_128365_("Decorations", list);
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        tag.m_128359_("dimension", f_77887_.m_135782_().toString());
        tag.m_128405_("xCenter", f_77885_);
        tag.m_128405_("zCenter", f_77886_);
        tag.m_128344_("scale", f_77890_);
        return tag;
    }
}
