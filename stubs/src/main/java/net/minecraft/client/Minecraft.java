// Stand-in for Minecraft's Minecraft: the client singleton (level, player, screen, HUD, sounds, renderers) with its tick and frame.
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.vertex.PoseStack;

import java.io.File;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.annotation.Nullable;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiComponent;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.DeathScreen;
import net.minecraft.client.gui.screens.DisconnectedScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.gui.screens.multiplayer.JoinMultiplayerScreen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundBossEventPacket;
import net.minecraft.network.protocol.game.ClientboundDisconnectPacket;
import net.minecraft.network.protocol.game.ClientboundPlayerCombatKillPacket;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.IEventBus;

public class Minecraft {
    private static Minecraft instance;

    /** level */
    @Nullable public ClientLevel f_91073_;
    /** player */
    @Nullable public LocalPlayer f_91074_;
    /** screen */
    @Nullable public Screen f_91080_;
    /** gui */
    public final Gui f_91065_;
    /** font */
    public final Font f_91062_ = new Font();
    /** options */
    public final Options f_91066_ = new Options();
    /** gameDirectory */
    public final File f_91069_;
    /** gameRenderer */
    public final GameRenderer f_91063_ = new GameRenderer();
    public final Window window = new Window(854, 480);
    private final SoundManager soundManager = new SoundManager();
    private final RenderTarget mainRenderTarget = new RenderTarget(854, 480);
    private final ItemRenderer itemRenderer = new ItemRenderer();
    private final EntityModelSet models = new EntityModelSet();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher(models, itemRenderer);
    private boolean localServer = true;
    @Nullable private ServerPlayer serverPlayer;
    private String lastHud = "";
    /** What the last frame drew into the world buffers. */
    public MultiBufferSource.BufferSource lastFrame = new MultiBufferSource.BufferSource();

    public Minecraft(File gameDirectory) {
        this.f_91069_ = gameDirectory;
        this.f_91065_ = new ForgeGui(this);
        instance = this;
    }

    /** getInstance */
    public static Minecraft m_91087_() {
        return instance;
    }

    /** Host path: fires the client registration events on the mod bus and builds the renderers. */
    public void registerClient(IEventBus modBus, String modId) {
        modBus.post(new EntityRenderersEvent.RegisterLayerDefinitions(models));
        modBus.post(new EntityRenderersEvent.RegisterRenderers(entityRenderDispatcher));
        modBus.post(new RegisterGuiOverlaysEvent((ForgeGui) f_91065_, modId));
        entityRenderDispatcher.build();
    }

    /** setScreen: fires ScreenEvent.Opening, then installs and initialises the (possibly replaced) screen. */
    public void m_91152_(@Nullable Screen screen) {
        if (screen == null && f_91073_ == null) screen = new TitleScreen();
        ScreenEvent.Opening event = new ScreenEvent.Opening(f_91080_, screen);
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        screen = event.getNewScreen();
        f_91080_ = screen;
        if (screen != null) {
            screen.init(this, window.guiWidth(), window.guiHeight());
            printScreen(screen);
        }
    }

    /** Host path: the [screen] line: the screen and its buttons, then a line for each text it shows. */
    private void printScreen(Screen screen) {
        List<Button> buttons = buttons();
        System.out.println("[screen] " + screen + (buttons.isEmpty() ? "" : " buttons: " + IntStream.range(0, buttons.size())
                .mapToObj(i -> i + " " + buttons.get(i).getMessage().getString()).collect(Collectors.joining(" | "))));
        for (String line : screen.shown()) System.out.println("[screen]   " + line);
    }

    /** Host path: the open screen's buttons, in the order it added them. */
    public List<Button> buttons() {
        return f_91080_ == null ? List.of() : f_91080_.renderables().stream().filter(Button.class::isInstance).map(Button.class::cast).toList();
    }

