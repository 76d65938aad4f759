/*
 * Keeps a static, shared list of ScrollBar objects for the game loop. createScrollBar appends
 * BUTTON or IMAGEVIEW bars and counts them in len. startDraw enables drawScrollBars and
 * scrollBarsLogic, and onTouchListener passes touches on only when the caller's game state equals
 * scrollState. The other methods address a bar by its list index, named scrollBarId or scrollTag,
 * or by its tag field, and set touch, drawing, selection images, text or paging on the bar or its
 * widgets. Only the draw and touch methods are synchronized.
 */
package widget;

import java.util.LinkedList;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 滑动条管理器
 * 状态可共享 scrollState
 * 按键式滑动条BUTTON,ImageView滑动条IMAGEVIEW,
 * 对话Dialog滑动条DIALOG
 */
public class ScrBarManager {
	/**
	 * Style codes matched against createScrollBar's int style argument, which is then passed on
	 * unchanged to the ScrollBar constructor.
	 */
	public static final byte BUTTON=0;
	public static final byte IMAGEVIEW=1;
	public static final byte DIALOG=2;

	/**
	 * Stays null until createScrollBar or clearscrollBars runs. A bar's position here is the index
	 * that the other methods take, and appending keeps earlier indexes stable.
	 */
	public static LinkedList<ScrollBar> scrollBars;

	/**
	 * Counts bars created since the last stopDraw or clearscrollBars and is not the list size.
	 * stopDraw zeroes it but keeps the list, and clearscrollBars empties both. Most methods act
	 * only while 0 < list size <= len.
	 */
	public static int len=0;

	/**
	 * Gates only drawScrollBars and scrollBarsLogic; touch handling and the setters run whatever
	 * its value.
	 */
	public static boolean isStartDraw=false;

	/**
	 * Starts at 0; onTouchListener handles an event only when its gameState argument equals this
	 * value.
	 */
	public static int scrollState=0;

