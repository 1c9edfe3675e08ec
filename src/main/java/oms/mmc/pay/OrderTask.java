package oms.mmc.pay;

import java.io.Serializable;
import java.util.HashMap;

/**
 * A saved order upload: url, method and the signed params, resent by SaveOrderService.
 */
public class OrderTask implements Serializable {

    private static final long serialVersionUID = 1L;

    public final String url;
    public final String method;
    public final HashMap<String, String> params;

    public OrderTask(String url, String method, HashMap<String, String> params) {
        this.url = url;
        this.method = method;
        this.params = params;
    }

    /**
     * One file per order: the order id, else the signed content's hash.
     */
    public String getKey() {
        String orderId = params.get("order_id");
        return orderId != null && !orderId.isEmpty() ? orderId : String.valueOf(String.valueOf(params.get("content")).hashCode());
    }
}
