/*
 * Shows toasts on whichever activity last ran BaseActivity.onCreate, so both methods need an
 * activity to have been created first.
 */
package mobi.selvito.util;

import android.widget.Toast;

import mobi.selvito.D;

/**
 * Shows toasts on the current activity.
 */
public class DialogUtils {

	public void showShortToast(int resId) {
		Toast.makeText(D.getAppState().getCurrentActivity(), resId, Toast.LENGTH_SHORT).show();
	}

	public void showToast(String msg, int duration) {
		Toast.makeText(D.getAppState().getCurrentActivity(), msg, duration).show();
	}
}
