/*
 * Everything hangs on one position offset. headerShown decides whether adapter position 0 holds
 * the header, and getItemCount, getItemViewType, onBindViewHolder and dataPosition each take that
 * one slot into account to reach the list index. Click listeners work out the position when the
 * tap happens, not when the row is bound, so a tap still gives the right list index after rows
 * move.
 */
package app.recycler.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * RecyclerView adapter over a list: each row is inflated from getItemLayoutId and bound by
 * convertItem. An optional headerView sits above the rows; with emptyEnabled it is shown only
 * while the list is empty (an empty-state view). Row taps go to onItemClickListener, taps on the
 * children named by childClickViewIds to onItemChildClickListener, both with the list position.
 */
public abstract class HeaderFooterAdapter extends RecyclerView.Adapter<HeaderFooterViewHolder> {
    /**
     * Rows always get view type 0, so the header type must stay different from it, and
     * getItemLayoutId is only ever called with 0.
     */
    private static final int TYPE_HEADER = -1;

    public Activity activity;
    public List list;
    public View headerView;
    public boolean emptyEnabled;
    public ItemClickListener onItemClickListener;
    public int[] childClickViewIds;
    public ChildClickListener onItemChildClickListener;

    public HeaderFooterAdapter(Activity activity, List list) {
        this.activity = activity;
        this.list = list;
    }

    public abstract int getItemLayoutId(int viewType);

    public abstract void convertItem(HeaderFooterViewHolder holder, Object item, int position);

    /**
     * A full refresh is used because with emptyEnabled the header can appear or disappear as the
     * list empties or fills, which changes the item count.
     */
    public void setData(List data) {
        this.list = data;
        notifyDataSetChanged();
    }

    private int dataCount() {
        return list == null ? 0 : list.size();
    }

    private boolean headerShown() {
        // Example: with a headerView and emptyEnabled set, a list of 3 gives false and 3 items,
        // while an empty list gives true and a count of 1. Without emptyEnabled, the header is
        // shown whenever it is set.
        return headerView != null && (!emptyEnabled || dataCount() == 0);
    }

    @Override
    public int getItemCount() {
        return dataCount() + (headerShown() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return headerShown() && position == 0 ? TYPE_HEADER : 0;
    }

    @Override
    public HeaderFooterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            // There is only one header view, so it is taken out of any earlier parent before a new
            // holder wraps it; adding a view that still has a parent throws IllegalStateException.
            if (headerView.getParent() instanceof ViewGroup) {
                ((ViewGroup) headerView.getParent()).removeView(headerView);
            }
            return new HeaderFooterViewHolder(headerView);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(getItemLayoutId(viewType), parent, false);
        final HeaderFooterViewHolder holder = new HeaderFooterViewHolder(view);
        // The listener is set once for each holder and reads the position at tap time.
        view.setOnClickListener(v -> {
            int position = dataPosition(holder);
            if (onItemClickListener != null && position >= 0) {
                onItemClickListener.onItemClick(v, position);
            }
        });
        return holder;
    }

    private int dataPosition(HeaderFooterViewHolder holder) {
        // A holder whose position is not yet known gives a negative value; it is passed through
        // unchanged so the listeners ignore the tap.
        int position = holder.getAdapterPosition();
        // Example: with the header shown, adapter position 3 maps to list index 2.
        return position < 0 ? position : position - (headerShown() ? 1 : 0);
    }

    @Override
    public void onBindViewHolder(final HeaderFooterViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_HEADER) {
            return;
        }
        int index = position - (headerShown() ? 1 : 0);
        // Child listeners are set again on every bind, and the holder caches the child lookups.
        if (childClickViewIds != null) {
            for (int id : childClickViewIds) {
                View child = holder.findView(id);
                if (child != null) {
                    child.setOnClickListener(v -> {
                        int at = dataPosition(holder);
                        if (onItemChildClickListener != null && at >= 0) {
                            onItemChildClickListener.onChildClick(v, at);
                        }
                    });
                }
            }
        }
        convertItem(holder, list.get(index), index);
    }
}
