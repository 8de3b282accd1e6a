/*
 * Robolectric tests of daily sign-in, each run with a logged-in session through AppHost. The main
 * test depends on its order: GainFcionActivity sends the sign request before signing, SignActivity
 * signs and records today as a shared-preferences string of the date followed by the user id, and
 * a second GainFcionActivity then sends no request. The other test checks that an empty sign log
 * shows a streak of 0.
 */
package cn.pelderix.meetoftuhao.module.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.pelderix.meetoftuhao.AppHost;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.find.activity.GainFcionActivity;
import cn.pelderix.meetoftuhao.module.find.activity.SignActivity;
import cn.pelderix.meetoftuhao.module.find.dialog.SignDialog;
import cn.pelderix.meetoftuhao.utils.MyApplication;

/** Daily sign-in: the sign log, signing, the streak shown, and the once-a-day check that keeps the prompt from asking again. */
@RunWith(RobolectricTestRunner.class)
public class SignJobTest {

    @Before
    public void setUp() throws Exception {
        AppHost.logIn();
    }

    @Test
    public void signingTodayCountsTheStreakAndIsAskedOnlyOncePerDay() throws Exception {
        GainFcionActivity before = AppHost.start(GainFcionActivity.class, null);
        assertNotNull(before.loadingDialog);   // not signed today: the sign request is sent

        SignActivity sign = AppHost.start(SignActivity.class, null);
        AppHost.answer(sign, 77, "{\"\":[{\"\":true}]}");   // one day in the log, already signed
        TextView streak = (TextView) sign.findViewById(R.id.yh_find_sign_main_tv_daynum2);
        // The streak shows 0 while the log's only day reads as signed; it changes only when the
        // sign answer arrives.
        assertEquals("0", streak.getText().toString());
        GridView grid = (GridView) sign.findViewById(R.id.find_sign_gridview);
        assertEquals(1, grid.getAdapter().getCount());
        // Tapping the grid's only day opens the SignDialog and sends the sign request.
        grid.getAdapter().getView(0, null, grid).performClick();
        AppHost.idle(0);
        assertTrue(ShadowDialog.getLatestDialog() instanceof SignDialog);   // and the sign request is sent
        AppHost.answer(sign, 88, "{\"\":{\"\":0}}");
        // After the sign answer the streak goes to 1 and the user config is marked signed.
        assertEquals("1", streak.getText().toString());
        assertTrue(MyApplication.userConfig.isSigned());
        // The expected record is built the same way: today formatted with the hidden pattern,
        // followed by the current user's id.
        String today = new SimpleDateFormat("").format(new Date()) + MyApplication.currentUser.getUserId();
        assertEquals(today, RuntimeEnvironment.getApplication().getSharedPreferences("", 0).getString("", null));

        GainFcionActivity after = AppHost.start(GainFcionActivity.class, null);
        assertNull(after.loadingDialog);   // signed today: no request
        // With today recorded, the screen stays open without sending the request.
        assertFalse(after.isFinishing());
    }

    @Test
    public void anEmptySignLogShowsNoStreak() throws Exception {
        SignActivity sign = AppHost.start(SignActivity.class, null);
        // An empty log array leaves the streak at 0 and throws nothing.
        AppHost.answer(sign, 77, "{\"\":[]}");
        assertEquals("0", ((TextView) sign.findViewById(R.id.yh_find_sign_main_tv_daynum2)).getText().toString());
    }
}
