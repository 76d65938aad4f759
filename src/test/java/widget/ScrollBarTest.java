/*
 * Exercises the scroll-bar manager on an 854x480 bitmap-backed canvas. Each test builds bars
 * through the bar helper, drives them with synthetic touches and logic ticks, then checks widget
 * positions, listener events and drawn pixels. ScrBarManager keeps its bars, start-draw flag and
 * scroll state in statics, so setUp resets them before every test. Drawing and ticking are
 * preceded by startDraw.
 */
package widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.android.Util.AndroidUtil;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

// The legacy Canvas copies bitmaps pixel for pixel on x86 and Arm alike.
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@RunWith(RobolectricTestRunner.class)
public class ScrollBarTest {
	/**
	 * Each listener call appends one "state:scrollTag:widgetTag" entry, so an asserted list checks
	 * the order and count of press (0) and release (1) callbacks together.
	 */
	private final List<String> events = new ArrayList<>();
	private final ScrollInterface listener = (bar, state, scrollTag, widgetTag) ->
			events.add(state + ":" + scrollTag + ":" + widgetTag);
	private Bitmap screen;
	private Canvas canvas;

	@Before
	public void setUp() {
		// The screen size matches the bitmap below; the statics that follow would otherwise carry
		// bars, drawing and touch state over from the previous test.
		AndroidUtil.J2ME_SCREEN_X = 854;
		AndroidUtil.J2ME_SCREEN_Y = 480;
		ScrBarManager.clearscrollBars();
		ScrBarManager.isStartDraw = false;
		ScrBarManager.scrollState = 0;
		ScrollBar.touchID = -1;
		screen = Bitmap.createBitmap(854, 480, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(screen);
	}

	/**
	 * A solid colour makes any single pixel of the drawn image identify which image it is.
	 */
	private static Image image(int w, int h, int color) {
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		return new Image(bitmap);
	}

	// num 40x40 buttons in 50x50 cells, button i coloured 0xff0000(i+1)
	private ScrollBar bar(int num, int style, int rows, int cols, int tag, int x, int y) {
		Image[] images = new Image[num];
		for (int i = 0; i < num; i++) {
			// Opaque alpha with i + 1 in the low byte, so button 5 reads 0xff000006, as the first
			// test checks.
			images[i] = image(40, 40, 0xff000000 | (i + 1));
		}
		return ScrBarManager.createScrollBar(listener, images, num, style, rows, cols, 50, 50, tag, x, y);
	}

	private void draw() {
		// startDraw comes first because setUp leaves isStartDraw false.
		ScrBarManager.startDraw();
		ScrBarManager.drawScrollBars(new Graphics(canvas));
	}

	private void touch(int state, int x, int y) {
		// Every touch uses pointer id 0; states are 0 press, 1 release and 2 drag, as the tests
		// use them.
		ScrBarManager.onTouchListener(0, (byte) state, x, y);
	}

	private static void ticks(int n) {
		for (int i = 0; i < n; i++) {
			// Each call is one logic step; the fling and paging tests count steps to reach a
			// resting position.
			ScrBarManager.scrollBarsLogic();
		}
	}

	@Test
	public void buttonsAreLaidOutInPagesAndDrawn() {
		ScrollBar landscape = bar(10, ScrBarManager.BUTTON, 2, 3, 7, 100, 50);
		ScrollBar portrait = bar(5, ScrBarManager.IMAGEVIEW, 2, 2, 8, 400, 50);
		// Ten buttons at six a page (2 rows by 3 columns) need two pages.
		assertEquals(2, landscape.pageNum);
		// page 0 row 1 column 2, then page 1 one window (150 px) to the right
		assertEquals(205, landscape.widgets.get(5).x);
		assertEquals(255, landscape.widgets.get(6).x);
		assertEquals(55, landscape.widgets.get(6).y);
		// portrait pages stack downwards (100 px a page)
		assertEquals(155, portrait.widgets.get(4).y);
		draw();
		// Button 5 sits at x 205 and row 1 gives y 50 + 50 + 5 = 105, so (206, 106) falls inside
		// it.
		assertEquals(0xff000006, screen.getPixel(206, 106));
	}

	@Test
	public void pressAndReleaseFireScrollState() {
		ScrollBar bar = bar(6, ScrBarManager.BUTTON, 2, 3, 7, 0, 0);
		Image pressed = image(40, 40, 0xffff0000);
		bar.setWidgetPreImg(4, pressed);
		// With the bar at the origin, (60, 60) is column 1, row 1, which is widget 1 * 3 + 1 = 4;
		// the release two pixels away still counts as a click.
		touch(0, 60, 60);
		assertEquals(pressed, bar.widgets.get(4).temp);
		touch(1, 62, 61);
		assertEquals(List.of("0:7:4", "1:7:4"), events);
		assertEquals(bar.widgets.get(4).releasedImg, bar.widgets.get(4).temp);
	}

	@Test
	public void dragOverTenPixelsCancelsThePress() {
		// A 10 px drag still yields a press and release pair; the second press with an 11 px drag
		// yields only its press.
		bar(6, ScrBarManager.BUTTON, 2, 3, 7, 0, 0);
		touch(0, 10, 10);
		touch(2, 20, 10);
		touch(1, 20, 10);
		touch(0, 10, 10);
		touch(2, 21, 10);
		touch(1, 21, 10);
		assertEquals(List.of("0:7:0", "1:7:0", "0:7:0"), events);
	}

	@Test
	public void dragStaysInBoundsAndReleaseFlings() {
		ScrollBar bar = bar(10, ScrBarManager.BUTTON, 2, 3, 7, 0, 0);
		// 3 columns on each of 2 pages behind a 150 px window: the shift stays in [-150, 0]
		touch(0, 145, 10);
		touch(2, 0, 10);
		assertEquals(110, bar.widgets.get(8).x);
		// A +155 shift is clamped to 0, putting widget 0 back at its 5 px inset.
		touch(2, 300, 10);
		assertEquals(5, bar.widgets.get(0).x);
		// From 300 to 50 is -250 from the clamped position's pointer, yet widget 0 lands at -90, a
		// -95 shift; after release, one tick leaves it there and forty ticks bring it to -145,
		// page 1.
		touch(2, 50, 10);
		touch(1, 50, 10);
		assertEquals(-90, bar.widgets.get(0).x);
		ScrBarManager.startDraw();
		ticks(1);
		assertEquals(-90, bar.widgets.get(0).x);
		ticks(40);
		assertEquals(-145, bar.widgets.get(0).x);
	}

	@Test
	public void pagingGoesBothWaysWithoutPassingTheEnds() {
		ScrollBar bar = bar(10, ScrBarManager.BUTTON, 2, 3, 7, 0, 0);
		bar.isCanPaging(true);
		ScrBarManager.startDraw();
		for (int dir : new int[] {0, 0, 1, 1}) {
			// Bar id 0; the second forward step and the second backward step stay put at the two
			// ends.
			ScrBarManager.setNextPage(0, dir);
			ticks(20);
			assertEquals(dir == 0 ? 1 : 0, bar.curPage);
			assertEquals(dir == 0 ? -145 : 5, bar.widgets.get(0).x);
		}
		// setNextPageA steps one page at a time: to the last, not past it, then back one.
		ScrollBar stepped = bar(13, ScrBarManager.BUTTON, 2, 3, 8, 0, 0);
		for (int dir : new int[] {1, 1, 1, 0}) {
			ScrBarManager.setNextPageA(1, dir);
		}
		assertEquals(1, stepped.curPage);
		assertEquals(-145, stepped.widgets.get(0).x);
	}

	@Test
	public void clearingAndDialogStyleLeaveNoStaleBars() {
		bar(3, ScrBarManager.BUTTON, 1, 3, 1, 0, 0);
		ScrBarManager.clearscrollBars();
		// A DIALOG-style request returns no bar, and the BUTTON bar created after it is drawn as
		// id 0.
		assertNull(bar(3, ScrBarManager.DIALOG, 1, 3, 2, 0, 0));
		bar(3, ScrBarManager.BUTTON, 1, 3, 3, 0, 0);
		ScrBarManager.startDraw();
		ticks(1);
		ScrBarManager.drawScrollBars(new Graphics(canvas), 0);
		assertEquals(0xff000001, screen.getPixel(5, 5));
	}

	@Test
	public void showImg2MarksOneWidgetOfAllBars() {
		bar(3, ScrBarManager.BUTTON, 1, 3, 1, 0, 0);
		bar(3, ScrBarManager.BUTTON, 1, 3, 2, 0, 100);
		Image mark = image(5, 5, 0xffff0000);
		// Afterwards bar 0 widget 0 still shows its own colour while bar 1 widget 2, at (105,
		// 105), shows the mark.
		ScrBarManager.setShowImg2(0, 0, mark);
		ScrBarManager.setShowImg2(1, 2, mark);
		draw();
		assertEquals(0xff000001, screen.getPixel(5, 5));
		assertEquals(0xffff0000, screen.getPixel(105, 105));
	}

	@Test
	public void touchAndDrawSwitchByIdAndByTag() {
		bar(3, ScrBarManager.BUTTON, 1, 3, 1, 0, 0);
		bar(3, ScrBarManager.BUTTON, 1, 3, 2, 0, 100);
		// Tag 1 re-enables bar 0 after it was disabled by id; bar 1 is then disabled, so only bar
		// 0's press and release are recorded.
		ScrBarManager.canTouch(0, false);
		touch(0, 10, 10);
		touch(1, 10, 10);
		ScrBarManager.canTouchByTag(1, true);
		ScrBarManager.canTouch(1, false);
		touch(0, 10, 10);
		touch(1, 10, 10);
		touch(0, 10, 110);
		touch(1, 10, 110);
		assertEquals(List.of("0:1:0", "1:1:0"), events);
		ScrBarManager.canDrawByTag(1, false);
		draw();
		// 0 is the fresh bitmap's transparent pixel, showing the bar tagged 1 was skipped.
		assertEquals(0, screen.getPixel(10, 10));
		assertEquals(0xff000001, screen.getPixel(10, 110));
		ScrBarManager.canDraw(0);
		draw();
		assertEquals(0xff000001, screen.getPixel(10, 10));
	}

	@Test
	public void indicatorBoxShowsTheVisibleShare() {
		// portrait: 4 rows of content behind a 2-row window, so the box is 192 * 100 / 200 px
		ScrollBar bar = bar(8, ScrBarManager.IMAGEVIEW, 2, 2, 7, 100, 100);
		// Eight buttons in two columns give four rows of 50 px behind a 100 px window, halving the
		// 192 px line to a 96 px box.
		bar.setDragLineImg(image(6, 192, 0xff00ff00));
		bar.setDragBoxImg(image(2, 10, 0xffff0000));
		draw();
		assertEquals(0xff00ff00, screen.getPixel(94, 54));
		assertEquals(0xffff0000, screen.getPixel(103, 59));
		assertEquals(0xffff0000, screen.getPixel(103, 59 + 95));
		assertEquals(0xff00ff00, screen.getPixel(99, 59 + 96));
		assertEquals(0, screen.getPixel(103, 59 + 96));
	}

	@Test
	public void focusWidgetScrollsIntoViewUpToTheLastWindow() {
		ScrollBar bar = bar(20, ScrBarManager.IMAGEVIEW, 4, 2, 7, 0, 0);
		bar.focusWidget(4);
		assertEquals(5 - 150, bar.widgets.get(0).y);
		bar.focusWidget(10);
		assertEquals(5 - 300, bar.widgets.get(0).y);
	}

	@Test
	public void setXAndSetYMoveEveryButton() {
		ScrollBar bar = bar(6, ScrBarManager.BUTTON, 2, 3, 7, 0, 0);
		bar.setX(300);
		bar.setY(100);
		assertEquals(6, bar.widgets.size());
		for (int i = 0; i < 6; i++) {
			// Column i % 3 and row i / 3 are offset from the new origin plus the 5 px inset.
			assertEquals(305 + i % 3 * 50, bar.widgets.get(i).x);
			assertEquals(105 + i / 3 * 50, bar.widgets.get(i).y);
		}
		// After this call the press on widget 0 at (310, 110) fires nothing, while widget 5 at
		// (410, 160) fires its pair.
		ScrBarManager.canTouch(0, 5);
		touch(0, 310, 110);
		touch(1, 310, 110);
		touch(0, 410, 160);
		touch(1, 410, 160);
		assertEquals(List.of("0:7:5", "1:7:5"), events);
	}

	@Test
	public void labelsAreDrawnAtTheirOffsets() {
		ScrollBar bar = bar(2, ScrBarManager.BUTTON, 1, 2, 7, 0, 0);
		Image[] glyphs = new Image[95];
		// Glyphs are indexed by character minus space, covering the 95 printable ASCII characters.
		glyphs['A' - ' '] = image(3, 3, 0xffff0000);
		glyphs['B' - ' '] = image(3, 3, 0xff00ff00);
		Image[] digits = new Image[10];
		digits[7] = image(3, 3, 0xff0000ff);
		bar.setImgStrRes(glyphs);
		bar.setShowStr(new String[] {"AB", "B"});
		bar.setShowStrX(2);
		bar.setShowStrY(3);
		bar.setImgNumRes(digits);
		bar.setShowNum(new String[] {"77", "7"});
		bar.setShowNumX(20);
		bar.setShowNumY(20);
		bar.setSysStr(1, "Hi");
		bar.setSysStrX(4);
		draw();
		assertEquals(0xffff0000, screen.getPixel(7, 8));
		assertEquals(0xff00ff00, screen.getPixel(10, 8));
		assertEquals(0xff00ff00, screen.getPixel(57, 8));
		assertEquals(0xff0000ff, screen.getPixel(28, 25));
		assertEquals(0xff000001, screen.getPixel(31, 25));
		// The system string goes through canvas text drawing rather than images, so the shadow
		// canvas records it with its x position.
		assertEquals(1, shadowOf(canvas).getTextHistoryCount());
		assertEquals("Hi", shadowOf(canvas).getDrawnTextEvent(0).text);
		assertEquals(59f, shadowOf(canvas).getDrawnTextEvent(0).x, 0f);
	}
}
