/*
 * Shows recommended places as rows with image, name, address and two buttons, one to check the
 * place and one to close it. Taps on the buttons go to the Handler as messages 111 and 112 with
 * the position and the place. Because the buttons sit inside the row, a shared touch listener
 * tells the host while a button is held down, but only when the context implements
 * OnItemActionListener.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.bean.RecommendPlace;
import cn.pelderix.meetoftuhao.utils.GeneralUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/** 发布约会时推荐地点的横向列表适配器 */
public class RecommendPlaceAdapter extends BaseAdapter {
	private Context context;
	private Handler handler;
	private List<RecommendPlace> places;
	/**
	 * Set only when the context passed to the constructor implements the interface; otherwise it
	 * stays null and the touch listener does nothing.
	 */
	private OnItemActionListener actionListener;

	/** 条目内按钮按下时通知外部跳过条目点击 */
	public interface OnItemActionListener {
		/**
		 * Called with true, true when a button goes down and with false, false when the press ends
		 * or is cancelled.
		 */
		void onSkipState(boolean itemClick, boolean nextClick);
	}

	public RecommendPlaceAdapter(Context context, Handler handler, List<RecommendPlace> places) {
		this.context = context;
		this.handler = handler;
		this.places = places;
		if (context instanceof OnItemActionListener)
			actionListener = (OnItemActionListener) context;
	}

	public void setData(List<RecommendPlace> places) {
		this.places = places;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return places.size();
	}

	@Override
	public Object getItem(int position) {
		return places.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_simple_list_item, null);
		final RecommendPlace place = places.get(position);
		((SimpleDraweeView) convertView.findViewById(R.id.simple_item_img))
				.setImageURI(Uri.parse(GeneralUtils.normalizeScheme(place.getImageUrl())));
		((TextView) convertView.findViewById(R.id.simple_item_title)).setText(place.getName());
		((TextView) convertView.findViewById(R.id.simple_item_sub)).setText(place.getAddress());
		Button checkButton = (Button) convertView.findViewById(R.id.simple_item_btn1);
		Button closeButton = (Button) convertView.findViewById(R.id.simple_item_btn2);
		checkButton.setVisibility(View.VISIBLE);
		closeButton.setVisibility(View.VISIBLE);
		// The label follows the place's checked flag and is only set here, so the list has to be
		// redrawn after that flag changes for the text to update.
		checkButton.setText(place.isChecked() ? TextResolver.resolve("") : TextResolver.resolve(""));
		closeButton.setText(TextResolver.resolve(""));
		// The touch listener returns false, so the press still reaches the click listeners set
		// below.
		checkButton.setOnTouchListener(skipListener);
		closeButton.setOnTouchListener(skipListener);
		// 111: 选中/取消选中地点  112: 关闭推荐
		checkButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// arg1 carries the position, arg2 is 0 and obj is the place; message 112 below
				// uses the same layout.
				handler.obtainMessage(111, position, 0, place).sendToTarget();
			}
		});
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.obtainMessage(112, position, 0, place).sendToTarget();
			}
		});
		return convertView;
	}

	/**
	 * One listener is shared by both buttons of every row; it keeps no per-row state and only
	 * forwards the start and end of a press to actionListener.
	 */
	private View.OnTouchListener skipListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (actionListener != null) {
				if (event.getAction() == MotionEvent.ACTION_DOWN)
					actionListener.onSkipState(true, true);
				else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
					actionListener.onSkipState(false, false);
			}
			// Returning false leaves the event unconsumed, so the button's own press and click
			// handling still run.
			return false;
		}
	};
}
