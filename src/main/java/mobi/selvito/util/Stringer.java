/*
 * Collects a stream's whole text into a StringBuilder.
 */
package mobi.selvito.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

public class Stringer {
	private final StringBuilder builder = new StringBuilder();

	/**
	 * Reads the whole stream as UTF-8 and closes it.
	 */
	public static Stringer convert(InputStream in) throws IOException {
		Stringer stringer = new Stringer();
		// Naming UTF-8 explicitly keeps the result independent of the platform's default charset.
		Reader reader = new InputStreamReader(in, "UTF-8");
		try {
			char[] buf = new char[1024];
			int n;
			// read returns -1 at the end of the stream. Only n chars are appended because the last
			// read may fill buf only partly.
			while ((n = reader.read(buf)) != -1) {
				stringer.builder.append(buf, 0, n);
			}
		} finally {
			// Closing the reader also closes the stream, even when reading fails.
			reader.close();
		}
		return stringer;
	}

	public StringBuilder getBuilder() {
		return builder;
	}
}
