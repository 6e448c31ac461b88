// Stand-in for Minecraft's MinecraftServer: the overworld, nether and end, the player list and the tick count.
package net.minecraft.server;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList;
    /** Saved data by dimension id, then by name: the "world folder". Pass it to a new server to load it back. */
    private final Map<String, Map<String, CompoundTag>> disk;
    private int tickCount;
    @Nullable
    private ServerAdvancementManager advancements;

    public MinecraftServer(long seed, Map<String, Map<String, CompoundTag>> disk) {
        this.disk = disk;
        this.playerList = new PlayerList(this);
        for (ResourceKey<Level> key : java.util.List.of(Level.f_46428_, Level.f_46429_, Level.f_46430_)) {
            Map<String, CompoundTag> saved = disk.computeIfAbsent(key.m_135782_().toString(), k -> new HashMap<>());
            levels.put(key, new ServerLevel(this, key, seed, ChunkGenerator.flat(), new DimensionDataStorage(saved)));
        }
    }

    /** getAllLevels */
    public Iterable<ServerLevel> m_129785_() {
        return levels.values();
    }

    /** getLevel by dimension key */
    @Nullable
    public ServerLevel m_129880_(ResourceKey<Level> key) {
        return levels.get(key);
    }

    /** Host path: the level with that dimension id, or null. */
    @Nullable
    public ServerLevel level(ResourceLocation id) {
        for (ServerLevel level : levels.values()) if (level.m_46472_().m_135782_().equals(id)) return level;
        return null;
    }

    /** overworld */
    public ServerLevel m_129783_() {
        return levels.get(Level.f_46428_);
    }

    /** getPlayerList */
    public PlayerList m_6846_() {
        return playerList;
    }

    /** getTickCount */
    public int m_129921_() {
        return tickCount;
    }

    /** getAdvancements: loaded from the class path on first use. */
    public ServerAdvancementManager m_129889_() {
        if (advancements == null) advancements = new ServerAdvancementManager();
        return advancements;
    }

    /** The saved data of every dimension (see the constructor). */
    public Map<String, Map<String, CompoundTag>> disk() {
        return disk;
    }

    /** Host path: one server tick: ServerTickEvent START, the levels (entities), ServerTickEvent END. */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        tickCount++;
        for (ServerLevel level : levels.values()) level.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
    }

    /** Host path: save every level's data. */
    public void saveAll() {
        for (ServerLevel level : levels.values()) level.save();
    }
}
