/*
 * Binds the client side: init installs the reveal predicate on HorrorMob, the register methods
 * hand model layers and entity renderers to sinks the caller supplies, and the on* handlers turn
 * network payloads into ClientHorror calls or screens. tick advances ClientHorror and
 * ScreenshotHaunter each client tick, and onDisconnect clears ClientHorror's state. HUD is a
 * single shared instance.
 */
package dev.watched.client;

import dev.watched.client.fx.ClientHorror;
import dev.watched.client.fx.HorrorHud;
import dev.watched.client.fx.ScreenshotHaunter;
import dev.watched.client.render.ModModelLayers;
import dev.watched.client.render.entity.ApparitionRenderer;
import dev.watched.client.render.entity.CreatureRenderers;
import dev.watched.client.render.entity.UnmakerRenderer;
import dev.watched.client.render.entity.WatcherRenderer;
import dev.watched.client.render.entity.WitnessRenderer;
import dev.watched.client.screen.WitnessScreen;
import dev.watched.entity.HorrorMob;
import dev.watched.network.BookPayload;
import dev.watched.network.DreadPayload;
import dev.watched.network.ScarePayload;
import dev.watched.network.TalkPayload;
import dev.watched.registry.ModEntities;
import dev.watched.registry.ModItems;

import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.BookViewScreen;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ThrownItemRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

/**
 * Client-side entry points: renderer registration, payload handlers and the
 * client tick.
 */
public final class WatchedClient {

    /** Shared HUD instance. */
    public static final HorrorHud HUD = new HorrorHud();

    /**
     * No instances; every member is static.
     */
    private WatchedClient() {
    }

    /**
     * Reveals a horror mob to the local player when it is within 48 blocks and
     * the player holds a hollow eye in either hand.
     */
    public static void init() {
        // Yields false when f_91074_ is null, as before a world is joined; the limit 48 * 48 =
        // 2304 treats m_20280_ as a squared distance, and either the main or offhand item can
        // pass.
        HorrorMob.revealedToViewer = mob -> {
            LocalPlayer self = Minecraft.m_91087_().f_91074_;
            return self != null
                    && mob.m_20280_(self) < 48 * 48
                    && (self.m_21205_().m_150930_(ModItems.HOLLOW_EYE)
                        || self.m_21206_().m_150930_(ModItems.HOLLOW_EYE));
        };
    }

    /** Registers model layer definitions. */
    public static void registerLayers(BiConsumer<ModelLayerLocation, Supplier<LayerDefinition>> sink) {
        // Delegates entirely to ModModelLayers, which walks its own layer list.
        ModModelLayers.forEach(sink);
    }

    /** Entity renderer bindings. */
    public static void registerRenderers(RendererSink sink) {
        // Each mod entity type gets one renderer; ASH_BOMB is the only one bound to a renderer
        // from the base game package instead of this mod's.
        sink.register(ModEntities.WATCHER, WatcherRenderer::new);
        sink.register(ModEntities.HARVESTER, CreatureRenderers.Harvester::new);
        sink.register(ModEntities.HOLLOW, CreatureRenderers.Hollow::new);
        sink.register(ModEntities.MIMIC, CreatureRenderers.Mimic::new);
        sink.register(ModEntities.LOST_CHILD, CreatureRenderers.LostChild::new);
        sink.register(ModEntities.MANNEQUIN, CreatureRenderers.Mannequin::new);
        sink.register(ModEntities.DROWNED_KING, CreatureRenderers.DrownedKing::new);
        sink.register(ModEntities.ASHEN_HUNTER, CreatureRenderers.AshenHunter::new);
        sink.register(ModEntities.SMILING_THING, CreatureRenderers.SmilingThing::new);
        sink.register(ModEntities.UNMAKER, UnmakerRenderer::new);
        sink.register(ModEntities.WITNESS, WitnessRenderer::new);
        sink.register(ModEntities.AGGRESSOR, CreatureRenderers.Aggressor::new);
        sink.register(ModEntities.ASH_BOMB, ThrownItemRenderer::new);
        sink.register(ModEntities.APPARITION, ApparitionRenderer::new);
    }

    /** Callback for binding entity renderers. */
    @FunctionalInterface
    public interface RendererSink {
        <T extends Entity> void register(
                EntityType<? extends T> type,
                EntityRendererProvider<T> provider);
    }

    // ── payload handlers ───────────────────────────────────────────────

    public static void onScare(ScarePayload payload) {
        // Forwards unchanged; ClientHorror owns how a scare plays out.
        ClientHorror.onScare(payload);
    }

    public static void onDread(DreadPayload payload) {
        ClientHorror.onDread(payload);
    }

    public static void onBook(BookPayload payload) {
        // Replaces any open screen with a book view over the payload's pages.
        Minecraft.m_91087_().m_91152_(new BookViewScreen(new PagesAccess(payload.pages())));
    }

    public static void onTalk(TalkPayload payload) {
        Minecraft mc = Minecraft.m_91087_();
        // A closing payload never opens anything, it only may dismiss.
        if (payload.closes()) {
            // Only a witness screen is closed; any other open screen stays.
            var current = mc.f_91080_;
            if (current instanceof WitnessScreen) mc.m_91152_(null);
        } else {
            // Any screen open at this point, witness or not, is replaced.
            mc.m_91152_(new WitnessScreen(payload));
        }
    }

    /** Exposes the payload's pages to the book view screen. */
    private record PagesAccess(List<Component> pages) implements BookViewScreen.BookAccess {
        /**
         * Page count is the list size, so an empty list gives a book of zero pages.
         */
        public int m_5732_() { return pages.size(); }
        /**
         * An index outside 0 to size-1 throws from List.get.
         */
        public FormattedText m_7303_(int index) { return pages.get(index); }
    }

    // ── tick ───────────────────────────────────────────────────────────

    /** Client tick: advances client horror effects and the screenshot haunter. */
    public static void tick(Minecraft client) {
        // ClientHorror advances before ScreenshotHaunter on each tick.
        ClientHorror.tick(client);
        ScreenshotHaunter.tick(client);
    }

    /** Resets client horror state on disconnect. */
    public static void onDisconnect() {
        // Only ClientHorror is reset; ScreenshotHaunter and HUD are not touched here.
        ClientHorror.reset();
    }
}
