/*
 * Runs the client-side half of the horror effects. Server packets set the dread fields and trigger
 * scares, and a per-tick method advances timers, runs scheduled actions and updates entities that
 * exist only on this client. onDread copies stage, tension and hunted. onScare switches on the
 * scare kind to play sounds, add chat lines, spawn fake entities, show crack animations or set
 * timed overlays. Most scares are spread over time through the TASKS queue, which tick drains
 * against clientTicks, so tick must run once per client tick for any deferred effect to fire. The
 * public static fields are shared state, and reset returns the session fields to their defaults.
 */
package dev.watched.client.fx;

import com.mojang.authlib.GameProfile;

import dev.watched.WatchedConfig;
import dev.watched.entity.AggressorEntity;
import dev.watched.entity.ApparitionEntity;
import dev.watched.entity.AshenHunterEntity;
import dev.watched.entity.HarvesterEntity;
import dev.watched.entity.HorrorMob;
import dev.watched.entity.MannequinEntity;
import dev.watched.entity.MimicEntity;
import dev.watched.entity.UnmakerEntity;
import dev.watched.entity.WatcherEntity;
import dev.watched.network.DreadPayload;
import dev.watched.network.ScareKind;
import dev.watched.network.ScarePayload;
import dev.watched.registry.ModEntities;
import dev.watched.registry.ModSounds;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.DisconnectedScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.gui.screens.multiplayer.JoinMultiplayerScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Holds only static state and methods; the private constructor keeps it from being instantiated.
 */
public final class ClientHorror {

    /** State synced from the server. */
    public static int stage = 1;
    /**
     * stage also gates ambience: tickAmbience does nothing below 3, and higher stages shorten the
     * gap between sounds.
     */
    public static int tension;
    public static boolean hunted;
    /**
     * Set by ARM_SCREENSHOT when its arg is 1, cleared by any other arg value and by reset.
     */
    public static boolean screenshotArmed;

    /**
     * Returns the tick counter that every "Until" deadline here is measured in; tick advances it
     * even when no level is loaded.
     */
    public static long now() {
        return clientTicks;
    }

    // ---- client-side timed effects ----

    public static long silenceUntil;       // client time ticks
    /**
     * staticUntil and vignetteUntil are absolute deadlines like silenceUntil: an effect is on
     * while clientTicks is below the value, so 0 means off.
     */
    public static long staticUntil;
    public static long vignetteUntil;
    public static int flashTicks;          // white flash remaining
    public static int flashVariant;
    /**
     * flashFade is the reduced-flash alternative to flashTicks: it is set to 1 and tick lowers it
     * by 0.06 per tick, so it reaches 0 after 17 ticks.
     */
    public static float flashFade;
    public static Component whisper = Component.m_237119_();
    public static int whisperTicks;
    /**
     * beat sets this to 1 and tick lowers it by 0.06 each tick, so it fades out about 17 ticks
     * after each heartbeat.
     */
    public static float heartbeatPulse;

    public static boolean silenced() {
        // Silence lasts until the silenceUntil deadline, or for as long as a tracked Unmaker
        // passes m_6084_ and is not LEAVING, whichever ends later.
        return clientTicks < silenceUntil
                || (unmaker != null && unmaker.m_6084_() && unmaker.mode() != UnmakerEntity.LEAVING);
    }

    public static boolean shouldSilence(SoundInstance sound) {
        // Sounds in the MASTER source, and sounds whose m_7904_ gives a m_135827_ of "watched",
        // are never muted, even during silence.
        return silenced() && sound.m_8070_() != SoundSource.MASTER && !sound.m_7904_().m_135827_().equals("watched");
    }

    // ---- unmade disconnect ----

    private static long unmadeAt;
    /**
     * unmadeAt is wall-clock milliseconds rather than ticks, because the disconnect screen can
     * appear when no level is ticking.
     */
    private static boolean unmadeLocal;

