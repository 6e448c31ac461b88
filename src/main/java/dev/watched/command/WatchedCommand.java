/*
 * Registers one operator command whose subcommands each take a target player and either report or
 * overwrite that player's horror state. Each handler looks up the player's dossier and session
 * through HorrorDirector, then either hands the work to ScareDirector, EncounterDirector or
 * WatcherDirector or writes the fields itself. Feedback goes back to the command source as a
 * translation key, and the handler's int becomes the command's result. Stage changes and resets
 * also go through WatchedState.get for the player's server, while a tension change touches only
 * the session.
 */
package dev.watched.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import dev.watched.WatchedConfig;
import dev.watched.data.PlayerDossier;
import dev.watched.data.WatchedState;
import dev.watched.director.Context;
import dev.watched.director.EncounterDirector;
import dev.watched.director.HorrorDirector;
import dev.watched.director.ScareDirector;
import dev.watched.director.Session;
import dev.watched.director.WatcherDirector;
import dev.watched.registry.ModItems;

import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

/** {@code /watched}: operator commands (permission level 2) to inspect and drive a player's state. */
public final class WatchedCommand {

	/**
	 * These ids are only suggestions: the argument is a free word, so an unlisted id still reaches
	 * ScareDirector.fire, and its boolean result picks the ok or failed message.
	 */
	private static final List<String> SCARES = List.of(
		"footsteps_behind", "footsteps_above", "branch_snap", "whisper", "breath", "knock",
		"fake_mob", "fake_break", "distant_scream", "bell", "stinger", "shadow",
		"fake_player", "fake_chat", "fake_join", "name_whisper",
		"silence", "static", "flash", "phantom", "lights_out");

	/**
	 * As with the scares, any word is accepted and EncounterDirector.force decides by its boolean
	 * result whether the encounter ran.
	 */
	private static final List<String> CREATURES = List.of(
		"smiling_thing", "harvester", "hollow", "lost_child",
		"mimic", "mimic_home", "mannequin", "mannequin_home",
		"ashen_hunter", "drowned_king",
		"unmaker", "witness", "aggressor");

	/**
	 * The context is ignored, so every player sees the same fixed list.
	 */
	private static final SuggestionProvider<CommandSourceStack> SCARE_SUGGESTIONS =
		(context, builder) -> SharedSuggestionProvider.m_82970_(SCARES, builder);

	private static final SuggestionProvider<CommandSourceStack> CREATURE_SUGGESTIONS =
		(context, builder) -> SharedSuggestionProvider.m_82970_(CREATURES, builder);

	private WatchedCommand() {}

