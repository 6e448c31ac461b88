/*
 * Builds fourteen entity types as static constants and registers them when the class initializes.
 * Each type starts from its entity constructor and a category, with further builder calls chained
 * per type. Eleven types use MobCategory.MONSTER, while WITNESS, ASH_BOMB and APPARITION use
 * MobCategory.MISC. Nothing is registered until the class is initialized, which calling the empty
 * init method forces.
 */
package dev.watched.registry;

import dev.watched.Watched;
import dev.watched.entity.AggressorEntity;
import dev.watched.entity.ApparitionEntity;
import dev.watched.entity.AshBombEntity;
import dev.watched.entity.AshenHunterEntity;
import dev.watched.entity.DrownedKingEntity;
import dev.watched.entity.HarvesterEntity;
import dev.watched.entity.HollowEntity;
import dev.watched.entity.LostChildEntity;
import dev.watched.entity.MannequinEntity;
import dev.watched.entity.MimicEntity;
import dev.watched.entity.SmilingThingEntity;
import dev.watched.entity.UnmakerEntity;
import dev.watched.entity.WatcherEntity;
import dev.watched.entity.WitnessEntity;

import net.minecraft.core.Registry;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

public final class ModEntities {
	/**
	 * No entry here refers to another, so the order of these fields can change freely.
	 */
	public static final EntityType<WatcherEntity> WATCHER = register("watcher",
			EntityType.Builder.m_20704_(WatcherEntity::new, MobCategory.MONSTER)
					.m_20699_(0.7F, 3.15F).m_20702_(16).m_20719_());

	public static final EntityType<HarvesterEntity> HARVESTER = register("harvester",
			EntityType.Builder.m_20704_(HarvesterEntity::new, MobCategory.MONSTER)
					.m_20699_(0.8F, 2.9F).m_20702_(10));

	public static final EntityType<HollowEntity> HOLLOW = register("hollow",
			EntityType.Builder.m_20704_(HollowEntity::new, MobCategory.MONSTER)
					.m_20699_(1.2F, 2.4F).m_20702_(8).m_20719_());

	public static final EntityType<MimicEntity> MIMIC = register("mimic",
			EntityType.Builder.m_20704_(MimicEntity::new, MobCategory.MONSTER)
					.m_20699_(0.875F, 0.875F).m_20702_(8));

	public static final EntityType<LostChildEntity> LOST_CHILD = register("lost_child",
			EntityType.Builder.m_20704_(LostChildEntity::new, MobCategory.MONSTER)
					.m_20699_(0.5F, 1.25F).m_20702_(10));

	public static final EntityType<MannequinEntity> MANNEQUIN = register("mannequin",
			EntityType.Builder.m_20704_(MannequinEntity::new, MobCategory.MONSTER)
					.m_20699_(0.6F, 1.95F).m_20702_(10));

	public static final EntityType<DrownedKingEntity> DROWNED_KING = register("drowned_king",
			EntityType.Builder.m_20704_(DrownedKingEntity::new, MobCategory.MONSTER)
					.m_20699_(1.6F, 3.8F).m_20702_(12).m_20719_());

	public static final EntityType<AshenHunterEntity> ASHEN_HUNTER = register("ashen_hunter",
			EntityType.Builder.m_20704_(AshenHunterEntity::new, MobCategory.MONSTER)
					.m_20699_(0.7F, 2.35F).m_20702_(10).m_20719_());

	public static final EntityType<SmilingThingEntity> SMILING_THING = register("smiling_thing",
			EntityType.Builder.m_20704_(SmilingThingEntity::new, MobCategory.MONSTER)
					.m_20699_(0.6F, 2.7F).m_20702_(12).m_20719_());

	/**
	 * UNMAKER chains both m_20719_ and m_20716_, and it is the only entry that has both.
	 */
	public static final EntityType<UnmakerEntity> UNMAKER = register("unmaker",
			EntityType.Builder.m_20704_(UnmakerEntity::new, MobCategory.MONSTER)
					.m_20699_(0.9F, 4.8F).m_20702_(16).m_20719_().m_20716_());

	public static final EntityType<WitnessEntity> WITNESS = register("witness",
			EntityType.Builder.m_20704_(WitnessEntity::new, MobCategory.MISC)
					.m_20699_(0.6F, 1.95F).m_20702_(10));

	public static final EntityType<AggressorEntity> AGGRESSOR = register("aggressor",
			EntityType.Builder.m_20704_(AggressorEntity::new, MobCategory.MONSTER)
					.m_20699_(0.8F, 2.4F).m_20702_(12).m_20716_());

	/**
	 * ASH_BOMB is the only entry that calls m_20717_, and it passes it 10.
	 */
	public static final EntityType<AshBombEntity> ASH_BOMB = register("ash_bomb",
			EntityType.Builder.m_20704_(AshBombEntity::new, MobCategory.MISC)
					.m_20699_(0.25F, 0.25F).m_20702_(4).m_20717_(10));

	/**
	 * APPARITION alone calls m_20698_ and passes 0 to m_20702_, where every other entry passes a
	 * value between 4 and 16.
	 */
	public static final EntityType<ApparitionEntity> APPARITION = register("apparition",
			EntityType.Builder.m_20704_(ApparitionEntity::new, MobCategory.MISC)
					.m_20699_(0.6F, 1.8F).m_20716_().m_20698_().m_20702_(0));

	private ModEntities() {
	}

	/**
	 * Builds the type with the full id string from Watched.id(name) and registers it under the
	 * bare name. It returns the built type itself rather than the result of Reg.register.
	 */
	private static <T extends Entity> EntityType<T> register(String name, EntityType.Builder<T> builder) {
		EntityType<T> type = builder.m_20712_(Watched.id(name).toString());
		// The builder call and this registration receive the same name, so renaming an entry
		// changes both together.
		Reg.register(Registry.f_122903_, name, type);
		return type;
	}

	/**
	 * Empty on purpose: calling it only forces this class to initialize, which runs every register
	 * call above.
	 */
	public static void init() {
	}
}
