package dev.watched.network;

import net.minecraft.network.FriendlyByteBuf;

/** Syncs the dread stage, the tension and whether the player is hunted
 *  to the client. */
public record DreadPayload(int stage, int tension, boolean hunted) {

    /**
     * The write order (stage, tension, hunted) must match the read order in decode.
     */
    public void encode(FriendlyByteBuf buf) {
        buf.m_130130_(stage);
        buf.m_130130_(tension);
        buf.writeBoolean(hunted);
    }

    public static DreadPayload decode(FriendlyByteBuf buf) {
        return new DreadPayload(buf.m_130242_(), buf.m_130242_(), buf.readBoolean());
    }
}
