// Stand-in for Minecraft's ServerAdvancementManager: the advancements read from data/<namespace>/advancements/*.json.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.advancements.Advancement;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

public class ServerAdvancementManager {
    private static final String FOLDER = "advancements";
    private final Map<ResourceLocation, Advancement> advancements = new LinkedHashMap<>();

    /** Loads every advancement file on the class path. */
    public ServerAdvancementManager() {
        this(ResourceManager.DATA);
    }

    public ServerAdvancementManager(ResourceManager resources) {
        resources.listResources(FOLDER, id -> id.m_135815_().endsWith(".json")).forEach((file, text) -> {
            String path = file.m_135815_();
            ResourceLocation id = new ResourceLocation(file.m_135827_(),
                    path.substring(FOLDER.length() + 1, path.length() - ".json".length()));
            try {
                // Only the criterion names and the display title are read; Minecraft also builds
                // the parent, rewards and requirements from the file, which this stub ignores.
                JsonObject json = JsonParser.parseString(text).getAsJsonObject();
                List<String> criteria = new ArrayList<>(json.has("criteria")
                        ? json.getAsJsonObject("criteria").keySet() : List.of());
                Component title = json.has("display") && json.getAsJsonObject("display").has("title")
                        ? Component.Serializer.fromJsonTree(json.getAsJsonObject("display").get("title")) : null;
                advancements.put(id, new Advancement(id, title, criteria));
            } catch (RuntimeException e) {
                System.err.println("[advancements] Skipping " + id + ": " + e);
            }
        });
    }

    /** getAdvancement: null when unknown */
    @Nullable
    public Advancement m_136041_(ResourceLocation id) {
        return advancements.get(id);
    }
}
