/*
 * Fills the Pack given to the constructor from its JSON file: config flags first, then each card
 * with its translations and image. The file name depends on the app definition; with per-language
 * files the target language is lowercased into it. A JSONException empties the pack's card list
 * and is rethrown as RuntimeException.
 */
package mobi.selvito.resources;

import mobi.selvito.D;
import mobi.selvito.domain.Card;
import mobi.selvito.domain.LocalisedEntry;
import mobi.selvito.domain.Pack;
import mobi.selvito.domain.ResourceItem;
import mobi.selvito.util.BooleanUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PackJsonLoader extends JsonLoader {
	private Pack _pack;

	public PackJsonLoader(Pack pack) {
		_pack = pack;
	}

	@Override
	ResourceItem getFilePath() {
		return new ResourceItem(getPackFilePath(), "https://resources.example/content/" + getPackFilePath());
	}

	/**
	 * Example: pack "animals" with target language "DE" gives <packs dir>animals_de.json,
	 * otherwise <packs dir>animals.json.
	 */
	private String getPackFilePath() {
		String filePath = null;
		if (D.getAppDefinition().isSeparateLanguagePackagesFiles()) {
			String suffix = D.getSettings().getTargetLocality().getLanguage().toLowerCase();
			System.out.println("load pack with " + _pack.getId() + "_" + suffix);
			filePath = PathUtils.getPacksDir() + _pack.getId() + "_" + suffix + ".json";
		} else {
			filePath = PathUtils.getPacksDir() + _pack.getId() + ".json";
		}
		return filePath;
	}

	private void parseConfigs(String string) {
		_pack.setNoShuffle(BooleanUtil.getValueFromString(string));
	}

	@Override
	protected void parse(JSONObject obj) {
		try {
			// All six config keys are required; a missing one throws before any card is read.
			parseConfigs(obj.getString("cfg-noshuffle"));
			_pack.setAlphabetPack(BooleanUtil.getValueFromString(obj.getString("cfg-isalphabet")));
			_pack.setNumbersPack(BooleanUtil.getValueFromString(obj.getString("cfg-numberspack")));
			_pack.setSoundPicMatchingPack(BooleanUtil.getValueFromString(obj.getString("cfg-sound-pic-matching")));
			_pack.setWordOnly(BooleanUtil.getValueFromString(obj.getString("cfg-wordonly")));
			_pack.setKidswordOnly(BooleanUtil.getValueFromString(obj.getString("cfg-kidswordonly")));

			JSONArray jsonArray = obj.getJSONArray("cards");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject item = jsonArray.getJSONObject(i);
				Card _card = new Card(item.getString("id"), _pack);

				// Optional: on any failure the setter is simply not called.
				try {
					_card.setBetweenLetter(BooleanUtil.getValueFromString(item.getString("cfg-between_char")));
				} catch (Exception ex) {
				}

				// A missing photocredit becomes "unknown" rather than failing the card.
				try {
					_card.setPhotocredit(item.getString("photocredit"));
				} catch (JSONException e) {
					_card.setPhotocredit("unknown");
				}

				populateTranslations(item, _card);
				// The card joins the pack before its image is set, so a missing image key throws
				// with the card already added; the catch empties the pack, so the next load parses
				// the file again.
				_pack.addCard(_card);
				_card.setImage(new ResourceItem(item.getString("imagePath"), item.getString("imageUrl")));
			}
		} catch (JSONException e) {
			_pack.cardsList.clear();
			throw new RuntimeException(e);
		}
	}

	/**
	 * Each translation's language key is looked up in the app state, so localities must already be
	 * loaded. The language, translation, audioPath and audioUrl keys are required, and a missing
	 * one aborts the pack; alphabetCharacterTranslation is optional.
	 */
	private void populateTranslations(JSONObject parent, Card _card) throws JSONException {
		JSONArray jsonArray = parent.getJSONArray("translations");
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject item = jsonArray.getJSONObject(i);
			LocalisedEntry entry = new LocalisedEntry(D.getAppState().getLocalityByKey(item.getString("language")), item.getString("translation"));
			entry.setAudio(new ResourceItem(item.getString("audioPath"), item.getString("audioUrl")));

			try {
				entry.setAlphabetCharacter(item.getString("alphabetCharacterTranslation"));
			} catch (Exception ex) {

			}
			_card.addTranslation(entry);
		}
	}
}
