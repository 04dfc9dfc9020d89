/*
 * User choices read by other classes: the target locality, which Pack.getLabel and Pack.isLoaded
 * compare against, and an upper-case flag.
 */
package mobi.selvito;

import mobi.selvito.domain.Locality;

public class Settings {
	private Locality targetLocality;
	private boolean upperCase = false;

	public Locality getTargetLocality() {
		return targetLocality;
	}

	public void setTargetLocality(Locality targetLocality) {
		this.targetLocality = targetLocality;
	}

	public boolean isUpperCase() {
		return upperCase;
	}

	public void setUpperCase(boolean upperCase) {
		this.upperCase = upperCase;
	}
}
