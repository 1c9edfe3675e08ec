package app.net.json;

import com.talvavan.pay.model.PayParams;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Declares nothing itself; its List<PayParams.Products> type argument stays readable at runtime
 * through the generic superclass.
 */
public class ProductListCallback extends TypeToken<List<PayParams.Products>> {
}
