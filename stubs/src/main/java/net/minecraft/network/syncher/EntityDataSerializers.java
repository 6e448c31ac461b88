// Stand-in for Minecraft's EntityDataSerializers: the serializers of the value kinds entities sync.
package net.minecraft.network.syncher;

import net.minecraft.world.item.ItemStack;

public class EntityDataSerializers {
    /** BYTE */
    public static final EntityDataSerializer<Byte> f_135027_ = v -> v;
    /** INT */
    public static final EntityDataSerializer<Integer> f_135028_ = v -> v;
    /** FLOAT */
    public static final EntityDataSerializer<Float> f_135029_ = v -> v;
    /** STRING */
    public static final EntityDataSerializer<String> f_135030_ = v -> v;
    /** ITEM_STACK */
    public static final EntityDataSerializer<ItemStack> f_135033_ = ItemStack::m_41777_;
    /** BOOLEAN */
    public static final EntityDataSerializer<Boolean> f_135035_ = v -> v;
}
