/*
 * Robolectric tests of the nearby-people browser and of saying hello from the photo page. Each
 * test starts with no current user; every test except the first logs in, so the first can check
 * that a visitor is sent to login entry. The users helper parses canned JSON into a page of users,
 * and NearbyGridAdapter is tested both as NearbyActivity builds it (its private createAdapter,
 * called by reflection) and directly over a Handler that records every message. The picker test
 * checks the province and city wheels and the longitude-latitude pair the screen keeps once the
 * choice is confirmed.
 */
package cn.pelderix.meetoftuhao.module.freshfeel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.pelderix.meetoftuhao.AppHost;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.json.JsonBeanParser;
import cn.pelderix.meetoftuhao.module.date.activity.HeadImageDetailActivity;
import cn.pelderix.meetoftuhao.module.find.dialog.SignDialog;
import cn.pelderix.meetoftuhao.module.freshfeel.activity.NearbyActivity;
import cn.pelderix.meetoftuhao.module.freshfeel.nearby.NearbyGridAdapter;
import cn.pelderix.meetoftuhao.module.user.activity.LoginEnterActivity;
import cn.pelderix.meetoftuhao.module.user.view.AreaPickerDialog;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.view.wheel.WheelView;
import frame.base.bean.PageList;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

/** Browse nearby people (NearbyActivity, NearbyGridAdapter, HeadImageDetailActivity) and say hello from the photo page. */
@RunWith(RobolectricTestRunner.class)
public class NearbyJobTest {

    @Before
    public void noSession() {
        // Cleared so a session from an earlier test cannot carry over; tests that need a session
        // call AppHost.logIn first.
        MyApplication.currentUser = null;
    }

    /** Users as the nearby list request answers them (every hidden key "": each user's fields all read the one value). */
    private static PageList<User> users(String json) throws Exception {
        return JsonBeanParser.parseUserPageDetailed(new JSONObject(json));
    }

    @Test
    public void visitorOnNearbyIsSentToLoginEntryWithNearbyAsTarget() {
        // Android runs only onCreate for an activity that finishes there
        NearbyActivity activity = Robolectric.buildActivity(NearbyActivity.class, new Intent()).create().get();
        // The visitor is sent to LoginEnterActivity with NearbyActivity as the serializable target
        // extra, and the nearby screen finishes itself.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginEnterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(NearbyActivity.class, next.getSerializableExtra(""));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void nearbyWithoutSavedAreaOffersProvincesAndCitiesAndAvatarOpensThatUsersPhotos() throws Exception {
        AppHost.logIn();
        NearbyActivity activity = AppHost.start(NearbyActivity.class, new Intent());
        // With no saved area the screen opens the area picker as soon as it starts.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AreaPickerDialog);
        assertTrue(dialog.isShowing());

        // the grid as the screen joins it to its handler (NearbyActivity.createAdapter), over a server page of users
        PageList<User> page = users("{\"\":[{\"\":4}]}");
        // createAdapter is private, so reflection is used to get a grid wired to the activity's
        // own handler; the empty string fills its second argument.
        Method create = NearbyActivity.class.getDeclaredMethod("createAdapter", PageList.class, String.class);
        create.setAccessible(true);
        NearbyGridAdapter grid = (NearbyGridAdapter) create.invoke(activity, page, "");
        View row = grid.getView(0, null, new FrameLayout(activity));
        // Tapping the first row's left avatar goes through that handler and starts
        // HeadImageDetailActivity with the tapped user, id 4, as the extra.
        row.findViewById(R.id.nearby_gird_leftRl).performClick();
        AppHost.idle(0);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HeadImageDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Long.valueOf(4), ((User) next.getSerializableExtra("")).getUserId());

