// Stand-in for Minecraft's ParticleOptions: a particle type with its parameters, as passed to a level's particle calls.
package net.minecraft.core.particles;

public interface ParticleOptions {
}
