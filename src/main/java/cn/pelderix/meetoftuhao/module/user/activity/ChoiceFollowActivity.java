/*
 * Lets the logged-in user pick from followed users and returns the picked ids to the caller.
 * onCreate reads a title and an optional Goods from the intent and shows a threshold prompt when a
 * Goods is present. It then attaches a GoodsUserFragment that receives the FollowUserAdapter, the
 * current user id and the goods. The adapter reports a tap to the handler with what 111. The
 * tapped user's weight is checked against the goods threshold, and if the tap is allowed, the
 * adapter's checkedIds go into the result and the screen finishes with RESULT_OK.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.base.view.TopBarView;
import cn.pelderix.meetoftuhao.module.user.adapter.FollowUserAdapter;
import cn.pelderix.meetoftuhao.module.user.listing.GoodsUserFragment;
import cn.pelderix.meetoftuhao.utils.ActivityLauncher;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.bean.PageList;
import frame.http2.ApiResponse;

import org.json.JSONObject;

public class ChoiceFollowActivity extends BaseActivity {

    /**
     * Created empty in onCreate and shared with the adapter, which the fragment is then given.
     */
    private PageList<User> users;
    private String title;
    private FollowUserAdapter adapter;
    private GoodsUserFragment fragment;
    /**
     * Null when the caller passed no goods, in which case neither the prompt nor the weight check
     * applies.
     */
    private Goods goods;
    private LinearLayout promptLayout;
    private TextView promptText;  //提示文本

    private User selectedUser;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 111:
                    selectedUser = (User) msg.obj;
                    // A tap is refused only when goods is set, the weight is non-null, and the
                    // weight is strictly above the threshold. For example, with threshold 100, a
                    // weight of 101 is refused, while 100 or a null weight is accepted.
                    if (goods != null && selectedUser.getWeight() != null &&
                            selectedUser.getWeight() > goods.getThreshold()) {
                        showToast2(TextResolver.resolve(""));
                    } else {
                        Intent intent = new Intent();
                        // The result carries the whole adapter.checkedIds value, not just the
                        // tapped user.
                        intent.putExtra(TextResolver.resolve(""),adapter.checkedIds);
                        setResult(RESULT_OK,intent);
                        finish();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (MyApplication.getCurrentUserId() == null) {
            // Without a user id, this redirects through ActivityLauncher and finishes before any
            // view is set up.
            ActivityLauncher.startActivityIfLoggedIn(getSelf(), ChoiceFollowActivity.class);
            this.finish();
        } else {
            setContentView(R.layout.yh_user_myfollows);
            Intent intent = getIntent();
            title = intent.getStringExtra(TextResolver.resolve(""));
            goods = (Goods) intent.getSerializableExtra(TextResolver.resolve(""));
            // Has to come after setContentView, because it looks up views, and after goods is
            // read, because it branches on it.
            showPromptText();
            // A missing or empty title falls back to a resolved default before the top bar is
            // built.
            if (TextUtils.isEmpty(title)) {
                title = TextResolver.resolve("");
            }
            TopBarView titleView = new TopBarView(getSelf(),findViewById(R.id.yh_top));
            titleView.setLeftIconAndTitle(R.drawable.x_yh_top_back, title);
            titleView.leftView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChoiceFollowActivity.this.finish();
                }
            });


            users = new PageList<User>();
            adapter = new FollowUserAdapter(getSelf(), users, handler);
            // goods may be null here; it is passed on as received.
            fragment = new GoodsUserFragment(adapter, MyApplication.getCurrentUserId(), goods);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.choice_myfollows_rl, fragment);
            transaction.commit();

        }
    }

    private void showPromptText() {
        promptLayout = (LinearLayout) findViewById(R.id.choice_promt_ll);
        promptText = (TextView) findViewById(R.id.choice_promt_tx);
        if (goods != null) {
            String type = getTypeLabel();
            int amount = goods.getThreshold();
            // Joins resolved fragments around the threshold number and the type label. For
            // example, threshold 50 yields fragment + "50" + fragment + label + fragment.
            String text = TextResolver.resolve("") + amount + TextResolver.resolve("") + type + TextResolver.resolve("");
            promptText.setText(text);
            promptLayout.setVisibility(View.VISIBLE);
        } else {
            promptLayout.setVisibility(View.GONE);
        }
    }

    private String getTypeLabel() {
        String label = "";
        // Any type other than 0 or 1 leaves the label as an empty string.
        switch (goods.getType()) {
            case 0:
                label = TextResolver.resolve("");
                break;
            case 1:
                label = TextResolver.resolve("");
                break;
        }
        return label;
    }

    @Override
    public void onResponse(ApiResponse response, int requestCode) {
        JSONObject json = response.getJson();
        int result = json.optInt(TextResolver.resolve(""));
        // A non-zero result only shows the server message. On success, tag 662 shows a toast,
        // returns RESULT_OK with an empty intent and closes the screen.
        if (result != 0) {
            showToast2("" + json.optString(TextResolver.resolve("")));
        }
        if (result == 0) {
            switch (requestCode) {
                case 662:
                    showToast2(TextResolver.resolve(""));
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
            }
        }
    }
}
