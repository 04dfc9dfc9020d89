/*
 * Holds the app's loaded content and navigation state, which the loaders, activities and other
 * classes read and write through D.getAppState(). The lists keep insertion order, so the first
 * pack added is the first in file order. Getters return the live lists themselves, so a caller
 * that changes one changes the shared state.
 */
package mobi.selvito;

import java.util.ArrayList;
import java.util.List;

import mobi.selvito.activity.BaseActivity;
import mobi.selvito.domain.CardsModel;
import mobi.selvito.domain.Locality;
import mobi.selvito.domain.Pack;

/**
 * The loaded languages and packs, in file order, and the current activity and pack.
 */
public class AppState {
	private BaseActivity currentActivity;
	private final List<Locality> localities = new ArrayList<Locality>();
	private final List<Locality> nativeLocalities = new ArrayList<Locality>();
	private final List<Pack> packs = new ArrayList<Pack>();
	private Locality localityForPacks;
	private Pack currentPack;

	public BaseActivity getCurrentActivity() {
		return currentActivity;
	}

	public void setCurrentActivity(BaseActivity currentActivity) {
		this.currentActivity = currentActivity;
	}

	public void addLocality(Locality locality) {
		localities.add(locality);
	}

	public List<Locality> getLocalities() {
		return localities;
	}

	public void addNativeLocality(Locality locality) {
		nativeLocalities.add(locality);
	}

	public List<Locality> getNativeLocalities() {
		return nativeLocalities;
	}

	/**
	 * The locality with the given id, or null.
	 */
	public Locality getLocalityByKey(String key) {
		// Linear search comparing each id with equals. With duplicate ids the first one added
		// wins, and a null key finds nothing.
		for (Locality locality : localities) {
			if (locality.getId().equals(key)) {
				return locality;
			}
		}
		return null;
	}

	public void addPack(Pack pack) {
		packs.add(pack);
	}

	public List<Pack> getPacks() {
		return packs;
	}

	public void setLocalityForPacks(Locality localityForPacks) {
		this.localityForPacks = localityForPacks;
	}

	public Locality getLocalityForPacks() {
		return localityForPacks;
	}

	public Pack getCurrentPack() {
		return currentPack;
	}

	public void setCurrentPack(Pack currentPack) {
		this.currentPack = currentPack;
	}

	/**
	 * The cards of the current pack, or null while there is none.
	 */
	public CardsModel getCardsModelFromCurrentPack() {
		// Builds a new CardsModel on every call, bound to the pack current at that moment.
		// Changing the current pack later does not redirect a model already returned.
		return currentPack == null ? null : new CardsModel(currentPack);
	}
}
