/*
 * Opens VideoCallActivity as a logged-in user, with a cached video path as its extra. Receive
 * sends this user to the VIP page with one toast and leaves the invite open. Refuse then adds one
 * message to the private conversation whose target id is that path, and shows at least one more
 * toast.
 */
package cn.pelderix.meetoftuhao.module.agoracall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.pelderix.meetoftuhao.AppHost;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.message.activity.VideoCallActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

/** Voice / video call: the video-call invite's answer gate. */
@RunWith(RobolectricTestRunner.class)
public class CallJobTest {

    @Before
    public void setUp() throws Exception {
        // Every test here runs logged in.
        AppHost.logIn();
    }

    @Test
    public void videoInviteAnswerNeedsProfileElseVipAndRefuseLeavesACallRecord() throws Exception {
        // as CommandPushHandler.launchVideoCall starts it; every extra under the hidden key "": the last, the cached video's path, wins
        String path = "/cache/invite.mp4";
        VideoCallActivity invite = AppHost.start(VideoCallActivity.class, new Intent().putExtra("", path));
        // Baseline count, so receive's single toast can be told apart.
        int toasts = ShadowToast.shownToastCount();
        invite.findViewById(R.id.yh_conversation_video_call_receive_tv).performClick();
        // The invite stays open after this, which lets refuse be clicked on the same screen.
        assertEquals(VipActivity.class, AppHost.nextStarted(invite));
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertFalse(invite.isFinishing());

        // The count is taken before refuse, so the check below counts only the one record refuse
        // adds.
        int stored = RongIM.getInstance().getMessages(Conversation.ConversationType.PRIVATE, path).size();
        invite.findViewById(R.id.yh_conversation_video_call_refuse_tv).performClick();
        List<Message> record = RongIM.getInstance().getMessages(Conversation.ConversationType.PRIVATE, path);
        assertEquals(stored + 1, record.size());
        // The newest message belongs to the conversation named by the extra.
        assertEquals(path, record.get(record.size() - 1).getTargetId());
        // Refuse shows at least one toast beyond the one from receive.
        assertTrue(ShadowToast.shownToastCount() > toasts + 1);
    }
}
