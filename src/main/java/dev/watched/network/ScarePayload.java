package dev.watched.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.phys.Vec3;

/**
 * A generic scare at a position. What {@code arg} and {@code text}
 * carry depends on the kind (for a sound: pitch times 100 and the
 * sound id).
 */
public record ScarePayload(int kind, double x, double y, double z, int arg,
                           String text) {

    /**
     * The position is split into three doubles so the record holds only plain fields; pos()
     * rebuilds the vector.
     */
    public ScarePayload(int kind, Vec3 pos, int arg, String text) {
        this(kind, pos.f_82479_, pos.f_82480_, pos.f_82481_, arg, text);
    }

    public Vec3 pos() {
        return new Vec3(x, y, z);
    }

    /**
     * The write order must match decode exactly: kind, x, y, z, arg, text.
     */
    public void encode(FriendlyByteBuf buf) {
        buf.m_130130_(kind);
        buf.writeDouble(x);
        buf.writeDouble(y);
        buf.writeDouble(z);
        buf.m_130130_(arg);
        buf.m_130070_(text);
    }

    public static ScarePayload decode(FriendlyByteBuf buf) {
        return new ScarePayload(buf.m_130242_(), buf.readDouble(), buf.readDouble(),
                buf.readDouble(), buf.m_130242_(), buf.m_130277_());
    }
}
