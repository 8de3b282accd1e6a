/*
 * One photo cell in the selector grid: bind picks a Fresco drawee or a plain ImageView from the
 * path's suffix and decoded bounds, setSelected shows or hides an overlay, and setOnClick wires
 * the three child views to one listener that reports taps to a Handler. bind must run before
 * setOnClick, since setOnClick does nothing while model is null. An image tap sends message 333
 * with the overlay view as obj and the model in a Bundle; an overlay tap unchecks the model and
 * sends 444 with the path.
 */
package cn.pelderix.meetoftuhao.module.base.photoselector.ui;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.module.base.photoselector.model.PhotoModel;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.nostra13.universalimageloader.core.ImageLoader;

import frame.image.BitmapUtils;


/**
 * 功能描述: 图片选择项视图
 */
public class PhotoItemView extends LinearLayout {

    private SimpleDraweeView photoView;          //图片视图
    private LinearLayout shadowLayout;           //阴影布局
    /**
     * Set by bind and read by the click listener; a null model passed to bind leaves the previous
     * one in place.
     */
    private PhotoModel model;                    //数据
    private ImageView imageView;                 //普通图片显示
    private Handler handler;                     //消息处理器

    public PhotoItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.yh_base_choice_photo_item, this, true);
        photoView = (SimpleDraweeView) findViewById(R.id.item_photo_sdview);
        imageView = (ImageView) findViewById(R.id.item_photo_img);
        shadowLayout = (LinearLayout) findViewById(R.id.item_photo_shadow_ly);
    }

    public void bind(final PhotoModel model, int size) {
        if (model != null) {
            this.model = model;
            // The "" + prefix turns a null path into the text "null", so toLowerCase in
            // isSmallImage does not throw.
            if (isSmallImage("" + model.getPath())) {
                imageView.setVisibility(View.GONE);
                photoView.setVisibility(View.VISIBLE);
                // The drawee controller resizes to size by size, using a URI built from a resolved
                // prefix plus the path.
                DraweeController controller = frame.image.ImageLoader.buildController(photoView, Uri.parse(TextResolver.resolve("") + model.getPath()), size, size);
                photoView.setController(controller);
            } else {
                photoView.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
                // All other images go through Universal Image Loader into the plain ImageView,
                // with the same resolved prefix.
                ImageLoader.getInstance().displayImage(TextResolver.resolve("") + model.getPath(), imageView);
            }
        }
    }
    
    /**
     * 判断是否用图片视图显示该图片
     * 
     * @param path
     * @return
     */
    private boolean isSmallImage(String path) {
    	// Only paths ending in one of two resolved suffixes can qualify; since && binds tighter
    	// than ||, such an image qualifies when decodeBounds returns null or both sides are within
    	// imageSizeLimit, e.g. with a limit of 2048 a 1920 by 1080 file qualifies and a 4000 by
    	// 3000 file does not.
    	boolean isShow = false;
    	String lowerPath = path.toLowerCase();
    	if (lowerPath.endsWith(TextResolver.resolve("")) || lowerPath.endsWith(TextResolver.resolve(""))) {
    		BitmapFactory.Options options = BitmapUtils.decodeBounds(path);
            if (options == null || options.outWidth <= MyApplication.deviceInfo.imageSizeLimit && options.outHeight <= MyApplication.deviceInfo.imageSizeLimit) {
                isShow = true;
            }
    	}
    	return isShow;
    }

    @Override
    public void setSelected(boolean selected) {
        if (selected) {
            // A visible overlay marks the cell as checked.
            shadowLayout.setVisibility(View.VISIBLE);
        } else {
            shadowLayout.setVisibility(View.GONE);
        }
    }

    public void setOnClick(Handler handler) {
        // Listeners are attached only when both a model and a handler exist; otherwise the views
        // keep whatever listener they had before.
        if (null != model && handler != null) {
            this.handler = handler;
            photoView.setOnClickListener(clickListener);
            imageView.setOnClickListener(clickListener);
            shadowLayout.setOnClickListener(clickListener);
        }
    }

    /**
     * 图片点击事件
     */
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Both image views fall through to the same message, so a tap gives the same
                // result whichever one is showing.
                case R.id.item_photo_sdview://发送点击事件
                case R.id.item_photo_img://发送点击事件
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(TextResolver.resolve(""), model);
                    Message chooseMsg = handler.obtainMessage();
                    chooseMsg.what = 333;
                    // The overlay view travels as obj and the model in the Bundle; this branch
                    // leaves the checked flag unchanged.
                    chooseMsg.obj = shadowLayout;
                    chooseMsg.setData(bundle);
                    chooseMsg.sendToTarget();
                    break;
                case R.id.item_photo_shadow_ly:
                    //取消阴影显示
                    model.setChecked(false);
                    shadowLayout.setVisibility(View.GONE);
                    handler.obtainMessage(444, model.getPath()).sendToTarget();
                    break;
                default:
                    break;
            }
        }
    };
}
