// Stand-in for Forge's and Minecraft's launch: loads the mod named in mods.toml, fires its registration events, runs a server with one player (and a client) 20 times a second, taking commands from standard input.
package net.minecraftforge.fml.loading;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.Registry;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundDisconnectPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

public final class Launcher {
    /** The mod is constructed once per process; later starts reuse it. */
    @Nullable private static IEventBus modBus;
    private static String modId;
    private final Path runDir;
    private final MinecraftServer server;
    private final Commands commands;
    private final ServerPlayer player;
    private final CommandSourceStack source;
    @Nullable private final Minecraft client;
    private final Map<Level, Integer> heard = new HashMap<>();
    private boolean stopped;

    /** Integrated client by default, dedicated server with --server; runs in --gameDir (default run/); each input line is a command, "stop" ends. */
    public static void main(String[] args) throws InterruptedException {
        List<String> options = List.of(args);
        int dir = options.indexOf("--gameDir");
        Launcher game = start(Paths.get(dir >= 0 && dir + 1 < args.length ? args[dir + 1] : "run"), !options.contains("--server"));
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread input = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) lines.add(line);
            } catch (IOException ignored) {
                // end of input
            }
            lines.add("stop");
        }, "Console input");
        input.setDaemon(true);
        input.start();
        for (long next = System.nanoTime(); ; ) {
            for (String line; (line = lines.poll()) != null; ) {
                line = line.strip();
                if (line.equals("stop") || line.equals("/stop")) {
                    game.stop();
                    return;
                }
                if (!line.isEmpty()) game.run(line);
            }
            game.tick(1);
            next += 50_000_000L;
            long wait = next - System.nanoTime();
            if (wait > 0) Thread.sleep(wait / 1_000_000L, (int) (wait % 1_000_000L));
            else next = System.nanoTime();
        }
    }

    /** Loads the mod (first time only), starts the server in runDir and logs the player in. */
    public static synchronized Launcher start(Path runDir, boolean client) {
        FMLEnvironment.dist = client ? Dist.CLIENT : Dist.DEDICATED_SERVER;
        FMLPaths.loadAbsolutePaths(runDir);
        Minecraft mc = client ? new Minecraft(runDir.toFile()) : null;
        try {
            if (modBus == null) load(mc);
            else if (mc != null) mc.registerClient(modBus, modId);
        } catch (ReflectiveOperationException | IOException | java.net.URISyntaxException e) {
            throw new IllegalStateException("Cannot load the mod", e);
        }
        return new Launcher(runDir, mc);
    }

    /** Forge's part: mods.toml, the @Mod class, the registration events, the client setup. */
    private static void load(@Nullable Minecraft mc) throws ReflectiveOperationException, IOException, java.net.URISyntaxException {
        URL toml = Launcher.class.getClassLoader().getResource("META-INF/mods.toml");
        if (toml == null) throw new IOException("No META-INF/mods.toml on the class path");
        String text;
        try (var in = toml.openStream()) {
            text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Matcher id = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"").matcher(text.substring(text.indexOf("[[mods]]")));
        if (!id.find()) throw new IOException("No modId in " + toml);
        modId = id.group(1);
        Path root = Paths.get(toml.toURI()).getParent().getParent();
        Class<?> main = null;
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                if (!new String(Files.readAllBytes(file), StandardCharsets.ISO_8859_1).contains("Lnet/minecraftforge/fml/common/Mod;")) continue;
                String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                Class<?> c = Class.forName(name.substring(0, name.length() - 6), false, Launcher.class.getClassLoader());
                Mod mod = c.getAnnotation(Mod.class);
                if (mod != null && mod.value().equals(modId)) main = c;
            }
        }
        if (main == null) throw new ClassNotFoundException("No @Mod(\"" + modId + "\") class under " + root);
        IEventBus bus = new EventBus();
        main.getConstructor(FMLJavaModLoadingContext.class).newInstance(new FMLJavaModLoadingContext(bus));
        for (ResourceKey<? extends Registry<?>> key : List.<ResourceKey<? extends Registry<?>>>of(Registry.f_122898_,
                Registry.f_122900_, Registry.f_122901_, Registry.f_122903_, Registry.f_122904_, Registry.f_235739_,
                Registry.f_122842_, ForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS)) {
            bus.post(new RegisterEvent(key));
        }
        Map<EntityType<? extends LivingEntity>, AttributeSupplier> attributes = new HashMap<>();
        bus.post(new EntityAttributeCreationEvent(attributes));
        attributes.forEach(DefaultAttributes::put);
        if (mc != null) {
            mc.registerClient(bus, modId);
            bus.post(new FMLClientSetupEvent());
        }
        modBus = bus;
    }

    /** Minecraft's part: the server with its saved data, the commands, the player joining (and the client attaching). */
    private Launcher(Path runDir, @Nullable Minecraft mc) {
        this.runDir = runDir;
        this.client = mc;
        this.server = new MinecraftServer(0L, loadWorld());
        this.commands = new Commands();
        player = new ServerPlayer(server, server.m_129783_(),
                new GameProfile(UUID.nameUUIDFromBytes("OfflinePlayer:Dev".getBytes(StandardCharsets.UTF_8)), "Dev"), null);
        loadSaved();
        ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl(server, new Connection(), player);
        source = new CommandSourceStack(message -> player.m_240418_(message, false), "Dev", 4, server, player);
        NetworkRegistry.localClientPlayer = mc != null ? player : null;
        if (mc != null) mc.attach(player, true);
        else connection.sink = packet -> { // on a dedicated server, what the remote player's screen shows
            String line = Minecraft.shown(packet);
            if (line != null) System.out.println(line);
            // the remote player's game leaves on a disconnect packet, closing its connection
            if (packet instanceof ClientboundDisconnectPacket d) connection.onDisconnect(d.getReason());
        };
        server.m_6846_().add(player);
    }

    /** Runs n game ticks: the server's tick, then the client's. */
    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            server.tick();
            if (client != null) client.tick();
            printSounds();
        }
    }

    /** Sends the sounds played in the player's level since the last tick to the client, or prints them on a server. */
    private void printSounds() {
        for (ServerLevel level : server.m_129785_()) {
            List<Level.Played> played = level.played;
            int from = Math.min(heard.getOrDefault(level, 0), played.size());
            for (Level.Played p : played.subList(from, played.size())) {
                if (!p.kind().equals("sound") || level != player.f_19853_) continue;
                ResourceLocation id = ResourceLocation.m_135820_(p.what());
                SoundEvent sound = Registry.f_122821_.m_7745_(id);
                if (sound == null) sound = new SoundEvent(id);
                // the sound packet reaches the client, which plays it through its sound manager; on a server, what the remote client plays
                if (client != null && client.f_91073_ != null) client.f_91073_.m_7785_(p.x(), p.y(), p.z(), sound, p.source(), p.volume(), p.pitch(), false);
                else System.out.println("[sound] " + new SimpleSoundInstance(sound, p.source(), p.volume(), p.pitch(), p.x(), p.y(), p.z()));
            }
            if (played.size() > 4096) played.subList(0, played.size() - 1024).clear();
            heard.put(level, played.size());
        }
    }

    /** Runs a command as the player with operator rights ("press <index|label>" clicks a button of the client's screen or takes an offer of the trade screen, "screenshot" and "inventory" are the client's keys, "respawn" on a server is the death screen's button); returns its result (0 on failure, shown to the player). */
    public int run(String command) {
        if (client == null && command.equals("respawn")) { // the Respawn button of the death screen the remote client shows
            boolean dead = player.m_21224_();
            if (dead) server.m_6846_().respawn(player);
            else source.m_81352_(Component.m_237113_("Dev is not dead"));
            return dead ? 1 : 0;
        }
        AbstractVillager merchant = command.matches("press \\d{1,4}") && (client == null || client.f_91080_ == null) ? trading() : null;
        if (merchant != null) return merchant.trade(Integer.parseInt(command.substring(6))) ? 1 : 0; // a click on an offer of the trade screen
        if (client != null && command.equals("screenshot")) return client.takeScreenshot(); // the screenshot key
        if (client != null && command.equals("inventory")) return client.openInventory(); // the inventory key
        if (client != null && command.startsWith("press ")) { // a click on the client's open screen, not a command
            String pressed = client.press(command.substring(6).strip());
            System.out.println("[press] " + (pressed != null ? pressed : "no such button on " + client.f_91080_));
            return pressed != null ? 1 : 0;
        }
        return commands.performCommand(source, command);
    }

    /** The merchant whose trade screen the player has open, if any. */
    @Nullable
    private AbstractVillager trading() {
        return player.f_19853_.m_6443_(AbstractVillager.class, player.m_20191_().m_82400_(16), v -> v.getTradingPlayer() == player)
                .stream().findFirst().orElse(null);
    }

    /** The player leaves (PlayerLoggedOutEvent), the saved data is written, ServerStoppedEvent is posted. */
    public void stop() {
        if (stopped) return;
        stopped = true;
        if (client != null) {
            // single player: the client quits to the title screen, its connection closes
            client.disconnect(null);
        }
        player.f_8906_.m_9942_(Component.m_237115_("multiplayer.disconnect.server_shutdown"));
        server.saveAll();
        saveWorld();
        MinecraftForge.EVENT_BUS.post(new ServerStoppedEvent(server));
        NetworkRegistry.localClientPlayer = null;
    }

    public MinecraftServer server() {
        return server;
    }

    public ServerPlayer player() {
        return player;
    }

    @Nullable
    public Minecraft client() {
        return client;
    }

    public CommandSourceStack source() {
        return source;
    }

    /** world/data for the overworld, world/dimensions/ns/path/data for the others. */
    private Path dataDir(String dimension) {
        ResourceLocation id = new ResourceLocation(dimension);
        Path world = runDir.resolve("world");
        return (id.equals(Level.f_46428_.m_135782_()) ? world : world.resolve("dimensions").resolve(id.m_135827_())
                .resolve(id.m_135815_())).resolve("data");
    }

    /** A level's file beside its data folder. */
    private Path levelFile(ServerLevel level, String name) {
        return dataDir(level.m_46472_().m_135782_().toString()).resolveSibling(name);
    }

    private Map<String, Map<String, CompoundTag>> loadWorld() {
        Map<String, Map<String, CompoundTag>> disk = new HashMap<>();
        for (ResourceKey<Level> key : List.of(Level.f_46428_, Level.f_46429_, Level.f_46430_)) {
            Map<String, CompoundTag> data = disk.computeIfAbsent(key.m_135782_().toString(), k -> new HashMap<>());
            Path dir = dataDir(key.m_135782_().toString());
            if (!Files.isDirectory(dir)) continue;
            try (Stream<Path> files = Files.list(dir)) {
                for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".dat"))::iterator) {
                    String name = file.getFileName().toString();
                    data.put(name.substring(0, name.length() - 4), readNbt(file));
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return disk;
    }

    /** What saveWorld wrote beside the saved data: the clocks and weather (every level keeps the overworld's), the blocks, entities and structures, the player's data and advancements. */
    private void loadSaved() {
        try {
            Path levelDat = runDir.resolve("world/level.dat");
            if (Files.exists(levelDat)) {
                CompoundTag clock = readNbt(levelDat).m_128469_("Data");
                for (ServerLevel level : server.m_129785_()) level.loadClock(clock);
            }
            for (ServerLevel level : server.m_129785_()) {
                Path blocks = levelFile(level, "blocks.dat"), entities = levelFile(level, "entities.dat"), structures = levelFile(level, "structures.dat");
                if (Files.exists(blocks)) level.loadBlocks(readNbt(blocks));
                if (Files.exists(structures)) level.loadStructures(readNbt(structures));
                if (Files.exists(entities)) level.loadEntities(readNbt(entities));
            }
            Path playerDat = runDir.resolve("world/playerdata/" + player.m_20148_() + ".dat");
            if (Files.exists(playerDat)) player.load(readNbt(playerDat));
            Path advancements = runDir.resolve("world/advancements/" + player.m_20148_() + ".json");
            if (Files.exists(advancements)) {
                player.m_8960_().load(JsonParser.parseString(Files.readString(advancements)).getAsJsonObject(), server.m_129889_());
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static CompoundTag readNbt(Path file) throws IOException {
        try (DataInputStream in = new DataInputStream(new GZIPInputStream(Files.newInputStream(file)))) {
            return NbtIo.read(in);
        }
    }

    private static void writeNbt(Path file, CompoundTag tag) throws IOException {
        Files.createDirectories(file.getParent());
        try (DataOutputStream out = new DataOutputStream(new GZIPOutputStream(Files.newOutputStream(file)))) {
            NbtIo.write(tag, out);
        }
    }

    private void saveWorld() {
        try {
            for (Map.Entry<String, Map<String, CompoundTag>> dimension : server.disk().entrySet()) {
                Path dir = dataDir(dimension.getKey());
                for (Map.Entry<String, CompoundTag> data : dimension.getValue().entrySet()) {
                    writeNbt(dir.resolve(data.getKey() + ".dat"), data.getValue());
                }
            }
            // the clocks and weather in level.dat, each level's blocks, entities and structures beside its data folder, the player's data and advancements
            CompoundTag clock = new CompoundTag();
            server.m_129783_().saveClock(clock);
            CompoundTag levelDat = new CompoundTag();
            levelDat.m_128365_("Data", clock);
            writeNbt(runDir.resolve("world/level.dat"), levelDat);
            for (ServerLevel level : server.m_129785_()) {
                writeNbt(levelFile(level, "blocks.dat"), level.saveBlocks());
                writeNbt(levelFile(level, "entities.dat"), level.saveEntities());
                writeNbt(levelFile(level, "structures.dat"), level.saveStructures());
            }
            writeNbt(runDir.resolve("world/playerdata/" + player.m_20148_() + ".dat"), player.saveWithoutId(new CompoundTag()));
            Path advancements = runDir.resolve("world/advancements/" + player.m_20148_() + ".json");
            Files.createDirectories(advancements.getParent());
            Files.writeString(advancements, new GsonBuilder().setPrettyPrinting().create().toJson(player.m_8960_().save()));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
