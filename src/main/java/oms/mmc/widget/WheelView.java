/*
 * Overrides the scroll callbacks of WheelScrollView and fans each one out to the matching public
 * listener list, passing this view as the source. Callers register by adding to the lists
 * directly. Nothing is synchronized, and each list is walked with its fail-fast iterator.
 */
package oms.mmc.widget;

import android.content.Context;
import android.util.AttributeSet;

import java.util.LinkedList;
import java.util.List;

import lib.ui.widget.wheel.WheelScrollView;

/** 复写滚轮监听事件 */
public class WheelView extends WheelScrollView {

	/**
	 * Adding or removing entries from inside a callback while a loop runs throws
	 * ConcurrentModificationException.
	 */
	public List<OnScrollChangedListener> scrollListeners = new LinkedList<OnScrollChangedListener>();
	public List<OnScrollingListener> scrollingListeners = new LinkedList<OnScrollingListener>();
	public List<OnScrollStateListener> stateListeners = new LinkedList<OnScrollStateListener>();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onScrollChanged(int nowY, int oldY) {
		for (OnScrollChangedListener listener : scrollListeners) {
			listener.onScrollChanged(this, nowY, oldY);
		}
	}

	@Override
	public void onScrollStateChanged(int state) {
		for (OnScrollStateListener listener : stateListeners) {
			listener.onScrollStateChanged(this, state);
		}
	}

	@Override
	public void onScrollingStarted() {
		// Start and finish both walk scrollingListeners, so one listener object receives both ends
		// of a scroll.
		for (OnScrollingListener listener : scrollingListeners) {
			listener.onScrollingStarted(this);
		}
	}

	@Override
	public void onScrollingFinished() {
		for (OnScrollingListener listener : scrollingListeners) {
			listener.onScrollingFinished(this);
		}
	}

	public interface OnScrollChangedListener {
		void onScrollChanged(final WheelView view, int nowY, int oldY);
	}

	public interface OnScrollStateListener {
		void onScrollStateChanged(final WheelView view, int scrollState);
	}

	/**
	 * Implementations receive both start and finish events for the same wheel.
	 */
	public interface OnScrollingListener {
		void onScrollingStarted(final WheelView view);

		void onScrollingFinished(final WheelView view);
	}
}
