/*
 * Follows a logged-in user who has no invitation code. EngageActivity's publish button opens
 * CreateDateActivity, which sends the user to BindInvitationCodeActivity and closes. Binding with
 * no code shows one toast; binding "A7" with an OK server answer stores the code on the current
 * user. After that, starting CreateDateActivity gets past the gate and throws a
 * NullPointerException from DateSelectDialog.
 */
package cn.pelderix.meetoftuhao.module.date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.pelderix.meetoftuhao.AppHost;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.date.activity.CreateDateActivity;
import cn.pelderix.meetoftuhao.module.date.activity.EngageActivity;
import cn.pelderix.meetoftuhao.module.date.view.DateSelectDialog;
import cn.pelderix.meetoftuhao.module.user.activity.BindInvitationCodeActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

/** Create a date: the invitation-code gate of CreateDateActivity, up to where its form stops. */
@RunWith(RobolectricTestRunner.class)
public class CreateDateJobTest {

    @Before
    public void user() throws Exception {
        // Every test starts with a logged-in user who has no invitation code.
        AppHost.logIn();
    }

    @Test
    public void userWithoutInvitationCodeMustBindOneBeforeCreatingADate() throws Exception {
        // the date tab's publish button (its screen stops before onResume: see DateBrowseJobTest)
        EngageActivity engage = Robolectric.buildActivity(EngageActivity.class).create().start().postCreate(null).get();
        engage.findViewById(R.id.datelist_publish_date_yue_rl).performClick();
        CreateDateActivity activity = (CreateDateActivity) AppHost.follow(engage);
        // With no code, the create screen starts the bind screen and closes itself.
        assertEquals(BindInvitationCodeActivity.class, AppHost.nextStarted(activity));
        assertTrue(activity.isFinishing());

        BindInvitationCodeActivity bind = AppHost.start(BindInvitationCodeActivity.class, null);
        // Baseline count, so the empty submit's toast can be counted.
        int toasts = ShadowToast.shownToastCount();
        // An empty code only toasts.
        bind.findViewById(R.id.bind_invitation_code_btn).performClick();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        ((EditText) bind.findViewById(R.id.bind_invitation_code_edt)).setText("A7");
        bind.findViewById(R.id.bind_invitation_code_btn).performClick();
        // The OK answer for request id 333 makes the screen keep the typed code.
        AppHost.answer(bind, 333, AppHost.OK);
        // The code now sits on MyApplication.currentUser, which is what lets the next start pass
        // the gate.
        assertEquals("A7", MyApplication.currentUser.getInvitationCode());

        // past the gate, the form's date picker dialog asks for the (hidden-named) layout inflater service: the screen stops there
        try {
            AppHost.start(CreateDateActivity.class, null);
            // Reaching this line means the start returned normally, which the test treats as a
            // failure.
            fail();
        } catch (NullPointerException e) {
            // The top frame must be in DateSelectDialog, so the exception came from the dialog
            // itself and not from the gate before it.
            assertEquals(DateSelectDialog.class.getName(), e.getStackTrace()[0].getClassName());
        }
    }
}
