// Stand-in for Minecraft's Biome: a named climate; levels hand it out through a Holder that knows its id and tags.
package net.minecraft.world.level.biome;

public class Biome {
}
