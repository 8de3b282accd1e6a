/*
 * Shows the current user's block list and lets them open a profile or unblock someone. onCreate
 * redirects through ActivityLauncher and finishes when no user id is set. Otherwise it builds an
 * empty BlackUserAdapter and sends request 1111, whose users then fill it. The adapter reports
 * taps through the handler: what 110 opens a profile and what 1111 offers unblocking, and both
 * record the tapped user in selectedUser. A row leaves the list when request 99 succeeds, or when
 * OthersHomeActivity returns RESULT_OK with a true flag.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.json.JsonBeanParser;
import cn.pelderix.meetoftuhao.module.base.view.TopBarView;
import cn.pelderix.meetoftuhao.module.user.adapter.BlackUserAdapter;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityLauncher;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.http2.ApiResponse;
import frame.prefs.PrefUtils;

import java.util.Vector;

import org.json.JSONObject;

/**
 * 黑名单
 */
public class BlackListActivity extends BaseActivity {

   private ListView listView;
   private BlackUserAdapter adapter;
   /**
    * Holds the last tapped user. Both removal paths remove this exact object from adapter.users,
    * so it has to still be the row that was acted on.
    */
   private User selectedUser;
   /**
    * Tag for the OthersHomeActivity launch, compared against the incoming code in
    * onActivityResult.
    */
   private final int requestCode = 114;


   private Handler handler= new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Nothing happens when there is no current user. Ids are compared as long values
                // rather than as Long objects. For any user other than oneself, the id is handed
                // over only through app prefs under a resolved key, because the intent carries no
                // extras.
                case 110:
                    selectedUser = (User) msg.obj;
                    if (MyApplication.currentUser != null) {
                        if (selectedUser.getUserId().longValue() == MyApplication.currentUser.getUserId().longValue()) {
                            startActivity2(MeHomeActivity.class);
                        } else {
                            PrefUtils.saveAppLong(TextResolver.resolve(""), selectedUser.getUserId());
                            Intent intent = new Intent(BlackListActivity.this, OthersHomeActivity.class);
                            startActivityForResult(intent,requestCode);
                        }
                    }
                    break;
                case 1111:
                    selectedUser = (User) msg.obj;
                    showUnblockDialog();
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (MyApplication.getCurrentUserId() == null) {
            // Redirects instead of building the screen when no user id is set, and this instance
            // finishes right away.
            ActivityLauncher.startActivityIfLoggedIn(getSelf(), BlackListActivity.class);
            this.finish();
        } else {
            setContentView(R.layout.yh_user_blacklist);
            TopBarView titleview = new TopBarView(getSelf(),findViewById(R.id.yh_top));
            titleview.setLeftIconAndTitle(R.drawable.x_yh_top_back, TextResolver.resolve(""));
            titleview.leftView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BlackListActivity.this.finish();
                }
            });

            listView = (ListView) findViewById(R.id.user_blacklist_listview);
            // Starts with null data; the list is filled only when the 1111 response arrives in
            // onResponse.
            adapter = new BlackUserAdapter(getSelf(), null, handler);
            listView.setAdapter(adapter);
            //请求网络获取黑名单
            showLoadingDialog(null);
            // 1111 is also a handler message code, but here it only tags this list request for
            // onResponse.
            RequestFactory.buildStatusDeleteRequest().send(getSelf(), 1111);
        }
    }


    @Override
    public void onResponse(ApiResponse response, int requestCode) {
        // Every response dismisses the loading dialog, and any non-zero result shows the server
        // message before the tag-specific handling below.
        dismissLoadingDialog();
        JSONObject json = response.getJson();
        int result = json.optInt(TextResolver.resolve(""));
        if (result != 0) {
            showToast2("" + json.optString(TextResolver.resolve("")));
        }
        if (requestCode == 1111) {
            if (result == 0) {
                // Only a successful list response replaces the adapter data, so a failed load
                // leaves the list empty.
                Vector<User> users = JsonBeanParser.parseUsers(json);
                adapter.setData(users);
            }
        }
        if (requestCode == 99) {
            if (result == 0) {
                // Removes the object stored when the unblock dialog was opened, then redraws the
                // list.
                adapter.users.remove(selectedUser);
                adapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * 解除拉黑弹出对话框
     */
    private void showUnblockDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getSelf());
        // The dialog title comes from the selected user's getAddress value.
        builder.setTitle(selectedUser.getAddress());
        builder.setItems(new String[]{TextResolver.resolve("")}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    // The dialog has a single item, so index 0 is the only choice; it sends
                    // request 99 with a resolved loading text.
                    case 0:// 解除拉黑
                        showLoadingDialog(TextResolver.resolve(""));
                        RequestFactory.buildTagRequest(selectedUser.getUserId())
                                .send(getSelf(), 99, TextResolver.resolve(""));
                        break;
                }
            }
        });
        builder.create().show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The row is removed only when this launch returns RESULT_OK with a non-null intent whose
        // resolved flag is true; any other outcome keeps it.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == this.requestCode) {
                if (data != null) {
                    boolean b = data.getBooleanExtra(TextResolver.resolve(""), false);
                    if (b) {
                        adapter.users.remove(selectedUser);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }
}
