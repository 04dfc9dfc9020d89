package mobi.selvito.resources;

import java.io.InputStream;

import mobi.selvito.domain.ResourceItem;

public interface IResourceLoader {

	/**
	 * The item's file as a stream, or null when it is not there.
	 */
	InputStream getResourceAsInputStream(ResourceItem item);
}
