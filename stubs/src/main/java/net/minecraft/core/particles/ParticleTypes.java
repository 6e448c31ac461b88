// Stand-in for Minecraft's ParticleTypes: the vanilla particle types the mod names.
package net.minecraft.core.particles;

/**
 * Types here are only built with a name and never registered; Minecraft's ParticleTypes adds each
 * to the particle type registry.
 */
public class ParticleTypes {
    public static final SimpleParticleType f_123746_ = new SimpleParticleType("enchant");
    public static final SimpleParticleType f_123755_ = new SimpleParticleType("large_smoke");
    public static final SimpleParticleType f_123758_ = new SimpleParticleType("note");
    public static final SimpleParticleType f_123762_ = new SimpleParticleType("smoke");
    public static final SimpleParticleType f_123765_ = new SimpleParticleType("soul");
    public static final SimpleParticleType f_123774_ = new SimpleParticleType("bubble");
    public static final SimpleParticleType f_123783_ = new SimpleParticleType("witch");
    public static final SimpleParticleType f_123790_ = new SimpleParticleType("white_ash");
    public static final ParticleType<BlockParticleOption> f_123794_ = new ParticleType<>("block");
    public static final SimpleParticleType f_123795_ = new SimpleParticleType("splash");
    public static final SimpleParticleType f_123796_ = new SimpleParticleType("campfire_cosy_smoke");
    public static final SimpleParticleType f_123797_ = new SimpleParticleType("crit");
    public static final SimpleParticleType f_123810_ = new SimpleParticleType("poof");
    public static final SimpleParticleType f_175830_ = new SimpleParticleType("glow");
}
