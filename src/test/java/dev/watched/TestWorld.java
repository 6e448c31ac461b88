package dev.watched;

import dev.watched.network.WatchedNetwork;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.fml.loading.Launcher;

/** Test helper: the host started on a run folder with a config, a fresh player per test, and what the client got. */
public final class TestWorld {
    public static Launcher game;
    public static ServerPlayer player;
    public static ServerLevel level;
    /** Payloads the client received (the mod's client receiver is replaced by this list). */
    public static final List<Object> sent = new ArrayList<>();

    private TestWorld() {
    }

    public static void start(Path dir, String configJson) throws IOException {
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/watched.json"), configJson);
        game = Launcher.start(dir, true);
        WatchedNetwork.onClient(sent::add);
        player = game.player();
        level = player.m_9236_();
    }

    /** Lets the world run until its game time passes the given tick; the director leaves a creative player be meanwhile. */
    public static void age(long gameTime) {
        player.m_143403_(GameType.CREATIVE);
        while (level.m_46467_() < gameTime) game.tick(1000);
        player.m_143403_(GameType.SURVIVAL);
    }

    /** The dossier reset, the creatures gone, the player rejoined at (x, 64, z) facing +Z, at the given day time. */
    public static void fresh(long dayTime, int x, int z) {
        if (!player.m_6084_()) throw new IllegalStateException("the player was killed or unmade by an earlier test");
        game.run("watched reset Dev");
        for (Entity e : level.m_8583_()) if (e != player) e.m_146870_();
        player.m_5796_();
        PlayerList list = game.server().m_6846_();
        list.remove(player);
        list.add(player);
        level.m_8615_(dayTime);
        player.m_8999_(level, x + 0.5, 64, z + 0.5, 0, 0);
        sent.clear();
    }

    /** Fills the box between two corners with a block. */
    public static void fill(int x1, int y1, int z1, int x2, int y2, int z2, BlockState state) {
        for (BlockPos p : BlockPos.m_121940_(new BlockPos(x1, y1, z1), new BlockPos(x2, y2, z2))) level.m_7731_(p, state, 3);
    }

    public static <T> List<T> sent(Class<T> type) {
        return sent.stream().filter(type::isInstance).map(type::cast).toList();
    }

    public static <T extends Entity> List<T> all(Class<T> type) {
        List<T> out = new ArrayList<>();
        for (Entity e : level.m_8583_()) if (type.isInstance(e)) out.add(type.cast(e));
        return out;
    }
}
