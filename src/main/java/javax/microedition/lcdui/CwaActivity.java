/*
 * Hosts a MIDlet-style game inside an Android activity. onCreate reads device.properties to set
 * screen size, fonts, key codes, system properties and full-screen mode, records the display size,
 * creates the offer helpers only when a network is up, starts the MIDlet launcher and begins
 * loading a banner ad. Other code asks for view changes through doHandler, which queues a message
 * code (AD, MORE_GAME, LOGO_VIDIO, GAME_VIEW, EVERY_AD, TIPS) for handler to act on. The logo
 * video has to finish first: onCompletion sets isCompletVidio and creates hpc, and onPause exits
 * the process until then. For in-app billing, initDungeons wires a BillingService,
 * PurchaseDatabase and DungeonsPurchaseObserver; onCashItemSelected followed by ClickToBuyCashItem
 * makes a purchase, and results reach the BillingInterface bi.
 */
package javax.microedition.lcdui;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import com.android.Util.AndroidUtil;
import com.android.Util.SpecialKey;
import com.cwa.GameLib.GameLogic;
import com.cwa.net.AF;
import com.cwa.net.HttpConnect;
import com.cwa.net.Tips;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.playphone.kingstreet.BillingService;
import com.playphone.kingstreet.Consts;
import com.playphone.kingstreet.PurchaseDatabase;
import com.playphone.kingstreet.PurchaseObserver;
import com.playphone.kingstreet.R;
import com.playphone.kingstreet.ResponseHandler;
import com.tapjoy.easyAppPublisher.EasyAppPublisher;
import com.tapjoy.easyAppPublisher.TapJoyInterface;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletManager;

/**
 * KEY_NAME_AND_CODE, NAME_KEYS and SPECIAL_KEYS, used by initDevice, are not declared in this
 * class and reach it through its supertypes; the ad and media listener methods below are wired to
 * this activity in onCreate and setVideo.
 */
public class CwaActivity extends Activity implements SpecialKey, AdListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener{

	 private static final String LOG_TAG = "CwaActivity";
	/**视频播放**/
	public VideoView mVideoView;
	/**tapJoy服务器类**/
	public EasyAppPublisher tapJoy;
	/**AppFlood服务类**/
	public AF af;
	/**ad服务类**/
	public AdView adView;
	/**启用ad**/
	private static boolean add_Ad = false;
	/**tapJoy是否开启**/
	public boolean isTapJoyOpen;
	/**AppFlood是否开启**/
	public boolean isAppFloodOpen;
	/**ad显示参数**/
	public AbsoluteLayout.LayoutParams lp0;
	/**ad是否显示**/
	public boolean isAdVisibility;
	/**logo_vidio layout**/
	public RelativeLayout rl_logo;
	/**ad失败重连次数 **/
	int adConnectCout;
	public Bitmap backImg;
	/**
	 * Created in onCompletion once the logo video ends; the MORE_GAME, EVERY_AD and TIPS messages
	 * use it, so they belong after the video has completed.
	 */
	public HttpConnect hpc;
	/**ad Layout**/
	public RelativeLayout rl_ad;
	/**ad 显示一般效果参数**/
	int style;
	/** the class is only support one canvas. */
	private static View curCanvas;
	/**屏幕参数**/
	private DisplayMetrics dm;
	/**
	 * Lifecycle callbacks and the exit dialog forward pause, resume, destroy and exit
	 * notifications to this manager so the MIDlet tracks the activity's state.
	 */
	private MIDletManager jam = MIDletManager.getInstance();

	/**
	 * Filled lazily by getContextInstance from the first activity instance and then reused for the
	 * life of the process.
	 */
	private static  Context context;

