// Stand-in for Minecraft's LiteralContents: a fixed piece of text.
package net.minecraft.network.chat;

public record LiteralContents(String text) implements ComponentContents {
    @Override
    public void appendText(StringBuilder out) {
        out.append(text);
    }
}
