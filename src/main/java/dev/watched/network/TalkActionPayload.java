package dev.watched.network;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;

/** A button click on the conversation screen, carrying the button's
 *  action tag back to the server. */
public record TalkActionPayload(@Nullable CompoundTag action) {

    /**
     * The action may be null. The server wraps it in an Optional and closes the screen when it is
     * absent.
     */
    public void encode(FriendlyByteBuf buf) {
        buf.m_130079_(action);
    }

    public static TalkActionPayload decode(FriendlyByteBuf buf) {
        return new TalkActionPayload(buf.m_130260_());
    }
}
