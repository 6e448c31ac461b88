package dev.watched.item;

import static dev.watched.TestWorld.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.watched.block.WatcherSigilBlock;
import dev.watched.entity.ai.Sight;
import dev.watched.entity.HarvesterEntity;
import dev.watched.entity.HollowEntity;
import dev.watched.entity.MannequinEntity;
import dev.watched.entity.WatcherEntity;
import dev.watched.lore.LoreLibrary;
import dev.watched.registry.ModBlocks;
import dev.watched.registry.ModEntities;
import dev.watched.registry.ModItems;
import dev.watched.util.ItemText;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.BookViewScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.AttachFace;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The mod's items in the hands of "Dev" on the integrated client, with the director switched off in the config. */
class ItemsTest {
    @BeforeAll
    static void begin() throws Exception {
        launch(Files.createTempDirectory("items"), "{\"enabled\": false}");
    }

    @AfterAll
    static void stop() {
        game.stop();
    }

    /** The book the client shows once the payload has arrived. */
    static BookViewScreen book() {
        game.tick(1);
        return (BookViewScreen) Minecraft.m_91087_().f_91080_;
    }

    static <T extends Entity> T spawn(EntityType<T> type, double dz) {
        T e = type.m_20615_(level);
        e.m_7678_(player.m_20185_(), player.m_20186_(), player.m_20189_() + dz, 180, 0);
        level.m_7967_(e);
        return e;
    }

    /** The ledger opens the player's record as a book and draws attention once a world-day. */
    @Test
    void ledgerOpensRecord() {
        double attention = dossier().attention;
        run("item watched:watchers_ledger", "use");
        assertEquals(List.of("Page 1 of 6", "What I know of Dev"), book().shown().subList(0, 2));
        run("press >");
        assertEquals("Page 2 of 6", book().shown().get(0));
        assertEquals(attention + 10, dossier().attention, 1e-9);
        run("use");
        assertEquals(attention + 10, dossier().attention, 1e-9, "once a day");
    }

    /** An unread lore book binds an entry of its kind and opens its pages; the read is recorded. */
    @Test
    void loreBookOpensPages() {
        run("item watched:research_notes", "use");
        String id = LoreItem.loreId(player.m_21205_());
        LoreLibrary.Entry entry = LoreLibrary.get(id);
        assertEquals(LoreLibrary.Kind.RESEARCH, entry.kind());
        List<String> page = book().shown();
        assertEquals("Page 1 of " + entry.pages(), page.get(0));
        assertTrue(page.get(1).startsWith(Component.m_237115_(entry.key("title")).getString()), page.get(1));
        assertTrue(dossier().loreRead.contains(id));
        run("use");
        assertEquals(id, LoreItem.loreId(player.m_21205_()), "a bound book keeps its entry");
    }

    /** Chalk draws a warded sigil against a sturdy face, wearing one point; an unfit face or a taken cell fails. */
    @Test
    void chalkDrawsSigil() {
        run("setblock 50 66 50 minecraft:cobblestone", "setblock 52 64 50 watched:ash_pile",
                "item watched:ritual_chalk", "useon 50 66 50 down");
        BlockState sigil = level.m_8055_(new BlockPos(50, 65, 50));
        assertTrue(sigil.m_60713_(ModBlocks.WATCHER_SIGIL));
        assertEquals(AttachFace.CEILING, sigil.m_61143_(WatcherSigilBlock.FACE));
        assertTrue(sigil.m_61143_(WatcherSigilBlock.WARD));
        assertEquals(1, player.m_21205_().m_41773_());
        run("useon 50 66 50 down", "useon 52 64 50 up");
        assertTrue(level.m_8055_(new BlockPos(52, 65, 50)).m_60795_(), "ash is no sturdy face");
        assertEquals(1, player.m_21205_().m_41773_());
    }

    /** The chime rings; a Mannequin freezes, a Hollow is dispelled, a Harvester glows; then it cools down. */
    @Test
    void chimeRingsAndFreezes() {
        long time = level.m_46468_();
        level.m_8615_(14000);
        MannequinEntity mannequin = spawn(ModEntities.MANNEQUIN, 5);
        HollowEntity hollow = spawn(ModEntities.HOLLOW, 8);
        HarvesterEntity harvester = spawn(ModEntities.HARVESTER, -6);
        int heard = level.played.size();
        run("item watched:bone_chime", "use");
        assertTrue(level.played.subList(heard, level.played.size()).stream().anyMatch(p -> p.what().equals("watched:item.bone_chime.ring")));
        assertTrue(hollow.m_213877_());
        assertTrue(harvester.m_21023_(MobEffects.f_19619_));
        assertTrue(player.m_36335_().m_41519_(ModItems.BONE_CHIME));
        run("use");
        assertEquals(1, player.m_21205_().m_41773_(), "no second ring while it cools down");
        harvester.m_146870_();
        // with the player's back turned at night, the Mannequin 5 blocks off stands still for the chime's 160 ticks only
        player.m_146922_(180);
        var at = mannequin.m_20182_();
        game.tick(160);
        assertEquals(at, mannequin.m_20182_());
        assertTrue(until(5, () -> !mannequin.m_20182_().equals(at)));
        mannequin.m_146870_();
        player.m_146922_(0);
        level.m_8615_(time);
    }

