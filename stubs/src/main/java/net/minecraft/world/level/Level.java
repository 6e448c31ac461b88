// Stand-in for Minecraft's Level: a world holding block states by position (unset = terrain or air), block entities,
// light sources, entities, two clocks, weather, a random and a record of sounds and particles.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.BiPredicate;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.IntArrayTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.Shapes;

public abstract class Level implements LevelAccessor {
    private static final ResourceKey<net.minecraft.core.Registry<Level>> DIMENSION =
            ResourceKey.m_135788_(new ResourceLocation("dimension"));
    /** OVERWORLD */
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(DIMENSION, new ResourceLocation("overworld"));
    /** NETHER */
    public static final ResourceKey<Level> f_46429_ = ResourceKey.m_135785_(DIMENSION, new ResourceLocation("the_nether"));
    /** END */
    public static final ResourceKey<Level> f_46430_ = ResourceKey.m_135785_(DIMENSION, new ResourceLocation("the_end"));

    /** isClientSide */
    public final boolean f_46443_;
    /** random */
    public final RandomSource f_46441_;
    private final ResourceKey<Level> dimension;
    /** Base terrain for unset positions; null means air everywhere. */
    @Nullable
    protected ChunkGenerator generator;
    /** The biome of this level's land (plain stand-in: one biome, and one for the sea). */
    public Holder<Biome> biome = new Holder.Reference<>(new ResourceLocation("plains"), new Biome());
    /** The biome of the generator's sea. */
    private final Holder<Biome> ocean = new Holder.Reference<>(new ResourceLocation("ocean"), new Biome());
    private final Map<Long, BlockState> blocks = new HashMap<>();
    private final Map<Long, BlockEntity> blockEntities = new HashMap<>();
    private final Map<Long, Integer> lights = new HashMap<>();
    private final Map<Integer, Entity> entities = new LinkedHashMap<>();
    protected final Set<Long> randomTickers = new HashSet<>();
    private int topY = Integer.MIN_VALUE;
    private int updateDepth;
    protected long gameTime;
    protected long dayTime;
    protected boolean raining;
    protected boolean thundering;
    /** Forge's captureBlockSnapshots: while set, each changed position and its state before the change */
    @Nullable
    public Map<BlockPos, BlockState> captured;
    /** Sounds and particles this level played, in order (host output; the launcher may print and drain it). */
    public final List<Played> played = new ArrayList<>();

    /** One played sound (with its category, volume and pitch) or particle effect. */
    public record Played(String kind, String what, double x, double y, double z, @Nullable SoundSource source, float volume, float pitch) {
        public Played(String kind, String what, double x, double y, double z) {
            this(kind, what, x, y, z, null, 1F, 1F);
        }
    }

    protected Level(ResourceKey<Level> dimension, boolean isClientSide, long seed, @Nullable ChunkGenerator generator) {
        this.dimension = dimension;
        this.f_46443_ = isClientSide;
        this.f_46441_ = RandomSource.m_216335_(seed);
        this.generator = generator;
    }

    /** dimension */
    public ResourceKey<Level> m_46472_() {
        return dimension;
    }

    @Override
    public int m_141928_() {
        return generator != null ? generator.height() : 384;
    }

    @Override
    public int m_141937_() {
        return generator != null ? generator.minY() : -64;
    }

    @Override
    public int m_5736_() {
        return generator != null ? generator.m_6337_() : 63;
    }

    @Override
    public RandomSource m_213780_() {
        return f_46441_;
    }

    @Override
    @Nullable
    public MinecraftServer m_7654_() {
        return null;
    }

    @Override
    public DifficultyInstance m_6436_(BlockPos pos) {
        return new DifficultyInstance(Difficulty.NORMAL);
    }

    // ---- blocks ----

    @Override
    public BlockState m_8055_(BlockPos pos) {
        if (m_151562_(pos.m_123342_())) return Blocks.f_50016_.m_49966_();
        BlockState state = blocks.get(pos.m_121878_());
        if (state != null) return state;
        return generator != null ? generator.stateAt(pos.m_123341_(), pos.m_123342_(), pos.m_123343_()) : Blocks.f_50016_.m_49966_();
    }

