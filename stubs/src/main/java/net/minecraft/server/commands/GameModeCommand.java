// Stand-in for Minecraft's GameModeCommand: gamemode survival|creative|adventure|spectator [<player>].
package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;

public final class GameModeCommand {
    private GameModeCommand() {
    }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        LiteralArgumentBuilder<CommandSourceStack> command = Commands.m_82127_("gamemode").requires(s -> s.m_6761_(2));
        for (GameType mode : GameType.values()) {
            command.then(Commands.m_82127_(mode.name().toLowerCase(java.util.Locale.ROOT))
                    .executes(c -> set(c, EntityClickCommands.player(c), mode))
                    .then(Commands.m_82129_("target", EntityArgument.m_91466_()).executes(c -> set(c, EntityArgument.m_91474_(c, "target"), mode))));
        }
        dispatcher.register(command);
    }

    /** A player already in that mode is left as is and counts nothing. */
    private static int set(CommandContext<CommandSourceStack> c, ServerPlayer target, GameType mode) {
        if (!target.m_143403_(mode)) return 0;
        String name = mode.name().charAt(0) + mode.name().substring(1).toLowerCase(java.util.Locale.ROOT) + " Mode";
        // Only the source gets feedback; Minecraft also tells a player changed by someone else.
        c.getSource().m_81354_(Component.m_237113_(target == c.getSource().getEntity() ? "Set own game mode to " + name
                : "Set " + target.m_36316_().getName() + "'s game mode to " + name), true);
        return 1;
    }
}
