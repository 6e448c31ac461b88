// Stand-in for Minecraft's Component: chat text (literal or translatable) with siblings and a style.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import net.minecraft.ChatFormatting;

public interface Component extends FormattedText {
    ComponentContents getContents();

    List<Component> getSiblings();

    Style getStyle();

    /** The plain text: own text then each sibling's. */
    @Override
    default String getString() {
        StringBuilder b = new StringBuilder();
        getContents().appendText(b);
        for (Component c : getSiblings()) b.append(c.getString());
        return b.toString();
    }

    /** copy: a new mutable component with the same contents, style and (shared) siblings. */
    default MutableComponent m_6881_() {
        MutableComponent copy = new MutableComponent(getContents()).setStyle(getStyle());
        copy.getSiblings().addAll(getSiblings());
        return copy;
    }

    /** literal */
    static MutableComponent m_237113_(String text) {
        return new MutableComponent(new LiteralContents(text));
    }

    /** translatable */
    static MutableComponent m_237115_(String key) {
        return new MutableComponent(new TranslatableContents(key));
    }

    /** translatable with arguments */
    static MutableComponent m_237110_(String key, Object... args) {
        return new MutableComponent(new TranslatableContents(key, args));
    }

    /** empty */
    static MutableComponent m_237119_() {
        return m_237113_("");
    }

    /** Converts components to and from their JSON form. */
    class Serializer {
        private static final String[] FLAGS = {"bold", "italic", "underlined", "strikethrough", "obfuscated"};

        private Serializer() {
        }

        /** toJson */
        public static String m_130703_(Component c) {
            return toJsonTree(c).toString();
        }

        public static MutableComponent fromJson(String json) {
            return fromJsonTree(JsonParser.parseString(json));
        }

        /**
         * Only colour, the five flags, click event, translate or text, and extra are written;
         * Minecraft's serializer also covers insertion, hover events, fonts and other content
         * kinds.
         */
        public static JsonElement toJsonTree(Component c) {
            JsonObject o = new JsonObject();
            Style s = c.getStyle();
            Boolean[] flags = {s.bold, s.italic, s.underlined, s.strikethrough, s.obfuscated};
            if (s.color != null) {
                ChatFormatting named = null;
                for (ChatFormatting f : ChatFormatting.values()) if (s.color.equals(f.getColor())) named = f;
                o.addProperty("color", named != null ? named.getName() : String.format("#%06X", s.color));
            }
            for (int i = 0; i < FLAGS.length; i++) if (flags[i] != null) o.addProperty(FLAGS[i], flags[i]);
            if (s.clickEvent != null) {
                JsonObject click = new JsonObject();
                click.addProperty("action", s.clickEvent.getAction().getName());
                click.addProperty("value", s.clickEvent.getValue());
                o.add("clickEvent", click);
            }
            if (c.getContents() instanceof TranslatableContents t) {
                o.addProperty("translate", t.getKey());
                if (t.getArgs().length > 0) {
                    JsonArray with = new JsonArray();
                    for (Object a : t.getArgs()) {
                        // Numbers and booleans become JSON numbers and booleans here; Minecraft
                        // writes every argument that is not a component as a string.
                        with.add(a instanceof Component ac ? toJsonTree(ac)
                                : a instanceof Number n ? new JsonPrimitive(n)
                                : a instanceof Boolean b ? new JsonPrimitive(b) : new JsonPrimitive(String.valueOf(a)));
                    }
                    o.add("with", with);
                }
            } else {
                StringBuilder text = new StringBuilder();
                c.getContents().appendText(text);
                o.addProperty("text", text.toString());
            }
            if (!c.getSiblings().isEmpty()) {
                JsonArray extra = new JsonArray();
                for (Component sib : c.getSiblings()) extra.add(toJsonTree(sib));
                o.add("extra", extra);
            }
            return o;
        }

        public static MutableComponent fromJsonTree(JsonElement json) {
            if (json.isJsonPrimitive()) return m_237113_(json.getAsString());
            if (json.isJsonArray()) {
                MutableComponent first = null;
                for (JsonElement e : json.getAsJsonArray()) {
                    if (first == null) first = fromJsonTree(e);
                    else first.m_7220_(fromJsonTree(e));
                }
                return first != null ? first : m_237119_();
            }
            JsonObject o = json.getAsJsonObject();
            MutableComponent c;
            if (o.has("translate")) {
                List<Object> args = new ArrayList<>();
                if (o.has("with")) {
                    for (JsonElement e : o.getAsJsonArray("with")) {
                        MutableComponent a = fromJsonTree(e);
                        // a plain literal argument comes back as its text
                        boolean plain = a.getContents() instanceof LiteralContents && a.getSiblings().isEmpty()
                                && a.getStyle().isEmpty();
                        args.add(plain ? a.getString() : a);
                    }
                }
                c = m_237110_(o.get("translate").getAsString(), args.toArray());
            } else {
                // An object with neither translate nor text becomes an empty literal here, where
                // Minecraft throws a JsonParseException.
                c = m_237113_(o.has("text") ? o.get("text").getAsString() : "");
            }
            Style s = Style.EMPTY;
            if (o.has("color")) {
                String name = o.get("color").getAsString();
                ChatFormatting f = ChatFormatting.getByName(name);
                Integer rgb = f != null ? f.getColor() : name.startsWith("#") ? Integer.valueOf(name.substring(1), 16) : null;
                s = new Style(rgb, null, null, null, null, null, null);
            }
            Boolean[] flags = new Boolean[FLAGS.length];
            for (int i = 0; i < FLAGS.length; i++) if (o.has(FLAGS[i])) flags[i] = o.get(FLAGS[i]).getAsBoolean();
            ClickEvent click = null;
            if (o.has("clickEvent")) {
                JsonObject ce = o.getAsJsonObject("clickEvent");
                // An unknown action name makes valueOf throw IllegalArgumentException here, and
                // open_file is kept; Minecraft drops such click events and keeps the rest of the
                // style.
                click = new ClickEvent(ClickEvent.Action.valueOf(ce.get("action").getAsString().toUpperCase(java.util.Locale.ROOT)),
                        ce.get("value").getAsString());
            }
            c.setStyle(new Style(s.color, flags[0], flags[1], flags[2], flags[3], flags[4], click));
            if (o.has("extra")) for (JsonElement e : o.getAsJsonArray("extra")) c.m_7220_(fromJsonTree(e));
            return c;
        }
    }
}
