package mobi.selvito.resources;

import mobi.selvito.domain.Card;

/**
 * Names a card whose audio and images are to be loaded.
 */
public class CardLoadingInstruction {
	private final Card card;

	public CardLoadingInstruction(Card card) {
		this.card = card;
	}

	public Card getCard() {
		return card;
	}

	@Override
	public String toString() {
		return card.toString();
	}
}
