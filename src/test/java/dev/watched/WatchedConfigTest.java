/*
 * Checks how WatchedConfig.load treats watched.json in the Forge config folder: a missing file is
 * created with defaults, out-of-range numbers are clamped and the clamped values are saved back,
 * and a file that fails to parse is replaced by defaults. Each test starts with the file deleted,
 * so no test reads another's output.
 */
package dev.watched;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraftforge.fml.loading.FMLPaths;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class WatchedConfigTest {

    /**
     * The same path load is expected to use; the tests write input to it and read results back
     * from it directly.
     */
    private final Path file = FMLPaths.CONFIGDIR.get().resolve("watched.json");

    @BeforeEach
    void noFile() throws IOException {
        Files.deleteIfExists(file);
    }

    /**
     * Reads the file from disk on every call, so assertions see what load wrote rather than the
     * in-memory config.
     */
    private JsonObject written() throws IOException {
        return JsonParser.parseString(Files.readString(file)).getAsJsonObject();
    }

    @Test
    void firstRunWritesDefaults() throws IOException {
        WatchedConfig.load();
        assertTrue(Files.exists(file));
        assertEquals(6, written().get("maxStage").getAsInt());
        assertTrue(written().get("aggressorEnabled").getAsBoolean());
        assertEquals(2, WatchedConfig.get().maxEncountersPerDay);
    }

    @Test
    void outOfRangeValuesAreClampedAndWrittenBack() throws IOException {
        Files.createDirectories(file.getParent());
        // maxStage 9 is above the expected ceiling of 6 and stagePacing 0.01 below the floor of
        // 0.1; enabled is in range and must come through unchanged.
        Files.writeString(file, "{\"maxStage\": 9, \"stagePacing\": 0.01, \"enabled\": false}");
        WatchedConfig.load();
        assertEquals(6, WatchedConfig.get().maxStage);
        assertEquals(0.1, WatchedConfig.get().stagePacing);
        assertEquals(false, WatchedConfig.get().enabled);
        assertEquals(6, written().get("maxStage").getAsInt());
        assertEquals(0.1, written().get("stagePacing").getAsDouble());
    }

    @Test
    void unreadableFileIsReplacedByDefaults() throws IOException {
        Files.createDirectories(file.getParent());
        // Both broken JSON (no closing brace) and a string where a number belongs.
        Files.writeString(file, "{\"maxStage\": \"many\"");
        WatchedConfig.load();
        assertEquals(6, WatchedConfig.get().maxStage);
        assertEquals(6, written().get("maxStage").getAsInt());
    }
}
