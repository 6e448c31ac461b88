// Stand-in for Minecraft's LootItemCondition: a test a loot roll (or loot modifier) must pass.
package net.minecraft.world.level.storage.loot.predicates;

import java.util.function.Predicate;

import net.minecraft.world.level.storage.loot.LootContext;

@FunctionalInterface
public interface LootItemCondition extends Predicate<LootContext> {
}
