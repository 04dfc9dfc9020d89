/*
 * Tests DeviceResourceOperator on storage prepared by TestDevice.install. It covers fetching a
 * missing file through ResourceItem, storing, reading, listing and deleting files, copying from
 * assets without overwriting, and unzipping.
 */
package mobi.selvito.resources;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import mobi.selvito.D;
import mobi.selvito.TestDevice;
import mobi.selvito.domain.ResourceItem;

@RunWith(RobolectricTestRunner.class)
public class DeviceResourceOperatorTest {
	private DeviceResourceOperator operator;

	@Before
	public void install() {
		// Each test starts from fresh D instances and freshly copied content.
		TestDevice.install();
		operator = D.getDeviceResourceOperator();
	}

	private String read(String path) {
		// A null url is enough here because the file is expected to be on the device already.
		return operator.loadAsString(new ResourceItem(path, null));
	}

	@Test
	public void aMissingFileIsDownloadedAndStoredElseTheFailureIsThrown() throws Exception {
		// Port 0 lets the system pick a free port. The handler echoes the request path as the
		// body, so the stored file shows which url was fetched.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				byte[] body = exchange.getRequestURI().getPath().getBytes("UTF-8");
				exchange.sendResponseHeaders(200, body.length);
				exchange.getResponseBody().write(body);
				exchange.close();
			}
		});
		server.start();
		try {
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/what.txt";
			new ResourceItem("remote/what?.txt", url).makeAvailableOnDevice();
			// The body is the path the server received, /what.txt. The next line shows the file
			// exists as remote/what%3F.txt, while reading by the name with the ? still finds the
			// content.
			assertEquals("/what.txt", read("remote/what?.txt"));
			assertTrue(operator.exists("remote/what%3F.txt"));
		} finally {
			server.stop(0);
		}
		try {
			// deadUrl gives a closed loopback port, so the download fails and
			// makeAvailableOnDevice throws its own exception.
			new ResourceItem("remote/gone.txt", TestDevice.deadUrl("gone.txt")).makeAvailableOnDevice();
			fail();
		} catch (LocalResourceNotAvailableAndRemoteLoadingFailedException expected) {
		}
		// A failed download leaves no file behind.
		assertFalse(operator.exists("remote/gone.txt"));
	}

	@Test
	public void storesReadsListsAndDeletesFiles() {
		// install leaves a .nomedia file in the root folder.
		assertTrue(operator.exists(".nomedia"));
		// Counts the process's open file descriptors. Decoding twenty bitmaps must not leave
		// twenty of them open, which shows that each load closes its stream.
		int open = new File("/proc/self/fd").list().length;
		for (int i = 0; i < 20; i++) {
			// The bundled cat image is 16 pixels wide.
			assertEquals(16, operator.loadAsBitMap(new ResourceItem("images/cards/cat.png", null)).getWidth());
		}
		assertTrue(new File("/proc/self/fd").list().length < open + 20);
		TestDevice.write("a/b/c.txt", "hello");
		assertEquals("hello", read("a/b/c.txt"));
		assertArrayEquals(new String[] { "c.txt" }, operator.list("a/b"));
		// hasFilesFromProduct becomes true once any file exists under products/x.
		assertFalse(operator.hasFilesFromProduct("x"));
		TestDevice.write("products/x/f.txt", "");
		assertTrue(operator.hasFilesFromProduct("x"));
		operator.delete("a");
		assertFalse(operator.exists("a"));
		// Clearing all app resources also removes the products folder.
		operator.clearAllAppResources();
		assertFalse(operator.exists("products"));
	}

	@Test
	public void copyingFromAssetsLeavesAnExistingFileAlone() {
		// The bundled pack files were already copied by install. Overwriting the catalogue and
		// copying again shows that an existing file is left alone.
		assertTrue(read("packs/animals.json").contains("\"cards\""));
		TestDevice.write("packs/_packages.json", "mine");
		operator.copyFileOrDirFromAssetsToResources("packs/_packages.json");
		assertEquals("mine", read("packs/_packages.json"));
	}

	@Test
	public void unzipMakesFoldersAndSkipsAnEntryOutsideTheTarget() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		// The entries are a folder, a file inside it, a file under folders that have no entry of
		// their own, and an entry that escapes the target with ../.
		for (String name : new String[] { "in/", "in/ok.txt", "new/sub/ok.txt", "../evil.txt" }) {
			zip.putNextEntry(new ZipEntry(name));
			if (!name.endsWith("/")) {
				zip.write(name.getBytes("UTF-8"));
			}
		}
		zip.close();
		operator.unzip("target", new ByteArrayInputStream(bytes.toByteArray()));

		assertEquals("in/ok.txt", read("target/in/ok.txt"));
		assertEquals("new/sub/ok.txt", read("target/new/sub/ok.txt"));
		// The ../ entry would resolve to evil.txt at the root, and it must not be written there.
		assertFalse(operator.exists("evil.txt"));
	}
}
