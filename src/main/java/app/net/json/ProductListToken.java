package app.net.json;

import com.talvavan.pay.model.PayParams;

import java.util.List;

/**
 * Empty subclass that fixes the type argument to List<PayParams.Products>, so that generic type
 * stays readable from the class at runtime.
 */
public class ProductListToken extends g.e.f.a0.a<List<PayParams.Products>> {}
