package cn.pelderix.meetoftuhao.module.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import cn.pelderix.meetoftuhao.AppHost;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.Pic;
import cn.pelderix.meetoftuhao.module.dynamic.activity.PublishDynamicActivity;
import cn.pelderix.meetoftuhao.module.dynamic.publish.PublishQueue;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.PersonalDetailsEditorActivity;
import cn.pelderix.meetoftuhao.module.user.activity.PhotoDetailActivity;
import cn.pelderix.meetoftuhao.module.user.activity.VideoAndPhotoActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

/** Edit profile / photo wall: the editor's required fields, the photo wall and photo detail pages. */
@RunWith(RobolectricTestRunner.class)
public class EditProfileJobTest {

    @Before
    public void setUp() throws Exception {
        AppHost.logIn();
    }

    @Test
    public void editorRefusesToSaveWithoutSexAndNickname() throws Exception {
        PersonalDetailsEditorActivity editor = AppHost.start(PersonalDetailsEditorActivity.class, null);
        // the sex label is a hidden string (""), so the screen reads the sex as missing
        assertEquals("", ((TextView) editor.findViewById(R.id.personaldetail_editor_sex_text)).getText().toString());
        // the nickname is the log-in answer's value under the hidden key ""
        assertEquals(new JSONObject(AppHost.SESSION).optString(""), ((TextView) editor.findViewById(R.id.personaldetail_editor_nickname_text)).getText().toString());
        int toasts = ShadowToast.shownToastCount();
        editor.findViewById(R.id.personaldetail_editor_finish_ll).performClick();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertNull(editor.loadingDialog);   // no profile request
        ((TextView) editor.findViewById(R.id.personaldetail_editor_nickname_text)).setText("");
        editor.findViewById(R.id.personaldetail_editor_finish_ll).performClick();
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
        assertNull(editor.loadingDialog);
    }

    @Test
    public void aSavedProfileWhoseAnswerCarriesNoUserClosesTheEditor() {
        PersonalDetailsEditorActivity editor = AppHost.start(PersonalDetailsEditorActivity.class, null);
        AppHost.answer(editor, 112, "{}");   // saved (code 0), no user in the answer
        assertTrue(editor.isFinishing());
    }

    @Test
    public void photoWallOpensAndPhotoDetailStopsAtTheSharedKeys() {
        MeHomeActivity me = AppHost.start(MeHomeActivity.class, null);
        me.findViewById(R.id.personal_me_home_picture_wall_ll).performClick();
        ShadowActivity.IntentForResult wall = shadowOf(me).getNextStartedActivityForResult();
        assertEquals(VideoAndPhotoActivity.class.getName(), wall.intent.getComponent().getClassName());
        // the wall's request carries the session's token
        assertFalse(AppHost.start(VideoAndPhotoActivity.class, wall.intent).isFinishing());

        // as the wall opens a photo: photos, index and owner flag all under "": the flag (a Boolean) is read as the list
        ArrayList<Pic> photos = new ArrayList<Pic>();
        photos.add(new Pic());
        Intent open = new Intent().putExtra("", photos).putExtra("", 0).putExtra("", true);
        assertThrows(ClassCastException.class, () -> AppHost.start(PhotoDetailActivity.class, open));
    }

    @Test
    public void photoWallTakesBackWhatIsPublishedFromItAndStaysOpen() {
        VideoAndPhotoActivity wall = AppHost.start(VideoAndPhotoActivity.class, new Intent());
        wall.findViewById(R.id.user_videoandphoto_addphoto_btn).performClick();
        AppHost.idle(0);
        ShadowActivity.IntentForResult add = shadowOf(wall).getNextStartedActivityForResult();
        assertEquals(PublishDynamicActivity.class.getName(), add.intent.getComponent().getClassName());
        PublishDynamicActivity publish = AppHost.start(PublishDynamicActivity.class, add.intent);
        ((EditText) publish.findViewById(R.id.dynamic_publish_content_edit)).setText("a new photo");
        publish.findViewById(R.id.dynamic_publish_send_tx).performClick();
        assertTrue(publish.isFinishing());
        // the dynamic itself comes later, from the publish queue; the screen's answer only says it was sent
        shadowOf(wall).receiveResult(add.intent, shadowOf(publish).getResultCode(), shadowOf(publish).getResultIntent());
        assertFalse(wall.isFinishing());
        PublishQueue.queue.clear();
    }
}