    /** Host path: a click on the middle of the open screen's button with this index or label; its label, or null when none took it. */
    @Nullable
    public String press(String which) {
        List<Button> buttons = buttons();
        Button b = which.matches("\\d+") && Integer.parseInt(which) < buttons.size() ? buttons.get(Integer.parseInt(which))
                : buttons.stream().filter(x -> x.getMessage().getString().equalsIgnoreCase(which)).findFirst().orElse(null);
        Screen screen = f_91080_;
        List<String> before = screen == null ? null : screen.shown();
        if (b == null || !screen.mouseClicked(b.x + b.width / 2.0, b.y + b.height / 2.0)) return null;
        if (f_91080_ == screen && !screen.shown().equals(before)) printScreen(screen); // the screen shows something new (a turned page)
        return b.getMessage().getString();
    }

    /** getSoundManager */
    public SoundManager m_91106_() {
        return soundManager;
    }

    /** isLocalServer */
    public boolean m_91090_() {
        return localServer;
    }

    /** getMainRenderTarget */
    public RenderTarget m_91385_() {
        return mainRenderTarget;
    }

    /** getItemRenderer */
    public ItemRenderer m_91291_() {
        return itemRenderer;
    }

    public EntityRenderDispatcher getEntityRenderDispatcher() {
        return entityRenderDispatcher;
    }

    /** Host path (integrated mode): joins as the given server player; the client level follows that player's level. */
    public void attach(ServerPlayer server, boolean localServer) {
        this.serverPlayer = server;
        if (server.f_8906_ != null) server.f_8906_.sink = this::handlePacket;
        ClientLevel level = new ClientLevel(server.f_19853_.m_46472_(), server.f_19853_);
        LocalPlayer player = new LocalPlayer(level, server.m_36316_());
        level.m_104630_(server.m_19879_(), player);
        ClientLevel.follow(player, server, true);
        setLevel(level, player, localServer);
        if (server.m_21224_()) m_91152_(new DeathScreen(Component.m_237119_())); // a player saved dead joins on the death screen
    }

    /** Host path: the client's handling of a packet sent to the local player: what the player would see. */
    public void handlePacket(Packet<?> packet) {
        String line = shown(packet);
        if (packet instanceof ClientboundSystemChatPacket chat && !chat.overlay()) f_91065_.m_93076_().m_93785_(chat.content());
        else if (line != null) System.out.println(line);
        if (packet instanceof ClientboundBossEventPacket boss && boss.remove()) f_91065_.bossBars.remove(boss.id());
        else if (packet instanceof ClientboundBossEventPacket boss) f_91065_.bossBars.put(boss.id(), boss);
        if (packet instanceof ClientboundPlayerCombatKillPacket death) m_91152_(new DeathScreen(death.message()));
        if (packet instanceof ClientboundDisconnectPacket disconnect) disconnect(disconnect.getReason());
    }

    /** Host path: the death screen's Respawn: the client asks, the server respawns its player, the screen closes. */
    public void respawn() {
        if (serverPlayer != null) serverPlayer.f_8924_.m_6846_().respawn(serverPlayer);
        m_91152_(null);
    }

    /** Host path: the line a player's screen shows for a chat (as [system]), action bar, title, subtitle, boss bar or disconnect packet, else null. */
    @Nullable
    public static String shown(Packet<?> packet) {
        if (packet instanceof ClientboundSystemChatPacket chat) return (chat.overlay() ? "[actionbar] " : "[system] ") + chat.content().getString();
        if (packet instanceof ClientboundSetTitleTextPacket title) return "[title] " + title.getText().getString();
        if (packet instanceof ClientboundSetSubtitleTextPacket subtitle) return "[subtitle] " + subtitle.getText().getString();
        if (packet instanceof ClientboundBossEventPacket boss) return "[bossbar] " + boss.shown();
        return packet instanceof ClientboundDisconnectPacket disconnect ? "[disconnect] " + disconnect.getReason().getString() : null;
    }

    /** When the attached server player changes level, the client moves to a copy of the new one. */
    private void followDimension() {
        if (serverPlayer == null || f_91073_ == null || f_91074_ == null || serverPlayer.f_19853_ == f_91073_.source()) return;
        ClientLevel level = new ClientLevel(serverPlayer.f_19853_.m_46472_(), serverPlayer.f_19853_);
        f_91073_.removeEntity(f_91074_);
        f_91074_.f_19853_ = level;
        level.m_104630_(serverPlayer.m_19879_(), f_91074_);
        f_91073_ = level;
    }

