/*
 * Parses the localities JSON into Locality objects. For each one it creates the spoken language's
 * audio cache folder and loads the flag, then hands it to loadToState, which subclasses override
 * to store it elsewhere. load shows a toast except in the native subclass, then defers to the
 * inherited load.
 */
package mobi.selvito.resources;

import mobi.selvito.D;
import mobi.selvito.R;
import mobi.selvito.domain.Locality;
import mobi.selvito.domain.ResourceItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocalityJsonLoader extends JsonLoader {

	@SuppressWarnings("unused")
    private static final String _LOCALITIES_JSON = "_localities.json";

    @Override
	ResourceItem getFilePath() {
        return new ResourceItem(PathUtils.getLocalitiesDir()+_LOCALITIES_JSON, "https://resources.example/content/"+PathUtils.getLocalitiesDir()+_LOCALITIES_JSON);
    }
    
	protected void loadToState(Locality l) {
		D.getAppState().addLocality(l);
	}

	@Override
	protected void parse(JSONObject obj) {
		try {
			JSONArray jsonArray = obj.getJSONArray("localities");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject item = jsonArray.getJSONObject(i);
				// A missing id, label, language or audio_language throws, which aborts the rest of
				// the list; localities already added stay in state.
				Locality l = new Locality(clean(item.getString("id")), clean(item.getString("label")), clean(item.getString("language")), clean(item.getString("audio_language")));
				l.setFlag(new ResourceItem(item.getString("imagePath"), item.getString("imageUrl")));
				// Boolean.valueOf yields true only for "true" in any letter case; any other text
				// gives false.
				l.setAudio(Boolean.valueOf(item.getString("audioAvailable")));
				l.setDefault(Boolean.valueOf(item.getString("isdefault")));
                l.setAlphabetSeparator(item.getString("alphabet_separator"));
                D.getDeviceResourceOperator().makeDirectory(PathUtils.getAudioCacheDir(l.getSpokenLanguage()));
				l.loadFlag();
				loadToState(l);
			}
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}
	
	@Override
    public void load() {
	    if (!(this instanceof LocalityNativeJsonLoader)) {
	        D.getDialogUtils().showShortToast(R.string.load_languages);
	    }
	    super.load();
	}
}
