package com.ixnovel.tiantianlianche.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.util.ToastUtil;

/**
 * ListView that asks its listener for more data when scrolling stops at the bottom, showing a
 * footer while loading. Image loading pauses during scrolls and flings.
 */
public class LoadMoreListView extends ListView {

	private Context mContext;
	private ViewGroup mFooterView;// 上拉加载更多布局view
	private int mFootHeight;// 上拉加载更多布局view的高度
	private boolean mHasMore = true;// 标记是否还有更多数据
	private boolean mIsLoading;// 标记是否正在加载，直到onLoadComplete
	private LoadDataListener loadDataListener;

	public interface LoadDataListener {
		void onLoadMore();
	}

	public LoadMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initFooterView();

		MyOnScrollListener listener = new MyOnScrollListener(ImageLoader.getInstance(), true, true);

		this.setOnScrollListener(listener);
	}

	public void setLoadDataListener(LoadDataListener loadDataListener) {
		this.loadDataListener = loadDataListener;
	}

	private void initFooterView() {
		// 初始化上拉加载更多布局view
		mFooterView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.footer_layout_loadmore, null);

		// measure(0, 0) means UNSPECIFIED in both directions, which gives the footer's natural
		// height before any layout.
		mFooterView.measure(0, 0);
		mFootHeight = mFooterView.getMeasuredHeight();// 获取到上拉加载更多布局view的高度

		// A negative top padding equal to the footer's height hides it while it stays attached.
		mFooterView.setPadding(0, -mFootHeight, 0, 0);

		this.addFooterView(mFooterView);// 添加上拉加载更多布局

	}

	class MyOnScrollListener extends PauseOnScrollListener {

		public MyOnScrollListener(ImageLoader imageLoader, boolean pauseOnScroll, boolean pauseOnFling) {
			super(imageLoader, pauseOnScroll, pauseOnFling);
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			super.onScrollStateChanged(view, scrollState);
			// This fires only when scrolling settles, so one gesture triggers at most one request,
			// and not again until onLoadComplete ends the load in flight.
			// loadDataListener is called unguarded and must be set first.
			if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && !mIsLoading && isBottomReached()) {
				if (mHasMore) {
					mIsLoading = true;
					mFooterView.setPadding(0, 0, 0, 0);
					loadDataListener.onLoadMore();
				} else {
					ToastUtil.getInstance(mContext).showToast(getResources().getString(R.string.no_more_data));
				}
			}
		}
	}

	private boolean isBottomReached() {
		boolean bottomReached = false;
		int lastItemPosition = this.getCount() - 1;// 获得listview最后条目的位置
		int lastVisiblePosition = this.getLastVisiblePosition();

		// getCount includes the footer, so the -1 lets the last data row count as the bottom while
		// the footer is collapsed. The last visible child must also fit within the list's height.
		if (lastVisiblePosition >= lastItemPosition - 1) {
			final int childIndex = lastVisiblePosition - this.getFirstVisiblePosition();
			final View lastVisibleChild = this.getChildAt(childIndex);
			bottomReached = lastVisibleChild != null && lastVisibleChild.getBottom() <= getHeight();
		}

		return bottomReached;
	}

	/**
	 * 设置是否还有更多数据
	 *
	 * @param hasMore
	 *            true代表还有更多数据 false为最后一页了
	 */
	public void setHasMore(boolean hasMore) {
		this.mHasMore = hasMore;
	}

	/**
	 * Call this when a load ends to collapse the footer again and let the next one start. After
	 * setHasMore(false), reaching the bottom shows a toast instead of loading.
	 */
	public void onLoadComplete() {
		mIsLoading = false;
		mFooterView.setPadding(0, -mFootHeight, 0, 0);
	}

}
