/*
 * Base for the models that drive animation from a HorrorRenderState instead of the entity. A
 * caller first hands the model a state with prepare. The renderer's m_6973_ call then writes limb
 * swing, age and head angles into that same object and invokes setupAnim, which subclasses
 * override after calling super. m_7695_ finally draws the root with its alpha scaled by
 * state.alpha.
 */
package dev.watched.client.render.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import dev.watched.client.render.HorrorRenderState;

import java.util.function.Function;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;

/** Small base model that exposes {@link HorrorRenderState} to model implementations. */
public abstract class StateModel<T extends Entity> extends EntityModel<T> {
  protected final ModelPart root;
  /**
   * Until prepare is called a default state is used; afterwards m_6973_ writes into the very
   * object passed to prepare, changing the caller's state in place.
   */
  private HorrorRenderState state = new HorrorRenderState();

  protected StateModel(ModelPart root) {
    this(root, RenderType::m_110458_);
  }

  protected StateModel(ModelPart root, Function<ResourceLocation, RenderType> renderType) {
    super(renderType);
    this.root = root;
  }

  public ModelPart root() {
    return root;
  }

  public HorrorRenderState state() {
    return state;
  }

  public void prepare(HorrorRenderState state) {
    this.state = state;
  }

  @Override
  public final void m_6973_(
      T entity,
      float limbSwing,
      float limbSwingAmount,
      float ageInTicks,
      float netHeadYaw,
      float headPitch) {
    state.walkAnimationPos = limbSwing;
    // A set state.still forces the walk speed to 0, which WatcherModel then reads as standing
    // still.
    state.walkAnimationSpeed = state.still ? 0f : limbSwingAmount;
    state.ageInTicks = ageInTicks;
    state.yRot = netHeadYaw;
    state.xRot = headPitch;
    setupAnim(state);
  }

  /**
   * Subclasses call this first, so ModelPart::m_233569_ runs on every part from root.m_171331_
   * before they assign their own angles.
   */
  public void setupAnim(HorrorRenderState state) {
    root.m_171331_().forEach(ModelPart::m_233569_);
  }

  @Override
  public void m_7695_(
      PoseStack poseStack,
      VertexConsumer buffer,
      int light,
      int overlay,
      float red,
      float green,
      float blue,
      float alpha) {
    // state.alpha goes through Mth.m_14036_ with bounds 0 and 1 and then multiplies the caller's
    // alpha.
    root.m_104306_(
        poseStack,
        buffer,
        light,
        overlay,
        red,
        green,
        blue,
        alpha * Mth.m_14036_(state.alpha, 0f, 1f));
  }
}
