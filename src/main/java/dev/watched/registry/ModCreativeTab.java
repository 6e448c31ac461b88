/*
 * Defines one creative tab, constructed with the string "watched", whose stacks are rebuilt each
 * time m_6151_ runs. That method writes into the supplied list in a fixed order: the ledger first,
 * then one lore stack per LoreLibrary entry, then a hand-written run of items, then every spawn
 * egg in ModItems.SPAWN_EGGS order.
 */
package dev.watched.registry;

import dev.watched.item.LoreItem;
import dev.watched.lore.LoreLibrary;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class ModCreativeTab {
	public static final CreativeModeTab TAB = new CreativeModeTab("watched") {
		@Override
		public ItemStack m_6976_() {
			return new ItemStack(ModItems.HOLLOW_EYE);
		}

		@Override
		public void m_6151_(NonNullList<ItemStack> output) {
			output.add(new ItemStack(ModItems.WATCHERS_LEDGER));
			for (LoreLibrary.Entry entry : LoreLibrary.all()) {
				// The switch expression has no default, so the compiler requires a case for every
				// kind constant. Adding a kind without a carrier here stops the build rather than
				// silently dropping entries.
				Item carrier = switch (entry.kind()) {
					case JOURNAL -> ModItems.ANCIENT_JOURNAL;
					case RESEARCH -> ModItems.RESEARCH_NOTES;
					case PAGE -> ModItems.TORN_PAGE;
				};
				// Each entry gets its own stack from LoreItem.of, built from the carrier item and
				// the entry id, so three carrier items can stand for any number of entries.
				output.add(LoreItem.of(carrier, entry.id()));
			}
			// Items from here on are listed by hand, so a new item appears in the tab only after a
			// line is added here.
			output.add(new ItemStack(ModItems.HOLLOW_EYE));
			output.add(new ItemStack(ModItems.GRINNING_IDOL));
			output.add(new ItemStack(ModItems.MIRROR_SHARD));
			output.add(new ItemStack(ModItems.BONE_CHIME));
			output.add(new ItemStack(ModItems.RITUAL_CHALK));
			output.add(new ItemStack(ModItems.TATTERED_DOLL));
			output.add(new ItemStack(ModItems.WARD_CHARM));
			output.add(new ItemStack(ModItems.CHILDS_RIBBON));
			output.add(new ItemStack(ModItems.IRON_NAIL_CHARM));
			output.add(new ItemStack(ModItems.STORMGLASS_CHARM));
			output.add(new ItemStack(ModItems.HARVEST_SICKLE));
			output.add(new ItemStack(ModItems.ASHEN_CLEAVER));
			output.add(new ItemStack(ModItems.TIDEBREAKER));
			output.add(new ItemStack(ModItems.WATCHERBANE));
			output.add(new ItemStack(ModItems.BURLAP_MASK));
			output.add(new ItemStack(ModItems.DROWNED_CROWN));
			output.add(new ItemStack(ModItems.HOLLOW_FRAGMENT));
			output.add(new ItemStack(ModItems.PORCELAIN_SHARD));
			output.add(new ItemStack(ModItems.ABYSSAL_PEARL));
			output.add(new ItemStack(ModItems.TORN_COLLAR));
			output.add(new ItemStack(ModItems.BLANK_PAGE));
			output.add(new ItemStack(ModItems.ASH_PILE));
			output.add(new ItemStack(ModItems.WATCHER_ALTAR));
			for (Item egg : ModItems.SPAWN_EGGS) {
				output.add(new ItemStack(egg));
			}
		}
	};

	private ModCreativeTab() {
	}
}