    /** The shard, turned on a Watcher the player looks at, watches it back: it fades and the dossier counts it. */
    @Test
    void shardWatchesBack() {
        WatcherEntity watcher = spawn(ModEntities.WATCHER, 6);
        run("item watched:mirror_shard", "use");
        assertEquals(1, dossier().watchedBack);
        assertTrue(watcher.fadeTicks() > 0);
        assertTrue(player.m_36335_().m_41519_(ModItems.MIRROR_SHARD));
        watcher.m_146870_();
    }

    /** A held Hollow Eye feeds attention every second; a Grinning Idol anywhere in the pack gives Luck II. */
    @Test
    void artifactsCurseWhileCarried() {
        run("item watched:hollow_eye");
        player.m_150109_().m_6836_(5, new ItemStack(ModItems.GRINNING_IDOL));
        double attention = dossier().attention;
        game.tick(200);
        assertEquals(attention + 0.8, dossier().attention, 1e-9);
        assertEquals(1, player.m_21124_(MobEffects.f_19621_).m_19564_());
        player.m_150109_().m_6836_(5, ItemStack.f_41583_);
    }

    /** The crown, put on, lets the wearer breathe and see under water; the mask put on disguises the wearer. */
    @Test
    void headArmour() {
        run("item watched:drowned_crown", "use");
        assertTrue(player.m_6844_(EquipmentSlot.HEAD).m_150930_(ModItems.DROWNED_CROWN));
        assertTrue(player.m_21205_().m_41619_());
        run("setblock ~ ~ ~ minecraft:water", "setblock ~ ~1 ~ minecraft:water");
        game.tick(40);
        assertTrue(player.m_21023_(MobEffects.f_19608_) && player.m_21023_(MobEffects.f_19611_));
        run("setblock ~ ~ ~ minecraft:air", "setblock ~ ~1 ~ minecraft:air", "item watched:burlap_mask", "use");
        assertFalse(Sight.wearsBurlapMask(player), "the crown is still on");
        player.m_8061_(EquipmentSlot.HEAD, ItemStack.f_41583_);
        run("use");
        assertTrue(Sight.wearsBurlapMask(player));
        player.m_8061_(EquipmentSlot.HEAD, ItemStack.f_41583_);
    }

    /** What the client's screen opened by the inventory key shows (the key again closes it). */
    static List<String> inventory() {
        run("inventory");
        List<String> shown = Minecraft.m_91087_().f_91080_.shown();
        run("inventory");
        return shown;
    }

    /** In creative, the inventory shows the mod's tab: the ledger first, every item the mod registers, one bound book per lore entry. */
    @Test
    void creativeTabListsItems() throws Exception {
        player.m_143403_(GameType.CREATIVE);
        List<String> shown = inventory();
        player.m_143403_(GameType.SURVIVAL);
        assertEquals("tab Watched", shown.get(0));
        assertEquals("  0 The Watcher's Ledger", shown.get(1));
        assertEquals(1 + 1 + 26 + 23 + 12, shown.size());
        List<String[]> items = shown.subList(1, shown.size()).stream().map(l -> l.replaceFirst("^ +\\d+ ", "").split(" / ")).toList();
        Set<String> registered = new HashSet<>();
        for (Field f : ModItems.class.getFields()) {
            if (Modifier.isStatic(f.getModifiers()) && f.get(null) instanceof Item item) registered.add(new ItemStack(item).m_41786_().getString());
        }
        assertEquals(registered, items.stream().map(l -> l[0]).collect(Collectors.toSet()));
        Set<String> titles = LoreLibrary.all().stream().map(e -> Component.m_237115_(e.key("title")).getString()).collect(Collectors.toSet());
        assertEquals(titles, items.subList(1, 27).stream().map(l -> l[1]).collect(Collectors.toSet()));
    }

    /** The inventory shows each stack's tooltip: name, a book's title (appendHoverText), the Lore the item text helper wrote, the lore lines (ItemTooltipEvent). */
    @Test
    void tooltipsCarryLore() {
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) player.m_150109_().m_6836_(i, ItemStack.f_41583_);
        ItemStack collar = new ItemStack(ModItems.TORN_COLLAR).m_41714_(Component.m_237113_("Rex"));
        ItemText.setLore(collar, List.of(Component.m_237113_("Taken on day 3")));
        player.m_150109_().m_6836_(0, new ItemStack(ModItems.HOLLOW_EYE));
        player.m_150109_().m_6836_(1, LoreItem.of(ModItems.RESEARCH_NOTES, "notes_watcher"));
        player.m_150109_().m_6836_(9, collar);
        assertEquals(List.of("slot 0: 1 Hollow Eye / It stares back while you hold it. / Something else sees what it sees.",
                "slot 1: 1 Research Notes / Notes on the Watcher",
                "slot 9: 1 Rex / Taken on day 3 / " + Component.m_237115_("item.watched.torn_collar.lore1").getString()), inventory());
    }
}
