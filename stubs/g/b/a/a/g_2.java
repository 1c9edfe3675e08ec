/*
 * Stand-in for Google Play Billing: BillingFlowParams and its Builder (a account id, b old sku,
 * c old token, d profile id, e proration mode, f sku details; a() build).
 */
package g.b.a.a;

import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;

public class g_2 {
    public String a;
    public String b;
    public String c;
    public String d;
    public int e;
    public ArrayList<SkuDetails> f;

    public static class a {
        public String a;
        public String b;
        public String c;
        public String d;
        public int e;
        public ArrayList<SkuDetails> f;

        public g_2 a() {
            g_2 params = new g_2();
            params.a = a;
            params.b = b;
            params.c = c;
            params.d = d;
            params.e = e;
            params.f = f;
            return params;
        }
    }
}
