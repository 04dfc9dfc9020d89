/*
 * Loads the current pack on demand. Its JSON is parsed only when the pack is neither loaded nor
 * holds cards, and then resources are loaded for the cards the given function selects. A pack that
 * ends with no cards counts as a failure. LocalResourceNotAvailableAndRemoteLoadingFailedException
 * passes through both levels unchanged; other failures are wrapped by loadPack and then only
 * printed by loadCurrentPack.
 */
package mobi.selvito.resources;

import android.util.Log;

import com.google.common.base.Function;

import java.io.InputStream;
import java.util.Collection;

import mobi.selvito.AppState;
import mobi.selvito.Constants;
import mobi.selvito.D;
import mobi.selvito.db.Activity;
import mobi.selvito.db.ProgressManager;
import mobi.selvito.domain.CardsModel;
import mobi.selvito.domain.Pack;
import mobi.selvito.util.LogUtils;

import org.joda.time.LocalDateTime;

public class PackResourceLoader {

	protected AppState getAppState() {
		return D.getAppState();
	}

	public void loadCurrentPack(Function<Void,Collection<CardLoadingInstruction>> whichcards) {
		// The all-packs pack is skipped entirely.
		if (!D.getAppState().getCurrentPack().isAllPacksPack()) {
			try {
				loadPack(D.getAppState().getCurrentPack(), whichcards);
			} catch (LocalResourceNotAvailableAndRemoteLoadingFailedException e) {
				throw e; //rethrown, any other exception is only printed
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/*
	 * Loads the pack definition and the resources of the first cards.
	 */
	private synchronized void loadPack(Pack pack, Function<Void,Collection<CardLoadingInstruction>> whichcards) { //if one pack is already loading, wait
		// An inactive pack loads nothing and throws nothing.
		if (pack.isActive()) {
			try {
				// Both tests guard a reparse: a pack cleared after a failed parse has no cards and
				// is parsed again.
				if (!pack.isLoaded() && pack.cardsList.isEmpty()) {
					new PackJsonLoader(pack).load();
				}
				loadFirstXCardsWithAudioAndImages(whichcards);
				if (!pack.cardsList.isEmpty()) {
					// The loaded mark and progress event follow only a non-empty card list; the
					// mark goes on the app state's current pack, which is the pack loadCurrentPack
					// passes in.
					getAppState().getCurrentPack().setLoadedForCurrentLanguages();
					Log.d(Constants.TAG, "pack load complete ");
					new ProgressManager(D.getAppState().getCurrentActivity()).addPackEvent(pack, Activity.ActivityType.LOAD_PACK_FINISHED);
				} else {
					throw new RuntimeException("Problems loading " + pack.getId() + ". no cards were loaded");
				}
			} catch (LocalResourceNotAvailableAndRemoteLoadingFailedException e) {
				throw e; //rethrown as is, any other exception is wrapped
			} catch (Exception e) {
				Log.d(Constants.TAG, "load failed " + e.getMessage());
				e.printStackTrace();
				throw new RuntimeException(e);
			}
		}

	}

	private void loadPackResourcesAsZipFromRemote(Pack pack) {
	}

	/**
	 * unzip all audio in zip, including subdirectories
	 * 
	 * @param zip
	 */
	private void unzipAudio(InputStream zip) {
		// Target path "" unpacks into the files directory itself, so the folders inside the
		// archive decide where each file lands.
		D.getDeviceResourceOperator().unzip("", zip);
	}

	private void unzipImages(InputStream zip) {
		D.getDeviceResourceOperator().unzip("", zip);
	}

	private boolean areAudioResourcesAvailableOnDeviceForLanguage2() {
		return false;

	}

	private boolean areAudioResourcesAvailableOnDeviceForLanguage1() {
		return false;

	}

	private boolean arePackImagesAvailableOnDevice() {
		return false;
	}

	private boolean arePackResourcesAvailableOnDeviceForCurrentLanguages(Pack pack) {
		return false;
	}

	private void loadFirstXCardsWithAudioAndImages(Function<Void,Collection<CardLoadingInstruction>> whichcards) {
		//for time measure
		LocalDateTime start = new LocalDateTime();
		CardsModel cardModel = getAppState().getCardsModelFromCurrentPack();
		// The selector is applied with null just for this log line; its Void input carries
		// nothing.
		System.out.println("will load audio for cards " + whichcards.apply(null));
		cardModel.loadXFirstCardsAudioAndImages(whichcards);
		//for time measure
		LogUtils.logMethodTime(start, "CARD RESOURCES");


	}
}
