/*
 * Client-side wiring that routes incoming network payloads to WatchedClient handlers. On the mod
 * bus it registers renderers, layers, the HUD overlay and cutout render layers. On the Forge bus
 * it drives the client tick, sound silencing, screenshot interception, lore tooltips, disconnect
 * handling and disconnect-screen replacement. init is called from the mod constructor, so the
 * mod-bus listeners are in place before those registration events fire.
 */
package dev.watched.forge.client;

import dev.watched.client.WatchedClient;
import dev.watched.client.fx.ClientHorror;
import dev.watched.client.fx.ScreenshotHaunter;
import dev.watched.network.BookPayload;
import dev.watched.network.DreadPayload;
import dev.watched.network.ScarePayload;
import dev.watched.network.TalkPayload;
import dev.watched.network.WatchedNetwork;
import dev.watched.registry.ModBlocks;
import dev.watched.registry.ModItems;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.Registry;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.client.event.ScreenshotEvent;
import net.minecraftforge.client.event.sound.PlaySoundEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

public final class WatchedForgeClient {

    private WatchedForgeClient() {
    }

    /** Client-side wiring, called once from the Forge mod constructor. */
    public static void init(final IEventBus modBus) {
        // ---- network ----
        WatchedClient.init();
        // Payloads are matched by type, and a payload of any other type is silently ignored.
        WatchedNetwork.onClient(payload -> {
            if (payload instanceof final ScarePayload scare) WatchedClient.onScare(scare);
            else if (payload instanceof final DreadPayload dread) WatchedClient.onDread(dread);
            else if (payload instanceof final BookPayload book) WatchedClient.onBook(book);
            else if (payload instanceof final TalkPayload talk) WatchedClient.onTalk(talk);
        });

        // ---- renderers, layers, HUD ----
        modBus.addListener((final EntityRenderersEvent.RegisterLayerDefinitions event) ->
                WatchedClient.registerLayers(event::registerLayerDefinition));
        modBus.addListener((final EntityRenderersEvent.RegisterRenderers event) ->
                WatchedClient.registerRenderers(event::registerEntityRenderer));
        // The HUD is registered as the overlay "horror", drawn just above the vanilla frostbite
        // overlay.
        modBus.addListener((final RegisterGuiOverlaysEvent event) ->
                event.registerAbove(VanillaGuiOverlay.FROSTBITE.id(), "horror",
                        WatchedClient.HUD));

        // ---- cutout render layers for the mod's non-opaque blocks ----
        modBus.addListener((final FMLClientSetupEvent event) ->
                event.enqueueWork(() -> {
                    // enqueueWork defers this to the main thread after parallel setup, and every
                    // listed block gets the same cutout render type.
                    final RenderType cutout = RenderType.m_110463_();
                    ItemBlockRenderTypes.setRenderLayer(ModBlocks.WATCHER_SIGIL, cutout);
                    ItemBlockRenderTypes.setRenderLayer(ModBlocks.SNUFFED_TORCH, cutout);
                    ItemBlockRenderTypes.setRenderLayer(ModBlocks.SNUFFED_WALL_TORCH, cutout);
                    ItemBlockRenderTypes.setRenderLayer(ModBlocks.SNUFFED_LANTERN, cutout);
                    ItemBlockRenderTypes.setRenderLayer(ModBlocks.ASH_PILE, cutout);
                    ItemBlockRenderTypes.setRenderLayer(ModBlocks.WATCHER_ALTAR, cutout);
                }));

        // ---- client game loop: dread, silence, screenshot, disconnect, tooltips ----
        final IEventBus bus = MinecraftForge.EVENT_BUS;
        bus.addListener((final TickEvent.ClientTickEvent event) -> {
            // Ticking only in the END phase runs client effects once per client tick.
            if (event.phase == TickEvent.Phase.END) WatchedClient.tick(Minecraft.m_91087_());
        });
        bus.addListener((final ClientPlayerNetworkEvent.LoggingOut event) -> WatchedClient.onDisconnect());

        bus.addListener((final PlaySoundEvent event) -> {
            // An event can arrive with no sound, so null is checked first, and setting the sound
            // to null stops it from playing.
            if (event.getSound() != null && ClientHorror.shouldSilence(event.getSound())) {
                event.setSound(null);
            }
        });
        bus.addListener((final ScreenshotEvent event) -> {
            // When the haunter takes the screenshot, the vanilla save is cancelled and the chat
            // message is replaced with the haunter's own.
            if (ScreenshotHaunter.intercept(Minecraft.m_91087_(), event.getScreenshotFile())) {
                event.setResultMessage(ScreenshotHaunter.savedMessage(event.getScreenshotFile()));
                event.setCanceled(true);
            }
        });

        bus.addListener((final ItemTooltipEvent event) -> {
            final Item item = event.getItemStack().m_41720_();
            // Lore keys are built from the item id path: loreLines of 2 for path relic gives
            // item.watched.relic.lore1 and .lore2, each in gray, while zero lines adds nothing.
            final int lines = ModItems.loreLines(item);
            final ResourceLocation id = Registry.f_122827_.m_7981_(item);
            for (int i = 1; i <= lines; i++) {
                event.getToolTip().add(Component
                        .m_237115_("item.watched." + id.m_135815_() + ".lore" + i)
                        .m_130940_(ChatFormatting.GRAY));
            }
        });

        // ---- disconnect screen replacement ----
        bus.addListener((final ScreenEvent.Opening event) ->
                event.setNewScreen(ClientHorror.replaceDisconnectScreen(event.getNewScreen())));

        // Runs last, after every listener above is registered.
        AutoTestHook.maybeStart();
    }
}
