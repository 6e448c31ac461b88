package dev.watched.director;

import dev.watched.world.LiveBuild;

import java.util.Locale;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Words written in blocks laid on the ground, in a 3 by 5 block font, readable by someone
 * standing beyond the text's bottom edge.
 */
final class BlockLetters {

    private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789 ";
    /** One glyph per character of CHARS: five rows of three cells, top row first. */
    private static final String[] GLYPHS = {
            "010101111101101", "110101110101110", "011100100100011", "110101101101110", "111100110100111",
            "111100110100100", "011100101101011", "101101111101101", "111010010010111", "001001001101010",
            "101101110101101", "100100100100111", "101111111101101", "110101101101101", "010101101101010",
            "110101110100100", "010101101110011", "110101110101101", "011100010001110", "111010010010010",
            "101101101101111", "101101101101010", "101101111111101", "101101010101101", "101101010010010",
            "111001010100111", "111101101101111", "010110010010111", "110001010100111", "110001010001110",
            "101101111001001", "111100110001110", "011100110101010", "111001010010010", "010101010101010",
            "010101011001110", "000000000000000"};
    private static final int GLYPH_WIDTH = 3;
    private static final int GLYPH_HEIGHT = 5;

    private BlockLetters() {
    }

    /** Upper-cases the text, keeps only drawable characters and cuts it to max characters. */
    static String sanitize(String text, int max) {
        StringBuilder out = new StringBuilder();
        for (char c : text.toUpperCase(Locale.ROOT).toCharArray()) {
            if (CHARS.indexOf(c) >= 0) out.append(c);
        }
        String drawable = out.toString().trim();
        return drawable.substring(0, Math.min(max, drawable.length())).trim();
    }

    /** Width in blocks: three per character and one between characters. */
    static int width(String text) {
        return text.isEmpty() ? 0 : text.length() * (GLYPH_WIDTH + 1) - 1;
    }

    /**
     * Lays the text on the ground from edge, running to the reader's right. reader points from
     * the text toward the one reading it, so each letter's top row lies farthest from them.
     * Returns the number of blocks placed.
     */
    static int write(ServerLevel level, BlockPos edge, Direction reader, String text, BlockState block) {
        Direction right = reader.m_122428_();
        Direction away = reader.m_122424_();
        int placed = 0;
        for (int i = 0; i < text.length(); i++) {
            String glyph = GLYPHS[CHARS.indexOf(text.charAt(i))];
            for (int row = 0; row < GLYPH_HEIGHT; row++) {
                for (int col = 0; col < GLYPH_WIDTH; col++) {
                    if (glyph.charAt(row * GLYPH_WIDTH + col) != '1') continue;
                    BlockPos cell = edge.m_5484_(right, i * (GLYPH_WIDTH + 1) + col)
                            .m_5484_(away, GLYPH_HEIGHT - 1 - row);
                    if (LiveBuild.place(level, LiveBuild.surface(level, cell.m_123341_(), cell.m_123343_()), block)) {
                        placed++;
                    }
                }
            }
        }
        return placed;
    }
}
