/*
 * Holds one placed horror structure as a layout name, origin, rotation index and seed, and draws
 * that layout into the world. A piece is made either fresh, with its box computed by box from the
 * layout's size, or from tag data under the same four keys the save method writes. At placement
 * each call wraps the level and the given chunk box in a new Canvas and passes it to the named
 * layout's build.
 */
package dev.watched.world.structure;

import dev.watched.registry.ModStructures;
import dev.watched.util.Nbt;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;

public class HorrorPiece extends StructurePiece {
    private final String layout;
    private final BlockPos origin;
    private final int rotation;
    private final long seed;

    public HorrorPiece(String layout, BlockPos origin, int rotation, long seed) {
        super(ModStructures.HORROR_PIECE, 0, box(Layouts.get(layout), origin, rotation));
        this.layout = layout;
        this.origin = origin;
        this.rotation = rotation;
        this.seed = seed;
        this.m_73519_(null);
    }

    public HorrorPiece(CompoundTag tag) {
        super(ModStructures.HORROR_PIECE, tag);
        this.layout = Nbt.getString(tag, "layout", "watcher_shrine");
        this.origin = BlockPos.m_122022_(Nbt.getLong(tag, "origin", 0L));
        this.rotation = Nbt.getInt(tag, "rot", 0);
        this.seed = Nbt.getLong(tag, "seed", 0L);
        this.m_73519_(null);
    }

    /**
     * Turns the footprint's four corners about the origin and keeps their extremes, so the box
     * covers the turned footprint. For a 44 by 44 layout at rotation 1, w and d are 43 and the
     * corners map to (0,0), (0,43), (-43,0) and (-43,43), giving x from origin-43 to origin and z
     * from origin to origin+43. Because of rotation & 3, any int, negative ones too, selects one
     * of the four cases.
     */
    static BoundingBox box(Layout layout, BlockPos origin, int rotation) {
        int w = layout.width() - 1, d = layout.depth() - 1;
        int minX = Integer.MAX_VALUE, minZ = Integer.MAX_VALUE, maxX = Integer.MIN_VALUE, maxZ = Integer.MIN_VALUE;
        int[][] corners = {{0, 0}, {w, 0}, {0, d}, {w, d}};
        for (int[] c : corners) {
            int x = c[0], z = c[1], rx, rz;
            switch (rotation & 3) {
                case 1 -> { rx = -z; rz = x; }
                case 2 -> { rx = -x; rz = -z; }
                case 3 -> { rx = z; rz = -x; }
                default -> { rx = x; rz = z; }
            }
            minX = Math.min(minX, rx);
            minZ = Math.min(minZ, rz);
            maxX = Math.max(maxX, rx);
            maxZ = Math.max(maxZ, rz);
        }
        // Vertically the box runs from origin y plus the layout's minY up to origin y plus its
        // height, both ends included.
        return new BoundingBox(origin.m_123341_() + minX, origin.m_123342_() + layout.minY(), origin.m_123343_() + minZ,
                origin.m_123341_() + maxX, origin.m_123342_() + layout.height(), origin.m_123343_() + maxZ);
    }

    @Override
    protected void m_183620_(StructurePieceSerializationContext ctx, CompoundTag tag) {
        // These key names must match the ones the tag constructor reads, or a reloaded piece gets
        // different values.
        tag.m_128359_("layout", layout);
        tag.m_128356_("origin", origin.m_121878_());
        tag.m_128405_("rot", rotation);
        tag.m_128356_("seed", seed);
    }

    @Override
    public void m_213694_(WorldGenLevel level, StructureManager structureManager, ChunkGenerator generator, RandomSource random, BoundingBox chunkBB, ChunkPos chunkPos, BlockPos referencePos) {
        Canvas canvas = new Canvas(level, chunkBB, origin, rotation, seed);
        Layouts.get(layout).build(canvas);
    }
}
