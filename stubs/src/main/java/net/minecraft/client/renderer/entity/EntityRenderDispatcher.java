// Stand-in for Minecraft's EntityRenderDispatcher: builds the registered renderers and draws each entity with its own.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.Vec3;

public class EntityRenderDispatcher {
    private static final ResourceLocation SHADOW = new ResourceLocation("minecraft", "textures/misc/shadow.png");
    private final Map<EntityType<?>, EntityRendererProvider<?>> providers = new LinkedHashMap<>();
    private final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();
    private final EntityRenderer<Entity> fallback;
    public final EntityModelSet models;
    public final ItemRenderer itemRenderer;
    public final ItemInHandRenderer itemInHandRenderer;

    public EntityRenderDispatcher(EntityModelSet models, ItemRenderer itemRenderer) {
        this.models = models;
        this.itemRenderer = itemRenderer;
        this.itemInHandRenderer = new ItemInHandRenderer(itemRenderer);
        this.fallback = new EntityRenderer<>(context()) {
            @Override
            public ResourceLocation m_5478_(Entity entity) {
                ResourceLocation id = Registry.f_122826_.m_7981_(entity.m_6095_());
                return new ResourceLocation(id == null ? "minecraft" : id.m_135827_(),
                        "textures/entity/" + (id == null ? "unknown" : id.m_135815_()) + ".png");
            }
        };
    }

    public EntityRendererProvider.Context context() {
        return new EntityRendererProvider.Context(this, models, itemRenderer, itemInHandRenderer);
    }

    /** Host path for RegisterRenderers. */
    public <T extends Entity> void register(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
        providers.put(type, provider);
    }

    /** Host path: builds every registered renderer with the baked layers, as a resource reload does. */
    public void build() {
        renderers.clear();
        EntityRendererProvider.Context context = context();
        providers.forEach((type, provider) -> renderers.put(type, provider.create(context)));
    }

    /** getRenderer: the renderer built for the entity's type (types without one get a plain renderer). */
    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> m_114382_(T entity) {
        EntityRenderer<?> renderer = renderers.get(entity.m_6095_());
        // Unregistered types get a fallback texture-only renderer here, whereas Minecraft returns
        // null from its renderer map.
        return renderer != null ? (EntityRenderer<? super T>) renderer : fallback;
    }

    public Map<EntityType<?>, EntityRenderer<?>> renderers() {
        return renderers;
    }

    /** Host path: draws one entity if its renderer says it should show, then its shadow. */
    public <E extends Entity> boolean render(E entity, Frustum frustum, Vec3 camera, float partialTicks, PoseStack pose,
                                             MultiBufferSource buffers, int light) {
        EntityRenderer<? super E> renderer = m_114382_(entity);
        // The view check happens inside this render here; in Minecraft the level renderer calls
        // shouldRender before dispatching.
        if (!renderer.m_5523_(entity, frustum, camera.f_82479_, camera.f_82480_, camera.f_82481_)) return false;
        Vec3 at = entity.m_20182_();
        pose.m_85836_();
        pose.m_85837_(at.f_82479_ - camera.f_82479_, at.f_82480_ - camera.f_82480_, at.f_82481_ - camera.f_82481_);
        renderer.m_7392_(entity, entity.m_146908_(), partialTicks, pose, buffers, light);
        if (renderer.f_114477_ > 0 && !entity.m_20145_()) {
            // The shadow is one recorded draw whose name carries the radius, not Minecraft's
            // shadow quads cast on the blocks below.
            buffers.m_6299_(RenderType.m_110473_(SHADOW)).draw("shadow:" + renderer.f_114477_, light, 0, 1, 1, 1, 1);
        }
        pose.m_85849_();
        return true;
    }
}
