package mobi.selvito.resources;

import mobi.selvito.D;
import mobi.selvito.domain.Locality;
import mobi.selvito.domain.ResourceItem;

//Loads the localities from the native localities file into the native localities of the app state
public class LocalityNativeJsonLoader extends LocalityJsonLoader {

    private static final String _LOCALITIES_NATIVE_JSON = "_localities_native.json";

    /**
     * Same file format as the main list. Only the file name differs, and entries go to the native
     * localities.
     */
    @Override
    ResourceItem getFilePath() {
        return new ResourceItem(PathUtils.getLocalitiesDir() + _LOCALITIES_NATIVE_JSON, "https://resources.example/content/" + PathUtils.getLocalitiesDir() + _LOCALITIES_NATIVE_JSON);
    }

    @Override
    protected void loadToState(Locality l) {
        D.getAppState().addNativeLocality(l);
    }
}
