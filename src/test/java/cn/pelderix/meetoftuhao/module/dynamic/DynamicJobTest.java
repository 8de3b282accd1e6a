/*
 * Robolectric tests drive the dynamics screens through the AppHost helpers: a screen is started
 * and given a canned JSON answer, then its views, started intents, toasts and the static publish
 * state are checked. Before each test the two pieces of static state the tests share,
 * MyApplication.pendingDynamic and PublishQueue.queue, are reset and a session is logged in, so no
 * queued post or pending dynamic carries over between tests. The feed tests skip the screens,
 * build a DynamicAdapter directly over a parsed page and record what it posts to a main-looper
 * Handler. The publish tests follow a text post from the publish screen into the queue, then
 * through PublishTask's answer handling to the upload state list.
 */
package cn.pelderix.meetoftuhao.module.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import cn.pelderix.meetoftuhao.AppHost;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.json.JsonBeanParser;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicDetailActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicMyselfActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicTopicActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicTopicListActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicUploadStateActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.PublishDynamicActivity;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishStateBean;
import cn.pelderix.meetoftuhao.module.dynamic.comment.DynamicListFragment;
import cn.pelderix.meetoftuhao.module.dynamic.feed.DynamicAdapter;
import cn.pelderix.meetoftuhao.module.dynamic.publish.PublishQueue;
import cn.pelderix.meetoftuhao.module.dynamic.publish.PublishTask;
import cn.pelderix.meetoftuhao.module.user.activity.LoginEnterActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import frame.base.bean.PageList;
import frame.prefs.PrefUtils;

/** Dynamics lists (topic list, feed items), dynamic detail (where it stops), publish a dynamic (PublishDynamicActivity, PublishQueue, PublishTask, DynamicUploadStateActivity). */
@RunWith(RobolectricTestRunner.class)
public class DynamicJobTest {

    @Before
    public void session() throws Exception {
        // Reset because the successful answer path in PublishTask stores the published dynamic
        // here, and the answer-code test expects it to still be null after a refusal.
        MyApplication.pendingDynamic = null;
        // The queue is static, so a post queued by an earlier test would throw off the size and
        // emptiness checks of the publish test.
        PublishQueue.queue.clear();
        // Runs after the resets so every test starts with MyApplication.currentUser set; the feed
        // test later clears it to reach the visitor path.
        AppHost.logIn();
    }

    @Test
    public void topicListShowsServerTopicsAndOpensTheChosenTopic() throws Exception {
        DynamicTopicListActivity activity = AppHost.start(DynamicTopicListActivity.class, new Intent());
        ListView list = activity.findViewById(R.id.yh_dynamic_topics_list_lv);
        // The answer holds two topics whose hidden-key values are 7 and 9; the count below
        // subtracts header and footer views because they count as adapter positions alongside the
        // topic rows.
        AppHost.answer(activity, 10, "{\"\":[{\"\":7},{\"\":9}]}");
        int headers = list.getHeaderViewsCount();
        assertEquals(2, list.getAdapter().getCount() - headers - list.getFooterViewsCount());

        // Position headers + 1 is the second topic, so its title shows 9 from the answer.
        View second = list.getAdapter().getView(headers + 1, null, new FrameLayout(activity));
        assertEquals("9", ((TextView) second.findViewById(R.id.simple_item_title)).getText().toString());
        second.performClick();
        // Lets work posted by the click run before the test looks for the started activity.
        AppHost.idle(0);
        assertEquals(DynamicTopicActivity.class, AppHost.nextStarted(activity));
        // topic id then name are kept for the topic page (both under the hidden key "": the name stays)
        assertEquals("9", PrefUtils.loadAppString(""));
    }

