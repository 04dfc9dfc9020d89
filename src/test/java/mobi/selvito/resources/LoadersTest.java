/*
 * Tests the JSON loaders, PackResourceLoader and CurrentPackLoadingService on the bundled content
 * or on files written over it. The tests cover file order, default and target locality,
 * per-language files, missing keys, download failures, progress rows and background loading. Every
 * test starts from TestDevice.install, and the background service is stopped after each test.
 */
package mobi.selvito.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static mobi.selvito.activity.StartActivity.firstCards;

import android.database.DatabaseUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

import mobi.selvito.AppState;
import mobi.selvito.D;
import mobi.selvito.TestDevice;
import mobi.selvito.activity.BaseActivity;
import mobi.selvito.db.ProgressManager;
import mobi.selvito.domain.Card;
import mobi.selvito.domain.Pack;
import mobi.selvito.domain.ResourceItem;
import mobi.selvito.util.AsyncTask;

@RunWith(RobolectricTestRunner.class)
public class LoadersTest {
	/**
	 * Every cfg key except cfg-kidswordonly. Tests append that key when the pack file must be
	 * complete, and leave it out to make parsing fail.
	 */
	private static final String CFG = "\"cfg-noshuffle\": \"1\", \"cfg-isalphabet\": \"no\", \"cfg-numberspack\": \"no\", "
			+ "\"cfg-sound-pic-matching\": \"no\", \"cfg-wordonly\": \"no\", ";
	private BaseActivity activity;
	private AppState state;

	@Before
	public void install() {
		// Keeps the registered activity as the Context for opening the progress database.
		activity = TestDevice.install();
		state = D.getAppState();
	}

	@After
	public void stopLoading() {
		CurrentPackLoadingService.stop();
	}

	/**
	 * Follows StartActivity's order but picks the target by id: the target is set before the
	 * catalogue is loaded, and the first pack in file order becomes current.
	 */
	private Pack loadLanguagesAndPacks() {
		new LocalityJsonLoader().load();
		D.getSettings().setTargetLocality(state.getLocalityByKey("de"));
		new PacksJsonLoader().load();
		state.setCurrentPack(state.getPacks().get(0));
		return state.getCurrentPack();
	}

	/**
	 * Counts the progress rows, that is the pack events recorded so far.
	 */
	private long progressRows() {
		return DatabaseUtils.queryNumEntries(new ProgressManager(activity).getReadableDatabase(), "progress");
	}

