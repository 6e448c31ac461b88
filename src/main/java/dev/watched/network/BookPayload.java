package dev.watched.network;

import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;

/** Sends the pages of a book to the client. */
public record BookPayload(List<Component> pages) {

    /**
     * Pages are written as a list of components; decode must read them back as the same list.
     */
    public void encode(FriendlyByteBuf buf) {
        buf.m_236828_(pages, FriendlyByteBuf::m_130083_);
    }

    public static BookPayload decode(FriendlyByteBuf buf) {
        return new BookPayload(buf.m_236845_(FriendlyByteBuf::m_130238_));
    }
}
