// Stand-in for Minecraft's Heightmap: the kinds of "top block" a column height can be measured against.
package net.minecraft.world.level.levelgen;

import java.util.function.Predicate;

import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.state.BlockState;

public class Heightmap {
    private static boolean blocksMotion(BlockState s) {
        return !s.m_60795_() && s.m_60767_().isSolid();
    }

    private static boolean blocksOrFluid(BlockState s) {
        return blocksMotion(s) || !s.m_60819_().m_76178_();
    }

    public enum Types {
        WORLD_SURFACE_WG(s -> !s.m_60795_()),
        WORLD_SURFACE(s -> !s.m_60795_()),
        OCEAN_FLOOR_WG(Heightmap::blocksMotion),
        OCEAN_FLOOR(Heightmap::blocksMotion),
        MOTION_BLOCKING(Heightmap::blocksOrFluid),
        MOTION_BLOCKING_NO_LEAVES(s -> blocksOrFluid(s) && !s.m_204336_(BlockTags.f_13035_));

        private final Predicate<BlockState> opaque;

        Types(Predicate<BlockState> opaque) {
            this.opaque = opaque;
        }

        /** isOpaque: whether a state counts as the top of the column for this type */
        public Predicate<BlockState> m_64299_() {
            return opaque;
        }
    }
}