	/**
	 * Static root container taken from R.layout.game in onCreate; setVideo empties it for the logo
	 * video and setGameView adds the ad layer to it.
	 */
	public static RelativeLayout relativeLayout;
	/**ad AbsoluteLayout**/
	public AbsoluteLayout ab_ad;
	/**
	 * Holds the first instance constructed, which getInstance and the nested listeners use to
	 * reach the activity.
	 */
	public static CwaActivity cwaActivity;
	/**
	 * Set by initDevice from screen.fullscreen before onCreate reads it to decide on
	 * setFullScreen.
	 */
	private boolean isFullWindow = false;
	/** ad friends style**/
	public  int moreGameShowStyle;
	public WebView webView;
	/** 在主线程执行界面操作**/
	public Handler handler = new Handler() {
		// The handler is built during field initialisation with no looper argument, so it binds to
		// the thread that constructs the activity and every view change below runs there,
		// whichever thread called doHandler.
		public void handleMessage(android.os.Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what) {
			case AD:
			{

				// Depends on ab_ad, which setGameView creates. The ad view is detached and added
				// again at a freshly computed x, because its width is only known once it has been
				// laid out.
				if (!isAdVisibility) {
					ab_ad.setVisibility(View.INVISIBLE);
				} else {
					int adWidth = adView.getWidth();
					int adX;
					// Style 0 centres the banner: with DM_X 800 and adWidth 320, adX = (800 - 320)
					// / 2 = 240. Any other style puts it at 217/854 of the screen width: 854 gives
					// 217, and 480 gives 217 * 480 / 854 = 121.97, truncated to 121.
					if (style == 0) {
						adX = (int) ((AndroidUtil.DM_X - adWidth) / 2.0F);
					}else{
						adX = (int) (217.0F * AndroidUtil.DM_X / 854.0F);
					}
					Log.i("AD", "adX显示===" + adX);
					ab_ad.setVisibility(View.VISIBLE);
					lp0 = new AbsoluteLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT, adX, 0);
					// A view can have only one parent, so ab_ad is cleared before adView is added
					// again; addView would throw IllegalStateException if adView were still
					// attached.
					ab_ad.removeAllViews();
					ab_ad.addView(adView, lp0);
					ab_ad.setVisibility(View.VISIBLE);
				}

			}
			break;
			
			case MORE_GAME:
				// Passes the layout style stored by showMoreGameView to hpc.
				hpc.changeMoreGameLayout(moreGameShowStyle);
				break;
				
			case LOGO_VIDIO:
				setVideo();
				break;
				
			case GAME_VIEW:
				setGameView();
				break;
			case EVERY_AD: 
				hpc.showEveryAd();
				break;
			case TIPS: 
				// A new Tips object is built for every TIPS message, using hpc and the global
				// activity.
				new Tips(hpc,cwaActivity).show();
				break;
			default:
				break;
			}
		};
	};
	/**ad common static number**/
	public static final int AD = 0;
	/** ad friend number**/
	public static final int MORE_GAME = 1;
	/** ad logo_vidio number**/
	public static final int LOGO_VIDIO = 2;
	/** once game begin **/
	public static final int GAME_VIEW = 3;
	/** 每日广告处理 **/
	public static final int EVERY_AD = 4;
	/** 提示处理 **/
	public static final int TIPS = 5;
	/** 视频是否播放完毕 **/
	public boolean isCompletVidio = false;
	/** 操作回调接口 **/
	protected BillingInterface bi;

	/** 第一个创建的实例作为全局实例 **/
	protected CwaActivity()
	{
		// Only the first instance becomes global. Later instances, such as one recreated by the
		// system, leave cwaActivity pointing at the first.
		if(cwaActivity == null)
		{
			cwaActivity = this;
		}
	}

	public static CwaActivity getInstance()
	{
		return cwaActivity;
	}

	public static Context getContextInstance()
	{
		if(context == null)
		{
			// Needs cwaActivity to have been constructed already. The application context is
			// cached instead of the activity, so it stays valid whatever happens to the activity.
			context = cwaActivity.getApplicationContext();
		}
		return context;
	}
/** show the canvas**/
	public void setCanvas(Canvas canvas) {
		// Stores only the canvas's Android view, statically; setContentView() later puts it on
		// screen.
		curCanvas = canvas.getView();
	}
/** get the canvas**/
	public View getCanvas() {
		return curCanvas;
	}
/** full screen**/
	private void setFullScreen() {
		// Android requires requestWindowFeature to come before any content is set, which is why
		// onCreate calls this before setContentView.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
	}
/** initActivity**/
	private void initActivity() {  
		// Keeps the screen awake while this window is visible, so the display does not dim during
		// play.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	};
	/** 结束其他后台进程**/
	private void killBackgroundProcess() {

		// Goes through the running processes and kills each one other than this process whose
		// importance number is above IMPORTANCE_SERVICE, meaning it ranks below service level.
		// Android lets killProcess act only on processes that share the caller's user ID.
		ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);  
		// 获得当前运行的进程
		List<ActivityManager.RunningAppProcessInfo> apps = mActivityManager.getRunningAppProcesses(); 
		
		int mypid = android.os.Process.myPid();  

	    for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : apps) {  

	         if(runningAppProcessInfo.pid != mypid  
	                 && runningAppProcessInfo.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE){  
	              android.os.Process.killProcess(runningAppProcessInfo.pid);  
	         }  
	    } 
	}


	@Override
	public void onLowMemory() {
		// Background processes are killed before the framework's own low-memory handling runs.
		killBackgroundProcess();
		super.onLowMemory();
	}

