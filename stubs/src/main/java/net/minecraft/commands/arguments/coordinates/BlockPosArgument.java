// Stand-in for Minecraft's BlockPosArgument: three block coordinates, each absolute or relative ("~", "~3") to the source.
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;

public class BlockPosArgument implements ArgumentType<BlockPosArgument.Coordinates> {
    /** Each axis: {value, 1 if relative}. */
    public record Coordinates(int[][] axes) {
        public BlockPos resolve(BlockPos from) {
            int[] f = {from.m_123341_(), from.m_123342_(), from.m_123343_()};
            for (int i = 0; i < 3; i++) f[i] = axes[i][0] + (axes[i][1] == 1 ? f[i] : 0);
            return new BlockPos(f[0], f[1], f[2]);
        }
    }

    public static BlockPosArgument blockPos() {
        return new BlockPosArgument();
    }

    /** The position, relative parts taken from the source entity's block position. */
    public static BlockPos getBlockPos(CommandContext<CommandSourceStack> context, String name) {
        var e = context.getSource().getEntity();
        // Relative parts come from the entity's block position, or the origin when there is no
        // entity, unlike Minecraft, which uses the source's own position.
        return context.getArgument(name, Coordinates.class).resolve(e != null ? e.m_20183_() : BlockPos.f_121853_);
    }

    @Override
    public Coordinates parse(StringReader reader) throws CommandSyntaxException {
        int[][] axes = new int[3][2];
        for (int i = 0; i < 3; i++) {
            if (i > 0) {
                if (!reader.canRead() || reader.peek() != ' ') {
                    throw new CommandSyntaxException("Incomplete (expected 3 coordinates)", reader.getString(), reader.getCursor());
                }
                reader.skip();
            }
            // Only whole numbers and ~ offsets are read; Minecraft also accepts ^ local
            // coordinates and decimal ~ offsets.
            if (reader.canRead() && reader.peek() == '~') {
                reader.skip();
                axes[i][1] = 1;
                if (!reader.canRead() || reader.peek() == ' ') continue;
            }
            axes[i][0] = reader.readInt();
        }
        return new Coordinates(axes);
    }
}
