/*
 * Registers the mod's sound events as static fields whose initializers each call register(). That
 * method builds a SoundEvent whose id is Watched.id of the dotted path and passes it to
 * Reg.register under the same path. Registration happens once, when the class initializes, so the
 * empty init() must be called while Reg.during is active. The ten AGGRESSOR_COUNT entries are
 * filled by a static block rather than by field initializers. Sound resources must match the
 * string path, not the field name.
 */
package dev.watched.registry;

import dev.watched.Watched;

import net.minecraft.core.Registry;
import net.minecraft.sounds.SoundEvent;

/**
 * Sound events registered under the mod's own namespace.
 */
public final class ModSounds {

    // --- ambience ---

    public static final SoundEvent AMBIENT_DRONE = register("ambient.drone");
    public static final SoundEvent AMBIENT_WHISPER = register("ambient.whisper");
    public static final SoundEvent AMBIENT_DISTANT_SCREAM = register("ambient.distant_scream");
    public static final SoundEvent AMBIENT_HEARTBEAT = register("ambient.heartbeat");
    public static final SoundEvent AMBIENT_STINGER = register("ambient.stinger");
    public static final SoundEvent AMBIENT_STATIC = register("ambient.static");
    public static final SoundEvent AMBIENT_BREATH = register("ambient.breath");
    public static final SoundEvent AMBIENT_KNOCK = register("ambient.knock");
    public static final SoundEvent AMBIENT_BELL = register("ambient.bell");
    public static final SoundEvent AMBIENT_BRANCH_SNAP = register("ambient.branch_snap");
    public static final SoundEvent AMBIENT_LAUGH = register("ambient.laugh");
    public static final SoundEvent AMBIENT_NAME_WHISPER = register("ambient.name_whisper");

    // --- Watcher ---

    public static final SoundEvent WATCHER_PRESENCE = register("entity.watcher.presence");
    public static final SoundEvent WATCHER_SMILE = register("entity.watcher.smile");
    public static final SoundEvent WATCHER_VANISH = register("entity.watcher.vanish");
    public static final SoundEvent WATCHER_REVEAL = register("entity.watcher.reveal");
    public static final SoundEvent WATCHER_SCREAM = register("entity.watcher.scream");
    public static final SoundEvent WATCHER_STEP = register("entity.watcher.step");
    public static final SoundEvent WATCHER_HURT = register("entity.watcher.hurt");
    public static final SoundEvent WATCHER_DEATH = register("entity.watcher.death");

    // --- Harvester ---

    public static final SoundEvent HARVESTER_RUSTLE = register("entity.harvester.rustle");
    public static final SoundEvent HARVESTER_GRAB = register("entity.harvester.grab");
    public static final SoundEvent HARVESTER_DRAG = register("entity.harvester.drag");
    public static final SoundEvent HARVESTER_SHRIEK = register("entity.harvester.shriek");

    // --- Hollow ---

    public static final SoundEvent HOLLOW_HUM = register("entity.hollow.hum");
    public static final SoundEvent HOLLOW_WHISPER = register("entity.hollow.whisper");
    public static final SoundEvent HOLLOW_EAT_LIGHT = register("entity.hollow.eat_light");

    // --- Mimic ---

    public static final SoundEvent MIMIC_SNAP = register("entity.mimic.snap");
    public static final SoundEvent MIMIC_CLINK = register("entity.mimic.clink");
    public static final SoundEvent MIMIC_CREAK = register("entity.mimic.creak");

    // --- Lost Child ---

    public static final SoundEvent CHILD_CRY = register("entity.lost_child.cry");
    public static final SoundEvent CHILD_GIGGLE = register("entity.lost_child.giggle");
    public static final SoundEvent CHILD_SCREAM = register("entity.lost_child.scream");
    public static final SoundEvent CHILD_MUSIC_BOX = register("entity.lost_child.music_box");

    // --- Mannequin ---

    public static final SoundEvent MANNEQUIN_CREAK = register("entity.mannequin.creak");
    public static final SoundEvent MANNEQUIN_STRIKE = register("entity.mannequin.strike");

    // --- Drowned King ---

