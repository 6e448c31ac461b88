// Stand-in for Minecraft's Language: the en_us table read from assets/<namespace>/lang/en_us.json on the class path.
package net.minecraft.locale;

import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import net.minecraft.server.packs.resources.ResourceManager;

public class Language {
    private static Language instance;
    private final Map<String, String> table = new HashMap<>();

    public static synchronized Language getInstance() {
        if (instance == null) {
            instance = new Language();
            ResourceManager.ASSETS.listResources("lang", id -> id.m_135815_().equals("lang/en_us.json"))
                    .values().forEach(json -> {
                        try {
                            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(json).getAsJsonObject().entrySet()) {
                                instance.table.put(e.getKey(), e.getValue().getAsString());
                            }
                        } catch (RuntimeException ignored) {
                            // a broken language file adds nothing
                        }
                    });
        }
        return instance;
    }

    /** The translation, or the key itself when there is none. */
    public String getOrDefault(String key) {
        return table.getOrDefault(key, key);
    }
}
