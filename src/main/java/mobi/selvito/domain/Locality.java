/*
 * One language entry, holding its id, label, language, audio language, flag and flags from the
 * localities file. AppState looks a locality up by id, and Pack looks up titles by its language.
 */
package mobi.selvito.domain;

import android.graphics.Bitmap;

import mobi.selvito.D;

/**
 * A language the app offers.
 */
public class Locality {
	private final String id;
	private final String label;
	private final String language;
	private final String audioLanguage;
	private ResourceItem flag;
	private Bitmap flagBitmap;
	private boolean audio;
	private boolean isDefault;
	private String alphabetSeparator;

	public Locality(String id, String label, String language, String audioLanguage) {
		this.id = id;
		this.label = label;
		this.language = language;
		this.audioLanguage = audioLanguage;
	}

	public String getId() {
		return id;
	}

	/**
	 * Pack.getLabel uses this value as the key for title translations.
	 */
	public String getLanguage() {
		return language;
	}

	/**
	 * Returns the audio language, which the constructor takes separately from language.
	 */
	public String getSpokenLanguage() {
		return audioLanguage;
	}

	public void setFlag(ResourceItem flag) {
		this.flag = flag;
	}

	public void loadFlag() {
		// Needs setFlag first. The flag file is fetched if it is missing and then decoded.
		flagBitmap = D.getDeviceResourceOperator().loadAsBitMap(flag.makeAvailableOnDevice());
	}

	public void setAudio(boolean audio) {
		this.audio = audio;
	}

	public boolean isDefault() {
		return isDefault;
	}

	public void setDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}

	public void setAlphabetSeparator(String alphabetSeparator) {
		this.alphabetSeparator = alphabetSeparator;
	}

	@Override
	public String toString() {
		// The id, then a space, then the label.
		return id + " " + label;
	}
}
