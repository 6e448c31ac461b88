// Stand-in for Minecraft's TimeCommand and WeatherCommand, typed at the console: time set day|noon|night|midnight|<ticks>, time add <ticks>, time query daytime|gametime|day, weather clear|rain|thunder.
package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import java.util.Map;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;

public class TimeCommand {
    private static final Map<String, Integer> NAMED = Map.of("day", 1000, "noon", 6000, "night", 13000, "midnight", 18000);

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Plain tick counts only: the game's time set and time add take a time argument that also
        // accepts day and second suffixes.
        var set = Commands.m_82127_("set").then(Commands.m_82129_("time", IntegerArgumentType.integer(0, Integer.MAX_VALUE))
                .executes(c -> time(c, IntegerArgumentType.getInteger(c, "time"), false)));
        NAMED.forEach((name, t) -> set.then(Commands.m_82127_(name).executes(c -> time(c, t, false))));
        dispatcher.register(Commands.m_82127_("time").requires(s -> s.m_6761_(2)).then(set)
                .then(Commands.m_82127_("add").then(Commands.m_82129_("time", IntegerArgumentType.integer(0, Integer.MAX_VALUE))
                        .executes(c -> time(c, IntegerArgumentType.getInteger(c, "time"), true))))
                .then(Commands.m_82127_("query").then(query("daytime", 1)).then(query("gametime", 0)).then(query("day", 24000))));
        var weather = Commands.m_82127_("weather").requires(s -> s.m_6761_(2));
        // No duration argument is taken, and every level's weather changes, whereas the game's
        // weather command sets a single level and accepts a duration.
        for (String kind : new String[]{"clear", "rain", "thunder"}) {
            weather.then(Commands.m_82127_(kind).executes(c -> {
                for (ServerLevel level : c.getSource().getServer().m_129785_()) level.setWeather(!kind.equals("clear"), kind.equals("thunder"));
                c.getSource().m_81354_(Component.m_237113_("Set the weather to " + kind), true);
                return 1;
            }));
        }
        dispatcher.register(weather);
    }

    /** time query daytime|gametime|day: the day time in the day, the game time, or the days passed. */
    private static LiteralArgumentBuilder<CommandSourceStack> query(String what, int per) {
        return Commands.m_82127_(what).executes(c -> {
            ServerLevel level = c.getSource().getServer().m_129783_();
            long t = per == 0 ? level.m_46467_() : per == 1 ? level.m_46468_() % 24000 : level.m_46468_() / per;
            c.getSource().m_81354_(Component.m_237113_("The time is " + t), false);
            return (int) t;
        });
    }

    /** Sets (or adds to) the day time of every level; the game time runs on untouched. */
    private static int time(CommandContext<CommandSourceStack> c, int ticks, boolean add) {
        long now = 0;
        for (ServerLevel level : c.getSource().getServer().m_129785_()) {
            level.m_8615_(add ? level.m_46468_() + ticks : ticks);
            now = level.m_46468_();
        }
        c.getSource().m_81354_(Component.m_237113_("Set the time to " + now), true);
        return (int) (now % 24000);
    }
}
