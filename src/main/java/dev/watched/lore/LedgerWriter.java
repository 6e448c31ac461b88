/*
 * Turns a PlayerDossier into six book pages in a fixed order: title, places, company, habits,
 * reactions and wants. Every line is a translation key with arguments, so the wording lives in
 * language files while this code only picks keys, clamps numbers and decides which optional lines
 * appear. The public name helpers resolve registry ids from the dossier to display names. They
 * fall back to the raw id as literal text, so unknown or malformed ids still print.
 */
package dev.watched.lore;

import dev.watched.data.PlayerDossier;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/**
 * Renders a player's dossier into the pages of a book.
 */
public final class LedgerWriter {

    private LedgerWriter() {}

    /**
     * worldDay must be on the same day scale as d.firstDay, and the returned list always holds six
     * pages, even for an empty dossier.
     */
    public static List<Component> write(PlayerDossier d, long worldDay) {
        List<Component> pages = new ArrayList<>();

        // A negative firstDay means none was recorded and reads as 0 days, and a worldDay before
        // firstDay also clamps to 0; firstDay 3 with worldDay 10 gives 7.
        long days = d.firstDay < 0 ? 0 : Math.max(0, worldDay - d.firstDay);
        // The stage is clamped to 1..6 so the key always exists: stage 0 uses stage.1 and stage 9
        // uses stage.6.
        pages.add(Component.m_237119_()
            .m_7220_(Component.m_237110_("ledger.watched.title", d.playerName)
                .m_130944_(ChatFormatting.BOLD, ChatFormatting.DARK_RED))
            .m_130946_("\n\n")
            .m_7220_(Component.m_237110_("ledger.watched.days", days)).m_130946_("\n\n")
            .m_7220_(Component.m_237115_("ledger.watched.stage." + Math.min(6, Math.max(1, d.stage)))
                .m_130940_(ChatFormatting.ITALIC)));

        MutableComponent places = Component.m_237119_()
            .m_7220_(Component.m_237115_("ledger.watched.places").m_130940_(ChatFormatting.BOLD)).m_130946_("\n\n");
        if (d.spawnPoint != null) places.m_7220_(Component.m_237110_("ledger.watched.began", pos(d.spawnPoint))).m_130946_("\n");
        // Only the first recorded bed is named, and with no beds a no_bed line takes its place.
        if (!d.beds.isEmpty()) places.m_7220_(Component.m_237110_("ledger.watched.sleeps", pos(d.beds.get(0)))).m_130946_("\n");
        else places.m_7220_(Component.m_237115_("ledger.watched.no_bed")).m_130946_("\n");
        if (d.baseCenter != null) places.m_7220_(Component.m_237110_("ledger.watched.home", pos(d.baseCenter))).m_130946_("\n");
        if (!d.storage.isEmpty()) places.m_7220_(Component.m_237110_("ledger.watched.storage",
            d.storage.size(), pos(d.storage.get(0)))).m_130946_("\n");
        // Only the first returned place is used, shown by X and Z alone, and no newline follows
        // because it ends the page.
        List<BlockPos> haunts = d.frequentPlaces(2);
        if (!haunts.isEmpty()) places.m_7220_(Component.m_237110_("ledger.watched.returns",
            haunts.get(0).m_123341_(), haunts.get(0).m_123343_()));
        pages.add(places);

        MutableComponent company = Component.m_237119_()
            .m_7220_(Component.m_237115_("ledger.watched.company").m_130940_(ChatFormatting.BOLD)).m_130946_("\n\n");
        // Looked up before the empty check but used only when pets exist.
        PlayerDossier.PetRecord fav = d.favouritePet();
        if (d.pets.isEmpty()) {
            company.m_7220_(Component.m_237115_("ledger.watched.no_pets"));
        } else {
            // Each pet, alive or not, gets a line, and an empty name reads as unnamed; the
            // favourite line below instead falls back to the creature's type name.
            for (PlayerDossier.PetRecord p : d.pets.values()) {
                Component type = entityName(p.type);
                Component name = p.name.isEmpty() ? Component.m_237115_("ledger.watched.unnamed")
                    : Component.m_237113_(p.name);
                company.m_7220_(Component.m_237110_(p.alive ? "ledger.watched.pet"
                    : "ledger.watched.pet_taken", name, type)).m_130946_("\n");
            }
            if (fav != null) company.m_130946_("\n").m_7220_(Component.m_237110_("ledger.watched.favourite",
                fav.name.isEmpty() ? entityName(fav.type) : Component.m_237113_(fav.name)).m_130940_(ChatFormatting.DARK_RED));
        }
        // Integer percentage, truncated: 250 alone ticks of 1000 gives 25, and a zero total gives
        // 0 instead of dividing by zero. Multiplying by 100L keeps the product in long.
        long alonePct = d.ticksTotal == 0 ? 0 : (d.ticksAlone * 100L / d.ticksTotal);
        company.m_130946_("\n\n").m_7220_(Component.m_237110_("ledger.watched.alone", alonePct));
        pages.add(company);

        MutableComponent habits = Component.m_237119_()
            .m_7220_(Component.m_237115_("ledger.watched.habits").m_130940_(ChatFormatting.BOLD)).m_130946_("\n\n");
        // Each habit line appears only when its Optional has a value.
        PlayerDossier.top(d.blocksMined).ifPresent(b ->
            habits.m_7220_(Component.m_237110_("ledger.watched.mines", blockName(b))).m_130946_("\n"));
        PlayerDossier.top(d.blocksPlaced).ifPresent(b ->
            habits.m_7220_(Component.m_237110_("ledger.watched.builds", blockName(b))).m_130946_("\n"));
        d.mostKilled().ifPresent(k ->
            habits.m_7220_(Component.m_237110_("ledger.watched.kills", entityName(k), d.kills.get(k))).m_130946_("\n"));
        d.favouriteWeapon().ifPresent(w ->
            habits.m_7220_(Component.m_237110_("ledger.watched.weapon", itemName(w))).m_130946_("\n"));
        long underPct = d.ticksTotal == 0 ? 0 : (d.ticksUnderground * 100L / d.ticksTotal);
        habits.m_7220_(Component.m_237110_("ledger.watched.underground", underPct)).m_130946_("\n");
        habits.m_7220_(Component.m_237110_("ledger.watched.lights", d.torchesPlaced, d.campfiresLit)).m_130946_("\n");
        // Deaths are shown only when positive, as the page's last line.
        if (d.deaths > 0) habits.m_7220_(Component.m_237110_("ledger.watched.deaths", d.deaths));
        pages.add(habits);

        MutableComponent reactions = Component.m_237119_()
            .m_7220_(Component.m_237115_("ledger.watched.reactions").m_130940_(ChatFormatting.BOLD)).m_130946_("\n\n");
        reactions.m_7220_(Component.m_237110_("ledger.watched.seen", d.sightings)).m_130946_("\n");
        reactions.m_7220_(Component.m_237110_("ledger.watched.stared", d.staredDown)).m_130946_("\n");
        reactions.m_7220_(Component.m_237110_("ledger.watched.approached", d.approached)).m_130946_("\n");
        reactions.m_7220_(Component.m_237110_("ledger.watched.fled", d.fled)).m_130946_("\n");
        reactions.m_7220_(Component.m_237110_("ledger.watched.attacked", d.attackedWatcher)).m_130946_("\n");
        reactions.m_7220_(Component.m_237110_("ledger.watched.smiles", d.smilesSeen)).m_130946_("\n\n");
        // Checked in order: more than 2 attacks is violent whatever else happened; otherwise
        // approaching more than fleeing is curious, any fleeing is afraid, and none of these is
        // unaware. So approached 3 and fled 3 gives afraid.
        String verdict = d.attackedWatcher > 2 ? "ledger.watched.verdict.violent"
            : (d.approached > d.fled ? "ledger.watched.verdict.curious"
            : (d.fled > 0 ? "ledger.watched.verdict.afraid" : "ledger.watched.verdict.unaware"));
        reactions.m_7220_(Component.m_237115_(verdict).m_130940_(ChatFormatting.ITALIC));
        pages.add(reactions);

        MutableComponent wants = Component.m_237119_()
            .m_7220_(Component.m_237115_("ledger.watched.wants")
                .m_130944_(ChatFormatting.BOLD, ChatFormatting.DARK_RED)).m_130946_("\n\n");
        Optional<String> favWeapon = d.favouriteWeapon();
        // With no favourite weapon, the fallback names a fixed vanilla item by its translation
        // key.
        Component coveted = favWeapon.map(LedgerWriter::itemName)
            .orElse(Component.m_237115_(Items.f_42383_.m_5524_()));
        wants.m_7220_(Component.m_237110_("ledger.watched.covets", coveted)).m_130946_("\n\n");
        wants.m_7220_(Component.m_237115_("ledger.watched.keeps")).m_130946_("\n\n");
        wants.m_7220_(Component.m_237115_("ledger.watched.glass").m_130940_(ChatFormatting.DARK_GRAY));
        pages.add(wants);

        return pages;
    }

