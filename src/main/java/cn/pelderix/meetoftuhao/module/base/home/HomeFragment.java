/*
 * Drives a home feed screen: a pull-to-refresh, load-more list whose header holds an auto-looping
 * ad pager with dot indicators, a scrolling notice, a top topic banner and a blurred overlay for
 * app-download ads. On first view creation it builds and keeps the root view, shows any Home found
 * in CacheStore, then requests fresh data after 300 ms. Responses come back to onResponse keyed by
 * request code, and onHomeResponse first parses and caches the Home that the UI branches then
 * read. One Handler is the hub: the list and pager adapters, the host activity and the greeting
 * send callback post numbered messages to it to open details, route ad and date-theme taps, greet
 * a user and advance the ad pager every five seconds. Fields such as home, dynamicList,
 * currentDynamic, greet and clickedPosition link a request to its later response or activity
 * result.
 */
package cn.pelderix.meetoftuhao.module.base.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.bean.Ad;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.Greet;
import cn.pelderix.meetoftuhao.bean.Home;
import cn.pelderix.meetoftuhao.bean.HomeDynamicList;
import cn.pelderix.meetoftuhao.bean.ScreenMetrics;
import cn.pelderix.meetoftuhao.bean.Topic;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.fragment.BaseFragment;
import cn.pelderix.meetoftuhao.module.base.adapter.AdPagerAdapter;
import cn.pelderix.meetoftuhao.module.base.adapter.DynamicAdapter;
import cn.pelderix.meetoftuhao.module.base.activity.EmbedHtmlActivity;
import cn.pelderix.meetoftuhao.module.base.activity.HomeActivity;
import cn.pelderix.meetoftuhao.module.base.util.FlagHelper;
import cn.pelderix.meetoftuhao.module.base.support.HomeView;
import cn.pelderix.meetoftuhao.module.base.view.internal.HomeListView;
import cn.pelderix.meetoftuhao.module.base.view.internal.PLA_AbsListView;
import cn.pelderix.meetoftuhao.module.date.activity.DateThemeDetailActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DateThemeListActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DetailTestActivitiy;
import cn.pelderix.meetoftuhao.module.date.activity.SingleThemeActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicDetailActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicTopicActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicTopicListActivity;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.module.mall.activity.MallDetailActivity;
import cn.pelderix.meetoftuhao.module.mall.bean.JumpMall;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.pay.view.PayPromptDialog;
import cn.pelderix.meetoftuhao.module.setting.FeedBackActivity;
import cn.pelderix.meetoftuhao.network.NetworkUtils;
import cn.pelderix.meetoftuhao.json.JsonBeanParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityLauncher;
import cn.pelderix.meetoftuhao.utils.AppUtils;
import cn.pelderix.meetoftuhao.utils.GeneralUtils;
import cn.pelderix.meetoftuhao.utils.ImageUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.RongMessageHelper;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import frame.analytics.Analytics;
import frame.http2.ApiResponse;
import frame.prefs.CacheStore;
import frame.prefs.Logger;
import frame.prefs.PrefUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class HomeFragment extends BaseFragment implements HomeView {

	/**
	 * Bundle key under which newInstance stores the tab position and onCreateView reads it back.
	 */
	private static final String positionArgKey = TextResolver.resolve("");
	private ScreenMetrics screen;
	private ProgressBar adProgress;
	private RelativeLayout adClickView;
	private SimpleDraweeView adClickImage;
	private TextView adProgressText;
	private TextView topicText;
	private ImageView backTopButton;
	private TextView nullText;
	private LinearLayout dynamicsAboveLayout;
	private RelativeLayout topDynamicLayout;
	private SimpleDraweeView topDynamicImage;
	private TextView noticeText;
	private LinearLayout noticeLayout;
	private LinearLayout siftMoreLayout;
	/**
	 * Set to true when loadHomeCache finds a cached Home.
	 */
	private boolean cacheLoaded;
	/**
	 * Topics other than the one shown as the top banner; rebuilt by setupTopic.
	 */
	private List<Topic> topicList;
	
	/**
	 * Stays -1 when the fragment has no arguments, that is, when it was not created through
	 * newInstance.
	 */
	private int position = -1;
	/**
	 * Replaced wholesale by loadHomeCache, which leaves it null on a cache miss, and by
	 * onHomeResponse after a successful refresh; every setup method reads it.
	 */
	private Home home = new Home();
	private TabSwitcher tabSwitcher;
	private View rootView;
	/**
	 * Set once the root view is first built, so that loadHomeCache schedules the initial network
	 * request.
	 */
	private boolean initial;
	private CacheStore<Home> homeCache;
	private HomeActivity homeActivity;
	/**
	 * Request code for the detail screen opened by message 701; onActivityResult matches on it.
	 */
	private final int REQUEST_DYNAMIC_DETAIL = 201;
	/**
	 * Dynamic whose author is being greeted; set by message 703 and read by the 118 response and
	 * by message 704.
	 */
	private Dynamic currentDynamic;
	/**
	 * Greeting parsed from the 118 response; message 704 does nothing while it is null.
	 */
	private Greet greet;
	private ConcurrentHashMap<String, Object> conversationInfo;
	/**
	 * Index into dynamicList set by message 701, so onActivityResult updates the same item.
	 */
	private int clickedPosition;
	
	private boolean adLooping = false; // whether need to loop ads
	
	private HomeListView listView;
	private View headerView;
	private ViewPager adPager;
	private LinearLayout adDotsLayout;
	private AdPagerAdapter adPagerAdapter;
	private DynamicAdapter adapter;
	/**
	 * What code for the ad auto-scroll message, posted only while adLooping is true.
	 */
	private final int adScrollWhat = 35;
	
	/**
	 * True until cached or refreshed data has filled the list; while true, load-more asks for page
	 * 1 instead of a next page.
	 */
	private boolean showingFirstPage = true;
	/**
	 * Current feed data with its paging state; the next-page response appends into this object in
	 * place.
	 */
	private HomeDynamicList dynamicList = new HomeDynamicList();
	private List<Topic> topicItems = new ArrayList<Topic>();
	
	/**
	 * Gets an ad's app running or onto the device: launches the package if installed, else
	 * installs an APK already in the public Downloads folder under the package name plus a suffix,
	 * else downloads url when online. Installing and downloading both whitelist the package,
	 * launching removes it. A file that exists but is not a valid APK only shows a message.
	 */
	private void openDownloadedFile(String packageName, String url)
	{
		if (AppUtils.isPackageInstalled(getContext(), packageName))
		{
			AppUtils.launchApp(getActivity(), packageName);
			AppUtils.removeFromWhiteList(packageName);
		}
		else
		{
			// The name built here is the one handed to downloadFile below.
			File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), packageName + TextResolver.resolve(""));
			if (AppUtils.fileExists(file))
			{
				if (AppUtils.isApkArchive(getContext(), file.getPath()))
				{
					AppUtils.installApk(getContext(), Uri.fromFile(file));
					AppUtils.addToWhiteList(packageName);
				}
				else
				{
					showToast(TextResolver.resolve(""));
				}
			}
			else
			{
				if (NetworkUtils.isNetworkAvailable(getActivity()))
				{
					AppUtils.downloadFile(getContext(), url, file.getName());
					AppUtils.addToWhiteList(packageName);
					Analytics.trackDownload(packageName);
					showToast(TextResolver.resolve(""));
				}
				else
				{
					showToast(TextResolver.resolve(""));
				}
			}
		}
	}
	
	/**
	 * Puts position into the arguments bundle, which Android keeps across fragment re-creation and
	 * onCreateView reads back.
	 */
	public static HomeFragment newInstance(int position) {
		Bundle args = new Bundle();
		args.putInt(positionArgKey, position);
		HomeFragment fragment = new HomeFragment();
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        homeActivity = (HomeActivity)activity;
        homeActivity.setHandler(handler);
        try {
            tabSwitcher = (TabSwitcher) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + TextResolver.resolve(""));
        }
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if(rootView == null) {
			rootView = inflater.inflate(R.layout.yh_base_home_first_frag, container, false);
			Bundle args = getArguments();
			if(args != null) position = args.getInt(positionArgKey);
			initListView();
			bindHeaderViews();
			initial = true;
			loadHomeCache();
		}
		// A reused root may still be attached to its old container; adding a view that already has
		// a parent throws IllegalStateException, so it is detached first.
		ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
		return rootView;
	}
	
	@Override
	public void onResume() {
		super.onResume();		
		if (PrefUtils.loadAppBoolean(TextResolver.resolve("")))
		{
			PrefUtils.saveAppBoolean(TextResolver.resolve(""), false);
			FlagHelper.clearFlags(getActivity());
			listView.refresh();
		}
		if (adLooping)
		{
			// Removing first keeps a single pending scroll message even if one is still queued.
			handler.removeMessages(adScrollWhat);
			handler.sendEmptyMessageDelayed(adScrollWhat, 5000);
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
		handler.removeMessages(adScrollWhat);
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	private PLA_AbsListView.ScrollListener scrollListener = new PLA_AbsListView.ScrollListener() {

		@Override
		public void onScrollStateChanged(PLA_AbsListView view, int scrollState) {

		}

		@Override
		public void onScroll(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			if (firstVisibleItem > 1)
			{
				backTopButton.setVisibility(View.VISIBLE);
			}
			else
			{
				backTopButton.setVisibility(View.GONE);
			}
		}
	};
	
	@SuppressLint("InflateParams")
	private void initListView()
	{
		listView = (HomeListView) rootView.findViewById(R.id.list);
		listView.setCanRefresh(true);
		listView.setCanLoadMore(true);
		listView.setOnRefreshListener(refreshListener);
		listView.setOnLoadListener(loadMoreListener);
		listView.scrollListener = scrollListener;
		headerView = getActivity().getLayoutInflater().inflate(R.layout.yh_base_home_header_yk, null);
		initHeaderViews();
		listView.addHeaderView(headerView);
		adapter = new DynamicAdapter(getActivity(), handler, new ArrayList<Dynamic>());
		listView.setAdapter(adapter);
	}

    /**
     * Bound to the looper of the thread that constructs the fragment; both the delayed posts and
     * the message dispatch below run there.
     */
    private Handler handler = new Handler () {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what)
            {                
            case 701:
            	// Without a current user, HomeActivity is started through the launcher with a flag
            	// instead of opening the detail; 702, ad positions 12 and 13, and theme action 1
            	// follow the same pattern.
            	if (MyApplication.currentUser == null)
            	{
            		ActivityLauncher.startActivityIfLoggedInWithFlag(getActivity(), HomeActivity.class, TextResolver.resolve(""), true);
            	}
            	else
            	{
            		clickedPosition = (Integer)msg.obj;
            		Dynamic dynamic = dynamicList.getDynamics().get(clickedPosition);
                	// Increments the status of the list's own item, the object the adapter shows,
                	// before opening it.
                	dynamic.setStatus(dynamic.getStatus() + 1);
            		
            		// The detail screen receives a one-element list whose single picture is built
            		// from this dynamic's city and title fields.
            		ArrayList<MultiPictureBean> pictures = new ArrayList<MultiPictureBean>();
            		MultiPictureBean pb = new MultiPictureBean();
            		pb.setUrl(dynamic.getCity());
            		pb.setTitle(dynamic.getTitle());
            		pictures.add(pb);
            		dynamic.setPictures(pictures);
            		
            		List<Dynamic> dynamics = new ArrayList<Dynamic>();
            		dynamics.add(dynamic);
            		
            		Intent intent = new Intent(getActivity(), DynamicDetailActivity.class);
            		intent.putExtra(TextResolver.resolve(""), (Serializable)dynamics);
            		intent.putExtra(TextResolver.resolve(""), clickedPosition);
            		intent.putExtra(TextResolver.resolve(""), true);
            		// Started for a result so that onActivityResult can update the item at
            		// clickedPosition.
            		startActivityForResult(intent, REQUEST_DYNAMIC_DETAIL);
            	}
                break;
            case 702:
            	if (MyApplication.currentUser == null)
            	{
            		ActivityLauncher.startActivityIfLoggedInWithFlag(getActivity(), HomeActivity.class, TextResolver.resolve(""), true);
            	}
            	else
            	{
            		// obj must be a Long, as the cast fails on an Integer; clickListener posts 702
            		// with the top topic's id.
            		long dynamicId = (Long)msg.obj;
                    Dynamic dynamic = new Dynamic();
                    // The detail screen gets an otherwise empty Dynamic carrying only this id, at
                    // index 0 of a one-element list.
                    dynamic.setUserId(dynamicId);
                    
                    Intent intent = new Intent(getActivity(), DynamicDetailActivity.class);
                    List<Dynamic> dynamics = new ArrayList<Dynamic>();
                    dynamics.add(dynamic);
                    intent.putExtra(TextResolver.resolve(""), (Serializable)dynamics);
                    intent.putExtra(TextResolver.resolve(""), 0);
                    startActivity(intent);
            	}
                
                break;
            case 703:
            	// Remembers the tapped item so the 118 response and message 704 know whose user to
            	// greet.
            	currentDynamic = dynamicList.getDynamics().get((Integer)msg.obj);
            	requestUserDetail();
                break;
            case 704:
            	// Runs once the greeting text has been sent; it needs both the author from 703 and
            	// the greet from the 118 response.
            	final User user = currentDynamic.getUser();
            	if (user != null && greet != null)
            	{
            		greet.markRead();
            		Integer count = greet.getCount();
            		conversationInfo = RongMessageHelper.getConversationState(user.getUserId() + "");
                	// With no stored state for this user, a new map with income, count, a flag and
                	// member type is created and saved; otherwise the existing entry is updated
                	// through saveConversationAll, with null in the other slots.
                	if (conversationInfo == null)
                	{
                		conversationInfo = new ConcurrentHashMap<String, Object>();
                        // Null income, count or member type is stored as a fixed fallback string
                        // rather than the text "null".
                        conversationInfo.put(TextResolver.resolve(""), user.getIncome() == null ? TextResolver.resolve("")
								: user.getIncome() + "");
                        conversationInfo.put(TextResolver.resolve(""), TextResolver.resolve(""));
                        conversationInfo.put(TextResolver.resolve(""), count == null ? TextResolver.resolve("") : count + "");
                        conversationInfo.put(TextResolver.resolve(""), true);
                        conversationInfo.put(TextResolver.resolve(""), user.getMemberType() == null ? TextResolver.resolve("") : user.getMemberType() + "");
            			RongMessageHelper.saveConversationMap(user.getUserId() + "", conversationInfo);
            		}
            		else
            		{
            			RongMessageHelper.saveConversationAll(user.getUserId() + "", null, count == null ? TextResolver.resolve("") : count + "", true, 
            					user.getIncome() == null ? TextResolver.resolve("") : user.getIncome() + "", 
                				user.getMemberType() == null ? TextResolver.resolve("") : user.getMemberType() + "", null, null, null);
            		}
                    // After saving state, the count is set to 1 and up to two of the latest
                    // private messages are fetched.
                    RongMessageHelper.initConversationCount(user.getUserId() + "", 1);
                	RongIM.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, user.getUserId() + "", 2, new RongIMClient.ResultCallback() {
						
						@Override
						public void onSuccess(Object o) {
							handleLatestMessages((List<io.rong.imlib.model.Message>)o); 
						}
						
						@Override
						public void onError(RongIMClient.ErrorCode arg0) {
						}
						
						public void handleLatestMessages(List<io.rong.imlib.model.Message> list)
						{
							// drop the conversation again when the greeting is its only message
							if (list == null || list.size() <= 1)
							{
								RongIM.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, user.getUserId() + "", null);
							}
						}
					});
            	}
        		break;
            case 33:
            	// Ads are routed by position; for several positions the image URL field carries an
            	// id or a link rather than an image.
            	Ad ad = (Ad)msg.obj;
            	Logger.log(TextResolver.resolve(""), ad.getPosition() + "");
            	switch (ad.getPosition())
            	{                    	
            	case 2: // live
            		// For positions 2, 3, 12, 13 and 14 the image URL must be numeric text,
            		// because Long.valueOf and Long.parseLong throw NumberFormatException
            		// otherwise.
            		PrefUtils.saveAppLong(TextResolver.resolve(""), Long.valueOf(ad.getImageUrl()));
                	PrefUtils.saveAppString(TextResolver.resolve(""), TextResolver.resolve(""));
                	launchActivityClearTop(DetailTestActivitiy.class);
                	break;
            	case 3: // mall
            		MyApplication.setPendingJumpMall(new JumpMall(3, "", Long.valueOf(ad.getImageUrl())));
            		ActivityLauncher.startActivity(getActivity(), MallDetailActivity.class);
            		break;
            	case 6: // web view
        			launchActivityWithExtra(EmbedHtmlActivity.class, TextResolver.resolve(""), ad.getImageUrl());
            		break;
            	case 7: // open in third party browsers
            		// Any exception from parsing the link or starting the intent, such as
            		// ActivityNotFoundException when no app handles it, is swallowed, so the tap
            		// has no effect.
            		try 
            		{
        			    Uri uri = Uri.parse(ad.getImageUrl());
        			    Intent intentBrowser = new Intent(TextResolver.resolve(""), uri);
        			    intentBrowser.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        			    startActivity(intentBrowser);
            		} 
            		catch (Exception e)
            		{
            		}
            		break;
            	case 8: // feedback / customer service
            		launchActivity(FeedBackActivity.class);
            		break;
            	case 9: // dating
            		launchActivityNoHistory(DateThemeListActivity.class);
            		break;
            	case 10:
            		// Positions 10 and 11 do nothing when the id text is empty.
            		if (!TextUtils.isEmpty(ad.getImageUrl()))
					{
            			ActivityLauncher.startActivityWithExtra(getActivity(), SingleThemeActivity.class, TextResolver.resolve(""), ad.getImageUrl());
					}
    				break;
            	case 11:
            		if (!TextUtils.isEmpty(ad.getImageUrl()))
					{
            			ActivityLauncher.startActivityWithExtra(getActivity(), DateThemeDetailActivity.class, TextResolver.resolve(""), ad.getImageUrl());
					}
    				break;
            	case 12:
            	case 13:
                	if (MyApplication.currentUser == null)
                	{
                		ActivityLauncher.startActivityIfLoggedInWithFlag(getActivity(), HomeActivity.class, TextResolver.resolve(""), true);
                	}
                	else
                	{
                        Dynamic dynamic = new Dynamic();
                        dynamic.setUserId(Long.parseLong(ad.getImageUrl()));
                        Intent intentDY = new Intent(getActivity(), DynamicDetailActivity.class);
                        List<Dynamic> dynamics = new ArrayList<Dynamic>();
                        dynamics.add(dynamic);
                        intentDY.putExtra(TextResolver.resolve(""), (Serializable)dynamics);
                        intentDY.putExtra(TextResolver.resolve(""), 0);
                        startActivity(intentDY);
                	}
            		break;
            	case 14:
                	// Topic id and title are written to app preferences before the topic screen is
                	// launched.
                	PrefUtils.saveAppLong(TextResolver.resolve(""), Long.parseLong(ad.getImageUrl()));
                	PrefUtils.saveAppString(TextResolver.resolve(""), ad.getTargetUrl());
                	launchActivity(DynamicTopicActivity.class);
            		break;
            	case 16:
            		launchActivityNoHistory(RechargeVoiceActivity.class);
            		break;
            	case 18:
            		// For position 18 the target URL holds a package name and the image URL a
            		// download link, and the click is tracked first. With the status flag set, an
            		// online user gets a prompt instead of the download path.
            		Analytics.trackAdClick(ad.getTargetUrl());
            		if (FlagHelper.isFlagSet(ad.getStatus()))
            		{
            			if (NetworkUtils.isNetworkAvailable(getActivity()))
            			{
            				// The prompt receives the ad title as its image source.
            				showAdPopup(ad.getTitle());
            			}
            			else
            			{
            				showToast(TextResolver.resolve(""));
            			}
            		}
            		else
            		{
            			openDownloadedFile(ad.getTargetUrl(), ad.getImageUrl());
            		}
            		break;
            	}
            	break;
            case 34:
            	DateTheme dateTheme = (DateTheme)msg.obj;
            	Logger.log("", dateTheme.getName());
            	// Action 1 needs a current user and picks the single or multi theme screen by
            	// isSingle; action 2 opens the detail screen with no user check; other action
            	// types do nothing.
            	switch(dateTheme.getActionType())
            	{
            	case 1:
            		if (MyApplication.currentUser == null)
					{
						ActivityLauncher.startActivityIfLoggedInWithFlag(getActivity(), HomeActivity.class, TextResolver.resolve(""), true);
					}
                	else
                	{
                		if (dateTheme.isSingle())
    					{
    						ActivityLauncher.startActivityWithExtra(getActivity(), SingleThemeActivity.class, TextResolver.resolve(""), dateTheme.getId() + "");
    					}
    					else
    					{
    						ActivityLauncher.startActivityWithExtra(getActivity(), DateThemeDetailActivity.class, TextResolver.resolve(""), dateTheme.getId() + "");
    					}
                	}
            		break;
            	case 2:
            		ActivityLauncher.startActivityWithExtra(getActivity(), DateThemeDetailActivity.class, TextResolver.resolve(""), dateTheme.getId() + "");
            		break;
            	}
                break;
            // Each tick moves one page right and schedules the next tick in 5000 ms.
            // PageChangeListener turns landings on the duplicate end pages into silent jumps, so
            // the chain can keep going.
            case adScrollWhat:
            	adPager.setCurrentItem(adPager.getCurrentItem() + 1);
            	sendEmptyMessageDelayed(adScrollWhat, 5000);
            	break;
            }
        }

    };
    
    HomeListView.RefreshListener refreshListener = new HomeListView.RefreshListener () {

        @Override
        public void onRefresh() {
            Logger.log(TextResolver.resolve(""), TextResolver.resolve(""));
            listView.onRefreshComplete();
            requestHomeData(1, HomeFragment.refreshSize, refreshCode);
        }

    };
    
    HomeListView.LoadMoreListener loadMoreListener = new HomeListView.LoadMoreListener () {

        @Override
        public void onLoadMore() {
            Logger.log(TextResolver.resolve(""), TextResolver.resolve(""));
            listView.onLoadMoreComplete();

			if (NetworkUtils.isNetworkAvailable(getActivity()))
			{
	            if (showingFirstPage)
	            {
	            	requestHomeData(1, refreshSize, refreshCode);
	            }
	            else
	            {
					if (!dynamicList.hasMore())
		            {
		                showToast(TextResolver.resolve(""));
		                listView.onRefreshComplete();
		            }
		            else
		            {
		            	requestHomeData(dynamicList.getNextPage(), refreshSize, nextCode);
		            }
	            }
			}
			else
			{
				handler.postDelayed(new Runnable()
				{
					@Override
					public void run() {
						listView.onRefreshComplete();
						showToast(TextResolver.resolve(""));
					}
				}, 500);
			}
        }

    };
    
    private void showAdPopup(final String targetUrl)
    {
    	final PayPromptDialog dialog = new PayPromptDialog(getContext(), 3);
    	dialog.setPromptListener(new PayPromptDialog.PromptListener() {
			
			@Override
			public void onExit() {
				dialog.dismiss();
			}
			
			@Override
			public void onStay() {
				FlagHelper.register(getContext(), HomeFragment.this);
				adClickView.setVisibility(View.VISIBLE);
				adClickView.setOnClickListener(null);
				
				loadBlurredImage(adClickImage, Uri.parse(GeneralUtils.normalizeScheme(targetUrl)));
				adProgressText.setText(TextResolver.resolve(""));
				dialog.dismiss();

			}
		});
    	dialog.show();
    }
    
    public void loadBlurredImage(SimpleDraweeView view, Uri uri)
    {
    	BasePostprocessor postprocessor = new BasePostprocessor() {
			
			@Override
			public String getName() {
				return TextResolver.resolve("");
			}
			
			@Override
			public void process(Bitmap bitmap) {
				Logger.log(TextResolver.resolve(""), TextResolver.resolve(""));
				ImageUtils.blur(bitmap, 16, true);
			}
		};
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).setPostprocessor(postprocessor).build();
        view.setController(Fresco.newDraweeControllerBuilder().setImageRequest(request).setOldController(view.getController()).build());
    }
    
    private void loadHomeCache()
    {
    	Logger.log(TextResolver.resolve(""), TextResolver.resolve(""));
    	homeCache = new CacheStore<Home>();
    	// A miss leaves home null, so the header stays empty until the first successful refresh.
    	home = homeCache.get(TextResolver.resolve(""));
    	if (home != null)
    	{
    		cacheLoaded = true;
    		setupNotice();
    		if (home.getTopics() != null)
    		{
    			setupTopic();
    		}
    		if (home.getAds() != null)
    		{
    			setupAds();
    		}
    		dynamicList = home.getDynamicList();
    		// Only a cached list with dynamics fills the adapter and clears showingFirstPage.
    		if (dynamicList != null && dynamicList.getDynamics() != null)
    		{
    			showingFirstPage = false;
    			adapter.setData(dynamicList.getDynamics());
    			listView.scrollListener = scrollListener;
    		}
    	}
    	if (initial)
    	{
    		// The first request asks for 5 dynamics, unlike the refreshSize of 3 used by refresh
    		// and load-more, after 300 ms; it uses refreshCode, so its response takes the replace
    		// path.
    		handler.postDelayed(new Runnable()
    		{
    			@Override
    			public void run() {
    				requestHomeData(1, 5, refreshCode);
    			}
    		}, 300);
    	}
    }
    
    @Override
	protected void loadData() {
    }
    
    private void requestHomeData(int pageNumber, int dynamicLimit, int requestCode)
    {
        RequestFactory.buildStatsRequest(pageNumber, dynamicLimit).execute(this.getSelf(), requestCode);
    }

    /**
     * 118, the code for the user-detail request, is a literal in requestUserDetail and onResponse.
     */
    private final static int refreshCode = 114;
    private final static int nextCode = 115;
    private final static int refreshSize = 3;

    private void initHeaderViews() {

    	adPager =(ViewPager) headerView.findViewById(R.id.yh_newhome_ad_rl);
        adDotsLayout = (LinearLayout) headerView.findViewById(R.id.yh_newhome_aads_ly);
        adClickView = (RelativeLayout) headerView.findViewById(R.id.yh_newhome_ad_click_view);
        adClickImage = (SimpleDraweeView) headerView.findViewById(R.id.yh_newhome_ad_click_view_sv);
        adProgress = (ProgressBar) headerView.findViewById(R.id.yh_newhome_ad_click_view_progress);
        adProgressText = (TextView) headerView.findViewById(R.id.yh_newhome_ad_click_view_progress_tv);
        topicText = (TextView) headerView.findViewById(R.id.yh_home_header_topic_tx);
        
        int adHeight = MyApplication.deviceInfo.width * 540 / 720;
        
        android.view.ViewGroup.LayoutParams params = adClickView.getLayoutParams();
        
        android.view.ViewGroup.LayoutParams imagePara = adClickImage.getLayoutParams();
        imagePara.height = adHeight;
        
        params.height = adHeight;
        adPager.getLayoutParams().height = adHeight;

        adClickView.setVisibility(View.GONE);
        adPager.setVisibility(View.GONE);
        adDotsLayout.setVisibility(View.GONE);
    }
    
    @Override
    public void onHomeResponse(ApiResponse response, int requestCode)
    {
        JSONObject jsonObject = response.getJson();
        switch(requestCode)
        {
        // 刷新返回
        case refreshCode:
            int errorCode = jsonObject.optInt(TextResolver.resolve(""));
            if (errorCode == 0)
            {
            	home = JsonBeanParser.parseHome(jsonObject);
            	CacheStore.put(TextResolver.resolve(""), home);
            }
            break;
        }
    }
    
    @Override
    public void onResponse(ApiResponse response, int requestCode)
    {
        onHomeResponse(response, requestCode);
    	Logger.log(TextResolver.resolve(""), TextResolver.resolve(""));
        JSONObject jsonObject = response.getJson();
        switch (requestCode)
        {
        case refreshCode:
            // Both list states end whatever the outcome.
            nullText.setVisibility(View.GONE);
            listView.onLoadMoreComplete();
            listView.onRefreshComplete();
            int errorCode = jsonObject.optInt(TextResolver.resolve(""));
            // 如果返回成功
            if (errorCode == 0)
            {
                // On success: mark data as loaded, ask the host to select tab 1, rebuild the
                // header and replace the list.
                showingFirstPage = false;
            	tabSwitcher.selectTab(1);
            	setupNotice();
                setupTopic();
                setupAds();
                
                // dynamicList now refers to the list inside home, so later appends also change
                // that Home object in memory.
                dynamicList = home.getDynamicList();
                adapter.setData(dynamicList.getDynamics());
                
                listView.scrollListener = scrollListener;
            }
            else
            {
                showToast(jsonObject.optString(TextResolver.resolve("")));
            }
            break;
        case nextCode:
        	// Appends the new page to the shown list and copies hasMore and page; for example 3
        	// shown plus 3 new gives 6, and the adapter receives the combined list.
        	listView.onRefreshComplete();
        	int errorCode2 = jsonObject.optInt(TextResolver.resolve(""));
            if (errorCode2 == 0)
            {
            	HomeDynamicList list = JsonBeanParser.parseHome(jsonObject).getDynamicList();
            	dynamicList.getDynamics().addAll(list.getDynamics());
            	dynamicList.setHasMore(list.hasMore());
            	dynamicList.setPage(list.getPage());
            	adapter.setData(dynamicList.getDynamics());
            }
            else
            {
                showToast(jsonObject.optString(TextResolver.resolve("")));
            }
            break;
		// On success the greeting is parsed and its text sent to the author with message 704 as
		// the callback, the greet is tracked, and the author's certify status is set to 0 and the
		// list redrawn.
		case 118:
        	dismissLoading();
        	if (jsonObject.optInt(TextResolver.resolve("")) == 0)
        	{
        		showToast(TextResolver.resolve(""));
        		greet = JsonBeanParser.parseGreet(jsonObject);
        		RongMessageHelper.sendTextMessage(greet.getText(), currentDynamic.getUser().getUserId() + "", greet.getExtra(), handler, 704);
            	Analytics.trackGreet();
            	currentDynamic.getUser().setCertifyStatus(0);
            	adapter.notifyDataSetChanged();
        	}
        	else
        	{
        		showToast(jsonObject.optString(TextResolver.resolve("")));
        	}
        	break;
        }
    }
    
    @Override
    public void onError(int stateCode)
    {
        listView.onLoadMoreComplete();
        listView.onRefreshComplete();
    	super.onError(stateCode);
    }

    private void setupAds()
    {
    	if (MyApplication.userConfig != null && MyApplication.userConfig.isVip())
        { // for VIP, do not show ads
        	adPager.setVisibility(View.GONE);
			adDotsLayout.setVisibility(View.GONE);
        }
        else
        {
        	final int homeType = home.getType();    		
    		if (homeType == 0 || (homeType == 1 && !MyApplication.hasUserProfile()) || (homeType == 2 && MyApplication.hasUserProfile()))
    		{
    			List<Ad> filteredAds = new ArrayList<Ad>();
    			
            	for (int i = 0; i < home.getAds().size(); i++)
    			{
    				Ad ad = home.getAds().get(i);
    				
    				if (ad.getSort() == 0 || (ad.getSort() == 1 && !MyApplication.hasUserProfile()) || (ad.getSort() == 2 && MyApplication.hasUserProfile()))
    				{
    					// skip installed apps
    					if (ad.getPosition() == 18)
    					{
    						if (AppUtils.isPackageInstalled(getContext(), ad.getTargetUrl()))
    						{
    							continue;
    						}
    					}
    					
    					// Qualifying ads are copied into a new list, so the duplicates added below
    					// never touch home.getAds().
    					Ad tempItem = new Ad();
        	        	tempItem.setPosition(ad.getPosition());
        	        	tempItem.setImageUrl(ad.getImageUrl());
        	        	tempItem.setTargetUrl(ad.getTargetUrl());
        	        	tempItem.setStatus(ad.getStatus());
        	        	tempItem.setTitle(ad.getTitle());
        	        	tempItem.setSort(ad.getSort());
        	        	filteredAds.add(tempItem);
    				}
    			}
    			
    			if (!filteredAds.isEmpty())
    			{
	        		this.adPager.setVisibility(View.VISIBLE);
	    	        this.adDotsLayout.setVisibility(View.VISIBLE);
	    			
	    			int nAds = filteredAds.size();
	    			// Dots count only the real ads and are created before the duplicates are
	    			// added.
	    			List<ImageView> dots = createAdDots(nAds, adDotsLayout);

	    	        // With more than one ad, a copy of the last goes to the front and a copy of
	    	        // the first to the end: A,B,C becomes C,A,B,C,A. The pager starts at 1, the
	    	        // real A, and the timer is restarted.
	    	        if (nAds > 1)
	    	        {
	    	            adLooping = true;
	    	            Ad lastAd = filteredAds.get(0);
	    	            // --nAds turns the count into the last index, so for three ads get(2) is
	    	            // C.
	    	            filteredAds.add(0, filteredAds.get(--nAds));
	    	            filteredAds.add(lastAd);
		                handler.removeMessages(adScrollWhat);
		                handler.sendEmptyMessageDelayed(adScrollWhat, 5000);
	    	        }
	    	        else
	    	        {
	    	            adLooping = false;
	    	        }
	    	        
	    	        adPagerAdapter = new AdPagerAdapter(getActivity(), handler, filteredAds);
	    	        adPager.setAdapter(adPagerAdapter);
	    	        adPager.setCurrentItem(adLooping ? 1 : 0);
	    	        // Drops the listener from any earlier setup so only one, with the current
	    	        // count, updates the dots.
	    	        adPager.clearOnPageChangeListeners();
	    	        // The page count passed is the padded size, 5 for three ads.
	    	        adPager.addOnPageChangeListener(new PageChangeListener(filteredAds.size(), dots));
    			}
    			else
    			{
    				adPager.setVisibility(View.GONE);
	    			adDotsLayout.setVisibility(View.GONE);
    			}
    		}
    		else
    		{
    			adPager.setVisibility(View.GONE);
    			adDotsLayout.setVisibility(View.GONE);
    		}
        }
    }

	class PageChangeListener implements ViewPager.OnPageChangeListener
	{
		private int pageCount;
		private int currentPage;
		private List<ImageView> dotViews;
		
		public PageChangeListener(int pageCount, List<ImageView> dots)
		{
			this.pageCount = pageCount;
			this.dotViews = dots;
		}
		
		@Override
		public void onPageScrollStateChanged(int arg0) {
			switch (arg0)
			{
			case ViewPager.SCROLL_STATE_IDLE:
				// On idle, jumps without animation to currentPage; when no remapping happened this
				// is already the current item.
				adPager.setCurrentItem(currentPage, false);
				break;
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			int normalizedPosition = arg0;
			
			// normalize position depending on whether loop mode is enabled
			if (adLooping)
			{
				if (arg0 < 1) 
				{
					arg0 = pageCount - 2;
		        } 
		        else if (arg0 > pageCount - 2) 
		        {
		        	arg0 = 1;
		        }
				normalizedPosition = arg0 - 1;
			}
			
			this.currentPage = arg0;
			dotViews.get(normalizedPosition).setImageResource(R.drawable.home_dot_focused);
			
			// reset other dots
			for (int i = 0; i < dotViews.size(); i++)
			{
				if (i != normalizedPosition) dotViews.get(i).setImageResource(R.drawable.home_dot_normal);
			}
		}
		
	}
	
	private void setupTopic()
	{
        topicItems = home.getTopics();
        List<Topic> topicItems2 = new ArrayList<Topic>();
        topicItems2.addAll(topicItems);
        boolean hasEntry = false;
       
        if (topicItems.size() > 0)
		{
        	if (TextUtils.isEmpty(topicItems.get(0).getImageUrl()))
        	{
        		topDynamicLayout.setVisibility(View.GONE);
        		hasEntry = false;
        	}
        	else
        	{
        		topicItems2.remove(0);
        		hasEntry = true;
        		topDynamicLayout.setVisibility(View.VISIBLE);
        	}

			dynamicsAboveLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			hasEntry = false;
			dynamicsAboveLayout.setVisibility(View.GONE);
		}
        
        // keep the topics that are not shown as the top entry
        topicList = new ArrayList<Topic>();
        topicList.addAll(topicItems2);
        
        if (hasEntry)
        {
        	int width = screen.width;
        	int realWidth = width - screen.dpToPx(16);
			// The banner keeps a 718:176 ratio of the width minus 16 dp; for example 1080 px at
			// density 3 gives 1032 * 176 / 718 = 252 px by integer division.
			int height = realWidth * 176 / 718;
			android.view.ViewGroup.LayoutParams layoutParams = topDynamicImage.getLayoutParams();
			layoutParams.height = height;
        	
			topDynamicImage.setImageURI(Uri.parse(GeneralUtils.normalizeScheme(topicItems.get(0).getImageUrl())));
			// Taps are handled by the top-dynamic case of clickListener.
			topDynamicLayout.setOnClickListener(clickListener);
        }
	}
	
	private void setupNotice()
	{
		Logger.log(TextResolver.resolve(""), TextResolver.resolve(""));
		if (!TextUtils.isEmpty(this.home.getNotice().getContent()))
		{
			noticeText.setText(this.home.getNotice().getContent());
			noticeText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			noticeText.setMarqueeRepeatLimit(-1);
			noticeText.setFocusable(true);
			noticeText.setFocusableInTouchMode(true);
			noticeText.setSelected(true);
		}
		else
		{
			noticeLayout.setVisibility(View.GONE);
		}
		
		if (home.getTopics() != null && home.getTopics().size() > 0)
		{
			topicText.setVisibility(View.VISIBLE);
			topicText.setText(this.home.getTopics().get(0).getTitle());
		}
		else
		{
			topicText.setVisibility(View.GONE);
		}
	}
	
	private List<ImageView> createAdDots(int nImages, LinearLayout layout)
	{
		List<ImageView> dots = new ArrayList<ImageView>();
		layout.removeAllViews();
		int dp7 = MyApplication.deviceInfo.dpToPx(7);
		
		for (int i = 0; i < nImages; i++)
        {
            ImageView imageView = new ImageView(getActivity());
           
            if (i == 0)
            {
            	imageView.setImageResource(R.drawable.home_dot_focused);
            }
            else
            {
            	imageView.setImageResource(R.drawable.home_dot_normal);
            }
            
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(8, 0, 8, 0);
            layoutParams.width = dp7;
            layoutParams.height = dp7;
            imageView.setLayoutParams(layoutParams);
            layout.addView(imageView);
            dots.add(imageView);
        }
		
		return dots;
	}
	
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch(v.getId())
			{
			case R.id.yh_newhome_back_top_iv:
				// Acts at most once per 500 ms; the fling is stopped first so it cannot carry on
				// after the jump to the top.
				if (GeneralUtils.isIntervalElapsed(500))
				{
					GeneralUtils.stopPlaListViewFling(listView);
					listView.scrollToPosition(0, 0);
				}
				break;
			case R.id.yh_home_header_dynamic_sift_more_ll:
				launchActivity(DynamicTopicListActivity.class); 
				break;
			case R.id.yh_home_header_notice_ll:
				// Notice type 1 opens its URL in the embedded web screen and type 2 does nothing;
				// any other type, or a missing notice, falls through to the VIP screen for users
				// who are not VIP.
				if (home != null && home.getNotice() != null)
				{
					if (home.getNotice().getType() == 1)
					{
						launchActivityWithExtras(EmbedHtmlActivity.class, TextResolver.resolve(""), home.getNotice().getUrl(), TextResolver.resolve(""), TextResolver.resolve(""));
						break;
					}
					if (home.getNotice().getType() == 2)
					{
						break;
					}
				}
				if (MyApplication.userConfig == null || !MyApplication.userConfig.isVip())
				{
					launchActivityWithExtra(VipActivity.class, TextResolver.resolve(""), TextResolver.resolve(""));
				}
				break;
			case R.id.yh_home_header_top_dynamic_rl:
				// Acts only while the first topic still has an image. Type 1 selects tab -3,
				// stores the topic id and title in preferences and opens the topic screen; type 2
				// posts 702 with the topic id, which 702 uses as a user id.
				if (home.getTopics().size() > 0 && !TextUtils.isEmpty(home.getTopics().get(0).getImageUrl()))
				{
					if (1 == home.getTopics().get(0).getType())
					{
	                	tabSwitcher.selectTab(-3);
	                	PrefUtils.saveAppLong(TextResolver.resolve(""), home.getTopics().get(0).getId());
	                	PrefUtils.saveAppString(TextResolver.resolve(""), home.getTopics().get(0).getTitle());
	                	Logger.log(TextResolver.resolve(""), home.getTopics().get(0).getTitle() + "");
	                	launchActivity(DynamicTopicActivity.class);
					}
					else if (2 == home.getTopics().get(0).getType())
					{
						handler.obtainMessage(702, home.getTopics().get(0).getId()).sendToTarget();
					}
				}
				break;
			}
		}
	};
	
	private void bindHeaderViews()
	{
		backTopButton = (ImageView) rootView.findViewById(R.id.yh_newhome_back_top_iv);
		nullText = (TextView) rootView.findViewById(R.id.yh_newhome_null_tx);
		dynamicsAboveLayout = (LinearLayout) headerView.findViewById(R.id.yh_home_dynamicsabove_ly);
		topDynamicLayout = (RelativeLayout) headerView.findViewById(R.id.yh_home_header_top_dynamic_rl);
		topDynamicImage = (SimpleDraweeView) headerView.findViewById(R.id.yh_home_header_top_dynamic_img);
		noticeText = (TextView) headerView.findViewById(R.id.yh_home_header_notice_tx);
		noticeLayout = (LinearLayout) headerView.findViewById(R.id.yh_home_header_notice_ll);
		siftMoreLayout = (LinearLayout) headerView.findViewById(R.id.yh_home_header_dynamic_sift_more_ll);
		siftMoreLayout.setOnClickListener(clickListener);
		noticeLayout.setOnClickListener(clickListener);
		screen = MyApplication.deviceInfo;
		backTopButton.setOnClickListener(clickListener);
	}
	
	protected void requestUserDetail()
    {
        if (currentDynamic.getUser() != null)
        {
            showLoading(null);
            RequestFactory.buildAuthRequest(currentDynamic.getUser().getUserId() + "", currentDynamic.getUser().getMemberType() + "", currentDynamic.getUser().getCertifyStatus()).execute(getSelf(), 118, TextResolver.resolve(""));
        }
    }

    public interface TabSwitcher
    {
    	void selectTab(int position);
    }

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.log(TextResolver.resolve(""), TextResolver.resolve("") + requestCode + TextResolver.resolve("") + resultCode);
		if(resultCode == Activity.RESULT_OK)
		{
			if (requestCode == REQUEST_DYNAMIC_DETAIL)
			{
				Logger.log(TextResolver.resolve(""), TextResolver.resolve(""));
				dynamicList.getDynamics().get(clickedPosition).getUser().setCertifyStatus(0);
				adapter.setData(dynamicList.getDynamics());
			}
			
		}
	}
}
