/*
 * Tests TextUtils under Robolectric against an activity from TestDevice.install(). It covers line
 * splitting with optional upper-casing, tokenizing, row limiting, shrinking text to fit a box, and
 * setting text and fonts on a layout view.
 */
package mobi.selvito.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.google.common.collect.Lists;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import mobi.selvito.D;
import mobi.selvito.R;
import mobi.selvito.TestDevice;
import mobi.selvito.activity.BaseActivity;

@RunWith(RobolectricTestRunner.class)
public class TextUtilsTest {
	private BaseActivity activity;

	/**
	 * Runs before every test, so each test works on a fresh activity.
	 */
	@Before
	public void install() {
		activity = TestDevice.install();
	}

	@Test
	public void splitsOnlyWhenTooLongAndUpperCasesBySetting() {
		assertEquals("Tiere", TextUtils.splitIfNecessaryCondUpcase("Tiere", 3));
		// A single word is left alone, while the three-word phrase is broken before its last word.
		assertEquals("good morning\nsunshine", TextUtils.splitIfNecessaryCondUpcase("good morning sunshine", 3));
		// This changes the shared settings from D, so the result below depends on it.
		D.getSettings().setUpperCase(true);
		assertEquals("GOOD MORNING\nSUNSHINE", TextUtils.splitIfNecessaryCondUpcase("good morning sunshine", 3));
	}

	@Test
	public void numbersStayWithTheWordBefore() {
		// A number is joined to the word before it, but a leading number has no such word and
		// stays alone.
		assertEquals(Arrays.asList("page 12", "of 20"), Lists.newArrayList(TextUtils.getTokens("page 12 of 20")));
		assertEquals(Arrays.asList("12", "apples"), Lists.newArrayList(TextUtils.getTokens("12 apples")));
	}

	@Test
	public void maxRowsMergesTheShortestPairsElseJoinsArticles() {
		assertEquals("a bb ccc\ndddd", TextUtils.splitWithMaxRows("a bb ccc dddd", 2));
		// Only five words for four rows, so the shortest neighbours, "aaa" and "bb", share a row.
		assertEquals("aaa bb\ncccccc\nd\neeee", TextUtils.splitWithMaxRows("aaa bb cccccc d eeee", 4));
		// Rows are to spare, yet the article "the" is still joined to "cat".
		assertEquals("the cat\nsleeps", TextUtils.splitWithMaxRows("the cat sleeps", 5));
		// "abcd" and "abce" tie on length, and the first one is returned.
		assertEquals("abcd", TextUtils.getLongestLine("ab\nabcd\nabce"));
	}

	@Test
	public void shrinksTheTextUntilItFits() {
		TextView view = new TextView(activity);
		// The box fits at the starting size, so the size stays at 20.
		TextUtils.resizeTextStartingFromDefinedSize(view, 100, 100, "HELLO", 20);
		assertEquals(20f, view.getPaint().getTextSize(), 0f);
		TextUtils.resizeTextStartingFromDefinedSize(view, 3, 100, "HELLO\nHI", 20);
		assertTrue(view.getPaint().getTextSize() < 20f);
	}

	@Test
	public void setsTextAndFonts() {
		activity.setContentView(R.layout.start);
		TextUtils.setText(activity, R.id.title, "Tiere");
		TextUtils.setGameFont(activity, R.id.title);
		TextUtils.setStandardFont(activity, R.id.title);
		TextView title = activity.findViewById(R.id.title);
		assertEquals("Tiere", title.getText().toString());
		assertNotNull(title.getTypeface());
	}
}
