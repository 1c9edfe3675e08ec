/*
 * Adapts LoadMoreContainerBase to a ListView that must be this container's first child.
 * getAbsListView caches that child in listView, and the footer methods use the cached value.
 */
package oms.mmc.widget.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import lib.ui.widget.loadmore.LoadMoreContainerBase;

/**
 * 以ListView为内容的加载更多容器，实现了addFooterView、removeFooterView、getAbsListView这三个方法.
 */
public class LoadMoreListViewContainer extends LoadMoreContainerBase {
	public ListView listView;

	public LoadMoreListViewContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void addFooterView(View view) {
		// listView is null until getAbsListView has run at least once.
		listView.addFooterView(view);
	}

	@Override
	public void removeFooterView(View view) {
		listView.removeFooterView(view);
	}

	@Override
	public AbsListView getAbsListView() {
		// Null when there are no children; a first child that is not a ListView throws
		// ClassCastException.
		listView = (ListView) getChildAt(0);
		return listView;
	}
}
