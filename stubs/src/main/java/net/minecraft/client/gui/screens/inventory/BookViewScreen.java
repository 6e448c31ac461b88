// Stand-in for Minecraft's BookViewScreen: shows the pages of a book one at a time.
package net.minecraft.client.gui.screens.inventory;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.client.gui.screens.Screen;

public class BookViewScreen extends Screen {
    private final BookAccess book;
    private int page;

    public BookViewScreen(BookAccess book) {
        super(Component.m_237119_());
        this.book = book;
    }

    @Override
    protected void m_7856_() {
        m_142416_(new Button(f_96543_ / 2 - 100, 196, 200, 20, Component.m_237115_("gui.done"), b -> minecraft.m_91152_(null)));
        // Both arrows stay visible here; Minecraft hides them on the first and last page.
        m_142416_(new Button(f_96543_ / 2 + 50, 159, 23, 13, Component.m_237113_(">"), b -> setPage(page + 1)));
        m_142416_(new Button(f_96543_ / 2 - 73, 159, 23, 13, Component.m_237113_("<"), b -> setPage(page - 1)));
    }

    /** The text of the page shown. */
    public FormattedText pageText() {
        return book.m_5732_() == 0 ? Component.m_237119_() : book.m_7303_(page);
    }

    public boolean setPage(int index) {
        int clamped = Math.max(0, Math.min(index, book.m_5732_() - 1));
        boolean changed = clamped != page;
        page = clamped;
        return changed;
    }

    /** The page indicator, then the page's text line by line. */
    @Override
    public void m_6305_(PoseStack pose, int mouseX, int mouseY, float partialTick) {
        m_7333_(pose);
        m_93215_(pose, f_96547_, Component.m_237110_("book.pageIndicator", page + 1, Math.max(book.m_5732_(), 1)), f_96543_ / 2 + 44, 18, 0);
        int y = 32;
        // Splits only at newlines and centres each line; Minecraft wraps the page with the font
        // and draws it left-aligned.
        for (String line : pageText().getString().split("\n")) m_93215_(pose, f_96547_, Component.m_237113_(line), f_96543_ / 2, y += f_96547_.f_92713_, 0);
        super.m_6305_(pose, mouseX, mouseY, partialTick);
    }

    /** The pages a book screen reads. */
    public interface BookAccess {
        /** getPageCount */
        int m_5732_();

        /** getPageRaw */
        FormattedText m_7303_(int index);
    }
}
