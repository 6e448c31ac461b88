// Stand-in for Minecraft's SignBlockEntity: a sign's four lines, kept and saved; the player is shown them when they change.
package net.minecraft.world.level.block.entity;

import java.util.Arrays;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.state.BlockState;

public class SignBlockEntity extends BlockEntity {
    private final Component[] lines = {Component.m_237119_(), Component.m_237119_(), Component.m_237119_(), Component.m_237119_()};

    public SignBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state);
    }

    /** setMessage */
    public void m_59732_(int line, Component text) {
        lines[line] = text;
    }

    /** setChanged: a sign with text in a level with players shows as "[sign] x y z: line1 | line2 ..." (to its last line with text). */
    @Override
    public void m_6596_() {
        int last = lines.length;
        while (last > 0 && lines[last - 1].getString().isEmpty()) last--;
        if (last == 0 || level == null || level.f_46443_ || level.m_6907_().isEmpty()) return;
        System.out.println("[sign] " + worldPosition.m_123341_() + " " + worldPosition.m_123342_() + " " + worldPosition.m_123343_() + ": "
                + Arrays.stream(lines, 0, last).map(Component::getString).collect(Collectors.joining(" | ")));
    }

    /** The lines as Text1..Text4, each in its JSON form. */
    @Override
    public void save(CompoundTag tag) {
        for (int i = 0; i < 4; i++) tag.m_128359_("Text" + (i + 1), Component.Serializer.m_130703_(lines[i]));
    }

    @Override
    public void load(CompoundTag tag) {
        for (int i = 0; i < 4; i++) if (tag.m_128441_("Text" + (i + 1))) lines[i] = Component.Serializer.fromJson(tag.m_128461_("Text" + (i + 1)));
    }
}
