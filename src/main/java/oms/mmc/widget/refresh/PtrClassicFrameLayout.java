/*
 * Builds a HeaderView, sets it as the pull header, and links it into the inherited handler chain,
 * a singly linked list of HandlerNode. The two setters forward to that header.
 */
package oms.mmc.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;

import lib.ui.widget.refresh.HandlerNode;
import lib.ui.widget.refresh.HeaderView;
import lib.ui.widget.refresh.PullFrameLayout;
import lib.ui.widget.refresh.UIHandler;

public class PtrClassicFrameLayout extends PullFrameLayout {

	public HeaderView header;

	public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHeaderView(this.header = new HeaderView(getContext()));
		HeaderView header = this.header;
		HandlerNode node = this.handlerHolder;
		// Skipped when the inherited holder is null, leaving the header set but unregistered.
		if (header != null && node != null) {
			// An empty head node takes the header directly on the final line; otherwise the loop
			// walks the chain.
			if (node.handler != null) {
				// append the header to the end of the handler chain unless it is already registered
				while (true) {
					UIHandler handler = node.handler;
					// Identity check stops the same header from being registered twice.
					if (handler != null && handler == header) {
						return;
					}
					HandlerNode next = node.next;
					if (next == null) {
						HandlerNode added = new HandlerNode();
						added.handler = header;
						node.next = added;
						return;
					}
					node = next;
				}
			}
			node.handler = header;
		}
	}

	public HeaderView getHeader() {
		return header;
	}

	public void setLastUpdateTimeKey(String key) {
		// header is a public field, so it is checked here in case it has been set to null.
		if (header != null) {
			header.setLastUpdateTimeKey(key);
		}
	}

	public void setLastUpdateTimeRelateObject(Object object) {
		if (header != null) {
			header.setLastUpdateTimeRelateObject(object);
		}
	}

}
