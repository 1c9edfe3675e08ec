package app.net.json;

import com.talvavan.pay.model.PayParams;

import java.util.List;

/**
 * Declares nothing itself; its List<PayParams.Products> type argument stays readable at runtime
 * through the generic superclass.
 */
public class ProductListCallback extends g.e.f.a0.a<List<PayParams.Products>> {
}
