/*
 * Base for UI pieces that hold a Context and act as click listeners, with helpers to open or close
 * pages.
 */
package frame.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * 界面上的组件：持有所在界面，处理点击与页面跳转
 */
public abstract class BaseWidget implements View.OnClickListener {
    protected Context context;

    public BaseWidget(Context context) {
        this.context = context;
    }

    public void startPage(Class<?> clazz) {
        Intent intent = new Intent(context, clazz);
        // Brings an existing instance of that activity to the front instead of creating a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);
    }

    public void startPageFresh(Class<?> clazz) {
        Intent intent = new Intent(context, clazz);
        // Finishes the activities above an existing instance of the target so it ends up on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    public void goBack() {
        // Does nothing when the context is not an Activity.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
