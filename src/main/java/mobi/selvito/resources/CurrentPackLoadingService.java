/*
 * Loads audio and images for every card in the current pack's cards model on a background task.
 * run() starts a task unless one exists and the running flag is set. runCode holds the class lock
 * and keeps the flag set while loading, clearing it when done or after an exception. stop()
 * cancels the task and clears both task and flag, so the next run() starts anew.
 */
package mobi.selvito.resources;

import android.os.Process;

import mobi.selvito.D;
import mobi.selvito.domain.CardsModel;
import mobi.selvito.domain.Locality;
import mobi.selvito.util.AsyncTask;

public class CurrentPackLoadingService {
	private static Locality localityCurrentlyLoading;
	static AsyncTask<String, String, String> myTask;
	static boolean running  = false;
	public static void run() {
		System.out.println("CurrentPackLoadingService load the current pack in background " +!isRunningWithSameLanguages());
		if (!isRunningWithSameLanguages()) {
			myTask = new AsyncTask<String, String, String>() {
				@Override
				protected String doInBackground(String... params) {
					// Background priority keeps the load from competing with the UI thread.
					Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
					CurrentPackLoadingService.runCode();
					return null;
				}

			};
			myTask.execute("");
		}
	}
	
	public static void stop() {
		if (myTask!=null) {
			myTask.cancel(true);
			myTask = null;
		}
		running = false;
	}
	private static boolean isRunningWithSameLanguages() {
		return myTask != null && isRunning();
	}
	
	private static synchronized boolean isRunning() {
		return running;
	}
	
	private static synchronized void runCode() {
		try {
			System.out.println("runCode " + !isRunning());
			if (!isRunning()) {
				running = true;
				System.out.println("runCode");
				localityCurrentlyLoading = D.getSettings().getTargetLocality();
				if (D.getAppState() != null) {
					CardsModel cardsModelFromCurrentPack = D.getAppState().getCardsModelFromCurrentPack();
					if (cardsModelFromCurrentPack != null) {
						cardsModelFromCurrentPack.loadCardsAudioAndImages();
					}
					
				}
				running = false;
			}
		} catch (Exception e) {
			// Cleared here too, so a failed load does not leave run() refusing later starts.
			running = false;
			e.printStackTrace();
		}
		
	}
}
