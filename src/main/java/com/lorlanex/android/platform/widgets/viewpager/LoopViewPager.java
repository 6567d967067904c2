/*
 * Runs a ViewPager that loops through a LoopPagerAdapter's pages and turns them automatically.
 * Public positions are real pages, converted through the adapter, and a private listener passes
 * real positions to the caller's listener. When scrolling comes to rest on either end entry, that
 * listener jumps to the matching real page without animation. A weakly held Handler posts
 * CHANGE_PAGE every changeDelay ms to advance currentIndex. Dragging, attach and detach, the host
 * activity's resume and pause, and adapter data changes each cancel or restart that timer.
 */
package com.lorlanex.android.platform.widgets.viewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.lang.ref.WeakReference;

/**
 *  <p>用法：</p>
 *  <ul>
 *      <li>可直接替换 {@link ViewPager} 使用</li>
 *      <li>{@link #setAdapter(PagerAdapter)} 这里要用 {@link LoopPagerAdapter} 的子类进行约束的无限循环轮播</li>
 * 	</ul>
 */
public class LoopViewPager extends ViewPager {

	/**
	 * 记录页面页码的监听，统一在这里用来处理无限循环
	 */
	private OnPageChangeListener internalPageChangeListener = new OnPageChangeListener() {
		// Compared against the real position so the user listener hears each real page once, e.g.
		// a jump from inner 4 to inner 1 repeats page 0 and is not reported.
		private float lastPosition = -1; // 上一次选中的页码

		/**
		 * 页面被选中回调
		 */
		@Override
		public void onPageSelected(int innerPosition) {
			// Keeps the auto-scroll index on the page actually shown, whether the user or the
			// handler moved there.
			int realPosition = loopAdapter.toRealPosition(innerPosition);
			currentIndex = realPosition;
			if (lastPosition != realPosition) {
				lastPosition = realPosition;
				if (userPageChangeListener != null) {
					userPageChangeListener.onPageSelected(realPosition);
				}
			}
		}

		/**
		 * 页面滚动回调
		 */
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			if (null != userPageChangeListener) {
				// position arrives already converted by this class's onPageScrolled. On the last
				// real page, e.g. page 2 of 3, an offset of 0.7 is reported as page 0 with no
				// offset.
				if (position != loopAdapter.getRealCount() - 1) {
					userPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
				} else {
					//如果滑到了倒数第二个到最后一个中间
					if (positionOffset > .5) {//则跳到0
						userPageChangeListener.onPageScrolled(0, 0, 0);
					} else {//否则停留在最后一页
						userPageChangeListener.onPageScrolled(position, 0, 0);
					}
				}
			}
		}

