// Stand-in for Minecraft's SignBlockEntity: the four text lines of a sign.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.state.BlockState;

public class SignBlockEntity extends BlockEntity {
    private final Component[] messages = {Component.m_237119_(), Component.m_237119_(), Component.m_237119_(),
            Component.m_237119_()};

    public SignBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state);
    }

    /** setMessage */
    public void m_59732_(int line, Component text) {
        messages[line] = text;
        m_6596_();
    }

    /** getMessage (plain) */
    public Component getMessage(int line) {
        return messages[line];
    }
}
