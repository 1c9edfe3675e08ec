package app.pay.huawei;

/**
 * Declares no methods. HuaweiPayContext shows its messages on the payment activity.
 */
public interface PayListener {

}
