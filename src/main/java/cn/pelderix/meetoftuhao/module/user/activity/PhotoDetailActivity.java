/*
 * Shows the photos passed in through the launching intent as a swipeable gallery that opens at a
 * given index, with praise and comment counts and an optional delete button. Each page shows the
 * thumbnail in a Fresco drawee while the full picture loads. A postprocessor scales the full
 * bitmap and hands it through a main-thread Handler to a zoomable PhotoView, which then replaces
 * the drawee. Praise and comment open the dynamic detail screen with the current photo, and the
 * counts it returns are copied back into matching photos. The back button, the back key and a
 * successful delete each set the possibly changed list as the result.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.Pic;
import cn.pelderix.meetoftuhao.module.base.view.photoview.HackyViewPager;
import cn.pelderix.meetoftuhao.module.base.view.photoview.PhotoView;
import cn.pelderix.meetoftuhao.module.base.view.ConfirmDialog;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicVideoPicDetailActivity;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.GeneralUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import frame.http2.ApiResponse;
import frame.image.BitmapUtils;
import frame.prefs.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class PhotoDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener,View.OnClickListener {
	
	/**
	 * Photo list shared by the pages, the counts display and the returned result; onActivityResult
	 * changes its elements and a successful delete removes one.
	 */
	private List<Pic> pics;
	private TextView titleText;
	private HackyViewPager viewPager;
	private LinearLayout backLayout;
	/**
	 * One prebuilt page per photo, so the adapter's count always equals pics.size().
	 */
	private List<View> pageViews;
	/**
	 * Index of the visible photo; it comes from the intent, then from onPageSelected, and every
	 * action reads it.
	 */
	private int currentIndex;
	private LinearLayout praiseLayout;
	private LinearLayout commentLayout;
	private TextView praiseNum;
	private TextView commentNum;
	private ImageView deleteButton;
	private boolean showDelete = false;
	private PhotoPagerAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_user_photo_detail_page);
		// Extras are read before initViews because initViews reads showDelete and initViewPager
		// reads pics.
		pics = (ArrayList<Pic>) this.getIntent().getSerializableExtra(TextResolver.resolve(""));
		// Falls back to the first photo when the extra is absent.
		currentIndex = this.getIntent().getIntExtra(TextResolver.resolve(""), 0);
		showDelete = this.getIntent().getBooleanExtra(TextResolver.resolve(""), false);
		initViews();
		setOnClick();
		initViewPager();
		// Runs last because it needs both the views and pics; it fills the first page's counts.
		updateCounts();
	}
	
	private void initViews(){
		backLayout = (LinearLayout)this.findViewById(R.id.yh_user_photo_detail_back_ly);
		titleText = (TextView)this.findViewById(R.id.yh_user_photo_detail_top_tx);
		viewPager = (HackyViewPager)this.findViewById(R.id.yh_user_photo_detail_viewpager);
		praiseLayout = (LinearLayout)this.findViewById(R.id.yh_user_photo_detail_praise_ly);
		commentLayout = (LinearLayout)this.findViewById(R.id.yh_user_photo_detail_comment_ly);
		praiseNum = (TextView)this.findViewById(R.id.yh_user_photo_detail_praise_num);
		commentNum = (TextView)this.findViewById(R.id.yh_user_photo_detail_comment_num);
		deleteButton = (ImageView)this.findViewById(R.id.yh_user_photo_detail_del);
		// GONE rather than INVISIBLE, so the hidden button takes no space.
		if(!showDelete){
			deleteButton.setVisibility(View.GONE);
		}
	}
	
	private void setOnClick(){
		backLayout.setOnClickListener(this);
		praiseLayout.setOnClickListener(this);
		commentLayout.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
	}
	
	private void initViewPager(){
		pageViews = new ArrayList<View>();
		
		View view = null;
		LayoutInflater inflater = getLayoutInflater();
		// Every page is inflated up front; five photos give five views, though only the current
		// page and its neighbours are attached at once.
		for (int i = 0; i < pics.size(); i++) {
			view = inflater.inflate(R.layout.yh_user_photo_detail_page_item, null);
			pageViews.add(view);
		}
		
		//设置缓存的页面数量
		viewPager.setOffscreenPageLimit(1);
		//设置页面之间的间距
		viewPager.setPageMargin(1);
		// The page listener is set only after setCurrentItem, so jumping to the starting index
		// fires no onPageSelected; updateCounts in onCreate covers that first page.
		adapter = new PhotoPagerAdapter();
		viewPager.setAdapter(adapter);
		//设置当前第几页
		viewPager.setCurrentItem(currentIndex);
		//页面更改监听
		viewPager.setOnPageChangeListener(this);
	}
	
	private void updateCounts(){
		// Position is shown one-based against the total, so index 2 of 5 photos shows 3, the
		// separator, then 5.
		titleText.setText((currentIndex+1) + TextResolver.resolve("") + pics.size());
		praiseNum.setText(String.valueOf(pics.get(currentIndex).getPraiseCount()));
		commentNum.setText(String.valueOf(pics.get(currentIndex).getCommentCount()));
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.yh_user_photo_detail_back_ly:
			this.setResultData();
			this.finish();
			break;
		case R.id.yh_user_photo_detail_praise_ly:
		case R.id.yh_user_photo_detail_comment_ly:
			// Praise and comment share this path: the current photo becomes a one-item Dynamic
			// list, with the photo id stored as the create time and the comment count as the tag.
			final Pic p = pics.get(currentIndex);
			List<Dynamic> dynamics = new ArrayList<Dynamic>();
			Dynamic d = new Dynamic();
			d.setUserId(p.getUserId());
			d.setCreateTime(p.getId());
			d.setType(1);
			d.setSortIndex(1);
			d.setLikeCount(p.getPraiseCount());
			d.setTag(p.getCommentCount());
			ArrayList<MultiPictureBean> pictureList = new ArrayList<>();
			MultiPictureBean multiPictureBean = new MultiPictureBean();
			multiPictureBean.setPicUrl(p.getPicUrl());
			multiPictureBean.setThumbUrl(p.getThumbUrl());
			multiPictureBean.setSize(p.getSize());
			pictureList.add(multiPictureBean);
			d.setPictures(pictureList);
			dynamics.add(d);
			
			Intent intent = new Intent(getSelf(), DynamicVideoPicDetailActivity.class);
			intent.putExtra(TextResolver.resolve(""), (Serializable)dynamics);
			intent.putExtra(TextResolver.resolve(""),0);
			// Request code 551 is what onActivityResult matches to copy counts back.
			startActivityForResult(intent, 551);
			break;
		case R.id.yh_user_photo_detail_del:
			// An empty file list and a one-id list, so only the current photo is deleted.
			final List<String> emptyFiles = new ArrayList<String>();
			final List<String> idList = new ArrayList<String>();
			idList.add(pics.get(currentIndex).getId() + "");
			ConfirmDialog cdialog = new ConfirmDialog(getSelf(), R.style.Dialog);
			cdialog.setMessage(TextResolver.resolve(""));
			cdialog.setCallback(new ConfirmDialog.ConfirmListener() {
				@Override
				public void onConfirm() {
					// The request is sent only after the user confirms; its reply arrives in
					// onResponse with index 223.
					showLoadingDialog(TextResolver.resolve(""));
					RequestFactory.buildListsRequest(emptyFiles, idList).execute(getSelf(), 223, TextResolver.resolve(""));
				}
			});
			cdialog.show();
			break;
		}
	}
	
	@Override
	public void onResponse(ApiResponse response, int index) {
		// The loading dialog is dismissed for every response, before the index is checked.
		dismissLoadingDialog();
		JSONObject result = response.getJson();
		Logger.debug(TextResolver.resolve(""), result.toString());
		if (index == 223) {
			int resultCode = result.optInt(TextResolver.resolve(""));
			// A code of 0 removes the photo and closes the screen; any other code shows a message
			// taken from the response and keeps the photo.
			if (resultCode == 0) {
				showToast2(TextResolver.resolve(""));
				// Removal comes before setResultData so the returned list no longer holds the
				// deleted photo.
				pics.remove(currentIndex);
				setResultData();
				this.finish();
			} else {
				showToast2(result.optString(TextResolver.resolve("")));
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Canceled results are ignored and data is read only on RESULT_OK.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 551:
				List<Dynamic> ds = (ArrayList<Dynamic>)data.getSerializableExtra(TextResolver.resolve(""));
				Dynamic d = ds.get(0);
				for(Pic p : pics){
					if((unboxLong(p.getUserId()) > 0 && p.getUserId().equals(d.getUserId())) || ((p.getId() + "").equals(d.getCreateTime() + ""))){
						p.setPraiseCount(d.getLikeCount());
						// The comment count is read back from getCommentCount, not from the tag it
						// was sent in.
						p.setCommentCount(d.getCommentCount());
					}
				}
				// Refreshes the title and both counts for the visible photo.
				updateCounts();
				break;
			}
		}
	}
	
	@Override
	public boolean handleBackKey(int keyCode, KeyEvent event) {
		// The result is set before the base back handling runs, so it is in place when the screen
		// closes.
		setResultData();
		return super.handleBackKey(keyCode, event);
	}
	
	public void setResultData() {
		Intent intent = new Intent();
        // The whole list is attached even when unchanged, so the caller sees count changes and
        // deletions.
        intent.putExtra(TextResolver.resolve(""), (Serializable)pics);
        setResult(RESULT_OK, intent);
	}
	
	private long unboxLong(Long l){
		// Null becomes 0, so the positive-id test in onActivityResult skips photos without a user
		// id instead of unboxing null.
		return l == null ? 0l : Long.valueOf(l);
	}
	
	/**
	 * Serves the prebuilt views: instantiateItem attaches a page and starts its load, destroyItem
	 * detaches it, and the view itself is the page key.
	 */
	class PhotoPagerAdapter extends PagerAdapter{

		@Override
		public int getCount() {
			return pageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Identity check, since instantiateItem returns the view as its key.
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Only detaches the view; it stays in pageViews and reloads when the page comes back.
			container.removeView((View)object);
		}
		
		@Override
		public Object instantiateItem(final ViewGroup container, int position) {
			System.out.println(TextResolver.resolve("") + position);
			View view = pageViews.get(position);
			final ImageView loadingView = (ImageView)view.findViewById(R.id.yh_user_photo_detail_item_loading);
			final PhotoView photoView = (PhotoView)view.findViewById(R.id.yh_user_photo_detail_item_img);
			final SimpleDraweeView draweeView = (SimpleDraweeView)view.findViewById(R.id.yh_user_photo_detail_item_sdvimg);
			// The handler hides the drawee once the full image is shown, so a returning page shows
			// it again for the preview.
			draweeView.setVisibility(View.VISIBLE);
			
			Uri imageUri = Uri.parse(GeneralUtils.normalizeScheme(pics.get(position).getThumbUrl()));
			// The full picture is requested at half the screen in each direction, so 1080x1920
			// gives 540x960, and BitmapRequestListener pushes the decoded result to the PhotoView.
			Uri bigPic = Uri.parse(GeneralUtils.normalizeScheme(pics.get(position).getPicUrl()));
			//获取原图的bitmap
			ImageRequest bigPicRequest = ImageRequestBuilder.newBuilderWithSource(bigPic)
			.setResizeOptions(new ResizeOptions(MyApplication.deviceInfo.screenWidth / 2, MyApplication.deviceInfo.screenHeight / 2))
			.setPostprocessor(new BitmapRequestListener(photoView, draweeView, loadingView))
			.build();
			
			// The thumbnail shows first as the low-res image, then the full picture; the listener
			// stops the loading animation and retries on failure.
			AbstractDraweeController cc = Fresco.newDraweeControllerBuilder()
					.setControllerListener(new PreviewControllerListener(loadingView, draweeView, imageUri, photoView))
					.setLowResImageRequest(ImageRequest.fromUri(imageUri))
					.setImageRequest(bigPicRequest)
					.setOldController(draweeView.getController())
					.build();
			draweeView.setController(cc);
			
			// The page is attached to the pager only when instantiated.
			container.addView(view);
			return view;
		}
		
		/**
		 * Created with the adapter during onCreate, so messages from the postprocessor are handled
		 * on the main thread; message 100 carries the map of views and bitmap.
		 */
		private Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 100://显示bitmap
					ConcurrentHashMap<String, Object> hashMap = (ConcurrentHashMap<String, Object>) msg.obj;
					if (hashMap != null) {
						PhotoView photo = (PhotoView) hashMap.get(TextResolver.resolve(""));
						Bitmap bitmap = (Bitmap) hashMap.get(TextResolver.resolve(""));
						// The bitmap is set and the preview dropped only when both are present;
						// the loading animation stops in any case.
						if (photo != null && bitmap != null) {
							photo.setImageBitmap(bitmap);
							SimpleDraweeView drawee = (SimpleDraweeView) hashMap.get(TextResolver.resolve(""));
							//去除预览图
							if(drawee != null){
								drawee.setImageBitmap(null);
								drawee.setVisibility(View.GONE);
							}
						}
						// 停止加载动画
						ImageView loadingView = (ImageView) hashMap.get(TextResolver.resolve(""));
						if (loadingView != null) {
							// The loading view's drawable is cast to AnimationDrawable.
							AnimationDrawable drawable = (AnimationDrawable) loadingView.getDrawable();
							drawable.stop();
							loadingView.setVisibility(View.GONE);
						}
					}
					break;
				}
			}
		};
		
		/**
		 * Starts the loading animation when built if the view is visible, and stops it when the
		 * final image is set or loading fails.
		 */
		class PreviewControllerListener extends BaseControllerListener<ImageInfo> {
			private ImageView loadingView;
			private SimpleDraweeView drawee;
			private Uri uri;
			private PhotoView photoView;
			private AnimationDrawable animation; 
			
			public PreviewControllerListener(ImageView loadingView, SimpleDraweeView drawee, Uri uri, PhotoView photoView) {
				this.loadingView = loadingView;
				this.drawee = drawee;
				this.uri = uri;
				this.photoView = photoView;
				// The same drawable is kept so both callbacks stop the animation that was started.
				animation = (AnimationDrawable) loadingView.getDrawable();
				if(loadingView.getVisibility() == View.VISIBLE){
					animation.start();
				}
			}
			
			@Override
			public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
				animation.stop();
				loadingView.setVisibility(View.GONE);
			}
			
			@Override
			public void onFailure(String id, Throwable throwable) {
				animation.stop();
				loadingView.setVisibility(View.GONE);
				// The retry uses the thumbnail uri alone, at the same resize and with the same
				// postprocessor, so a failed full picture falls back to the thumbnail in the
				// PhotoView.
				ImageRequest bigPicRequest = ImageRequestBuilder.newBuilderWithSource(uri)
					.setResizeOptions(new ResizeOptions(MyApplication.deviceInfo.screenWidth / 2, MyApplication.deviceInfo.screenHeight / 2))
					.setPostprocessor(new BitmapRequestListener(photoView, drawee, loadingView))
					.build();
					
				AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
						.setImageRequest(bigPicRequest)
						.setOldController(drawee.getController())
						.build();
				drawee.setController(controller);
			}
		}
		
		/**
		 * A Fresco postprocessor: process receives the decoded bitmap and sends a scaled copy to
		 * the handler.
		 */
		class BitmapRequestListener extends BasePostprocessor{
			
			private PhotoView photoView;
			private SimpleDraweeView drawee;
			private ImageView loadingView;
			
			public BitmapRequestListener(PhotoView photoView, SimpleDraweeView drawee, ImageView loadingView) {
				this.photoView = photoView;
				this.drawee = drawee;
				this.loadingView = loadingView;
			}
						
			@Override
			public void process(Bitmap bitmap) {
				// The target is two-thirds of the screen, so 1080x1920 gives 720x1280. If either
				// side passes maxImageSize, the wider side's limit becomes maxImageSize; a
				// 4000x3000 bitmap with a limit of 2048 gets 2048x1280.
				int width = MyApplication.deviceInfo.screenWidth / 3 * 2;
				int height = MyApplication.deviceInfo.screenHeight / 3 * 2;
				if (bitmap.getWidth() > MyApplication.deviceInfo.maxImageSize || bitmap.getHeight() > MyApplication.deviceInfo.maxImageSize) {
					if (bitmap.getWidth() > bitmap.getHeight()) {
						width = MyApplication.deviceInfo.maxImageSize;
					} else {
						height = MyApplication.deviceInfo.maxImageSize;
					}
				}
				Bitmap bmp = BitmapUtils.scaleBitmap(bitmap, width, height);
				ConcurrentHashMap<String, Object> map = new ConcurrentHashMap<String, Object>();
				map.put(TextResolver.resolve(""), photoView);
				map.put(TextResolver.resolve(""), bmp);
				map.put(TextResolver.resolve(""), drawee);
				map.put(TextResolver.resolve(""), loadingView);
				// What 100 matches the handler's only case.
				handler.obtainMessage(100, map).sendToTarget();
			}
			
			@Override
			public String getName() {
				// Name reported to the Fresco pipeline for this postprocessor.
				return TextResolver.resolve("");
			}
		}
	}
	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Redraws the pager on every scroll callback.
		if (viewPager != null) {
			viewPager.invalidate();//刷新ui
		}
	}

	@Override
	public void onPageSelected(int position) {
		// Each selection updates the index first, since updateCounts and every action read it.
		currentIndex = position;
		updateCounts();
	}

	@Override
	public void onPageScrollStateChanged(int state) {}

}
