package mobi.selvito;

import android.os.Environment;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;

import mobi.selvito.activity.BaseActivity;
import mobi.selvito.activity.StartActivity;
import mobi.selvito.resources.DeviceResourceOperator;

/**
 * Prepares the device for a test as the start does.
 */
public class TestDevice {

	/**
	 * Mounted external storage, in a folder of the test's own, with the Android/data folder that a
	 * device has.
	 */
	public static void makeDataFolder() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		new File(DeviceResourceOperator.getResourcesRootPath()).getParentFile().mkdirs();
	}

	/**
	 * Fresh instances, a current activity and the bundled content copied onto the device.
	 */
	public static BaseActivity install() {
		D.init();
		makeDataFolder();
		BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
		D.getDeviceResourceOperator().createRootDirectory();
		for (String folder : StartActivity.CONTENT_FOLDERS) {
			D.getDeviceResourceOperator().copyFileOrDirFromAssetsToResources(folder);
		}
		return activity;
	}

	public static void write(String path, String content) {
		D.getDeviceResourceOperator().writeFileWithPath(path, new ByteArrayInputStream(content.getBytes()));
	}

	/**
	 * A loopback url where nothing listens.
	 */
	public static String deadUrl(String file) throws IOException {
		ServerSocket socket = new ServerSocket(0);
		socket.close();
		return "http://127.0.0.1:" + socket.getLocalPort() + "/" + file;
	}
}
