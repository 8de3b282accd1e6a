package cn.pelderix.meetoftuhao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.base.activity.LoadingActivity;
import cn.pelderix.meetoftuhao.module.freshfeel.activity.NearbyActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.TermsServiceActivity;
import cn.pelderix.meetoftuhao.module.user.activity.PhoneBoundActivity;
import cn.pelderix.meetoftuhao.module.user.activity.RegistActivity;
import cn.pelderix.meetoftuhao.module.user.view.BirthdayPickerDialog;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.TrackingHelper;

/** Register with the form (RegistActivity, BirthdayPickerDialog, TermsServiceActivity) and quick registration (LoadingActivity's age picker). */
@RunWith(RobolectricTestRunner.class)
public class RegisterJobTest {

    /** The server's #122 answer: code 0 (an array reads 0) and the list of names. */
    private static final String NAMES = "{\"\":[\"Tom\",\"Ann\"]}";

    @Before
    public void visitor() {
        MyApplication.currentUser = null;
    }

    private static RegistActivity registFromLauncher(int buttonId) throws Exception {
        Activity loading = AppHost.startLauncher();
        assertNotNull(shadowOf(loading).getNextStartedActivity()); // the start's permission request
        // the start screen's #121 and #122 fail (URL ""): a failure toast each
        AppHost.await(() -> ShadowToast.shownToastCount() >= 2);
        loading.findViewById(buttonId).performClick();
        RegistActivity regist = (RegistActivity) AppHost.follow(loading);
        // the form sends #121 (server date) and #122 (names) too: their failures toast and give the name button back
        AppHost.await(() -> ShadowToast.shownToastCount() >= 4);
        assertTrue(regist.findViewById(R.id.regist_editor_rand_name_btn).isEnabled());
        return regist;
    }

    @Test
    public void maleRegistersWithNameAndBirthdayAndIsKeptAndOpensNearby() throws Exception {
        RegistActivity regist = registFromLauncher(R.id.loading_bottom_regist_img);
        EditText name = regist.findViewById(R.id.regist_editor_name_edt);
        TextView age = regist.findViewById(R.id.regist_editor_age_tx);
        assertEquals(View.GONE, regist.findViewById(R.id.register_phone_ly).getVisibility());
        assertFalse(regist.findViewById(R.id.regist_woman_btn).isEnabled());

        AppHost.answer(regist, 122, NAMES);
        assertEquals("Tom", name.getText().toString());
        regist.findViewById(R.id.regist_editor_rand_name_btn).performClick();
        assertEquals("Ann", name.getText().toString());

        // the default birthday is formatted with the hidden pattern: empty, so the form asks for one
        int toasts = ShadowToast.shownToastCount();
        regist.findViewById(R.id.regist_editor_regist_btn).performClick();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertFalse(regist.loadingDialog.isShowing());

        regist.findViewById(R.id.regist_editor_age_ll).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker instanceof BirthdayPickerDialog && picker.isShowing());
        picker.findViewById(R.id.birthday_picker_sure_btn).performClick();
        assertFalse(picker.isShowing());
        assertFalse(age.getText().toString().isEmpty());

        regist.findViewById(R.id.regist_editor_regist_btn).performClick();
        assertTrue(regist.loadingDialog.isShowing());
        // RF buildAmountRequest #111 is sent; its failure (URL "") dismisses the loading dialog
        AppHost.await(() -> !regist.loadingDialog.isShowing());
        assertNull(MyApplication.currentUser);

        AppHost.answer(regist, 111, "{\"\":1}");
        assertEquals("1", ShadowToast.getTextOfLatestToast());
        assertNull(MyApplication.currentUser);

        // success: the user is kept and NearbyActivity started; then the tracking, on for every channel as the hidden
        // channel tag "" is in every channel id, reads an int from the shared "" pref key, which holds a string
        ClassCastException stop = assertThrows(ClassCastException.class, () -> AppHost.answer(regist, 111, "{\"\":{\"\":0}}"));
        AppHost.frameOf(stop, TrackingHelper.class.getName());
        assertNotNull(MyApplication.currentUser);
        Intent next = shadowOf(regist).getNextStartedActivity();
        assertEquals(NearbyActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void emptyNameIsRefusedAndTermsOpen() throws Exception {
        RegistActivity regist = registFromLauncher(R.id.loading_bottom_regist_img);
        int toasts = ShadowToast.shownToastCount();
        regist.findViewById(R.id.regist_editor_regist_btn).performClick();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertFalse(regist.loadingDialog.isShowing());

        regist.findViewById(R.id.register_terms_tv).performClick();
        Activity terms = AppHost.follow(regist);
        assertTrue(terms instanceof TermsServiceActivity);
        terms.findViewById(R.id.setting_userhelp_back_ly).performClick();
        assertTrue(terms.isFinishing());
    }

    @Test
    public void girlWithoutAnInvitationRequirementGoesOnToBindHerPhone() throws Exception {
        RegistActivity regist = registFromLauncher(R.id.yh_user_regist_btn_girl);
        AppHost.answer(regist, 122, NAMES);   // its (hidden-key) invitation flag reads false
        assertFalse(regist.findViewById(R.id.regist_man_btn).isEnabled());
        assertEquals(View.GONE, regist.findViewById(R.id.regist_invitation_code_ll).getVisibility());
        regist.findViewById(R.id.regist_editor_age_ll).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.birthday_picker_sure_btn).performClick();

        regist.findViewById(R.id.regist_editor_regist_btn).performClick();
        Intent next = shadowOf(regist).getNextStartedActivity();
        assertEquals(PhoneBoundActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Tom", ((User) next.getSerializableExtra("")).getName());
        assertNull(MyApplication.currentUser);
    }

    @Test
    public void quickRegistrationStopsAtAgePickerColourAndItsAnswerKeepsUserAndOpensNearby() throws Exception {
        BaseActivity loading = (BaseActivity) AppHost.startLauncher();
        assertNotNull(shadowOf(loading).getNextStartedActivity()); // the start's permission request
        // #121 and #122 fail (URL ""): two failure toasts; then the server's #122 answer gives the nickname
        AppHost.await(() -> ShadowToast.shownToastCount() >= 2);
        AppHost.answer(loading, 122, NAMES);

        // boy registration is not allowed (#122's flag reads false): the age picker, whose hidden colour "" Color.parseColor refuses
        StringIndexOutOfBoundsException stop = assertThrows(StringIndexOutOfBoundsException.class,
                () -> loading.findViewById(R.id.yh_user_regist_btn_boy).performClick());
        AppHost.frameOf(stop, LoadingActivity.class.getName());
        assertNull(shadowOf(loading).getNextStartedActivity());

        // the server's answer to the one-tap registration #111: the user is kept and NearbyActivity started; then the
        // tracking reads an int pref from the shared "" key, which holds the login date string just saved
        ClassCastException prefs = assertThrows(ClassCastException.class, () -> AppHost.answer(loading, 111, AppHost.OK));
        AppHost.frameOf(prefs, TrackingHelper.class.getName());
        assertNotNull(MyApplication.currentUser);
        Intent next = shadowOf(loading).getNextStartedActivity();
        assertEquals(NearbyActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
