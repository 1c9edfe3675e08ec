package app.recycler.adapter;

import android.view.View;

/**
 * Tap on a whole row of a HeaderFooterAdapter; position is the index into the adapter's list.
 */
public interface ItemClickListener {
    void onItemClick(View view, int position);
}
