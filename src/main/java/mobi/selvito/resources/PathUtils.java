package mobi.selvito.resources;

/**
 * Content folders, relative to the device files path.
 */
public class PathUtils {

	public static String getLocalitiesDir() {
		return "localities/";
	}

	public static String getPacksDir() {
		return "packs/";
	}

	public static String getAudioCacheDir(String language) {
		return "audio/" + language + "/";
	}
}
