// Stand-in for Minecraft's CommandSourceStack: who runs a command, with its permission level, server and entity.
package net.minecraft.commands;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class CommandSourceStack implements SharedSuggestionProvider {
    private final CommandSource source;
    private final String textName;
    private final int permissionLevel;
    @Nullable private final MinecraftServer server;
    @Nullable private final Entity entity;

    public CommandSourceStack(CommandSource source, String textName, int permissionLevel,
                              @Nullable MinecraftServer server, @Nullable Entity entity) {
        this.source = source;
        this.textName = textName;
        this.permissionLevel = permissionLevel;
        this.server = server;
        this.entity = entity;
    }

    /** hasPermission */
    public boolean m_6761_(int level) {
        return permissionLevel >= level;
    }

    /** sendSuccess: feedback to the source; a broadcast also goes, grey and in brackets, to the other operators and the log */
    public void m_81354_(Component message, boolean broadcastToOps) {
        source.sendSystemMessage(message);
        if (!broadcastToOps) return;
        Component admin = Component.m_237113_("[" + textName + ": ").m_7220_(message).m_130946_("]")
                .m_130944_(ChatFormatting.GRAY, ChatFormatting.ITALIC);
        if (server != null) {
            for (ServerPlayer p : server.m_6846_().m_11314_()) {
                if (p != entity && server.m_6846_().isOp(p.m_36316_())) p.m_240418_(admin, false);
            }
        }
        if (entity != null) System.out.println(admin.getString());
    }

    /** sendFailure: red feedback to the source */
    public void m_81352_(Component message) {
        source.sendSystemMessage(Component.m_237119_().m_7220_(message).m_130940_(ChatFormatting.RED));
    }

    @Nullable
    public MinecraftServer getServer() {
        return server;
    }

    @Nullable
    public Entity getEntity() {
        return entity;
    }
}