        // the picker offers the provinces; a tap two rows below the middle picks 河北, and the other wheel its cities
        WheelView provinces = dialog.findViewById(R.id.area_picker_province_wheel);
        WheelView cities = dialog.findViewById(R.id.area_picker_city_wheel);
        assertEquals(34, provinces.getAdapter().getItemsCount());
        // A down and up at the same point form a tap, not a fling, placed at 90% of the wheel's
        // height.
        float y = provinces.getHeight() * 0.9f;
        provinces.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
        provinces.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, y, 0));
        assertEquals("河北", provinces.getCurrentItemValue());
        // Changing the province refills the city wheel: 河北 gives 11 cities with 石家庄 selected.
        assertEquals(11, cities.getAdapter().getItemsCount());
        assertEquals("石家庄", cities.getCurrentItemValue());
        // Confirming stores the chosen city's coordinates in the private areaCode array, read here
        // by reflection, and closes the dialog.
        dialog.findViewById(R.id.area_picker_sure_btn).performClick();
        Field areaCode = NearbyActivity.class.getDeclaredField("areaCode");
        areaCode.setAccessible(true);
        assertArrayEquals(new String[] {"114.51", "38.04"}, (String[]) areaCode.get(activity)); // longitude, latitude
        assertFalse(dialog.isShowing());
    }

    @Test
    public void gridOffersGreetOrChatByUserStateAndHidesEmptyCells() throws Exception {
        AppHost.logIn();
        // Messages are copied because the Looper recycles each one after handleMessage, and that
        // would clear its fields before the assertions.
        final List<Message> sent = new ArrayList<Message>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                sent.add(Message.obtain(msg));
            }
        };
        // 0: not greeted yet (age 0, sex 0); 1, 2: age > 0 and no date (login time 0); 3: greeted (age 0, sex 1)
        PageList<User> page = users("{\"\":[{\"\":0},{\"\":5},{\"\":6},{\"\":0}]}");
        page.getList().get(1).setLoginTime(0L);
        page.getList().get(2).setLoginTime(0L);
        page.getList().get(3).setSex(1);
        FrameLayout parent = new FrameLayout(MyApplication.getAppContext());
        // Built directly with the app context and the recording handler, so each tap can be
        // checked as a posted message.
        NearbyGridAdapter grid = new NearbyGridAdapter(MyApplication.getAppContext(), page, "", handler);

        View row = grid.getView(0, null, parent);
        // The first user, not yet greeted, gets the greet action; the centre cell's button, for a
        // user with age above 0 and no date, gets the chat action.
        row.findViewById(R.id.nearby_gird_left_say_hi_iv).performClick();
        row.findViewById(R.id.nearby_gird_center_btn_ll).performClick();
        // three users a row: the fourth user stands alone in the second and last row
        assertEquals(2, grid.getCount());
        View last = grid.getView(1, null, parent);
        last.findViewById(R.id.nearby_gird_left_say_hi_iv).performClick();
        // Delivers the posted messages before they are counted.
        AppHost.idle(0);

        assertEquals(3, sent.size());
        assertEquals(34, sent.get(0).what); // greet
        assertEquals(33, sent.get(1).what); // chat
        // The chat message carries arg1 1 and the centre user object as obj.
        assertEquals(1, sent.get(1).arg1);
        assertEquals(page.getList().get(1), sent.get(1).obj);
        assertEquals(0, sent.get(2).what);  // already greeted: no action
        // The last row holds one user, so its centre and right cells are hidden.
        assertEquals(View.GONE, last.findViewById(R.id.nearby_gird_centerLl).getVisibility());
        assertEquals(View.GONE, last.findViewById(R.id.nearby_gird_rightLl).getVisibility());
    }

    @Test
    public void todaysSignInOnNearbyShowsItsRewardPanel() throws Exception {
        AppHost.logIn();
        NearbyActivity activity = AppHost.start(NearbyActivity.class, new Intent());
        AppHost.answer(activity, 88, "{\"\":{\"\":0}}");   // the sign-in that onResume asks for
        Dialog panel = ShadowDialog.getLatestDialog();
        // The sign answer opens a SignDialog, showing, over the nearby screen.
        assertTrue(panel instanceof SignDialog);
        assertTrue(panel.isShowing());
    }

    @Test
    public void sayHelloOnPhotoPageHandlesRefusalAndSendsTheGreetingIntoTheChat() throws Exception {
        AppHost.logIn();
        // One user parsed from the same canned form is passed to the photo page as its extra.
        User other = users("{\"\":[{\"\":0}]}").getList().get(0);
        HeadImageDetailActivity activity = AppHost.start(HeadImageDetailActivity.class, new Intent().putExtra("", other));
        final View sayHello = activity.findViewById(R.id.photo_detail_sayhello_ll);
        assertTrue(sayHello.isEnabled());

        // The tap shows the loading dialog and sends the greet request.
        sayHello.performClick();
        final Dialog loading = activity.loadingDialog;
        assertTrue(loading.isShowing());
        // the greet request (URL "") fails: the screen's failure path closes the loading dialog
        AppHost.await(() -> !loading.isShowing());

        // An answer whose hidden-key value is 1 shows 1 as a toast and leaves the button enabled.
        AppHost.answer(activity, 118, "{\"\":1}");
        assertEquals("1", ShadowToast.getTextOfLatestToast());
        assertTrue(sayHello.isEnabled());

        AppHost.answer(activity, 118, "{\"\":\"Hello there\"}");   // the greeting goes into the chat with that user
        // A greeting answer disables the button and appends a TextMessage to the private chat
        // keyed by the other user's id.
        assertFalse(sayHello.isEnabled());
        List<io.rong.imlib.model.Message> chat = RongIM.getInstance().getMessages(Conversation.ConversationType.PRIVATE, "" + other.getUserId());
        // The last message in that conversation is the greeting just sent; its content and extra
        // both hold the greeting text.
        TextMessage greeting = (TextMessage) chat.get(chat.size() - 1).getContent();
        assertEquals("Hello there", greeting.getContent());
        assertEquals("Hello there", greeting.getExtra());
    }
}