    public static void expectUnmade() {
        // Marks any disconnect screen shown within the next 30 seconds for replacement, and stores
        // the m_91090_ flag that later picks the screen to go back to.
        unmadeAt = System.currentTimeMillis();
        unmadeLocal = Minecraft.m_91087_().m_91090_();
    }

    @Nullable
    public static Screen replaceDisconnectScreen(@Nullable Screen to) {
        // While unmadeAt is still 0 the elapsed time is huge, so nothing is replaced until
        // expectUnmade has run; clearing it after a swap limits replacement to one disconnect.
        if (to instanceof DisconnectedScreen && System.currentTimeMillis() - unmadeAt <= 30000L) {
            unmadeAt = 0L;
            // If the stored flag was true the back target is a title screen; otherwise it is a
            // multiplayer list whose own parent is the title screen.
            Screen parent = unmadeLocal ? new TitleScreen() : new JoinMultiplayerScreen(new TitleScreen());
            return new DisconnectedScreen(parent, Component.m_237115_("disconnect.lost"), Component.m_237115_("disconnect.watched.unmade"));
        }
        return to;
    }

    // ---- delayed tasks ----

    private record Task(long due, Runnable action) {}

    /**
     * Only tick removes entries, once they are due, and it clears the whole list when the level or
     * player is gone.
     */
    private static final List<Task> TASKS = new ArrayList<>();

    private static void later(int ticks, Runnable action) {
        // A delay of 0 is due at once, but tick only checks after incrementing clientTicks, so
        // such an action still runs on the next tick.
        TASKS.add(new Task(clientTicks + ticks, action));
    }

    // ---- entities ----

    private static final List<ApparitionEntity> APPARITIONS = new ArrayList<>();
    /**
     * Pairs a fake player entity with the absolute tick after which tickFakePlayers removes it.
     */
    private record FakePlayer(RemotePlayer entity, long expires) {}
    private static final List<FakePlayer> FAKE_PLAYERS = new ArrayList<>();
    /**
     * One counter hands out ids to apparitions, fake players and fake crack animations; it counts
     * upward from -7000000, so no two of them share an id.
     */
    private static int nextFakeId = -7000000;

    // ---- doom state (The Unmaker) ----

    @Nullable public static UnmakerEntity unmaker;
    public static float doom;
    /**
     * Counts consecutive ticks in which the nearest Unmaker is CATCHING this player; any other
     * tick resets it to 0.
     */
    public static int takenTicks;

    // ---- fury state (Aggressor) ----

    public static float fury;

    // ---- tick state ----

    private static int droneCooldown;
    private static long clientTicks;
    private static int heartbeatCooldown;
    /**
     * The first ambient sound waits 2400 ticks, counted only on ticks where ambience is allowed.
     */
    private static int ambientCooldown = 20 * 120;

    private ClientHorror() {}

    /**
     * Overwrites the three synced values in one step, with no smoothing.
     */
    public static void onDread(DreadPayload payload) {
        stage = payload.stage();
        tension = payload.tension();
        hunted = payload.hunted();
    }

