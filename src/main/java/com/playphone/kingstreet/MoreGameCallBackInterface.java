package com.playphone.kingstreet;

/**
 * A listener of PlayPhoneTool that also implements this is told when the player went on to "more games".
 */
public interface MoreGameCallBackInterface
{
	public void moreGameCallBack();
}
