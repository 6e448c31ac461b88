/*
 * Forge entry point that loads the config, hooks registration and entity attributes onto the mod
 * bus, and starts networking. It then subscribes the server game loop, player-action tracking,
 * relic bonus damage, damage vetoes and command registration on the global Forge bus. Server
 * ticks, logins and logouts drive HorrorDirector, while block, interact, attack and death events
 * feed PlayerTracker. Client wiring is added only on the physical client, and the announcement
 * runs last.
 */
package dev.watched.forge;

import dev.watched.Watched;
import dev.watched.WatchedConfig;
import dev.watched.command.WatchedCommand;
import dev.watched.director.HorrorDirector;
import dev.watched.forge.client.WatchedForgeClient;
import dev.watched.item.RelicWeaponItem;
import dev.watched.network.WatchedNetwork;
import dev.watched.registry.ModBlocks;
import dev.watched.registry.ModEffects;
import dev.watched.registry.ModEntities;
import dev.watched.registry.ModItems;
import dev.watched.registry.ModSounds;
import dev.watched.registry.ModStructures;
import dev.watched.registry.Reg;
import dev.watched.tracking.PlayerTracker;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

@Mod("watched")
public final class WatchedForge {

    /** Wires registries, network and event listeners when Forge constructs the mod. */
    public WatchedForge(final FMLJavaModLoadingContext context) {
        // Config is loaded before any registry, network or listener setup in this constructor.
        WatchedConfig.load();

        final IEventBus modBus = context.getModEventBus();
        // Forge fires a RegisterEvent once per registry, and register routes each one to the
        // matching init routine.
        modBus.addListener(WatchedForge::register);
        modBus.addListener((final EntityAttributeCreationEvent event) -> Watched.attributes(event::put));

        WatchedNetwork.init();

        // ---- the server-side game loop ----
        final IEventBus bus = MinecraftForge.EVENT_BUS;
        // Checking the phase makes the director run once per server tick, at the end of the tick,
        // instead of twice.
        bus.addListener((final TickEvent.ServerTickEvent event) -> {
            if (event.phase == TickEvent.Phase.END) HorrorDirector.tick(event.getServer());
        });
        bus.addListener((final PlayerEvent.PlayerLoggedInEvent event) -> {
            // The instanceof pattern both filters and casts, so only ServerPlayer instances reach
            // the director.
            if (event.getEntity() instanceof final ServerPlayer player) HorrorDirector.onJoin(player);
        });
        bus.addListener((final PlayerEvent.PlayerLoggedOutEvent event) -> {
            if (event.getEntity() instanceof final ServerPlayer player) HorrorDirector.onLeave(player);
        });
        bus.addListener((final ServerStoppedEvent event) -> Watched.onServerStopped(event.getServer()));

        // ---- observation: player actions reported to the tracker ----
        bus.addListener((final BlockEvent.BreakEvent event) -> {
            // getLevel yields a LevelAccessor, and breaks reported through an accessor that is not
            // a Level are skipped.
            if (event.getLevel() instanceof final Level level) {
                PlayerTracker.onBlockBroken(level, event.getPlayer(),
                        event.getPos(), event.getState());
            }
        });
        bus.addListener((final BlockEvent.EntityPlaceEvent event) -> {
            // Placements by non-player entities, or by players that are not ServerPlayer, never
            // reach the tracker.
            if (event.getEntity() instanceof final ServerPlayer player) {
                PlayerTracker.onPlaced(player, event.getPos(), event.getPlacedBlock());
            }
        });
        // Right-clicks are forwarded with their level and hand, with no side or entity filter
        // applied here.
        bus.addListener((final PlayerInteractEvent.RightClickBlock event) ->
                PlayerTracker.onUseBlock(event.getLevel(), event.getEntity(),
                        event.getHand(), event.getPos()));
        bus.addListener((final AttackEntityEvent event) -> {
            // The attack is reported only when the attacking player's level flag f_46443_ is
            // false.
            if (!event.getEntity().f_19853_.f_46443_) PlayerTracker.onAttack(event.getEntity());
        });
        bus.addListener((final LivingDeathEvent event) ->
                PlayerTracker.onDeath(event.getEntity(), event.getSource()));

        // ---- the Relic Weapon's bonus damage (direct hits only) ----
        bus.addListener((final LivingHurtEvent event) -> {
            // Direct hits only: m_7640_ must be the same entity as m_7639_, so a hit whose two
            // source entities differ gets no bonus. The held item from m_21205_ must be a
            // RelicWeaponItem, and its bonus is added on top of the hit, so a 6-point hit with a
            // 4-point bonus becomes 10.
            final Entity attacker = event.getSource().m_7639_();
            if (attacker instanceof final LivingEntity living
                    && event.getSource().m_7640_() == attacker
                    && living.m_21205_().m_41720_() instanceof final RelicWeaponItem relic) {
                event.setAmount(event.getAmount()
                        + relic.bonusDamage(event.getEntity(), event.getAmount(), attacker));
            }
        });

        // ---- damage the tracker disallows is cancelled ----
        bus.addListener((final LivingAttackEvent event) -> {
            // LivingAttackEvent fires before damage is applied, so cancelling it drops the whole
            // hit whenever the tracker refuses it.
            if (!PlayerTracker.allowDamage(event.getEntity(), event.getSource())) {
                event.setCanceled(true);
            }
        });

        bus.addListener((final RegisterCommandsEvent event) ->
                WatchedCommand.register(event.getDispatcher()));

        // Client wiring receives the mod bus as well, and runs only on the physical client.
        if (FMLEnvironment.dist.isClient()) {
            WatchedForgeClient.init(modBus);
        }
        Watched.announce("Forge");
    }

    /**
     * Compares the event's registry key with each supported registry and runs that group's init
     * through Reg.during, ignoring any key that is not listed. The loot modifier codec is
     * registered directly under Watched.id("vanilla_chests") when the global loot modifier
     * serializer registry comes up.
     */
    private static void register(final RegisterEvent event) {
        final ResourceKey<?> key = event.getRegistryKey();
        if (key.equals(Registry.f_122898_)) {
            Reg.during(event, ModSounds::init);
        } else if (key.equals(Registry.f_122900_)) {
            Reg.during(event, ModEffects::init);
        } else if (key.equals(Registry.f_122901_)) {
            Reg.during(event, ModBlocks::init);
        } else if (key.equals(Registry.f_122903_)) {
            Reg.during(event, ModEntities::init);
        } else if (key.equals(Registry.f_122904_)) {
            Reg.during(event, ModItems::init);
        } else if (key.equals(Registry.f_235739_)) {
            Reg.during(event, ModStructures::initTypes);
        } else if (key.equals(Registry.f_122842_)) {
            Reg.during(event, ModStructures::initPieces);
        } else if (key.equals(ForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS)) {
            event.register(ForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS,
                    Watched.id("vanilla_chests"), () -> VanillaChestLoot.CODEC);
        }
    }
}
