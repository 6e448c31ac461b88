// Stand-in for Minecraft's LootTable: weighted item pools read from data/<ns>/loot_tables/<path>.json; Forge's global loot modifiers then change what a roll made.
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.core.Registry;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.common.loot.LootModifierManager;

public class LootTable {
    private final JsonArray pools;

    private LootTable(JsonArray pools) {
        this.pools = pools;
    }

    /** The table with this id; one that no data file defines has no pools (modifiers still run on it). */
    public static LootTable load(ResourceLocation id) {
        return new LootTable(ResourceManager.DATA.getResource(new ResourceLocation(id.m_135827_(),
                        "loot_tables/" + id.m_135815_() + ".json"))
                .map(t -> JsonParser.parseString(t).getAsJsonObject())
                .filter(o -> o.has("pools")).map(o -> o.getAsJsonArray("pools")).orElseGet(JsonArray::new));
    }

    /** getRandomItems: each pool rolls its weighted entries; then every global loot modifier (Forge). */
    public ObjectArrayList<ItemStack> getRandomItems(LootContext context) {
        RandomSource random = context.m_230907_();
        ObjectArrayList<ItemStack> loot = new ObjectArrayList<>();
        for (JsonElement p : pools) {
            JsonObject pool = p.getAsJsonObject();
            int rolls = number(pool.get("rolls"), random);
            for (int i = 0; i < rolls; i++) {
                JsonObject entry = pick(pool.getAsJsonArray("entries"), random);
                if (entry != null && entry.get("type").getAsString().equals("minecraft:item")) loot.add(stack(entry, random));
            }
        }
        loot.removeIf(ItemStack::m_41619_);
        for (IGlobalLootModifier modifier : LootModifierManager.getAllLootMods()) loot = modifier.apply(loot, context);
        return loot;
    }

    /** fill: the rolled stacks go into random empty slots of the container. */
    public void fill(BaseContainerBlockEntity container, LootContext context) {
        List<Integer> free = new ArrayList<>();
        for (int i = 0; i < container.getContainerSize(); i++) if (container.getItem(i).m_41619_()) free.add(i);
        Collections.shuffle(free, new java.util.Random(context.m_230907_().m_188505_()));
        ObjectArrayList<ItemStack> loot = getRandomItems(context);
        for (int i = 0; i < loot.size() && i < free.size(); i++) container.setItem(free.get(i), loot.get(i));
    }

    private static JsonObject pick(JsonArray entries, RandomSource random) {
        int total = 0;
        for (JsonElement e : entries) total += weight(e);
        int r = total > 0 ? random.m_188503_(total) : -1;
        for (JsonElement e : entries) {
            if ((r -= weight(e)) < 0) return e.getAsJsonObject();
        }
        return null;
    }

    private static int weight(JsonElement entry) {
        JsonObject o = entry.getAsJsonObject();
        return o.has("weight") ? o.get("weight").getAsInt() : 1;
    }

    private static ItemStack stack(JsonObject entry, RandomSource random) {
        ResourceLocation id = new ResourceLocation(entry.get("name").getAsString());
        Item item = Registry.f_122827_.m_6612_(id).orElse(null);
        if (item == null) {
            System.err.println("[loot] Unknown item " + id);
            return ItemStack.f_41583_;
        }
        ItemStack stack = new ItemStack(item);
        if (entry.has("functions")) {
            for (JsonElement f : entry.getAsJsonArray("functions")) {
                JsonObject fn = f.getAsJsonObject();
                if (fn.get("function").getAsString().equals("minecraft:set_count")) stack.m_41764_(number(fn.get("count"), random));
                if (fn.get("function").getAsString().equals("minecraft:enchant_randomly")) stack = enchantRandomly(stack, random);
            }
        }
        return stack;
    }

    /**
     * enchant_randomly: one registered enchantment at a level from 1 to its highest, among those that can go on the item;
     * a book, their one exception, becomes an enchanted book storing it. The stand-in's enchantments name no item they
     * fit, so anything else is left as it is.
     */
    private static ItemStack enchantRandomly(ItemStack stack, RandomSource random) {
        List<Enchantment> all = Registry.f_122825_.values();
        if (all.isEmpty() || !Registry.f_122827_.m_7981_(stack.m_41720_()).equals(new ResourceLocation("minecraft", "book"))) return stack;
        Enchantment enchantment = all.get(random.m_188503_(all.size()));
        CompoundTag entry = new CompoundTag();
        entry.m_128359_("id", String.valueOf(Registry.f_122825_.m_7981_(enchantment)));
        entry.m_128405_("lvl", 1 + random.m_188503_(enchantment.m_6586_()));
        ItemStack book = new ItemStack(Items.f_42690_, stack.m_41613_());
        ListTag list = new ListTag();
        list.add(entry);
        book.m_41784_().m_128365_("StoredEnchantments", list);
        return book;
    }

    /** A number provider: a constant, or {"type": "minecraft:uniform", "min", "max"} (inclusive for whole numbers). */
    private static int number(JsonElement n, RandomSource random) {
        if (n.isJsonPrimitive()) return Math.round(n.getAsFloat());
        JsonObject o = n.getAsJsonObject();
        int min = (int) Math.floor(o.get("min").getAsFloat()), max = (int) Math.floor(o.get("max").getAsFloat());
        return max > min ? min + random.m_188503_(max - min + 1) : min;
    }
}