    public static void onScare(ScarePayload payload) {
        Minecraft minecraft = Minecraft.m_91087_();
        ClientLevel level = minecraft.f_91073_;
        LocalPlayer player = minecraft.f_91074_;
        // The whole scare is dropped if there is no level or player; kinds that need time queue
        // their work through later.
        if (level == null || player == null) return;

        Vec3 pos = payload.pos();
        // Only ScareKind.SOUND uses this as a pitch, where 85 means 0.85. Other kinds read arg as a count,
        // duration or flag.
        float pitch = payload.arg() / 100f;

        switch (payload.kind()) {
            case ScareKind.SOUND -> playAt(level, soundById(payload.text()), pos, 1f, pitch);
            case ScareKind.FOOTSTEPS -> footsteps(level, player, pos, payload.arg(), payload.text());
            case ScareKind.KNOCK -> {
                // Plays three knocks at 0, 11 and 22 ticks with slight pitch jitter, then two
                // quieter, lower knocks at 70 and 78 ticks.
                for (int i = 0; i < 3; i++) later(i * 11, () ->
                        playAt(level, ModSounds.AMBIENT_KNOCK, pos, 1f, 0.95f + level.m_213780_().m_188501_() * 0.1f));
                later(70, () -> playAt(level, ModSounds.AMBIENT_KNOCK, pos, 0.7f, 0.85f));
                later(78, () -> playAt(level, ModSounds.AMBIENT_KNOCK, pos, 0.7f, 0.85f));
            }
            case ScareKind.FAKE_CHAT -> {
                String name = payload.text();
                // The arg picks the message key, so arg 3 gives "chat.watched.fake.3", shown as an
                // ordinary chat line from the given name.
                Component line = Component.m_237110_("chat.type.text", Component.m_237113_(name),
                        Component.m_237115_("chat.watched.fake." + payload.arg()));
                minecraft.f_91065_.m_93076_().m_93785_(line);
            }
            case ScareKind.FAKE_SYSTEM -> {
                // The text is split at the first '|' only: "key|Name" gives the key "key" and one
                // argument "Name"; with no '|' the argument is the empty string.
                String[] parts = payload.text().split("\\|", 2);
                Component line = Component.m_237110_(parts[0], parts.length > 1 ? parts[1] : "").m_130940_(ChatFormatting.YELLOW);
                minecraft.f_91065_.m_93076_().m_93785_(line);
            }
            case ScareKind.FAKE_PLAYER -> spawnFakePlayer(level, player, pos, payload.text(), payload.arg());
            case ScareKind.SHADOW -> spawnApparition(level, player, pos, ApparitionEntity.SHADOW, payload.arg(), false);
            case ScareKind.FLASH -> {
                flashVariant = payload.arg();
                // With reduced flashes, a slow fade replaces the three-tick full flash; the static
                // sound plays in both cases.
                if (WatchedConfig.get().reduceFlashes) {
                    flashFade = 1f;
                } else {
                    flashTicks = 3;
                }
                playAt(level, ModSounds.AMBIENT_STATIC, player.m_146892_(), 0.6f, 1.4f);
            }
            case ScareKind.SILENCE -> {
                // The deadline is absolute, so arg 60 received at tick 1000 silences sounds until
                // tick 1060.
                silenceUntil = clientTicks + payload.arg();
                minecraft.m_91106_().m_120405_();
                // The breath is queued for two ticks after the silence deadline, when silenced()
                // is false again unless an Unmaker is holding it.
                later(payload.arg() + 2, () -> {
                    // Takes the player position, subtracts the m_20252_ vector scaled by 1.4 on x
                    // and z with y zeroed, then raises the result by 1.3.
                    Vec3 behind = player.m_20182_().m_82546_(player.m_20252_(1f).m_82542_(1.4, 0, 1.4)).m_82520_(0, 1.3, 0);
                    playAt(level, ModSounds.AMBIENT_BREATH, behind, 1f, 0.9f);
                });
            }
            case ScareKind.STATIC -> staticUntil = clientTicks + payload.arg();
            case ScareKind.FAKE_BREAK -> fakeBreak(level, new BlockPos(pos), payload.arg());
            case ScareKind.WHISPER_TEXT -> {
                // Arg 1 shows the text literally between ellipses; any other value treats the text
                // as a translation key. The whisper stays up for 70 ticks.
                whisper = payload.arg() == 1 ? Component.m_237113_("... " + payload.text() + " ...") : Component.m_237115_(payload.text());
                whisperTicks = 70;
            }
            case ScareKind.HEARTBEAT -> {
                // Schedules at least one beat, then one every 16 ticks, so arg 3 gives beats at 0,
                // 16 and 32.
                for (int i = 0; i < Math.max(1, payload.arg()); i++) later(i * 16, ClientHorror::beat);
            }
            // m_188503_(3) returns 0 one time in three, so about a third of phantom watchers
            // smile.
            case ScareKind.PHANTOM_WATCHER -> spawnApparition(level, player, pos, ApparitionEntity.WATCHER, payload.arg(), level.m_213780_().m_188503_(3) == 0);
            case ScareKind.ARM_SCREENSHOT -> screenshotArmed = payload.arg() == 1;
            case ScareKind.VIGNETTE -> vignetteUntil = clientTicks + payload.arg();
            case ScareKind.UNMADE -> expectUnmade();
        }
    }

