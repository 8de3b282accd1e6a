/*
 * Shows a paged list of users on top of ListPage, which drives loading. This class supplies the
 * view ids and layout, builds each rank request from the list type and the current user's member
 * type, and parses every response into a PageList of User. It also adds a header row above the
 * list. The header's visibility is re-evaluated before each refresh, and tapping it asks the
 * hosting NearbyActivity to start its mini program. On resume, a stored app flag triggers a single
 * completeRefresh call and is then cleared.
 */
package cn.pelderix.meetoftuhao.module.freshfeel.fragment;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.freshfeel.activity.NearbyActivity;
import cn.pelderix.meetoftuhao.json.JsonBeanParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.analytics.Analytics;
import frame.base.BasePageAdapter;
import frame.base.bean.PageList;
import frame.list.ListPage;
import frame.http2.ApiResponse;
import frame.http2.RequestParams;
import frame.prefs.PrefUtils;
import frame.listener.ThrottledClickListener;

/**
 * The lint suppression covers the two-argument constructor; the empty constructor stays available
 * for the system to recreate the fragment.
 */
@SuppressLint("ValidFragment")
public class NearbyListFragment extends ListPage<User> implements View.OnClickListener
{

    /**
     * Holds the most recently parsed page and is overwritten on every parsePage call.
     */
    private PageList<User> pageList;
    private View headerView3;
    private RelativeLayout headerLayout;
    private ImageView headerImage;

    public NearbyListFragment()
    {
        super();
    }

    public NearbyListFragment(BasePageAdapter<User> adapter, String listType)
    {
        super(adapter, listType);
    }

    @Override
    public int getListViewId()
    {
        return R.id.nearby_lv;
    }

    @Override
    public int getHintViewId()
    {
        return R.id.nearby_lv_nullTx;
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.yh_nearby_listview;
    }

    @Override
    public RequestParams newRequest(String listType)
    {
        // With no logged-in user the member type defaults to 2, which the mapping below passes
        // through unchanged.
        int typeInt = 2;
        if(MyApplication.currentUser == null)
        {
            typeInt = 2;
        }
        else
        {
            typeInt = MyApplication.currentUser.getMemberType();
        }

        Integer type ;
        // Member types 0 and 1 are swapped: 0 sends 1 and 1 sends 0. Any other value, including
        // the default 2, sends 2.
        if (typeInt == 0) {
            type = 1;
        } else if (typeInt == 1) {
            type = 0;
        } else {
            type = 2;
        }
        // listType must be a numeric string, because Long.parseLong throws NumberFormatException
        // otherwise; the last argument is fixed at 0.
        return RequestFactory.buildRankRequest(Long.parseLong(listType),type,0);
    }

    @Override
    public PageList<User> parsePage(ApiResponse response)
    {
        pageList = JsonBeanParser.parseUserPageDetailed(response.getJson());
        return pageList;
    }

    @Override
    public void initView()
    {
        super.initView();

        // The header is inflated with no parent, so it takes no layout params from the list it is
        // added to below.
        headerView3 = getActivity().getLayoutInflater().inflate(R.layout.yh_nearby_main_header_layout, null);
        headerLayout = (RelativeLayout)headerView3.findViewById(R.id.yh_nearby_main_header_rl);
        headerImage = (ImageView)headerView3.findViewById(R.id.yh_nearby_main_header_iv);
        // Taps reach onClick through ThrottledClickListener, which is configured with 1000.
        headerLayout.setOnClickListener(new ThrottledClickListener(this, 1000));

        listView.addHeaderView(headerView3);
    }

    @Override
    public void onBeforeRefresh()
    {
        super.onBeforeRefresh();

        // All three conditions must hold for the header to show; because of short-circuiting,
        // isVip and userConfig are not consulted when there is no user profile.
        headerLayout.setVisibility((MyApplication.hasUserProfile() && MyApplication.isVip() && MyApplication.userConfig.describe() != 0) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.yh_nearby_main_header_rl :
                // The cast on the next line requires the hosting activity to be a NearbyActivity,
                // otherwise a ClassCastException is thrown.
                Analytics.onNearbyHeaderClick();
                ((NearbyActivity) getActivity()).requestMiniProgram();
                break;

            default :
                break;
        }

    }

    @Override
    public void onResume()
    {
        super.onResume();

        // The flag is reset to false before completeRefresh, so a later resume repeats this only
        // if something sets the flag again.
        if (PrefUtils.loadAppBoolean(TextResolver.decode("")))
        {
            PrefUtils.saveAppBoolean(TextResolver.decode(""), false);
            listView.completeRefresh();

        }
    }

}
