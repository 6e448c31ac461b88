// Stand-in for Minecraft's ComponentContents: the own text of a component (literal or translated).
package net.minecraft.network.chat;

public interface ComponentContents {
    /** Appends this part's plain text. */
    void appendText(StringBuilder out);
}
