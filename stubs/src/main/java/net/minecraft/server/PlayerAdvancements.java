// Stand-in for Minecraft's PlayerAdvancements: one player's advancement progress; completing one is announced.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

public class PlayerAdvancements {
    private final ServerPlayer player;
    private final Map<Advancement, AdvancementProgress> progress = new LinkedHashMap<>();

    public PlayerAdvancements(ServerPlayer player) {
        this.player = player;
    }

    public AdvancementProgress getOrStartProgress(Advancement advancement) {
        return progress.computeIfAbsent(advancement, AdvancementProgress::new);
    }

    /** Host path: each advancement begun, as {"<id>": {"criteria": [met...], "done": bool}} (world/advancements/<uuid>.json). */
    public JsonObject save() {
        JsonObject out = new JsonObject();
        progress.forEach((advancement, p) -> {
            JsonObject entry = new JsonObject();
            JsonArray met = new JsonArray();
            p.met().forEach(met::add);
            entry.add("criteria", met);
            entry.addProperty("done", p.isDone());
            out.add(advancement.getId().toString(), entry);
        });
        return out;
    }

    /** Host path: meets again, unannounced, the criteria that save wrote, for the advancements still known. */
    public void load(JsonObject saved, ServerAdvancementManager manager) {
        for (String id : saved.keySet()) {
            Advancement advancement = manager.m_136041_(new ResourceLocation(id));
            if (advancement == null) continue;
            for (JsonElement c : saved.getAsJsonObject(id).getAsJsonArray("criteria")) getOrStartProgress(advancement).grantProgress(c.getAsString());
        }
    }

    /** award: meets a criterion; true when it was newly met. Completing the advancement tells the player. */
    public boolean m_135988_(Advancement advancement, String criterion) {
        AdvancementProgress p = getOrStartProgress(advancement);
        boolean wasDone = p.isDone();
        if (!p.grantProgress(criterion)) return false;
        if (!wasDone && p.isDone() && advancement.getTitle() != null) {
            player.m_240418_(Component.m_237110_("chat.type.advancement.task", player.m_5446_(),
                    advancement.getTitle()), false);
        }
        return true;
    }
}