    /** Host path: the local player enters a client level (local = integrated server). */
    public void setLevel(ClientLevel level, LocalPlayer player, boolean localServer) {
        this.f_91073_ = level;
        this.f_91074_ = player;
        this.localServer = localServer;
        f_91080_ = null;
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn(player));
    }

    /** Host path: the connection ended; with a reason the disconnect screen shows it. */
    public void disconnect(@Nullable Component reason) {
        if (f_91073_ == null) return;
        ServerPlayer left = serverPlayer;
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut(f_91074_));
        f_91073_ = null;
        f_91074_ = null;
        serverPlayer = null;
        f_91065_.bossBars.clear();
        soundManager.m_120405_();
        Screen parent = localServer ? new TitleScreen() : new JoinMultiplayerScreen(new TitleScreen());
        m_91152_(reason == null ? parent
                : new DisconnectedScreen(parent, Component.m_237115_("disconnect.lost"), reason));
        // the connection closes: the server sees the player leave
        if (left != null && left.f_8906_ != null) left.f_8906_.onDisconnect(reason != null ? reason : Component.m_237115_("multiplayer.disconnect.quitting"));
    }

    /** Host path: one client tick (ClientTickEvent START, the level and screen, then END), then a frame. */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (f_91080_ != null) f_91080_.tick();
        followDimension();
        if (f_91073_ != null) f_91073_.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        render(1.0F);
    }

    /** Host path: one frame: the entities in view, the HUD overlays, then the screen. */
    public void render(float partialTicks) {
        GuiComponent.DRAWS.clear();
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        PoseStack pose = new PoseStack();
        if (f_91073_ != null && f_91074_ != null) {
            Camera camera = f_91063_.m_109153_();
            camera.setup(f_91074_);
            Vec3 at = camera.m_90583_();
            Frustum frustum = new Frustum(at, 256);
            for (Entity entity : f_91073_.entitiesForRendering()) {
                if (entity == f_91074_) continue;
                BlockPos pos = new BlockPos(entity.m_146892_());
                int light = LightTexture.m_109885_(f_91073_.m_45517_(LightLayer.BLOCK, pos), f_91073_.m_45517_(LightLayer.SKY, pos));
                entityRenderDispatcher.render(entity, frustum, at, partialTicks, pose, buffers, light);
            }
            ((ForgeGui) f_91065_).render(pose, partialTicks, window.guiWidth(), window.guiHeight());
            // What the HUD shows (textures and texts), printed when it changes.
            String hud = GuiComponent.DRAWS.stream().map(d -> d.texture() != null ? d.texture().toString() : d.text())
                    .filter(java.util.Objects::nonNull).distinct().collect(java.util.stream.Collectors.joining(", "));
            if (!hud.equals(lastHud)) System.out.println("[hud] " + ((lastHud = hud).isEmpty() ? "(clear)" : hud));
        }
        if (f_91080_ != null) f_91080_.m_6305_(pose, 0, 0, partialTicks);
        lastFrame = buffers;
    }

    /** Host path: the screenshot key; the result message goes to chat. */
    public int takeScreenshot() {
        Screenshot.m_92295_(f_91069_, null, mainRenderTarget, message -> f_91065_.m_93076_().m_93785_(message));
        return 1;
    }

    /** Host path: the inventory key: the inventory screen (the creative one in creative), with the stacks and abilities the server has sent; on it, the key closes it. */
    public int openInventory() {
        if (f_91074_ == null || serverPlayer == null) return 0;
        if (f_91080_ instanceof InventoryScreen || f_91080_ instanceof CreativeModeInventoryScreen) {
            m_91152_(null);
            return 1;
        }
        for (int i = 0; i < serverPlayer.m_150109_().m_6643_(); i++) f_91074_.m_150109_().m_6836_(i, serverPlayer.m_150109_().m_8020_(i).m_41777_());
        f_91074_.m_150110_().f_35937_ = serverPlayer.m_150110_().f_35937_;
        m_91152_(f_91074_.m_150110_().f_35937_ ? new CreativeModeInventoryScreen(f_91074_) : new InventoryScreen(f_91074_));
        return 1;
    }
}