    private static SoundEvent soundById(String id) {
        ResourceLocation loc = ResourceLocation.m_135820_(id);
        // An id that fails to parse falls back to the whisper sound; a parsed id that is missing
        // from the registry still plays, through a new SoundEvent built for it.
        if (loc == null) return ModSounds.AMBIENT_WHISPER;
        return Registry.f_122821_.m_6612_(loc).orElseGet(() -> new SoundEvent(loc));
    }

    private static void playAt(ClientLevel level, SoundEvent sound, Vec3 pos, float volume, float pitch) {
        // Every scare sound uses the HOSTILE source, so shouldSilence mutes any of them that fall
        // outside the "watched" namespace.
        level.m_7785_(pos.f_82479_, pos.f_82480_, pos.f_82481_, sound, SoundSource.HOSTILE, volume, pitch, false);
    }

    private static void beat() {
        Minecraft minecraft = Minecraft.m_91087_();
        // beat is called both from queued tasks and directly by tickDanger, and it returns quietly
        // when there is no player or level.
        if (minecraft.f_91074_ == null || minecraft.f_91073_ == null) return;
        playAt(minecraft.f_91073_, ModSounds.AMBIENT_HEARTBEAT, minecraft.f_91074_.m_146892_(), 0.9f, 1f);
        heartbeatPulse = 1f;
    }

    /** Footsteps over time: spiralling out from the start (above) or walking toward the player. */
    private static void footsteps(ClientLevel level, LocalPlayer player, Vec3 start, int steps, String style) {
        RandomSource random = level.m_213780_();
        Vec3 target = player.m_20182_();
        // The delay is added up step by step rather than worked out from i, so each step's random
        // gap carries into all later steps.
        int delay = 0;
        for (int i = 0; i < steps; i++) {
            final int index = i;
            // Each step comes 6 to 8 ticks after the one before, rolled once, at scheduling time.
            later(delay, () -> {
                Vec3 pos;
                if (style.equals("above")) {
                    // For "above", angle and radius both grow with index; step 3 sits 2.1 blocks
                    // out at an angle of 1.8, tracing an outward spiral at the start height.
                    double angle = index * 0.6;
                    double radius = index * 0.7;
                    pos = start.m_82520_(Math.cos(angle) * radius, 0, Math.sin(angle) * radius);
                } else {
                    // Any other style walks from start toward the player position captured when
                    // the steps were scheduled; index/steps*0.75 stays below 0.75, so the steps
                    // stop short (8 steps, index 4 gives 0.375).
                    pos = start.m_165921_(target, Math.min(1.0, index / (double) Math.max(1, steps) * 0.75));
                }
                // The sound comes from the block half a block below the step, or from the one
                // under it when the first is m_60795_; if both are, a fixed SoundEvents sound is
                // used.
                BlockPos under = new BlockPos(pos.f_82479_, pos.f_82480_ - 0.5, pos.f_82481_);
                BlockState state = level.m_8055_(under);
                if (state.m_60795_()) state = level.m_8055_(under.m_7495_());
                SoundEvent step = state.m_60795_() ? SoundEvents.f_12450_ : state.m_60827_().m_56776_();
                playAt(level, step, pos, 0.55f, 0.85f + random.m_188501_() * 0.15f);
            });
            delay += 6 + random.m_188503_(3);
        }
    }

