/*
 * Measures a VideoView from the float values AndroidUtil.DM_X and DM_Y, truncated to int, rather
 * than from the video's own size.
 */
package javax.microedition.lcdui;

import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.VideoView;

import com.android.Util.AndroidUtil;

public class MVideoView extends VideoView{
   private DisplayMetrics dm;
	public MVideoView(Context context) {
		super(context);
		System.out.println("视频初始化");
	}	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// getDefaultSize uses the DM value only for an UNSPECIFIED spec; for AT_MOST and EXACTLY
		// it takes the parent's spec size.
		int width = getDefaultSize((int)AndroidUtil.DM_X, widthMeasureSpec);
		int height = getDefaultSize((int)AndroidUtil.DM_Y, heightMeasureSpec);
		System.out.println("视频初始化"+AndroidUtil.DM_X+"-----"+AndroidUtil.DM_Y);
		setMeasuredDimension(width, height);
	}
}
