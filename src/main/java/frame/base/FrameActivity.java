/*
 * Activity base that mirrors BaseFragment's callback handling. It adds helpers to start activities
 * with extras and intent flags, a reusable Toast, progress, loading and version dialogs, and a
 * click listener that finishes the activity. The progress and loading helpers share loadingDialog
 * and first dismiss the current one, so at most one tracked dialog is open. onDestroy cancels this
 * activity's ServiceHelper work and closes that dialog. Callbacks other than onError and
 * onTaskResult are empty hooks for subclasses to override.
 */
package frame.base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.TextResolver;

import frame.http.Callback;
import frame.http.ServiceHelper;
import frame.http2.ApiResponse;
import frame.prefs.LoadingDialog;

import java.io.Serializable;

public class FrameActivity extends FragmentActivity implements Callback  {
    public Dialog loadingDialog;
    protected Toast toast = null;

    @Override
    public void onTaskResult(BackgroundTask task, String result) {
        ServiceHelper.handleTaskResult(this, task, result);
    }

    public void showMessage(String msg) {
        // Hands this activity and the message to ServiceHelper.cancel. The dialog helpers call
        // this when their dialog is cancelled with a non-null cancelMsg.
        ServiceHelper.cancel(this, null, msg);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Unlike BaseFragment, cleanup runs after super.onDestroy. The loading dialog is dismissed
        // so it is not left on a finished activity.
        super.onDestroy();
        ServiceHelper.cancelAll(this);
        dismissLoadingDialog();
    }

    @Override
    public void onError(int errorReason) {
        // On an error callback, any loading dialog is closed before a fixed message is shown.
        dismissLoadingDialog();
        showToast2(TextResolver.resolve(""));
    }



    @Override
    public void onResponse(ApiResponse response, int id) {}

    @Override
    public void onStart(int id) {}

    @Override
    public void onCachedResponse(ApiResponse response, int id) {}

    @Override
    public void onFinish(int id) {}

    public FrameActivity getSelf() {
        // Supplies the Context used by the toast and navigation helpers.
        return this;
    }

