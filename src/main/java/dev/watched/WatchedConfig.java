package dev.watched;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.util.Mth;
import net.minecraftforge.fml.loading.FMLPaths;

/**
 * JSON config read from config/watched.json. Values are clamped on load and the
 * file is written back with them (created on first run).
 */
public final class WatchedConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Starts out as defaults, so get() returns usable values even before load() has run.
     */
    private static WatchedConfig instance = new WatchedConfig();

    /** Master switch. */
    public boolean enabled = true;
    /** Multiplier on how often horror events fire. 0 = off, 1 = default. */
    public double eventFrequency = 1.0;
    /** Global multiplier on stage pacing. */
    public double stagePacing = 1.0;
    /** Multiplier on how often encounters happen. 0 = never, 1 = default. */
    public double encounterFrequency = 1.0;
    /** Highest stage the horror can reach (1 to 6). */
    public int maxStage = 6;
    /** Master switch for world-modifying events. */
    public boolean allowWorldChanges = true;
    /** Allow lit lanterns and torches to be snuffed. */
    public boolean allowLightSnuffing = true;
    /** Allow block-breaking events. */
    public boolean allowBlockBreaking = true;
    /** Allow the pet-death event. */
    public boolean allowPetDeath = true;
    /** Allow fake chat messages. */
    public boolean fakeChatMessages = true;
    /** Allow fake player-list entries. */
    public boolean fakePlayers = true;
    /** Allow screenshot haunting. */
    public boolean screenshotHaunting = true;
    /** Photosensitive-safe mode: reduces flashing effects. */
    public boolean reduceFlashes = false;
    /** Days the Watcher stays dormant between campaigns. Lower = it returns sooner. */
    public int watcherDormancyDays = 10;
    /** Max encounters per in-game day. */
    public int maxEncountersPerDay = 2;
    /** Length of the quiet period in minutes (see {@link #quietTicks()}). */
    public double quietMinutes = 3;
    /** Allow the doomsday night. */
    public boolean doomsdayEnabled = true;
    /** Chance of a doomsday once it is allowed to roll. */
    public double doomsdayChance = 0.02;
    /** Minimum in-game days into a world before doomsday can roll. */
    public int doomsdayMinDays = 20;
    /** Days after a doomsday before it can roll again. */
    public int doomsdayCooldownDays = 30;
    /** Length of the doomsday in seconds. */
    public int doomsdaySeconds = 180;
    /** Toggles doomsday kicks. */
    public boolean doomsdayKicks = true;
    /** Allow the Aggressor's daily visit. */
    public boolean aggressorEnabled = true;
    /** Aggressor duration in seconds. */
    public int aggressorSeconds = 15;

    public static WatchedConfig get() {
        return instance;
    }

    /**
     * Reads, clamps, then always rewrites the file. A missing file is created with defaults. A
     * file that cannot be read or parsed is logged and then overwritten with defaults.
     */
    public static void load() {
        Path path = FMLPaths.CONFIGDIR.get().resolve("watched.json");
        WatchedConfig loaded = null;
        if (Files.exists(path)) {
            try (Reader reader = Files.newBufferedReader(path)) {
                // Gson returns null for an empty file, which falls through to defaults below.
                // Fields absent from the JSON keep the initial values declared above.
                loaded = GSON.fromJson(reader, WatchedConfig.class);
            } catch (IOException | JsonParseException exception) {
                Watched.LOGGER.warn("Could not read {}, using defaults", path, exception);
            }
        }
        instance = loaded == null ? new WatchedConfig() : loaded;
        // Clamping before the write means out-of-range values in the file are saved back at their
        // limits. For example, maxStage 9 is written as 6.
        instance.clamp();
        try {
            // Creates the config folder first, so the first-run write has somewhere to go.
            Files.createDirectories(path.getParent());
            try (Writer writer = Files.newBufferedWriter(path)) {
                GSON.toJson(instance, writer);
            }
        } catch (IOException exception) {
            // A failed write is only logged. The clamped values stay in use for this session.
            Watched.LOGGER.warn("Could not write {}", path, exception);
        }
    }

    /**
     * Lower and upper bound for each numeric setting. The booleans need none.
     */
    private void clamp() {
        eventFrequency = Mth.m_14008_(eventFrequency, 0.0, 5.0);
        stagePacing = Mth.m_14008_(stagePacing, 0.1, 10.0);
        encounterFrequency = Mth.m_14008_(encounterFrequency, 0.0, 5.0);
        maxStage = Mth.m_14045_(maxStage, 1, 6);
        watcherDormancyDays = Mth.m_14045_(watcherDormancyDays, 1, 100);
        maxEncountersPerDay = Mth.m_14045_(maxEncountersPerDay, 0, 10);
        quietMinutes = Mth.m_14008_(quietMinutes, 0.0, 30.0);
        doomsdayChance = Mth.m_14008_(doomsdayChance, 0.0, 1.0);
        doomsdayMinDays = Mth.m_14045_(doomsdayMinDays, 0, 1_000);
        doomsdayCooldownDays = Mth.m_14045_(doomsdayCooldownDays, 0, 1_000);
        doomsdaySeconds = Mth.m_14045_(doomsdaySeconds, 30, 900);
        aggressorSeconds = Mth.m_14045_(aggressorSeconds, 5, 120);
    }

    /** The quiet period length in ticks (1200 ticks per minute). */
    public long quietTicks() {
        // The cast drops any fraction: 2.5 minutes gives 3000 ticks, and 0.0001 gives 0. After
        // clamping, the result is at most 30 × 1200 = 36000.
        return (long) (quietMinutes * 1200.0);
    }
}