    public static final SoundEvent KING_ROAR = register("entity.drowned_king.roar");
    public static final SoundEvent KING_BELL = register("entity.drowned_king.bell");
    public static final SoundEvent KING_RISE = register("entity.drowned_king.rise");

    // --- Ashen Hunter ---

    public static final SoundEvent HUNTER_SNIFF = register("entity.ashen_hunter.sniff");
    public static final SoundEvent HUNTER_SNUFF = register("entity.ashen_hunter.snuff");
    public static final SoundEvent HUNTER_THROW = register("entity.ashen_hunter.throw");
    public static final SoundEvent HUNTER_GROWL = register("entity.ashen_hunter.growl");

    // --- Smiling Thing ---

    public static final SoundEvent SMILING_HUM = register("entity.smiling_thing.hum");
    public static final SoundEvent SMILING_LAUGH = register("entity.smiling_thing.laugh");
    public static final SoundEvent SMILING_GIGGLE = register("entity.smiling_thing.giggle");

    // --- the Unmaker ---

    public static final SoundEvent UNMAKER_TOLL = register("entity.unmaker.toll");
    public static final SoundEvent UNMAKER_DRONE = register("entity.unmaker.drone");
    public static final SoundEvent UNMAKER_STEP = register("entity.unmaker.step");
    public static final SoundEvent UNMAKER_BREATH = register("entity.unmaker.breath");
    public static final SoundEvent UNMAKER_CATCH = register("entity.unmaker.catch");
    public static final SoundEvent UNMAKER_LEAVE = register("entity.unmaker.leave");

    // --- the Aggressor (one count sound per number, 1 to 10) ---

    public static final SoundEvent AGGRESSOR_DEMAND = register("entity.aggressor.demand");
    public static final SoundEvent AGGRESSOR_SECONDS = register("entity.aggressor.seconds");
    /**
     * Allocated here but left all null until the static block below runs. That block sits after
     * AGGRESSOR_DEATH, so these ten register after the other aggressor sounds and before
     * BONE_CHIME.
     */
    public static final SoundEvent[] AGGRESSOR_COUNT = new SoundEvent[10];
    public static final SoundEvent AGGRESSOR_GOOD = register("entity.aggressor.good");
    public static final SoundEvent AGGRESSOR_WRONG = register("entity.aggressor.wrong");
    public static final SoundEvent AGGRESSOR_TOMORROW = register("entity.aggressor.tomorrow");
    public static final SoundEvent AGGRESSOR_SCREAM = register("entity.aggressor.scream");
    public static final SoundEvent AGGRESSOR_STEP = register("entity.aggressor.step");
    public static final SoundEvent AGGRESSOR_HURT = register("entity.aggressor.hurt");
    public static final SoundEvent AGGRESSOR_DEATH = register("entity.aggressor.death");
    static {
        // Index i holds the sound for number i + 1: AGGRESSOR_COUNT[0] is
        // "entity.aggressor.count.1" and AGGRESSOR_COUNT[9] is "entity.aggressor.count.10", so
        // callers counting from 1 must subtract 1. A longer array would register ids past 10
        // without other changes.
        for (int i = 0; i < AGGRESSOR_COUNT.length; i++) {
            AGGRESSOR_COUNT[i] = register("entity.aggressor.count." + (i + 1));
        }
    }

    // --- artifacts & blocks ---

    public static final SoundEvent BONE_CHIME = register("item.bone_chime.ring");
    public static final SoundEvent MIRROR_SHIMMER = register("item.mirror_shard.shimmer");
    public static final SoundEvent ALTAR_ACCEPT = register("block.watcher_altar.accept");
    public static final SoundEvent ALTAR_REJECT = register("block.watcher_altar.reject");
    public static final SoundEvent LIGHT_SNUFFED = register("block.light.snuffed");

    private static SoundEvent register(String name) {
        // One name string serves as both the registry name and the SoundEvent's own id, so the two
        // cannot drift apart.
        return Reg.register(Registry.f_122898_, name,
                new SoundEvent(Watched.id(name)));
    }

    private ModSounds() {
    }

    /**
     * The body is empty: calling it only forces class initialization. Outside Reg.during, the
     * first register() throws, and the class fails to initialize.
     */
    public static void init() {
    }
}
