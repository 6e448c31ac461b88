// Stand-in for Minecraft's EntitySelector: a parsed player name or @s/@p/@r/@a selector, resolved against the server.
package net.minecraft.commands.arguments.selector;

import java.util.ArrayList;
import java.util.List;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

public class EntitySelector {
    private final String text;

    public EntitySelector(String text) {
        this.text = text;
    }

    /** The single player this selector names. */
    public ServerPlayer findSinglePlayer(CommandSourceStack source) throws CommandSyntaxException {
        // No permission check is made, unlike Minecraft, which refuses @ selectors to sources
        // below permission level 2.
        List<ServerPlayer> found = findPlayers(source);
        if (found.isEmpty()) throw new CommandSyntaxException("No player was found");
        if (found.size() > 1) {
            throw new CommandSyntaxException("Only one player is allowed, but the provided selector allows more than one");
        }
        return found.get(0);
    }

    public List<ServerPlayer> findPlayers(CommandSourceStack source) {
        List<ServerPlayer> players = source.getServer() == null ? List.of()
                : new ArrayList<>(source.getServer().m_6846_().m_11314_());
        List<ServerPlayer> out = new ArrayList<>();
        switch (text) {
            case "@s" -> {
                if (source.getEntity() instanceof ServerPlayer self) out.add(self);
            }
            case "@p" -> {
                ServerPlayer best = null;
                for (ServerPlayer p : players) {
                    // With no source entity, the first listed player is kept, unlike Minecraft,
                    // which measures distance from the source's position.
                    if (best == null || source.getEntity() != null
                            && p.m_20270_(source.getEntity()) < best.m_20270_(source.getEntity())) best = p;
                }
                if (best != null) out.add(best);
            }
            case "@r" -> {
                if (!players.isEmpty()) out.add(players.get((int) (Math.random() * players.size())));
            }
            case "@a", "@e" -> out.addAll(players);
            default -> {
                for (ServerPlayer p : players) if (p.m_36316_().getName().equalsIgnoreCase(text)) out.add(p);
            }
        }
        return out;
    }
}
