/*
 * Checks the whole start-up against the bundled content: two localities, two packs, the German
 * title and a bitmap on every card of the current pack. It also checks that a finished-load event
 * was recorded for the animals pack.
 */
package mobi.selvito.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import mobi.selvito.AppState;
import mobi.selvito.D;
import mobi.selvito.R;
import mobi.selvito.TestDevice;
import mobi.selvito.db.ProgressManager;
import mobi.selvito.domain.Card;
import mobi.selvito.resources.CurrentPackLoadingService;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

	@After
	public void stopLoading() {
		// Stops the background loader that onCreate started, so it cannot keep running into the
		// next test.
		CurrentPackLoadingService.stop();
	}

	@Test
	public void startShowsTheCurrentPackWithItsCardsLoaded() {
		TestDevice.makeDataFolder();
		StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();

		assertEquals("Tiere", ((TextView) activity.findViewById(R.id.title)).getText().toString());
		AppState state = D.getAppState();
		assertEquals(2, state.getLocalities().size());
		assertEquals(2, state.getPacks().size());
		assertTrue(state.getCurrentPack().isLoaded());
		// The bundled animals pack has three cards and FIRST_CARDS is 3, so every card is loaded
		// before setup returns. Nothing here waits on the background loader.
		for (Card card : state.getCurrentPack().cardsList) {
			assertNotNull(card.getBitmap());
		}
		// Queries by the type's enum name, the form in which ProgressManager stores it.
		Cursor rows = new ProgressManager(activity).getReadableDatabase().rawQuery("SELECT pack FROM progress WHERE type = ?",
				new String[] { "LOAD_PACK_FINISHED" });
		assertTrue(rows.moveToFirst());
		assertEquals("animals", rows.getString(0));
		rows.close();
	}
}
