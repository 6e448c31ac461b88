// Stand-in for Minecraft's CropBlock: a crop that grows through its ages on random ticks.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class CropBlock extends Block {
    /** AGE */
    public static final IntegerProperty f_52244_ = BlockStateProperties.AGE_7;

    public CropBlock(BlockBehaviour.Properties properties) {
        super(properties);
        m_49959_(f_49792_.m_61090_().m_61124_(getAgeProperty(), 0));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(getAgeProperty());
    }

    public IntegerProperty getAgeProperty() {
        return f_52244_;
    }

    /** getMaxAge */
    public int m_7419_() {
        return 7;
    }

    protected int getAge(BlockState state) {
        return state.m_61143_(getAgeProperty());
    }

    /** getStateForAge */
    public BlockState m_52289_(int age) {
        return m_49966_().m_61124_(getAgeProperty(), age);
    }

    /** isMaxAge */
    public boolean m_52307_(BlockState state) {
        return getAge(state) >= m_7419_();
    }

    @Override
    public boolean m_6724_(BlockState state) {
        return !m_52307_(state);
    }

    /** Grows one age now and then. */
    @Override
    public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Minecraft also needs light of at least 9 and scales the odds by nearby farmland; here it
        // is a flat one-in-four chance per random tick.
        if (!m_52307_(state) && random.m_188503_(4) == 0) {
            level.m_7731_(pos, m_52289_(getAge(state) + 1), 2);
        }
    }
}
