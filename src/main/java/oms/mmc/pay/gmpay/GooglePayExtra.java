package oms.mmc.pay.gmpay;

import org.json.JSONObject;

import oms.mmc.pay.MMCPayController;

/**
 * The order carried with a Google purchase (its developer payload): order id, product id, server
 * id and the service content, as JSON.
 */
public class GooglePayExtra {

    private final String orderId;
    private final String productId;
    private final String serverId;
    private final String serviceContent;

    public GooglePayExtra(String orderId, String productId, String serverId, String serviceContent) {
        this.orderId = orderId;
        this.productId = productId;
        this.serverId = serverId;
        this.serviceContent = serviceContent;
    }

    /**
     * Null when the text is not such a JSON object or has no order id.
     */
    public static GooglePayExtra parse(String payload) {
        try {
            JSONObject object = new JSONObject(payload);
            String orderId = object.optString("orderid");
            if (orderId.isEmpty()) {
                return null;
            }
            return new GooglePayExtra(orderId, object.optString("productid", null),
                    object.optString("serverid", null), object.optString("servicecontent", null));
        } catch (Exception e) {
            return null;
        }
    }

    public String getOrderId() {
        return orderId;
    }

    public String getProductId() {
        return productId;
    }

    public String getServerId() {
        return serverId;
    }

    public MMCPayController.ServiceContent getServiceContent() {
        return serviceContent == null ? null : MMCPayController.ServiceContent.parse(serviceContent);
    }

    /**
     * The payload sent to the server: the order id alone.
     */
    public String toPayload() {
        return orderId;
    }
}