/** 显示模式**/
	private void setFullWindow(boolean fw) {
		isFullWindow = fw;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	

	/**
	 * The steps run in order because later ones need earlier results: properties decide
	 * full-screen mode before content is set, and the display metrics must exist before any ad is
	 * placed.
	 */
	@Override
    public void onCreate(Bundle savedInstanceState)
    {
		super.onCreate(savedInstanceState);
		killBackgroundProcess();
		initActivity();
		// If the properties file cannot be read, an empty set comes back and initDevice falls back
		// to windowed mode and logs the missing entries.
		Properties device_properties = loadProperties();
		this.initDevice(device_properties);

		if (this.isFullWindow) {
			setFullScreen();
		}

		// The real pixel size is copied into AndroidUtil.DM_X and DM_Y, which the ad positioning
		// code divides.
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		AndroidUtil.DM_X = dm.widthPixels;
		AndroidUtil.DM_Y = dm.heightPixels;

		/**判断是否有网络**/
		if(isCheckNetAvailable(this))
		{
			// Without a network, tapJoy and af stay null. Their later use is gated by isTapJoyOpen
			// and isAppFloodOpen, which tapJoyIsOpen and appFloodIsOpen set separately.
			tapJoy = new EasyAppPublisher(this);
			af = new AF(this);
		}
		
		// The launcher is requested only when no MIDlet is current, so one that is already set is
		// not started a second time.
		if (jam.getCurrenMIDlet() == null) {
			jam.requestMIDletLauncher();
			
		}

		setContentView(R.layout.game);
			relativeLayout = findViewById(R.id.mainLayout);
			// add_Ad and rl_ad come from setAd and setLayout and must be supplied before onCreate
			// runs for the ad layout to be added.
			if (add_Ad) {
					relativeLayout.addView(rl_ad);
			}
			
			// The banner starts loading here but stays off screen until setGameView puts it into
			// ab_ad. With this activity as listener, a failed load triggers the retries in
			// onFailedToReceiveAd.
			adView = new AdView(this,AdSize.BANNER,"YOUR_ADMOB_PUBLISHER_ID");
			adView.loadAd(new AdRequest());
			adView.setAdListener(this);

	}


	/** 初始化显示模版 **/
	private void initLayout()
	{
		// Builds a new root that fills its parent; onCreate uses the inflated mainLayout instead
		// of this one.
		relativeLayout  = new RelativeLayout(this);
		ViewGroup.LayoutParams mainLayout= new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
	
		relativeLayout.setLayoutParams(mainLayout);
	}

	public void setTapJoyInterface(TapJoyInterface ti)
	{
		// Forwards the interface only when the open flag is set; otherwise the call does nothing.
		if(isTapJoyOpen())
		{
			tapJoy.setTapJoyInterface(ti);
		}
	}

	/** add layout to this activity **/
	public void setLayout(RelativeLayout rl)
	{
		rl_ad = rl;
	}

	public static void setAd(boolean isadd)
	{
		add_Ad = isadd;
	}

	/**
	 * try-with-resources closes the stream. Any failure while opening or loading is caught, and
	 * the entries loaded so far are returned, possibly none.
	 */
	private static final Properties loadProperties() {
		Properties device_properties = new Properties();
		try (InputStream is = AndroidUtil.getResourceAsStream("device.properties")) {
			device_properties.load(is);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return device_properties;
	}

	/**
	 * All parsing shares one try, so the first bad number stops everything after it. For example,
	 * screen.width=abc throws NumberFormatException and skips the height, fonts, system properties
	 * and key mappings.
	 */
	private void initDevice(Properties properties) {
		try {
			if (properties.containsKey("screen.fullscreen")) {
				boolean isFull = Boolean.parseBoolean(properties
						.getProperty("screen.fullscreen"));
				setFullWindow(isFull);
			} else {
				setFullWindow(false);
			}

			if (properties.containsKey("screen.width")) {
				AndroidUtil.J2ME_SCREEN_X = Integer.parseInt(properties
						.getProperty("screen.width"));
			} else {
				Log.e(LOG_TAG, "j2me game width not found");
			}

			if (properties.containsKey("screen.height")) {
				AndroidUtil.J2ME_SCREEN_Y = Integer.parseInt(properties
						.getProperty("screen.height"));
			} else {
				Log.e(LOG_TAG, "j2me game height not found");
			}
			if (properties.containsKey("font.size.small")) {
				AndroidUtil.FONT_SIZE[0] = Integer.parseInt(properties
						.getProperty("font.size.small"));
			} else {
				Log.e(LOG_TAG, "font.small is not found");
			}

			if (properties.containsKey("font.size.medium")) {
				AndroidUtil.FONT_SIZE[1] = Integer.parseInt(properties
						.getProperty("font.size.medium"));
			} else {
				Log.e(LOG_TAG, "font.medium is not found");
			}

			if (properties.containsKey("font.size.large")) {
				AndroidUtil.FONT_SIZE[2] = Integer.parseInt(properties
						.getProperty("font.size.large"));
			} else {
				Log.e(LOG_TAG, "font.large is not found");
			}

			// Every entry is copied into the system properties so that code calling
			// System.getProperty sees the device settings; entries read by Properties.load are
			// always String pairs, so the casts hold.
			for (Object key : properties.keySet()) {
				String value = properties.getProperty((String) key);
				System.setProperty((String) key, value);
			}
			// 数字键 0--9 对应的键值
			for (int i = 0; i < 10; i++) {
				// Digit keys are stored as NUM_0 to NUM_9. A value of " 53 " for key.5 is trimmed
				// and stored as 53 under NUM_5, and a later put for the same name replaces an
				// earlier one.
				if (properties.containsKey("key." + i)) {
					int keyCode = Integer.parseInt(properties
							.getProperty("key." + i).trim());
					KEY_NAME_AND_CODE.put("NUM_" + i, keyCode);
				}
			}
			// Named and special keys are stored under their own names when a key.<name> entry
			// exists; names without an entry keep whatever mapping they already had.
			for (int i = 0; i < NAME_KEYS.length; i++) {
				if (properties.containsKey("key." + NAME_KEYS[i])) {
					int keyCode = Integer.parseInt(properties.getProperty(
							"key." + NAME_KEYS[i]).trim());
					KEY_NAME_AND_CODE.put(NAME_KEYS[i], keyCode);
				}
			}
			for (int i = 0; i < SPECIAL_KEYS.length; i++) {
				if (properties.containsKey("key." + SPECIAL_KEYS[i])) {
					int keyCode = Integer.parseInt(properties.getProperty(
							"key." + SPECIAL_KEYS[i]).trim());
					KEY_NAME_AND_CODE.put(SPECIAL_KEYS[i], keyCode);
				}
			}
		} catch (Exception e) {
			Log.e(LOG_TAG, "read device error: " + e.toString());
		}
	}


	protected void setMIDlet(javax.microedition.midlet.MIDlet midlet) {
		// The MIDlet is handed straight to the manager; this activity keeps no reference of its
		// own.
		jam.setMIDlet(midlet);
	}

	public void setContentView() {
		// Shows the canvas stored by setCanvas on the global instance and logs an error if
		// setCanvas has not been called.
		if (curCanvas != null) {
			getInstance().setContentView(curCanvas);
		} else {
			Log.e(LOG_TAG, "current canvas is null");
		}
	}

	/**
	 * Once the MIDlet has been told about the pause, leaving before the logo video has finished
	 * closes the activity and ends the process, so the next launch starts from scratch.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		jam.notifyPaused();
		if (!isCompletVidio()) {
			finish();
			System.exit(0);
		}
		if(isTapJoyOpen())
		{
			tapJoy.onPause();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		jam.notifyResumed();			
		System.out.println("onResume--------------------------------");
		// tapJoy is resumed only after a click recorded in GameLogic.isClickTapJoy, and the flag
		// is cleared so one click causes one resume.
		if(GameLogic.isClickTapJoy&&isTapJoyOpen())
					{
						
						tapJoy.onResume();
						GameLogic.isClickTapJoy = false;
					}
			
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyDungeons();
		if(isTapJoyOpen())
		{
			tapJoy.onDestroy();
		}
		if(isAppFloodOpen())
		{
			af.onDestroy();
		}
		System.exit(0);
		  android.os.Process.killProcess(android.os.Process.myPid()); 
	}

	/**
	 * Callers pause the MIDlet before showing this dialog, so every path that closes it without
	 * exiting (No, Back, Search) resumes the MIDlet. Yes reports destroy and then exit, in that
	 * order.
	 */
	public AlertDialog showExitDialog() {
		AlertDialog aler = new AlertDialog.Builder(this).setMessage(
				R.string.ok_exit).setTitle(R.string.app_name).setPositiveButton(
				R.string.Yes, new android.content.DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {		
					
							if (which == DialogInterface.BUTTON_POSITIVE) {
								jam.notifyDestroyed();
								jam.notifyExit();
							}

						}
					
				}).setNegativeButton(R.string.No,
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								jam.notifyResumed();
							}
						}).setIcon(R.drawable.icon).show();

		// Back and Search are consumed for both key down and key up, so the dialog's own cancel
		// handling never runs; only key down dismisses the dialog and resumes.
		aler.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				boolean result = false;
				if (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_BACK) {
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						dialog.dismiss();
						jam.notifyResumed();
					}
					result = true;
				}
				return result;
			}

		});
		return aler;
	}

	public ConnectivityManager getConnectivityManager() {
		return (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	@Override
	public void onDismissScreen(Ad ad) {
	}

	/**
	 * Reloads only while a network is up, with adConnectCout capped at 5, so at most five retries
	 * happen; nothing in this class resets the counter.
	 */
	@Override
	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode s) {
		if ((isCheckNetAvailable(this)) && (adConnectCout < 5)) {
			adView.loadAd(new AdRequest());
			adConnectCout++;
		}
		Log.i("AD", " AdView.loadAd 失败时发送");
	}

	@Override
	public void onLeaveApplication(Ad ad) {
	}

	@Override
	public void onPresentScreen(Ad ad) {
	}

	@Override
	public void onReceiveAd(Ad ad) {
		Log.i("AD", " AdView.loadAd 成功时发送");
	}

	/**
	 * Stores the visibility and style and then queues AD. The handler reads the fields when the
	 * message runs, so after two quick calls both messages act on the last values.
	 */
	public void setAdVisibility(boolean Visibility, int style) {
		isAdVisibility = Visibility;
		this.style =  style;
		doHandler(AD);
	}
/** 更多游戏参数**/
	public void showMoreGameView(int style) {
		moreGameShowStyle = style;
		doHandler(MORE_GAME);
	}

	public void showLogoVidioView() {
		doHandler(LOGO_VIDIO);
	}

	public void showGameView() {
		doHandler(GAME_VIEW);
	}
	public void showEveryAd() {
		doHandler(EVERY_AD);
	}
	public void showTips() {
		doHandler(TIPS);
	}
	/** 发送消息给handler**/
	public void doHandler(int i) {
		// Callable from any thread; the message only goes into the handler's queue, and
		// handleMessage runs it later on the handler's thread.
		Message message = new Message();
		message.what = i;
		handler.sendMessage(message);
	}

	public void setBackImg(Bitmap Bk) {
		backImg = Bk;

	}

	/**
	 * Makes the MVideoView once and reuses it after that. It clears everything from the root
	 * layout, fills the root with the video and plays the raw logo resource; completion and error
	 * go to this activity's listeners.
	 */
	public void setVideo() {

		if(mVideoView == null)
		{
			mVideoView = new MVideoView(getInstance());
		}

		relativeLayout.removeAllViews();
		relativeLayout.setGravity(Gravity.CENTER);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		mVideoView.setLayoutParams(params);
		relativeLayout.addView(mVideoView);
		// Builds an android.resource URI from the package name and the numeric raw resource id,
		// which VideoView can play directly.
		String uriPath = "android.resource://" + getInstance().getPackageName()+ "/" + R.raw.logo;
		Uri mUri = Uri.parse(uriPath);
		//播放完成回调
		mVideoView.setOnCompletionListener(this);
		//错误回调
		mVideoView.setOnErrorListener(this);
		mVideoView.setVideoURI(mUri);
		mVideoView.requestFocus();
		mVideoView.start();
		
		mVideoView.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				Log.i("keyCode", "keyCode==" + keyCode);
				if (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_BACK) {
					Log.i("AD", "vidio返回");
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						// Only the first key-down with showExit set pauses the MIDlet and opens
						// the exit dialog, so holding the key opens just one dialog; later repeats
						// are still consumed.
						if ((event.getRepeatCount() == 0)
								&& AndroidUtil.showExit) {
							MIDletManager.getInstance().notifyPaused();
							getInstance().showExitDialog();
						}
						return true;
					} else {
						return false;
					}
				} else if (keyCode == KeyEvent.KEYCODE_HOME) {
					System.out.println("主页");
					finish();
					return true;
				} else {

					return false;

				}
			}

		});

		Log.i("AD", "显示视频");

	}
