/*
 * Lays a set of image buttons out in a grid window and scrolls them by drag, fling or whole-page
 * steps; pages of disRowNum by disColNum cells sit side by side (LANDSCAPE) or stacked (PORTAIT).
 * Touch events arrive through collide and onTouch, and onTouchListener moves the content on drag.
 * On release it arms either a fling (isStart) or a page step (startPage), which logic advances one
 * frame at a time through scollMove and nextPageCount. Three position sets are kept in step:
 * initWidgetX/Y hold each button's unscrolled place, WidgetX/Y its committed scrolled place, and
 * each widget is set to WidgetX/Y plus any in-flight offset. A tap that stays within 10 px is
 * passed to the button under the finger, and button callbacks are forwarded to the ScrollInterface
 * with this bar's tag.
 */
package widget;

import android.util.Log;

import com.android.Util.AndroidUtil;
import com.cwa.GameTool.Resource;

import java.util.LinkedList;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ScrollBar implements WidgetInterface {
	private int dragLine_X ;
	private int dragLine_Y ;
	private int dragBox_X ;
	private int dragBox_Y ;
	/**
	 * Length of the scroll track in pixels; the thumb's height and travel are both scaled against
	 * it.
	 */
	private int dragLine_Heigh =192;
	private int dragBox_Heigh;
	public static final int LANDSCAPE = 0;// 横版
	public static final int PORTAIT = 1;// 竖版
	boolean isCanTouch = true;// 能否滑动
	boolean isCanDrag = true;// 能否拖动
	boolean isCanDraw = true;// 能否绘画
	public boolean isCanPaging = false;// 能否自动翻页
	boolean iscanSlected = true;// 能否选择
	public boolean isContinue = true;
	public int curPage;// 当前页
	/**
	 * Direction of the last fling or page step, 1 or -1, cleared to 0 by a tap release; the next
	 * press reads it to know which side of WidgetX the pending offset lies on.
	 */
	public int curDir = 0;
	Widget widget;
	public LinkedList<Widget> widgets;
	Image widgetImg[];
	Image pressedImg;
	Image releasedImg;
	Image draggedImg;
	Image dragLineImg;
	Image dragBoxImg;
	/**
	 * Hit rectangle as left, top, width, height, rebuilt on each collide call.
	 */
	short area[] = new short[4];
	byte state;
	public boolean isPressed;// 是否被按下
	public int tag;
	ScrollInterface si;
	int x = 0, y = 0;
	/**
	 * Origin of the scrolled content; topX - x (or topY - y) is the current scroll shift, 0 at the
	 * start and negative once scrolled.
	 */
	int topX = x, topY = y;
	int totalWidth, totalHeight;// 界面内容的总长与宽
	public int ScreenWidth;
	public int ScreenHeight;
	private int scStyle;
	public int pageNum;
	float elapsed;
	/**
	 * Deceleration used by scollMove, where each frame adds 0.1 to the time; initialSpeed is
	 * overwritten by every event's measured speed.
	 */
	int acceleration = -150;// 加速度
	int initialSpeed = 600;// 初始速度
	int pageSpeed = 20;
	float pageElapsed;
	/**
	 * Fling displacement not yet folded into WidgetX/Y; while a fling runs, widgets sit at
	 * WidgetX/Y plus or minus this, the sign set by curDir.
	 */
	int offset;
	/**
	 * pageOffset is the distance a page step has covered so far; tempPageOffset keeps a finished
	 * step's distance so the next press can bring topX up to date.
	 */
	int pageOffset;
	int tempPageOffset;
	boolean isStart;
	boolean startPage;
	boolean isLeft;
	boolean isRight;
	boolean isUp;
	boolean isDown;
	boolean isTouch;
	/**
	 * Index of the selected button; a release leaves its image alone while resetting all others.
	 */
	public int slectId;
	int dragOffset;
	/**
	 * topX/topY captured at release; a fling or page step computes the new origin from these.
	 */
	int tempTopX;
	int tempTopY;
	float dragTime;
	/**
	 * Unscrolled positions, written by the constructor and by setX/setY; drag math adds the
	 * clamped shift to these.
	 */
	int initWidgetX[];
	int initWidgetY[];
	/**
	 * Positions after the last finished drag, fling or page step.
	 */
	int WidgetX[];
	int WidgetY[];
	public int disColNum;//分块图显示的列树
	public int disRowNum;//分块图显示的行数
	int buttonNum;//按钮总数
	
	public int buttonWidth;//按钮的宽度
	public int buttonHeight;//按钮的高度
	
	/**
	 * Centres a button image in its cell; the fields keep the value of the last button laid out,
	 * and setX, setY and draw reuse that single value.
	 */
	int widthOffset;
	int heightOffset;
	
	/**
	 * Press point of the current gesture; moving more than 10 px from it on either axis turns a
	 * tap into a drag by clearing isContinue.
	 */
	int downX;
	int xdOffset;
	int xtOffset;
	int downY;
	int ydOffset;
	int ytOffset;
	int screenWidthOffset;
	int screenHeightOffset;
	
	/**
	 * Press and release samples used by dragSpeed.
	 */
	long pressedTime = 0;
	long releasedTime = 0;
	int pressedX = 0;
	int pressedY = 0;
	int releasedX = 0;
	int releasedY = 0;
	float speed ;
	/**
	 * Cap on the measured release speed in either direction.
	 */
	float maxSpeed = 500;
		
	/**
	 * Requires disRowNum and disColNum above zero and def holding at least num images. Buttons are
	 * placed page by page, row by row, column by column, stopping after num. Example: LANDSCAPE, 2
	 * rows by 3 columns, 80 px cells, x 10: button 7 is page 1, row 0, column 1, so its x is 240 +
	 * 10 + 80 = 330 plus its centring offset.
	 */
	ScrollBar(ScrollInterface si, Image[] def, int num,int style,
			int disRowNum, int disColNum, int buttonWidth, int buttonHeight, int tag,
			int x, int y) {
		this.disColNum = disColNum;
		this.disRowNum = disRowNum;
		this.buttonWidth = buttonWidth;
		this.buttonHeight = buttonHeight;
		this.si = si;
		this.buttonNum = num;
		initWidgetX = new int[this.buttonNum];
		initWidgetY = new int[this.buttonNum];
		WidgetX = new int[this.buttonNum];
		WidgetY = new int[this.buttonNum];
		this.scStyle = style;
		widgets = new LinkedList<Widget>();
		widgetImg = new Image[num];
		int tempNum = 0;
		int count = 0;
		// Page count is num over cells per page, rounded up: 10 buttons at 6 per page give 2
		// pages.
		if(buttonNum%(disColNum*disRowNum) == 0){
			pageNum = buttonNum/(disColNum*disRowNum);
		} else {
			pageNum = (buttonNum/(disColNum*disRowNum))+1;
		}
		boolean isButtonNum = false;
		for(int k=0;k<pageNum;k++){
			if(isButtonNum){break;}
			for(int j=0;j<disRowNum;j++){
				if(isButtonNum){break;}
				for(int i=0;i<disColNum;i++){
					widgetImg[tempNum]=def[tempNum];
					widget = new Widget(this, widgetImg[tempNum],tempNum);
					widthOffset = (buttonWidth-widgetImg[tempNum].getWidth())/2;
					heightOffset = (buttonHeight-widgetImg[tempNum].getHeight())/2;
					if(scStyle == LANDSCAPE){
						initWidgetX[tempNum] = buttonWidth*disColNum*count+x+buttonWidth*i + widthOffset;
						initWidgetY[tempNum] = y+buttonHeight*j + heightOffset;
						WidgetX[tempNum] = initWidgetX[tempNum];
						WidgetY[tempNum] = initWidgetY[tempNum];
						widget.setX(initWidgetX[tempNum]);
						widget.setY(initWidgetY[tempNum]);
					} else if(scStyle == PORTAIT){
						initWidgetX[tempNum] = x+buttonWidth*i + widthOffset;
						initWidgetY[tempNum] = buttonHeight*disRowNum*count+y+buttonHeight*j + heightOffset;
						WidgetX[tempNum] = initWidgetX[tempNum];
						WidgetY[tempNum] = initWidgetY[tempNum];
						widget.setX(initWidgetX[tempNum]);
						widget.setY(initWidgetY[tempNum]);
					}
					widgets.addLast(widget);
					tempNum++;
					if(tempNum>=num){
						isButtonNum = true;
						break;
					}
				}
			}
			count++;
		}
		// Starts in the released state.
		state = 1;
		this.tag = tag;
		this.x = x;
		this.y = y;
		topX = this.x;
		topY = this.y;
		 // The window shows exactly one page of cells.
		 ScreenWidth = disColNum*buttonWidth;
		 ScreenHeight = disRowNum*buttonHeight;
		if(scStyle == LANDSCAPE){
             // Without paging the width is the columns the buttons fill, page by page. Example: 10
             // buttons in a 2x3 grid fill 3 columns of each of 2 pages, so 480 px at 80 px each.
             int columns = (pageNum-1)*disColNum+Math.min(buttonNum-(pageNum-1)*disRowNum*disColNum, disColNum);
			totalWidth = columns*buttonWidth;
			totalHeight = ScreenHeight;
		} else if(scStyle == PORTAIT){
			totalWidth = ScreenWidth;
			int i;
			// PORTAIT height counts rows of the flat list, rounded up, with no padding to whole
			// pages: 10 buttons in 3 columns give 4 rows.
			if(buttonNum%disColNum!=0){
				i = buttonNum/disColNum+1;
			} else{
				i = buttonNum/disColNum;
			}
			totalHeight = buttonHeight*i;
			
		}
		// Thumb height is the visible share of the track: a 200 px window over 600 px of content
		// gives 192*200/600 = 64 px. This is integer division by totalHeight, so totalHeight must
		// not be zero.
		dragBox_Heigh = ScreenHeight*dragLine_Heigh/totalHeight;
	}
	public void canSlect(boolean iscanSlected) {
		this.iscanSlected = iscanSlected;
		
	}
	/**
	 * In paging mode the extent becomes whole pages, so a drag can reach the start of a partly
	 * empty last page; otherwise the constructor's sizes are restored. dragBox_Heigh is not
	 * recomputed here.
	 */
	public void isCanPaging(boolean isCanPaging){
		this.isCanPaging = isCanPaging;
		if(scStyle == LANDSCAPE){
			if(isCanPaging){
				 totalWidth = ScreenWidth*pageNum;
				 totalHeight = ScreenHeight;
			} else {
				int columns = (pageNum-1)*disColNum+Math.min(buttonNum-(pageNum-1)*disRowNum*disColNum, disColNum);
				totalWidth = columns*buttonWidth;
				totalHeight = ScreenHeight;
			}
		} else if(scStyle == PORTAIT){
			if(isCanPaging == true){
				 totalWidth = ScreenWidth;
				 totalHeight = ScreenHeight*pageNum;
			} else {
				 totalWidth = ScreenWidth;
				 int i;
					if(buttonNum%disColNum!=0){
						i = buttonNum/disColNum+1;
					} else{
						i = buttonNum/disColNum;
					}
					totalHeight = buttonHeight*i;
			}
			
		}
	}
	/**
	 * Array setters index img by button, so each array needs at least buttonNum entries.
	 */
	public void setPressedImg(Image img[]){
		for(int i=0;i<buttonNum;i++){
			widgets.get(i).setPressedImg(img[i]);
		}
	}
	public void setReleasedImg(Image img[]){
		for(int i=0;i<buttonNum;i++){
			widgets.get(i).setReleasedImg(img[i]);
		}
	}
	public void setDraggedImg(Image img[]){
		for(int i=0;i<buttonNum;i++){
			widgets.get(i).setDraggedImg(img[i]);
		}
	}
	public void setWidgetPreImg(int WidgetId, Image img){
		widgets.get(WidgetId).setPressedImg(img);
	}
	public void setWidgetRelImg(int WidgetId, Image img){
		widgets.get(WidgetId).setReleasedImg(img);
		widgets.get(WidgetId).setDrawTempImg(img);
	}
	public void setWidgetDraImg(int WidgetId, Image img){
		widgets.get(WidgetId).setDraggedImg(img);
	}
	/**
	 * Makes WidgetTag the only selected button: every other button loses its selection image and
	 * is handed its releasedImg through setDrawTempImg, and slectId records the choice for
	 * onTouch.
	 */
	public void setSlectWidget(int WidgetTag,Image img){
		slectId = WidgetTag;
		System.out.println("slectId===="+slectId);
		for(int i=0;i<buttonNum;i++){
			if(i != WidgetTag){
				widgets.get(i).slectedImg = null;
				widgets.get(i).setDrawTempImg(widgets.get(i).releasedImg);
			}
		}
		widgets.get(WidgetTag).slectedImg = img;
	}
	/**
	 * Adds a selection image without clearing other buttons or changing slectId, so several
	 * buttons can carry one.
	 */
	public void setSlectWidgetA(int WidgetTag,Image img){
		widgets.get(WidgetTag).slectedImg = img;
	}
	public void clearSlectWidget(int WidgetTag){
		widgets.get(WidgetTag).slectedImg = null;
	}
	public void clearAllSlectWidget(){
		for(int i=0;i<buttonNum;i++){
			widgets.get(i).slectedImg = null;
		}
	}
	public int getX(){
		return x;
	}
	public int getY(){
		return y;
	}
	/**
	 * Recomputes the unscrolled x of every button from the new origin; WidgetX and topX are not
	 * touched, so they keep their values until the next drag, fling, page step or setCurPage
	 * writes them.
	 */
	public void setX(int x) {
		this.x = x;
		int tempNum = 0;
		int count = 0;
		boolean isButtonNum = false;
		for(int k=0;k<pageNum;k++){
			if(isButtonNum){break;}
			for(int j=0;j<disRowNum;j++){
				if(isButtonNum){break;}
				for(int i=0;i<disColNum;i++){
					if(scStyle == LANDSCAPE){
						initWidgetX[tempNum] = buttonWidth*disColNum*count+x+buttonWidth*i + widthOffset;
						widgets.get(tempNum).setX(initWidgetX[tempNum]);
					} else if(scStyle == PORTAIT){
						initWidgetX[tempNum] = x+buttonWidth*i + widthOffset;
						widgets.get(tempNum).setX(initWidgetX[tempNum]);
					}
					tempNum++;
					if(tempNum>=buttonNum){
						isButtonNum = true;
						break;
					}
				}
			}
			count++;
		}
	}
	/**
	 * Same as setX for y: LANDSCAPE keeps every page at one y, PORTAIT stacks pages by page
	 * height; WidgetY and topY are left as they are.
	 */
	public void setY(int y) {
		this.y = y;
		int tempNum = 0;
		int count = 0;
		boolean isButtonNum = false;
		for(int k=0;k<pageNum;k++){
			if(isButtonNum){break;}
			for(int j=0;j<disRowNum;j++){
				if(isButtonNum){break;}
				for(int i=0;i<disColNum;i++){
					if(scStyle == LANDSCAPE){
						initWidgetY[tempNum] = y+buttonHeight*j + heightOffset;
						widgets.get(tempNum).setY(initWidgetY[tempNum]);
					} else if(scStyle == PORTAIT){
						initWidgetY[tempNum] = buttonHeight*disRowNum*count+y+buttonHeight*j + heightOffset;
						widgets.get(tempNum).setY(initWidgetY[tempNum]);
					}
					tempNum++;
					if(tempNum>=buttonNum){
						isButtonNum = true;
						break;
					}
				}
			}
			count++;
		}
	}
	public void setWidgetX(int widgetId,int x){
		widgets.get(widgetId).setX(x);
	}
	public void setWidgetY(int widgetId,int y){
		widgets.get(widgetId).setY(y);
	}
	public void setShowImg0(int widgetId,Image img){
		widgets.get(widgetId).setShowImg0(img);
	}
	public void setShowImg0(Image img[]){
		
		for(int i=0;i<buttonNum;i++){
			widgets.get(i).setShowImg0(img[i]);
		}
	}
	public void setShowImg0(Image img){
		
		for(int i=0;i<buttonNum;i++){
			widgets.get(i).setShowImg0(img);
		}
	}
	public void setShowImg0X(int x){
		for(int i=0;i<buttonNum;i++){
			widgets.get(i).setShowImg0X(x);
		}
	}
	public void setShowImg0Y(int y){
		for(int i=0;i<buttonNum;i++){
			widgets.get(i).setShowImg0Y(y);
		}
	}
	public void setShowImg0X(int widgetId,int x){
		widgets.get(widgetId).setShowImg0X(x);
	}
	public void setShowImg0Y(int widgetId,int y){
		widgets.get(widgetId).setShowImg0Y(y);
	}
	public void setShowImg1(int widgetId,Image img){
		widgets.get(widgetId).setShowImg1(img);
	}
	public void setShowImg1(Image img[]){
		for(int i=0;i<buttonNum;i++){
			widgets.get(i).setShowImg1(img[i]);
		}
	}
	public void setShowImg1(Image img){
		for(int i=0;i<buttonNum;i++){
			widgets.get(i).setShowImg1(img);
		}
	}
	public void setShowImg1X(int x){
		for(int i=0;i<buttonNum;i++){
			widgets.get(i).setShowImg1X(x);
		}
	}
	public void setShowImg1Y(int y){
		for(int i=0;i<buttonNum;i++){
			widgets.get(i).setShowImg1Y(y);
		}
	}
	public void setShowImg2(int widgetId,Image img){
		widgets.get(widgetId).setShowImg2(img);
	}
	public void setShowImg2(Image img[]){
		for(int i=0;i<buttonNum;i++){
			widgets.get(i).setShowImg2(img[i]);
		}
	}
	public void setShowImg2(Image img){
		for(int i=0;i<buttonNum;i++){
			widgets.get(i).setShowImg2(img);
		}
	}
	public void setShowImg2X(int x){
		for(int i=0;i<buttonNum;i++){
			widgets.get(i).setShowImg2X(x);
		}
	}
	public void setShowImg2Y(int y){
		for(int i=0;i<buttonNum;i++){
			widgets.get(i).setShowImg2Y(y);
		}
	}
	/**
	 * Finds the button by scanning for index tag, so a tag outside 0..buttonNum-1 does nothing,
	 * whereas the direct-index setters throw from LinkedList.get.
	 */
	public void setShowImg2X(int tag,int x){
		for(int i=0;i<buttonNum;i++){
			if(tag == i){
				widgets.get(i).setShowImg2X(x);
			}
		}
	}public void setShowImg2Y(int tag,int y){
		for(int i=0;i<buttonNum;i++){
			if(tag == i){
				widgets.get(i).setShowImg2Y(y);
			}
		}
	}
	public void setDragBox_X(int x){
		this.dragBox_X = x;
	}
	public void setDragBox_Y(int y){
		this.dragBox_Y = y;
	}
	public byte getState() {
		return state;
	}

	public void setPressedImg(Image pressedImg) {
		this.pressedImg = pressedImg;
	}

	public void setReleasedImg(Image releasedImg) {
		this.releasedImg = releasedImg;
	}

	public void setDraggedImg(Image draggedImg) {
		this.draggedImg = draggedImg;
	}
	/**
	 * Places the track just left of the window, centred on its height, and puts the thumb 5 px
	 * below the track top, the same inset updateDragBox uses. Call before setDragBoxImg, which
	 * derives dragBox_X from dragLine_X; later setX/setY calls do not move the track.
	 */
	public void setDragLineImg(Image dragLineImg){
		this.dragLineImg = dragLineImg;
		dragLine_X = x - dragLineImg.getWidth();
		dragLine_Y = y+(buttonHeight*disRowNum-dragLineImg.getHeight())/2;
		dragBox_Y = dragLine_Y+5;
	}
	/**
	 * Puts the thumb 9 px right of the track's left edge.
	 */
	public void setDragBoxImg(Image draggBoxImg){
		this.dragBoxImg = draggBoxImg;
		dragBox_X =dragLine_X+9;
		
	}
	public void canTouch(boolean canTouch) {
		this.isCanTouch = canTouch;
	}

	public void canDrag(boolean canDrag) {
		this.isCanDrag = canDrag;
	}
	public void canDraw(boolean canDraw) {
		this.isCanDraw = canDraw;
	}

	/**
	 * Draws the track, then the thumb resized to dragBox_Heigh on every call, then the buttons
	 * clipped to the window, and finally restores a full-screen clip so later drawing is not cut.
	 */
	public void draw(Graphics g) {
		if (!isCanDraw) {
			return;
		}
		if (null == widgetImg) {
			return;
		}
		if(dragLineImg != null){
			g.drawImage(dragLineImg, dragLine_X, dragLine_Y, Graphics.TOP | Graphics.LEFT);
		}
		if(dragBoxImg != null){
			g.drawImage(imgConversion(dragBoxImg,dragBox_Heigh), dragBox_X, dragBox_Y, Graphics.TOP | Graphics.LEFT);
		}
		// The clip trims heightOffset from the top and bottom of the window and is shifted or
		// widened by the four offsets from setXdOffset, setYdOffset, setScreenWidthOffset and
		// setScreenHeightOffset.
		g.setClip(x + xdOffset, y + heightOffset + ydOffset, ScreenWidth
				+ screenWidthOffset, ScreenHeight - heightOffset * 2
				+ screenHeightOffset);
		for (int i = 0; i < buttonNum; i++) {
			widgets.get(i).draw(g);
		}
		g.setClip(0, 0, (int) AndroidUtil.J2ME_SCREEN_X, (int) AndroidUtil.J2ME_SCREEN_Y);
		g.setColor(0xffffff);
	}
	public void setXdOffset(int x){
		this.xdOffset = x;
	}
	public void setYdOffset(int y){
		this.ydOffset = y;
	}
	public void setScreenWidthOffset(int x){
		this.screenWidthOffset = x;
	}	
	public void setScreenHeightOffset(int y){
		this.screenHeightOffset = y;
	}
	/**
	 * Only the list is replaced; buttonNum stays, and the loops that run to buttonNum index this
	 * list.
	 */
	public void clearWidgets() {
		widgets = new LinkedList<Widget>();
	}

	/* 手指滑动 */
	public void onTouch(byte touchState, int x, int y) {

		// Nothing is recorded while touch is off; otherwise the state is stored, scroll and tap
		// logic runs, and a release then resets every button except slectId to its released image.
		if (!isCanTouch) {
			return;
		}
		state = touchState;
		onTouchListener(touchState, x, y);

		// 手指抬起
		switch (touchState) {
		case 1:
			if (null == widgets) {
				return;
			}
			int len = widgets.size();
			for (int i = 0; i < len; i++) {
				if(i != slectId){
					widgets.get(i).setDrawTempImg(widgets.get(i).releasedImg);
				}
				
			}
			break;
		default:
			break;
		}
	}
	// state: 0 pressed, 2 dragged, 1 released
	public void onTouchListener(byte state, int x, int y) {
		
		// While setIsBtPage has raised the flag, every event is ignored until nextPageCount
		// finishes a step and clears it.
		if(isBtPage){return;}
		// dragSpeed returns 0 for press and drag, so all four direction flags are false until a
		// release; on release a negative speed (finger moved left or up) sets isLeft and isUp
		// together, a positive one isRight and isDown. Each call re-reads the clock.
		initialSpeed = Math.abs(dragSpeed(x, y, state, scStyle));
		pageSpeed = Math.abs(dragSpeed(x, y, state, scStyle));
		isLeft = dragSpeed(x, y, state, scStyle) < 0;
		isRight = dragSpeed(x, y, state, scStyle) > 0;
		isUp = dragSpeed(x, y, state, scStyle) < 0;
		isDown = dragSpeed(x, y, state, scStyle) > 0;
		switch (scStyle) {
		/* 横向 */
		case LANDSCAPE:
			if (state == 0) {
				// A press during a fling freezes the content where it is shown: widgets are set to
				// WidgetX plus or minus the pending offset, topX is moved to match, and the fling
				// stops.
				if (!isCanPaging) {
					if (curDir < 0) {
						for (int i = 0; i < buttonNum; i++) {
							widgets.get(i).setX(WidgetX[i] - offset);
						}
						topX = tempTopX - offset;
					} else if (curDir > 0) {
						for (int i = 0; i < buttonNum; i++) {
							widgets.get(i).setX(WidgetX[i] + offset);
						}
						topX = tempTopX + offset;
					}
					offset = 0;
					isStart = false;
				} else {
					if (curDir < 0) {
						topX = tempTopX - tempPageOffset;
					} else if (curDir > 0) {
						topX = tempTopX + tempPageOffset;
					}
					tempPageOffset = 0;
					startPage = false;
				}
				// dragOffset keeps the finger's distance from the content origin so the content
				// follows the finger without jumping.
				dragOffset = x - topX;
				isContinue = true;
				downX = x;
				downY = y;
				updateDragBox();
				
			}
			if (state == 2) {
				isStart = false;
				offset = 0;
				pageOffset = 0;
				tempPageOffset = 0;
				if(Math.abs(x-downX) > 10 || Math.abs(y-downY)>10){
					isContinue = false;
				}
				// Returning here also skips the tap handling after the switch for this drag event.
				if (!isCanDrag) {
					return;
				}
				// The shift is clamped to [ScreenWidth - totalWidth, 0]: a 240 px window over 480
				// px of content lets the buttons move between -240 and 0. The 0 bound is checked
				// last, so content narrower than the window stays at 0.
				topX = x - dragOffset;
				int tempW = topX - this.x;
				if (tempW <= (ScreenWidth - totalWidth)) {
					tempW = (ScreenWidth - totalWidth);
					topX = this.x - ((totalWidth - ScreenWidth));
				}
				if (tempW >= 0) {
					tempW = 0;
					topX = this.x;
				}
					// 拖动
					for (int i = 0; i < buttonNum; i++) {
						
						widgets.get(i).setX(initWidgetX[i] + tempW);
						WidgetX[i] = initWidgetX[i] + tempW;

					}
					updateDragBox();
			}
			// A release arms a fling when paging is off; with paging, a page step starts only if
			// the finger moved more than 20 px or the speed exceeded 100.
			if (state == 1 && isCanDrag) {
				if (!isCanPaging) {
					isStart = true;
				} else {
					if(Math.abs(downX - x)>20||pageSpeed >100){
						startPage = true;
					}
					
				}
				
				// tempTopX is the base from which the fling or page step later computes topX.
				tempTopX = topX;
				updateDragBox();
			}
			break;
		/* 竖向 */
		case PORTAIT:
			// PORTAIT has no paging branch: a press always folds in a pending fling, and isCanDrag
			// is tested in each condition instead of returning, so tap handling still runs.
			if (state == 0) {
				isStart = false;
				if (curDir < 0) {
					for (int i = 0; i < buttonNum; i++) {
						widgets.get(i).setY(WidgetY[i] - offset);
					}
					topY = tempTopY - offset;
				} else if (curDir > 0) {
					for (int i = 0; i < buttonNum; i++) {
						widgets.get(i).setY(WidgetY[i] + offset);
					}
					topY = tempTopY + offset;
				}

				offset = 0;
				dragOffset = y - topY;
				downX = x;
				downY = y;
				updateDragBox();
			}
			if (state == 2 && isCanDrag) {
				offset = 0;
				isStart = false;
				if(Math.abs(x-downX) > 10 || Math.abs(y-downY)>10){
					isContinue = false;
				}
				topY = y - dragOffset;
				int tempH = topY - this.y;
				// Same clamp as LANDSCAPE, on [ScreenHeight - totalHeight, 0].
				if (tempH <= (ScreenHeight - totalHeight)) {
					tempH = (ScreenHeight - totalHeight);
					topY = this.y - ((totalHeight - ScreenHeight));
				}
				if (tempH >= 0) {
					tempH = 0;
					topY = this.y;
				}
				// 拖动
				for (int i = 0; i < buttonNum; i++) {
					widgets.get(i).setY(initWidgetY[i] + tempH);
					WidgetY[i] = initWidgetY[i] + tempH;
				}
				
				updateDragBox();
				
			}
			if (state == 1 && isCanDrag) {
				isStart = true;
				tempTopY = topY;
				updateDragBox();
			}
			break;
		}
		// A moved gesture cancels the pending tap: the pressed button's temp is set back to its
		// releasedImg and forgotten, and the release re-enables tap detection for the next
		// gesture.
		if (!isContinue) {
			if (state == 1) {
				isContinue = true;
			}
			if(state == 2){
				if (touchID >= 0) {
					widgets.get(touchID).temp = widgets.get(touchID).releasedImg;
					touchID = -1;
					isTouch = false;
				}
			}
		} else {

			// Press: the first button in list order whose collide returns non-null becomes touchID
			// and receives the press.
			if (!isTouch) {
				if (state == 0) {
					System.out.println("PRESSED0===========0");
					System.out.println("touch=================="+widgets.get(0).x);
					Widget temp;
						for(int i=0;i<buttonNum;i++){
							temp = widgets.get(i).collide(x, y);
							if(temp != null){
								isTouch = true;
								touchID = i;
								temp.onTouch(state);
								System.out.println("touchID===PRESSED========"+touchID);
								break;
							}
						}
				}
			} else {
				// Release: the button is told only if the finger is still over it, so sliding off
				// before lifting cancels the tap.
				if (touchID >= 0 && touchID < buttonNum) {
					Widget temp;
						temp = widgets.get(touchID).collide(x, y);
						if(state == 1){
							System.out.println("RELEASED1111111111111111===========1");
							if(temp != null){
								System.out.println("touchID===RELEASED========"+touchID);
								widgets.get(touchID).temp = widgets.get(touchID).releasedImg;
								widgets.get(touchID).onTouch(state);
							}
						}
						
				}
			}
			// Every release reaching this point ends the touch and clears curDir.
			if (state == 1) {
				isTouch = false;
				touchID = -1;
				curDir = 0;
			}

		}
	}
	/**
	 * Static, so all ScrollBar instances share one pressed index.
	 */
	static int touchID = -1;
	boolean nextPage;
	@Override
	public void widgetState(Widget widget, byte state, int tag) {
		// Passes this bar's tag first and the button's tag second.
		si.ScrollState(this, state, this.tag, tag);

	}

	/**
	 * On press the hit area is the visible window; on drag and release it is the whole screen, so
	 * a gesture that started inside keeps being delivered wherever the finger goes. isPressed
	 * latches the press and only a release clears it. Values are cast to short, so coordinates
	 * beyond 32767 wrap.
	 */
	public ScrollBar collide(int state, int ix, int iy) {
		if (state == 0) {
		area[0] = (short) x;
		area[1] = (short) y;
		area[2] = (short) (ScreenWidth);
		area[3] = (short) (ScreenHeight);
		} else {
			area[0] = 0;
			area[1] = 0;
			area[2] = (short) AndroidUtil.J2ME_SCREEN_X;
			area[3] = (short) AndroidUtil.J2ME_SCREEN_Y;
		}
		if (state == 0) {
			if (isInRect(area, ix, iy)) {
				isPressed = true;
				return this;
			}
		} else if (state == 2) {
			if (isInRect(area, ix, iy) && isPressed) {
				return this;
			}
		} else if (state == 1) {
			if (isInRect(area, ix, iy) && isPressed) {
				isPressed = false;
				return this;
			}
		}
		return null;
	}

	

	/**
	 * Edges count as inside: for a rect at 10 with width 240, both 10 and 250 hit and 251 misses.
	 */
	public boolean isInRect(short[] o, int i, int j) {

		byte left = 0, width = 2;
		byte top = 1, height = 3;

		if (i < o[left] || i > o[left] + o[width])
			return false;
		if (j < o[top] || j > o[top] + o[height])
			return false;
		return true;
	}

	/**
	 * Per-frame step in order: button logic, thumb position, one frame of fling, one frame of page
	 * step.
	 */
	public void logic() {
		widgetsLogic();
		updateDragBox();
		scollMove();
			nextPageCount();

	}
	/**
	 * Thumb top is the track top plus 5 plus the scroll distance scaled to the track: 300 px
	 * scrolled of 600 px total moves it 300*192/600 = 96 px. Only topY is read.
	 */
	private void updateDragBox(){
		dragBox_Y = dragLine_Y + 5
				+ (Math.abs(topY - y) * dragLine_Heigh) / totalHeight;
	}
	/**
	 * Fling with constant deceleration: offset = v t + a t²/2, t rising 0.1 per frame while v + a
	 * t stays positive. Example: v 300, a -150 stops near t = 2, after about 20 frames and roughly
	 * 300 px. Widget 0 is the reference for both ends: the fling stops early when it would pass
	 * the first button's unscrolled place or the end of the content.
	 */
	private void scollMove() {
		if (isStart) {
			switch (scStyle) {
			/* 横向 */
			case LANDSCAPE:
				if (isRight) {
					curDir = 1;
					if ((initialSpeed + acceleration * elapsed) > 0) {
						offset = (int) (initialSpeed * elapsed + 0.5
								* acceleration * elapsed * elapsed);
						// At the edge the clamped offset is shown but not folded into WidgetX;
						// curDir and offset are kept, so the next press folds them in.
						if (WidgetX[0] + offset >= initWidgetX[0]) {
							offset = initWidgetX[0] - WidgetX[0];
							isStart = false;
							topX = tempTopX + offset;
							elapsed = 0;
						}
						for (int i = 0; i < buttonNum; i++) {
							widgets.get(i).setX(WidgetX[i] + offset);
						}
					} else {
						// Speed has run out: the offset is folded into WidgetX and the fling ends.
						for (int i = 0; i < buttonNum; i++) {
							WidgetX[i] = WidgetX[i] + offset;
						}
						topX = tempTopX + offset;
						offset = 0;
						elapsed = 0;
						isStart = false;
					}
				}else if (isLeft) {
					curDir = -1;
					if ((initialSpeed + acceleration * elapsed) > 0) {
						offset = (int) (initialSpeed * elapsed + 0.5
								* acceleration * elapsed * elapsed);
						if (WidgetX[0]-offset <= (initWidgetX[0]+(ScreenWidth - totalWidth))) {
							offset = WidgetX[0]-(initWidgetX[0]+(ScreenWidth - totalWidth));
							isStart = false;
							topX = tempTopX - offset;
							elapsed = 0;
						}
						for (int i = 0; i < buttonNum; i++) {
							widgets.get(i).setX(WidgetX[i] - offset);
						}
					} else {
						for (int i = 0; i < buttonNum; i++) {
							WidgetX[i] = WidgetX[i] - offset;
						}
						topX = tempTopX-offset;
						offset = 0;
						elapsed = 0;
						isStart = false;
					}

				}
				break;
			/* 竖版 */
			case PORTAIT:
				if (isDown) {
					curDir = 1;
					if ((initialSpeed + acceleration * elapsed) > 0) {
						offset = (int) (initialSpeed * elapsed + 0.5
								* acceleration * elapsed * elapsed);
						if (WidgetY[0] + offset >= initWidgetY[0]) {
							offset = initWidgetY[0] - WidgetY[0];
							isStart = false;
							elapsed = 0;
						}
						// PORTAIT updates topY every frame, so the thumb tracks the fling as it
						// runs; LANDSCAPE sets topX only when the fling ends.
						topY = tempTopY + offset;
						for (int i = 0; i < buttonNum; i++) {
							widgets.get(i).setY(WidgetY[i] + offset);
						}
					} else {
						for (int i = 0; i < buttonNum; i++) {
							WidgetY[i] = WidgetY[i] + offset;
						}
						topY = tempTopY + offset;
						offset = 0;
						elapsed = 0;
						isStart = false;
					}

				}else if (isUp) {
					curDir = -1;
					if ((initialSpeed + acceleration * elapsed) >= 0) {
						offset = (int) (initialSpeed * elapsed + 0.5
								* acceleration * elapsed * elapsed);
						if (WidgetY[0]-offset <= (initWidgetY[0]+(ScreenHeight - totalHeight))) {
							offset = WidgetY[0]-(initWidgetY[0]+(ScreenHeight - totalHeight));
							isStart = false;
							elapsed = 0;
						}
						topY = tempTopY - offset;
						for (int i = 0; i < buttonNum; i++) {
							widgets.get(i).setY(WidgetY[i] - offset);
						}
					} else {
						for (int i = 0; i < buttonNum; i++) {
							WidgetY[i] = WidgetY[i] - offset;
						}
						topY = tempTopY-offset;
						offset = 0;
						elapsed = 0;
						isStart = false;
					}

				}
				break;
			}
			// Added even on the frame that stopped the fling, so elapsed is left at 0.1 rather
			// than 0 for the next fling.
			elapsed += 0.1;
		}
	}

	/**
	 * Animates one frame of a page step, LANDSCAPE only, while paging is on and a step is armed.
	 * Speed grows 20 per frame, so starting from 0 the travel is 20, 60, 120, 200, 300 and a 240
	 * px page lands on the fifth frame, snapped to the exact target.
	 */
	public void nextPageCount() {
		if (!isCanPaging) {
			return;
		}
		if (!startPage) {
			return;
		}
		pageSpeed += 20;
		switch (scStyle) {
		/* 横向 */
		case LANDSCAPE:
			// Moving right goes to the previous page: the target is widget 0's x on page curPage -
			// 1, or on page 0 when curPage is 0.
			if (isRight) {
				curDir = 1;
				pageOffset += pageSpeed;
				int scrollRange ;
				if(curPage>1){
					scrollRange = initWidgetX[0] - ((curPage - 1) * ScreenWidth);
				} else{
					scrollRange = initWidgetX[0];
				}
				// On arrival the travel is snapped to the target, curPage moves, positions are
				// committed to WidgetX and topX, and tempPageOffset keeps the travel for the next
				// press.
				if (WidgetX[0]+pageOffset >= scrollRange) {
					if(curPage > 0){curPage--;}
					pageOffset = scrollRange - WidgetX[0];
					startPage = false;
					pageSpeed = 0;
					isBtPage = false;
					for (int i = 0; i < buttonNum; i++) {
						widgets.get(i).setX(WidgetX[i] + pageOffset);
					}
					for (int i = 0; i < buttonNum; i++) {
						WidgetX[i] = WidgetX[i] + pageOffset;
					}
					topX += pageOffset;
					dragOffset = x - topX;
					tempPageOffset = pageOffset;
					Log.i("s", "内部==================" + WidgetX[0] + "往右"
							+ (WidgetX[0] + pageOffset));
					pageOffset = 0;
				} else {
					for (int i = 0; i < buttonNum; i++) {
						widgets.get(i).setX(WidgetX[i] + pageOffset);
					}
				}
				Log.i("s", "==================" + widgets.get(0).x + "往右"
						+ (widgets.get(0).x + pageOffset));
			} else if (isLeft) {
				curDir = -1;
				pageOffset += pageSpeed;
				int scrollRange ;
				// Moving left goes to the next page, or holds the current one when already last.
				// Example: window 240, initWidgetX[0] 10, curPage 1, WidgetX[0] -230: target is
				// -470, reached once pageOffset covers 240, and curPage becomes 2.
				if(curPage<pageNum-1){
					scrollRange = initWidgetX[0] + -((curPage + 1) * ScreenWidth);
				} else{
					scrollRange = initWidgetX[0] + -((curPage) * ScreenWidth);
				}
				if (WidgetX[0] - pageOffset <= scrollRange) {
					if(curPage < pageNum-1){curPage++;}
					pageOffset = WidgetX[0] - scrollRange;
					startPage = false;
					pageSpeed = 0;
					isBtPage = false;
					for (int i = 0; i < buttonNum; i++) {
						widgets.get(i).setX(WidgetX[i] - pageOffset);
					}
					for (int i = 0; i < buttonNum; i++) {
						WidgetX[i] = WidgetX[i] - pageOffset;
					}
					topX -= pageOffset;
					dragOffset = x - topX;
					tempPageOffset = pageOffset;
					Log.i("s", "内部==================" + WidgetX[0] + "往左"
							+ (WidgetX[0] - pageOffset));
					pageOffset = 0;
				} else {
					for (int i = 0; i < buttonNum; i++) {
						widgets.get(i).setX(WidgetX[i] - pageOffset);
					}
				}
				
				Log.i("s", "==================" + widgets.get(0).x + "往左"
						+ (widgets.get(0).x - pageOffset));
			}
			break;
		}
		pageElapsed += 0.1;
	}
	public boolean isBtPage;
	/**
	 * Only a middle page raises the flag, which then blocks all touch input until nextPageCount
	 * completes a step.
	 */
	public void setIsBtPage() {
		if (curPage != pageNum - 1 && curPage != 0) {
			isBtPage = true;
		}
	}
	/**
	 * 翻页
	 * @param dir 0向右翻	1向左翻
	 */
	public void setNextPage(int dir) {
		// Arms an animated step for nextPageCount: dir 0 moves the content left toward the next
		// page, dir 1 right toward the previous one. Nothing moves unless isCanPaging is set and
		// logic runs, and pageSpeed keeps its current value as the starting speed.
		startPage = false;
		switch (dir) {
		case 0:
			if (curPage < pageNum-1) {

				isLeft = true;
				isRight = false;
				startPage = true;
				
				System.out.println("翻页右==============" + curPage
						+ "pageNum============"+pageNum);
			}
			break;
		case 1:
			if (curPage > 0) {
				isRight = true;
				isLeft = false;
				startPage = true;
				System.out.println("翻页左==============" + curPage
						+ "pageNum============"+pageNum);
			}
			break;
		}
	}
	/**
	 * 翻页
	 * @param dir 0向右翻	1向左翻
	 */
	public void setNextPageA(int dir) {
		// Jumps at once through setCurPage, with the opposite mapping to setNextPage: dir 0 goes
		// back a page, dir 1 forward. Any other dir clears both direction flags.
		pageOffset = 0;
		startPage = false;
		switch (dir) {
		case 0:
			if (curPage > 0) {
				setCurPage(--curPage);
				System.out.println("翻页右==============" + curPage
						+ "pageNum============"+pageNum);
			}
			break;
		case 1:
			if (curPage < pageNum-1) {
				setCurPage(++curPage);
				System.out.println("翻页左==============" + curPage
						+ "pageNum============"+pageNum);
			}
			break;
		default:	
			isRight = false;
			isLeft = false;
			break;
		}
	}
	
	
	
	public void springback(int offset, int acceleration) {
		Math.pow(offset * 2 * acceleration, 0.0);
	}
	
	/**
	 * page is not range-checked; topX and dragOffset are set to match so a drag continues from
	 * this page, e.g. page 2 with a 240 px window gives topX = x - 480.
	 */
	public void setCurPage(int page) {
		this.curPage = page;
		// Places the page from the base positions, so stepping back and forth lands on it.
		for (int i = 0; i < buttonNum; i++) {
			widgets.get(i).setX(initWidgetX[i] - (ScreenWidth * page));
			WidgetX[i] = initWidgetX[i] - (ScreenWidth * page);
		}
		topX = x - ScreenWidth * page;
		dragOffset = x - topX;
	}
	public void focusWidget(int tagId){
		switch (scStyle) {
		case PORTAIT:
			// Scrolls so the row index (tagId - disRowNum + 3) reaches the top, held between the top
			// and the last full window. Example: tagId 10, 4 rows of 50 px give 450. PORTAIT only.
			int yidong = ((tagId-disRowNum+3)*buttonHeight);
			if(yidong >= (totalHeight - (disRowNum*buttonHeight))){
				yidong = (totalHeight - (disRowNum*buttonHeight));
			}
			if(yidong < 0){
				yidong = 0;
			}
			for (int i = 0; i < buttonNum; i++) {
				widgets.get(i).setY(initWidgetY[i] - yidong);
				WidgetY[i] = initWidgetY[i] - yidong;
			}
			// topY and dragOffset follow the jump so the next drag starts from the new position.
			topY = y-yidong;
			dragOffset = y - topY;
			break;
		}
	}
	/**
	 * Measures release speed over the whole press-to-release time, in pixels per second scaled by
	 * 1/3 (LANDSCAPE) or 2/3 (PORTAIT) and capped at ±500. Example: 120 px in 200 ms gives 200 in
	 * LANDSCAPE and 400 in PORTAIT. A press only records time and place, and press and drag return
	 * 0.
	 */
	public int dragSpeed(int x, int y, int state, int style) {
		if (state == 0) {
			pressedTime = System.currentTimeMillis();
			pressedX = x;
			pressedY = y;
		} else if (state == 1) {
			releasedTime = System.currentTimeMillis();
			// A release in the same millisecond divides by zero in float: any move gives
			// ±Infinity, clamped to ±500, and no move gives NaN, which casts to 0.
			dragTime = releasedTime - pressedTime;
			releasedX = x;
			releasedY = y;

			if (style == LANDSCAPE) {
				speed = (releasedX - pressedX) / dragTime * 1000 / 3;
				if (Math.abs(speed) >= maxSpeed) {
					speed = speed > 0 ? maxSpeed : -maxSpeed;
				}
				return (int) speed;
			} else if (style == PORTAIT) {
				speed = (releasedY - pressedY) / dragTime * 1000 * 2f / 3;
				if (Math.abs(speed) >= maxSpeed) {
					speed = speed > 0 ? maxSpeed : -maxSpeed;
				}
				return (int) speed;
			}
		}
		return 0;
	}
	/**
	 * Scales the image to imgHeight keeping its width; draw calls this for the thumb on every
	 * frame.
	 */
	public Image imgConversion(Image img,int imgHeight){
		return Resource.effect_resizeImage(img, img.getWidth(),imgHeight);
	}
	/**
	 * Every button gets the same array.
	 */
	public void setImgStrRes(Image img[]){
		for(int i=0;i<buttonNum;i++){
			widgets.get(i).setImgStrRes(img);
		}
	}
	public void setShowStr(String str[]){
		for(int i=0;i<buttonNum;i++){
			widgets.get(i).setShowStr(str[i]);
		}
	}
	public void setShowStrX(int x){
		for(int i=0;i<buttonNum;i++){
			widgets.get(i).setShowStrX(x);
		}
	}
	public void setShowStrY(int y){
		for(int i=0;i<buttonNum;i++){
			widgets.get(i).setShowStrY(y);
		}
	}
	public void setImgNumRes(Image img []){
		for(int i=0;i<buttonNum;i++){
			widgets.get(i).setImgNumRes(img);
		}
	}
	public void setShowNum(String num []){
		for(int i=0;i<buttonNum;i++){
			widgets.get(i).setShowNum(num[i]);
		}
	}
	public void setShowNumX(int x){
		for(int i=0;i<buttonNum;i++){
			widgets.get(i).setShowNumX(x);
		}
	}
	public void setShowNumY(int y){
		for(int i=0;i<buttonNum;i++){
			widgets.get(i).setShowNumY(y);
		}
	}
	public void setSysStr(int widgetId,String str){
		widgets.get(widgetId).setSysStr(str);
	}
	public void setSysStr(String str []){
		for(int i=0;i<buttonNum;i++){
			widgets.get(i).setSysStr(str[i]);
		}
	}
	public void setSysStr(String str){
		for(int i=0;i<buttonNum;i++){
			widgets.get(i).setSysStr(str);
		}
	}
	public void setSysStrX(int x){
		for(int i=0;i<buttonNum;i++){
			widgets.get(i).setSysStrX(x);
		}
	}
	public void setSysStrY(int y){
		for(int i=0;i<buttonNum;i++){
			widgets.get(i).setSysStrY(y);
		}
	}
	/**
	 * Loops to widgets.size() rather than buttonNum, so it does no work after clearWidgets.
	 */
	public void widgetsLogic() {
		if (null == widgets) {
			return;
		}

		int len = widgets.size();
		for (int i = 0; i < len; i++) {
			widgets.get(i).logic();
		}
	}
}
