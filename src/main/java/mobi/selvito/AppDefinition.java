package mobi.selvito;

/**
 * How the app's content is laid out: with separate language files each language has its own
 * catalogue and pack files.
 */
public class AppDefinition {
	private boolean separeteLanguagePackagesFiles = false;

	public boolean isSepareteLanguagePackagesFiles() {
		return separeteLanguagePackagesFiles;
	}

	public void setSepareteLanguagePackagesFiles(boolean separeteLanguagePackagesFiles) {
		this.separeteLanguagePackagesFiles = separeteLanguagePackagesFiles;
	}
}
