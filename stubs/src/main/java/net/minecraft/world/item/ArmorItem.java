// Stand-in for Minecraft's ArmorItem: a wearable piece of a material for one equipment slot.
package net.minecraft.world.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ArmorItem extends Item {
    private final ArmorMaterial material;
    private final EquipmentSlot slot;

    public ArmorItem(ArmorMaterial material, EquipmentSlot slot, Item.Properties properties) {
        super(properties.m_41499_(material.m_7366_(slot)));
        this.material = material;
        // Minecraft also builds the slot's armour, toughness and knockback-resistance modifiers
        // here; this stub builds none.
        this.slot = slot;
    }

    /** use: put on, if that slot is free */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (!player.m_6844_(slot).m_41619_()) return new InteractionResultHolder<>(InteractionResult.FAIL, stack);
        player.m_8061_(slot, stack.m_41777_());
        stack.m_41764_(0);
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    /** getMaterial */
    public ArmorMaterial m_40401_() {
        return material;
    }
}
