/*
 * Checks that TranslationsParser.populateTranslations reports each language and translation pair
 * to its callback, in input order.
 */
package mobi.selvito.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TranslationsParserTest {

	@Test
	public void parsesEachSegmentAndSkipsABadOne() {
		final StringBuilder seen = new StringBuilder();
		// Segments are split on ':'. The middle "x" yields no callback, and the outer spaces do
		// not reach the results.
		new TranslationsParser().populateTranslations(" en hello:x:de hallo ", "hello", new TranslationsParser.TranslationCallBack() {
			@Override
			public void onTranslate(String lang, String translation) {
				seen.append(lang).append('=').append(translation).append(';');
			}
		});
		assertEquals("en=hello;de=hallo;", seen.toString());
	}
}
