// Stand-in for Forge's AttackEntityEvent: posted when a player attacks an entity; cancelling stops the attack.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Cancelable;

@Cancelable
public class AttackEntityEvent extends PlayerEvent {
    public AttackEntityEvent(Player player, Entity target) {
        super(player);
    }
}
