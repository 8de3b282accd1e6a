/*
 * Lists the dynamic posts held in PublishQueue.queue and shows each one's upload state. The
 * activity keeps a reference to that shared list, not a copy, so any change to it appears once
 * refreshList calls notifyDataSetChanged. A broadcast receiver, registered in onResume and removed
 * in onPause, refreshes the list when the matching action arrives, and onResume also refreshes
 * directly. Tapping an item in state 2 opens a dialog that either reopens PublishDynamicActivity
 * with the item's position or removes the item from the queue; items in state 0 ignore taps.
 */
package cn.pelderix.meetoftuhao.module.dynamic.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.base.view.TopBarView;
import cn.pelderix.meetoftuhao.module.date.view.ListDialog;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishImgFileBean;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishStateBean;
import cn.pelderix.meetoftuhao.module.dynamic.publish.PublishQueue;
import frame.image.ImageLoader;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 正在上传中、失败的动态
 *
 */
public class DynamicUploadStateActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private ListView listView;
	private TextView emptyView;
	/**
	 * Null until the first refreshList, which creates and attaches it; later calls only notify it.
	 */
	private StateAdapter adapter = null;
	private List<PublishStateBean> publishStates;
	/**
	 * The receiver is active only between onResume and onPause, so broadcasts sent while the
	 * activity is paused are not received; the refreshList in onResume covers that gap.
	 */
	private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(TextResolver.a(""))) {
				refreshList();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_dynamic_upload_state_list);

		TopBarView top = new TopBarView(getSelf(), findViewById(R.id.yh_top));

		top.setLeftIconAndTitle(Integer.valueOf(R.drawable.x_yh_top_back), TextResolver.a(""));

		top.leftView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		initData();
	}

	/**
	 * Runs after setContentView because it looks up views; the adapter is attached later, by the
	 * first refreshList called from onResume.
	 */
	private void initData() {

		publishStates = PublishQueue.queue;
		emptyView = (TextView) findViewById(R.id.nullTx);
		listView = (ListView) findViewById(R.id.dynamic_upload_state_listview);
		listView.setOnItemClickListener(this);
	}

	/**
	 * 多提交列表中，重新提交失败动态，继续提交失败或正在提交动态不做处理
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		// Only states 0 and 2 are checked; any other state value falls through with no action.
		if (publishStates.get(position).getState() == 0) {
			// 不作处理
		} else if (publishStates.get(position).getState() == 2) {
			// 重新提交失败的动态
			ListDialog dialog = new ListDialog(DynamicUploadStateActivity.this, R.style.Dialog);
			dialog.setCustomText(TextResolver.a(""));
			dialog.setCustomTextColor(TextResolver.a(""));
			dialog.setCustom2Text(TextResolver.a(""));
			dialog.setFirstListener(new ListDialog.OnFirstClickListener() {
				public void onAction() {
					// 重新提交
					Intent intent = new Intent(DynamicUploadStateActivity.this, PublishDynamicActivity.class);
					intent.putExtra(TextResolver.a(""), TextResolver.a(""));
					// The position is an index into the shared queue, so it names this entry only
					// while the queue order is unchanged.
					intent.putExtra(TextResolver.a(""), position);
					DynamicUploadStateActivity.this.startActivity(intent);
				}
			});
			dialog.setSecondListener(new ListDialog.OnSecondClickListener() {
				public void onAction() {
					// 删除列表信息
					publishStates.remove(position);
					refreshList();
				}
			});
			dialog.show();
		}
	}

	/**
	 * 注册刷新动态消息
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Registration here pairs with unregistration in onPause, so each resume adds the receiver
		// once.
		IntentFilter i = new IntentFilter();
		i.addAction(TextResolver.a(""));
		registerReceiver(refreshReceiver, i);

		refreshList();
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(refreshReceiver);
	}

	/**
	 * Shows the empty view from the current queue size, then builds the adapter on the first call
	 * or notifies it afterwards; for example, deleting the last entry leaves size 0, so the empty
	 * view becomes visible.
	 */
	private void refreshList() {
		if (publishStates.isEmpty()) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}
		if (adapter == null) {
			adapter = new StateAdapter(this, publishStates);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	class StateAdapter extends BaseAdapter {

		private Context context;
		private List<PublishStateBean> states;

		public StateAdapter(Context context, List<PublishStateBean> states) {
			super();
			this.context = context;
			// A null list is replaced by a new empty list, so getCount returns 0 instead of
			// failing.
			this.states = states != null ? states : new ArrayList<PublishStateBean>();
		}

		@Override
		public int getCount() {
			return states.size();
		}

		@Override
		public Object getItem(int position) {
			return states.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Item ids are just positions, so they shift when an earlier entry is removed.
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ItemHolder holder;
			// Views are inflated once and their children cached in an ItemHolder tag; a recycled
			// view keeps whatever an earlier row set unless a branch below overwrites it.
			if (view == null) {
				view = LayoutInflater.from(context).inflate(R.layout.yh_dynamic_upload_state_item, null);
				holder = new ItemHolder();
				holder.imageContainer = (LinearLayout) view.findViewById(R.id.upload_state_item_pv_ly);
				holder.thumbnailView = (SimpleDraweeView) view.findViewById(R.id.upload_state_item_pv_img);
				holder.playIcon = (ImageView) view.findViewById(R.id.upload_state_item_pv_play);
				holder.countText = (TextView) view.findViewById(R.id.upload_state_item_pv_num_tx);
				holder.stateIcon = (ImageView) view.findViewById(R.id.upload_state_item_pv_icon);
				holder.stateText = (TextView) view.findViewById(R.id.upload_state_item_pv_state_tx);
				holder.textContainer = (RelativeLayout) view.findViewById(R.id.upload_state_item_text_rl);
				holder.textView = (TextView) view.findViewById(R.id.upload_state_item_text_tx);
				holder.textIcon = (ImageView) view.findViewById(R.id.upload_state_item_text_icon);
				holder.textStateText = (TextView) view.findViewById(R.id.upload_state_item_text_state_tx);
				view.setTag(holder);
			} else {
				holder = (ItemHolder) view.getTag();
			}
			PublishStateBean bean = states.get(position);
			// Type 0 uses only the text container; types 1 and 2 use the image container with its
			// own state icon and label.
			if (bean.getType() == 0) {
				// 文字
				holder.imageContainer.setVisibility(View.GONE);
				holder.textContainer.setVisibility(View.VISIBLE);
				holder.textView.setText(TextResolver.a("") + bean.getContent());
				// State 2 shows the failure icon with one label; every other state hides the icon
				// and uses another label.
				if (bean.getState() == 2) {
					holder.textIcon.setVisibility(View.VISIBLE);
					holder.textStateText.setText(TextResolver.a(""));
				} else {
					holder.textIcon.setVisibility(View.GONE);
					holder.textStateText.setText(TextResolver.a(""));
				}
			} else {
				// 图片和语音
				holder.textContainer.setVisibility(View.GONE);
				holder.imageContainer.setVisibility(View.VISIBLE);
				// 缩略图
				if (bean.getType() == 1) {
					// 图片
					holder.playIcon.setVisibility(View.GONE);
					holder.countText.setVisibility(View.VISIBLE);
					// Only the first image serves as the thumbnail, built from a resolved prefix
					// plus its local path; the count shows the list size, so three images show 3.
					if (bean.getImages() != null && !bean.getImages().isEmpty()) {
						holder.thumbnailView.setImageURI(Uri.parse(TextResolver.a("") + 
								((PublishImgFileBean) bean.getImages().get(0)).getLocalPath()));
						holder.countText.setText(bean.getImages().size() + "");
					}
				} else if (bean.getType() == 2) {
					holder.playIcon.setVisibility(View.VISIBLE);
					holder.countText.setVisibility(View.GONE);
					// Type 2 loads its thumbnail from the bean's address, which is passed as both
					// ImageLoader arguments.
					new ImageLoader(bean.getAddress(), bean.getAddress())
					.display(holder.thumbnailView, -1);
				}
				if (bean.getState() == 2) {
					holder.stateIcon.setVisibility(View.VISIBLE);
					holder.stateText.setText(TextResolver.a(""));
				} else {
					holder.stateIcon.setVisibility(View.GONE);
					holder.stateText.setText(TextResolver.a(""));
				}
			}
			return view;
		}

		/**
		 * Holds a row's child views so getView finds them only once, when the row is inflated.
		 */
		class ItemHolder {
			private LinearLayout imageContainer;
			private SimpleDraweeView thumbnailView;
			private ImageView playIcon;
			private TextView countText;
			private ImageView stateIcon;
			private TextView stateText;
			private RelativeLayout textContainer;
			private TextView textView;
			private ImageView textIcon;
			private TextView textStateText;
		}

	}

}
