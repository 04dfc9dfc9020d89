/*
 * Pairs a translation with its locality and with the audio item that Card.loadAudioAndImages makes
 * present on the device.
 */
package mobi.selvito.domain;

/**
 * A card's word in one locality, with its audio.
 */
public class LocalisedEntry {
	private final Locality locality;
	private final String translation;
	/**
	 * Set after construction. It must be set before the owning card is loaded, because loading
	 * calls makeAvailableOnDevice on it.
	 */
	private ResourceItem audio;
	private String alphabetCharacter;

	public LocalisedEntry(Locality locality, String translation) {
		this.locality = locality;
		this.translation = translation;
	}

	public ResourceItem getAudio() {
		return audio;
	}

	public void setAudio(ResourceItem audio) {
		this.audio = audio;
	}

	public void setAlphabetCharacter(String alphabetCharacter) {
		this.alphabetCharacter = alphabetCharacter;
	}
}
