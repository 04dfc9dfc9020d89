/*
 * Log tag shared by the app's Log calls, LogUtils among them.
 */
package mobi.selvito;

public class Constants {
	public static final String TAG = "selvito";
}
