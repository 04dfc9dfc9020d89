/*
 * Reads the package list JSON and turns each entry into a Pack with purchase type, label, badge
 * and title translations, then adds it to the app state through loadPackageToState. With
 * per-language package files, the file name carries the lowercased target language, and
 * onLoadFinish records that locality in the app state as the one the packs belong to.
 */
package mobi.selvito.resources;

import android.util.Log;

import mobi.selvito.Constants;
import mobi.selvito.D;
import mobi.selvito.domain.Pack;
import mobi.selvito.domain.PurchaseType;
import mobi.selvito.domain.ResourceItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PacksJsonLoader extends JsonLoader {

	private static final String _PACKAGES_JSON = "_packages";

	
	private void handleErrorPack(Pack pack) {
	}

	/**
	 * The badge loads before the pack is added, so a badge failure is printed and that pack stays
	 * out of the app state while the other packs go on.
	 */
	public void loadPackageToState(Pack pack) {
		try {
			pack.loadBadge();
			D.getAppState().addPack(pack);
		} catch (Exception e) {
			e.printStackTrace();
			handleErrorPack(pack);
		}
	}
	
	@Override
	protected void onLoadFinish() {
		if (D.getAppDefinition().isSeparateLanguagePackagesFiles()) {
			System.out.println("PacksJsonLoader:onLoadFinish " + D.getSettings().getTargetLocality());
			D.getAppState().setLocalityForPacks(D.getSettings().getTargetLocality());
		}
		
	}
	
	@Override
	public void load() {
		super.load();
	}
	
	@Override
	ResourceItem getFilePath() {
		return new ResourceItem(getPackFilePath(), "https://resources.example/content/" + getPackFilePath());
	}

private String getPackFilePath() {
		String filePath = null;
       // Example: target language "FR" gives <packs dir>_packages_fr.json; otherwise <packs
       // dir>_packages.json.
       if (D.getAppDefinition().isSeparateLanguagePackagesFiles()) {
           String suffix = D.getSettings().getTargetLocality().getLanguage().toLowerCase();
           System.out.println("_PACKAGES_JSON "+_PACKAGES_JSON+"_"+suffix);
               filePath = PathUtils.getPacksDir() + _PACKAGES_JSON + "_" + suffix+".json";
       } else {
           filePath = PathUtils.getPacksDir() + _PACKAGES_JSON + ".json";
       }
        return filePath;
}

	@Override
	protected void parse(JSONObject obj) {
		try {
			JSONArray jsonArray = obj.getJSONArray("packages");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject item = jsonArray.getJSONObject(i);
				String id = item.getString("id");
				Log.d(Constants.TAG, "loading pack "+id);
				// purchaseType must match a PurchaseType constant name exactly. Otherwise valueOf
				// throws IllegalArgumentException, which the JSONException catch does not wrap,
				// and packs added earlier remain.
				Pack pack = new Pack(id, getPurchaseType(item.getString("purchaseType")), null);
				pack.setDefaultLabel(item.getString("label"));
				pack.setBadge(new ResourceItem(item.getString("imagePath"), item.getString("imageUrl")));
				loadPackTitleTranslations(item, pack);
				loadPackageToState(pack);
				Log.d(Constants.TAG, "End loading pack "+pack.getId());
			}
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}

	private void loadPackTitleTranslations(JSONObject item, Pack pack) throws JSONException {
		JSONArray translations = item.getJSONArray("translations");
		for (int j = 0; j < translations.length(); j++) {
		    JSONObject tr = translations.getJSONObject(j);
		    pack.addPackTitleTranslation(tr.getString("language"), tr.getString("translation"));
		}
    }

	private PurchaseType getPurchaseType(String nextLine) {
		return PurchaseType.valueOf(nextLine);
	}
}
