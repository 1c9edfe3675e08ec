/* Stand-in for Google Play Billing: SkuDetailsParams (a = sku type "inapp"/"subs", b = sku list). */
package g.b.a.a;

import java.util.List;

public class l_2 {
    public String a;
    public List<String> b;
}
