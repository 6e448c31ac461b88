// Stand-in for Minecraft's TeleportCommand: tp <x> <y> <z> and tp <player> <x> <y> <z>, each coordinate absolute or relative ("~", "~2"); the look stays.
package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public final class TeleportCommand {
    private TeleportCommand() {
    }

    /** Each axis: {value, 1 if relative}; a whole absolute x or z means the block's centre. */
    private static final ArgumentType<double[][]> LOCATION = reader -> {
        double[][] axes = new double[3][2];
        for (int i = 0; i < 3; i++) {
            if (i > 0) {
                if (!reader.canRead() || reader.peek() != ' ') {
                    throw new CommandSyntaxException("Incomplete (expected 3 coordinates)", reader.getString(), reader.getCursor());
                }
                reader.skip();
            }
            int start = reader.getCursor();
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
            if (axes[i][1] == 0 && i != 1 && !number.contains(".")) axes[i][0] += 0.5;
        }
        return axes;
    };

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("tp").requires(s -> s.m_6761_(2))
                .then(Commands.m_82129_("location", LOCATION).executes(c -> tp(c, EntityClickCommands.player(c))))
                .then(Commands.m_82129_("target", EntityArgument.m_91466_()).then(Commands.m_82129_("location", LOCATION)
                        .executes(c -> tp(c, EntityArgument.m_91474_(c, "target"))))));
    }

    private static int tp(CommandContext<CommandSourceStack> c, ServerPlayer target) {
        double[][] axes = c.getArgument("location", double[][].class);
        var source = c.getSource().getEntity(); // relative to the one who runs it
        double[] from = source == null ? new double[3] : new double[]{source.m_20185_(), source.m_20186_(), source.m_20189_()};
        double[] to = new double[3];
        for (int i = 0; i < 3; i++) to[i] = axes[i][0] + axes[i][1] * from[i];
        target.m_6021_(to[0], to[1], to[2]);
        c.getSource().m_81354_(Component.m_237113_(String.format("Teleported %s to %f, %f, %f",
                target.m_36316_().getName(), to[0], to[1], to[2])), true);
        return 1;
    }
}
