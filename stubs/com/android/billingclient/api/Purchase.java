/*
 * Stand-in for Google Play Billing's Purchase (not served). a = the purchase JSON, b = its
 * signature, c = the parsed JSON; b() the purchase token; a() the account identifiers (null when
 * the purchase carries none). Purchase.a is the queryPurchases result (List a).
 */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class Purchase {
    public final String a;
    public final String b;
    public final JSONObject c;

    public Purchase(String json, String signature) throws JSONException {
        a = json;
        b = signature;
        c = new JSONObject(json);
    }

    public String b() {
        return c.optString("token", c.optString("purchaseToken"));
    }

    public AccountIdentifiers a() {
        String accountId = c.optString("obfuscatedAccountId", null);
        String profileId = c.optString("obfuscatedProfileId", null);
        if (accountId == null && profileId == null) {
            return null;
        }
        return new AccountIdentifiers(accountId, profileId);
    }

    /** The ids given with the billing flow: a account id, b profile id. */
    public static class AccountIdentifiers {
        public final String a;
        public final String b;

        public AccountIdentifiers(String accountId, String profileId) {
            a = accountId;
            b = profileId;
        }
    }

    /** PurchasesResult: b the billing result, a the purchases (null on failure). */
    public static class a {
        public final List<Purchase> a;
        public final g.b.a.a.h_2 b;

        public a(g.b.a.a.h_2 result, List<Purchase> purchases) {
            b = result;
            a = purchases;
        }
    }
}
