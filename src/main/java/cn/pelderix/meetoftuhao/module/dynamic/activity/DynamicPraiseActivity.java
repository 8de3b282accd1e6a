/*
 * Lists the users who liked an item, in a PraiseListFragment that is fed by a PraiseAdapter over
 * an initially empty PageList and given a long id taken from the intent. A back bar closes the
 * screen, and a missing id extra, detected by its -111 default, leads to finish.
 */
package cn.pelderix.meetoftuhao.module.dynamic.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.dynamic.comment.PraiseListFragment;
import cn.pelderix.meetoftuhao.module.dynamic.feed.PraiseAdapter;

import frame.base.BasePageAdapter;
import frame.base.bean.PageList;

/**
 * @desc: 点赞用户页
 */

public class DynamicPraiseActivity extends BaseActivity {

    private PraiseListFragment listFragment;
    /**
     * Starts empty, and this same list object is handed to the adapter.
     */
    PageList<User> users = new PageList<User>();
    long userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_dynamic_praise_main);
        LinearLayout returnImageView = (LinearLayout) findViewById(R.id.dynamic_praise_top_return_ll);
        returnImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();//返回
            }
        });
        // -111 is the default that tells a missing extra apart from a real id.
        userId = getIntent().getLongExtra(TextResolver.resolve(""), -111L);
        if (userId == -111L)
            finish();
        listFragment = new PraiseListFragment(createAdapter(users), userId);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.dynamic_praise_listview_rl, listFragment);
        ft.commit();

    }

    /**
     * Wraps the given page list in a PraiseAdapter, using getSelf() as its context.
     */
    private BasePageAdapter<User> createAdapter(PageList<User> pageList) {
        return new PraiseAdapter(getSelf(), pageList);
    }

}
