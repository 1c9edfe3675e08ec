package app.pay.huawei;

/**
 * Declares no methods. HuaweiPayContext casts its listener to WebBridge.Listener to reach a
 * context.
 */
public interface PayListener {

}
