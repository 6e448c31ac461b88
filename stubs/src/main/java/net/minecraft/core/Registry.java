// Stand-in for Minecraft's Registry: a named table mapping ids to values and back, plus the static registries and their keys.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.minecraft.world.level.material.Fluid;

public class Registry<T> {
    private static final Map<ResourceKey<?>, Registry<?>> ROOT = new LinkedHashMap<>();

    /** Registry keys (compared with RegisterEvent's key). */
    public static final ResourceKey<Registry<SoundEvent>> f_122898_ = key("sound_event");
    public static final ResourceKey<Registry<MobEffect>> f_122900_ = key("mob_effect");
    public static final ResourceKey<Registry<Block>> f_122901_ = key("block");
    public static final ResourceKey<Registry<EntityType<?>>> f_122903_ = key("entity_type");
    public static final ResourceKey<Registry<Item>> f_122904_ = key("item");
    public static final ResourceKey<Registry<StructureType<?>>> f_235739_ = key("worldgen/structure_type");
    public static final ResourceKey<Registry<StructurePieceType>> f_122842_ = key("worldgen/structure_piece");
    public static final ResourceKey<Registry<Structure>> f_235725_ = key("worldgen/structure");
    public static final ResourceKey<Registry<Fluid>> f_122899_ = key("fluid");
    public static final ResourceKey<Registry<Biome>> f_122885_ = key("worldgen/biome");
    public static final ResourceKey<Registry<Enchantment>> f_122902_ = key("enchantment");

    /** The registries; the vanilla ones fill themselves from their constants class on first use. */
    public static final Registry<SoundEvent> f_122821_ = create(f_122898_, null, () -> SoundEvents.class);
    public static final Registry<MobEffect> f_122823_ = create(f_122900_, null, () -> MobEffects.class);
    public static final Registry<Block> f_122824_ = create(f_122901_, "air", () -> Blocks.class);
    public static final Registry<EntityType<?>> f_122826_ = create(f_122903_, "pig", () -> EntityType.class);
    public static final Registry<Item> f_122827_ = create(f_122904_, "air", () -> Items.class);
    public static final Registry<Enchantment> f_122825_ = create(f_122902_, null, () -> Enchantments.class);
    public static final Registry<StructureType<?>> f_235740_ = create(f_235739_, null, null);
    public static final Registry<StructurePieceType> f_210142_ = create(f_122842_, null, null);

    private final ResourceKey<? extends Registry<T>> key;
    @Nullable
    private final ResourceLocation defaultId;
    @Nullable
    private Supplier<Class<?>> bootstrap;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new LinkedHashMap<>();

    protected Registry(ResourceKey<? extends Registry<T>> key, @Nullable String defaultId,
                       @Nullable Supplier<Class<?>> bootstrap) {
        this.key = key;
        this.defaultId = defaultId == null ? null : new ResourceLocation("minecraft", defaultId);
        this.bootstrap = bootstrap;
    }

    private static <T> ResourceKey<Registry<T>> key(String name) {
        return ResourceKey.m_135788_(new ResourceLocation("minecraft", name));
    }

    private static <T> Registry<T> create(ResourceKey<Registry<T>> key, @Nullable String defaultId,
                                          @Nullable Supplier<Class<?>> bootstrap) {
        Registry<T> r = new Registry<>(key, defaultId, bootstrap);
        ROOT.put(key, r);
        return r;
    }

    /** The registry for a key, or null when there is none (host path: RegisterEvent stores through it). */
    @SuppressWarnings("unchecked")
    @Nullable
    public static <T> Registry<T> byKey(ResourceKey<? extends Registry<T>> key) {
        return (Registry<T>) ROOT.get(key);
    }

    /** Loads the vanilla constants class once; its static initializer registers its entries. */
    private void bootstrap() {
        Supplier<Class<?>> b = bootstrap;
        if (b != null) {
            bootstrap = null;
            try {
                Class.forName(b.get().getName(), true, Registry.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Registers a value under an id (host path: vanilla constants and RegisterEvent). */
    public <V extends T> V register(ResourceLocation id, V value) {
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate id " + id + " in " + key.m_135782_());
        byId.put(id, value);
        byValue.put(value, id);
        return value;
    }

    /** getKey: the id of a value; the default id (or null) when it is not registered. */
    @Nullable
    public ResourceLocation m_7981_(T value) {
        bootstrap();
        ResourceLocation id = byValue.get(value);
        return id != null ? id : defaultId;
    }

    /** get: the value for an id; the default value (or null) when unknown. */
    @Nullable
    public T m_7745_(@Nullable ResourceLocation id) {
        bootstrap();
        T v = id == null ? null : byId.get(id);
        return v != null || defaultId == null ? v : byId.get(defaultId);
    }

    /** The values in registration order (host path: loot's enchant_randomly picks among them). */
    public List<T> values() {
        bootstrap();
        return List.copyOf(byId.values());
    }

    /** getOptional */
    public Optional<T> m_6612_(@Nullable ResourceLocation id) {
        bootstrap();
        return Optional.ofNullable(id == null ? null : byId.get(id));
    }



    @Override
    public String toString() {
        return "Registry[" + key.m_135782_() + "]";
    }
}
