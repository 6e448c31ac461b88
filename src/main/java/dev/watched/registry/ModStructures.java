/*
 * Holds the horror structure type and piece type in mutable static fields that stay null until
 * initTypes() and initPieces() assign and register them; each method needs an active Reg.during.
 */
package dev.watched.registry;

import dev.watched.world.structure.HorrorPiece;
import dev.watched.world.structure.HorrorStructure;

import net.minecraft.core.Registry;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;

public final class ModStructures {

    public static StructureType<HorrorStructure> HORROR;
    public static StructurePieceType HORROR_PIECE;

    private ModStructures() {
    }

    public static void initTypes() {
        HORROR = () -> HorrorStructure.CODEC;
        Reg.register(Registry.f_235739_, "horror", HORROR);
    }

    public static void initPieces() {
        // Ignores ctx and builds the piece from the tag argument alone.
        HORROR_PIECE = Reg.register(Registry.f_122842_, "horror_piece",
                        (ctx, tag) -> new HorrorPiece(tag));
    }
}