    /** Fake block breaking: crack stages with hit sounds, then the crack vanishes. */
    private static void fakeBreak(ClientLevel level, BlockPos pos, int duration) {
        BlockState state = level.m_8055_(pos);
        // Nothing is scheduled when m_60795_ reports true for the target block.
        if (state.m_60795_()) return;
        // The whole sequence uses one id, so every stage and the final -1 update the same crack.
        int id = nextFakeId++;
        int stages = 10;
        for (int i = 0; i < stages; i++) {
            final int stage = i;
            // Integer division spreads ten stages over the duration: 40 gives 0, 4, …, 36; 5 gives
            // 0,0,1,1,2,2,3,3,4,4; 0 fires them all at once.
            later(i * duration / stages, () -> {
                level.m_6801_(id, pos, stage);
                playAt(level, state.m_60827_().m_56778_(), Vec3.m_82512_(pos), 0.5f, 0.6f);
            });
        }
        // "repair" — crack vanishes.
        later(duration + 4, () -> level.m_6801_(id, pos, -1));
    }

    /**
     * Builds an entity that exists only on this client, takes its id from the shared counter,
     * turns it to face the player, and registers it both in the level and in APPARITIONS so
     * tickApparitions can age and remove it.
     */
    public static ApparitionEntity spawnApparition(ClientLevel level, LocalPlayer player, Vec3 pos, int form, int life, boolean smiling) {
        ApparitionEntity apparition = new ApparitionEntity(ModEntities.APPARITION, level);
        apparition.m_20234_(nextFakeId++);
        // The 57.29… factor converts radians to degrees and the -90 shifts the heading;
        // spawnFakePlayer and tickFakePlayers use the same formula.
        float yaw = (float) (Mth.m_14136_(player.m_20189_() - pos.f_82481_, player.m_20185_() - pos.f_82479_) * 57.2957763671875) - 90f;
        apparition.m_7678_(pos.f_82479_, pos.f_82480_, pos.f_82481_, yaw, 0);
        apparition.form = form;
        apparition.life = life;
        apparition.smiling = smiling;
        level.m_104627_(apparition.m_19879_(), apparition);
        APPARITIONS.add(apparition);
        return apparition;
    }

    public static void removeApparition(ApparitionEntity apparition) {
        // Use this rather than only m_146870_, so the entry also leaves APPARITIONS.
        apparition.m_146870_();
        APPARITIONS.remove(apparition);
    }

    private static void spawnFakePlayer(ClientLevel level, LocalPlayer player, Vec3 pos, String name, int life) {
        // The UUID is derived from the name, so the same name always gives the same profile UUID.
        UUID uuid = UUID.nameUUIDFromBytes(("watched:" + name).getBytes(StandardCharsets.UTF_8));
        RemotePlayer fake = new RemotePlayer(level, new GameProfile(uuid, name), null);
        fake.m_20234_(nextFakeId++);
        float yaw = (float) (Mth.m_14136_(player.m_20189_() - pos.f_82481_, player.m_20185_() - pos.f_82479_) * 57.2957763671875) - 90f;
        fake.m_7678_(pos.f_82479_, pos.f_82480_, pos.f_82481_, yaw, 0);
        fake.m_5616_(yaw);
        fake.m_5618_(yaw);
        level.m_104630_(fake.m_19879_(), fake);
        // The expiry is an absolute tick: life 200 spawned at tick 1000 ends after tick 1200.
        FAKE_PLAYERS.add(new FakePlayer(fake, clientTicks + life));
    }

