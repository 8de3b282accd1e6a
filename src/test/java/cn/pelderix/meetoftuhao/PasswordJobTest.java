/*
 * Tests the password screens in Robolectric through AppHost. The first test goes from the login
 * screen's forget link through FindPassActivity to ResetPassActivity. The second test logs in and
 * then checks ChangePasswordActivity's validation, its visibility toggle and its forget link. Real
 * requests fail because their URL is empty. Server replies are injected with AppHost.answer under
 * each request's tag.
 */
package cn.pelderix.meetoftuhao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.pelderix.meetoftuhao.module.setting.ChangePasswordActivity;
import cn.pelderix.meetoftuhao.module.user.activity.FindPassActivity;
import cn.pelderix.meetoftuhao.module.user.activity.LoginActivity;
import cn.pelderix.meetoftuhao.module.user.activity.ResetPassActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

/** Find, reset and change the password: FindPassActivity, ResetPassActivity, ChangePasswordActivity. */
@RunWith(RobolectricTestRunner.class)
public class PasswordJobTest {

    /**
     * Each test starts as a visitor, and the second test logs in by itself.
     */
    @Before
    public void visitor() {
        MyApplication.currentUser = null;
    }

    /**
     * Requires exactly one new toast per click, so each refused input is reported once and only
     * once.
     */
    private static void clickAndCountToast(Activity screen, int id) {
        int toasts = ShadowToast.shownToastCount();
        screen.findViewById(id).performClick();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
    }

    @Test
    public void findPasswordChecksAndLeadsToResetWhichStopsAtBlankPasswordRule() throws Exception {
        Activity login = AppHost.start(LoginActivity.class, new Intent());
        login.findViewById(R.id.login_forget_tx).performClick();
        FindPassActivity find = (FindPassActivity) AppHost.follow(login);
        // the tips request #110 fails (URL ""): a failure toast; the server's tips answer shows its text
        AppHost.await(() -> ShadowToast.shownToastCount() >= 1);
        // The reply is handed to the screen's callback as tag 110, standing in for the server's
        // tips answer after the real request has failed.
        AppHost.answer(find, 110, "{\"\":{\"\":\"Tip\"}}");
        assertEquals("Tip", ((TextView) find.findViewById(R.id.yh_find_pass_tips_tv)).getText().toString());

        TextView sendCode = find.findViewById(R.id.yh_find_pass_verification_code_tv);
        // With the phone field empty, the click is refused with a toast.
        clickAndCountToast(find, R.id.yh_find_pass_verification_code_tv);
        ((EditText) find.findViewById(R.id.yh_find_pass_phone_number_edt)).setText("13800138000");
        // the phone rule is a hidden (so blank) pattern: every number is refused, no code is asked for
        clickAndCountToast(find, R.id.yh_find_pass_verification_code_tv);
        // The control stays enabled, which shows that no code request or countdown began.
        assertTrue(sendCode.isEnabled());

        // Without a verification code the next step is refused. The loading dialog was never
        // created, so it is null rather than hidden.
        clickAndCountToast(find, R.id.yh_find_pass_next_btn);
        assertNull(find.loadingDialog);
        ((EditText) find.findViewById(R.id.yh_find_pass_verification_code_edt)).setText("1234");
        // Once a code is entered, the next step sends its request and shows the loading dialog.
        find.findViewById(R.id.yh_find_pass_next_btn).performClick();
        assertTrue(find.loadingDialog.isShowing());
        // RF buildPairRequest #101 is sent; its failure dismisses the dialog
        AppHost.await(() -> !find.loadingDialog.isShowing());

        // A nonzero code makes the screen toast the reply's message and stay where it is.
        AppHost.answer(find, 101, "{\"\":1}");
        assertEquals("1", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(find).getNextStartedActivity());
        // The success reply starts ResetPassActivity, and follow opens it with the intent
        // FindPassActivity used.
        AppHost.answer(find, 101, AppHost.OK);
        Activity reset = AppHost.follow(find);
        assertTrue(reset instanceof ResetPassActivity);

        // Both password fields are empty, so the first click is refused. The second click has only
        // the new password filled in and is also refused.
        clickAndCountToast(reset, R.id.resetpass_submit_btn);
        ((EditText) reset.findViewById(R.id.find_new_pwd)).setText("abc123");
        clickAndCountToast(reset, R.id.resetpass_submit_btn);
        ((EditText) reset.findViewById(R.id.find_confirm_new_pwd)).setText("abc123");
        // the password rule is a hidden (so blank) pattern: refused, RF buildTripleRequest #200 is never sent
        clickAndCountToast(reset, R.id.resetpass_submit_btn);
        // No loading dialog exists, so no request was started.
        assertNull(((ResetPassActivity) reset).loadingDialog);
    }

    @Test
    public void changePasswordChecksTogglesAndLeadsToFind() throws Exception {
        // Logs in first, so the change screen starts with a current user.
        AppHost.logIn();
        ChangePasswordActivity change = AppHost.start(ChangePasswordActivity.class, new Intent());

        // With both fields empty, the click is refused.
        clickAndCountToast(change, R.id.setting_changepassword_change_btn);
        ((EditText) change.findViewById(R.id.change_pass_old_et)).setText("old123");
        // With only the old password filled in, the click is refused.
        clickAndCountToast(change, R.id.setting_changepassword_change_btn);
        EditText newPass = change.findViewById(R.id.change_pass_new_et);
        newPass.setText("new123");
        // the password rule is a hidden (so blank) pattern: refused, RF buildStringPairRequest #111 is never sent
        clickAndCountToast(change, R.id.setting_changepassword_change_btn);
        assertNull(change.loadingDialog);

        // The first tap on the eye icon masks the new password, and the second tap shows it again.
        change.findViewById(R.id.change_pass_new_img).performClick();
        assertTrue(newPass.getTransformationMethod() instanceof PasswordTransformationMethod);
        change.findViewById(R.id.change_pass_new_img).performClick();
        assertTrue(newPass.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        // After the toggle the cursor sits at the end of the text.
        assertEquals(newPass.length(), newPass.getSelectionEnd());

        // The forget link opens FindPassActivity with CLEAR_TOP and finishes the change screen.
        change.findViewById(R.id.setting_changepassword_forgetpaw_tx).performClick();
        Intent next = shadowOf(change).getNextStartedActivity();
        assertEquals(FindPassActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(change.isFinishing());
    }
}
