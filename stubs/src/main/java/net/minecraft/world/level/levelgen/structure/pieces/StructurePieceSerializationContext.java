// Stand-in for Minecraft's StructurePieceSerializationContext: what a piece may consult while saved or loaded (nothing here).
package net.minecraft.world.level.levelgen.structure.pieces;

public record StructurePieceSerializationContext() {
}
