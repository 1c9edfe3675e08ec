/*
 * Holds one coupon as Gson fills it from JSON. Fields whose JSON key differs carry
 * @SerializedName; the rest match by field name. The nested ScopeModel and ModuleScopesModel hold
 * the coupon's scope and its module scopes. There are only getters, so every value comes from
 * parsing.
 */
package com.talvavan.pay.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A user's coupon (GET /order_app/coupons). type: save (save off, at most maxSave), discount
 * (pay discount percent, saving at most maxSave) or random. It applies from scope.amount on.
 */
public class CouponModel {
    private String code;
    private String name;
    private String type;
    /**
     * save, maxSave and discount are boxed Floats, so a key missing from the JSON stays null
     * rather than 0; unboxing one without a check throws.
     */
    private Float save;
    @SerializedName("max_save")
    private Float maxSave;
    private Float discount;
    @SerializedName("expired_at")
    private String expiredAt;
    private ScopeModel scope;
    /**
     * Null when the JSON has no module_scopes key, not an empty list.
     */
    @SerializedName("module_scopes")
    private List<ModuleScopesModel> moduleScopes;

    public static class ScopeModel {
        /**
         * A primitive float, so a scope without an amount reads as 0.
         */
        private float amount;
        @SerializedName("coupon_id")
        private String couponId;

        public float getAmount() {
            return amount;
        }

        public String getCouponId() {
            return couponId;
        }
    }

    public static class ModuleScopesModel {
        @SerializedName("module_code")
        private String moduleCode;

        public String getModuleCode() {
            return moduleCode;
        }
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public Float getSave() {
        return save;
    }

    public Float getMaxSave() {
        return maxSave;
    }

    public Float getDiscount() {
        return discount;
    }

    public String getExpiredAt() {
        return expiredAt;
    }

    public ScopeModel getScope() {
        return scope;
    }

    public List<ModuleScopesModel> getModuleScopes() {
        return moduleScopes;
    }
}
