/*
 * Walks the settings screen and the feedback screen under Robolectric with a logged-in session. It
 * asserts which activity each settings entry starts, and how toasts and the loading dialog react
 * to a failed request or empty input. The channel panel opens as a PassComparisonDialog from a
 * view click. The test confirms it twice, once with no text and once with a wrong password, and
 * expects two toasts, an open panel and no started activity. Feedback is checked first empty, then
 * with text, then with a server answer fed through AppHost.answer.
 */
package cn.pelderix.meetoftuhao.module.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.pelderix.meetoftuhao.AppHost;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.user.activity.BlackListActivity;
import cn.pelderix.meetoftuhao.module.user.activity.PhoneBoundActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

/** Settings: the version shown, the settings entries, the version check request, feedback's empty-text check, the hidden panel's password. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest {

    @Before
    public void setUp() throws Exception {
        AppHost.logIn();
    }

    @Test
    public void settingsEntriesVersionCheckAndHiddenPanelPassword() throws Exception {
        SettingMainActivity settings = AppHost.start(SettingMainActivity.class, null);
        assertEquals("1.0", ((TextView) settings.findViewById(R.id.setting_main_version_tx)).getText().toString());
        settings.findViewById(R.id.setting_mian_accountsettings_rl).performClick();   // no phone bound
        assertEquals(PhoneBoundActivity.class, AppHost.nextStarted(settings));
        settings.findViewById(R.id.setting_mian_black).performClick();
        assertEquals(BlackListActivity.class, AppHost.nextStarted(settings));
        settings.findViewById(R.id.setting_main_feedback_rl).performClick();
        assertEquals(FeedBackActivity.class, AppHost.nextStarted(settings));
        int toasts = ShadowToast.shownToastCount();
        settings.findViewById(R.id.setting_main_version_rl).performClick();
        // Waiting for the failure toast before checking the loading dialog means onError has
        // already run when its state is read.
        AppHost.await(() -> ShadowToast.shownToastCount() > toasts);   // the version request (URL "") failed
        assertFalse(settings.loadingDialog.isShowing());

        settings.findViewById(R.id.setting_main_show_channel_v).performClick();
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel instanceof PassComparisonDialog);
        // The baseline is taken here so the toasts from the version request above are not counted
        // against the panel.
        int before = ShadowToast.shownToastCount();
        panel.findViewById(R.id.yh_setting_pass_comparison_confirm).performClick();   // empty
        ((EditText) panel.findViewById(R.id.yh_setting_pass_comparison_edit)).setText("letmein");
        panel.findViewById(R.id.yh_setting_pass_comparison_confirm).performClick();   // the hash never equals ""
        // Two new toasts come from the two confirms, one for the empty field and one for the wrong
        // password, while the panel stays open and no activity starts.
        assertEquals(before + 2, ShadowToast.shownToastCount());
        assertTrue(panel.isShowing());
        assertNull(shadowOf(settings).getNextStartedActivity());
    }

    @Test
    public void feedbackNeedsTextThenIsSent() throws Exception {
        FeedBackActivity feedback = AppHost.start(FeedBackActivity.class, null);
        int toasts = ShadowToast.shownToastCount();
        feedback.findViewById(R.id.setting_feedback_submit_ly).performClick();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        // The empty-text check returns before any request is made, so the loading dialog has not
        // been created at all and is null, not merely hidden.
        assertNull(feedback.loadingDialog);
        ((EditText) feedback.findViewById(R.id.setting_feedback_suggestion_et)).setText("  the map is slow  ");
        feedback.findViewById(R.id.setting_feedback_submit_ly).performClick();
        // The dialog is already showing right after the click, so the request starts on the click
        // itself.
        assertTrue(feedback.loadingDialog.isShowing());
        AppHost.await(() -> !feedback.loadingDialog.isShowing());   // sent; the request failed: onError
        // A failed request leaves the page open, and only the success answer fed in below closes
        // it.
        assertFalse(feedback.isFinishing());
        AppHost.answer(feedback, 111, AppHost.OK);   // the server's thanks closes the page
        assertTrue(feedback.isFinishing());
    }
}
