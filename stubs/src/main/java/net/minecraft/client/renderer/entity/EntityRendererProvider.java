// Stand-in for Minecraft's EntityRendererProvider: builds an entity renderer from the shared context.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> create(Context context);

    /** What a renderer is built with: the dispatcher, the baked layers and the item renderers. */
    class Context {
        private final EntityRenderDispatcher dispatcher;
        private final EntityModelSet models;
        private final ItemRenderer itemRenderer;
        private final ItemInHandRenderer itemInHandRenderer;

        /**
         * Minecraft's context also carries the block renderer, the resource manager and the font;
         * this stub keeps only the dispatcher, the model set and the two item renderers.
         */
        public Context(EntityRenderDispatcher dispatcher, EntityModelSet models, ItemRenderer itemRenderer,
                       ItemInHandRenderer itemInHandRenderer) {
            this.dispatcher = dispatcher;
            this.models = models;
            this.itemRenderer = itemRenderer;
            this.itemInHandRenderer = itemInHandRenderer;
        }

        public EntityRenderDispatcher dispatcher() {
            return dispatcher;
        }

        public ItemRenderer itemRenderer() {
            return itemRenderer;
        }

        /** bakeLayer */
        public ModelPart m_174023_(ModelLayerLocation layer) {
            return models.bakeLayer(layer);
        }

        /** getItemInHandRenderer */
        public ItemInHandRenderer m_234598_() {
            return itemInHandRenderer;
        }
    }
}
