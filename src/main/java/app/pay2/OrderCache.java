package app.pay2;

import android.content.Context;

import java.io.File;

/**
 * Folder of Google orders whose upload failed; SaveOrderService resends them.
 */
public class OrderCache {

    public final File orderDir;

    public OrderCache(Context context) {
        orderDir = new File(context.getFilesDir(), "mmc_pay_orders");
        orderDir.mkdirs();
    }
}
