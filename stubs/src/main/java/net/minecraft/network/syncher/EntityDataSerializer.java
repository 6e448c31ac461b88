// Stand-in for Minecraft's EntityDataSerializer: copies a synced value (values pass in-process, not as bytes).
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
    /** copy */
    T m_7020_(T value);
}
