// Stand-in for Minecraft's CommandSource: where a command's feedback goes (a player, the console).
package net.minecraft.commands;

import net.minecraft.network.chat.Component;

@FunctionalInterface
public interface CommandSource {
    void sendSystemMessage(Component message);
}
