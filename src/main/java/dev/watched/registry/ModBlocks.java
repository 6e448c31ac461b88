/*
 * Creates six blocks as static constants and registers each one while the class initializes. For
 * each block, a chain of properties goes to the block class constructor, and the result goes to
 * Reg.register under a short name. The empty init method exists only so a caller can force that
 * initialization at a chosen point.
 */
package dev.watched.registry;

import dev.watched.block.AshPileBlock;
import dev.watched.block.SnuffedLanternBlock;
import dev.watched.block.SnuffedTorchBlock;
import dev.watched.block.SnuffedWallTorchBlock;
import dev.watched.block.WatcherAltarBlock;
import dev.watched.block.WatcherSigilBlock;

import java.util.function.Function;

import net.minecraft.core.Registry;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.Material;
import net.minecraft.world.level.material.MaterialColor;

public final class ModBlocks {
	public static final Block WATCHER_SIGIL = register("watcher_sigil", WatcherSigilBlock::new,
			BlockBehaviour.Properties.m_60944_(Material.f_76310_, MaterialColor.f_76398_).m_60910_().m_60966_().m_60918_(SoundType.f_56746_).m_222994_());

	public static final Block SNUFFED_TORCH = register("snuffed_torch", SnuffedTorchBlock::new,
			BlockBehaviour.Properties.m_60939_(Material.f_76310_).m_60910_().m_60966_().m_60918_(SoundType.f_56736_));

	/**
	 * This entry passes SNUFFED_TORCH into its property chain, so SNUFFED_TORCH must stay declared
	 * above this field. Static fields initialize in text order, and moving it below would hand
	 * null to m_60916_.
	 */
	public static final Block SNUFFED_WALL_TORCH = register("snuffed_wall_torch", SnuffedWallTorchBlock::new,
			BlockBehaviour.Properties.m_60939_(Material.f_76310_).m_60910_().m_60966_().m_60918_(SoundType.f_56736_).m_60916_(SNUFFED_TORCH));

	public static final Block SNUFFED_LANTERN = register("snuffed_lantern", SnuffedLanternBlock::new,
			BlockBehaviour.Properties.m_60939_(Material.f_76279_).m_60978_(3.5F).m_60918_(SoundType.f_56762_).m_60955_());

	public static final Block ASH_PILE = register("ash_pile", AshPileBlock::new,
			BlockBehaviour.Properties.m_60944_(Material.f_76310_, MaterialColor.f_76420_).m_60910_().m_60978_(0.1F).m_60918_(SoundType.f_56746_));

	/**
	 * The lambda given to m_60953_ returns a value per state, read from the SATED property: 1 for
	 * a sated altar and 5 otherwise.
	 */
	public static final Block WATCHER_ALTAR = register("watcher_altar", WatcherAltarBlock::new,
			BlockBehaviour.Properties.m_60944_(Material.f_76278_, MaterialColor.f_164534_)
					.m_60913_(30.0F, 1200.0F).m_60999_().m_60918_(SoundType.f_154678_).m_60955_()
					.m_60953_(state -> state.m_61143_(WatcherAltarBlock.SATED) ? 1 : 5));

	private ModBlocks() {
	}

	/**
	 * The factory is applied to the properties first, and the method returns whatever Reg.register
	 * returns for the new block.
	 */
	private static Block register(String name, Function<BlockBehaviour.Properties, Block> factory, BlockBehaviour.Properties properties) {
		return Reg.register(Registry.f_122901_, name, factory.apply(properties));
	}

	public static void init() {
	}
}
