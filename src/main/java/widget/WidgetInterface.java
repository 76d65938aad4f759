package widget;

/**
 * 按钮状态回调，ScrollBar实现
 */
public interface WidgetInterface {
	/**
	 * @param w 被触摸的按钮
	 * @param state 0 pressed, 2 dragged, 1 released
	 * @param tag 按钮序号
	 */
	public void widgetState(Widget w, byte state, int tag);
}