    public static void tick(Minecraft minecraft) {
        // Counters advance before the null check, so timers keep running on menus while the lists
        // tied to a world are emptied.
        clientTicks++;
        if (flashTicks > 0) flashTicks--;
        if (flashFade > 0) flashFade = Math.max(0, flashFade - 0.06f);
        if (whisperTicks > 0) whisperTicks--;
        heartbeatPulse = Math.max(0, heartbeatPulse - 0.06f);

        ClientLevel level = minecraft.f_91073_;
        LocalPlayer player = minecraft.f_91074_;
        if (level == null || player == null) {
            // Dropping queued tasks here keeps closures that captured an old level or player from
            // ever running.
            TASKS.clear();
            APPARITIONS.clear();
            FAKE_PLAYERS.clear();
            return;
        }

        // Delayed tasks.
        List<Task> due = new ArrayList<>();
        // Due tasks are copied out before any of them runs, because an action may call later and
        // add to TASKS while the list is being iterated.
        Iterator<Task> it = TASKS.iterator();
        while (it.hasNext()) {
            Task task = it.next();
            if (task.due <= clientTicks) {
                due.add(task);
                it.remove();
            }
        }
        due.forEach(task -> task.action.run());

        // Entities: apparitions and fake players.
        tickApparitions(player);
        tickFakePlayers(level, player);

        // The Unmaker: doom + drone.
        tickDoom(minecraft, level, player);

        // Fury.
        tickFury(level, player);

        // Heartbeat when a dangerous mob is close.
        tickDanger(level, player);

        // Occasional ambience.
        tickAmbience(level, player);
    }

    private static void tickDoom(Minecraft minecraft, ClientLevel level, LocalPlayer player) {
        UnmakerEntity nearest = null;
        double best = Double.MAX_VALUE;
        // Searches a box grown by 160 around the player for Unmakers that pass m_6084_, and keeps
        // the one with the smallest m_20270_ distance.
        for (UnmakerEntity candidate : level.m_6443_(UnmakerEntity.class, player.m_20191_().m_82400_(160), LivingEntity::m_6084_)) {
            double dist = candidate.m_20270_(player);
            if (dist < best) {
                best = dist;
                nearest = candidate;
            }
        }

        // On the tick an Unmaker first appears, m_120405_ is called and the drone is set to sound
        // 20 ticks later.
        if (nearest != null && unmaker == null) {
            minecraft.m_91106_().m_120405_();
            droneCooldown = 20;
        }
        unmaker = nearest;
        float target = 0;
        if (nearest != null && nearest.mode() != UnmakerEntity.LEAVING) {
            // OMEN gives 0.2; other active modes rise with closeness but never drop below 0.3, so
            // distance 16 gives 0.75 and distance 50 gives 0.22, raised to 0.3.
            target = nearest.mode() == UnmakerEntity.OMEN ? 0.2f : Math.max(0.3f, (float) Mth.m_14008_(1.0 - best / 64.0, 0, 1));
            // After the first drone the interval is 150 ticks; the countdown pauses while no
            // active Unmaker is near.
            if (--droneCooldown <= 0) {
                droneCooldown = 150;
                playAt(level, ModSounds.UNMAKER_DRONE, nearest.m_20182_().m_82520_(0, 3, 0), 2.5f, 0.8f + level.m_213780_().m_188501_() * 0.05f);
            }
        }
        // doom closes 5% of the remaining gap each tick: heading from 0 toward 0.75, it reaches
        // 0.0375 after the first tick.
        doom += (target - doom) * 0.05f;

        if (nearest != null && nearest.mode() == UnmakerEntity.CATCHING && nearest.targetId() == player.m_19879_()) {
            takenTicks++;
        } else {
            takenTicks = 0;
        }
    }

    private static void tickFury(ClientLevel level, LocalPlayer player) {
        float target = 0;
        AABB box = player.m_20191_().m_82400_(128);
        for (AggressorEntity aggressor : level.m_6443_(AggressorEntity.class, box,
                entity -> entity.m_6084_() && entity.targetId() == player.m_19879_())) {
            if (aggressor.mode() == AggressorEntity.COUNTDOWN) {
                // Countdown fury rises from 0.1 to 0.5 over 200 mode ticks, so 100 ticks give 0.3;
                // with several aggressors the highest target wins.
                target = Math.max(target, 0.1f + 0.4f * Mth.m_14036_(aggressor.clientModeTicks / 200f, 0, 1));
            } else if (aggressor.mode() == AggressorEntity.CHASE) {
                // A chase holds 0.95 for its first SNAP_TICKS, then uses 0.72 plus 0.2 times an
                // m_14031_ term driven by clientTicks.
                target = Math.max(target, aggressor.clientModeTicks < AggressorEntity.SNAP_TICKS ? 0.95f : 0.72f + 0.2f * Mth.m_14031_(clientTicks * 0.45f));
            }
        }
        // Rising covers 35% of the gap per tick and falling only 6%, so fury climbs fast and fades
        // slowly.
        fury += (target - fury) * (target > fury ? 0.35f : 0.06f);
    }

