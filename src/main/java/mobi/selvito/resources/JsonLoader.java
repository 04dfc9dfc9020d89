package mobi.selvito.resources;

import org.json.JSONException;
import org.json.JSONObject;

import mobi.selvito.D;
import mobi.selvito.domain.ResourceItem;

/**
 * Reads a JSON file, downloading it first when it is not on the device, and hands it to parse.
 */
public abstract class JsonLoader {

	abstract ResourceItem getFilePath();

	protected abstract void parse(JSONObject obj);

	protected void onLoadFinish() {
	}

	protected String clean(String value) {
		return value.trim();
	}

	public void load() {
		String json = D.getDeviceResourceOperator().loadAsString(getFilePath().makeAvailableOnDevice());
		try {
			parse(new JSONObject(json));
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		onLoadFinish();
	}
}
