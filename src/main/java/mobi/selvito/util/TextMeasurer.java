package mobi.selvito.util;

import android.graphics.Paint;

/**
 * Measures a text at a given size against a box.
 */
public class TextMeasurer {
	private final int width;
	private final int height;
	private final String text;
	private final Paint paint;
	private int textSize;

	public TextMeasurer(int width, int height, int textSize, String text, Paint paint) {
		this.width = width;
		this.height = height;
		this.textSize = textSize;
		this.text = text;
		this.paint = paint;
	}

	/**
	 * Whether the text at the current size is wider or taller than the box; never once the size
	 * is not positive.
	 */
	public boolean isTooLarge() {
		if (textSize <= 0) {
			return false;
		}
		paint.setTextSize(textSize);
		return paint.measureText(text) > width || paint.descent() - paint.ascent() > height;
	}

	public int getTextSize() {
		return textSize;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}
}
