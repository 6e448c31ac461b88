// Stand-in for Minecraft's TimeCommand and WeatherCommand, typed at the console: time set day|noon|night|midnight|<ticks>, time add <ticks>, weather clear|rain|thunder.
package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;

import java.util.Map;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;

public class TimeCommand {
    private static final Map<String, Integer> NAMED = Map.of("day", 1000, "noon", 6000, "night", 13000, "midnight", 18000);

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        var set = Commands.m_82127_("set").then(Commands.m_82129_("time", IntegerArgumentType.integer(0, Integer.MAX_VALUE))
                .executes(c -> time(c, IntegerArgumentType.getInteger(c, "time"), false)));
        NAMED.forEach((name, t) -> set.then(Commands.m_82127_(name).executes(c -> time(c, t, false))));
        dispatcher.register(Commands.m_82127_("time").requires(s -> s.m_6761_(2)).then(set)
                .then(Commands.m_82127_("add").then(Commands.m_82129_("time", IntegerArgumentType.integer(0, Integer.MAX_VALUE))
                        .executes(c -> time(c, IntegerArgumentType.getInteger(c, "time"), true)))));
        var weather = Commands.m_82127_("weather").requires(s -> s.m_6761_(2));
        for (String kind : new String[]{"clear", "rain", "thunder"}) {
            weather.then(Commands.m_82127_(kind).executes(c -> {
                for (ServerLevel level : c.getSource().getServer().m_129785_()) level.setWeather(!kind.equals("clear"), kind.equals("thunder"));
                c.getSource().m_81354_(Component.m_237113_("Set the weather to " + kind), true);
                return 1;
            }));
        }
        dispatcher.register(weather);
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
