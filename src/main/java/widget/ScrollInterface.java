package widget;

/**
 * 滑动条监听，由游戏实现
 */
public interface ScrollInterface {
	/**
	 * @param bar 触发的滑动条
	 * @param state 0 pressed, 2 dragged, 1 released
	 * @param scrollTag 滑动条的tag
	 * @param widgetTag 按钮序号
	 */
	public void ScrollState(ScrollBar bar, byte state, int scrollTag, int widgetTag);
}
