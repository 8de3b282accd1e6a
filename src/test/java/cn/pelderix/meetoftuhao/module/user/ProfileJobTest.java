package cn.pelderix.meetoftuhao.module.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.pelderix.meetoftuhao.AppHost;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.db.UserInfoCache;
import cn.pelderix.meetoftuhao.module.base.activity.ImageDetailActivity;
import cn.pelderix.meetoftuhao.module.date.activity.CreateDateActivity;
import cn.pelderix.meetoftuhao.module.date.activity.HeadImageDetailActivity;
import cn.pelderix.meetoftuhao.module.message.activity.RecallActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.PersonalDetailsEditorActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.RongMessageHelper;
import frame.prefs.PrefUtils;

/** View profiles: my home and its entries, another user's home, the head-photo page, the recall popup. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobTest {

    @Before
    public void setUp() throws Exception {
        AppHost.logIn();
    }

    @Test
    public void myHomeLeadsToEditorCreateDateAndHeadImage() throws Exception {
        MeHomeActivity me = AppHost.start(MeHomeActivity.class, null);
        AppHost.await(() -> !me.loadingDialog.isShowing());   // the home request (URL "") failed
        me.findViewById(R.id.user_me_home_edit_tv).performClick();
        assertEquals(PersonalDetailsEditorActivity.class, AppHost.nextStarted(me));
        me.findViewById(R.id.user_me_home_date_rl).performClick();   // no dates yet: create one
        assertEquals(CreateDateActivity.class, AppHost.nextStarted(me));
        me.findViewById(R.id.user_me_home_personal_detail_head_iv).performClick();
        // the big and thumb image Uris and the audit note all go under the hidden key "": the last (a note or null) wins,
        // so the image page finds no Uri, toasts and closes
        int toasts = ShadowToast.shownToastCount();
        Activity image = AppHost.follow(me);
        assertTrue(image instanceof ImageDetailActivity);
        assertTrue(image.isFinishing());
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
    }

    /** A home answer whose user is a woman with no dates: 0 under the hidden key, which every field of it reads. */
    static final String WOMANS_HOME = "{\"\":{\"\":0}}";

    @Test
    public void myHomeDrawsTheProfileAnswerAndKeepsItsUserAsTheSession() throws Exception {
        MeHomeActivity me = AppHost.start(MeHomeActivity.class, null);
        AppHost.await(() -> !me.loadingDialog.isShowing());
        User before = MyApplication.currentUser;
        AppHost.answer(me, 111, WOMANS_HOME);
        assertEquals(View.VISIBLE, me.findViewById(R.id.user_me_home_woman_ly).getVisibility());
        assertEquals(View.GONE, me.findViewById(R.id.user_me_home_man_ly).getVisibility());
        assertNotSame(before, MyApplication.currentUser);
        assertEquals(Integer.valueOf(0), MyApplication.currentUser.getGender());

        // a man with temperament 1 and a date (1 everywhere): the temperament row shows; the date's type is then
        // passed to setText as an Integer (a resource id) that the personal-home parser never fills, and stops
        NullPointerException stop = assertThrows(NullPointerException.class, () -> AppHost.answer(me, 111, "{\"\":{\"\":1}}"));
        assertEquals("refreshProfile", AppHost.frameOf(stop, MeHomeActivity.class.getName()).getMethodName());
        assertEquals(View.VISIBLE, me.findViewById(R.id.user_me_home_temperament_rl).getVisibility());
    }

    @Test
    public void othersHomeFollowIsSentAndDrawsTheProfileAndTheMoreMenuOpens() {
        PrefUtils.saveAppLong("", 9L);
        OthersHomeActivity other = AppHost.start(OthersHomeActivity.class, null);
        // the answer is kept; saving its user for the IM opens the database under its hidden name "" and stops
        AppHost.frameOf(assertThrows(StringIndexOutOfBoundsException.class, () -> AppHost.answer(other, 111, WOMANS_HOME)),
                UserInfoCache.class.getName());

        other.findViewById(R.id.user_others_home_attend_img).performClick();   // not followed yet: follow is sent
        assertTrue(other.loadingDialog.isShowing());
        AppHost.answer(other, 113, AppHost.OK);
        assertEquals(View.VISIBLE, other.findViewById(R.id.user_others_home_woman_ly).getVisibility());
        assertEquals(View.GONE, other.findViewById(R.id.user_others_home_man_ly).getVisibility());

        int toasts = ShadowToast.shownToastCount();
        other.findViewById(R.id.user_others_home_top_main_more_img_rl).performClick();   // not blocked: the menu
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void agreeingToMeetSendsTheNoticeAndKeepsANewConversationsState() throws Exception {
        PrefUtils.saveAppLong("", 9L);
        OthersHomeActivity other = AppHost.start(OthersHomeActivity.class, null);
        AppHost.frameOf(assertThrows(StringIndexOutOfBoundsException.class, () -> AppHost.answer(other, 111, WOMANS_HOME)),
                UserInfoCache.class.getName());
        // the agreement is accepted: the notice goes to her over the IM; no conversation with her is kept yet
        AppHost.answer(other, 119, AppHost.OK);
        AppHost.await(() -> RongMessageHelper.getConversationState("0") != null);
    }

    @Test
    public void othersHomeOpensWithTheSessionsTokenAndOwnIdGoesToMyHome() {
        PrefUtils.saveAppLong("", 9L);   // as BlackList / push routes pass the other user's id
        // the home request carries the session's token, kept by the log-in
        OthersHomeActivity other = AppHost.start(OthersHomeActivity.class, null);
        assertFalse(other.isFinishing());

        PrefUtils.saveAppLong("", 0L);   // the session's own id
        OthersHomeActivity self = AppHost.start(OthersHomeActivity.class, null);
        assertEquals(MeHomeActivity.class, AppHost.nextStarted(self));
        assertTrue(self.isFinishing());
    }

    @Test
    public void headPhotoPageOpensHomeAndRecallPopupStopsAtTheVibrator() {
        User user = new User();
        user.setUserId(9L);
        HeadImageDetailActivity head = AppHost.start(HeadImageDetailActivity.class, new Intent().putExtra("", user));
        int toasts = ShadowToast.shownToastCount();
        head.findViewById(R.id.photo_detail_voice_call_ll).performClick();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        head.findViewById(R.id.photo_detail_home).performClick();
        assertEquals(OthersHomeActivity.class, AppHost.nextStarted(head));
        assertTrue(head.isFinishing());

        // as CommandPushHandler.showRecall starts it on a first launch: the last extra (from SD card: false) holds the key ""
        NullPointerException stop = assertThrows(NullPointerException.class,
                () -> AppHost.start(RecallActivity.class, new Intent().putExtra("", "9").putExtra("", "hi").putExtra("", false)));
        assertEquals("vibrate", stop.getStackTrace()[0].getMethodName());
    }
}