	/**
	 * 创建一个滑动条并加入管理器
	 * @return 新建的ScrollBar，style不是BUTTON或IMAGEVIEW时为null
	 */
	public static ScrollBar createScrollBar(ScrollInterface si, Image[] def, int num, int style, int disRowNum,int disColNum,
			int buttonWidth, int buttonHeight,int tag,int x, int y){
		ScrollBar temp = null;
		if(scrollBars == null){
			scrollBars = new LinkedList<ScrollBar>();
		}
		switch (style) {
		case BUTTON:
			temp = new ScrollBar(si, def, num, style, disRowNum, disColNum, buttonWidth, buttonHeight, tag, x, y);
			break;
		case IMAGEVIEW:
			temp = new ScrollBar(si, def, num, style, disRowNum, disColNum, buttonWidth, buttonHeight, tag, x, y);
			break;
		default:
			break;
		}
		// For DIALOG or any other style nothing is built, so nothing is appended or counted.
		if(temp!=null){
			scrollBars.addLast(temp);
			// Example: three bars, then stopDraw, then one new bar leaves size 4 and len 1, so
			// every check requiring size <= len fails until clearscrollBars resets both.
			len++;
		}
		return temp;
	}
	public static void clearscrollBars(){
		// Assigns a new empty list and sets len to 0, so size and len agree again.
		scrollBars = new LinkedList<ScrollBar>();
		len=0;
	}
	//绘制所有scrollBar
	public static synchronized void drawScrollBars(Graphics g){
		if(!isStartDraw){
			return;
		}
		if(scrollBars!=null&&len!=0&&
				scrollBars.size()<=len&&scrollBars.size()>0)
			for (int i = 0; i < scrollBars.size(); i++){
				scrollBars.get(i).draw(g);
			}
	}
	public static synchronized void drawScrollBars(Graphics g, int scrollBarId){
		if(!isStartDraw){
			return;
		}
		if(len==0){
			return;
		}
		// The id must lie in 0..len-1, and len must also equal the list size; if the size exceeds
		// len, nothing is drawn even for a valid index.
		if(scrollBarId<0||scrollBarId>len-1)
			return;
		if(scrollBars!=null&&len==scrollBars.size())
			scrollBars.get(scrollBarId).draw(g);
	}
	public static void startDraw(){
		isStartDraw=true;
	}
	public static void stopDraw(){
		len = 0;
		isStartDraw=false;
	}
	//所有滑动显示条逻辑
	public static void scrollBarsLogic(){
		if(!isStartDraw){
			return;
		}
		if(scrollBars!=null&&len!=0&&
				scrollBars.size()<=len&&scrollBars.size()>0)
			for (int i = 0; i < scrollBars.size(); i++) {
				scrollBars.get(i).logic();
			}
	}
	//处理响应事件
	public static synchronized void onTouchListener(int gameState,byte state, int x,int y){
		if(scrollState!=gameState)//状态判断，如果未能进入滑动处理状态，屏幕响应不被处理
			return;
		if(scrollBars!=null&&ScrBarManager.len!=0&&
				scrollBars.size()<=ScrBarManager.len&&scrollBars.size()>0){
			// This local len shadows the static field and holds the list size. The loop does not
			// stop at the first hit, so every bar whose collide returns a ScrollBar gets onTouch
			// for the same event.
			int len=scrollBars.size();
			for (int i = 0; i < len; i++) {
				ScrollBar temp=scrollBars.get(i).collide(state,x,y);
				if(temp!=null){
					temp.onTouch(state,x,y);
				}
			}
		}
	}
	public static void canTouch(int scrollBarId,int widgetBarId,boolean canTouch){
		if(len!=0&&scrollBars.size()<=len&&scrollBars.size()>0)
			scrollBars.get(scrollBarId).widgets.get(widgetBarId).canTouch(canTouch);
	}
	public static void canTouch(int scrollBarId,int widgetBarId){
		if(len!=0&&scrollBars.size()<=len&&scrollBars.size()>0){
			// Makes one widget exclusive: the widget at widgetBarId becomes touchable and every
			// other widget in that bar does not; an out-of-range widgetBarId disables them all.
			int len=scrollBars.get(scrollBarId).widgets.size();
			for (int i = 0; i < len; i++) {
				if(widgetBarId==i)
					scrollBars.get(scrollBarId).widgets.get(i).canTouch(true);
				else
					scrollBars.get(scrollBarId).widgets.get(i).canTouch(false);
			}
		}
	}
	public static void canTouchByWidget(int scrollBarId){
		if(len!=0&&scrollBars.size()<=len&&scrollBars.size()>0){
			int len=scrollBars.get(scrollBarId).widgets.size();
			for (int i = 0; i < len; i++) {
				scrollBars.get(scrollBarId).widgets.get(i).canTouch(true);
			}
		}
	}
	public static void canTouch(int scrollBarId,boolean canTouch){
		if(len!=0&&scrollBars.size()<=len&&scrollBars.size()>0)
			scrollBars.get(scrollBarId).canTouch(canTouch);
	}
	public static void canTouch(int scrollBarId){
		// No null or len check here. Every bar is visited, only index scrollBarId becomes
		// touchable, and an id outside the list disables all bars. canDraw(int) below follows the
		// same pattern for drawing.
		for (int i = 0; i < scrollBars.size(); i++) {
			if(scrollBarId==i)
				scrollBars.get(i).canTouch(true);
			else
				scrollBars.get(i).canTouch(false);
		}
	}
	//设置所有Scrollbar的
	public static void canTouch(boolean canTouch){
		if(len!=0&&scrollBars.size()<=len&&scrollBars.size()>0)
			for (int i = 0; i < scrollBars.size(); i++) {
				scrollBars.get(i).canTouch(canTouch);
			}
	}
	public static void canDraw(int scrollBarId,boolean canDraw){
		if(len!=0&&scrollBars.size()<=len&&scrollBars.size()>0)
			scrollBars.get(scrollBarId).canDraw(canDraw);
	}
	public static void canDrawByTag(int scrollBarTag, boolean canDraw){
		if(len!=0&&scrollBars.size()<=len&&scrollBars.size()>0)
			for (int i = 0; i < scrollBars.size(); i++) {
				// Matches on the tag field, not the index, so every bar that shares the tag is
				// changed.
				if(scrollBars.get(i).tag==scrollBarTag)
					scrollBars.get(i).canDraw(canDraw);	
			}
	}
	public static void canTouchByTag(int scrollBarTag,boolean canTouch){
		if(len!=0&&scrollBars.size()<=len&&scrollBars.size()>0)
			for (int i = 0; i < scrollBars.size(); i++) {
				if(scrollBars.get(i).tag==scrollBarTag)
					scrollBars.get(i).canTouch(canTouch);	
			}
	}
	//设置所有Scrollbar的
	public static void canDraw(boolean canDraw){
		if(len!=0&&scrollBars.size()<=len&&scrollBars.size()>0)
			for (int i = 0; i < scrollBars.size(); i++) {
				scrollBars.get(i).canDraw(canDraw);
			}
	}
	public static void canDraw(int scrollBarId){
		for (int i = 0; i < scrollBars.size(); i++) {
			if(scrollBarId==i)
				scrollBars.get(i).canDraw(true);
			else
				scrollBars.get(i).canDraw(false);
		}
	}
	//设置按钮选中状态
	public static void setSlectWidget(int scrollTag,int WidgetTag,Image img){
		// The local len equals the list size, so the guard reduces to a non-empty list and ignores
		// stopDraw; the setters down to setNextPageA share this guard.
		int len=scrollBars.size() ;
		if(len!=0&&scrollBars.size()<=len&&scrollBars.size()>0)
			scrollBars.get(scrollTag).setSlectWidget(WidgetTag,img);
	}
	//设置按钮选中状态准确
	public static void setSlectWidgetA(int scrollTag,int WidgetTag,Image img){
		int len=scrollBars.size() ;
		if(len!=0&&scrollBars.size()<=len&&scrollBars.size()>0)
			scrollBars.get(scrollTag).setSlectWidgetA(WidgetTag,img);
	}
	public static void clearSlectWidget(int scrollTag,int WidgetTag){
		int len=scrollBars.size() ;
		if(len!=0&&scrollBars.size()<=len&&scrollBars.size()>0)
			scrollBars.get(scrollTag).clearSlectWidget(WidgetTag);
	}
	public static void clearAllSlectWidget(int scrollTag){	
		int len=scrollBars.size() ;
		if(len!=0&&scrollBars.size()<=len&&scrollBars.size()>0)
			scrollBars.get(scrollTag).clearAllSlectWidget();
	}
	public static void setShowImg2(int scrollTag,int WidgetTag,Image img){
		int len=scrollBars.size() ;
		if(len!=0&&scrollBars.size()<=len&&scrollBars.size()>0){
			// Gives img to one widget only and null to every other widget of every bar. Example
			// with two bars, scrollTag 1 and WidgetTag 2: bar 0's widgets all get null, widget 2
			// of bar 1 gets img, and bar 1's other widgets get null.
			for (int j = 0; j < len; j++) {
				if(j==scrollTag){
					for (int i = 0; i < scrollBars.get(j).widgets.size(); i++) {
						if(i==WidgetTag){
							scrollBars.get(j).setShowImg2(i,img);
						}
						else{
							scrollBars.get(j).setShowImg2(i,null);
						}
					}
				}
				else{
					for (int i = 0; i < scrollBars.get(j).widgets.size(); i++) {
						scrollBars.get(j).setShowImg2(i,null);
					}
				}
			}
		}
	}
	public static void setShowImg2(int scrollTag,int WidgetTag,Image img1,Image img2){
		int len=scrollBars.size() ;
		if(len!=0&&scrollBars.size()<=len&&scrollBars.size()>0){
			// Same walk as the three-argument version, but non-selected widgets receive img2
			// instead of null.
			for (int j = 0; j < len; j++) {
				if(j==scrollTag){
					for (int i = 0; i < scrollBars.get(j).widgets.size(); i++) {
						if(i==WidgetTag){
							scrollBars.get(j).setShowImg2(i,img1);
						}
						else{
							scrollBars.get(j).setShowImg2(i,img2);
						}
					}
				}
				else{
					for (int i = 0; i < scrollBars.get(j).widgets.size(); i++) {
						scrollBars.get(j).setShowImg2(i,img2);
					}
				}
			}
		}
	}

