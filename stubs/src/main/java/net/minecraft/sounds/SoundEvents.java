// Stand-in for Minecraft's SoundEvents: the vanilla sounds the mod names, registered in the sound registry.
package net.minecraft.sounds;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;

/**
 * Only the listed sounds and the ids in the static block are registered here, while vanilla's
 * class registers every game sound, so any other vanilla sound id has no registry entry in this
 * stub.
 */
public class SoundEvents {
    public static final SoundEvent f_11676_ = register("item.armor.equip_gold");
    public static final SoundEvent f_11678_ = register("item.armor.equip_leather");
    public static final SoundEvent f_11713_ = register("item.book.page_turn");
    public static final SoundEvent f_11820_ = register("entity.drowned.hurt");
    public static final SoundEvent f_11821_ = register("entity.drowned.shoot");
    public static final SoundEvent f_11838_ = register("block.crop.break");
    public static final SoundEvent f_11942_ = register("item.flintandsteel.use");
    public static final SoundEvent f_11983_ = register("entity.armor_stand.break");
    public static final SoundEvent f_12334_ = register("block.calcite.place");
    public static final SoundEvent f_12450_ = register("block.stone.step");
    public static final SoundEvent f_12503_ = register("entity.wandering_trader.ambient");
    public static final SoundEvent f_12505_ = register("entity.wandering_trader.death");
    public static final SoundEvent f_12506_ = register("entity.wandering_trader.hurt");
    public static final SoundEvent f_12507_ = register("entity.wandering_trader.no");
    public static final SoundEvent f_12508_ = register("entity.wandering_trader.trade");
    public static final SoundEvent f_12509_ = register("entity.wandering_trader.yes");
    public static final SoundEvent f_12630_ = register("block.wood.break");
    public static final SoundEvent f_12634_ = register("block.wood.hit");
    public static final SoundEvent f_12638_ = register("block.wood.step");

    static { // the vanilla mob sounds the mod looks up by id (ScareDirector.mimicSound), the ambient ones for the stand-in's mobs
        for (String name : new String[]{"entity.creeper.primed", "entity.zombie.ambient", "entity.skeleton.ambient",
                "entity.spider.ambient", "entity.enderman.stare", "entity.witch.celebrate", "entity.drowned.ambient"})
            register(name);
    }

    private static SoundEvent register(String name) {
        ResourceLocation id = new ResourceLocation("minecraft", name);
        return Registry.f_122821_.register(id, new SoundEvent(id));
    }
}
