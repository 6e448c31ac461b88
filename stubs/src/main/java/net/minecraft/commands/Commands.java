// Stand-in for Minecraft's Commands: the server's command dispatcher, filled through RegisterCommandsEvent.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.network.chat.Component;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;

public class Commands {
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    /** Creates the dispatcher with the vanilla commands and lets mods register theirs (as Forge does here). */
    public Commands() {
        net.minecraft.server.commands.PlaceCommand.register(dispatcher);
        net.minecraft.server.commands.LootCommand.register(dispatcher);
        net.minecraft.server.commands.PlayerActionCommands.register(dispatcher);
        net.minecraft.server.commands.TimeCommand.register(dispatcher);
        net.minecraft.server.commands.EntityClickCommands.register(dispatcher);
        net.minecraft.server.commands.TeleportCommand.register(dispatcher);
        net.minecraft.server.commands.GameModeCommand.register(dispatcher);
        net.minecraft.server.commands.SummonCommand.register(dispatcher);
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
    }

    /** literal */
    public static LiteralArgumentBuilder<CommandSourceStack> m_82127_(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    /** argument */
    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> m_82129_(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    public CommandDispatcher<CommandSourceStack> getDispatcher() {
        return dispatcher;
    }

    /** Runs a command line (a leading "/" is skipped); errors go to the source as failures. Returns the result, 0 on failure. */
    public int performCommand(CommandSourceStack source, String command) {
        String line = command.startsWith("/") ? command.substring(1) : command;
        try {
            return dispatcher.execute(line, source);
        } catch (CommandSyntaxException e) {
            source.m_81352_(Component.m_237113_(e.getRawMessage()));
            if (e.getContext() != null) { // up to 10 characters before the error, the rest of the line, the marker
                int at = Math.min(line.length(), e.getCursor());
                source.m_81352_(Component.m_237113_((at > 10 ? "..." : "") + line.substring(Math.max(0, at - 10)) + "<--[HERE]"));
            }
            return 0;
        } catch (RuntimeException e) {
            source.m_81352_(Component.m_237113_("An unexpected error occurred trying to execute that command: " + e));
            e.printStackTrace();
            return 0;
        }
    }
}
