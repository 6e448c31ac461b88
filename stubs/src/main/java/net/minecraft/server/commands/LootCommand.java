// Stand-in for Minecraft's LootCommand: "/loot give <player> loot <table>" and "/loot insert <pos> loot <table>" roll a loot table (its global loot modifiers included).
package net.minecraft.server.commands;

import java.util.List;
import java.util.function.Consumer;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.commands.arguments.coordinates.BlockPosArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootTable;

public final class LootCommand {
    private LootCommand() {
    }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("loot").requires(s -> s.m_6761_(2))
                .then(Commands.m_82127_("give").then(Commands.m_82129_("players", EntityArgument.m_91466_())
                        .then(Commands.m_82127_("loot").then(Commands.m_82129_("loot_table", ResourceLocationArgument.id())
                                .executes(c -> {
                                    // One player here, where Minecraft's loot give takes a
                                    // selector of several players.
                                    ServerPlayer p = EntityArgument.m_91474_(c, "players");
                                    return drop(c, p.m_9236_(), s -> {
                                        if (!p.m_150109_().m_36054_(s)) p.m_19983_(s);
                                    });
                                })))))
                .then(Commands.m_82127_("insert").then(Commands.m_82129_("targetPos", BlockPosArgument.blockPos())
                        .then(Commands.m_82127_("loot").then(Commands.m_82129_("loot_table", ResourceLocationArgument.id())
                                .executes(c -> {
                                    // Always the overworld, whatever level the source is in;
                                    // Minecraft uses the source's own level.
                                    ServerLevel level = c.getSource().getServer().m_129783_();
                                    if (!(level.m_7702_(BlockPosArgument.getBlockPos(c, "targetPos")) instanceof BaseContainerBlockEntity box)) {
                                        throw new CommandSyntaxException("Target position is not a container");
                                    }
                                    return drop(c, level, s -> {
                                        for (int i = 0; i < box.getContainerSize(); i++) {
                                            // Each stack goes whole into the first empty slot;
                                            // Minecraft's insert also merges it into matching
                                            // stacks. With no empty slot, the stack goes into no
                                            // slot but still counts in the result.
                                            if (box.getItem(i).m_41619_()) {
                                                box.setItem(i, s);
                                                return;
                                            }
                                        }
                                    });
                                }))))));
    }

    private static int drop(CommandContext<CommandSourceStack> c, ServerLevel level, Consumer<ItemStack> to) {
        ResourceLocation id = ResourceLocationArgument.getId(c, "loot_table");
        List<ItemStack> items = LootTable.load(id).getRandomItems(new LootContext(level.f_46441_, id));
        String shown = items.toString();
        items.forEach(to);
        c.getSource().m_81354_(Component.m_237113_("Dropped " + items.size() + " items " + shown), false);
        return items.size();
    }
}
