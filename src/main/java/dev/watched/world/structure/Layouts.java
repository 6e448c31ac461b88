/*
 * Maps the layout names used in structure data to one shared Layout instance each, filled once in
 * the static block and only read afterwards. HorrorStructure and HorrorPiece both resolve names
 * through get, so each name a structure definition or a saved piece carries must be registered
 * here.
 */
package dev.watched.world.structure;

import dev.watched.world.structure.layouts.AbandonedVillage;
import dev.watched.world.structure.layouts.AshenCamp;
import dev.watched.world.structure.layouts.CaveSanctuary;
import dev.watched.world.structure.layouts.DrownedCourt;
import dev.watched.world.structure.layouts.ForgottenChurch;
import dev.watched.world.structure.layouts.HarvesterBurrow;
import dev.watched.world.structure.layouts.RitualSite;
import dev.watched.world.structure.layouts.RuinedMansion;
import dev.watched.world.structure.layouts.UndergroundTunnels;
import dev.watched.world.structure.layouts.WatcherShrine;
import dev.watched.world.structure.layouts.WitnessHut;

import java.util.HashMap;
import java.util.Map;

public final class Layouts {
    private static final Map<String, Layout> LAYOUTS = new HashMap<>();

    static {
        LAYOUTS.put("watcher_shrine", new WatcherShrine());
        LAYOUTS.put("ritual_site", new RitualSite());
        LAYOUTS.put("abandoned_village", new AbandonedVillage());
        LAYOUTS.put("forgotten_church", new ForgottenChurch());
        LAYOUTS.put("ruined_mansion", new RuinedMansion());
        LAYOUTS.put("underground_tunnels", new UndergroundTunnels());
        LAYOUTS.put("cave_sanctuary", new CaveSanctuary());
        LAYOUTS.put("ashen_camp", new AshenCamp());
        LAYOUTS.put("drowned_court", new DrownedCourt());
        LAYOUTS.put("harvester_burrow", new HarvesterBurrow());
        LAYOUTS.put("witness_hut", new WitnessHut());
    }

    private Layouts() {}

    /**
     * An unknown name throws IllegalArgumentException instead of returning null. A piece rebuilt
     * from tag data does not look its name up until it is placed, so a bad saved name fails only
     * then.
     */
    public static Layout get(String name) {
        Layout layout = LAYOUTS.get(name);
        if (layout == null) throw new IllegalArgumentException("Unknown horror layout: " + name);
        return layout;
    }
}
