/*
 * Builds the home screen: a pull-to-refresh list of hot recommendations, a lottery overlay, and a
 * list header that holds the city, weather, a background image, category shortcuts and a grid of
 * monthly recommendations. initView wires the views and listeners, then calls refreshData, which
 * starts four independent network tasks whose callbacks fill the list, the weather text, the grid
 * and the header image. The hot-list task and the monthly task both read their paging from the
 * shared mRefresh. A pull at the footer reuses the hot-list task with refresh turned off. A
 * broadcast registered in initData reruns refreshData, onDestroy removes that registration, and
 * scrolling fades the title bar in as the list moves.
 */
package com.beldeto.zouyizou.ui.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldeto.core.activity.BaseFragment;
import com.beldeto.core.adapter.BaseListAdapter;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.pullrefresh.PullToRefreshBase;
import com.beldeto.core.pullrefresh.PullToRefreshListView;
import com.beldeto.core.task.BaseListAsyncTask;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.core.util.RefreshInfo;
import com.beldeto.core.util.SharedPreferenceException;
import com.beldeto.core.util.StringUtil;
import com.beldeto.core.view.NoScrollGridView;
import com.beldeto.zouyizou.Luckdraw.LuckyDrawActivity;
import com.beldeto.zouyizou.R;
import com.beldeto.zouyizou.adapter.HotRecommendAdapter;
import com.beldeto.zouyizou.adapter.MonthRecGridAdapter;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.constant.ActionCode;
import com.beldeto.zouyizou.httpapi.HttpApi;
import com.beldeto.zouyizou.model.AreaInfo;
import com.beldeto.zouyizou.model.ChoiceInfo;
import com.beldeto.zouyizou.model.RecommendInfo;
import com.beldeto.zouyizou.model.WeatherResultInfo;
import com.beldeto.zouyizou.strategy.HomeActivityDetails;
import com.beldeto.zouyizou.strategy.StrategyActivity;
import com.beldeto.zouyizou.strategy.StrategyFoodClassify;
import com.beldeto.zouyizou.strategy.StrategyMSClassify;
import com.beldeto.zouyizou.strategy.StrategySceneClassify;
import com.beldeto.zouyizou.strategy.StrategySpecialClassify;
import com.beldeto.zouyizou.ui.moreservice.MoreServiceActivity;
import com.beldeto.zouyizou.ui.search.SearchActivity;
import com.beldeto.zouyizou.ui.threed.ThreeDListActivity;
import com.beldeto.zouyizou.ui.tickets.TicketListActivity;
import com.beldeto.zouyizou.ui.tickets.TicketsGuideActivity;

import java.util.List;

public class MainFragment extends BaseFragment {

    private PullToRefreshListView hotRecommendListView;
    /**
     * Paging state shared by GetRecommendListTask and QueryMonthRecTask; refreshData and getMore
     * set its refresh flag before each hot-list load, and initView sets its avgpage to 3 before
     * the first load.
     */
    private RefreshInfo mRefresh = new RefreshInfo();
    private HotRecommendAdapter hotRecommendAdapter;

    /**
     * Application singleton that supplies the API, the login state, the user and the current city.
     */
    private ZHApplication lapp = ZHApplication.getInstance();
    private TextView txt_city;//当前城市
    private TextView txt_title;

    private RelativeLayout title_layout;
    /**
     * choujiang_layout is the lottery overlay; bg_view is its backdrop, and tapping it hides the
     * overlay.
     */
    private View choujiang_layout, bg_view;//抽奖

    private ImageView image_view;//可以抽奖图片

    private ImageView left, right;

    private View headView_layout;

    private View footView_LayOut;

    private View banner_layout;

    private ImageView img;

    private View more_service_layout;

    private View three_guide_layout;

    private View guide_layout;

    private View ticket_layout;

    private View gonglu_layout;

    private View flower_layout;

    private View shopping_layout;

    private View food_layout;

    private View beautiful_layout;

    private NoScrollGridView gridview_recom;

    // 每月推荐
    private MonthRecGridAdapter monthrecgridadapter;

