// Stand-in for Forge's LootModifierManager: the global loot modifiers listed in data/forge/loot_modifiers/global_loot_modifiers.json, each decoded from data/<ns>/loot_modifiers/<path>.json by its type's registered codec.
package net.minecraftforge.common.loot;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraftforge.registries.ForgeRegistries;

public final class LootModifierManager {
    private static List<IGlobalLootModifier> modifiers;

    private LootModifierManager() {
    }

    /** Read once, on first use (after the serializers are registered). A file that fails to decode is logged and left out. */
    public static synchronized List<IGlobalLootModifier> getAllLootMods() {
        // The list is read once and cached for the run, and its replace flag is ignored, unlike
        // Forge, which rebuilds it on each data reload and merges every pack's list unless one
        // sets replace.
        if (modifiers != null) return modifiers;
        modifiers = new ArrayList<>();
        JsonObject list = ResourceManager.DATA.getResource(new ResourceLocation("forge", "loot_modifiers/global_loot_modifiers.json"))
                .map(t -> JsonParser.parseString(t).getAsJsonObject()).orElseGet(JsonObject::new);
        if (!list.has("entries")) return modifiers;
        for (JsonElement e : list.getAsJsonArray("entries")) {
            ResourceLocation id = new ResourceLocation(e.getAsString());
            DataResult<? extends IGlobalLootModifier> result = decode(id);
            result.result().ifPresentOrElse(modifiers::add, () -> System.err.println(
                    "[loot] Could not decode loot modifier " + id + ": " + result.errorMessage().orElse("")));
        }
        return modifiers;
    }

    private static DataResult<? extends IGlobalLootModifier> decode(ResourceLocation id) {
        String text = ResourceManager.DATA.getResource(new ResourceLocation(id.m_135827_(),
                "loot_modifiers/" + id.m_135815_() + ".json")).orElse(null);
        if (text == null) return DataResult.error("no file");
        JsonObject json = JsonParser.parseString(text).getAsJsonObject();
        Codec<? extends IGlobalLootModifier> codec = json.has("type") ? ForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS
                .m_7745_(ResourceLocation.m_135820_(json.get("type").getAsString())) : null;
        return codec == null ? DataResult.error("unknown type " + json.get("type")) : codec.parse(json);
    }
}
