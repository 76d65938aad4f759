// Stand-in for the publisher's game service (sign-in, dashboard, achievements, leaderboards,
// virtual currency). It is a stand-in: plain local behaviour, no network.
package gameservice;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.HashMap;
import java.util.Map;

public class GameService
{
	public static final String PLAYER_PAGE = "player page", MAIN_MENU = "main menu", MORE_GAMES = "more games";
	public static final String STARTED = "started", PAUSED = "paused", RESUMED = "resumed", ENDED = "ended";

	private static Activity activity;
	private static String state;
	private static boolean signedIn;
	/** Unlocked achievement id -> its text (null when none). */
	private static final Map<Integer, String> achievements = new HashMap<Integer, String>();
	/** Leaderboard id -> best score it was sent. */
	private static final Map<Integer, Integer> bestScores = new HashMap<Integer, Integer>();
	/** Pack -> amount, only for packs a test set to pay. */
	private static final Map<Integer, Integer> paidPacks = new HashMap<Integer, Integer>();

	/** The session follows the Activity it is bound to. */
	public static void start(Activity a) { activity = a; state = STARTED; }
	public static void pause() { state = PAUSED; }
	public static void resume() { state = RESUMED; }
	public static void end() { activity = null; state = ENDED; }
	public static String getState() { return state; }
	public static Activity getActivity() { return activity; }

	public static String leaderboardPage(int board)
	{
		return "leaderboard " + board;
	}

	/** The dashboard at one page; the player signs in with its button. */
	public static AlertDialog showDashboard(String page)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(page)
				.setMessage(signedIn ? "Signed in" : "Not signed in").setNegativeButton("Close", null);
		if (!signedIn)
		{
			builder.setPositiveButton("Sign in", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					signedIn = true;
				}
			});
		}
		return builder.show();
	}

	public static boolean isSignedIn() { return signedIn; }

	public static void unlockAchievement(int id, String text) { achievements.put(id, text); }
	public static boolean isUnlocked(int id) { return achievements.containsKey(id); }

	/** Keeps the board's best score. */
	public static void postScore(int board, int score, String text)
	{
		Integer best = bestScores.get(board);
		if (best == null || score > best)
		{
			bestScores.put(board, score);
		}
	}
	public static Integer getBestScore(int board) { return bestScores.get(board); }

	/** Buys a virtual-currency pack: the amount paid, 0 when unpaid (every pack unless a test set it). */
	public static int buy(int pack)
	{
		Integer amount = paidPacks.get(pack);
		return amount == null ? 0 : amount;
	}

	/** For tests only: purchases of pack are answered paid with amount. */
	public static void setPaid(int pack, int amount) { paidPacks.put(pack, amount); }

	/** For tests: forgets the session, sign-in, achievements, scores and paid packs. */
	public static void reset()
	{
		activity = null;
		state = null;
		signedIn = false;
		achievements.clear();
		bestScores.clear();
		paidPacks.clear();
	}
}
