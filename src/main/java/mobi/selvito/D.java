/*
 * Static holder through which the other classes reach one shared AppState, Settings,
 * AppDefinition, DeviceResourceOperator and DialogUtils.
 */
package mobi.selvito;

import mobi.selvito.resources.DeviceResourceOperator;
import mobi.selvito.util.DialogUtils;

/**
 * Holds the app's shared instances. They exist once init() has run; before that getAppState()
 * gives null.
 */
public class D {
	private static AppState appState;
	private static Settings settings;
	private static AppDefinition appDefinition;
	private static DeviceResourceOperator deviceResourceOperator;
	private static DialogUtils dialogUtils;

	/**
	 * Creates all instances afresh.
	 */
	public static void init() {
		// A second call replaces every instance, which drops the loaded localities, packs and
		// settings. StartActivity and TestDevice.install call it first so that later steps find
		// the instances in place.
		appState = new AppState();
		settings = new Settings();
		appDefinition = new AppDefinition();
		deviceResourceOperator = new DeviceResourceOperator();
		dialogUtils = new DialogUtils();
	}

	public static AppState getAppState() {
		return appState;
	}

	public static Settings getSettings() {
		return settings;
	}

	public static AppDefinition getAppDefinition() {
		return appDefinition;
	}

	public static DeviceResourceOperator getDeviceResourceOperator() {
		return deviceResourceOperator;
	}

	public static DialogUtils getDialogUtils() {
		return dialogUtils;
	}
}
