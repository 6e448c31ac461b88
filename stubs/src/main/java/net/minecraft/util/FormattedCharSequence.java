// Stand-in for Minecraft's FormattedCharSequence: a line of styled characters, fed to a sink.
package net.minecraft.util;

import net.minecraft.network.chat.Style;

@FunctionalInterface
public interface FormattedCharSequence {
    /** Feeds each character to the sink; false when the sink stopped early. */
    boolean accept(FormattedCharSink sink);

    /** The characters of a string, all in one style. */
    static FormattedCharSequence forward(String text, Style style) {
        return sink -> {
            for (int i = 0; i < text.length(); ) {
                int cp = text.codePointAt(i);
                if (!sink.accept(i, style, cp)) return false;
                i += Character.charCount(cp);
            }
            return true;
        };
    }

    /** The plain text of the sequence. */
    default String text() {
        StringBuilder b = new StringBuilder();
        accept((pos, style, cp) -> {
            b.appendCodePoint(cp);
            return true;
        });
        return b.toString();
    }
}
