/*
 * Sorts a recommended entry ("1") before a non-recommended one ("0"). Every other pair, including
 * values other than "0" and "1", compares as equal, so a stable sort keeps their order.
 */
package app.pay2;

import java.util.Comparator;

import oms.mmc.pay.MMCPayOnLineParams;

public class PayModeComparator implements Comparator {

    @Override
    public int compare(Object obj1, Object obj2) {
        MMCPayOnLineParams p1 = (MMCPayOnLineParams) obj1;
        MMCPayOnLineParams p2 = (MMCPayOnLineParams) obj2;

        int v = 0;
        //第一个是推荐， 第二个不是推荐，需要上移
        if (p1.isRecommend.equals("1") && p2.isRecommend.equals("0")) {
            v = -1;
        } else if (p1.isRecommend.equals("0") && p2.isRecommend.equals("1")) {
            v = 1;
        }

        return v;
    }
}
