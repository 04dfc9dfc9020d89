/*
 * A catalogue pack holding its id, purchase type, badge, default label, per-language titles,
 * display flags and its cards in file order. Its title and its loaded state both depend on the
 * target locality in D.getSettings(). Changing that locality therefore changes getLabel and can
 * make isLoaded false again.
 */
package mobi.selvito.domain;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.selvito.D;

/**
 * A pack of cards from the catalogue.
 */
public class Pack {
	/**
	 * A pack whose id is exactly this value counts as the all-packs pack.
	 */
	private static final String ALL_PACKS_ID = "all";

	private final String id;
	private final PurchaseType purchaseType;
	private ResourceItem badge;
	private Bitmap badgeBitmap;
	private String defaultLabel;
	/**
	 * Keyed by language, not by locality id. Adding the same language twice keeps the later title.
	 */
	private final Map<String, String> titleTranslations = new HashMap<String, String>();
	/**
	 * Public and mutable: StartActivity.firstCards and CardsModel read it directly.
	 */
	public List<Card> cardsList = new ArrayList<Card>();
	private boolean noShuffle;
	private boolean alphabetPack;
	private boolean numbersPack;
	private boolean soundPicMatchingPack;
	private boolean wordOnly;
	private boolean kidswordOnly;
	private boolean loaded;
	private Locality loadedFor;

	public Pack(String id, PurchaseType purchaseType, ResourceItem badge) {
		this.id = id;
		this.purchaseType = purchaseType;
		this.badge = badge;
	}

	public String getId() {
		return id;
	}

	public void setDefaultLabel(String defaultLabel) {
		this.defaultLabel = defaultLabel;
	}

	public void setBadge(ResourceItem badge) {
		this.badge = badge;
	}

	public void loadBadge() {
		badgeBitmap = D.getDeviceResourceOperator().loadAsBitMap(badge.makeAvailableOnDevice());
	}

	public void addPackTitleTranslation(String language, String title) {
		titleTranslations.put(language, title);
	}

	/**
	 * The title in the target locality's language, else the default label.
	 */
	public String getLabel() {
		Locality target = D.getSettings().getTargetLocality();
		// If the target locality's language has a title, that title is used; the tests get Tiere
		// with locality de as the target. With no target or no title for that language, the
		// default label is used, which is Animals in the tests.
		String title = target == null ? null : titleTranslations.get(target.getLanguage());
		return title == null ? defaultLabel : title;
	}

	public void addCard(Card card) {
		cardsList.add(card);
	}

	public void setNoShuffle(boolean noShuffle) {
		this.noShuffle = noShuffle;
	}

	public void setAlphabetPack(boolean alphabetPack) {
		this.alphabetPack = alphabetPack;
	}

	public void setNumbersPack(boolean numbersPack) {
		this.numbersPack = numbersPack;
	}

	public void setSoundPicMatchingPack(boolean soundPicMatchingPack) {
		this.soundPicMatchingPack = soundPicMatchingPack;
	}

	public void setWordOnly(boolean wordOnly) {
		this.wordOnly = wordOnly;
	}

	public void setKidswordOnly(boolean kidswordOnly) {
		this.kidswordOnly = kidswordOnly;
	}

	public boolean isAllPacksPack() {
		return ALL_PACKS_ID.equals(id);
	}

	public boolean isActive() {
		return true;
	}

	public void setLoadedForCurrentLanguages() {
		loaded = true;
		// Remembers the target at load time, so isLoaded can tell that the pack was loaded for a
		// different locality.
		loadedFor = D.getSettings().getTargetLocality();
	}

	/**
	 * Whether the pack was loaded for the current target locality.
	 */
	public boolean isLoaded() {
		// Compares by identity. A new Locality object with the same id, as after D.init and a
		// reload, counts as different.
		return loaded && loadedFor == D.getSettings().getTargetLocality();
	}
}
