package dev.watched.entity;

import static dev.watched.TestWorld.game;
import static dev.watched.TestWorld.level;
import static dev.watched.TestWorld.player;

import dev.watched.TestWorld;
import dev.watched.data.PlayerDossier;
import dev.watched.director.HorrorDirector;
import dev.watched.registry.ModEffects;

import java.util.function.BooleanSupplier;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** What the creature tests do as the player: look, walk, hold, wait; and what they read back. */
final class Kit {
    private Kit() {
    }

    /** A fresh player (full health, empty hands) at (x, 64, z) at the given day time, in clear weather. */
    static void fresh(long dayTime, int x, int z) {
        TestWorld.fresh(dayTime, x, z);
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) player.m_150109_().m_6836_(i, ItemStack.f_41583_);
        player.m_21153_(20f);
        for (MobEffect e : new MobEffect[]{ModEffects.HOLLOWED, MobEffects.f_19597_, MobEffects.f_216964_}) player.m_21195_(e);
        level.setWeather(false, false);
        level.played.clear();
    }

    static <T extends Entity> T one(Class<T> type) {
        return TestWorld.all(type).get(0);
    }

    /** Turns the player's head toward (or, away, from) the entity's middle. */
    static void look(Entity e, boolean away) {
        double dx = e.m_20185_() - player.m_20185_(), dz = e.m_20189_() - player.m_20189_();
        double dy = e.m_20186_() + e.m_20206_() / 2 - player.m_20188_();
        player.m_146922_((float) Math.toDegrees(Math.atan2(dz, dx)) - 90f + (away ? 180f : 0f));
        player.m_146926_(away ? 0f : (float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz))));
    }

    /** One tick in which the player walks `step` blocks toward the entity. */
    static void walk(Entity e, double step) {
        double dx = e.m_20185_() - player.m_20185_(), dz = e.m_20189_() - player.m_20189_(), d = Math.sqrt(dx * dx + dz * dz);
        if (d > step) player.m_6034_(player.m_20185_() + dx / d * step, player.m_20186_(), player.m_20189_() + dz / d * step);
        game.tick(1);
    }

    /** Ticks until the condition holds (true) or max ticks pass (false). */
    static boolean until(int max, BooleanSupplier done) {
        for (int i = 0; i < max; i++) {
            if (done.getAsBoolean()) return true;
            game.tick(1);
        }
        return done.getAsBoolean();
    }

    static void hold(Item item, int count) {
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(item, count));
    }

    static long played(SoundEvent sound) {
        return level.played.stream().filter(p -> p.what().equals(sound.m_11660_().toString())).count();
    }

    static PlayerDossier dossier() {
        return HorrorDirector.dossier(player);
    }
}
