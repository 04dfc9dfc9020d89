package mobi.selvito.util;

import java.util.Locale;

public class BooleanUtil {

	/**
	 * true for "true", "yes" or "1", in any case and with surrounding blanks; else false.
	 */
	public static boolean getValueFromString(String value) {
		String v = value.trim().toLowerCase(Locale.ROOT);
		return v.equals("true") || v.equals("yes") || v.equals("1");
	}
}
