// Device/SDK stand-in for android.support.v4.app.FragmentTabHost, which the served support-v4 r7
// lacks: a TabHost whose current tab's fragment is attached in a container, the others detached; only what
// the app calls.
package android.support.v4.app;

import java.util.ArrayList;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabHost;

public class FragmentTabHost extends TabHost implements TabHost.OnTabChangeListener {

	private static final class TabInfo {
		String tag;
		Class<?> clss;
		Bundle args;
		Fragment fragment;
	}

	private final ArrayList<TabInfo> mTabs = new ArrayList<TabInfo>();
	private Context mContext;
	private FragmentManager mFragmentManager;
	private int mContainerId;
	private TabHost.OnTabChangeListener mOnTabChangeListener;
	private boolean mAttached;

	public FragmentTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setup(Context context, FragmentManager manager, int containerId) {
		setup();
		mContext = context;
		mFragmentManager = manager;
		mContainerId = containerId;
		super.setOnTabChangedListener(this);
	}

	/** 调用方的监听照样听到每次切换 */
	@Override
	public void setOnTabChangedListener(TabHost.OnTabChangeListener l) {
		mOnTabChangeListener = l;
	}

	public void addTab(TabHost.TabSpec tabSpec, Class<?> clss, Bundle args) {
		// 标签页的内容不用 TabHost 的，放一个空 view
		tabSpec.setContent(new TabHost.TabContentFactory() {
			@Override
			public View createTabContent(String tag) {
				return new View(mContext);
			}
		});
		TabInfo info = new TabInfo();
		info.tag = tabSpec.getTag();
		info.clss = clss;
		info.args = args;
		// 活动重建时 FragmentManager 已恢复了这个标签的 fragment
		info.fragment = mFragmentManager.findFragmentByTag(info.tag);
		mTabs.add(info);
		addTab(tabSpec);
	}

	@Override
	public void onTabChanged(String tabId) {
		if (mAttached) {
			showTab(tabId);
		}
		if (mOnTabChangeListener != null) {
			mOnTabChangeListener.onTabChanged(tabId);
		}
	}

	/** 像 support 库的一样：装上这个标签的 fragment（第一次时建出来加进容器），拆下其它的（它们的 view 随之销毁） */
	private void showTab(String tabId) {
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		for (TabInfo tab : mTabs) {
			if (tab.tag.equals(tabId)) {
				if (tab.fragment == null) {
					tab.fragment = Fragment.instantiate(mContext, tab.clss.getName(), tab.args);
					ft.add(mContainerId, tab.fragment, tab.tag);
				} else {
					ft.attach(tab.fragment);
				}
			} else if (tab.fragment != null) {
				ft.detach(tab.fragment);
			}
		}
		ft.commit();
		// This stub runs each switch's transaction at once; the support library's FragmentTabHost
		// only commits it on a tab change.
		mFragmentManager.executePendingTransactions();
	}

	/** 进入窗口时显示当前标签（之前的切换只记下了标签） */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// This flag is never reset here, since onDetachedFromWindow is not overridden; the support
		// library sets it back to false there.
		mAttached = true;
		showTab(getCurrentTabTag());
	}
}
