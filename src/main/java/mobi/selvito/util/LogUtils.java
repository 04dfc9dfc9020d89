/*
 * Debug logging helper for timing code.
 */
package mobi.selvito.util;

import android.util.Log;

import org.joda.time.LocalDateTime;
import org.joda.time.Period;
import org.joda.time.PeriodType;

import mobi.selvito.Constants;

public class LogUtils {

	/**
	 * Logs the milliseconds elapsed since start.
	 */
	public static void logMethodTime(LocalDateTime start, String label) {
		// PeriodType.millis puts the whole span into milliseconds: 1.5 s gives 1500, not 1 second
		// plus 500 ms.
		int ms = new Period(start, new LocalDateTime(), PeriodType.millis()).getMillis();
		Log.d(Constants.TAG, label + " took " + ms + " ms");
	}
}
