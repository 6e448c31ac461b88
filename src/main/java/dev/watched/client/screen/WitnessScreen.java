package dev.watched.client.screen;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.watched.network.TalkActionPayload;
import dev.watched.network.TalkPayload;
import dev.watched.network.WatchedNetwork;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

/**
 * The server-authored conversation page. {@link TalkPayload} carries everything to draw: the
 * title, the paragraphs and the buttons, so this screen builds itself from the page it is given.
 *
 * <p>Buttons lay out in as many columns as the page asks and as many rows as they need, with an
 * optional exit button centred below them. The text is wrapped to the available width.
 *
 * <p>Every click goes back to the server as a {@link TalkActionPayload}. Escape does not close
 * the screen.
 */
public class WitnessScreen extends Screen {

	private static final int TEXT_WIDTH = 310;
	private static final int BUTTON_HEIGHT = 20;
	private static final int GAP = 4;
	private static final int PARAGRAPH_GAP = 6;

	private final TalkPayload page;
	private final List<List<FormattedCharSequence>> paragraphs = new ArrayList<>();
	private int textTop;

	public WitnessScreen(TalkPayload page) {
		super(Objects.requireNonNull(page.title()));
		this.page = page;
	}

	/** The page this screen is showing. */
	public TalkPayload page() {
		return this.page;
	}

	@Override
	protected void m_7856_() {
		// Clearing first means a repeated call rebuilds the wrapped text instead of appending a
		// second copy.
		this.paragraphs.clear();

		// Text wraps at TEXT_WIDTH, or at f_96543_ minus 32 when that is smaller; 300 gives 268.
		int textWidth = Math.min(TEXT_WIDTH, this.f_96543_ - 32);
		int textHeight = 0;

		for (Component paragraph : this.page.body()) {
			List<FormattedCharSequence> lines = this.f_96547_.m_92923_(paragraph, textWidth);
			this.paragraphs.add(lines);
			// The gap is added after every paragraph, the last one included. The render pass
			// advances y the same way, so the two must change together.
			textHeight += lines.size() * this.f_96547_.f_92713_ + PARAGRAPH_GAP;
		}

		// Zero or negative columns still lay out one button per row and avoid dividing by zero.
		int columns = Math.max(1, this.page.columns());
		List<TalkPayload.Button> buttons = this.page.buttons();
		// This rounds up: 5 buttons in 2 columns give 3 rows, and no buttons give 0 rows.
		int rows = (buttons.size() + columns - 1) / columns;
		// The exit part is GAP * 2 above the exit button, its height and one more GAP, matching
		// the y + GAP * 2 used to place it.
		int buttonBlock = rows * (BUTTON_HEIGHT + GAP) + (this.page.exit() != null ? GAP * 2 + BUTTON_HEIGHT + GAP : 0);
		// The leading BUTTON_HEIGHT reserves the band where the title is drawn.
		int contentHeight = BUTTON_HEIGHT + textHeight + GAP * 2 + buttonBlock;

		// A tall page is pinned 12 from the top and runs off the bottom instead.
		int top = Math.max(12, (this.f_96544_ - contentHeight) / 2);
		this.textTop = top + BUTTON_HEIGHT;
		int y = this.textTop + textHeight + GAP * 2;

		for (int row = 0; row < rows; row++) {
			int from = row * columns;
			int to = Math.min(buttons.size(), from + columns);
			// Starting at -GAP cancels the gap counted after the last button: widths 100 and 80
			// give 184.
			int rowWidth = -GAP;
			for (int i = from; i < to; i++) rowWidth += width(buttons.get(i)) + GAP;

			int x = (this.f_96543_ - rowWidth) / 2;
			for (int i = from; i < to; i++) {
				TalkPayload.Button button = buttons.get(i);
				int w = width(button);
				// Each lambda captures its own button, so a click sends that button's action.
				this.m_142416_(new Button(x, y, w, BUTTON_HEIGHT, button.label(), pressed -> press(button)));
				x += w + GAP;
			}
			y += BUTTON_HEIGHT + GAP;
		}

		TalkPayload.Button exit = this.page.exit();
		if (exit != null) {
			int w = width(exit);
			this.m_142416_(new Button((this.f_96543_ - w) / 2, y + GAP * 2,
				w, BUTTON_HEIGHT, exit.label(), pressed -> press(exit)));
		}
	}

	/** A button's requested width, capped so it stays within the screen. */
	private int width(TalkPayload.Button button) {
		return Math.min(button.width(), this.f_96543_ - 16);
	}

	private void press(TalkPayload.Button button) {
		WatchedNetwork.sendToServer(new TalkActionPayload(button.action()));
	}

	@Override
	public void m_6305_(PoseStack pose, int mouseX, int mouseY, float partialTick) {
		this.m_7333_(pose);
		// The title sits PARAGRAPH_GAP + 10 above textTop, inside the reserved band.
		m_93215_(pose, this.f_96547_, this.f_96539_, this.f_96543_ / 2, this.textTop - PARAGRAPH_GAP - 10, 0xFFFFFF);

		int y = this.textTop;
		for (List<FormattedCharSequence> lines : this.paragraphs) {
			for (FormattedCharSequence line : lines) {
				this.f_96547_.m_92744_(pose, line,
					(this.f_96543_ - this.f_96547_.m_92724_(line)) / 2f, y, 0xE0E0E0);
				y += this.f_96547_.f_92713_;
			}
			y += PARAGRAPH_GAP;
		}

		// This runs after the text so the buttons draw on top of it.
		super.m_6305_(pose, mouseX, mouseY, partialTick);
	}

	/** The conversation cannot be closed with Escape. */
	@Override
	public boolean m_7043_() {
		return false;
	}
}
