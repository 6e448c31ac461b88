package dev.watched;

import dev.watched.data.PlayerDossier;
import dev.watched.director.HorrorDirector;
import dev.watched.network.WatchedNetwork;
import dev.watched.registry.ModEffects;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.fml.loading.Launcher;

/** Test helper: the host started on a run folder with a config, a fresh player per test, what the player does and what the client got. */
public final class TestWorld {
    public static Launcher game;
    public static ServerPlayer player;
    public static ServerLevel level;
    /** Payloads the client received (the mod's client receiver is replaced by this list). */
    public static final List<Object> sent = new ArrayList<>();

    private TestWorld() {
    }

    /** The host (with its client) started on the folder with that config; the client's own receiver stays. */
    public static Launcher launch(Path dir, String configJson) throws IOException {
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/watched.json"), configJson);
        game = Launcher.start(dir, true);
        player = game.player();
        level = player.m_9236_();
        return game;
    }

    /** As launch, with the payloads to the client caught in `sent` instead. */
    public static void start(Path dir, String configJson) throws IOException {
        launch(dir, configJson);
        WatchedNetwork.onClient(sent::add);
    }

    public static void run(String... commands) {
        for (String c : commands) game.run(c);
    }

    /** Lets the world run until its game time passes the given tick; the director leaves a creative player be meanwhile. */
    public static void age(long gameTime) {
        run("gamemode creative");
        while (level.m_46467_() < gameTime) game.tick(1000);
        run("gamemode survival");
    }

    /**
     * The dossier reset, the creatures gone, the player rejoined at (x, 64, z) facing +Z at the given day time in clear
     * weather: healed, on foot, not burning, hands and pack empty, no effects.
     */
    public static void fresh(long dayTime, int x, int z) {
        if (!player.m_6084_()) throw new IllegalStateException("the player was killed or unmade by an earlier test");
        game.run("watched reset Dev");
        for (Entity e : level.m_8583_()) if (e != player) e.m_146870_();
        player.m_5796_();
        PlayerList list = game.server().m_6846_();
        list.remove(player);
        list.add(player);
        level.m_8615_(dayTime);
        level.setWeather(false, false);
        player.m_8999_(level, x + 0.5, 64, z + 0.5, 0, 0);
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) player.m_150109_().m_6836_(i, ItemStack.f_41583_);
        player.m_21153_(20f);
        player.clearFire();
        player.m_150110_().f_35934_ = false;
        for (MobEffect e : new MobEffect[]{ModEffects.HOLLOWED, MobEffects.f_19597_, MobEffects.f_216964_,
                MobEffects.f_19611_, MobEffects.f_19610_}) player.m_21195_(e);
        sent.clear();
        level.played.clear();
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

    public static <T extends Entity> T one(Class<T> type) {
        return all(type).get(0);
    }

    public static PlayerDossier dossier() {
        return HorrorDirector.dossier(player);
    }

    /** Turns the player's head toward (or, away, from) the entity's middle. */
    public static void look(Entity e, boolean away) {
        double dx = e.m_20185_() - player.m_20185_(), dz = e.m_20189_() - player.m_20189_();
        double dy = e.m_20186_() + e.m_20206_() / 2 - player.m_20188_();
        run(String.format(java.util.Locale.ROOT, "tp ~ ~ ~ %.2f %.2f", Math.toDegrees(Math.atan2(dz, dx)) - 90 + (away ? 180 : 0),
                away ? 0 : -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz)))));
    }

    /** One tick in which the player walks `step` blocks toward the entity. */
    public static void walk(Entity e, double step) {
        double dx = e.m_20185_() - player.m_20185_(), dz = e.m_20189_() - player.m_20189_(), d = Math.sqrt(dx * dx + dz * dz);
        if (d > step) player.m_6034_(player.m_20185_() + dx / d * step, player.m_20186_(), player.m_20189_() + dz / d * step);
        game.tick(1);
    }

    /** Ticks until the condition holds (true) or max ticks pass (false). */
    public static boolean until(int max, BooleanSupplier done) {
        for (int i = 0; i < max; i++) {
            if (done.getAsBoolean()) return true;
            game.tick(1);
        }
        return done.getAsBoolean();
    }

    public static void hold(Item item, int count) {
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(item, count));
    }

    public static long played(SoundEvent sound) {
        return level.played.stream().filter(p -> p.what().equals(sound.m_11660_().toString())).count();
    }

    /** A wolf summoned two blocks ahead (+Z) and fed bones at the console until it is the player's. */
    public static Wolf tameWolf() {
        run("summon minecraft:wolf ~ ~ ~2", "item minecraft:bone 64", "tp ~ ~ ~ 0 30");
        Wolf wolf = one(Wolf.class);
        while (!wolf.m_21824_()) run("interact");
        return wolf;
    }
}