    public void showToast2(String msg) {
        // Whichever method runs first decides the toast's context: showToast2 creates it with the
        // activity, showCenterToast with the application context. Both then reuse the same toast.
        if (toast == null) {
            toast = Toast
                    .makeText(getSelf(), msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }

    public void showCenterToast(String msg) {
        if (toast == null) {
            toast = Toast
                    .makeText(getApplicationContext(), msg,
                            Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }
        // Gravity persists on the shared toast, so later showToast2 calls also appear centered.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public void startActivity2(Class clazz) {
        // Starts the target with no extras and default flags.
        Intent intent = new Intent(getSelf(), clazz);
        getSelf().startActivity(intent);
    }

    public void startActivityWithExtra(Class clazz, String paramName,
                                       Serializable param) {
        Intent intent = new Intent(getSelf(), clazz);
        // The Serializable overload of putExtra is used, so the receiver reads the value with
        // getSerializableExtra.
        intent.putExtra(paramName, param);
        getSelf().startActivity(intent);
    }

    public void startActivityWithExtras(Class clazz, String param1Name,
                                        Serializable param1, String param2Name, Serializable param2) {
        Intent intent = new Intent(getSelf(), clazz);
        intent.putExtra(param1Name, param1);
        intent.putExtra(param2Name, param2);
        getSelf().startActivity(intent);
    }

    public void startActivityWithFourExtras(Class clazz, String param1Name,
                                            Serializable param1, String param2Name, Serializable param2,
                                            String param3Name, Serializable param3, String param4Name, Serializable param4) {
        Intent intent = new Intent(getSelf(), clazz);
        intent.putExtra(param1Name, param1);
        intent.putExtra(param2Name, param2);
        intent.putExtra(param3Name, param3);
        intent.putExtra(param4Name, param4);
        getSelf().startActivity(intent);
    }

    public void startActivityWithMixedExtras(Class clazz, String param1Name,
                                             Serializable param1, String param2Name, Serializable param2,
                                             String param3Name, String param3) {
        Intent intent = new Intent(getSelf(), clazz);
        intent.putExtra(param1Name, param1);
        intent.putExtra(param2Name, param2);
        // The third value is a String, so it is stored with the String overload and read with
        // getStringExtra.
        intent.putExtra(param3Name, param3);
        getSelf().startActivity(intent);
    }

    public void startActivityWithClassExtra(Class clazz, String paramName,
                                            Class param) {
        Intent intent = new Intent(getSelf(), clazz);
        // Class implements Serializable, so this is also stored as a serializable extra.
        intent.putExtra(paramName, param);
        getSelf().startActivity(intent);
    }

    public void startActivityClearTop(Class clazz) {
        Intent intent = new Intent(getSelf(), clazz);
        // CLEAR_TOP finishes the activities above an existing instance of the target in the task.
        // The boolean extra set to true lets the receiver tell it was launched this way.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(TextResolver.resolve(""), true);
        getSelf().startActivity(intent);
    }

    public void startActivityClearTopWithExtra(Class clazz, String paramName,
                                               Serializable param) {
        Intent intent = new Intent(getSelf(), clazz);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(paramName, param);
        getSelf().startActivity(intent);
    }

    public void startActivityReorderToFront(Class clazz) {
        Intent intent = new Intent(getSelf(), clazz);
        // REORDER_TO_FRONT moves an existing instance to the front without finishing others. If
        // there is no instance, a new one is created.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        getSelf().startActivity(intent);
    }

    public void startActivityReorderToFrontWithExtra(Class clazz, String paramName,
                                                     Serializable param) {
        Intent intent = new Intent(getSelf(), clazz);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra(paramName, param);
        getSelf().startActivity(intent);
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void showProgress(String msg, String cancelMsg) {
        // Uses no title, and cancelling the dialog triggers showMessage with cancelMsg.
        showProgressDialog(null, msg, cancelMsg);
    }

    public void showProgressMessage(String msg) {
        // No cancel message is given, so cancelling only closes the dialog.
        showProgressDialog(null, msg, null);
    }

    public void showProgressDialog(String title, String msg,
                                   final String cancelMsg) {
        dismissLoadingDialog();
        // The last two arguments make the dialog indeterminate and cancelable with the back key.
        loadingDialog = ProgressDialog.show(getSelf(), title, msg, true, true);
        if (cancelMsg != null) {
            loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    showMessage(cancelMsg);
                }
            });
        }
        loadingDialog.show();
    }

    public void showVersionDialog() {
        dismissLoadingDialog();

        // A plain AlertDialog with no title, whose message wraps Build.VERSION.RELEASE in resolved
        // text. Its button has no listener, so pressing it only closes the dialog. It is not
        // stored in loadingDialog, so dismissLoadingDialog cannot close it.
        new AlertDialog.Builder(this).setTitle(null)
                .setMessage(TextResolver.resolve("") + Build.VERSION.RELEASE + TextResolver.resolve("")).setPositiveButton(TextResolver.resolve(""), null)
                .show();
    }
    public void showLoadingDialog(final String cancelMsg) {
        dismissLoadingDialog();
        // Same flow as showProgressDialog, but with the LoadingDialog view instead of a
        // ProgressDialog.
        loadingDialog = LoadingDialog.createLoadingDialog(getSelf());
        if (cancelMsg != null) {
            loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    showMessage(cancelMsg);
                }
            });
        }
        loadingDialog.show();
    }

    /**
     * Can be set directly as a button's click listener to finish this activity.
     */
    public View.OnClickListener finishClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            finish();
        }
    };

    /**
     * 获得组件的文本
     */
    public String getTextValue(TextView widget) {
        // The instanceof test also rejects null, so a null widget returns null. Otherwise the text
        // is returned with surrounding whitespace trimmed.
        if (widget instanceof TextView) {
            return ((TextView)widget).getText().toString().trim();
        }
        return null;
    }

}
