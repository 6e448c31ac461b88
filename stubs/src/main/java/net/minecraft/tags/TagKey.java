// Stand-in for Minecraft's TagKey: a named set of registry entries; members are matched by id.
package net.minecraft.tags;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import javax.annotation.Nullable;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

public final class TagKey<T> {
    private static final Map<String, TagKey<?>> INTERNED = new ConcurrentHashMap<>();
    private final ResourceKey<? extends Registry<T>> registry;
    private final ResourceLocation location;
    /** The vanilla contents (by id). */
    private Predicate<ResourceLocation> rule = id -> false;
    /** The values of the tag's data file, data/<ns>/tags/<registry folder>/<path>.json; read on first use. */
    @Nullable
    private List<String> data;

    private TagKey(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        this.registry = registry;
        this.location = location;
    }

    /** create: one shared key per registry and id. */
    @SuppressWarnings("unchecked")
    public static <T> TagKey<T> m_203882_(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        return (TagKey<T>) INTERNED.computeIfAbsent(registry.m_135782_() + "#" + location,
                k -> new TagKey<>(registry, location));
    }

    static <T> TagKey<T> vanilla(ResourceKey<? extends Registry<T>> registry, String path, Predicate<String> rule) {
        TagKey<T> tag = m_203882_(registry, new ResourceLocation("minecraft", path));
        tag.rule = id -> id.m_135827_().equals("minecraft") && rule.test(id.m_135815_());
        return tag;
    }

    /** Whether the entry with this id is in the tag (a "#tag" value of the data file counts that tag's entries). */
    public boolean containsId(ResourceLocation id) {
        if (id == null) return false;
        if (rule.test(id)) return true;
        for (String v : data()) {
            if (v.startsWith("#") ? m_203882_(registry, new ResourceLocation(v.substring(1))).containsId(id) : id.toString().equals(v)) return true;
        }
        return false;
    }

    private List<String> data() {
        if (data == null) {
            String folder = registry.m_135782_().m_135815_();
            if (List.of("block", "item", "entity_type", "fluid", "game_event").contains(folder)) folder += "s";
            data = ResourceManager.DATA.getResource(new ResourceLocation(location.m_135827_(), "tags/" + folder + "/"
                    + location.m_135815_() + ".json")).map(t -> JsonParser.parseString(t).getAsJsonObject().getAsJsonArray("values"))
                    .map(a -> a.asList().stream().map(JsonElement::getAsString).toList()).orElse(List.of());
        }
        return data;
    }

    /** Whether the value (looked up in its registry) is in the tag. */
    public boolean contains(T value) {
        Registry<T> r = Registry.byKey(registry);
        return r != null && containsId(r.m_7981_(value));
    }

    @Override
    public String toString() {
        return "TagKey[" + registry.m_135782_() + " / " + location + "]";
    }
}