    @Override
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        if (m_151562_(pos.m_123342_())) return false;
        BlockState old = m_8055_(pos);
        if (old == state) return false;
        long key = pos.m_121878_();
        BlockPos at = pos.m_7949_();
        if (captured != null) captured.putIfAbsent(at, old);
        blocks.put(key, state);
        if (!state.m_60795_()) topY = Math.max(topY, pos.m_123342_());
        int light = state.m_60791_();
        if (light > 0) lights.put(key, light); else lights.remove(key);
        if (state.isRandomlyTicking()) randomTickers.add(key); else randomTickers.remove(key);
        if (old.m_60734_() != state.m_60734_() || !state.m_155947_()) blockEntities.remove(key);
        if (state.m_155947_() && !blockEntities.containsKey(key) && state.m_60734_() instanceof EntityBlock eb) {
            BlockEntity be = eb.m_142194_(at, state);
            if (be != null) {
                be.setLevel(this);
                blockEntities.put(key, be);
            }
        }
        if ((flags & 16) == 0 && updateDepth < 32) {
            updateDepth++;
            try {
                for (Direction d : Direction.values()) {
                    BlockPos np = at.m_121945_(d);
                    BlockState ns = m_8055_(np);
                    if (ns.m_60795_()) continue;
                    BlockState updated = ns.updateShape(d.m_122424_(), state, this, np, at);
                    if (updated != ns) m_7731_(np, updated, flags & ~1);
                }
            } finally {
                updateDepth--;
            }
        }
        return true;
    }

    @Override
    public boolean m_46953_(BlockPos pos, boolean drop, @Nullable Entity breaker) {
        if (m_8055_(pos).m_60795_()) return false;
        return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
    }

    @Override
    @Nullable
    public BlockEntity m_7702_(BlockPos pos) {
        return blockEntities.get(pos.m_121878_());
    }

    /** sendBlockUpdated: nothing to send in the stand-in. */
    public void m_7260_(BlockPos pos, BlockState old, BlockState now, int flags) {
    }

    /** destroyBlockProgress: the crack stage a breaker shows on a block (-1 clears it); only a client level draws it. */
    public void m_6801_(int breakerId, BlockPos pos, int stage) {
    }

    @Override
    public void m_186469_(BlockPos pos, Fluid fluid, int delay) {
    }

    /** Host path: the blocks set here, as a palette of states and x y z index quadruples, with their block entities. */
    public CompoundTag saveBlocks() {
        Map<BlockState, Integer> index = new HashMap<>();
        ListTag palette = new ListTag(), entities = new ListTag();
        int[] cells = new int[blocks.size() * 4];
        int i = 0;
        for (Map.Entry<Long, BlockState> e : blocks.entrySet()) {
            BlockPos p = BlockPos.m_122022_(e.getKey());
            cells[i++] = p.m_123341_();
            cells[i++] = p.m_123342_();
            cells[i++] = p.m_123343_();
            cells[i++] = index.computeIfAbsent(e.getValue(), s -> {
                palette.add(NbtUtils.m_129202_(s));
                return palette.size() - 1;
            });
        }
        for (BlockEntity be : blockEntities.values()) {
            CompoundTag t = new CompoundTag();
            be.save(t);
            t.m_128365_("Pos", new IntArrayTag(new int[]{be.getBlockPos().m_123341_(), be.getBlockPos().m_123342_(), be.getBlockPos().m_123343_()}));
            entities.add(t);
        }
        CompoundTag tag = new CompoundTag();
        tag.m_128365_("Palette", palette);
        tag.m_128365_("Blocks", new IntArrayTag(cells));
        tag.m_128365_("BlockEntities", entities);
        return tag;
    }

    /** Host path: sets back what saveBlocks wrote (no neighbour updates), then loads each block entity's data. */
    public void loadBlocks(CompoundTag tag) {
        ListTag palette = tag.m_128437_("Palette", 10);
        int[] cells = tag.m_128465_("Blocks");
        for (int i = 0; i + 3 < cells.length; i += 4) {
            m_7731_(new BlockPos(cells[i], cells[i + 1], cells[i + 2]), NbtUtils.m_129241_(palette.m_128728_(cells[i + 3])), 16);
        }
        for (Tag t : tag.m_128437_("BlockEntities", 10)) {
            int[] p = ((CompoundTag) t).m_128465_("Pos");
            BlockEntity be = p.length == 3 ? m_7702_(new BlockPos(p[0], p[1], p[2])) : null;
            if (be != null) be.load((CompoundTag) t);
        }
    }

    // ---- shape of the world ----

    @Override
    public int m_6924_(Heightmap.Types type, int x, int z) {
        return height(x, z, (s, p) -> type.m_64299_().test(s));
    }

    /** The first free y above the top block of the column that stops. */
    private int height(int x, int z, BiPredicate<BlockState, BlockPos> stops) {
        int top = Math.min(m_151558_() - 1, Math.max(topY, generator != null ? generator.topY() : Integer.MIN_VALUE));
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        for (int y = top; y >= m_141937_(); y--) {
            if (stops.test(m_8055_(p.m_122178_(x, y, z)), p)) return y + 1;
        }
        return m_141937_();
    }

    /** Whether a block stops light: its visual shape is the full cube (air, glass, panes, doors let light through). */
    private boolean blocksLight(BlockState state, BlockPos pos) {
        return state.m_60734_().visualShape(state, this, pos) == Shapes.m_83144_();
    }

    /** Sky light: 15 where the sky is seen straight up through blocks that let all light through, one less for each step
     * from the nearest such cell through such blocks (a breadth-first search of at most 15 steps), 0 past that. */
    private int skyLight(BlockPos pos) {
        Map<Long, Integer> floors = new HashMap<>();
        Set<Long> seen = new HashSet<>(List.of(pos.m_121878_()));
        List<BlockPos> ring = blocksLight(m_8055_(pos), pos) ? List.of() : List.of(pos);
        for (int d = 0; d < 15 && !ring.isEmpty(); d++) {
            List<BlockPos> next = new ArrayList<>();
            for (BlockPos c : ring) {
                int x = c.m_123341_(), z = c.m_123343_();
                // water lets light through but dims it, so the sky is seen straight up only above it
                if (c.m_123342_() >= floors.computeIfAbsent(BlockPos.m_121882_(x, 0, z),
                        k -> height(x, z, (s, p) -> blocksLight(s, p) || !s.m_60819_().m_76178_()))) return 15 - d;
                for (Direction dir : Direction.values()) {
                    BlockPos n = c.m_121945_(dir);
                    if (d < 14 && seen.add(n.m_121878_()) && !blocksLight(m_8055_(n), n)) next.add(n);
                }
            }
            ring = next;
        }
        return 0;
    }

    @Override
    public int m_45517_(LightLayer layer, BlockPos pos) {
        if (layer == LightLayer.SKY) return dimension == f_46429_ ? 0 : skyLight(pos);
        int best = 0;
        for (Map.Entry<Long, Integer> e : lights.entrySet()) {
            int v = e.getValue() - BlockPos.m_122022_(e.getKey()).m_123333_(pos);
            if (v > best) best = v;
        }
        return best;
    }

    @Override
    public int m_46803_(BlockPos pos) {
        int sky = m_45517_(LightLayer.SKY, pos) - (m_46462_() ? 11 : 0);
        return Math.max(sky, m_45517_(LightLayer.BLOCK, pos));
    }

    @Override
    public Holder<Biome> m_204166_(BlockPos pos) {
        return generator != null && generator.isSea(pos.m_123341_()) ? ocean : biome;
    }

    // ---- time and weather ----

    /** getGameTime */
    public long m_46467_() {
        return gameTime;
    }

    /** getDayTime */
    public long m_46468_() {
        return dayTime;
    }

    /** isDay */
    public boolean m_46461_() {
        return !m_46462_();
    }

    /** isNight: time of day 13000..22999 */
    public boolean m_46462_() {
        long t = Math.floorMod(dayTime, 24000L);
        return t >= 13000 && t < 23000;
    }

    /** isThundering */
    public boolean m_46470_() {
        return raining && thundering;
    }

    /** isRaining */
    public boolean m_46471_() {
        return raining;
    }

    /** isRainingAt: rain that reaches this open-sky position. */
    public boolean m_46758_(BlockPos pos) {
        return raining && m_45527_(pos);
    }

    /** Host path: set the weather (thunder needs rain). */
    public void setWeather(boolean raining, boolean thundering) {
        this.raining = raining;
        this.thundering = thundering;
    }

    /** Host path: the clocks and the weather, as level.dat keeps them. */
    public void saveClock(CompoundTag data) {
        data.m_128356_("Time", gameTime);
        data.m_128356_("DayTime", dayTime);
        data.m_128379_("raining", raining);
        data.m_128379_("thundering", thundering);
    }

    public void loadClock(CompoundTag data) {
        gameTime = data.m_128454_("Time");
        dayTime = data.m_128454_("DayTime");
        setWeather(data.m_128471_("raining"), data.m_128471_("thundering"));
    }

    /** Host path: game time and day time advance one tick. */
    protected void tickTime() {
        gameTime++;
        dayTime++;
    }

    // ---- entities ----

    @Override
    public boolean m_7967_(Entity entity) {
        if (entity.m_213877_()) return false;
        entities.put(entity.m_19879_(), entity);
        return true;
    }

    /** Host path: drop an entity from this level (e.g. on a change of dimension). */
    public void removeEntity(Entity entity) {
        entities.remove(entity.m_19879_(), entity);
    }

    /** getEntity by network id */
    @Nullable
    public Entity m_6815_(int id) {
        Entity e = entities.get(id);
        return e == null || e.m_213877_() ? null : e;
    }

    /** All live entities, in the order added. */
    public List<Entity> entityList() {
        List<Entity> list = new ArrayList<>();
        for (Entity e : entities.values()) {
            if (!e.m_213877_()) list.add(e);
        }
        return list;
    }

    /** Entity by UUID (live only). */
    @Nullable
    protected Entity entityByUuid(UUID id) {
        for (Entity e : entities.values()) {
            if (!e.m_213877_() && id.equals(e.m_20148_())) return e;
        }
        return null;
    }

    /** Host path: tick every live entity once and forget removed ones. */
    protected void tickEntities() {
        for (Entity e : new ArrayList<>(entities.values())) {
            if (!e.m_213877_()) e.m_8119_();
        }
        entities.values().removeIf(Entity::m_213877_);
    }

    @Override
    public List<Entity> m_6249_(@Nullable Entity except, AABB box, Predicate<? super Entity> predicate) {
        List<Entity> out = new ArrayList<>();
        for (Entity e : entityList()) {
            if (e != except && e.m_20191_().m_82381_(box) && predicate.test(e)) out.add(e);
        }
        return out;
    }

    @Override
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> predicate) {
        List<T> out = new ArrayList<>();
        for (Entity e : entityList()) {
            if (type.isInstance(e)) {
                T t = type.cast(e);
                if (t.m_20191_().m_82381_(box) && predicate.test(t)) out.add(t);
            }
        }
        return out;
    }

    @Override
    public List<? extends Player> m_6907_() {
        List<Player> out = new ArrayList<>();
        for (Entity e : entityList()) {
            if (e instanceof Player p) out.add(p);
        }
        return out;
    }

    // ---- sounds, particles, events ----

    /** playSound at a point */
    public void m_6263_(@Nullable Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        played.add(new Played("sound", String.valueOf(sound.m_11660_()), x, y, z, source, volume, pitch));
    }

    @Override
    public void m_5594_(@Nullable Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        m_6263_(except, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, sound, source, volume, pitch);
    }

    /** playLocalSound: a sound only this (client) side hears */
    public void m_7785_(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
        played.add(new Played("local_sound", String.valueOf(sound.m_11660_()), x, y, z, source, volume, pitch));
    }

    @Override
    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        played.add(new Played("particle", String.valueOf(particle), x, y, z));
    }

    @Override
    public void m_142346_(@Nullable Entity entity, GameEvent event, BlockPos pos) {
    }
}
