// Stand-in for Minecraft's TranslatableContents: a language key with arguments, filled from the language table.
package net.minecraft.network.chat;

import java.util.Arrays;

import net.minecraft.locale.Language;

public final class TranslatableContents implements ComponentContents {
    private final String key;
    private final Object[] args;

    public TranslatableContents(String key, Object... args) {
        this.key = key;
        this.args = args;
    }

    public String getKey() {
        return key;
    }

    public Object[] getArgs() {
        return args;
    }

    /** Fills %s, %n$s and %% of the translated format with the arguments. */
    @Override
    public void appendText(StringBuilder out) {
        String format = Language.getInstance().getOrDefault(key);
        int next = 0;
        for (int i = 0; i < format.length(); i++) {
            char c = format.charAt(i);
            if (c != '%' || i + 1 >= format.length()) {
                out.append(c);
                continue;
            }
            int j = i + 1;
            while (j < format.length() && Character.isDigit(format.charAt(j))) j++;
            if (format.charAt(i + 1) == '%') {
                out.append('%');
                i++;
            } else if (format.charAt(j) == 's') {
                appendArg(out, next++);
                i = j;
            } else if (j > i + 1 && format.startsWith("$s", j)) {
                appendArg(out, Integer.parseInt(format.substring(i + 1, j)) - 1);
                i = j + 1;
            } else {
                out.append(c);
            }
        }
    }

    /**
     * An index outside the arguments appends nothing here; in Minecraft such a format fails and
     * the raw translated format is shown instead.
     */
    private void appendArg(StringBuilder out, int index) {
        if (index < 0 || index >= args.length) return;
        out.append(args[index] instanceof Component c ? c.getString() : String.valueOf(args[index]));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TranslatableContents t && t.key.equals(key) && Arrays.equals(t.args, args);
    }

    @Override
    public int hashCode() {
        return 31 * key.hashCode() + Arrays.hashCode(args);
    }

    @Override
    public String toString() {
        return "translation{key='" + key + "', args=" + Arrays.toString(args) + "}";
    }
}
