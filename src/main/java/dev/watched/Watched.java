/*
 * Holds the mod id and logger and builds ids in that namespace. attributes() passes each mod
 * entity type, paired with the supplier made from its entity class's createAttributes(), to a sink
 * the caller provides. onServerStopped() resets the Scheduler and the HorrorDirector. announce()
 * logs a line that names the loader string it is given. The class keeps no instance state, and all
 * of its members are static.
 */
package dev.watched;

import dev.watched.director.HorrorDirector;
import dev.watched.director.Scheduler;
import dev.watched.entity.AggressorEntity;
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
import dev.watched.registry.ModEntities;

import java.util.function.BiConsumer;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class Watched {
    /**
     * This is the namespace of every id that id() produces and also the logger's name, so changing
     * it changes all of those ids.
     */
    public static final String MOD_ID = "watched";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * Private, so the class stays a static holder that is never instantiated.
     */
    private Watched() {
    }

    /**
     * Puts path under the MOD_ID namespace, so id("altar") gives watched:altar. ResourceLocation
     * throws on paths with characters it rejects, such as uppercase letters.
     */
    public static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(MOD_ID, path);
    }

    /** Hands each mod entity type and its built attributes to the given sink. */
    public static void attributes(BiConsumer<EntityType<? extends LivingEntity>, AttributeSupplier> sink) {
        // Twelve entries, one per entity type, handed to the sink in this fixed order. Each
        // supplier is built at the moment of the call.
        sink.accept(ModEntities.WATCHER, WatcherEntity.createAttributes().m_22265_());
        sink.accept(ModEntities.HARVESTER, HarvesterEntity.createAttributes().m_22265_());
        sink.accept(ModEntities.HOLLOW, HollowEntity.createAttributes().m_22265_());
        sink.accept(ModEntities.MIMIC, MimicEntity.createAttributes().m_22265_());
        sink.accept(ModEntities.LOST_CHILD, LostChildEntity.createAttributes().m_22265_());
        sink.accept(ModEntities.MANNEQUIN, MannequinEntity.createAttributes().m_22265_());
        sink.accept(ModEntities.DROWNED_KING, DrownedKingEntity.createAttributes().m_22265_());
        sink.accept(ModEntities.ASHEN_HUNTER, AshenHunterEntity.createAttributes().m_22265_());
        sink.accept(ModEntities.SMILING_THING, SmilingThingEntity.createAttributes().m_22265_());
        sink.accept(ModEntities.UNMAKER, UnmakerEntity.createAttributes().m_22265_());
        sink.accept(ModEntities.WITNESS, WitnessEntity.createAttributes().m_22265_());
        sink.accept(ModEntities.AGGRESSOR, AggressorEntity.createAttributes().m_22265_());
    }

    /** Clears the scheduler and the director's state when the server stops. */
    public static void onServerStopped(MinecraftServer server) {
        // The scheduler is cleared first and the director is told second. The server argument is
        // not read.
        Scheduler.clear();
        HorrorDirector.onServerStopped();
    }

    public static void announce(String loader) {
        // SLF4J fills the {} placeholder, so announce("forge") logs "Something is watching.
        // (forge)".
        LOGGER.info("Something is watching. ({})", loader);
    }
}
