/*
 * Starts the Activity named by the activity system property, or GameActivity, through
 * Robolectric's setup. It then lets the main looper run and prints the view tree under
 * android.R.id.content, one line per view. Each line holds the class name, the resource entry name
 * or numeric id, any TextView text and the visibility, indented two spaces per level. For a
 * CwaActivity with a logo video, it completes the video, idles again and prints a second time.
 * HostTestSupport is reset before the launch, and again afterwards for a CwaActivity.
 */
package com.playphone.kingstreet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import javax.microedition.lcdui.CwaActivity;
import javax.microedition.lcdui.HostTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start, not a test: runs the Activity named by -Dactivity (default: the game launcher) to resumed under
 * Robolectric and prints what its screen shows. The game is printed again once its logo video has played.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	@Test
	public void launch() throws Exception {
		HostTestSupport.reset();
		String name = System.getProperty("activity", GameActivity.class.getName());
		Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class)).setup().get();
		// The condition is never true, so this just runs the looper for the full 300 ms.
		HostTestSupport.idleUntil(() -> false, 300);
		print(activity);
		if (activity instanceof CwaActivity) {
			CwaActivity game = (CwaActivity) activity;
			if (game.mVideoView != null) {
				shadowOf(game.mVideoView).getOnCompletionListener().onCompletion(null);
				HostTestSupport.idleUntil(() -> false, 500);
				print(activity);
			}
			HostTestSupport.reset();
		}
	}

	private static void print(Activity activity) {
		System.out.println("=== " + activity.getClass().getName() + " shows:");
		// Starting at the content view prints the activity's own layout without the window decor.
		print(activity.getWindow().getDecorView().findViewById(android.R.id.content), "");
	}

	private static void print(View view, String indent) {
		StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
		if (view.getId() != View.NO_ID) {
			try {
				// Generated ids have no resource entry and make getResourceEntryName throw, so the
				// number is printed instead.
				line.append(" id=").append(view.getResources().getResourceEntryName(view.getId()));
			} catch (RuntimeException e) {
				line.append(" id=").append(view.getId());
			}
		}
		if (view instanceof TextView) {
			line.append(" text=\"").append(((TextView) view).getText()).append('"');
		}
		// Any visibility other than VISIBLE or INVISIBLE is printed as gone.
		line.append(view.getVisibility() == View.VISIBLE ? " visible" : view.getVisibility() == View.INVISIBLE ? " invisible" : " gone");
		System.out.println(line);
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				// Recursion adds two spaces per level of nesting.
				print(group.getChildAt(i), indent + "  ");
			}
		}
	}
}
