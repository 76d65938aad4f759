/*
 * Drives GameActivity's in-app billing against the MarketStore test double. initDungeons connects
 * and restores transactions. onCashItemSelected followed by ClickToBuyCashItem requests a
 * purchase. Results reach the game's BillingInterface, which records them as strings in told.
 * MarketStore flags for reachable, billing supported and paying are set before initDungeons to
 * choose the path. reset restores them after each test, along with host state. The purchase
 * database and the private mOwnedItems set are read back to check what each purchase left behind.
 */
package com.playphone.kingstreet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.microedition.lcdui.BillingInterface;
import javax.microedition.lcdui.CwaActivity;
import javax.microedition.lcdui.HostTestSupport;

import market.MarketStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
	/**
	 * Entries are "onBillingSupported <flag>" or "<response code> <cash item id>", in the order
	 * the game was called.
	 */
	private final List<String> told = new ArrayList<>();
	private GameActivity activity;

	@Before
	public void start() {
		activity = HostTestSupport.start();
		activity.setBillingInterface(new BillingInterface() {
			public void onBillingSupported(boolean supported) {
				told.add("onBillingSupported " + supported);
			}

			public void PurchaseResponse(Consts.ResponseCode responseCode, int cashItemId) {
				told.add(responseCode + " " + cashItemId);
			}

			public void isTapJoyOpen(boolean b) {
			}

			public void everyAdResponse() {
			}
		});
	}

	@After
	public void reset() {
		HostTestSupport.reset();
		MarketStore.reset();
	}

	private void idle() {
		// Store replies, toasts and dialogs are posted to the main looper, so assertions only see
		// them after this drain.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void assertDialog(int titleId) {
		assertEquals(activity.getString(titleId), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	/**
	 * Selecting the position must come before ClickToBuyCashItem, which buys whichever item is
	 * selected.
	 */
	private void buy(int position) {
		activity.onCashItemSelected(position);
		activity.ClickToBuyCashItem();
		idle();
	}

	private List<String> purchased() {
		List<String> items = new ArrayList<>();
		// try-with-resources closes the cursor. Each row becomes "<_id> x<quantity>", for example
		// "quanba3 x1".
		try (Cursor cursor = new PurchaseDatabase(activity).queryAllPurchasedItems()) {
			while (cursor.moveToNext()) {
				items.add(cursor.getString(cursor.getColumnIndexOrThrow("_id")) + " x"
						+ cursor.getInt(cursor.getColumnIndexOrThrow("quantity")));
			}
		}
		return items;
	}

	@Test
	public void restoresTransactionsOnce() {
		activity.initDungeons();
		idle();
		// The first initDungeons restores transactions and shows one toast. The second call must
		// not restore again, so the toast count stays at 1.
		assertEquals(activity.getString(R.string.restoring_transactions), ShadowToast.getTextOfLatestToast());
		activity.initDungeons();
		idle();
		assertEquals(1, ShadowToast.shownToastCount());
	}

	@Test
	public void unreachableStoreShowsCannotConnect() {
		MarketStore.setReachable(false);
		activity.initDungeons();
		// No idle is needed here: the dialog and billingNoSupported are both checked straight
		// after initDungeons.
		assertDialog(R.string.cannot_connect_title);
		assertTrue(activity.billingNoSupported);
	}

	@Test
	public void billingNotSupportedShowsItsDialogAndTellsTheGame() {
		MarketStore.setBillingSupported(false);
		activity.initDungeons();
		idle();
		assertDialog(R.string.billing_not_supported_title);
		assertEquals(List.of("onBillingSupported true"), told);
	}

	@Test
	public void cashItemsPickTheirCatalogueEntry() {
		activity.initDungeons();
		idle();
		List<String> skus = new ArrayList<>();
		// An extra observer registered with ResponseHandler records the product id of each
		// purchase request, next to the game's own handling.
		ResponseHandler.register(new PurchaseObserver(activity, new Handler()) {
			public void onBillingSupported(boolean supported) {
			}

			public void onPurchaseStateChange(Consts.PurchaseState purchaseState, String itemId,
					int quantity, long purchaseTime, String developerPayload) {
			}

			public void onRequestPurchaseResponse(BillingService.RequestPurchase request,
					Consts.ResponseCode responseCode) {
				skus.add(request.mProductId);
			}

			public void onRestoreTransactionsResponse(BillingService.RestoreTransactions request,
					Consts.ResponseCode responseCode) {
			}
		});
		// Positions 7 to 12 are bought in order. The expected list maps 7 to quanba6, and 8 to 12
		// to quanba1 through quanba5.
		for (int position = 7; position <= 12; position++) {
			buy(position);
		}
		assertEquals(List.of("quanba6", "quanba1", "quanba2", "quanba3", "quanba4", "quanba5"), skus);
	}

	@Test
	public void unpaidPurchaseReachesTheGameAsCancelled() {
		activity.initDungeons();
		idle();
		// MarketStore does not pay unless told to, so buying position 8 reaches the game as
		// "RESULT_USER_CANCELED 8".
		buy(8);
		assertEquals(List.of("RESULT_USER_CANCELED 8"), told);
	}

	@Test
	public void paidPurchaseIsOwnedAndRecorded() throws Exception {
		MarketStore.setPaying(true);
		activity.initDungeons();
		idle();
		buy(10);
		assertEquals(List.of("RESULT_OK 10"), told);
		// Position 10 is quanba3, so quanba3 is owned and the database holds one row of quantity
		// 1.
		assertEquals(Set.of("quanba3"), owned(activity));
		assertEquals(List.of("quanba3 x1"), purchased());
		// the next start reads the owned items back from the database
		GameActivity next = HostTestSupport.start();
		next.initDungeons();
		// Polls for up to 2000 ms, since the owned set of the new activity is filled from the
		// database only after initDungeons.
		assertTrue(HostTestSupport.idleUntil(() -> owned(next).contains("quanba3"), 2000));
	}

	private static Set<?> owned(CwaActivity activity) {
		try {
			// mOwnedItems is private to CwaActivity. A reflection failure becomes AssertionError,
			// so the test fails instead of erroring.
			Field owned = CwaActivity.class.getDeclaredField("mOwnedItems");
			owned.setAccessible(true);
			return (Set<?>) owned.get(activity);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void restoreCountsAPaidOrderOnce() {
		MarketStore.setPaying(true);
		activity.initDungeons();
		idle();
		buy(7);
		// Clearing the activity's preferences makes the next initDungeons restore again, which is
		// the second toast. The restored order must not add a row, so quanba6 stays at quantity 1.
		activity.getPreferences(Context.MODE_PRIVATE).edit().clear().commit();
		activity.initDungeons();
		idle();
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals(List.of("quanba6 x1"), purchased());
	}
}
