// Stand-in for Minecraft's TeleportCommand: tp [<player>] <x> <y> <z> [<yaw> <pitch>] [in <dimension>], each value absolute or relative ("~", "~2"); without a rotation the look stays.
package net.minecraft.server.commands;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Map;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;

public final class TeleportCommand {
    private TeleportCommand() {
    }

    static final ArgumentType<double[][]> LOCATION = coordinates(3), ROTATION = coordinates(2);

    /** Each axis: {value, 1 if relative}; a whole absolute x or z of a location means the block's centre. */
    private static ArgumentType<double[][]> coordinates(int count) {
        return reader -> {
            double[][] axes = new double[count][2];
            for (int i = 0; i < count; i++) {
                if (i > 0) {
                    if (!reader.canRead() || reader.peek() != ' ') {
                        throw new CommandSyntaxException("Incomplete (expected " + count + " coordinates)", reader.getString(), reader.getCursor());
                    }
                    reader.skip();
                }
                int start = reader.getCursor();
                // Only "~" relative values are read; the game's coordinate arguments also accept
                // "^" local coordinates, which fail to parse here.
                if (reader.canRead() && reader.peek() == '~') {
                    reader.skip();
                    axes[i][1] = 1;
                }
                int from = reader.getCursor();
                while (reader.canRead() && reader.peek() != ' ') reader.skip();
                String number = reader.getString().substring(from, reader.getCursor());
                try {
                    axes[i][0] = number.isEmpty() && axes[i][1] == 1 ? 0 : Double.parseDouble(number);
                } catch (NumberFormatException e) {
                    reader.setCursor(start);
                    throw new CommandSyntaxException("Expected a coordinate", reader.getString(), start);
                }
                if (count == 3 && axes[i][1] == 0 && i != 1 && !number.contains(".")) axes[i][0] += 0.5;
            }
            return axes;
        };
    }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Only these forms exist, for one player: the game's teleport also takes several entity
        // targets, an entity as destination and a facing clause, and has no "in <dimension>"
        // branch, which it leaves to execute.
        dispatcher.register(Commands.m_82127_("tp").requires(s -> s.m_6761_(2))
                .then(location(false)).then(Commands.m_82129_("target", EntityArgument.m_91466_()).then(location(true))));
    }

    /** The location, then optionally the rotation, then optionally "in <dimension>". */
    private static ArgumentBuilder<CommandSourceStack, ?> location(boolean named) {
        Command<CommandSourceStack> tp = c -> tp(c, EntityClickCommands.alive(named ? EntityArgument.m_91474_(c, "target") : EntityClickCommands.player(c)));
        var in = Commands.m_82127_("in").then(Commands.m_82129_("dimension", ResourceLocationArgument.id()).executes(tp));
        return Commands.m_82129_("location", LOCATION).executes(tp).then(in).then(Commands.m_82129_("rotation", ROTATION).executes(tp).then(in));
    }

    /** The axes of an argument made absolute against the values of the one who runs the command. */
    static double[] resolve(CommandContext<CommandSourceStack> c, String name, double... from) {
        double[][] axes = c.getArgument(name, double[][].class);
        double[] to = new double[axes.length];
        for (int i = 0; i < to.length; i++) to[i] = axes[i][0] + axes[i][1] * from[i];
        return to;
    }

    private static int tp(CommandContext<CommandSourceStack> c, ServerPlayer target) throws CommandSyntaxException {
        Entity source = c.getSource().getEntity(); // relative to the one who runs it
        // With no source entity, relative values count from 0, 0, 0, whereas the game's console
        // source resolves them from the overworld spawn point.
        double[] to = source == null ? resolve(c, "location", 0, 0, 0) : resolve(c, "location", source.m_20185_(), source.m_20186_(), source.m_20189_());
        Map<String, Object> args = c.getArguments();
        float yaw = target.m_146908_(), pitch = target.m_146909_();
        if (args.containsKey("rotation")) {
            double[] turn = source == null ? resolve(c, "rotation", 0, 0) : resolve(c, "rotation", source.m_146908_(), source.m_146909_());
            yaw = Mth.wrapDegrees((float) turn[0]);
            // Pitch is only wrapped here, so 120 stays 120, whereas the game clamps the teleport
            // pitch to the range -90 to 90.
            pitch = Mth.wrapDegrees((float) turn[1]);
        }
        ServerLevel level = target.m_9236_();
        if (args.containsKey("dimension")) {
            ResourceLocation id = ResourceLocationArgument.getId(c, "dimension");
            level = c.getSource().getServer().level(id);
            if (level == null) throw new CommandSyntaxException("Unknown dimension '" + id + "'");
        }
        target.m_8999_(level, to[0], to[1], to[2], yaw, pitch);
        if (args.containsKey("rotation")) target.m_5616_(yaw);
        c.getSource().m_81354_(Component.m_237113_(String.format("Teleported %s to %f, %f, %f", target.m_36316_().getName(),
                to[0], to[1], to[2]) + (args.containsKey("rotation") ? String.format(" facing %.1f, %.1f", yaw, target.m_146909_()) : "")
                + (args.containsKey("dimension") ? " in " + level.m_46472_().m_135782_() : "")), true);
        return 1;
    }
}
