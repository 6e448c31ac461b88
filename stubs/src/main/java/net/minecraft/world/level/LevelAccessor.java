// Stand-in for Minecraft's LevelAccessor: a readable and writable world (blocks, entities, ticks, sounds, events).
package net.minecraft.world.level;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.material.Fluid;

public interface LevelAccessor extends LevelReader, EntityGetter {
    /** setBlock with update flags (1 neighbours, 2 clients, 16 no shape updates) */
    boolean m_7731_(BlockPos pos, BlockState state, int flags);

    /** destroyBlock(pos, drop, breaker) */
    boolean m_46953_(BlockPos pos, boolean drop, @Nullable Entity breaker);

    /** destroyBlock(pos, drop) */
    default boolean m_46961_(BlockPos pos, boolean drop) {
        return m_46953_(pos, drop, null);
    }

    /** addFreshEntity */
    boolean m_7967_(Entity entity);

    /** scheduleTick for a fluid */
    void m_186469_(BlockPos pos, Fluid fluid, int delay);

    /** playSound at a block */
    void m_5594_(@Nullable Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch);

    /** addParticle */
    void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz);

    /** gameEvent */
    void m_142346_(@Nullable Entity entity, GameEvent event, BlockPos pos);

    /** getRandom */
    RandomSource m_213780_();

    /** getServer */
    @Nullable
    MinecraftServer m_7654_();

    /** getCurrentDifficultyAt */
    DifficultyInstance m_6436_(BlockPos pos);
}