    /**
     * Formats a position as literal x, y, z text in dark red.
     */
    private static Component pos(BlockPos p) {
        return Component.m_237113_(p.m_123341_() + ", " + p.m_123342_() + ", " + p.m_123343_())
            .m_130940_(ChatFormatting.DARK_RED);
    }

    public static Component entityName(String id) {
        // An id that does not parse yields null here and falls through to the literal id.
        ResourceLocation r = ResourceLocation.m_135820_(id);
        if (r != null) {
            Optional<EntityType<?>> t = Registry.f_122826_.m_6612_(r);
            if (t.isPresent()) return t.get().m_20676_();
        }
        return Component.m_237113_(id);
    }

    public static Component blockName(String id) {
        ResourceLocation r = ResourceLocation.m_135820_(id);
        if (r != null) {
            // The block registry returns its default for unknown ids, so a result equal to
            // Blocks.f_50016_ is treated as not found and the raw id is printed.
            Block b = Registry.f_122824_.m_7745_(r);
            if (b != Blocks.f_50016_) return b.m_49954_();
        }
        return Component.m_237113_(id);
    }

    public static Component itemName(String id) {
        ResourceLocation r = ResourceLocation.m_135820_(id);
        if (r != null) {
            // Same fallback as blockName, using the item registry's default Items.f_41852_; found
            // items use their translation key.
            Item i = Registry.f_122827_.m_7745_(r);
            if (i != Items.f_41852_) return Component.m_237115_(i.m_5524_());
        }
        return Component.m_237113_(id);
    }
}
