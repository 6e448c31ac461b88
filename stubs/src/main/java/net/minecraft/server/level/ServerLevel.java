// Stand-in for Minecraft's ServerLevel: a server world with its server, saved data, spawn point, random block
// ticks, entity ticking and the structures placed in it.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.WorldgenRandom;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level implements WorldGenLevel {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;
    private final long seed;
    private BlockPos spawnPos = new BlockPos(0, 64, 0);
    private float spawnAngle;
    /** Structures placed in this level (id, origin, pieces), for structure searches. */
    public final List<PlacedStructure> structures = new ArrayList<>();

    public record PlacedStructure(ResourceLocation id, BlockPos origin, List<StructurePiece> pieces) {
    }

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, long seed, @Nullable ChunkGenerator generator,
                       DimensionDataStorage dataStorage) {
        super(dimension, false, seed ^ dimension.m_135782_().hashCode(), generator);
        this.server = server;
        this.seed = seed;
        this.dataStorage = dataStorage;
        if (generator != null) spawnPos = new BlockPos(0, generator.topY() + 1, 0);
    }

    @Override
    public MinecraftServer m_7654_() {
        return server;
    }

    /** getDataStorage */
    public DimensionDataStorage m_8895_() {
        return dataStorage;
    }

    @Override
    public ServerLevel m_6018_() {
        return this;
    }

    /** setDayTime */
    public void m_8615_(long time) {
        this.dayTime = time;
    }

    /** getSharedSpawnPos */
    public BlockPos m_220360_() {
        return spawnPos;
    }

    /** getSharedSpawnAngle */
    public float m_220361_() {
        return spawnAngle;
    }

    /** getEntity by UUID */
    @Nullable
    public Entity m_8791_(UUID id) {
        return entityByUuid(id);
    }

    /** getAllEntities */
    public Iterable<Entity> m_8583_() {
        return entityList();
    }

    @Override
    public List<ServerPlayer> m_6907_() {
        List<ServerPlayer> out = new ArrayList<>();
        for (Entity e : entityList()) {
            if (e instanceof ServerPlayer p) out.add(p);
        }
        return out;
    }

    /** isPositionEntityTicking: every loaded position ticks here. */
    public boolean m_143340_(BlockPos pos) {
        return m_46749_(pos);
    }

    /** sendParticles: recorded; returns how many players were sent them. */
    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count,
                                                  double dx, double dy, double dz, double speed) {
        played.add(new Played("particles", particle + " x" + count, x, y, z));
        return m_6907_().size();
    }

    /** findNearestMapStructure: the origin of the nearest placed structure in the tag within radius chunks. */
    @Nullable
    public BlockPos m_215011_(TagKey<Structure> tag, BlockPos from, int radius, boolean skipKnown) {
        BlockPos best = null;
        double bestSq = (double) radius * 16 * radius * 16;
        for (PlacedStructure s : structures) {
            if (!tag.containsId(s.id())) continue;
            double dx = s.origin().m_123341_() - from.m_123341_(), dz = s.origin().m_123343_() - from.m_123343_();
            if (dx * dx + dz * dz <= bestSq) {
                bestSq = dx * dx + dz * dz;
                best = s.origin();
            }
        }
        return best;
    }

    /** Host path: try a structure in a chunk; when it accepts, build every piece into each chunk it touches. */
    @Nullable
    public PlacedStructure placeStructure(ResourceLocation id, Structure structure, ChunkPos chunk) {
        if (generator == null) return null;
        WorldgenRandom random = new WorldgenRandom(seed ^ chunk.m_45588_() ^ id.hashCode());
        RandomState randomState = new RandomState(seed);
        Structure.GenerationContext ctx = new Structure.GenerationContext(generator, randomState, random, chunk, this);
        Structure.Placed placed = structure.generate(ctx).orElse(null);
        if (placed == null) return null;
        StructureManager manager = new StructureManager(this);
        for (StructurePiece piece : placed.pieces()) {
            BoundingBox box = piece.m_73547_();
            for (int cx = box.m_162395_() >> 4; cx <= box.m_162399_() >> 4; cx++) {
                for (int cz = box.m_162398_() >> 4; cz <= box.m_162401_() >> 4; cz++) {
                    ChunkPos cp = new ChunkPos(cx, cz);
                    BoundingBox chunkBox = new BoundingBox(cp.m_45604_(), m_141937_(), cp.m_45605_(),
                            cp.m_45608_(), m_151558_() - 1, cp.m_45609_());
                    piece.m_213694_(this, manager, generator, random, chunkBox, cp, placed.origin());
                }
            }
        }
        PlacedStructure result = new PlacedStructure(id, placed.origin(), placed.pieces());
        structures.add(result);
        return result;
    }

    /** Host path: one server tick of this level (clocks, random block ticks, entities). */
    public void tick() {
        List<ServerPlayer> players = m_6907_();
        if (!players.isEmpty() && players.stream().allMatch(ServerPlayer::sleptLongEnough)) sleepThroughNight(players);
        tickTime();
        for (Long key : new ArrayList<>(randomTickers)) {
            if (f_46441_.m_188503_(4096) < 3) {
                BlockPos pos = BlockPos.m_122022_(key);
                BlockState state = m_8055_(pos);
                if (state.isRandomlyTicking()) state.randomTick(this, pos, f_46441_);
            }
        }
        tickEntities();
    }

    /** Host path: all here have slept long enough: every level's clock goes on to the next morning, the weather clears, they wake. */
    private void sleepThroughNight(List<ServerPlayer> players) {
        long morning = dayTime + 24000L - Math.floorMod(dayTime, 24000L);
        for (ServerLevel level : server.m_129785_()) {
            level.m_8615_(morning);
            level.setWeather(false, false);
        }
        for (ServerPlayer p : players) p.m_6145_(false, false);
    }

    /** Host path: the entities but players and noSave types, each as its type id and its own save data. */
    public CompoundTag saveEntities() {
        ListTag list = new ListTag();
        for (Entity e : entityList()) {
            if (e instanceof Player || !e.m_6095_().canSerialize()) continue;
            CompoundTag tag = e.saveWithoutId(new CompoundTag());
            tag.m_128359_("id", EntityType.m_20613_(e.m_6095_()).toString());
            list.add(tag);
        }
        return listed("Entities", list);
    }

    /** Host path: each entity saveEntities wrote made again from its type, loaded from its data (its UUID kept) and added here. */
    public void loadEntities(CompoundTag saved) {
        for (Tag t : saved.m_128437_("Entities", 10)) {
            EntityType<?> type = Registry.f_122826_.m_7745_(ResourceLocation.m_135820_(((CompoundTag) t).m_128461_("id")));
            Entity e = type != null ? type.m_20615_(this) : null;
            if (e == null) continue;
            e.load((CompoundTag) t);
            m_7967_(e);
        }
    }

    /** Host path: the placed structures' records, each piece as its own save data (createTag). */
    public CompoundTag saveStructures() {
        ListTag list = new ListTag();
        for (PlacedStructure s : structures) {
            CompoundTag tag = new CompoundTag();
            tag.m_128359_("id", s.id().toString());
            tag.m_128356_("origin", s.origin().m_121878_());
            ListTag pieces = new ListTag();
            for (StructurePiece piece : s.pieces()) pieces.add(piece.createTag(new StructurePieceSerializationContext()));
            tag.m_128365_("Children", pieces);
            list.add(tag);
        }
        return listed("Structures", list);
    }

    private static CompoundTag listed(String key, ListTag list) {
        CompoundTag out = new CompoundTag();
        out.m_128365_(key, list);
        return out;
    }

    /** Host path: the records saveStructures wrote, each piece rebuilt by its registered type (the blocks are saved apart). */
    public void loadStructures(CompoundTag saved) {
        for (Tag t : saved.m_128437_("Structures", 10)) {
            CompoundTag tag = (CompoundTag) t;
            List<StructurePiece> pieces = new ArrayList<>();
            for (Tag p : tag.m_128437_("Children", 10)) {
                CompoundTag piece = (CompoundTag) p;
                pieces.add(Registry.f_210142_.m_7745_(new ResourceLocation(piece.m_128461_("id")))
                        .load(new StructurePieceSerializationContext(), piece));
            }
            structures.add(new PlacedStructure(new ResourceLocation(tag.m_128461_("id")), BlockPos.m_122022_(tag.m_128454_("origin")), List.copyOf(pieces)));
        }
    }

    /** Host path: save this level's data. */
    public void save() {
        dataStorage.m_78151_();
    }
}
