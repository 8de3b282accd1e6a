/*
 * Builds a loading Dialog by inflating a layout, starting an animation on its image and setting
 * the layout as the content of a Dialog with a custom style. The caller must show the returned
 * dialog itself.
 */
package frame.prefs;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gecui.ptcnxfi.R;

public class LoadingDialog {
    public LoadingDialog() {
    }
    
    public static Dialog createLoadingDialog(Context context) {
        // Defaults to a cancelable dialog.
        return createLoadingDialog(context,true);
    }
    public static Dialog createLoadingDialog(Context context,boolean isCancel) {
       
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.i, null);// 得到加载view
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.bx);// 加载布局
        // 布局中的ImageView
        ImageView spaceshipImage = (ImageView) v.findViewById(R.id.by);
        // 加载动画
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
                context, R.anim.s);
        // 使用ImageView显示动画
        spaceshipImage.startAnimation(hyperspaceJumpAnimation);

        // The animation is started before the dialog exists, so it is already running when the
        // caller shows the dialog.
        Dialog loadingDialog = new Dialog(context, R.style.ap);// 创建自定义样式dialog

		loadingDialog.setCancelable(isCancel);// 是否可以用“返回键”取消
        // The content is the inner layout found by id, not the inflated root, and it fills the
        // dialog window.
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));// 设置布局
        return loadingDialog;

    }
}
