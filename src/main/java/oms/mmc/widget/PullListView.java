/*
 * Pull-to-refresh container whose refreshable content is an InternalListView.
 */
package oms.mmc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.widget.ListView;

public class PullListView extends PullRefreshAdapterViewBase {

	public PullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	@Override
	protected final View createRefreshableView(Context context, AttributeSet attrs) {
		ListView listView = new InternalListView(this, context, attrs);
		// Gives the inner list the framework's standard list id.
		listView.setId(android.R.id.list);
		return listView;
	}
	
	@Override
	public ContextMenu.ContextMenuInfo getContextMenuInfo() {
		return ((InternalListView) refreshableView).getContextMenuInfo();
	}

}
