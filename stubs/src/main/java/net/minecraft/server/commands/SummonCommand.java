// Stand-in for Minecraft's SummonCommand: summon <entity> [<x> <y> <z>] makes an entity of a registered type there (at the one who runs it by default); a mob is finalized as spawned by a command.
package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;

public final class SummonCommand {
    private SummonCommand() {
    }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("summon").requires(s -> s.m_6761_(2))
                .then(Commands.m_82129_("entity", ResourceLocationArgument.id()).executes(c -> summon(c, false))
                        .then(Commands.m_82129_("pos", TeleportCommand.LOCATION).executes(c -> summon(c, true)))));
    }

    private static int summon(CommandContext<CommandSourceStack> c, boolean at) throws CommandSyntaxException {
        ResourceLocation id = ResourceLocationArgument.getId(c, "entity");
        EntityType<?> type = Registry.f_122826_.m_6612_(id).orElseThrow(() -> new CommandSyntaxException("Unknown entity: " + id));
        ServerPlayer source = EntityClickCommands.player(c);
        double[] pos = !at ? new double[]{source.m_20185_(), source.m_20186_(), source.m_20189_()}
                : TeleportCommand.resolve(c, "pos", source.m_20185_(), source.m_20186_(), source.m_20189_());
        ServerLevel level = source.m_9236_();
        Entity entity = type.m_20615_(level);
        if (entity == null) throw new CommandSyntaxException("Unable to summon entity");
        entity.m_7678_(pos[0], pos[1], pos[2], entity.m_146908_(), entity.m_146909_());
        if (entity instanceof Mob mob) mob.m_6518_(level, level.m_6436_(new BlockPos(pos[0], pos[1], pos[2])), MobSpawnType.COMMAND, null, null);
        // The game's summon also rejects positions outside the spawnable bounds and reports a
        // failed add; here the add's result is not looked at.
        level.m_7967_(entity);
        c.getSource().m_81354_(Component.m_237113_("Summoned new " + entity.m_5446_().getString()), true);
        return 1;
    }
}
