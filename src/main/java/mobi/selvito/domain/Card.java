/*
 * Represents one card of a pack: its translations and image reference, and after
 * loadAudioAndImages a decoded bitmap. Audio is only made present on the device; the card does not
 * hold it.
 */
package mobi.selvito.domain;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

import mobi.selvito.D;

/**
 * One card of a pack: an image and its translations with their audio.
 */
public class Card {
	private final String id;
	private final Pack pack;
	private boolean betweenLetter;
	private String photocredit;
	private final List<LocalisedEntry> translations = new ArrayList<LocalisedEntry>();
	private ResourceItem image;
	/**
	 * Null until loadAudioAndImages runs, which is how the tests tell a loaded card from one that
	 * is not.
	 */
	private Bitmap bitmap;

	public Card(String id, Pack pack) {
		this.id = id;
		this.pack = pack;
	}

	public void setBetweenLetter(boolean betweenLetter) {
		this.betweenLetter = betweenLetter;
	}

	public String getPhotocredit() {
		return photocredit;
	}

	public void setPhotocredit(String photocredit) {
		this.photocredit = photocredit;
	}

	public void addTranslation(LocalisedEntry entry) {
		translations.add(entry);
	}

	public void setImage(ResourceItem image) {
		this.image = image;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	/**
	 * Decodes the image and makes each translation's audio present on the device.
	 */
	public synchronized void loadAudioAndImages() {
		// The method is synchronized, so the start thread and the background loader never write
		// bitmap at the same time. An image that is neither on the device nor downloadable throws
		// before any audio is touched.
		bitmap = D.getDeviceResourceOperator().loadAsBitMap(image.makeAvailableOnDevice());
		for (LocalisedEntry entry : translations) {
			entry.getAudio().makeAvailableOnDevice();
		}
	}

	@Override
	public String toString() {
		return id;
	}
}
