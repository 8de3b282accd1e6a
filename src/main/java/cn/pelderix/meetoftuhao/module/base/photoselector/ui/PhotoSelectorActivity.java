/*
 * Lets the user pick one image from the device gallery. onCreate shows a loading dialog and loads
 * the image paths on a worker thread. Message 102 then hides the dialog, toggles the empty hint
 * and binds the grid adapter. Message 333 carries a PhotoModel in its data bundle; its path is
 * returned as the RESULT_OK extra and the activity finishes.
 */
package cn.pelderix.meetoftuhao.module.base.photoselector.ui;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.base.photoselector.model.PhotoModel;
import cn.pelderix.meetoftuhao.module.base.view.TopBarView;

import java.util.ArrayList;

/**
 * 从相册选择一张图片，选中的路径随结果返回
 */
public class PhotoSelectorActivity extends BaseActivity {

	private GridView gridView;
	private TextView emptyView;
	/**
	 * Filled by loadPhotos on the worker thread. The handler reads it only after message 102
	 * arrives.
	 */
	private ArrayList<PhotoModel> photos = new ArrayList<PhotoModel>();

	/**
	 * Created during field initialization on the main thread, so handleMessage runs on the UI
	 * thread even when the worker sends the message.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 102:
				dismissLoadingDialog();
				if (photos.isEmpty()) {
					emptyView.setVisibility(View.VISIBLE);
				} else {
					emptyView.setVisibility(View.GONE);
				}
				// Each cell is one third of the screen width; for example, 1080 px gives 360 px.
				int itemSize = getResources().getDisplayMetrics().widthPixels / 3;
				gridView.setAdapter(new PhotoGridAdapter(getSelf(), photos, handler, itemSize));
				break;
			case 333:
				PhotoModel model = (PhotoModel) msg.getData().getSerializable(TextResolver.resolve(""));
				// A message without the model is ignored, and the screen stays open.
				if (model != null) {
					Intent data = new Intent();
					data.putExtra(TextResolver.resolve(""), model.getPath());
					setResult(RESULT_OK, data);
					finish();
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_base_photo_selector);

		gridView = (GridView) findViewById(R.id.photo_selector_gv);
		emptyView = (TextView) findViewById(R.id.photo_selector_null_tx);
		emptyView.setText(TextResolver.resolve(""));

		TopBarView topBar = new TopBarView(getSelf(), findViewById(R.id.yh_top));
		topBar.setLeftIconAndTitle(R.drawable.x_yh_top_back, TextResolver.resolve(""));
		topBar.leftView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		showLoadingDialog(TextResolver.resolve(""));
		new Thread(new Runnable() {
			@Override
			public void run() {
				loadPhotos();
				// Sent after loadPhotos returns, even when the query threw and was caught, so the
				// loading dialog is dismissed in that case too.
				handler.obtainMessage(102).sendToTarget();
			}
		}).start();
	}

	private void loadPhotos() {
		Cursor cursor = null;
		try {
			cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Images.Media.DATA }, null, null,
					MediaStore.Images.Media.DATE_ADDED + TextResolver.resolve(""));
			// moveToFirst returns false on an empty result, which leaves the list empty so the
			// empty hint is shown.
			if (cursor != null && cursor.moveToFirst()) {
				int column = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				do {
					String path = cursor.getString(column);
					// Rows whose path column is null are skipped.
					if (path != null) {
						photos.add(new PhotoModel(path));
					}
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closed in finally, so the cursor is released even if reading a row throws.
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
	}
}
