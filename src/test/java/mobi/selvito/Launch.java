/*
 * A manual run rather than an assertion test: it starts StartActivity under Robolectric and prints
 * the title and the latest toast.
 */
package mobi.selvito;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import mobi.selvito.activity.StartActivity;
import mobi.selvito.resources.CurrentPackLoadingService;

/**
 * Starts the app under Robolectric and prints what its screen shows: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void start() {
		// Storage must be mounted and its folder must exist before onCreate copies the content.
		TestDevice.makeDataFolder();
		StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
		System.out.println("Title: " + ((TextView) activity.findViewById(R.id.title)).getText());
		System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
		// Stops the background loader that onCreate started, so it does not outlive the run.
		CurrentPackLoadingService.stop();
	}
}
