/*
 * List adapter over PrizeEntity items that also keeps its construction context in a public field.
 */
package m.a.i.prize;

import android.content.Context;

import lib.common.base.adapter.BaseListAdapter;

public class PrizeListAdapter extends BaseListAdapter<PrizeEntity> {

    public Context context;

    public PrizeListAdapter(Context c, int layoutId) {
        super(c, layoutId);
        this.context = c;
    }

}
