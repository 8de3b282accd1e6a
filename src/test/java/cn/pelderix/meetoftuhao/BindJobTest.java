package cn.pelderix.meetoftuhao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.pelderix.meetoftuhao.module.date.activity.CreateDateActivity;
import cn.pelderix.meetoftuhao.module.user.activity.BindInvitationCodeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.PhoneBoundActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

/** Bind a phone (PhoneBoundActivity) and an invitation code (BindInvitationCodeActivity). */
@RunWith(RobolectricTestRunner.class)
public class BindJobTest {

    @Before
    public void member() throws Exception {
        // Every test starts with a logged-in user and a cleared memory cache.
        AppHost.logIn();
    }

    private static void clickAndCountToast(Activity screen, int id) {
        // Counting proves that each click shows exactly one new toast, whatever its text.
        int toasts = ShadowToast.shownToastCount();
        screen.findViewById(id).performClick();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
    }

    @Test
    public void phoneBindingStopsAtBlankPhoneRule() {
        // as MineActivity starts it for a user without a bound phone
        PhoneBoundActivity bound = AppHost.start(PhoneBoundActivity.class, new Intent());
        assertEquals(View.VISIBLE, bound.findViewById(R.id.phone_bound_back_ly).getVisibility());
        View codeButton = bound.findViewById(R.id.phone_bound_verification_btn);

        clickAndCountToast(bound, R.id.phone_bound_verification_btn);
        clickAndCountToast(bound, R.id.phone_bound_complete_btn);
        ((EditText) bound.findViewById(R.id.phone_bound_phone_edt)).setText("13800138000");
        ((EditText) bound.findViewById(R.id.phone_bound_verification_edt)).setText("1234");
        ((EditText) bound.findViewById(R.id.phone_bound_password_edt)).setText("abc123");
        // the phone rule is a hidden (so blank) pattern: every number is refused, nothing is sent
        clickAndCountToast(bound, R.id.phone_bound_verification_btn);
        // The button stays enabled, because no code request was started.
        assertTrue(codeButton.isEnabled());
        clickAndCountToast(bound, R.id.phone_bound_complete_btn);
        // No loading dialog was ever created, so nothing was sent.
        assertNull(bound.loadingDialog);

        bound.findViewById(R.id.phone_bound_back_ly).performClick();
        // The back area finishes the screen.
        assertTrue(bound.isFinishing());
    }

    @Test
    public void invitationCodeAskedByCreateDateIsBoundAndKept() throws Exception {
        // a user without an invitation code who wants to create a date is sent to bind one first
        Activity create = AppHost.start(CreateDateActivity.class, new Intent());
        // Without an invitation code, CreateDateActivity finishes at once and starts the bind
        // screen.
        assertTrue(create.isFinishing());
        BindInvitationCodeActivity bind = (BindInvitationCodeActivity) AppHost.follow(create);
        // The skip link is gone when the screen is opened this way, so binding cannot be skipped.
        assertEquals(View.GONE, bind.findViewById(R.id.bind_invitation_code_skip_tv).getVisibility());
        String nickname = MyApplication.currentUser.getNickname();

        clickAndCountToast(bind, R.id.bind_invitation_code_btn);
        // An empty code is refused with a toast before any dialog is created.
        assertNull(bind.loadingDialog);
        ((EditText) bind.findViewById(R.id.bind_invitation_code_edt)).setText("A1B2");
        bind.findViewById(R.id.bind_invitation_code_btn).performClick();
        assertTrue(bind.loadingDialog.isShowing());
        // RF buildQueryValueRequest #333 is sent; its failure dismisses the dialog
        AppHost.await(() -> !bind.loadingDialog.isShowing());

        // A non-zero code shows its toast and keeps the screen open.
        AppHost.answer(bind, 333, "{\"\":1}");
        assertEquals("1", ShadowToast.getTextOfLatestToast());
        assertFalse(bind.isFinishing());
        // The success answer finishes the screen.
        AppHost.answer(bind, 333, AppHost.OK);
        assertTrue(bind.isFinishing());
        // the code is kept where CreateDateActivity's gate reads it, the nickname stays
        assertEquals("A1B2", MyApplication.currentUser.getInvitationCode());
        assertEquals(nickname, MyApplication.currentUser.getNickname());
    }
}
