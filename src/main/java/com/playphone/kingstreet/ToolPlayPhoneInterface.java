package com.playphone.kingstreet;

/**
 * Callbacks of PlayPhoneTool to a registered listener.
 */
public interface ToolPlayPhoneInterface
{
	/** Answer to PlayPhoneTool.payYB: id is the pack, number the amount bought ("0" when unpaid). */
	public void payCallBack(boolean isSuccess, String id, String number);
}