/** 游戏开始**/
	public void setGameView() {

		
		// The game view starts first; the ad layer is added on top of the root afterwards.
		Display.getCanvas().initGameView();
		
		ab_ad = new AbsoluteLayout(this);
		// If adView has not been laid out yet, its width is 0 and adX becomes DM_X / 2, for
		// example 400 on an 800-pixel screen; a later AD message computes the position again from
		// the real width.
		int adWidth = adView.getRight() - adView.getLeft();
		int adX = (int) ((AndroidUtil.DM_X - adWidth) / 2.0F);
		Log.i("AD", "adWidth====" + adWidth);
		lp0 = new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, adX, 0);
		ab_ad.addView(adView, lp0);
		// The ad layer starts hidden; setAdVisibility(true, style) shows it and positions it.
		ab_ad.setVisibility(View.INVISIBLE);
		relativeLayout.addView(ab_ad);
	
	}
	/**是否联网**/
	public static boolean isCheckNetAvailable(Context context) 
	{
	       // Returns false when there is no active network, when it is not available, or when the
	       // lookup throws, for example when the network-state permission is missing.
	       boolean isCheckNet = false;
	       try 
	       { 
	                  ConnectivityManager conn=(ConnectivityManager)
	                           context.getSystemService(Context.CONNECTIVITY_SERVICE); 
	                  NetworkInfo activeNetworkInfo = conn.getActiveNetworkInfo(); 
	            
	                  if (activeNetworkInfo == null || !activeNetworkInfo.isAvailable()) 
	                  { 
	                  	isCheckNet =  false; 
	                  } 
	                  else { 
	                  	isCheckNet =  true; 
	                  } 
	         
	       } 
	       catch (Exception e)
	       {
	                 e.printStackTrace(); 
	                 isCheckNet =  false; 
	       } 
	       return isCheckNet; 
	}
	
	@Override
	public void onCompletion(MediaPlayer mp) {
		
			Log.i("AD", "视频播完");
			 // Marking completion stops onPause from ending the process and sends Home at the
			 // activity level on to super. HttpConnect is created only now, after the video.
			 isCompletVidio = true;
			 hpc = new HttpConnect(this);

	}
	
	public boolean isCompletVidio()
	{
		return isCompletVidio;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {

		// Returning false leaves the error to VideoView's default handling instead of marking it
		// handled here.
		return false;
	}
	
    @Override  
    public boolean onKeyDown(int keyCode, KeyEvent event)   
    { 

		Log.i("keyCode", "keyCode==" + keyCode);
   	 // Back is consumed for both key down and key up. Only the first non-repeated key down with
   	 // showExit set pauses the MIDlet, opens the exit dialog and, when the flag is on, shows af's
   	 // ad with argument 1.
   	 if (keyCode == KeyEvent.KEYCODE_BACK) {
				Log.i("AD", "Activity返回");
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if ((event.getRepeatCount() == 0)&& AndroidUtil.showExit) {				
						MIDletManager.getInstance().notifyPaused();						
						getInstance().showExitDialog();
						if (getInstance().isAppFloodOpen()) {
							af.showAD(1);
						}					
					}
					return true;
				} else {
					return false;
				}
			} else if (keyCode == KeyEvent.KEYCODE_HOME&&!isCompletVidio) {
				System.out.println("主页");
				finish();
				return true;
			} else {

				return super.onKeyDown(keyCode, event);

			}
        
        
    }

