// Stand-in for Minecraft's PlaceCommand: "/place structure <id> [pos]" reads the structure's data file and builds it, then prints what stands there.
package net.minecraft.server.commands;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.serialization.DataResult;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.commands.arguments.coordinates.BlockPosArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.phys.AABB;

public final class PlaceCommand {
    private PlaceCommand() {
    }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("place").requires(s -> s.m_6761_(2))
                .then(Commands.m_82127_("structure").then(Commands.m_82129_("structure", ResourceLocationArgument.id())
                        .executes(c -> place(c, null))
                        .then(Commands.m_82129_("pos", BlockPosArgument.blockPos())
                                .executes(c -> place(c, BlockPosArgument.getBlockPos(c, "pos")))))));
    }

    /** The structure in data/<namespace>/worldgen/structure/<path>.json, decoded by its type's codec. */
    public static DataResult<Structure> load(ResourceLocation id) {
        // The structure is read from its JSON data file and decoded with its type's codec, whereas
        // the game's command takes the id as a key into the loaded structure registry.
        String text = ResourceManager.DATA.getResource(new ResourceLocation(id.m_135827_(),
                "worldgen/structure/" + id.m_135815_() + ".json")).orElse(null);
        if (text == null) return DataResult.error("There is no structure " + id);
        JsonElement json = JsonParser.parseString(text);
        ResourceLocation type = json.isJsonObject() && json.getAsJsonObject().has("type")
                ? ResourceLocation.m_135820_(json.getAsJsonObject().get("type").getAsString()) : null;
        StructureType<?> st = Registry.f_235740_.m_7745_(type);
        if (st == null) return DataResult.error(id + ": unknown structure type " + type);
        return st.codec().parse(json).map(s -> (Structure) s);
    }

    private static int place(CommandContext<CommandSourceStack> c, BlockPos pos) {
        CommandSourceStack source = c.getSource();
        ResourceLocation id = ResourceLocationArgument.getId(c, "structure");
        Entity e = source.getEntity();
        ServerLevel level = e != null && e.f_19853_ instanceof ServerLevel l ? l : source.getServer().m_129783_();
        if (pos == null) pos = e != null ? e.m_20183_() : level.m_220360_();
        DataResult<Structure> structure = load(id);
        if (structure.result().isEmpty()) {
            source.m_81352_(Component.m_237113_("Invalid structure " + id + ": " + structure.errorMessage().orElse("")));
            return 0;
        }
        ServerLevel.PlacedStructure placed = level.placeStructure(id, structure.result().get(), new ChunkPos(pos));
        if (placed == null) {
            source.m_81352_(Component.m_237113_("Failed to place structure"));
            return 0;
        }
        BlockPos o = placed.origin();
        source.m_81354_(Component.m_237113_("Generated structure " + id + " at " + o.m_123341_() + ", "
                + o.m_123342_() + ", " + o.m_123343_()), true);
        // what the player would see standing there: its containers and who lives in it
        StringBuilder seen = new StringBuilder("[structure] containers at");
        // The game's command prints nothing like this: the stub also writes the positions of every
        // randomizable container and the type id of every mob inside each piece's box to standard
        // output.
        for (StructurePiece piece : placed.pieces()) {
            BoundingBox b = piece.m_73547_();
            for (BlockPos p : BlockPos.m_121940_(new BlockPos(b.m_162395_(), b.m_162396_(), b.m_162398_()),
                    new BlockPos(b.m_162399_(), b.m_162400_(), b.m_162401_()))) {
                if (level.m_7702_(p) instanceof RandomizableContainerBlockEntity) {
                    seen.append(" (").append(p.m_123341_()).append(' ').append(p.m_123342_()).append(' ').append(p.m_123343_()).append(')');
                }
            }
            seen.append("; residents:");
            level.m_6443_(Mob.class, new AABB(b.m_162395_(), b.m_162396_(), b.m_162398_(), b.m_162399_() + 1,
                    b.m_162400_() + 1, b.m_162401_() + 1), m -> true).forEach(m -> seen.append(' ').append(Registry.f_122826_.m_7981_(m.m_6095_())));
        }
        System.out.println(seen);
        return 1;
    }
}