    /**
     * Set once the lottery overlay has been shown, so later resumes do not pop it up again for
     * this fragment instance even while draw chances remain.
     */
    private boolean isShow = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fields used elsewhere are assigned in initView, not here.
        return setRootView(inflater, R.layout.fragment_main);
    }

    @Override
    public void onResume() {
        // Reads txt_city and choujiang_layout, so initView must have run before the first resume.
        // A name containing 市 has every such character removed, so a name ending in 市 is shown
        // without it; the exact name 区 and any other name are shown unchanged.
        if (lapp.getCityName().equals("区")) {
            txt_city.setText(lapp.getCityName());
        } else if (lapp.getCityName().contains("市")) {
            String curname = lapp.getCityName().replaceAll("市", "");
            txt_city.setText(curname);
        } else {
            txt_city.setText(lapp.getCityName());
        }

        // The overlay is only touched for logged-in users. With chances above zero it is shown the
        // first time only; with zero chances it is hidden on every resume. If reading the user
        // throws SharedPreferenceException, the trace is printed and visibility stays as it was.
        if (lapp.getIslogin()) {
            try {
                if (lapp.getUser_2().getDrawChance() > 0) {//显示
                    if (!isShow) {
                        isShow = true;
                        choujiang_layout.setVisibility(View.VISIBLE);
                    }
                } else {//不显示
                    choujiang_layout.setVisibility(View.GONE);
                }
            } catch (SharedPreferenceException e) {
                e.printStackTrace();
            }
        }

        super.onResume();
    }

    private void addListener() {
        // Ties the opacity of the title bar to the list's scroll distance.
        hotRecommendListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // getScrollY()/6 uses integer division, so any distance of 600 pixels or more
                // gives 100 and a fully opaque bar.
                if ((getScrollY() / 6) >= 100) {
                    ColorDrawable mColorDrawable = new ColorDrawable(getResources().getColor(R.color.top_title_bg));
                    mColorDrawable.setAlpha(255);
                    // Clearing and then setting a fresh drawable replaces the background on every
                    // scroll callback.
                    title_layout.setBackgroundDrawable(null);
                    title_layout.setBackgroundDrawable(mColorDrawable);
                } else {
                    ColorDrawable mColorDrawable = new ColorDrawable(getResources().getColor(R.color.top_title_bg));
                    // Below that threshold alpha grows linearly. A distance of 300 gives 300/6 =
                    // 50, then 255*50/100.0 = 127.5, truncated to 127. Distances under 6 give 0, a
                    // transparent bar.
                    int alpha = (int) (255 * (getScrollY() / 6) / 100.0f);
                    mColorDrawable.setAlpha(alpha);
                    title_layout.setBackgroundDrawable(null);
                    title_layout.setBackgroundDrawable(mColorDrawable);
                }
            }
        });
    }

    /**
     * Estimates how far the inner ListView has scrolled from its first visible child: the part of
     * that child hidden above the top edge, plus the rows above it, assuming every row is as tall
     * as that child. For example, position 2, height 300 and top -50 give 50 + 600 = 650. Returns
     * 0 when there are no children, and positions count the header view as a row.
     */
    public int getScrollY() {
        View c = hotRecommendListView.getActureListView().getChildAt(0);
        if (c == null) {
            return 0;
        }
        int firstVisiblePosition = hotRecommendListView.getActureListView().getFirstVisiblePosition();
        int top = c.getTop();
        return -top + firstVisiblePosition * c.getHeight();
    }

    @Override
    protected void initView(final View rootView) {
        title_layout = (RelativeLayout) rootView.findViewById(R.id.title);
        choujiang_layout = rootView.findViewById(R.id.choujiang_layout);
        image_view = (ImageView) rootView.findViewById(R.id.image_view);

        bg_view = rootView.findViewById(R.id.bg_view);
        bg_view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                choujiang_layout.setVisibility(View.GONE);
            }
        });
        image_view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opening the lottery also hides the overlay, so it is gone when the user returns.
                Intent intent = new Intent(getActivity(), LuckyDrawActivity.class);
                startActivity(intent);
                choujiang_layout.setVisibility(View.GONE);
            }
        });

        // Records the hosting activity with the application each time the view is built.
        ZHApplication.getInstance().setCurrentActivity(getActivity());
        // Must come before refreshData below, because both paging tasks pass getAvgpage() to the
        // API.
        mRefresh.setAvgpage(3);

        left = (ImageView) rootView.findViewById(R.id.left);
        right = (ImageView) rootView.findViewById(R.id.right);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the sliding menu through a static field on MenuAcitivity rather than
                // through the hosting activity.
                MenuAcitivity.menuView.getSlidingMenu().showMenu();
            }
        });
        right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                // Search is opened with the extra type set to "1".
                intent.putExtra("type", "1");
                startActivity(intent);
            }
        });
        // The header and footer are inflated on their own and attached to the list further down;
        // the city, weather, background, shortcut and grid views all live in the header, not in
        // rootView.
        headView_layout = View.inflate(getActivity(), R.layout.home_head, null);
        footView_LayOut = View.inflate(getActivity(), R.layout.home_foot, null);

        img = (ImageView) headView_layout.findViewById(R.id.img);

        banner_layout = headView_layout.findViewById(R.id.banner_layout);

        txt_city = (TextView) headView_layout.findViewById(R.id.txt_city);
        txt_title = (TextView) headView_layout.findViewById(R.id.txt_title);

        txt_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), LocationSelectCity.class);
                startActivity(intent);
            }
        });

        beautiful_layout = headView_layout.findViewById(R.id.beautiful_layout);
        food_layout = headView_layout.findViewById(R.id.food_layout);
        shopping_layout = headView_layout.findViewById(R.id.shopping_layout);
        flower_layout = headView_layout.findViewById(R.id.flower_layout);
        gonglu_layout = headView_layout.findViewById(R.id.gonglu_layout);
        ticket_layout = headView_layout.findViewById(R.id.ticket_layout);
        guide_layout = headView_layout.findViewById(R.id.guide_layout);
        three_guide_layout = headView_layout.findViewById(R.id.three_guide_layout);
        more_service_layout = headView_layout.findViewById(R.id.more_service_layout);

        // Each of the four category shortcuts opens its own classify screen with a display title
        // and a fixed categoryId extra.
        beautiful_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent();
                it.putExtra("title", "美景");
                it.putExtra("categoryId", "160404");
                it.setClass(getActivity(), StrategySceneClassify.class);
                startActivity(it);
            }
        });

        food_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent();
                it.putExtra("title", "美食");
                it.putExtra("categoryId", "160405");
                it.setClass(getActivity(), StrategyFoodClassify.class);
                startActivity(it);
            }
        });
        shopping_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent it = new Intent();
                it.putExtra("title", "特产");
                it.putExtra("categoryId", "160406");
                it.setClass(getActivity(), StrategySpecialClassify.class);
                startActivity(it);

            }
        });
        flower_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent();
                it.putExtra("title", "民俗");
                it.putExtra("categoryId", "160407");
                it.setClass(getActivity(), StrategyMSClassify.class);
                startActivity(it);
            }
        });

        gonglu_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), StrategyActivity.class);
                startActivity(intent);
            }
        });
        ticket_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), TicketListActivity.class);
                startActivity(intent);
            }
        });
        guide_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), TicketsGuideActivity.class);
                // Passes the value HOME under the key TicketsGuideActivity.FROMTYPE.
                intent.putExtra(TicketsGuideActivity.FROMTYPE, "HOME");
                startActivity(intent);
            }
        });
        three_guide_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ThreeDListActivity.class);
                startActivity(intent);
            }
        });
        more_service_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MoreServiceActivity.class);
                startActivity(intent);
            }
        });

        gridview_recom = (NoScrollGridView) headView_layout.findViewById(R.id.gridview_recom);
        monthrecgridadapter = new MonthRecGridAdapter(getActivity());
        gridview_recom.setAdapter(monthrecgridadapter);

        hotRecommendListView = (PullToRefreshListView) rootView.findViewById(R.id.hot_recommend);
        hotRecommendAdapter = new HotRecommendAdapter(getActivity());

        // The header and footer are added before setAdapter, because ListView on older Android
        // versions rejects addHeaderView once an adapter is set.
        hotRecommendListView.getActureListView().addHeaderView(headView_layout);
        hotRecommendListView.getActureListView().addFooterView(footView_LayOut);
        hotRecommendListView.setAdapter(hotRecommendAdapter);

        // A pull at the top reloads all four sources; a pull at the bottom loads more hot
        // recommendations only.
        hotRecommendListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

            @Override
            public void onHeaderRefresh() {
                refreshData();
            }

            @Override
            public void onFooterRefresh() {
                getMore();
            }
        });

        gridview_recom.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                Intent intent = new Intent();
                // position indexes straight into the adapter, because this grid has no header rows.
                RecommendInfo recommendinfo = monthrecgridadapter.getItem(position);
                // A blank relateType does nothing. Type 2 opens a web page with the description as
                // title and relateContent as URL, type 3 opens activity details by activityId,
                // type 1 opens the lottery, and any other value is ignored.
                if (!StringUtil.isEmpty(recommendinfo.getRelateType())) {
                    if (recommendinfo.getRelateType().equals("2")) {//网页类型
                        intent.putExtra(WebViewUrlActivity.INTENT_TITLE, recommendinfo.getRecommendDesc());
                        intent.putExtra(WebViewUrlActivity.INTENT_URL, recommendinfo.getRelateContent());
                        intent.putExtra(WebViewUrlActivity.INTENT_BEAN, recommendinfo);
                        intent.setClass(getActivity(), WebViewUrlActivity.class);
                        startActivity(intent);
                    } else if (recommendinfo.getRelateType().equals("3")) {//活动类型
                        intent.putExtra("activityId", recommendinfo.getActivityId());
                        intent.putExtra("title", "活动详情");
                        intent.putExtra(HomeActivityDetails.INTENT_BEAN, recommendinfo);
                        intent.setClass(getActivity(), HomeActivityDetails.class);
                        startActivity(intent);
                    } else if (recommendinfo.getRelateType().equals("1")) {
                        intent.setClass(getActivity(), LuckyDrawActivity.class);
                        startActivity(intent);
                    }
                }
            }
        });

        // Runs the initial load, then installs the scroll listener for the title bar.
        refreshData();

        addListener();
    }

    /**
     * Marks the load as a refresh, then starts four tasks with no ordering between them; each
     * callback writes only its own views, so they may complete in any order.
     */
    private void refreshData() {

        mRefresh.refresh = true;
        new GetRecommendListTask(getActivity(), hotRecommendListView, mRefresh, hotRecommendAdapter).execute();

        // 当前城市天气
        new GetWeatherTask(getActivity()).execute();
        // 每月推荐
        new QueryMonthRecTask(getActivity(), -1).execute();
        //背景
        new QueryBgTask(getActivity(), -1).execute();
    }

    /**
     * Clears the refresh flag before reusing the hot-list task for the footer pull; how that flag
     * and the page number are acted on lies with BaseListAsyncTask.
     */
    private void getMore() {
        mRefresh.refresh = false;
        new GetRecommendListTask(getActivity(), hotRecommendListView, mRefresh, hotRecommendAdapter).execute();
    }

    /**
     * Loads a page of hot recommendations into the list and adapter passed in, with paging taken
     * from the RefreshInfo it is given.
     */
    class GetRecommendListTask extends BaseListAsyncTask<RecommendInfo> {
        public GetRecommendListTask(Context context, PullToRefreshListView rListView,
                                    RefreshInfo listRefresh, BaseListAdapter adapter) {
            super(context, rListView, listRefresh, adapter);
        }

        @Override
        public List<RecommendInfo> onDoInBackgroup() throws NetworkUnavailableException,
                HttpApiException, HttpParseException {
            // Runs off the UI thread and reads avgpage and page from the fragment's mRefresh field
            // rather than from the constructor argument; the two are the same object here.
            return lapp.getApi().getRecommentInfo(
                    mRefresh.getAvgpage(), mRefresh.page);
        }

        protected void onAfterRefresh(List<RecommendInfo> result) {
            // Clearing first makes a refresh replace the rows, and a null or empty result leaves
            // the list empty. The adapter is updated before the base class hook runs.
            hotRecommendAdapter.clear();
            if (result != null && result.size() != 0) {
                hotRecommendAdapter.addAll(result);
            }
            hotRecommendAdapter.notifyDataSetChanged();
            super.onAfterRefresh(result);
        }
    }

    public class GetWeatherTask extends CommonAsyncTask<WeatherResultInfo> {

        public GetWeatherTask(Context context) {
            super(context);
        }

        @Override
        public void onAfterDoInBackgroup(WeatherResultInfo result) {
            // The header text is only updated when both the result and its weather info exist;
            // otherwise the previous text stays. The format is temp2, a tilde, temp1, two spaces,
            // then the weather description.
            if (result != null && result.getWeatherinfo() != null) {
                txt_title.setText(result.getWeatherinfo().getTemp2() + "~" + result.getWeatherinfo().getTemp1() + "  " + result.getWeatherinfo().getWeather());
            }
        }

        @Override
        public WeatherResultInfo onDoInBackgroup() throws NetworkUnavailableException,
                HttpApiException, HttpParseException {
            return lapp.getApi().getWeather();
        }
    }

    // 获取门票分类列表
    class QueryFengleiListTask extends CommonAsyncTask<List<ChoiceInfo>> {

        public QueryFengleiListTask(Context context, int resid) {
            super(context, resid);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onAfterDoInBackgroup(List<ChoiceInfo> result) {
            // Stores the ticket district list in the application only when it is non-empty, so an
            // empty answer keeps any earlier list.
            if (result != null && result.size() > 0) {
                lapp.setSampleArea_info(result);
            }

        }

        @Override
        public List<ChoiceInfo> onDoInBackgroup() throws NetworkUnavailableException,
                HttpApiException, HttpParseException {
            return ((HttpApi) mApplication.getApi()).QueryTicketsDisticInfoTask();
        }
    }

    // 每月推荐
    class QueryMonthRecTask extends CommonAsyncTask<List<RecommendInfo>> {

        public QueryMonthRecTask(Context context, int resid) {
            super(context, resid);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onAfterDoInBackgroup(List<RecommendInfo> result) {
            // Old items are dropped before new ones are added. The grid is made visible only when
            // items arrive, and an empty result leaves its visibility as it was.
            monthrecgridadapter.clear();
            if (result != null && result.size() > 0) {
                monthrecgridadapter.addAll(result);
                gridview_recom.setVisibility(View.VISIBLE);
            }
            monthrecgridadapter.notifyDataSetChanged();
        }

        @Override
        public List<RecommendInfo> onDoInBackgroup() throws NetworkUnavailableException,
                HttpApiException, HttpParseException {
            // Because this task shares mRefresh with the hot list, it sends the same avgpage and
            // page that the hot list holds at that moment.
            return ((HttpApi) mApplication.getApi()).getMonthRecommentInfo(mRefresh.getAvgpage(), mRefresh.getPage());
        }
    }

    class QueryBgTask extends CommonAsyncTask<AreaInfo> {

        public QueryBgTask(Context context, int resid) {
            super(context, resid);
        }

        @Override
        public void onAfterDoInBackgroup(AreaInfo result) {
            // Keeps the current header image when the result or its image URL is missing;
            // otherwise passes the URL to setImage for img along with the home_top_bg drawable.
            if (result != null && !StringUtil.isEmpty(result.getBackgroundImg())) {
                setImage(img, result.getBackgroundImg(), R.drawable.home_top_bg, 1);
            }
        }

        @Override
        public AreaInfo onDoInBackgroup() throws NetworkUnavailableException,
                HttpApiException, HttpParseException {
            // The background is looked up by the application's current city ID.
            return ((HttpApi) mApplication.getApi()).QueryBgTask(ZHApplication.getInstance().getCityID());
        }
    }

    /**
     * Any broadcast matching the filter set in initData reloads all four data sources.
     */
    private BroadcastReceiver refresh_reciver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshData();
        }
    };

    @Override
    protected void initData() {
        // Registered on the hosting activity, so the receiver stays active until onDestroy removes
        // it. The two calls must stay paired, because unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        getActivity().registerReceiver(refresh_reciver, new IntentFilter(ActionCode.INTENT_REFRESH_MAINDATA));

    }

    @Override
    public void onDestroy() {
        // Uses getActivity(), so it relies on the fragment still being attached to the activity
        // the receiver was registered with.
        getActivity().unregisterReceiver(refresh_reciver);
        super.onDestroy();
    }
}
