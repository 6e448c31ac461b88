// Stand-in for Minecraft's DefaultAttributes: the attribute table per living entity type (vanilla + the creation event's).
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Drowned;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;

public class DefaultAttributes {
    private static final Map<EntityType<?>, AttributeSupplier> SUPPLIERS = new HashMap<>();
    /** What a living entity has when its type has no table: the basic living attributes. */
    private static final AttributeSupplier LIVING = new AttributeSupplier.Builder()
            .m_22266_(Attributes.f_22276_).m_22266_(Attributes.f_22278_).m_22266_(Attributes.f_22279_)
            .m_22266_(Attributes.f_22284_).m_22265_();
    private static boolean vanillaAdded;

    /** Called for each pair handed to EntityAttributeCreationEvent. */
    public static void put(EntityType<? extends LivingEntity> type, AttributeSupplier supplier) {
        SUPPLIERS.put(type, supplier);
    }

    @Nullable
    public static AttributeSupplier get(EntityType<?> type) {
        addVanilla();
        return SUPPLIERS.get(type);
    }

    /** The table for a type, or the basic living attributes if none was given. */
    public static AttributeSupplier getOrLiving(EntityType<?> type) {
        AttributeSupplier s = get(type);
        return s != null ? s : LIVING;
    }

    private static synchronized void addVanilla() {
        if (vanillaAdded) return;
        vanillaAdded = true;
        SUPPLIERS.putIfAbsent(EntityType.f_20501_, Zombie.createAttributes().m_22265_());
        SUPPLIERS.putIfAbsent(EntityType.f_20562_, Zombie.createAttributes().m_22265_());
        SUPPLIERS.putIfAbsent(EntityType.f_20532_, Player.m_36340_().m_22265_());
        SUPPLIERS.putIfAbsent(EntityType.WOLF, net.minecraft.world.entity.animal.Wolf.createAttributes().m_22265_());
        SUPPLIERS.putIfAbsent(EntityType.f_20532_, net.minecraft.world.entity.player.Player.m_36340_().m_22265_());
    }
}
