package dev.watched.network;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;

/**
 * A page of a conversation: a title, paragraphs, buttons laid out in
 * {@code columns} columns and an optional exit button. A payload
 * without a title closes the screen.
 *
 * Buttons carry an action tag that the client sends back in a
 * {@link TalkActionPayload} when clicked.
 */
public record TalkPayload(@Nullable Component title, List<Component> body,
                          List<Button> buttons, @Nullable Button exit,
                          int columns) {

    /** "close whatever is open" */
    public static final TalkPayload CLOSE =
            new TalkPayload(null, List.of(), List.of(), null, 1);

    /**
     * A null title is the close signal, so every real page needs a title.
     */
    public boolean closes() {
        return title == null;
    }

    /** A button with its label, width and the action tag sent back when
     *  it is clicked. */
    public record Button(Component label, int width, CompoundTag action) {

        /**
         * The write order (label, width, action) must match Button.decode.
         */
        void encode(FriendlyByteBuf buf) {
            buf.m_130083_(label);
            buf.m_130130_(width);
            buf.m_130079_(action);
        }

        static Button decode(FriendlyByteBuf buf) {
            return new Button(buf.m_130238_(), buf.m_130242_(), buf.m_130260_());
        }
    }

    public void encode(FriendlyByteBuf buf) {
        // A close payload writes only this flag. decode turns it into the shared CLOSE, so any
        // body, buttons or exit on a titleless payload are dropped.
        buf.writeBoolean(title != null);
        if (title == null) return;
        buf.m_130083_(title);
        buf.m_236828_(body, FriendlyByteBuf::m_130083_);
        buf.m_236828_(buttons, (b, button) -> button.encode(b));
        // The exit button is optional, so a presence flag precedes it.
        buf.writeBoolean(exit != null);
        if (exit != null) exit.encode(buf);
        buf.m_130130_(columns);
    }

    public static TalkPayload decode(FriendlyByteBuf buf) {
        if (!buf.readBoolean()) return CLOSE;
        Component title = buf.m_130238_();
        List<Component> body =
                buf.m_236845_(FriendlyByteBuf::m_130238_);
        List<Button> buttons =
                buf.m_236845_(Button::decode);
        Button exit = buf.readBoolean() ? Button.decode(buf) : null;
        // Columns are read last, matching their position in encode.
        return new TalkPayload(title, body, buttons, exit, buf.m_130242_());
    }
}
