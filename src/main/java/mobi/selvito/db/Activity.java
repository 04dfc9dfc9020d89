package mobi.selvito.db;

/**
 * A progress event recorded by the ProgressManager.
 */
public class Activity {

	public enum ActivityType {
		LOAD_PACK_FINISHED
	}
}
