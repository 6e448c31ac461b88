// Stand-in for Minecraft's GiveCommand and SetBlockCommand, and for a player's clicks typed at the console: item (hold a stack), use, useon, break.
package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Optional;

import static net.minecraft.server.commands.EntityClickCommands.alive;
import static net.minecraft.server.commands.EntityClickCommands.player;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.commands.arguments.coordinates.BlockPosArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public final class PlayerActionCommands {
    private PlayerActionCommands() {
    }

    /** A block state as "id" or "id[name=value,...]". */
    private static final ArgumentType<BlockState> STATE = reader -> {
        int start = reader.getCursor();
        while (reader.canRead() && reader.peek() != ' ') reader.skip();
        String text = reader.getString().substring(start, reader.getCursor());
        int open = text.indexOf('[');
        ResourceLocation id = ResourceLocation.m_135820_(open < 0 ? text : text.substring(0, open));
        Optional<Block> block = Registry.f_122824_.m_6612_(id);
        if (block.isEmpty()) throw new CommandSyntaxException("Unknown block type '" + text + "'", reader.getString(), start);
        BlockState state = block.get().m_49966_();
        // A list whose closing bracket is missing is ignored here and the default state is kept,
        // whereas the game's block state parser rejects an unclosed property list.
        if (open >= 0 && text.endsWith("]") && text.length() > open + 2) {
            for (String pair : text.substring(open + 1, text.length() - 1).split(",")) {
                String[] kv = pair.split("=", 2);
                Property<?> p = block.get().m_49965_().getProperty(kv[0]);
                state = p == null || kv.length < 2 ? null : with(state, p, kv[1]);
                if (state == null) throw new CommandSyntaxException("Invalid property '" + pair + "' for " + id, reader.getString(), start);
            }
        }
        return state;
    };

    /** A face: down, up, north, south, west or east. */
    private static final ArgumentType<Direction> FACE = reader -> {
        int start = reader.getCursor();
        String name = reader.readUnquotedString();
        for (Direction d : Direction.values()) if (d.name().equalsIgnoreCase(name)) return d;
        throw new CommandSyntaxException("Unknown face '" + name + "'", reader.getString(), start);
    };

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Takes one player and a bare item id, whereas the game's give takes a selector of players
        // and an item argument that may carry tags; the count cap of 6400 is fixed here rather
        // than derived from the item's stack size.
        dispatcher.register(Commands.m_82127_("give").requires(s -> s.m_6761_(2))
                .then(Commands.m_82129_("target", EntityArgument.m_91466_()).then(Commands.m_82129_("item", ResourceLocationArgument.id())
                        .executes(c -> give(c, EntityArgument.m_91474_(c, "target"), 1))
                        .then(Commands.m_82129_("count", IntegerArgumentType.integer(1, 6400))
                                .executes(c -> give(c, EntityArgument.m_91474_(c, "target"), IntegerArgumentType.getInteger(c, "count")))))));
        // Only a position and a state are accepted: the game's setblock also takes destroy, keep
        // or replace and block entity data, and works in the source's level rather than the
        // player's.
        dispatcher.register(Commands.m_82127_("setblock").requires(s -> s.m_6761_(2))
                .then(Commands.m_82129_("pos", BlockPosArgument.blockPos()).then(Commands.m_82129_("block", STATE).executes(c -> {
                    BlockPos pos = BlockPosArgument.getBlockPos(c, "pos");
                    if (!player(c).m_9236_().m_7731_(pos, c.getArgument("block", BlockState.class), 3)) return fail(c, "Could not set the block");
                    return ok(c, "Changed the block at " + at(pos));
                }))));
        dispatcher.register(Commands.m_82127_("item").requires(s -> s.m_6761_(2))
                .then(Commands.m_82129_("item", ResourceLocationArgument.id()).executes(c -> hold(c, 1))
                        .then(Commands.m_82129_("count", IntegerArgumentType.integer(1, 64))
                                .executes(c -> hold(c, IntegerArgumentType.getInteger(c, "count"))))));
        dispatcher.register(Commands.m_82127_("use").executes(c -> click(c, null)));
        dispatcher.register(Commands.m_82127_("useon").then(Commands.m_82129_("pos", BlockPosArgument.blockPos())
                .executes(c -> click(c, Direction.UP))
                .then(Commands.m_82129_("face", FACE).executes(c -> click(c, c.getArgument("face", Direction.class))))));
        dispatcher.register(Commands.m_82127_("break").then(Commands.m_82129_("pos", BlockPosArgument.blockPos()).executes(c -> {
            BlockPos pos = BlockPosArgument.getBlockPos(c, "pos");
            ServerPlayer p = alive(player(c));
            Block block = p.m_9236_().m_8055_(pos).m_60734_();
            return p.f_8941_.destroyBlock(pos) ? ok(c, "Broke " + Registry.f_122824_.m_7981_(block) + " at " + at(pos))
                    : fail(c, "Could not break the block at " + at(pos));
        })));
    }

    @SuppressWarnings("unchecked")
    private static <T extends Comparable<T>> BlockState with(BlockState state, Property<T> p, String value) {
        return p.getValue(value).map(v -> state.m_61124_(p, v)).orElse(null);
    }

    private static ItemStack stack(CommandContext<CommandSourceStack> c, int count) throws CommandSyntaxException {
        ResourceLocation id = ResourceLocationArgument.getId(c, "item");
        Optional<Item> item = Registry.f_122827_.m_6612_(id);
        if (item.isEmpty()) throw new CommandSyntaxException("Unknown item '" + id + "'", c.getInput(), 0);
        return new ItemStack(item.get(), count);
    }

    /** give: into the inventory; what does not fit drops at the player's feet. */
    private static int give(CommandContext<CommandSourceStack> c, ServerPlayer target, int count) throws CommandSyntaxException {
        // The whole count goes into one stack, while the game's give splits it into stacks of at
        // most the item's maximum size before inserting them.
        ItemStack stack = stack(c, count);
        String name = stack.m_41786_().getString();
        if (!target.m_150109_().m_36054_(stack)) target.m_19983_(stack);
        return ok(c, "Gave " + count + " [" + name + "] to " + target.m_36316_().getName());
    }

    /** item: the stack goes into the main hand, replacing what was there. */
    private static int hold(CommandContext<CommandSourceStack> c, int count) throws CommandSyntaxException {
        ItemStack stack = stack(c, Math.min(count, 64));
        player(c).m_21008_(InteractionHand.MAIN_HAND, stack);
        return ok(c, "Holding " + stack.m_41613_() + " [" + stack.m_41786_().getString() + "]");
    }

    /** A right-click as the client makes it: per hand, on the block face (if any), else in the air; the first hand that acts ends it. */
    private static int click(CommandContext<CommandSourceStack> c, Direction face) throws CommandSyntaxException {
        ServerPlayer p = alive(player(c));
        BlockPos pos = face == null ? null : BlockPosArgument.getBlockPos(c, "pos");
        InteractionResult result = InteractionResult.PASS;
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack held = p.m_21120_(hand);
            String what = held.m_41619_() ? "hand" : String.valueOf(Registry.f_122827_.m_7981_(held.m_41720_()));
            if (pos != null) {
                Vec3 hit = Vec3.m_82512_(pos).m_82520_(face.m_122429_() * 0.5, face.m_122430_() * 0.5, face.m_122431_() * 0.5);
                result = p.f_8941_.useItemOn(p, p.m_9236_(), held, hand, new BlockHitResult(hit, face, pos, false));
                if (result.m_19077_() || result == InteractionResult.FAIL) return report(c, what + " on " + at(pos) + " " + face, result);
            }
            result = p.f_8941_.useItem(p, p.m_9236_(), held, hand);
            if (result.m_19077_()) return report(c, what, result);
        }
        return report(c, pos == null ? "nothing" : "nothing on " + at(pos), result);
    }

    private static int report(CommandContext<CommandSourceStack> c, String what, InteractionResult result) {
        return result.m_19077_() ? ok(c, "Used " + what + ": " + result) : fail(c, "Used " + what + ": " + result);
    }

    private static String at(BlockPos pos) {
        return pos.m_123341_() + ", " + pos.m_123342_() + ", " + pos.m_123343_();
    }

    private static int ok(CommandContext<CommandSourceStack> c, String message) {
        c.getSource().m_81354_(Component.m_237113_(message), false);
        return 1;
    }

    static int fail(CommandContext<CommandSourceStack> c, String message) {
        c.getSource().m_81352_(Component.m_237113_(message));
        return 0;
    }
}
