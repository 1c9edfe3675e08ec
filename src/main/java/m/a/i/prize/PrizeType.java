/*
 * Plain data holder that pairs a prize rule id with three integer type codes. The no-arg
 * constructor leaves the string null and the ints zero, and toString lists all four fields.
 */
package m.a.i.prize;

public class PrizeType {

    public String prizeRuleId;
    public int bigType;
    public int smallType;
    public int specific;


    public PrizeType() {
    }

    public PrizeType(String prizeRuleId, int bigType, int smallType, int specific) {
        this.prizeRuleId = prizeRuleId;
        this.bigType = bigType;
        this.smallType = smallType;
        this.specific = specific;
    }

    @Override
    public String toString() {
        return "MMCPrizeType{" +
                "prizeRuleId='" + prizeRuleId + '\'' +
                ", bigType=" + bigType +
                ", smallType=" + smallType +
                ", specific=" + specific +
                '}';
    }
}
