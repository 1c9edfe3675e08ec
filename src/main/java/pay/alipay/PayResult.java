/*
 * Splits Alipay's raw result on semicolons and keeps the text inside each "key={...}" part for the
 * three known keys; "resultStatus={9000};memo={};result={ok}" gives resultCode "9000", memo "" and
 * result "ok".
 */
package pay.alipay;

/**
 * Alipay's result text "resultStatus={9000};memo={...};result={...}", read into its parts.
 */
public class PayResult {

    public String resultCode;
    public String memo;
    public String result;

    public PayResult(String rawResult) {
        if (rawResult == null) return;
        for (String part : rawResult.split(";")) {
            int start = part.indexOf("={");
            // Parts lacking "={" or a closing brace are skipped, so absent keys, or a null input,
            // leave fields null.
            if (start < 0 || !part.endsWith("}")) continue;
            String value = part.substring(start + 2, part.length() - 1);
            String key = part.substring(0, start);
            if (key.equals("resultStatus")) {
                resultCode = value;
            } else if (key.equals("memo")) {
                memo = value;
            } else if (key.equals("result")) {
                result = value;
            }
        }
    }
}
