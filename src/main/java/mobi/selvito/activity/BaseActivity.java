package mobi.selvito.activity;

import android.app.Activity;
import android.os.Bundle;

import mobi.selvito.D;

/**
 * Registers itself as the app state's current activity when created.
 */
public class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		D.getAppState().setCurrentActivity(this);
	}
}
