// Stand-in for Minecraft's StructurePiece: one box of a structure that builds itself into each chunk it touches.
package net.minecraft.world.level.levelgen.structure;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;

public abstract class StructurePiece {
    private final StructurePieceType type;
    /** boundingBox */
    protected BoundingBox f_73383_;
    /** genDepth */
    protected int f_73384_;
    @Nullable
    private Direction orientation;

    protected StructurePiece(StructurePieceType type, int genDepth, BoundingBox box) {
        this.type = type;
        this.f_73384_ = genDepth;
        this.f_73383_ = box;
    }

    /** Reads the box ("BB0".."BB5") and depth ("GD") a piece saved. */
    public StructurePiece(StructurePieceType type, CompoundTag tag) {
        this(type, tag.m_128451_("GD"), readBox(tag));
        int o = tag.m_128451_("O");
        setOrientationQuiet(o < 0 ? null : Direction.m_122407_(o));
    }

    private static BoundingBox readBox(CompoundTag tag) {
        int[] b = new int[6];
        for (int i = 0; i < 6; i++) b[i] = tag.m_128451_("BB" + i);
        return new BoundingBox(b[0], b[1], b[2], b[3], b[4], b[5]);
    }

    private void setOrientationQuiet(@Nullable Direction d) {
        this.orientation = d;
    }

    /** setOrientation (null = no transform) */
    public void m_73519_(@Nullable Direction orientation) {
        this.orientation = orientation;
    }

    /** getBoundingBox */
    public BoundingBox m_73547_() {
        return f_73383_;
    }

    /** Host path (createTag): the type's id, box, orientation, depth, then the piece's own data. */
    public CompoundTag createTag(StructurePieceSerializationContext ctx) {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("id", Registry.f_210142_.m_7981_(type).toString());
        BoundingBox b = f_73383_;
        int[] v = {b.m_162395_(), b.m_162396_(), b.m_162398_(), b.m_162399_(), b.m_162400_(), b.m_162401_()};
        for (int i = 0; i < 6; i++) tag.m_128405_("BB" + i, v[i]);
        tag.m_128405_("O", orientation == null ? -1 : orientation.m_122416_());
        tag.m_128405_("GD", f_73384_);
        m_183620_(ctx, tag);
        return tag;
    }

    /** addAdditionalSaveData */
    protected abstract void m_183620_(StructurePieceSerializationContext ctx, CompoundTag tag);

    /** postProcess: build the part of this piece inside chunkBox */
    public abstract void m_213694_(WorldGenLevel level, StructureManager structureManager, ChunkGenerator generator,
                                   RandomSource random, BoundingBox chunkBox, ChunkPos chunkPos, BlockPos referencePos);
}
