/*
 * Builds a bottom sheet dialog holding a vertical RecyclerView of strings. The constructor
 * inflates dialog_list_noraml and sets it as the sheet's content. It then gives the list a
 * LinearLayoutManager and attaches a BottomListAdapter built over the items list. The adapter
 * writes each string into tv_title and colors it by whether the row's position equals
 * selectedIndex.
 */
package app.ui.dialog;

import android.app.Activity;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.List;

import app.main.App;
import app.recycler.adapter.HeaderFooterAdapter;
import app.recycler.adapter.HeaderFooterViewHolder;

import oms.mmc.fortunetelling.measuringtools.liba_base.R;

public final class BottomListDialog {

    /**
     * Context used for the dialog, the inflater, the layout manager and the adapter.
     */
    public Activity activity;
    /**
     * Strings shown as rows; it is created empty here, before the adapter is built from it.
     */
    public ArrayList<String> items;

    public BottomSheetDialog dialog;
    public BottomListAdapter adapter;
    public RecyclerView recyclerView;

    public BottomListDialog(Activity mContext) {
        this.activity = mContext;
        this.items = new ArrayList<>();
        this.dialog = new BottomSheetDialog(this.activity);
        BottomSheetDialog sheetDialog = this.dialog;
        // Inflated with no parent view; the sheet's setContentView below supplies the container.
        View v = LayoutInflater.from(this.activity).inflate(R.layout.dialog_list_noraml, null);
        this.recyclerView = v.findViewById(R.id.rv);
        if (sheetDialog != null) {
            sheetDialog.setContentView(v);
        }

        RecyclerView listView = this.recyclerView;
        if (listView != null) {
            listView.setLayoutManager(new LinearLayoutManager(this.activity));
        }

        BottomListAdapter listAdapter = new BottomListAdapter(this.activity, this.items);
        this.adapter = listAdapter;
        listView = this.recyclerView;
        if (listView != null) {
            listView.setAdapter(listAdapter);
        }

    }

    public static final class BottomListAdapter extends HeaderFooterAdapter {
        /**
         * Row position drawn in ksx_color_2BC06F, while every other row uses ksx_color_333333. It
         * starts at -1, which no position matches, so no row is highlighted until it is set.
         */
        public int selectedIndex;

        @Override
        public int getItemLayoutId(int position) {
            return R.layout.item_bottom_list;
        }

        @Override
        public void convertItem(HeaderFooterViewHolder h, Object data, int position) {
            // Each data item must be a String, or this cast throws ClassCastException.
            String item = (String) data;
            TextView titleView;
            int color;
            // Both branches set a color, so a recycled row never keeps the color of the row it
            // showed before.
            if (this.selectedIndex == position) {
                titleView = h.getTextView(R.id.tv_title);
                if (titleView != null) {
                    // color first holds a resource id and is then replaced by the resolved color
                    // value; from API 23 the theme-aware getColor overload is used.
                    color = R.color.ksx_color_2BC06F;
                    if (Build.VERSION.SDK_INT < 23) {
                        color = App.getInstance().getResources().getColor(color);
                    } else {
                        color = App.getInstance().getResources().getColor(color, App.getInstance().getTheme());
                    }

                    titleView.setTextColor(color);
                }
            } else {
                titleView = h.getTextView(R.id.tv_title);
                if (titleView != null) {
                    color = R.color.ksx_color_333333;
                    if (Build.VERSION.SDK_INT < 23) {
                        color = App.getInstance().getResources().getColor(color);
                    } else {
                        color = App.getInstance().getResources().getColor(color, App.getInstance().getTheme());
                    }

                    titleView.setTextColor(color);
                }
            }

            titleView = h.getTextView(R.id.tv_title);
            if (titleView != null) {
                titleView.setText((CharSequence) item);
            }

        }

        public BottomListAdapter(Activity context, List list) {
            super(context, list);
            this.selectedIndex = -1;
        }
    }
}
