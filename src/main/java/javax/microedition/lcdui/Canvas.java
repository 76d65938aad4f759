package javax.microedition.lcdui;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.android.Util.AndroidUtil;
import com.android.Util.SpecialKey;

import java.util.Map;

/** J2ME's Canvas, shown on Android through its View (getView). */
public abstract class Canvas {
	/** key names of SpecialKey and the J2ME key code each reaches the game as (NUM_n is '0' + n) **/
	private static final String[] KEY_NAMES = {"UP", "DOWN", "LEFT", "RIGHT", "FIRE", "SOFT_LEFT", "SOFT_RIGHT", "STAR", "POUND"};
	private static final int[] KEY_CODES = {-1, -2, -3, -4, -5, -6, -7, '*', '#'};

	private View view;

	protected Canvas() {
	}

	protected abstract void paint(Graphics g);

	/** the J2ME screen width **/
	public int getWidth() {
		return (int) AndroidUtil.J2ME_SCREEN_X;
	}

	/** the J2ME screen height **/
	public int getHeight() {
		return (int) AndroidUtil.J2ME_SCREEN_Y;
	}

	/** may be called from any thread **/
	public void repaint() {
		if (view != null) {
			view.postInvalidate();
		}
	}

	protected void pointerPressed(int x, int y) {
	}

	protected void pointerDragged(int x, int y) {
	}

	protected void pointerReleased(int x, int y) {
	}

	protected void keyPressed(int keyCode) {
	}

	protected void keyReleased(int keyCode) {
	}

	/** the Android View that shows this canvas **/
	public View getView() {
		if (view == null) {
			view = new CanvasView(CwaActivity.getInstance());
		}
		return view;
	}

	/** puts the canvas in CwaActivity.relativeLayout in place of the logo video **/
	public void initGameView() {
		View canvasView = getView();
		CwaActivity.relativeLayout.removeAllViews();
		CwaActivity.relativeLayout.addView(canvasView, new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		canvasView.requestFocus();
	}

	/** the J2ME code of an Android key found in the key map, or 0 **/
	private static int getJ2meKeyCode(int androidKeyCode) {
		for (Map.Entry<String, Integer> entry : SpecialKey.KEY_NAME_AND_CODE.entrySet()) {
			if (entry.getValue() != androidKeyCode) {
				continue;
			}
			String name = entry.getKey();
			if (name.startsWith("NUM_")) {
				return '0' + Integer.parseInt(name.substring(4));
			}
			for (int i = 0; i < KEY_NAMES.length; i++) {
				if (KEY_NAMES[i].equals(name)) {
					return KEY_CODES[i];
				}
			}
		}
		return 0;
	}

	private class CanvasView extends View {
		CanvasView(Context context) {
			super(context);
			setFocusable(true);
			setFocusableInTouchMode(true);
		}

		@Override
		protected void onDraw(android.graphics.Canvas canvas) {
			canvas.save();
			canvas.scale(getWidth() / AndroidUtil.J2ME_SCREEN_X, getHeight() / AndroidUtil.J2ME_SCREEN_Y);
			paint(new Graphics(canvas));
			canvas.restore();
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			int x = (int) (event.getX() * AndroidUtil.J2ME_SCREEN_X / getWidth());
			int y = (int) (event.getY() * AndroidUtil.J2ME_SCREEN_Y / getHeight());
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				pointerPressed(x, y);
				break;
			case MotionEvent.ACTION_MOVE:
				pointerDragged(x, y);
				break;
			case MotionEvent.ACTION_UP:
				pointerReleased(x, y);
				break;
			default:
				break;
			}
			return true;
		}

		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			int j2meKeyCode = getJ2meKeyCode(keyCode);
			if (j2meKeyCode == 0) {
				return super.onKeyDown(keyCode, event);
			}
			keyPressed(j2meKeyCode);
			return true;
		}

		@Override
		public boolean onKeyUp(int keyCode, KeyEvent event) {
			int j2meKeyCode = getJ2meKeyCode(keyCode);
			if (j2meKeyCode == 0) {
				return super.onKeyUp(keyCode, event);
			}
			keyReleased(j2meKeyCode);
			return true;
		}
	}
}
