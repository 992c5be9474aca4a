package telrazo.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import quatelio.com.inappbilling.IabHelper;
import quatelio.com.inappbilling.IabResult;
import quatelio.com.inappbilling.Purchase;

/**
 * The upgrade screen's purchase: refused by the billing stand-in, bought from a store that the
 * tests alone set to paid, and billing that cannot be set up.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UpgradeTest {

	/** A store where every purchase goes through. */
	@Implements(IabHelper.class)
	public static class PaidStore {
		@Implementation
		protected void launchPurchaseFlow(Activity activity, String sku, int requestCode,
				IabHelper.OnIabPurchaseFinishedListener listener, String extraData) {
			// The purchase gets the requested sku by reflection, and result 0 is what
			// IabResult.isSuccess accepts.
			Purchase purchase = new Purchase();
			ReflectionHelpers.setField(purchase, "sku", sku);
			listener.onIabPurchaseFinished(new IabResult(0), purchase);
		}
	}

	/** A device without billing: every setup fails. */
	@Implements(IabHelper.class)
	public static class NoStore {
		/**
		 * Counts startSetup calls; it is static so the test can read it, and the test resets it at
		 * its start.
		 */
		static int setups = 0;

		@Implementation
		protected void startSetup(IabHelper.OnIabSetupFinishedListener listener) {
			setups++;
			// Any code other than 0 fails IabResult.isSuccess, so every setup is reported as
			// failed.
			listener.onIabSetupFinished(new IabResult(3));
		}
	}

	@After
	public void end() {
		Player.endAll();
	}

	private static Player openTheUpgradesMap() throws Exception {
		Player player = new Player();
		GameRunPlay run = player.enterFirstRoom();
		player.solveFirstRoom(run);
		// Eighty looks draw the solved room as eighty frames would, before the map button is
		// tapped.
		player.look(80);
		player.tap(player.game.gameData.BUTTON_LONG_MAP);
		assertEquals(Map.ACCESS_YES, player.game.gameData.maps.get("1.2").isAccessible);
		return player;
	}

	@Test
	public void anUnpaidPurchaseFailsAndKeepsTheContentLockedAndTheBanner() throws Exception {
		Player player = openTheUpgradesMap();
		GameData data = player.game.gameData;
		player.tap(data.BUTTON_UPGRADE);
		assertEquals(TelraZo.MODE_UPGRADE, player.game.mode);
		// The unshadowed IabHelper answers at once with a failing result and no purchase, so the
		// game shows the failure toast and grants nothing.
		player.tap(data.BUTTON_LONG_UPGRADENOW);
		assertEquals("The purchase failed.", ShadowToast.getTextOfLatestToast());
		assertTrue(data.upgrades.isEmpty());
		assertFalse(data.maps.get("1.2").accessGuaranteed(data.upgrades));
		player.tap(data.BUTTON_LONG_BACK_CENTER);
		assertEquals(TelraZo.MODE_MAP, player.game.mode);
		// The map's count stays at 4 here, against 5 once the upgrade is owned.
		assertTrue(player.texts.contains("Solved 1 of 4"));
		player.quit();

		Player again = new Player();
		assertTrue(again.game.gameData.upgrades.isEmpty());
		assertTrue(again.game.gameData.banner.isEnabled());
	}

	@Test
	@Config(shadows = PaidStore.class, instrumentedPackages = "quatelio.com.inappbilling")
	public void aPaidPurchaseOwnsTheUpgradeShowsItsMapAndDropsTheBanner() throws Exception {
		Player player = openTheUpgradesMap();
		GameData data = player.game.gameData;
		player.tap(data.BUTTON_UPGRADE).tap(data.BUTTON_LONG_UPGRADENOW);
		// The bought product is stored under upgrade1 with 1, the banner is switched off at once,
		// and the upgrade's room appears in the temple shape.
		assertEquals(Integer.valueOf(1), data.upgrades.get("upgrade1"));
		assertTrue(player.texts.contains("Thank you!"));
		assertFalse(data.banner.isEnabled());
		player.tap(data.BUTTON_LONG_BACK_CENTER);
		assertEquals(TelraZo.MODE_MAP, player.game.mode);
		Temple temple = data.temple;
		assertTrue(temple.shapeLevels.isContent(21 + 1 + temple.offsetX, -21 + 1 + temple.offsetY));
		assertTrue(player.texts.contains("Solved 1 of 5"));
		player.quit();

		Player again = new Player();
		assertEquals(Integer.valueOf(1), again.game.gameData.upgrades.get("upgrade1"));
		assertFalse(again.game.gameData.banner.isEnabled());
	}

	@Test
	@Config(shadows = NoStore.class, instrumentedPackages = "quatelio.com.inappbilling")
	public void withoutBillingThePurchaseIsRefusedAndTheSetupTriedAgain() throws Exception {
		NoStore.setups = 0;
		Player player = new Player();
		GameData data = player.game.gameData;
		assertEquals(1, NoStore.setups);
		player.tap(data.BUTTON_UPGRADE).tap(data.BUTTON_LONG_UPGRADENOW);
		assertEquals("Purchases are not available.", ShadowToast.getTextOfLatestToast());
		// Five seconds' worth of frames plus one more pass, by which time the failed setup has
		// been tried a second time and the inventory is still unloaded.
		Player.frames(GameData.framesPerSecond * 5 + 1);
		assertEquals(2, NoStore.setups);
		assertFalse(data.isInventoryLoaded);
	}
}