	//设置按钮选中状态准确
	public static void setShowImg2A(int scrollTag,int WidgetTag,Image img){
		int len=scrollBars.size() ;
		if(len!=0&&scrollBars.size()<=len&&scrollBars.size()>0)
			scrollBars.get(scrollTag).setShowImg2(WidgetTag,img);
	}	
	//设置按钮选中状态准确
	public static void setShowImg1(int scrollTag,int WidgetTag,Image img){
		// Unlike its neighbours, there is no size check: a null list throws NullPointerException,
		// and an index outside the list throws IndexOutOfBoundsException from get.
		scrollBars.get(scrollTag).setShowImg1(WidgetTag,img);
	}
	/**
	 * 设置SYSStr的文字
	 * @param scrollTag
	 * @param WidgetTag
	 * @param str
	 */
	public static void setSysStr(int scrollTag,int WidgetTag,String str){
		int len=scrollBars.size() ;
		if(len!=0&&scrollBars.size()<=len&&scrollBars.size()>0)
			scrollBars.get(scrollTag).widgets.get(WidgetTag).setSysStr(str);
	}
	public static void setNextPage(int scrollTag,int dir){
		int len=scrollBars.size() ;
		if(len!=0&&scrollBars.size()<=len&&scrollBars.size()>0)
			scrollBars.get(scrollTag).setNextPage(dir);
	}
	public static void setIsBtPage(int scrollTag){
		int len=scrollBars.size() ;
		if(len!=0&&scrollBars.size()<=len&&scrollBars.size()>0)
			scrollBars.get(scrollTag).setIsBtPage();
	}
	public static void setNextPageA(int scrollTag,int dir){
		int len=scrollBars.size() ;
		if(len!=0&&scrollBars.size()<=len&&scrollBars.size()>0)
			scrollBars.get(scrollTag).setNextPageA(dir);
	}
}