    @Test
    public void feedItemShowsTheDynamicAndSendsLikeAndDetailOrLoginForVisitor() throws Exception {
        // a page as the list request answers it: the dynamic's "" value is its user object (all keys "")
        PageList<Dynamic> page = JsonBeanParser.parseDynamicPage(new JSONObject("{\"\":[{\"\":{\"\":1}}]}"));
        // Each message is copied because the Looper recycles the original once handleMessage
        // returns, and that would clear its what and obj before the assertions read them.
        final List<Message> sent = new ArrayList<Message>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                sent.add(Message.obtain(msg));
            }
        };
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The adapter gets the recording handler, so a logged-in user's taps on the item can be
        // checked as posted messages; the last argument is null.
        DynamicAdapter feed = new DynamicAdapter(host, handler, page, null);
        View item = feed.getView(0, null, new FrameLayout(host));
        // The name shows 1, the value the page parser read from the user object under the hidden
        // key.
        assertEquals("1", ((TextView) item.findViewById(R.id.dynamic_item_name_tx)).getText().toString());

        item.findViewById(R.id.dynamic_item_zan_ly).performClick();
        item.findViewById(R.id.dynamic_item_content_rl).performClick();
        AppHost.idle(0);
        // The two taps give exactly two messages, in tap order.
        assertEquals(2, sent.size());
        assertEquals(600, sent.get(0).what); // like
        assertEquals(411, sent.get(1).what); // open detail
        // obj holds the tapped row's position, here the boxed Integer 0.
        assertEquals(0, sent.get(1).obj);

        // With no current user the same like tap takes the visitor path: it starts the login entry
        // screen with DynamicTopicActivity as target and posts nothing, so the count stays at 2.
        MyApplication.currentUser = null;
        item.findViewById(R.id.dynamic_item_zan_ly).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(LoginEnterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(DynamicTopicActivity.class, next.getSerializableExtra(""));
        assertEquals(2, sent.size());
    }

    @Test
    public void detailOpenedAsTheListsDoStopsOnTheSharedExtraKey() {
        // DynamicListFragment/2 (message 411) put the list, then the position, under the same hidden key ""
        ArrayList<Dynamic> dynamics = new ArrayList<Dynamic>();
        dynamics.add(new Dynamic());
        // Both extras use one key, so the later int 0 replaces the list in the Intent's extras;
        // that is why starting the detail screen ends in a ClassCastException.
        Intent intent = new Intent().putExtra("", dynamics).putExtra("", 0);
        Throwable thrown = null;
        try {
            AppHost.start(DynamicDetailActivity.class, intent);
        } catch (Throwable t) {
            thrown = t;
        }
        // The exception can come back wrapped, so the cause chain is walked until a
        // ClassCastException or its end; reaching the end leaves thrown null and fails the
        // assertion.
        while (thrown != null && !(thrown instanceof ClassCastException)) {
            thrown = thrown.getCause();
        }
        assertTrue(thrown instanceof ClassCastException);
    }

    @Test
    public void publishTextQueuesItAndUploadListShowsItFailed() throws Exception {
        // as HomeActivity's publish button starts it
        PublishDynamicActivity publish = AppHost.start(PublishDynamicActivity.class, new Intent().putExtra("", ""));
        // With empty content the send tap leaves the screen open and queues nothing.
        publish.findViewById(R.id.dynamic_publish_send_tx).performClick();
        assertFalse(publish.isFinishing());
        assertTrue(PublishQueue.queue.isEmpty());

        ((EditText) publish.findViewById(R.id.dynamic_publish_content_edit)).setText("  hello  ");
        // The padded text is accepted: the screen finishes with RESULT_OK and queues one item
        // holding the trimmed content "hello" with type 0.
        publish.findViewById(R.id.dynamic_publish_send_tx).performClick();
        assertTrue(publish.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(publish).getResultCode());
        assertEquals(1, PublishQueue.queue.size());
        // Declared final so the await lambda below can read the item's state.
        final PublishStateBean state = PublishQueue.queue.get(0);
        assertEquals("hello", state.getContent());
        assertEquals(0, state.getType());
        // the publish request (URL "") fails: the task marks the item failed
        AppHost.await(() -> state.getState() == 2);

        // Started after the failure, the upload list shows the single queued item, hides the
        // empty-text view and shows the item's failed-state icon.
        DynamicUploadStateActivity upload = AppHost.start(DynamicUploadStateActivity.class, new Intent());
        ListView list = upload.findViewById(R.id.dynamic_upload_state_listview);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(View.GONE, upload.findViewById(R.id.nullTx).getVisibility());
        View item = list.getAdapter().getView(0, null, list);
        assertEquals(View.VISIBLE, item.findViewById(R.id.upload_state_item_text_icon).getVisibility());

    }

    @Test
    public void publishAnswerCodesDecideSuccessOrFailure() throws Exception {
        // Each bean goes to the head of the static queue, as a publish would put it, so contains()
        // shows whether onResponse removes it.
        PublishStateBean refused = queued("refused");
        // An answer whose hidden-key value is 1 marks the item failed (state 2), shows 1 as a
        // toast, keeps the item queued and sets no pending dynamic.
        new PublishTask(refused).onResponse(new frame.http2.ApiResponse("{\"\":1}"), 333);
        assertEquals(2, refused.getState());
        assertEquals("1", ShadowToast.getTextOfLatestToast());
        assertTrue(PublishQueue.queue.contains(refused));
        assertNull(MyApplication.pendingDynamic);

        PublishStateBean warned = queued("warned");
        // Value 3 still ends in state 1 and removes the item, but also shows 3 as a toast.
        new PublishTask(warned).onResponse(new frame.http2.ApiResponse("{\"\":3}"), 333);
        assertEquals(1, warned.getState());
        assertEquals("3", ShadowToast.getTextOfLatestToast());
        assertFalse(PublishQueue.queue.contains(warned));

        PublishStateBean done = queued("done");
        // AppHost's OK answer also builds the pending dynamic from the bean: same content, type 2,
        // and the current user object itself as its user.
        new PublishTask(done).onResponse(new frame.http2.ApiResponse(AppHost.OK), 333);
        assertEquals(1, done.getState());
        assertFalse(PublishQueue.queue.contains(done));
        assertEquals("done", MyApplication.pendingDynamic.getContent());
        assertEquals(Integer.valueOf(2), MyApplication.pendingDynamic.getType()); // text posts show as type 2
        assertSame(MyApplication.currentUser, MyApplication.pendingDynamic.getUser());

        PublishStateBean unknown = queued("unknown");
        // An unhandled value, 7, also ends in state 2.
        new PublishTask(unknown).onResponse(new frame.http2.ApiResponse("{\"\":7}"), 333);
        assertEquals(2, unknown.getState());
    }

    @Test
    public void myDynamicsAnswerThatPromisesMorePagesButBringsNoDynamicsLeavesAnEmptyList() throws Exception {
        PrefUtils.saveAppLong("", 0L);   // as MeHome's dynamics row passes the session's own id (0)
        // The fragment whose list is tested is the screen's first fragment.
        DynamicMyselfActivity screen = AppHost.startToTheListsNetworkCheck(DynamicMyselfActivity.class, new Intent());
        DynamicListFragment dynamics = (DynamicListFragment) screen.getSupportFragmentManager().getFragments().get(0);
        // every hidden key reads true: code 0, "has a next page", and no dynamics array
        AppHost.answer(dynamics, 1, "{\"\":true}");
        // An answer that promises more pages but carries no dynamics leaves an empty page list
        // whose hasMore is false.
        assertEquals(0, dynamics.getAdapter().getPageList().size());
        assertFalse(dynamics.getAdapter().getPageList().hasMore());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)   // real text layout, so a long content wraps into lines
    public void feedRowsBoundWithinTheEllipsisDelayEachShowTheEllipsisByTheirOwnContent() throws Exception {
        // One hundred repeats of "word " make a content long enough to wrap past six lines at 480
        // px.
        StringBuilder words = new StringBuilder();
        for (int i = 0; i < 100; i++) {
            words.append("word ");
        }
        // each dynamic's "" value is its user object; its content is that value as text: short, then long
        PageList<Dynamic> page = JsonBeanParser.parseDynamicPage(
                new JSONObject("{\"\":[{\"\":{\"\":1}},{\"\":{\"\":\"" + words + "\"}}]}"));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DynamicAdapter feed = new DynamicAdapter(host, new Handler(Looper.getMainLooper()), page, null);
        FrameLayout parent = new FrameLayout(host);
        View shortRow = feed.getView(0, null, parent);
        // Measured at an exact width of 480 px with unbounded height, so the TextView lays out
        // real lines and getLineCount reflects the wrapping.
        shortRow.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        View longRow = feed.getView(1, null, parent);
        longRow.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        assertTrue(((TextView) longRow.findViewById(R.id.dynamic_item_content_tx)).getLineCount() > 6);

        // Both rows are bound before the clock moves 250 ms past the adapter's ellipsis delay;
        // each row must then decide by its own content, so the short row's ellipsis stays GONE
        // while the long row's becomes VISIBLE.
        AppHost.idle(250);
        assertEquals(View.GONE, shortRow.findViewById(R.id.dynamic_item_content_ellipsis_tx).getVisibility());
        assertEquals(View.VISIBLE, longRow.findViewById(R.id.dynamic_item_content_ellipsis_tx).getVisibility());
    }

    /**
     * Builds a bean with the given content and an empty tag list and puts it at index 0 of the
     * static queue. It returns the bean so the test can check its state and queue membership after
     * onResponse.
     */
    private static PublishStateBean queued(String content) {
        PublishStateBean state = new PublishStateBean();
        state.setContent(content);
        state.setTags(new ArrayList<String>());
        PublishQueue.queue.add(0, state);
        return state;
    }
}
