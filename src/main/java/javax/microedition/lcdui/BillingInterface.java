package javax.microedition.lcdui;

import com.playphone.kingstreet.Consts;

/**
 * 计费协议转移接口
 */
public interface BillingInterface {
	/**
	 * 支持或不支持应用内购买
	 * @param supported 支持 支持应用内购买 否则 不支持应用内购买
	 */
	public void onBillingSupported(boolean supported);
	/**
	 * 接收购买结果 
	 * @param responseCode
	 * @param cashItemId
	 */
	public void PurchaseResponse(Consts.ResponseCode responseCode, int cashItemId); 	
	/**
	 * 检测是否支持TapJoy广告
	 * @param b
	 */
	public void isTapJoyOpen(boolean b); 
	
	/**
	 * 广告展示监听回调接口
	 */
	public void everyAdResponse();
}
