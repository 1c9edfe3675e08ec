package app.recycler.adapter;

import android.view.View;

/**
 * Tap on one of the child views named by HeaderFooterAdapter.childClickViewIds; position is the
 * index into the adapter's list.
 */
public interface ChildClickListener {
    void onChildClick(View view, int position);
}
