package mobi.selvito.resources;

/**
 * A resource is not on the device and could not be downloaded either.
 */
public class LocalResourceNotAvailableAndRemoteLoadingFailedException extends RuntimeException {

	public LocalResourceNotAvailableAndRemoteLoadingFailedException(String path, Throwable cause) {
		super("Resource " + path + " is not on the device and could not be downloaded", cause);
	}
}
