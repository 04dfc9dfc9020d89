package mobi.selvito;

/**
 * How the app's content is laid out: with separate language files each language has its own
 * catalogue and pack files.
 */
public class AppDefinition {
	private boolean separateLanguagePackagesFiles = false;

	public boolean isSeparateLanguagePackagesFiles() {
		return separateLanguagePackagesFiles;
	}

	public void setSeparateLanguagePackagesFiles(boolean separateLanguagePackagesFiles) {
		this.separateLanguagePackagesFiles = separateLanguagePackagesFiles;
	}
}
