// Stand-in for Minecraft's Structure: a data-driven structure that picks a site in a chunk and lays out pieces there.
package net.minecraft.world.level.levelgen.structure;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.WorldgenRandom;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;

public abstract class Structure {
    /** settings */
    protected final StructureSettings f_226555_;

    protected Structure(StructureSettings settings) {
        this.f_226555_ = settings;
    }

    /** settingsCodec: the shared settings fields (biomes, spawn_overrides, step, terrain_adaptation) of a structure codec. */
    public static <S extends Structure> RecordCodecBuilder<S, StructureSettings> m_226567_(RecordCodecBuilder.Instance<S> instance) {
        return StructureSettings.CODEC.forGetter(s -> s.f_226555_);
    }

    /** findGenerationPoint */
    public abstract Optional<GenerationStub> m_214086_(GenerationContext context);

    /** type */
    public abstract StructureType<?> m_213658_();

    /** Host path (generate): the site and pieces for a chunk, or empty when the structure declines it. */
    public Optional<Placed> generate(GenerationContext context) {
        return m_214086_(context).map(stub -> {
            StructurePiecesBuilder builder = new StructurePiecesBuilder();
            stub.generator().accept(builder);
            return new Placed(stub.position(), List.copyOf(builder.pieces()));
        });
    }

    /** A generated structure: where it stands and its pieces. */
    public record Placed(BlockPos origin, List<StructurePiece> pieces) {
    }

    /** The settings shared by every structure. Biomes are kept as the ids / tags written ("#ns:tag"). */
    public record StructureSettings(List<String> biomes, String step, String terrainAdaptation) {
        public static final MapCodec<StructureSettings> CODEC = new MapCodec<>() {
            @Override
            public DataResult<StructureSettings> decode(JsonObject in) {
                List<String> biomes = new ArrayList<>();
                JsonElement b = in.get("biomes");
                if (b == null) return DataResult.error("No key biomes");
                try {
                    if (b.isJsonArray()) b.getAsJsonArray().forEach(e -> biomes.add(e.getAsString()));
                    else biomes.add(b.getAsString());
                    String step = in.has("step") ? in.get("step").getAsString() : "surface_structures";
                    String adapt = in.has("terrain_adaptation") ? in.get("terrain_adaptation").getAsString() : "none";
                    return DataResult.success(new StructureSettings(List.copyOf(biomes), step, adapt));
                } catch (RuntimeException e) {
                    return DataResult.error("Not a string in the structure settings: " + e.getMessage());
                }
            }

            @Override
            public void encode(StructureSettings value, JsonObject out) {
                if (value.biomes().size() == 1) {
                    out.add("biomes", new JsonPrimitive(value.biomes().get(0)));
                } else {
                    JsonArray a = new JsonArray();
                    value.biomes().forEach(a::add);
                    out.add("biomes", a);
                }
                out.add("spawn_overrides", new JsonObject());
                out.addProperty("step", value.step());
                out.addProperty("terrain_adaptation", value.terrainAdaptation());
            }
        };
    }

    /** What a structure may consult while choosing its site. */
    public record GenerationContext(ChunkGenerator f_226622_, RandomState f_226624_, WorldgenRandom f_226626_,
                                    ChunkPos f_226628_, LevelHeightAccessor f_226629_) {
    }

    /** A chosen site and the callback that adds the structure's pieces. */
    public record GenerationStub(BlockPos position, Consumer<StructurePiecesBuilder> generator) {
    }
}
