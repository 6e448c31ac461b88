/*
 * Forge global loot modifier that lets LootInjection add stacks to whichever loot table is being
 * rolled. Its codec reads and writes only the base conditions, so the modifier has no settings of
 * its own, and codec() hands that same codec back to Forge.
 */
package dev.watched.forge;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import dev.watched.world.LootInjection;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.common.loot.LootModifier;

final class VanillaChestLoot extends LootModifier {

    static final Codec<VanillaChestLoot> CODEC = RecordCodecBuilder.create(i -> codecStart(i)
            .apply(i, VanillaChestLoot::new));

    private VanillaChestLoot(final LootItemCondition[] conditions) {
        super(conditions);
    }

    @Override
    protected ObjectArrayList<ItemStack> doApply(final ObjectArrayList<ItemStack> generatedLoot,
                                                 final LootContext context) {
        // The full namespaced table id is passed as a string, and each stack LootInjection emits
        // is appended to the generated list in place before that same list is returned.
        LootInjection.addDrops(context.getQueriedLootTableId().toString(),
                context.m_230907_(), generatedLoot::add);
        return generatedLoot;
    }

    @Override
    public Codec<? extends IGlobalLootModifier> codec() {
        return CODEC;
    }
}