	/**
	 * Every subcommand resolves its player argument before calling a handler, and the integer
	 * bounds on stage (1 to 6) and tension (0 to 100) are enforced by the argument parser, so the
	 * handlers never see values outside those ranges.
	 */
	public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
		dispatcher.register(Commands.m_82127_("watched")
			.requires(source -> source.m_6761_(2))

			.then(Commands.m_82127_("status")
				.then(Commands.m_82129_("player", EntityArgument.m_91466_())
					.executes(c -> status(c, EntityArgument.m_91474_(c, "player")))))

			.then(Commands.m_82127_("stage")
				.then(Commands.m_82129_("player", EntityArgument.m_91466_())
					.then(Commands.m_82129_("stage", IntegerArgumentType.integer(1, 6))
						.executes(c -> setStage(c, EntityArgument.m_91474_(c, "player"),
							IntegerArgumentType.getInteger(c, "stage"))))))

			.then(Commands.m_82127_("scare")
				.then(Commands.m_82129_("player", EntityArgument.m_91466_())
					.then(Commands.m_82129_("scare", StringArgumentType.word())
						.suggests(SCARE_SUGGESTIONS)
						.executes(c -> scare(c, EntityArgument.m_91474_(c, "player"),
							StringArgumentType.getString(c, "scare"))))))

			.then(Commands.m_82127_("encounter")
				.then(Commands.m_82129_("player", EntityArgument.m_91466_())
					.then(Commands.m_82129_("creature", StringArgumentType.word())
						.suggests(CREATURE_SUGGESTIONS)
						.executes(c -> encounter(c, EntityArgument.m_91474_(c, "player"),
							StringArgumentType.getString(c, "creature"))))))

			.then(Commands.m_82127_("sighting")
				.then(Commands.m_82129_("player", EntityArgument.m_91466_())
					.executes(c -> sighting(c, EntityArgument.m_91474_(c, "player")))))

			.then(Commands.m_82127_("tension")
				.then(Commands.m_82129_("player", EntityArgument.m_91466_())
					.then(Commands.m_82129_("value", IntegerArgumentType.integer(0, 100))
						.executes(c -> tension(c, EntityArgument.m_91474_(c, "player"),
							IntegerArgumentType.getInteger(c, "value"))))))

			.then(Commands.m_82127_("ledger")
				.then(Commands.m_82129_("player", EntityArgument.m_91466_())
					.executes(c -> ledger(c, EntityArgument.m_91474_(c, "player")))))

			.then(Commands.m_82127_("reset")
				.then(Commands.m_82129_("player", EntityArgument.m_91466_())
					.executes(c -> reset(c, EntityArgument.m_91474_(c, "player"))))));
	}

	/**
	 * Attention is shown to one decimal and tension to none, so 152.37 becomes "152.4" and 49.6
	 * becomes "50"; the stage doubles as the command result.
	 */
	private static int status(CommandContext<CommandSourceStack> c, ServerPlayer player) {
		PlayerDossier d = HorrorDirector.dossier(player);
		Session s = HorrorDirector.session(player);
		c.getSource().m_81354_(Component.m_237110_("command.watched.status",
			player.m_5446_(), d.stage,
			String.format("%.1f", d.attention), String.format("%.0f", s.tension),
			d.sightings, d.finale, d.cycles), false);
		return d.stage;
	}

	/**
	 * The stage is forced regardless of the current one, and the dormant and peace day markers
	 * plus the dormant flag are cleared with it.
	 */
	private static int setStage(CommandContext<CommandSourceStack> c, ServerPlayer player, int stage) {
		PlayerDossier d = HorrorDirector.dossier(player);
		d.stage = stage;
		d.dormantUntilDay = -1L;
		d.peaceUntilDay = -1L;
		d.flags.remove("dormant");

		// Only stage 6 starts the hunting finale; choosing any lower stage sets FINALE_NONE even
		// if a finale was running, and the session's finaleTimer is zeroed either way.
		d.finale = stage >= 6 ? PlayerDossier.FINALE_HUNTING : PlayerDossier.FINALE_NONE;
		// The argument range 1 to 6 keeps the index between 0 and 5. Stages 5 and 6 share 380.
		// The ladder is scaled by stagePacing, as the director's thresholds are.
		double ladder = new double[] {0, 60, 150, 260, 380, 380}[stage - 1] * WatchedConfig.get().stagePacing;
		// Attention is overwritten, not added to: stage 3 with stagePacing 1.5 gives 150 * 1.5 =
		// 225.
		d.attention = ladder;

		// The first day is recorded only if none is set yet, as the level value divided by 24000,
		// so 50000 gives day 2.
		if (d.firstDay < 0) d.firstDay = player.f_19853_.m_46468_() / 24000L;
		HorrorDirector.session(player).finaleTimer = 0L;

		WatchedState.get(player.f_19853_.m_7654_()).m_77762_();
		c.getSource().m_81354_(Component.m_237110_("command.watched.stage_set", player.m_5446_(), stage), true);
		return stage;
	}

	/**
	 * The result is 1 when the scare fired and 0 otherwise, so command blocks and functions can
	 * test it.
	 */
	private static int scare(CommandContext<CommandSourceStack> c, ServerPlayer player, String id) {
		boolean ok = ScareDirector.fire(player, HorrorDirector.dossier(player),
			HorrorDirector.session(player), id);
		c.getSource().m_81354_(Component.m_237110_(
			ok ? "command.watched.scare_ok" : "command.watched.scare_failed", id), false);
		return ok ? 1 : 0;
	}

	private static int encounter(CommandContext<CommandSourceStack> c, ServerPlayer player, String id)
		throws CommandSyntaxException {
		PlayerDossier d = HorrorDirector.dossier(player);
		boolean ok = EncounterDirector.force(player, d, HorrorDirector.session(player),
			Context.of(player, d), id);
		c.getSource().m_81354_(Component.m_237110_(
			ok ? "command.watched.encounter_ok" : "command.watched.encounter_failed", id), false);
		return ok ? 1 : 0;
	}

	/**
	 * Unlike the other messages, the sighting feedback carries no arguments, not even the player's
	 * name.
	 */
	private static int sighting(CommandContext<CommandSourceStack> c, ServerPlayer player) {
		PlayerDossier d = HorrorDirector.dossier(player);
		boolean ok = WatcherDirector.forceSighting(player, d, HorrorDirector.session(player),
			Context.of(player, d));
		c.getSource().m_81354_(Component.m_237115_(
			ok ? "command.watched.sighting_ok" : "command.watched.sighting_failed"), false);
		return ok ? 1 : 0;
	}

	/**
	 * Tension lives only in the session; unlike setStage, this handler does not go through
	 * WatchedState.
	 */
	private static int tension(CommandContext<CommandSourceStack> c, ServerPlayer player, int value) {
		HorrorDirector.session(player).tension = value;
		c.getSource().m_81354_(Component.m_237110_("command.watched.tension_set", player.m_5446_(), value), false);
		return value;
	}

	private static int ledger(CommandContext<CommandSourceStack> c, ServerPlayer player) {
		// No feedback message is sent, and the result is 1 in every case: what does not fit drops.
		ItemStack book = new ItemStack(ModItems.WATCHERS_LEDGER);
		if (!player.m_150109_().m_36054_(book)) player.m_19983_(book);
		return 1;
	}

	/**
	 * All clearing is left to WatchedState.reset; this handler does not touch the session, and the
	 * result is 1 in every case.
	 */
	private static int reset(CommandContext<CommandSourceStack> c, ServerPlayer player) {
		WatchedState.get(player.f_19853_.m_7654_()).reset(player.m_20148_());
		c.getSource().m_81354_(Component.m_237110_("command.watched.reset", player.m_5446_()), true);
		return 1;
	}
}
