/*
 * Mutable record for one prize or coupon item, with a helper that turns the stored discount number
 * into the digit text shown to users.
 */
package m.a.i.prize;

public class PrizeEntity {
    public String prizeId;         // 活动ID
    public String prizeRuleId;     // 活动规则ID
    public String prizeName;       // 活动名称
    public int prizeStatus;    // 0、4：可以使用
    public String overTime;        // 过期时间
    public float num;           // 折扣数字
    public String code;            // 红包Code
    public int totalLimit;     // 活动总数量
    public int currentLimit;   // 当前数量
    public String curl;            // 链接
    public String productIdAndroid;// Android产品ID
    public String extra;
    public String timeCouponFlag; // 1:时间优惠券

    /**
     * Builds the text from the tens digit and the units digit of value, and drops the units digit
     * when it is zero: 85 gives "8" plus "5" = "85", 80 gives "8", and 8.5 gives "0" plus "8" =
     * "08".
     */
    public static String formatDiscount(float value) {
        int tempNumber = (int) (value % 10);
        try {
            if (tempNumber == 0) {
                return String.valueOf((int) value / 10);
            } else {
                return String.valueOf((int) (value / 10)) + String.valueOf(tempNumber);
            }
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return "MMCPrizeEntity{" +
                "prizeid='" + prizeId + '\'' +
                ", prizeruleid='" + prizeRuleId + '\'' +
                ", prizename='" + prizeName + '\'' +
                ", prizestatus='" + prizeStatus + '\'' +
                ", overtime=" + overTime +
                ", num=" + num +
                ", code='" + code + '\'' +
                ", totallimit=" + totalLimit +
                ", currentlimit=" + currentLimit +
                ", curl='" + curl + '\'' +
                ", productid_android='" + productIdAndroid + '\'' +
                ", extra='" + extra + '\'' +
                '}';
    }
}
