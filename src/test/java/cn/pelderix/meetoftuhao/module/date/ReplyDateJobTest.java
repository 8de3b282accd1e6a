/*
 * Robolectric tests for FreeReplyDateActivity, each with a logged-in session started through
 * AppHost. The first test feeds a canned answer to request 456 and checks that the extra-gift row
 * stays hidden. It then checks that the prompt opens GiftbenefitsActivity with the answer's value,
 * and that the reply button ends in a NullPointerException. The second test presses the record
 * button with synthesized touches, confirms a permission request, and grants it. It then reads the
 * private isRecording flag by reflection to show that recording has not started.
 */
package cn.pelderix.meetoftuhao.module.date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.pelderix.meetoftuhao.AppHost;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.date.activity.FreeReplyDateActivity;
import cn.pelderix.meetoftuhao.module.date.activity.GiftbenefitsActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

/** Reply to a date: FreeReplyDateActivity, up to its reply button. */
@RunWith(RobolectricTestRunner.class)
public class ReplyDateJobTest {

    @Test
    public void replyPageLeadsToGiftBenefitsAndStopsAtTheKeyboardService() throws Exception {
        AppHost.logIn();
        FreeReplyDateActivity activity = AppHost.start(FreeReplyDateActivity.class, null);
        // no gifts to add; the gift-benefit page's parameter is the answer's (hidden-key) value
        AppHost.answer(activity, 456, "{\"\":[]}");
        // With an empty gift array, the extra-gift row is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.date_replydate_additional_gift_ll).getVisibility());

        activity.findViewById(R.id.date_replydate_additional_gift_promt_tx).performClick();
        Intent benefits = shadowOf(activity).getNextStartedActivity();
        assertEquals(GiftbenefitsActivity.class.getName(), benefits.getComponent().getClassName());
        // The answer's empty array arrives as its text form, "[]".
        assertEquals("[]", benefits.getStringExtra(""));

        try {
            activity.findViewById(R.id.date_replydate_reply_btn).performClick();
            // Reached only if the click returns normally, which makes the test fail.
            fail();
        } catch (NullPointerException e) {
            // the keyboard service is asked for under its hidden name and is null
        }
    }

    @Test
    public void grantingTheMicrophoneDoesNotRecordUntilTheButtonIsHeldAgain() throws Exception {
        AppHost.logIn();
        FreeReplyDateActivity activity = AppHost.start(FreeReplyDateActivity.class, null);
        // a press on the record button asks for the microphone; the permission dialog takes the touch
        View record = activity.findViewById(R.id.date_replydate_record_btn);
        // The arguments are down time 0, event time 0, a press at x 1 and y 1, and no meta state.
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertNotNull(shadowOf(activity).getLastRequestedPermission());
        // The gesture ends with a cancel rather than a release, as when the permission dialog
        // takes the touch, so the button never sees its button-up.
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 1, 1, 0));
        // Request code 7 with both results 0 (PERMISSION_GRANTED); the permission names are left
        // empty.
        activity.onRequestPermissionsResult(7, new String[] {"", ""}, new int[] {0, 0});
        Field recording = FreeReplyDateActivity.class.getDeclaredField("isRecording");
        recording.setAccessible(true);
        // Granting the permission alone must leave the flag false; the user has to hold the button
        // again to record.
        assertFalse((Boolean) recording.get(activity));
    }
}