/**消费结果回调接口**/ 
	public void setBillingInterface(BillingInterface billingInterface)
	{
		// bi must be set before billing callbacks arrive or everyAdResponse runs, since both call
		// it directly.
		bi = billingInterface;
	}
	
	/**请求广告处理**/
	public void everyAdResponse()
	{
		// Passes the request straight to the billing interface.
		bi.everyAdResponse();
	}
	/** 标记tapjoy开启**/
	public void tapJoyIsOpen()
	{
        System.out.println("tapJoy开启***********************************");
		isTapJoyOpen = true;
		
	}
	/** 标记AppFlood开启**/
	public void appFloodIsOpen()
	{
		System.out.println("appFlood开启***********************************");
		isAppFloodOpen = true;
	}
	public boolean isTapJoyOpen()
	{
		return isTapJoyOpen;
	}
	public boolean isAppFloodOpen()
	{
		return isAppFloodOpen;
	}
	
	//in app  
	 private static final String TAG = "Dungeons";

	    //=======================消费功能布局==========================================
	 private static final int DIALOG_CANNOT_CONNECT_ID = 1;
	 protected static final int DIALOG_BILLING_NOT_SUPPORTED_ID = 2;
	 
	public void initDungeons() {
		// The Handler binds to the calling thread's looper, so this has to run on a thread that
		// has one. Owned items start loading in the background before the observer is registered,
		// and support is checked last.
		mHandler = new Handler();
        mDungeonsPurchaseObserver = new DungeonsPurchaseObserver(mHandler);
        mBillingService = new BillingService();
        mBillingService.setContext(this);
        mPurchaseDatabase = new PurchaseDatabase(this);
        initializeOwnedItems();
        ResponseHandler.register(mDungeonsPurchaseObserver);
		//检查是否支持应用内计费
        if (!mBillingService.checkBillingSupported()) {
            Log.i(TAG, "supported: ");           
            showDialog(DIALOG_CANNOT_CONNECT_ID);
            billingNoSupported = true;
        }
	}

	  
	    @Override
	    protected void onStart() {
	        super.onStart();
	    	
	    }

	    @Override
	    protected void onStop() {
	        super.onStop();
	    }

	    protected void destroyDungeons() {   
	    }

	    @Override
	    protected void onSaveInstanceState(Bundle outState) {
	        super.onSaveInstanceState(outState);
	    }

	    @Override
	    protected void onRestoreInstanceState(Bundle savedInstanceState) {
	        super.onRestoreInstanceState(savedInstanceState);
	    }

	    /**
	     * Maps the two billing dialog ids to dialogs; any other id returns null, and showDialog
	     * then shows nothing.
	     */
	    @Override
	    protected Dialog onCreateDialog(int id) {
	        Dialog dialog;
	        switch (id) {
	            case DIALOG_CANNOT_CONNECT_ID:
	                dialog = createDialog(R.string.cannot_connect_title,
	                        R.string.cannot_connect_message);
	                break;
	            case DIALOG_BILLING_NOT_SUPPORTED_ID:
	                dialog = createDialog(R.string.billing_not_supported_title,
	                        R.string.billing_not_supported_message);
	                break;
	            default:
	                dialog = null;
	                break;
	        }
	        return dialog;
	    }

	    /**
	     * The dialog cannot be cancelled, so the user must choose. OK only closes it; Learn more
	     * opens the help URL through an ACTION_VIEW intent, with the device locale filled in
	     * first.
	     */
	    private Dialog createDialog(int titleId, int messageId) {
	        String helpUrl = replaceLanguageAndRegion(getString(R.string.help_url));
	        Log.i(TAG, "helpUrl:" + helpUrl);
	    	final Uri helpUri = Uri.parse(helpUrl);
	        AlertDialog.Builder builder = new AlertDialog.Builder(this);
	        builder.setTitle(titleId)
	                .setIcon(android.R.drawable.stat_sys_warning)
	                .setMessage(messageId)
	                .setCancelable(false)
	                .setPositiveButton(android.R.string.ok, null)
	                .setNegativeButton(R.string.learn_more, new DialogInterface.OnClickListener() {
	                    @Override
	                    public void onClick(DialogInterface dialog, int which) {
	                        Intent intent = new Intent(Intent.ACTION_VIEW, helpUri);
	                        startActivity(intent);
	                    }
	                });
	        return builder.create();
	    }

	    /**
	     * Replaces the language and/or country of the device into the given string.
	     * The pattern "%lang%" will be replaced by the device's language code and
	     * the pattern "%region%" will be replaced with the device's country code.
	     *
	     * @param str the string to replace the language/country within
	     * @return a string containing the local language and region codes
	     */
	    private String replaceLanguageAndRegion(String str) {
	        // Substitute language and or region if present in string
	        if (str.contains("%lang%") || str.contains("%region%")) {
	            // With the default locale fr_CA, "%lang%" becomes "fr" and "%region%" becomes
	            // "ca". Strings without either pattern come back unchanged.
	            Locale locale = Locale.getDefault();
	            str = str.replace("%lang%", locale.getLanguage().toLowerCase());
	            str = str.replace("%region%", locale.getCountry().toLowerCase());
	        }
	        return str;
	    }

	    /**
	     * Each entry in CATALOG is marked UNMANAGED.
	     */
	    private enum Managed { MANAGED, UNMANAGED }

	 // array of product ID and corresponding product name
	    private static final CatalogEntry[] CATALOG = new CatalogEntry[] {	        
	    new CatalogEntry("quanba6", R.string.quanba6, Managed.UNMANAGED),
	    new CatalogEntry("quanba1", R.string.quanba1, Managed.UNMANAGED),
	    new CatalogEntry("quanba2", R.string.quanba2, Managed.UNMANAGED),
	    new CatalogEntry("quanba3", R.string.quanba3, Managed.UNMANAGED),
	    new CatalogEntry("quanba4", R.string.quanba4, Managed.UNMANAGED),
	    new CatalogEntry("quanba5", R.string.quanba5, Managed.UNMANAGED)
	    };

	 // A product ID and the resource id of its name.
	    private static class CatalogEntry {
	        /**
	         * sku is the product id sent with requestPurchase; nameId is the string resource that
	         * onCashItemSelected turns into mItemName.
	         */
	        public String sku;
	        public int nameId;
	        public Managed managed;

	        public CatalogEntry(String sku, int nameId, Managed managed) {
	            this.sku = sku;
	            this.nameId = nameId;
	            this.managed = managed;
	        }
	    }

	    /**存储当前消费项目的名称*/
	    private String mItemName;
	    
	    /**存储当前消费的项目编号共消费时候使用*/
	    protected int cashItemId;
	    /**存储当前消费的项目SKU共消费时候使用*/
	    protected String mSku;
	    /** 存储是否支持充值 */
	    public boolean billingNoSupported;
	    /** The developer payload that is sent with subsequent
	    purchase requests.*/
	    /**该开发变量会一直随着请求发送给服务器*/
	    protected String mPayloadContents = null;

	    /**The database adapter used to access data obtained from Android
	    Market.*/
	    /** 数据库的引用*/
	    private PurchaseDatabase mPurchaseDatabase;
	    
	    /** The service used to contact Android Market. */
	    /** 用于购买的服务*/
	    protected BillingService mBillingService;
	    
	    /**
	     * An inner class, so its callbacks can read and change the activity's billing state and
	     * bi; the handler passed in is the one made in initDungeons.
	     */
	    private class DungeonsPurchaseObserver extends PurchaseObserver {
	        public DungeonsPurchaseObserver(Handler handler) {
	            super(CwaActivity.this, handler);
	        }

	        @Override
	        /**检查是否支持计费服务*/
	        public void onBillingSupported(boolean supported) {
	            Log.i(TAG, "supported: " + supported);
	            System.out.println("是否支持付费"+billingNoSupported);
	            if (supported) {
	                restoreDatabase();
	            } else {
	            	billingNoSupported = true;
	                showDialog(DIALOG_BILLING_NOT_SUPPORTED_ID);
	                bi.onBillingSupported(billingNoSupported);
	            }
	        }

	        @Override
	        public void onPurchaseStateChange(Consts.PurchaseState purchaseState, String itemId,
	                int quantity, long purchaseTime, String developerPayload) {
	            // Each state change is logged with the developer payload when there is one, and
	            // only PURCHASED adds the item to mOwnedItems; quantity and purchase time are not
	            // used.
	            Log.i(TAG, "onPurchaseStateChange() itemId: " + itemId + " " + purchaseState);

	            if (developerPayload == null) {
	                logProductActivity(itemId, purchaseState.toString());
	            } else {
	                logProductActivity(itemId, purchaseState + "\n\t" + developerPayload);
	            }

	            if (purchaseState == Consts.PurchaseState.PURCHASED) {
	                mOwnedItems.add(itemId);
	            }
	        }
	        
/** 购买结束*/
	        @Override
	        public void onRequestPurchaseResponse(BillingService.RequestPurchase request,
	                Consts.ResponseCode responseCode) {
	            // An analytics event goes out and bi gets the response code with the last selected
	            // cashItemId for every outcome, before the branch below chooses the log text.
	            Log.d(TAG, request.mProductId + "计费结果: " + responseCode);
	            sendUmData("信用卡回调返回",null,0);
	            bi.PurchaseResponse(responseCode,cashItemId);
	            if (responseCode == Consts.ResponseCode.RESULT_OK) {
	                Log.i(TAG, "purchase was successfully sent to server");
	                logProductActivity(request.mProductId, "sending purchase request");
	            } else if (responseCode == Consts.ResponseCode.RESULT_USER_CANCELED) {
	                Log.i(TAG, "user canceled purchase");
	                logProductActivity(request.mProductId, "dismissed purchase dialog");
	            } else {
	                Log.i(TAG, "purchase failed");
	                logProductActivity(request.mProductId, "request purchase returned " + responseCode);
	            }
	        }

	        @Override
	        public void onRestoreTransactionsResponse(BillingService.RestoreTransactions request,
	                Consts.ResponseCode responseCode) {
	            // Only a successful restore records DB_INITIALIZED, so restoreDatabase keeps
	            // asking again after errors; commit writes the preference synchronously.
	            if (responseCode == Consts.ResponseCode.RESULT_OK) {
	                Log.d(TAG, "completed RestoreTransactions request");
	                // Update the shared preferences so that we don't perform
	                // a RestoreTransactions again.
	                SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);
	                SharedPreferences.Editor edit = prefs.edit();
	                edit.putBoolean(DB_INITIALIZED, true);
	                edit.commit();
	            } else {
	                Log.d(TAG, "RestoreTransactions error: " + responseCode);
	            }
	        }
	    }

	    
	    /**
	     * Preference key that marks the purchase database as already restored from the server.
	     */
	    private static final String DB_INITIALIZED = "db_initialized";

	    /**
	     * Created in initDungeons; the background owned-items loader posts its results through it.
	     */
	    private Handler mHandler;

	    private DungeonsPurchaseObserver mDungeonsPurchaseObserver;

	    /**
	     * Positions are offset by 7, so 7 through 12 map to CATALOG[0] through CATALOG[5]:
	     * position 7 selects sku quanba6 and 8 selects quanba1. Any other position throws
	     * ArrayIndexOutOfBoundsException. cashItemId keeps the raw position.
	     */
	    public void onCashItemSelected(int position) {
	    	cashItemId = position;
	    	mItemName = getString(CATALOG[position-7].nameId);	    	
	    	mSku = CATALOG[position-7 ].sku;

	    	System.out.println("position************"+(position-7));
	    	
	    }
	    
	    /** 点击购买流程*/
	    public void ClickToBuyCashItem() {
	        // Needs onCashItemSelected to have set mSku and initDungeons to have created
	        // mBillingService.
	        Log.d(TAG, "buying: " + mItemName + " sku: " + mSku);
	        // In test mode bi gets a RESULT_OK response straight away, and a real purchase request
	        // is still sent after it.
	        if(GameLogic.isGameTest)
	        {
	        	bi.PurchaseResponse(Consts.ResponseCode.RESULT_OK,cashItemId);
	        }
	        // When the request cannot be sent, the not-supported dialog is shown and bi gets the
	        // current billingNoSupported value, which can still be false.
	        if (!mBillingService.requestPurchase(mSku , mPayloadContents)) {
	            showDialog(DIALOG_BILLING_NOT_SUPPORTED_ID);	   
	            bi.onBillingSupported(billingNoSupported);
	        }	 
	    }
	    
	    public void onNothingSelected(AdapterView<?> parent) {
	    }

	    private void prependLogEntry(CharSequence cs) {
	        // Builds the entry text with a trailing newline inside the method; the builder is not
	        // stored anywhere.
	        SpannableStringBuilder contents = new SpannableStringBuilder(cs);
	        contents.append('\n');
	    }

	    private void logProductActivity(String product, String activity) {
	        // Wraps the product id in bold HTML, adds the activity text and hands the result to
	        // prependLogEntry.
	        SpannableStringBuilder contents = new SpannableStringBuilder();
	        contents.append(Html.fromHtml("<b>" + product + "</b>: "));
	        contents.append(activity);
	        prependLogEntry(contents);
	    }

	    /**
	     * If the database has not been initialized, we send a
	     * RESTORE_TRANSACTIONS request to Android Market to get the list of purchased items
	     * for this user. This happens if the application has just been installed
	     * or the user wiped data. We do not want to do this on every startup, rather, we want to do
	     * only when the database needs to be initialized.
	     */
	/** 从服务器端恢复上次没有恢复成功的商品*/
	    private void restoreDatabase() {
	        // Restores transactions only while DB_INITIALIZED is unset, which
	        // onRestoreTransactionsResponse sets after a successful restore; a toast tells the
	        // user the restore is running.
	        SharedPreferences prefs = getPreferences(MODE_PRIVATE);
	        boolean initialized = prefs.getBoolean(DB_INITIALIZED, false);
	        if (!initialized) {
	            mBillingService.restoreTransactions();
	            Toast.makeText(this, R.string.restoring_transactions, Toast.LENGTH_LONG).show();
	        }
	    }

	    /**
	     * Product ids the user owns, filled by the background loader through mHandler and by
	     * PURCHASED state changes.
	     */
	    private Set<String> mOwnedItems = new HashSet<String>();
	    // Optimization to load the initial rows from the database in a background thread.
	    private void initializeOwnedItems() {
	        // The database query runs on a new thread so the caller of initDungeons does not wait
	        // on disk reads.
	        new Thread(new Runnable() {
	            public void run() {
	                doInitializeOwnedItems();
	            }
	        }).start();
	    }

	    private void doInitializeOwnedItems() {
	        // A null cursor leaves the owned set empty; otherwise every _id value is collected,
	        // and the cursor is closed in finally even if reading throws.
	        Cursor cursor = mPurchaseDatabase.queryAllPurchasedItems();
	        if (cursor == null) {
	            return;
	        }

	        final Set<String> ownedItems = new HashSet<String>();
	        try {
	            int productIdCol = cursor.getColumnIndexOrThrow("_id");
	            while (cursor.moveToNext()) {
	                String productId = cursor.getString(productIdCol);
	                ownedItems.add(productId);
	            }
	        } finally {
	            cursor.close();
	        }

	        // We will add the set of owned items in a single task to avoid race conditions
	        // with the UI thread. Otherwise, we might execute onPurchaseStateChanged() for
	        // a purchase that occurs while we are going through the loop after having added
	        // the owned items.
	        mHandler.post(new Runnable() {
	            public void run() {
	                mOwnedItems.addAll(ownedItems);
	            }
	        });
	    }
	    
	    //=======================umeng==========================================
	  //友盟中统计手机配置
		public void sendUmData(String EventId, String[] EventValue,int sendStyle)
		{
			         // Style 0 sends the event id alone, style 1 sends key/value pairs and style 2
			         // sends one label; any other style sends nothing.
			         switch(sendStyle)
			           {
			           case 0:                                    //0：没有任何统计信息
			        	   MobclickAgent.onEvent(this, EventId);
			        	   break;
			           case 1:                                  //1：商品购买的统计信息
			        	   // EventValue alternates keys and values: {"item", "sword", "price",
			        	   // "5"} gives item=sword and price=5. Length / 2 drops an odd last
			        	   // element, and EventValue must not be null here.
			        	   Map<String, String> Purchase = new HashMap<String, String>();
			                    for(int i=0,Length=EventValue.length / 2;i<Length;i++)
			                    {
			                    	Purchase.put(EventValue[i*2], EventValue[i*2+1]);
			                    	System.out.println(EventValue[i*2]+EventValue[i*2+1]);
			                    }
			                    MobclickAgent.onEvent(this, EventId, Purchase);
			        	   break;
			           case 2:                                 //2：任务的完成的统计信息
			        	   // Only EventValue[1] is sent as the label and index 0 is ignored, so
			        	   // the array needs at least two elements.
			        	   MobclickAgent.onEvent(this, EventId, EventValue[1]);      	   
			        	   break;
			           }
		}
	    
}
