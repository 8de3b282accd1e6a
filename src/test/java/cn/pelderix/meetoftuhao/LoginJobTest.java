package cn.pelderix.meetoftuhao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.pelderix.meetoftuhao.module.find.activity.SearchActivity;
import cn.pelderix.meetoftuhao.module.user.activity.LoginActivity;
import cn.pelderix.meetoftuhao.module.user.activity.LoginEnterActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

/** Log in: a visitor sent to LoginEnterActivity, then LoginActivity (RF buildLoginRequest #111), then back. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

    /**
     * MyApplication.currentUser is static and outlives each test, so it is cleared first; a user
     * left over would let SearchActivity open instead of sending the visitor to log in.
     */
    @Before
    public void visitor() {
        MyApplication.currentUser = null;
    }

    @Test
    public void visitorLogsInAndIsKept() throws Exception {
        // a visitor opening a member screen (Home's search) is sent to the login entry
        Activity search = AppHost.start(SearchActivity.class, new Intent());
        // For a visitor SearchActivity finishes at once; follow then picks up the screen it
        // started.
        assertTrue(search.isFinishing());
        Activity enter = AppHost.follow(search);
        assertTrue(enter instanceof LoginEnterActivity);
        enter.findViewById(R.id.login_enter_login_btn).performClick();
        LoginActivity login = (LoginActivity) AppHost.follow(enter);

        // Counted first so the check is relative: the blank form and the form without a password
        // each raise one toast.
        int toasts = ShadowToast.shownToastCount();
        login.findViewById(R.id.login_btn).performClick();
        ((EditText) login.findViewById(R.id.login_account_et)).setText("alice");
        login.findViewById(R.id.login_btn).performClick();
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
        // No loading dialog is made while a field is blank, so no request goes out.
        assertNull(login.loadingDialog);

        ((EditText) login.findViewById(R.id.login_password_et)).setText("secret");
        login.findViewById(R.id.login_btn).performClick();
        // The button stays disabled while the request is pending and only the failure or answer
        // path enables it again.
        assertFalse(login.findViewById(R.id.login_btn).isEnabled());
        assertTrue(login.loadingDialog.isShowing());
        // the request fails (URL ""): the code's failure path gives the button back
        AppHost.await(() -> login.findViewById(R.id.login_btn).isEnabled());
        assertFalse(login.loadingDialog.isShowing());

        // A non-success answer toasts its text ("1" here), keeps no user and starts no screen.
        AppHost.answer(login, 111, "{\"\":1}");
        assertEquals("1", ShadowToast.getTextOfLatestToast());
        assertNull(MyApplication.currentUser);
        assertNull(shadowOf(login).getNextStartedActivity());

        AppHost.answer(login, 111, AppHost.SESSION);
        assertNotNull(MyApplication.currentUser);
        // the session keeps the answer's token, and its config is loaded as a log-in's
        assertEquals(new JSONObject(AppHost.SESSION).optString(""), MyApplication.getToken());
        // Exactly one log-in is counted for this session's config.
        assertEquals(1, MyApplication.userConfig.getLoginCount());
        Intent next = shadowOf(login).getNextStartedActivity();
        // the user reaches the screen that sent them to log in
        assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
        // The login screen closes itself once it has started the target screen.
        assertTrue(login.isFinishing());
    }
}
