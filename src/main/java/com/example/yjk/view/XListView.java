/*
 * ListView with a pull-down header and a click-to-load footer. While the list is at its top,
 * onTouchEvent grows the header by the drag distance and switches between NORMAL and READY at
 * threshold. Releasing in READY pins the header at threshold as REFRESHING and calls onRefresh;
 * stopRefresh collapses it again. The footer calls onLoadMore once until stopLoadMore clears the
 * loading flag. setHeader is the only place that changes state and header height.
 */
package com.example.yjk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、点击加载更多的ListView。列表头部是唯一的header，底部是"加载更多"
 */
public class XListView extends ListView {
	/**
	 * Indexed by NORMAL, READY and REFRESHING, so those constants must stay 0, 1 and 2.
	 */
	private static final String[] STATES = { "下拉刷新", "松开刷新", "正在刷新" };
	private static final int NORMAL = 0, READY = 1, REFRESHING = 2;
	private IXListViewListener listener;
	private TextView headerText, footerText;
	/** 刷新头当前显示的高度，超过threshold时松手就刷新 */
	private int headerHeight, threshold;
	private int state;
	private String time = "";
	/**
	 * -1 means no reference point yet, so the next event starts a new drag.
	 */
	private float lastY = -1;
	private boolean enablePullRefresh = true, loading;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		threshold = (int) (60 * getResources().getDisplayMetrics().density);
		headerText = new TextView(context);
		headerText.setGravity(Gravity.CENTER);
		LinearLayout header = new LinearLayout(context);
		// Height 0 keeps the header collapsed until a drag gives it height.
		header.addView(headerText, LayoutParams.MATCH_PARENT, 0);
		// Not selectable, so tapping the header produces no item click.
		addHeaderView(header, null, false);
		footerText = new TextView(context);
		footerText.setGravity(Gravity.CENTER);
		footerText.setText("加载更多");
		footerText.setVisibility(View.GONE);
		footerText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!loading && listener != null) {
					loading = true;
					footerText.setText("正在加载...");
					listener.onLoadMore();
				}
			}
		});
		LinearLayout footer = new LinearLayout(context);
		footer.addView(footerText, LayoutParams.MATCH_PARENT, threshold);
		addFooterView(footer, null, false);
		setHeader(0, NORMAL);
	}

	private void setHeader(int height, int state) {
		this.state = state;
		// Negative heights clamp to 0, for example when the user drags back up past the top.
		headerHeight = Math.max(height, 0);
		headerText.getLayoutParams().height = headerHeight;
		headerText.setText(STATES[state] + "\n" + time);
		headerText.requestLayout();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Covers a gesture whose ACTION_DOWN did not reach this method.
		if (lastY == -1) {
			lastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			if (enablePullRefresh && state != REFRESHING && getFirstVisiblePosition() == 0
					&& (headerHeight > 0 || deltaY > 0)) {
				// The drag is damped by 1.8: a 90px finger move adds 50px of header. With a 120px
				// threshold, the header turns READY once the finger has moved a little over 216px.
				int height = headerHeight + (int) (deltaY / 1.8f);
				setHeader(height, height > threshold ? READY : NORMAL);
				setSelection(0);
				// Consuming the move keeps ListView from also scrolling.
				return true;
			}
			break;
		// Up, cancel and every other action end the drag. READY starts a refresh, NORMAL collapses
		// the header, and REFRESHING keeps the header shown.
		default:
			lastY = -1;
			if (state == READY) {
				// The state becomes REFRESHING before onRefresh, so a listener that calls
				// stopRefresh at once does collapse the header.
				setHeader(threshold, REFRESHING);
				if (listener != null) {
					listener.onRefresh();
				}
			} else if (state == NORMAL) {
				setHeader(0, NORMAL);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	public void setPullRefreshEnable(boolean enable) {
		enablePullRefresh = enable;
	}

	/** 只有允许加载更多时才显示"加载更多" */
	public void setPullLoadEnable(boolean enable) {
		footerText.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void stopRefresh() {
		// Ignored unless refreshing, so it cannot collapse a header the user is still dragging.
		if (state == REFRESHING) {
			setHeader(0, NORMAL);
		}
	}

	public void stopLoadMore() {
		loading = false;
		footerText.setText("加载更多");
	}

	public void setRefreshTime(String time) {
		this.time = "最后更新：" + time;
		// Reapplies the current height and state so the new time shows at once.
		setHeader(headerHeight, state);
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
