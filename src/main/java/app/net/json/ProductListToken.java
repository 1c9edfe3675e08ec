/*
 * Subclasses TypeToken so the type List<PayParams.Products> is kept for Gson deserialization.
 */
package app.net.json;

import com.talvavan.pay.model.PayParams;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public class ProductListToken extends TypeToken<List<PayParams.Products>> {}
