/*
 * Runs the whole start-up inside onCreate. It copies the bundled asset folders to device storage,
 * loads the localities, picks the target locality, loads the catalogue and the first cards of the
 * first pack, then starts CurrentPackLoadingService and shows the pack title. Each step relies on
 * state an earlier step stored in D, so the order of the steps matters.
 */
package mobi.selvito.activity;

import android.os.Bundle;

import com.google.common.base.Function;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import mobi.selvito.D;
import mobi.selvito.R;
import mobi.selvito.domain.Card;
import mobi.selvito.domain.Locality;
import mobi.selvito.domain.Pack;
import mobi.selvito.resources.CardLoadingInstruction;
import mobi.selvito.resources.CurrentPackLoadingService;
import mobi.selvito.resources.DeviceResourceOperator;
import mobi.selvito.resources.LocalityJsonLoader;
import mobi.selvito.resources.LocalityNativeJsonLoader;
import mobi.selvito.resources.PackResourceLoader;
import mobi.selvito.resources.PacksJsonLoader;
import mobi.selvito.util.TextUtils;

/**
 * Installs the bundled content, loads languages, the catalogue and the current pack, and shows the
 * current pack's title.
 */
public class StartActivity extends BaseActivity {
	public static final String[] CONTENT_FOLDERS = { "localities", "packs", "images", "audio" };
	private static final int FIRST_CARDS = 3;
	private static final int MAX_ROWS = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before super.onCreate, because BaseActivity.onCreate registers this activity
		// with D.getAppState(), which stays null until init has run.
		D.init();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start);
		DeviceResourceOperator operator = D.getDeviceResourceOperator();
		operator.createRootDirectory();
		for (String folder : CONTENT_FOLDERS) {
			operator.copyFileOrDirFromAssetsToResources(folder);
		}
		new LocalityJsonLoader().load();
		new LocalityNativeJsonLoader().load();
		// Each default locality overwrites the target, so with several defaults the last one in
		// file order wins. With none, the target stays null and pack labels fall back to their
		// default label.
		for (Locality locality : D.getAppState().getLocalities()) {
			if (locality.isDefault()) {
				D.getSettings().setTargetLocality(locality);
			}
		}
		new PacksJsonLoader().load();
		// The first pack in catalogue order becomes current. An empty catalogue makes get(0) throw
		// IndexOutOfBoundsException.
		Pack pack = D.getAppState().getPacks().get(0);
		D.getAppState().setCurrentPack(pack);
		new PackResourceLoader().loadCurrentPack(firstCards(pack, FIRST_CARDS));
		CurrentPackLoadingService.run();
		// The label is read only after the target locality is set, so it comes in that locality's
		// language when the pack has a title for it.
		TextUtils.setText(this, R.id.title, TextUtils.splitIfNecessaryCondUpcase(pack.getLabel(), MAX_ROWS));
		TextUtils.setStandardFont(this, R.id.title);
	}

	/**
	 * Names the pack's first count cards, read when applied, after the pack file is parsed.
	 */
	public static Function<Void, Collection<CardLoadingInstruction>> firstCards(final Pack pack, final int count) {
		return new Function<Void, Collection<CardLoadingInstruction>>() {
			@Override
			public Collection<CardLoadingInstruction> apply(Void input) {
				List<CardLoadingInstruction> first = new ArrayList<CardLoadingInstruction>();
				// min keeps subList in range: with count 3 and a 2-card pack it takes cards 0 and
				// 1. The list is read when apply runs, so cards added by parsing the pack file
				// before that point are included.
				for (Card card : pack.cardsList.subList(0, Math.min(count, pack.cardsList.size()))) {
					first.add(new CardLoadingInstruction(card));
				}
				return first;
			}
		};
	}
}
