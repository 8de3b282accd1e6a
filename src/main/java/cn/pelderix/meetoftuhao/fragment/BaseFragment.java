/*
 * Base fragment that turns visibility-hint changes into load and hide hooks, wraps activity
 * launches, and handles network callbacks. Requests run through ServiceHelper with this fragment
 * as the callback. onResponse reads an integer code from the JSON root: a nonzero code goes to
 * onResultCode, which by default shows a message from the JSON, and zero goes to onResultData. The
 * loading dialog is shared state: showLoading replaces any visible dialog, cancelling the dialog
 * cancels the request with the given tag, and onError closes it. onDestroy cancels every request
 * registered under this fragment.
 */
package cn.pelderix.meetoftuhao.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.TextResolver;

import frame.base.BackgroundTask;
import frame.http.Callback;
import frame.http.ServiceHelper;
import frame.http2.ApiResponse;
import frame.prefs.LoadingDialog;
import frame.prefs.Logger;

import java.io.Serializable;

import org.json.JSONObject;

public abstract class BaseFragment extends Fragment implements Callback {

    /**
     * Mirrors the last visibility hint, so subclasses can check it without calling
     * getUserVisibleHint.
     */
    protected boolean userVisible;
    /**
     * Holds the dialog most recently created by showLoading; it is null until the first call.
     */
    public Dialog loadingDialog;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.log(TextResolver.resolve(""), TextResolver.resolve(""));

        // The hint is read back after super stores it. Each change to visible calls onVisible and
        // then loadData, so returning to a page in a pager reloads it.
        if (getUserVisibleHint()) {
            userVisible = true;
            this.onVisible();
        } else {
            userVisible = false;
            this.onInvisible();
        }

    }

    protected void onVisible() {
        this.loadData();
    }

    /**
     * Subclasses implement this. It runs on every change to visible, not just the first.
     */
    protected abstract void loadData();

    /**
     * The default hides through onHide, which subclasses can override to pause work.
     */
    protected void onInvisible() {
        this.onHide();
    }

    protected void onHide() {
    }

    public void launchActivityWithFlagExtra(Class<?> target, String tag, Serializable value) {
        Intent intent = new Intent(getActivity(), target);
        // REORDER_TO_FRONT brings an existing instance of the target to the front of the task
        // instead of creating another one.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra(tag, value);
        this.getSelf().startActivity(intent);
    }

    public void launchActivityWithExtras(Class<?> target, String tag, Serializable value, String tag2, Serializable value2) {
        Intent intent = new Intent(getActivity(), target);
        intent.putExtra(tag, value);
        intent.putExtra(tag2, value2);
        this.getSelf().startActivity(intent);
    }

    public void launchActivityWithExtra(Class<?> target, String tag, Serializable value) {
        Intent intent = new Intent(getActivity(), target);
        intent.putExtra(tag, value);
        this.getSelf().startActivity(intent);
    }

    public void runTask(BackgroundTask task, String tag) {
        // The tag is what cancelRequest and the loading dialog's cancel listener use to find this
        // request again.
        ServiceHelper.execute(this, task, tag);
    }

    public void cancelRequest(String tag) {
        ServiceHelper.cancel(this, null, tag);
    }

    @Override
    public void onDestroy() {
        ServiceHelper.cancelAll(this);
        super.onDestroy();
    }

    @Override
    public void onError(int requestCode) {
        this.dismissLoading();
        this.showToast(TextResolver.resolve(""));
    }

    @Override
    public void onResponse(ApiResponse apiResp, int requestCode) {
        JSONObject root = apiResp.getJson();

        // optInt returns 0 when the field is missing or not numeric, so a response without a code
        // counts as success and goes to onResultData.
        int resultCode = root.optInt(TextResolver.resolve(""));
        if (resultCode != 0) {
            this.onResultCode(resultCode, root, requestCode);
        } else {
            this.onResultData(root, requestCode);
        }

    }

    /**
     * Subclasses override this to react to specific nonzero codes. The default only shows the
     * message text from the JSON.
     */
    public void onResultCode(int resultCode, JSONObject root, int requestCode) {
        this.showToast(root.optString(TextResolver.resolve("")));
    }

    public void onResultData(JSONObject root, int requestCode) {
    }

    @Override
    public void onStart(int requestCode) {
    }

    @Override
    public void onFinish(int requestCode) {
    }

    @Override
    public void onCachedResponse(ApiResponse response, int requestCode) {
    }

    public void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    public void showToastCentered(String msg) {
        Toast toast = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public BaseFragment getSelf() {
        return this;
    }

    public void launchActivity(Class<?> target) {
        Intent intent = new Intent(getActivity(), target);
        getActivity().startActivity(intent);
    }

    /**
     * This uses the same reorder-to-front flag as launchActivityWithFlagExtra, but adds no extras.
     */
    public void launchActivityNoHistory(Class<?> target) {
        Intent intent = new Intent(getActivity(), target);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        getActivity().startActivity(intent);
    }

    public void launchActivityClearTop(Class<?> target) {
        Intent intent = new Intent(getActivity(), target);
        // CLEAR_TOP: if the target is already in the task, the activities above it are finished
        // and the target comes to the top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        getActivity().startActivity(intent);
    }

    public void dismissLoading() {
        // The isShowing check makes repeat calls, and calls before any showLoading, do nothing.
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
        }

    }

    public void showLoading(String tag) {
        // The previous dialog is closed before its reference is overwritten, so at most one dialog
        // is left on screen.
        this.dismissLoading();
        this.loadingDialog = LoadingDialog.createLoadingDialog(getActivity());
        // With a null tag, cancelling the dialog (for example with the back key) only closes it
        // and leaves requests running.
        if (tag != null) {
            this.loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    BaseFragment.this.cancelRequest(tag);
                }
            });
        }

        this.loadingDialog.show();
    }
}
