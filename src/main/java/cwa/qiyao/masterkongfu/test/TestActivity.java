/*
 * Sets up a test screen that puts click listeners on fourteen layout buttons, several of which
 * call the PlayPhoneTool singleton, and passes its own lifecycle events to that singleton.
 * onCreate inflates the layout, attaches the listeners, then calls inOnCreate and registers this
 * activity as the ToolPlayPhoneInterface listener. onPause, onResume and onDestroy forward to the
 * matching in-methods. Two static counters supply a new number on each achievement or score click,
 * and the callback methods only print their arguments to standard output.
 */
package cwa.qiyao.masterkongfu.test;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.playphone.kingstreet.MoreGameCallBackInterface;
import com.playphone.kingstreet.PlayPhoneTool;
import com.playphone.kingstreet.R;
import com.playphone.kingstreet.ToolPlayPhoneInterface;

public class TestActivity extends Activity implements ToolPlayPhoneInterface,MoreGameCallBackInterface
{
    /**
     * Static, so the value outlives activity recreation within the same process; the score button
     * reads it and then increments it, sending 0, 1, 2 and so on.
     */
    private static int scoreStatic = 0;
    /**
     * Starts at 1, so the first achievement click passes 1 and the next passes 2.
     */
    private static int achitStatic = 1;
		
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The layout must be inflated before buildView, because findViewById returns null for ids
		// that are not yet in the view hierarchy.
		setContentView(R.layout.main);
		//初始化这个单例类 并且添加一个回调接口
		buildView();
		// The same activity is handed to the tool twice: to inOnCreate here and, on the next line,
		// as the ToolPlayPhoneInterface whose callbacks below print results.
		PlayPhoneTool.getInstence().inOnCreate(this);
		PlayPhoneTool.getInstence().addToolPlayPhoneInterface(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		System.out.println("onStart");
	}
	@Override
	protected void onPause() {
		super.onPause();
		System.out.println("onPause");
		PlayPhoneTool.getInstence().inOnPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
		System.out.println("onResume");
		PlayPhoneTool.getInstence().inOnResume();		
	}
	private void buildView()
	{
		findButtonById(R.id.button1).setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v)
			{
				PlayPhoneTool.getInstence().center();
			}
		});
		findButtonById(R.id.button2).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				// achitStatic++ yields the old value, so openAchievement receives 1 on the first
				// click while the field already holds 2.
				PlayPhoneTool.getInstence().openAchievement(achitStatic++,null);
			}
		});
		findButtonById(R.id.button3).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				// scoreStatic++ yields the old value, so updataScore receives 0 on the first
				// click, together with 10, null and false.
				PlayPhoneTool.getInstence().updataScore(scoreStatic++, 10,null,false);
			}
		});
		findButtonById(R.id.button4).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
			
				PlayPhoneTool.getInstence().isLogined();
			}
		});
		findButtonById(R.id.button5).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{			
				PlayPhoneTool.getInstence().payYB(1);		
			}
		});
		findButtonById(R.id.button6).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				PlayPhoneTool.getInstence().moreGameGiveTip("更多游戏提示");
			}
		});
		findButtonById(R.id.button7).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{

			}
		});
		findButtonById(R.id.button8).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
			}
		});
		findButtonById(R.id.button9).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
			}
		});
		findButtonById(R.id.button10).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
			}
		});
		findButtonById(R.id.button11).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
			}
		});
		findButtonById(R.id.button12).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
			}
		});
		findButtonById(R.id.button13).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				PlayPhoneTool.getInstence().popGoToMainMenu();
			}
		});
		findButtonById(R.id.button14).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
			}
		});
	}
	private Button findButtonById(int id)
	{
		Button b = null;
		try
		{
			// With the generic findViewById, the cast to Button happens here inside the try. A
			// view of another type throws ClassCastException, which is printed, and null is
			// returned; an unknown id also gives null, without an exception.
			b = findViewById(id);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return b;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		PlayPhoneTool.getInstence().inOnDestroy();
	}
	public void downloadAllCloudStoreCallback(boolean isSuccess, int cookiesKey,
			byte[] data) {
		// 这个是 你通过downloadAllCloudStore 申请下来的东西
		System.out.println("isSuccess= " +isSuccess+" cookiesKey= "+cookiesKey);
		// When data is null, only the status line above is printed.
		if(data != null)
		{
			// Each byte prints as a signed decimal from -128 to 127 after a space, and one line
			// break ends the row.
			for (int i = 0; i < data.length; i++)
			{
				System.out.print(" "+data[i]);
			}
			System.out.println();
		}
	}
	@Override
	public void payCallBack(boolean isSuccess, String id, String number) {
		// The number argument is received but not printed.
		System.out.println("payCallBack isSuccess= "+isSuccess+" id= " +id);
	}
	@Override
	public void moreGameCallBack() {
		System.out.println("moreGameCallBack");
	}	
}
