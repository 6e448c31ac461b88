// Stand-in for Minecraft's Font: fixed-width text measure, word wrap and drawing (recorded).
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    /** Every glyph is this wide here (real glyph widths are not rebuilt). */
    public static final int GLYPH_WIDTH = 6;
    /** lineHeight */
    public final int f_92713_ = 9;

    private static FormattedCharSequence line(String text) {
        return FormattedCharSequence.forward(text, Style.EMPTY);
    }

    /** The plain text of a line. */
    public static String text(FormattedCharSequence line) {
        return line.text();
    }

    public int width(String text) {
        return text.codePointCount(0, text.length()) * GLYPH_WIDTH;
    }

    /** width of a line */
    public int m_92724_(FormattedCharSequence line) {
        return width(text(line));
    }

    /** split: wraps the text into lines no wider than maxWidth, breaking at spaces and newlines. */
    public List<FormattedCharSequence> m_92923_(FormattedText text, int maxWidth) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        int perLine = Math.max(1, maxWidth / GLYPH_WIDTH);
        for (String paragraph : text.getString().split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            for (String word : paragraph.split(" ")) {
                while (word.length() > perLine) {
                    if (line.length() > 0) {
                        lines.add(line(line.toString()));
                        line.setLength(0);
                    }
                    lines.add(line(word.substring(0, perLine)));
                    word = word.substring(perLine);
                }
                if (line.length() > 0 && line.length() + 1 + word.length() > perLine) {
                    lines.add(line(line.toString()));
                    line.setLength(0);
                }
                if (line.length() > 0) line.append(' ');
                line.append(word);
            }
            lines.add(line(line.toString()));
        }
        return lines;
    }

    /** draw: records the line; returns the x after it. */
    public int m_92744_(PoseStack pose, FormattedCharSequence line, float x, float y, int color) {
        String s = text(line);
        GuiComponent.record(new GuiComponent.Draw("text", null, (int) x, (int) y, width(s), f_92713_, color,
                (color >>> 24) == 0 ? 1f : (color >>> 24) / 255f, s));
        return (int) x + width(s);
    }
}
