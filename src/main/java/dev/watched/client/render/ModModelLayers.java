/*
 * Names the model layers of the horror mobs and hands each one, with the factory that builds it,
 * to a registration callback. Most constants use the "main" layer name under their own id in the
 * mod's namespace, while the unmaker also has a second "face" layer under the same id.
 */
package dev.watched.client.render;

import dev.watched.Watched;
import dev.watched.client.render.model.AggressorModel;
import dev.watched.client.render.model.AshenHunterModel;
import dev.watched.client.render.model.DrownedKingModel;
import dev.watched.client.render.model.FigureModel;
import dev.watched.client.render.model.HarvesterModel;
import dev.watched.client.render.model.HollowModel;
import dev.watched.client.render.model.MimicModel;
import dev.watched.client.render.model.SmilingThingModel;
import dev.watched.client.render.model.UnmakerModel;
import dev.watched.client.render.model.WatcherModel;

import java.util.function.BiConsumer;
import java.util.function.Supplier;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;

public final class ModModelLayers {
    public static final ModelLayerLocation WATCHER = layer("watcher");
    public static final ModelLayerLocation HARVESTER = layer("harvester");
    public static final ModelLayerLocation HOLLOW = layer("hollow");
    public static final ModelLayerLocation MIMIC = layer("mimic");
    public static final ModelLayerLocation FIGURE = layer("figure");
    public static final ModelLayerLocation DROWNED_KING = layer("drowned_king");
    public static final ModelLayerLocation ASHEN_HUNTER = layer("ashen_hunter");
    public static final ModelLayerLocation SMILING_THING = layer("smiling_thing");
    public static final ModelLayerLocation UNMAKER = layer("unmaker");
    /**
     * Same id as UNMAKER with a separate layer name, so the unmaker gets two definitions.
     */
    public static final ModelLayerLocation UNMAKER_FACE = new ModelLayerLocation(Watched.id("unmaker"), "face");
    public static final ModelLayerLocation AGGRESSOR = layer("aggressor");

    private ModModelLayers() {}

    /**
     * Builds the "main" layer location for the given name in the mod's namespace.
     */
    private static ModelLayerLocation layer(String name) {
        return new ModelLayerLocation(Watched.id(name), "main");
    }

    /**
     * Passes each location with a method reference, so a LayerDefinition is built only when the
     * sink calls get; a constant left out of this list gets no definition from this method.
     */
    public static void forEach(BiConsumer<ModelLayerLocation, Supplier<LayerDefinition>> sink) {
        sink.accept(WATCHER, WatcherModel::createLayer);
        sink.accept(HARVESTER, HarvesterModel::createLayer);
        sink.accept(HOLLOW, HollowModel::createLayer);
        sink.accept(MIMIC, MimicModel::createLayer);
        sink.accept(FIGURE, FigureModel::createLayer);
        sink.accept(DROWNED_KING, DrownedKingModel::createLayer);
        sink.accept(ASHEN_HUNTER, AshenHunterModel::createLayer);
        sink.accept(SMILING_THING, SmilingThingModel::createLayer);
        sink.accept(UNMAKER, UnmakerModel::createLayer);
        sink.accept(UNMAKER_FACE, UnmakerModel::createFaceLayer);
        sink.accept(AGGRESSOR, AggressorModel::createLayer);
    }
}
