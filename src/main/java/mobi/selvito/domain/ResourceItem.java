package mobi.selvito.domain;

import java.io.InputStream;
import java.net.URL;

import mobi.selvito.D;
import mobi.selvito.resources.DeviceResourceOperator;
import mobi.selvito.resources.LocalResourceNotAvailableAndRemoteLoadingFailedException;

/**
 * A file under the device files path, and the url it is downloaded from when it is not there.
 */
public class ResourceItem {
	private final String path;
	private final String url;

	public ResourceItem(String path, String url) {
		this.path = path;
		this.url = url;
	}

	public String getPath() {
		return path;
	}

	public String getUrl() {
		return url;
	}

	/**
	 * Makes the file present on the device: when it is missing it is downloaded from the url and
	 * stored under the path.
	 *
	 * @throws LocalResourceNotAvailableAndRemoteLoadingFailedException when neither works
	 */
	public ResourceItem makeAvailableOnDevice() {
		DeviceResourceOperator operator = D.getDeviceResourceOperator();
		try {
			InputStream in = operator.getResourceAsInputStream(this);
			if (in == null) {
				in = new URL(url).openStream();
				try {
					operator.writeFileWithPath(DeviceResourceOperator.cleanupWindowsFileName(path), in);
				} finally {
					in.close();
				}
			} else {
				in.close();
			}
		} catch (Exception e) {
			throw new LocalResourceNotAvailableAndRemoteLoadingFailedException(path, e);
		}
		return this;
	}

	@Override
	public String toString() {
		return path;
	}
}