	@Test
	public void loadsLanguagesWithToastAndAudioFolder() {
		// Deleting audio/de first shows that loading the localities creates that audio folder
		// again.
		D.getDeviceResourceOperator().delete("audio/de");
		new LocalityJsonLoader().load();

		// File order is kept: en comes first.
		assertEquals("en", state.getLocalities().get(0).getId());
		assertTrue(state.getLocalityByKey("de").isDefault());
		assertEquals(2, state.getLocalities().size());
		assertTrue(D.getDeviceResourceOperator().exists("audio/de"));
		// Loading the localities shows the load_languages toast.
		assertEquals(activity.getString(mobi.selvito.R.string.load_languages), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void localityMissingAKeyStopsTheRestButKeepsTheOnesBefore() {
		// The last format argument either adds alphabet_separator or leaves it out of the entry.
		String entry = "{\"id\": \"%s\", \"label\": \"L\", \"language\": \"%s\", \"audio_language\": \"en\", \"imagePath\": "
				+ "\"images/flags/en.png\", \"imageUrl\": \"\", \"audioAvailable\": \"1\", \"isdefault\": \"no\"%s}";
		String sep = ", \"alphabet_separator\": \" \"";
		// Entry b lacks alphabet_separator. Entries a and c have it.
		TestDevice.write("localities/_localities.json", "{\"localities\": [" + String.format(entry, "a", "a", sep) + ", "
				+ String.format(entry, "b", "b", "") + ", " + String.format(entry, "c", "c", sep) + "]}");
		try {
			new LocalityJsonLoader().load();
			fail();
		} catch (RuntimeException expected) {
		}
		// Only a was added: loading stopped at b, so c was never reached.
		assertEquals(1, state.getLocalities().size());
	}

	@Test
	public void loadsNativeLanguagesSilently() {
		new LocalityNativeJsonLoader().load();

		assertEquals(2, state.getNativeLocalities().size());
		// The native list is kept separately: the main localities stay empty and no toast is
		// shown.
		assertTrue(state.getLocalities().isEmpty());
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void loadsTheCatalogueWithTitlesInTheTargetLanguage() {
		Pack pack = loadLanguagesAndPacks();

		assertEquals(2, state.getPacks().size());
		assertEquals("colours", state.getPacks().get(1).getId());
		assertEquals("Tiere", pack.getLabel());
		// Clearing the target makes the label fall back to the default label.
		D.getSettings().setTargetLocality(null);
		assertEquals("Animals", pack.getLabel());
		// When the catalogue comes from the shared file, no locality for packs is set.
		assertNull(state.getLocalityForPacks());
	}

	@Test
	public void perLanguageCatalogueLeavesOutAPackWithoutBadge() throws Exception {
		new LocalityJsonLoader().load();
		D.getSettings().setTargetLocality(state.getLocalityByKey("de"));
		// With separate files, the catalogue is read from the per-language file written below for
		// target de.
		D.getAppDefinition().setSeparateLanguagePackagesFiles(true);
		String pack = "{\"id\": \"%s\", \"purchaseType\": \"FREE\", \"label\": \"%1$s\", \"imagePath\": \"%s\", \"imageUrl\": \"%s\", "
				+ "\"translations\": []}";
		// nobadge's badge is neither on the device nor downloadable, while animals points at a
		// bundled badge.
		TestDevice.write("packs/_packages_de.json", "{\"packages\": [" + String.format(pack, "nobadge", "images/none.png",
				TestDevice.deadUrl("none.png")) + ", " + String.format(pack, "animals", "images/badges/animals.png", "") + "]}");
		new PacksJsonLoader().load();

		// Only animals remains: the pack whose badge failed was left out and did not stop the
		// rest.
		assertEquals(1, state.getPacks().size());
		assertEquals("animals", state.getPacks().get(0).getId());
		// The per-language catalogue records the very locality object it was read for.
		assertSame(state.getLocalityByKey("de"), state.getLocalityForPacks());
	}

	@Test
	public void loadsAPackWithItsCards() {
		Pack pack = loadLanguagesAndPacks();
		new PackJsonLoader(pack).load();

		// The bundled animals pack has three cards, and their photocredits are read from the file.
		assertEquals(3, pack.cardsList.size());
		assertEquals("Selvito", pack.cardsList.get(0).getPhotocredit());
		assertEquals("unknown", pack.cardsList.get(2).getPhotocredit());
		// Parsing leaves the cards unloaded; loading card 2 then decodes its image.
		pack.cardsList.get(2).loadAudioAndImages();
		assertNotNull(pack.cardsList.get(2).getBitmap());
	}

	@Test
	public void perLanguagePackFileNeedsEveryCfgKey() {
		Pack pack = loadLanguagesAndPacks();
		D.getAppDefinition().setSeparateLanguagePackagesFiles(true);
		// With separate files, the pack is read from animals_de.json. CFG lacks cfg-kidswordonly,
		// so loading throws before any card is added.
		TestDevice.write("packs/animals_de.json", "{" + CFG + "\"cards\": []}");
		try {
			new PackJsonLoader(pack).load();
			fail();
		} catch (RuntimeException expected) {
		}
		assertTrue(pack.cardsList.isEmpty());
	}

	@Test
	public void loadsTheCurrentPacksChosenCardsAndRecordsProgress() {
		Pack pack = loadLanguagesAndPacks();
		// Only the first card is loaded. The second keeps a null bitmap, yet the pack counts as
		// loaded and one progress row is recorded.
		new PackResourceLoader().loadCurrentPack(firstCards(pack, 1));

		assertNotNull(pack.cardsList.get(0).getBitmap());
		assertNull(pack.cardsList.get(1).getBitmap());
		assertTrue(pack.isLoaded());
		assertEquals(1, progressRows());
		// Loaded state is tied to the target locality: switching to en makes the pack count as
		// unloaded.
		D.getSettings().setTargetLocality(state.getLocalityByKey("en"));
		assertFalse(pack.isLoaded());
	}

	@Test
	public void packWithoutCardsFailsAndARemoteFailureEscapes() throws Exception {
		Pack pack = loadLanguagesAndPacks();
		// A complete pack file with no cards. Loading does not throw, but the pack stays unloaded
		// and no progress is recorded.
		TestDevice.write("packs/animals.json", "{" + CFG + "\"cfg-kidswordonly\": \"no\", \"cards\": []}");
		new PackResourceLoader().loadCurrentPack(firstCards(pack, 3));
		assertFalse(pack.isLoaded());
		assertEquals(0, progressRows());

		state.setCurrentPack(state.getPacks().get(1));
		// colours gets one card whose image cannot be fetched. That failure propagates out of
		// loadCurrentPack.
		TestDevice.write("packs/colours.json", "{" + CFG + "\"cfg-kidswordonly\": \"no\", \"cards\": [{\"id\": \"red\", "
				+ "\"translations\": [], \"imagePath\": \"images/red.png\", \"imageUrl\": \"" + TestDevice.deadUrl("red.png") + "\"}]}");
		try {
			new PackResourceLoader().loadCurrentPack(firstCards(state.getCurrentPack(), 3));
			fail();
		} catch (LocalResourceNotAvailableAndRemoteLoadingFailedException expected) {
		}
	}

	@Test
	public void backgroundLoadingLoadsAllCardsAndStopLetsANewRunStart() throws Exception {
		Pack pack = loadLanguagesAndPacks();
		new PackJsonLoader(pack).load();
		// The background run should load every card of the current pack, which is then checked
		// after waiting.
		CurrentPackLoadingService.run();
		awaitLoaded(pack);
		for (Card card : pack.cardsList) {
			assertNotNull(card.getBitmap());
		}

		AsyncTask<String, String, String> first = CurrentPackLoadingService.myTask;
		// With running forced to true, run leaves the existing task in place. After stop, run
		// creates a new task, and running returns to false once that task finishes.
		CurrentPackLoadingService.running = true;
		CurrentPackLoadingService.run();
		assertSame(first, CurrentPackLoadingService.myTask);
		CurrentPackLoadingService.stop();
		CurrentPackLoadingService.run();
		assertNotSame(first, CurrentPackLoadingService.myTask);
		awaitLoaded(pack);
		assertFalse(CurrentPackLoadingService.running);
	}

	@Test
	public void aFailedBackgroundRunLetsTheNextOneStart() throws Exception {
		Pack pack = loadLanguagesAndPacks();
		new PackJsonLoader(pack).load();
		ServerSocket server = new ServerSocket(0);
		// The accept below waits at most 10 s. Accepting and then closing the connection makes
		// card 2's download fail inside the background run.
		server.setSoTimeout(10000);
		pack.cardsList.get(2).setImage(new ResourceItem("images/none.png", "http://127.0.0.1:" + server.getLocalPort() + "/none.png"));
		CurrentPackLoadingService.run();
		server.accept().close();
		server.close();
		// After the failure, card 2 points at a bundled image. The loop keeps calling run until a
		// run started after the failed one loads it, or until 10 s pass.
		pack.cardsList.get(2).setImage(new ResourceItem("images/cards/bird.png", null));
		long end = System.currentTimeMillis() + 10000;
		while (pack.cardsList.get(2).getBitmap() == null && System.currentTimeMillis() < end) {
			CurrentPackLoadingService.run();
			Thread.sleep(20);
		}
		assertNotNull(pack.cardsList.get(2).getBitmap());
	}

	/**
	 * Waits up to 10 s for the service to stop running and for card 2, the last bundled card, to
	 * have a bitmap. It never fails itself; the callers' asserts do.
	 */
	private static void awaitLoaded(Pack pack) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while ((CurrentPackLoadingService.running || pack.cardsList.get(2).getBitmap() == null) && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
	}
}
