/*
 * Adapts the public dataList to a list view, inflating each row from layoutId and handing it to
 * bindView together with its item and position.
 */
package lib.common.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over dataList whose rows are inflated from one layout; a subclass fills a row in
 * bindView.
 */
public class BaseListAdapter<T> extends BaseAdapter {

    public final LayoutInflater inflater;
    public final int layoutId;
    /**
     * Callers change or replace this list directly and must call notifyDataSetChanged themselves.
     */
    public List<T> dataList = new ArrayList<>();

    public BaseListAdapter(Context context, int layoutId) {
        this.inflater = LayoutInflater.from(context);
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public T getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids are not stable when items move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row still carries the old item's values, so bindView must set every view it
        // uses.
        View view = convertView != null ? convertView : inflater.inflate(layoutId, parent, false);
        bindView(view, getItem(position), position);
        return view;
    }

    /**
     * By default nothing is bound and rows show the inflated layout as it is.
     */
    public void bindView(View view, T item, int position) {
    }
}
