package mobi.selvito.domain;

import com.google.common.base.Function;

import java.util.Collection;

import mobi.selvito.resources.CardLoadingInstruction;

/**
 * Loads the audio and images of one pack's cards.
 */
public class CardsModel {
	private final Pack pack;

	public CardsModel(Pack pack) {
		this.pack = pack;
	}

	/**
	 * Loads every card, stopping early when the thread is interrupted.
	 */
	public void loadCardsAudioAndImages() {
		for (Card card : pack.cardsList) {
			if (Thread.currentThread().isInterrupted()) {
				return;
			}
			card.loadAudioAndImages();
		}
	}

	public void loadXFirstCardsAudioAndImages(Function<Void, Collection<CardLoadingInstruction>> whichcards) {
		for (CardLoadingInstruction instruction : whichcards.apply(null)) {
			instruction.getCard().loadAudioAndImages();
		}
	}
}
