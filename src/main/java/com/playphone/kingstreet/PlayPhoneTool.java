package com.playphone.kingstreet;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import gameservice.GameService;

import java.util.ArrayList;
import java.util.List;

/**
 * The one tool between the game and the publisher's game service: the service's session follows
 * the bound Activity, and answers reach the registered listeners.
 */
public class PlayPhoneTool
{
	private static PlayPhoneTool instance;
	private final List<ToolPlayPhoneInterface> listeners = new ArrayList<ToolPlayPhoneInterface>();

	public static PlayPhoneTool getInstence()
	{
		if (instance == null)
		{
			instance = new PlayPhoneTool();
		}
		return instance;
	}

	public void inOnCreate(Activity activity)
	{
		GameService.start(activity);
	}

	public void inOnPause()
	{
		GameService.pause();
	}

	public void inOnResume()
	{
		GameService.resume();
	}

	public void inOnDestroy()
	{
		GameService.end();
	}

	public void addToolPlayPhoneInterface(ToolPlayPhoneInterface listener)
	{
		listeners.add(listener);
	}

	/** The dashboard at the player's own page. */
	public void center()
	{
		GameService.showDashboard(GameService.PLAYER_PAGE);
	}

	/** The dashboard popped up at its main menu. */
	public void popGoToMainMenu()
	{
		GameService.showDashboard(GameService.MAIN_MENU);
	}

	public boolean isLogined()
	{
		return GameService.isSignedIn();
	}

	/** Unlocks achievement id; text is optional (null: none). */
	public void openAchievement(int id, String text)
	{
		GameService.unlockAchievement(id, text);
	}

	/** Posts score to the leaderboard, with an optional text (null: none); show opens the board. */
	public void updataScore(int score, int leaderboardId, String text, boolean show)
	{
		GameService.postScore(leaderboardId, score, text);
		if (show)
		{
			GameService.showDashboard(GameService.leaderboardPage(leaderboardId));
		}
	}

	/** Buys virtual-currency pack; payCallBack gets id = the pack, number = the amount bought ("0" when unpaid). */
	public void payYB(int pack)
	{
		int amount = GameService.buy(pack);
		for (ToolPlayPhoneInterface listener : listeners)
		{
			listener.payCallBack(amount > 0, String.valueOf(pack), String.valueOf(amount));
		}
	}

	/** Shows the tip; going on opens "more games" and calls back, cancelling does nothing. */
	public void moreGameGiveTip(String tip)
	{
		new AlertDialog.Builder(GameService.getActivity()).setMessage(tip)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						GameService.showDashboard(GameService.MORE_GAMES);
						for (ToolPlayPhoneInterface listener : listeners)
						{
							if (listener instanceof MoreGameCallBackInterface)
							{
								((MoreGameCallBackInterface)listener).moreGameCallBack();
							}
						}
					}
				}).setNegativeButton(android.R.string.cancel, null).show();
	}
}