    private static boolean staring(LocalPlayer player, Entity entity, double threshold) {
        Vec3 eye = player.m_146892_();
        // Compares a score built from the m_20252_ look vector and the normalised offset from the
        // eye to 60% of the entity's height against threshold; callers pass 0.90, 0.96 or 0.985.
        Vec3 to = entity.m_20182_().m_82520_(0, entity.m_20206_() * 0.6, 0).m_82546_(eye).m_82541_();
        return player.m_20252_(1f).m_82526_(to) > threshold;
    }

    private static void tickApparitions(LocalPlayer player) {
        Iterator<ApparitionEntity> it = APPARITIONS.iterator();
        while (it.hasNext()) {
            ApparitionEntity apparition = it.next();
            // An entry is dropped when its entity has been removed elsewhere or sits in a
            // different level from the player.
            if (apparition.m_213877_() || apparition.f_19853_ != player.f_19853_) {
                it.remove();
                continue;
            }
            apparition.life--;
            // SHADOW uses the lower threshold of 0.90; every other form uses 0.96.
            boolean regard = staring(player, apparition, apparition.form == ApparitionEntity.SHADOW ? 0.90 : 0.96);
            // The fade starts only once, from fade 0, when the apparition is looked at, out of
            // life, or closer than 5; steadfast apparitions never start it.
            boolean vanish = !apparition.steadfast
                    && apparition.fade == 0
                    && (regard || apparition.life <= 0 || player.m_20270_(apparition) < 5);
            if (vanish) {
                apparition.fade = 1;
                if (apparition.form == ApparitionEntity.WATCHER && regard) {
                    // Caught looking: play the smile or vanish sound.
                    apparition.f_19853_.m_7785_(apparition.m_20185_(), apparition.m_20188_(), apparition.m_20189_(),
                            apparition.smiling ? ModSounds.WATCHER_SMILE : ModSounds.WATCHER_VANISH,
                            SoundSource.HOSTILE, 0.6f, 1f, false);
                }
            } else if (apparition.fade > 0) {
                // fade counts up each tick after it starts, and at 7 the entity is removed, six
                // ticks after the trigger.
                apparition.fade++;
            }
            // Steadfast apparitions skip fading and are removed as soon as their life runs out.
            if (apparition.fade > 6 || (apparition.steadfast && apparition.life <= 0)) {
                apparition.m_146870_();
                it.remove();
            }
        }
    }

    private static void tickFakePlayers(ClientLevel level, LocalPlayer player) {
        Iterator<FakePlayer> it = FAKE_PLAYERS.iterator();
        while (it.hasNext()) {
            FakePlayer fake = it.next();
            RemotePlayer entity = fake.entity;
            // A fake player goes once it has expired, once the player is within 12, or when the
            // level changes.
            boolean gone = clientTicks > fake.expires
                    || player.m_20270_(entity) < 12
                    || entity.f_19853_ != level;
            // Being stared at (score above 0.985) gives a 1 in 40 chance per tick of vanishing,
            // not an instant removal.
            if (!gone && staring(player, entity, 0.985)) {
                gone = level.m_213780_().m_188503_(40) == 0;
            }
            if (gone) {
                // The entity is removed from the level by its id and dropped from the list in the
                // same step.
                level.m_171642_(entity.m_19879_(), Entity.RemovalReason.DISCARDED);
                it.remove();
            } else {
                // Fake players that stay are turned each tick to face the player, using the same
                // formula as at spawn.
                double dx = player.m_20185_() - entity.m_20185_();
                double dz = player.m_20189_() - entity.m_20189_();
                float yaw = (float) (Mth.m_14136_(dz, dx) * 57.2957763671875) - 90f;
                entity.m_5616_(yaw);
            }
        }
    }

