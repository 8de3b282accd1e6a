/*
 * Fragment base that routes task results and cancellation to ServiceHelper, splits JSON responses
 * into success and business-error paths, and keeps one reusable Toast and one loading dialog per
 * instance. onResponse reads an error code and calls handleResultCode or handleResult, which
 * subclasses override. onError and the dialog helpers share the loadingDialog field. onDestroy
 * asks ServiceHelper to cancel this fragment's work before the superclass teardown runs.
 */
package frame.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.TextResolver;

import frame.http.Callback;
import frame.http.ServiceHelper;
import frame.http2.ApiResponse;
import frame.prefs.LoadingDialog;

import org.json.JSONObject;

public class BaseFragment extends Fragment implements Callback {
    public Dialog loadingDialog;
    protected Toast toast = null;

    @Override
    public void onTaskResult(BackgroundTask task, String result) {
        // Handling is delegated so this fragment and FrameActivity share the same result logic in
        // ServiceHelper.
        ServiceHelper.handleTaskResult(this, task, result);
    }

    public void showMessage(String msg) {
        // Passes this fragment and the message to ServiceHelper.cancel. The loading dialog uses
        // this as its cancel action.
        ServiceHelper.cancel(this, null, msg);
    }

    @Override
    public void onDestroy() {
        // Cancels everything ServiceHelper holds for this fragment, before super.onDestroy runs.
        ServiceHelper.cancelAll(this);
        super.onDestroy();
    }

    @Override
    public void onError(int errorReason) {
        // Closes any loading dialog before showing a fixed message, so the spinner does not
        // outlive a failed request.
        dismissLoadingDialog();
        showToast(TextResolver.resolve(""));
    }

    /**
     * 按返回的错误码分发：非0时交给handleResultCode，否则交给handleResult
     */
    @Override
    public void onResponse(ApiResponse response, int tag) {
        JSONObject result = response.getJson();
        // optInt returns 0 when the key is absent or not numeric, so a response without the code
        // takes the success branch.
        int errCode = result.optInt(TextResolver.resolve(""));
        if (errCode != 0) {
            handleResultCode(errCode, result, tag);
        } else {
            handleResult(result, tag);
        }
    }

    /**
     * 处理业务错误，只有在errorCode != 0时会调用此方法；
     */
    public void handleResultCode(int errorCode, JSONObject result, int tag) {
        // optString yields an empty string when the key is missing, so the toast can be blank.
        // Subclasses override this to react to specific codes.
        String msg = result.optString(TextResolver.resolve(""));
        showToast(msg);
    }

    /**
     * 处理正常的返回结果，只有在errorCode = 0时会调用此方法；
     */
    public void handleResult(JSONObject result, int tag) {
    }

    @Override
    public void onStart(int id) {
    }

    @Override
    public void onCachedResponse(ApiResponse response, int id) {
    }

    @Override
    public void onFinish(int id) {
    }

    /**
     * 显示Toast对象
     * @param msg 显示的消息
     */
    public void showToast(String msg) {
        // One Toast is reused, so a second message replaces the text of the first instead of
        // queueing another toast. On first use the context comes from getActivity(), so the
        // fragment must be attached.
        if (toast == null) {
            toast = Toast
                    .makeText(getActivity(), msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }

    public void showCenterToast(String msg) {
        if (toast == null) {
            toast = Toast
                    .makeText(getActivity(), msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }
        // Gravity is set on the shared toast, so it stays centered for later showToast calls too.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public BaseFragment getSelf() {
        return BaseFragment.this;
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void showLoadingDialog(final String cancelMsg) {
        // Any dialog already showing is closed first, so loadingDialog only tracks the newest one.
        dismissLoadingDialog();
        loadingDialog = LoadingDialog.createLoadingDialog(getActivity());
        // With a null cancelMsg no listener is set, and cancelling the dialog only closes it.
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
}