		/**
		 * 页面滚动状态改变回调
		 */
		@Override
		public void onPageScrollStateChanged(int state) {
			if (loopAdapter != null) {
				// The superclass value is the inner index, e.g. 0 or 4 with five entries.
				int position = LoopViewPager.super.getCurrentItem();
				int realPosition = loopAdapter.toRealPosition(position);
				if (state == SCROLL_STATE_IDLE) {
					//当页面在滚动到头停止时,如已经到头,则无动画滚到下一个位置
					if (position == 0 || position == loopAdapter.getCount() - 1) {
						// With five entries, inner 4 maps to real 0 and lands on inner 1, and
						// inner 0 maps to real 2 and lands on inner 3.
						setCurrentItem(realPosition, false);
					}
				}
			}

			switch (state) {
				case SCROLL_STATE_IDLE: // viewpager进入静止状态
					// Only the end of a user drag restarts the timer, giving a full delay after
					// the finger lifts.
					if(dragging){
						uiHandler.removeMessages(UIHandler.CHANGE_PAGE);
						uiHandler.sendEmptyMessageDelayed(UIHandler.CHANGE_PAGE, changeDelay);
						dragging = false;
					}
					break;
				case SCROLL_STATE_DRAGGING: // 手动拖拉
					dragging = true;
					break;
				case SCROLL_STATE_SETTLING:
					// Settling after a drag drops any pending page turn so it cannot fight the
					// user's scroll.
					if(dragging){
					    uiHandler.removeMessages(UIHandler.CHANGE_PAGE);
					}
					break;
			}
			if (userPageChangeListener != null) {
				userPageChangeListener.onPageScrollStateChanged(state);
			}
		}

	};
	private OnPageChangeListener userPageChangeListener;


	public LoopViewPager(Context context) {
		this(context, null);
	}

	private MyLifeCycleObserver lifecycleObserver;
	private AppCompatActivity activity;
	/**
	 * activity is set only when the context is itself an AppCompatActivity; otherwise no lifecycle
	 * observer is added.
	 */
	public LoopViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		if(context != null && context instanceof AppCompatActivity){
			this.activity = (AppCompatActivity) context;
		}
		init();
	}

	private UIHandler uiHandler;
	private int changeDelay = 5000;// 自动翻页间隔时间

	private void init() {
		uiHandler = new UIHandler(this);
		// Goes through super because this class's setOnPageChangeListener only stores the user
		// listener, so the internal one cannot be replaced.
		super.setOnPageChangeListener(internalPageChangeListener);
	}

	/**
	 * Adapter 变动时回调
	 */
	private void onAdapterChanged() {
		uiHandler.removeMessages(UIHandler.CHANGE_PAGE);
		// Restarts auto-scroll from page 0 only when there is more than one real page.
		if (loopAdapter != null && loopAdapter.getCount() > 0) {
			currentIndex = 0;
			realCount = loopAdapter.getRealCount();
			if (realCount > 1) {
				uiHandler.removeMessages(UIHandler.CHANGE_PAGE);
				uiHandler.sendEmptyMessageDelayed(UIHandler.CHANGE_PAGE, changeDelay);
			}
		}else{
			currentIndex = 0;
			realCount = 0;
		}
	}

	@Override
	public PagerAdapter getAdapter() {
		return loopAdapter;
	}

	/**
	 * 无限循环用的Adapter,传进来的目前只支持LoopPagerAdapter的子类
	 */
	private LoopPagerAdapter loopAdapter;
	/**
	 * 当前页索引
	 */
	private int currentIndex = 0;
	/**
	 * 真实页数量
	 */
	private int realCount = 0;

	@Override
	public int getCurrentItem() {
		if (loopAdapter != null) {
			// Converts the inner index to a real page; getSuperCurrentItem returns the inner index
			// itself.
			return loopAdapter.toRealPosition(super.getCurrentItem());
		} else {
			return 0;
		}
	}
	public int getSuperCurrentItem(){
	    if(loopAdapter != null){
	        return super.getCurrentItem();
        } else {
	        return 0;
        }
    }

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		uiHandler.removeMessages(UIHandler.CHANGE_PAGE);
		// Each attach schedules a page turn and adds a fresh observer whose resume and pause
		// callbacks switch auto-scroll on and off; detach removes it.
		uiHandler.sendEmptyMessageDelayed(UIHandler.CHANGE_PAGE, changeDelay);
		if (activity != null) {
			lifecycleObserver = new MyLifeCycleObserver() {
				@Override
				public void onActivityResume() {
					setAutoScrollEnabled(true);
				}

				@Override
				public void onActivityPause() {
					setAutoScrollEnabled(false);
				}
			};
			activity.getLifecycle().addObserver(lifecycleObserver);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		uiHandler.removeMessages(UIHandler.CHANGE_PAGE);
		if(activity != null && lifecycleObserver !=null ){
			activity.getLifecycle().removeObserver(lifecycleObserver);
		}
    }

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Asks the Sensors Analytics SDK to leave this view out of its tracking.
		SensorsDataAPI.sharedInstance().ignoreView(this);
	}

	@Override
	public boolean onInterceptHoverEvent(MotionEvent event) {
		boolean hover;
		try
		{
			// Exceptions from the superclass are printed and treated as not intercepting.
			hover = super.onInterceptHoverEvent(event);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			hover = false;
		}
		return hover;
	}

	/**
	 * 重写这个方法,使位置记录准确
	 */
	@Override
	protected void onPageScrolled(int position, float offset, int offsetPixels) {
		if (loopAdapter != null) {
			// Lets the superclass dispatch real positions to the listener.
			position = loopAdapter.toRealPosition(position);
		}
		super.onPageScrolled(position, offset, offsetPixels);
	}

	@Override
	public void setAdapter(PagerAdapter adapter) {
		// Stops observing the previous adapter before switching.
		PagerAdapter oldAdapter = getAdapter();
		if(oldAdapter != null){
			oldAdapter.unregisterDataSetObserver(dataSetObserver);
		}
		if (adapter instanceof LoopPagerAdapter) {
			loopAdapter = (LoopPagerAdapter) adapter;
			super.setAdapter(loopAdapter);
			// Runs after super.setAdapter because the overridden setCurrentItem maps through
			// loopAdapter; real page 0 becomes inner 1.
			setCurrentItem(0, false);
			if (loopAdapter != null) {
                adapter.registerDataSetObserver(dataSetObserver);
            }
            onAdapterChanged();
		} else {
			// Any other adapter, including null, is rejected.
			throw new IllegalArgumentException("the adapter must be LoopPagerAdapter");
		}
	}

	private boolean scrollable = true;

	/** Whether the user may swipe the pages (auto-scroll turns them either way). */
	public void setScrollable(boolean scrollable) {
		this.scrollable = scrollable;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// When swiping is disabled, both touch paths report the event unhandled, while
		// programmatic and automatic scrolling still work.
		return scrollable && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return scrollable && super.onTouchEvent(ev);
	}

	public void setChangeDelay(int changeDelay) {
		this.changeDelay = changeDelay;
	}

	@Override
	public void setCurrentItem(int realPosition, boolean smoothScroll) {
		// Needs an adapter to be set; e.g. real page 2 becomes inner 3.
		int innerPosition = loopAdapter.toInnerPosition(realPosition);
		super.setCurrentItem(innerPosition, smoothScroll);
	}

	@Override
	public void setCurrentItem(int item) {
		// Compares real pages and scrolls smoothly only when the target differs.
		if (getCurrentItem() != item) {
			setCurrentItem(item, true);
		}
	}

	private void setInnerItem(int innerPosition) {
		// Bypasses the real-to-inner mapping so the handler can reach an end entry.
		super.setCurrentItem(innerPosition, true);
	}

	private boolean dragging = false; // 是否正在拖动


    /**
     * 设置自动滚动的模式
     * @param enable
     */
	public void setAutoScrollEnabled(boolean enable) {
		// Has no effect with one real page or fewer. Disabling cancels the pending turn, and
		// enabling restarts a full delay.
		if (loopAdapter != null && loopAdapter.getCount() > 0) {
			realCount = loopAdapter.getRealCount();
			if (realCount > 1) {
				if (uiHandler != null) {
					uiHandler.removeMessages(UIHandler.CHANGE_PAGE);
					if (enable) {
						uiHandler.sendEmptyMessageDelayed(UIHandler.CHANGE_PAGE, changeDelay);
					}
				}
			}
		}
	}

	@Override
	public void setOnPageChangeListener(OnPageChangeListener listener) {
		// Stores the caller's listener, which the internal listener forwards to.
		userPageChangeListener = listener;
	}

	private static class UIHandler extends Handler {
		public static final int CHANGE_PAGE = 1;

		// 使用弱引用避免Handler泄露
		private WeakReference<LoopViewPager> pagerRef;

		public UIHandler(LoopViewPager loopPager) {
			pagerRef = new WeakReference<>(loopPager);
		}

		@Override
		public void handleMessage(Message msg) {
			//如果WeakReference为null了，就直接返回
			LoopViewPager loopViewPager = pagerRef.get();
            if (null == loopViewPager) {
                return;
            }
			//执行业务逻辑
			switch (msg.what) {
				case CHANGE_PAGE: {
					// currentIndex is the next real page to show. With 3 pages it runs 0, 1, 2 and
					// then wraps back to 0.
					if (loopViewPager.realCount > 0 && loopViewPager.currentIndex < loopViewPager.realCount)
                    {
						try
						{
							// From page 2 the wrap to 0 scrolls forward to the end entry instead
							// of back across every page; the idle jump then moves to inner 1.
							if (loopViewPager.currentIndex == 0 && loopViewPager.realCount > 1
									&& loopViewPager.getCurrentItem() == loopViewPager.realCount - 1) {
								// From the last real page, move forward onto the trailing copy of page 0.
								loopViewPager.setInnerItem(loopViewPager.loopAdapter.getCount() - 1);
							} else {
								loopViewPager.setCurrentItem(loopViewPager.currentIndex);
							}
						}catch (Exception e)
						{
							e.printStackTrace();
						}
                        // A failed page change is printed, and the timer still advances and
                        // reschedules.
                        loopViewPager.currentIndex++;
						if (loopViewPager.currentIndex < 0 || loopViewPager.currentIndex >= loopViewPager.realCount) {
							loopViewPager.currentIndex = 0;
						}
						removeMessages(CHANGE_PAGE);
						sendEmptyMessageDelayed(CHANGE_PAGE, loopViewPager.changeDelay);
					}
					break;
				}
				default:
					super.handleMessage(msg);
			}
		}
	}

	private DataSetObserver dataSetObserver = new DataSetObserver() {
		@Override
        public void onChanged() {
			super.onChanged();
			// A data change resets currentIndex and realCount and restarts the timer.
			onAdapterChanged();
		}

		@Override
        public void onInvalidated() {
			super.onInvalidated();
		}
	};
}