    private static boolean dangerous(HorrorMob mob) {
        // Each listed mob type counts as dangerous only in the modes named here; any other
        // HorrorMob never counts.
        if (mob instanceof WatcherEntity watcher) return watcher.mode() == WatcherEntity.HUNTING || watcher.mode() == WatcherEntity.REVEALING;
        if (mob instanceof HarvesterEntity harvester) return harvester.mode() == HarvesterEntity.CHARGING || harvester.mode() == HarvesterEntity.GRABBING;
        if (mob instanceof AshenHunterEntity hunter) return hunter.mode() == AshenHunterEntity.HUNTING;
        if (mob instanceof MimicEntity mimic) return mimic.mode() == MimicEntity.CHASING || mimic.mode() == MimicEntity.BITING;
        if (mob instanceof MannequinEntity mannequin) return mannequin.mode() == MannequinEntity.HUNTING;
        if (mob instanceof AggressorEntity aggressor) return aggressor.mode() == AggressorEntity.CHASE;
        if (mob instanceof UnmakerEntity unmakerMob) return unmakerMob.mode() == UnmakerEntity.APPROACH;
        return false;
    }

    private static void tickDanger(ClientLevel level, LocalPlayer player) {
        double closest = Double.MAX_VALUE;
        AABB box = player.m_20191_().m_82400_(24);
        // Keeps the distance to the nearest live dangerous mob inside a box grown by 24.
        for (HorrorMob mob : level.m_6443_(HorrorMob.class, box, LivingEntity::m_6084_)) {
            if (dangerous(mob)) closest = Math.min(closest, mob.m_20270_(player));
        }
        // Because of short-circuit evaluation, the cooldown only counts down while something
        // dangerous is within 24.
        if (closest < 24 && --heartbeatCooldown <= 0) {
            beat();
            // Nearer mobs make the heart beat faster: distance 5 gives 8, clamped to 12 ticks; 15
            // gives 24; 23 gives 36.8, cut to 36.
            heartbeatCooldown = (int) Mth.m_14008_(closest * 1.6, 12, 36);
        }
    }

    private static void tickAmbience(ClientLevel level, LocalPlayer player) {
        // Nothing happens here, not even the countdown, while silenced or below stage 3.
        if (silenced() || stage < 3) return;
        if (--ambientCooldown <= 0) {
            RandomSource random = level.m_213780_();
            // Uses integer math: stage 3 with a roll of 60 gives 20*180/1 = 3600 ticks, and stage
            // 5 divides by 3 for 1200.
            ambientCooldown = 20 * (120 + random.m_188503_(180)) / Math.max(1, stage - 2);
            // Distant drone at night or underground.
            boolean night = level.m_46462_();
            // "deep" means more than 10 below the value of m_5736_.
            boolean deep = player.m_20186_() < level.m_5736_() - 10;
            if (night || deep) {
                // Offsets range from -20 to 20 on x and z and from -2 to 6 on y; volume rises with
                // stage and reaches 0.9 at stage 5.
                Vec3 far = player.m_20182_().m_82520_(random.m_188503_(41) - 20, random.m_188503_(9) - 2, random.m_188503_(41) - 20);
                playAt(level, ModSounds.AMBIENT_DRONE, far, 0.5f + stage * 0.08f, 0.8f + random.m_188501_() * 0.2f);
            }
        }
    }

    /** Clears all client-side horror state. */
    public static void reset() {
        // The lists are emptied first, so no queued action or tracked entity outlives the reset.
        TASKS.clear();
        APPARITIONS.clear();
        FAKE_PLAYERS.clear();
        stage = 1;
        tension = 0;
        hunted = false;
        screenshotArmed = false;
        silenceUntil = 0;
        unmaker = null;
        doom = 0;
        takenTicks = 0;
        fury = 0;
    }
}
