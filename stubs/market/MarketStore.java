// Stand-in for Android Market's in-app billing service, which is not here; not the real store.
// It is reachable, supports billing and answers every purchase unpaid (the user cancelled),
// asynchronously on the main looper through ResponseHandler. Only a test's own call to
// setPaying(true) makes it answer paid; setReachable/setBillingSupported take it down; reset() undoes all.
package market;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.playphone.kingstreet.BillingService;
import com.playphone.kingstreet.Consts.PurchaseState;
import com.playphone.kingstreet.Consts.ResponseCode;
import com.playphone.kingstreet.ResponseHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

public class MarketStore {
	private static boolean sReachable = true;
	private static boolean sBillingSupported = true;
	private static boolean sPaying;
	/** The paid purchases' state changes, replayed by a restore to the context given. */
	private static final List<Consumer<Context>> sPaid = new ArrayList<>();

	public static void setReachable(boolean reachable) {
		sReachable = reachable;
	}

	public static void setBillingSupported(boolean supported) {
		sBillingSupported = supported;
	}

	public static void setPaying(boolean paying) {
		sPaying = paying;
	}

	public static void reset() {
		sReachable = sBillingSupported = true;
		sPaying = false;
		sPaid.clear();
	}

	public static boolean checkBillingSupported() {
		boolean supported = sBillingSupported;
		return answer(() -> ResponseHandler.checkBillingSupportedResponse(supported));
	}

	public static boolean requestPurchase(Context context, BillingService.RequestPurchase request) {
		boolean supported = sBillingSupported;
		boolean paid = supported && sPaying;
		String orderId = UUID.randomUUID().toString();
		long time = System.currentTimeMillis();
		Consumer<Context> purchased = answerContext -> ResponseHandler.purchaseResponse(answerContext,
				PurchaseState.PURCHASED, request.mProductId, orderId, time, request.mDeveloperPayload);
		return answer(() -> {
			ResponseHandler.responseCodeReceived(request, !supported ? ResponseCode.RESULT_BILLING_UNAVAILABLE
					: paid ? ResponseCode.RESULT_OK : ResponseCode.RESULT_USER_CANCELED);
			if (paid) {
				sPaid.add(purchased);
				purchased.accept(context);
			}
		});
	}

	public static boolean restoreTransactions(Context context, BillingService.RestoreTransactions request) {
		boolean supported = sBillingSupported;
		return answer(() -> {
			if (!supported) {
				ResponseHandler.responseCodeReceived(request, ResponseCode.RESULT_BILLING_UNAVAILABLE);
				return;
			}
			for (Consumer<Context> purchased : sPaid) {
				purchased.accept(context);
			}
			ResponseHandler.responseCodeReceived(request, ResponseCode.RESULT_OK);
		});
	}

	/** Posts the answer on the main looper; false when the store cannot be reached. */
	private static boolean answer(Runnable answer) {
		if (!sReachable) {
			return false;
		}
		new Handler(Looper.getMainLooper()).post(answer);
		return true;
	}
}
