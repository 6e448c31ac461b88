// Stand-in for Minecraft's FormattedCharSink: receives the styled characters of a text one by one.
package net.minecraft.util;

import net.minecraft.network.chat.Style;

@FunctionalInterface
public interface FormattedCharSink {
    /** Takes one code point; returns false to stop. */
    boolean accept(int position, Style style, int codePoint);
}
