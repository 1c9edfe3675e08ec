package pay.googleplay;

import app.pay2.PayStepListener;

/**
 * <ul>
 * GooglePay Callback
 * </ul>
 */
public interface GooglePayCallback extends PayStepListener {

}
