package cn.pelderix.meetoftuhao.module.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.pelderix.meetoftuhao.AppHost;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.message.activity.ChatFragmentActivity;
import cn.pelderix.meetoftuhao.module.message.activity.NewsActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;

/** Chat: the conversation list over the IM, the chat screen its row opens, and the chat's VIP / free-chat gate. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobTest {

    @Before
    public void setUp() throws Exception {
        AppHost.logIn();
    }

    @Test
    public void conversationListShowsReceivedChatWhoseScreenStopsAtTheSharedPrefKey() throws Exception {
        // Sender and target are both 4201; the row is found below by its item's string form
        // starting with that id.
        RongIM.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE, "4201", "4201",
                new Message.ReceivedStatus(0), TextMessage.obtain("hello"), System.currentTimeMillis(), null);
        NewsActivity news = AppHost.start(NewsActivity.class, null);
        ListView rows = null;
        // The conversation list is whichever fragment's root view is a ListView; rows stays null
        // if no fragment has one.
        for (Fragment f : news.getSupportFragmentManager().getFragments()) {
            if (f.getView() instanceof ListView) {
                rows = (ListView) f.getView();
            }
        }
        int row = -1;
        // The last matching row wins, and row stays -1 if none matches.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (String.valueOf(rows.getAdapter().getItem(i)).startsWith("4201")) {
                row = i;
            }
        }
        assertTrue(row >= 0);
        // Passing the row's own view, with its index as both position and id, stands in for a
        // user's tap.
        rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, row);

        Intent open = shadowOf(news).getNextStartedActivity();
        // The started intent is resolved through the package manager, so the check covers which
        // activity actually answers it.
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(open, 0);
        assertEquals(ChatFragmentActivity.class.getName(), found.get(0).activityInfo.name);
        // the chat screen stops in onCreate: the chat title (a String) and the report-tip flag (a Boolean) share the pref key ""
        Throwable stop = assertThrows(ClassCastException.class, () -> AppHost.start(ChatFragmentActivity.class, open));
        // frameOf picks the stack frame belonging to ChatFragmentActivity, which places the
        // failing cast in readIntent.
        assertEquals("readIntent", AppHost.frameOf(stop, ChatFragmentActivity.class.getName()).getMethodName());
    }

    @Test
    public void officialAccountChatListsItsStoredMessagesAndOpensWithoutVipOrFreeChat() {
        // The message goes into the conversation under the empty id, which the link below opens.
        RongIM.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE, "", "",
                new Message.ReceivedStatus(0), TextMessage.obtain("welcome"), System.currentTimeMillis(), null);
        // the app's own chat link (CommandPushHandler): query parameters under the hidden name ""; the official id is ""
        Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse("rong://cn.pelderix.meetoftuhao/conversation/private?=&="));
        ChatFragmentActivity chat = AppHost.start(ChatFragmentActivity.class, open);
        ListView messages = (ListView) chat.getSupportFragmentManager().findFragmentById(R.id.conversation_layout).getView();
        // The one stored message gives one row; for this chat the VIP prompt stays hidden and the
        // free-chat count stays at 0.
        assertEquals(1, messages.getAdapter().getCount());
        assertEquals(View.GONE, chat.findViewById(R.id.yh_chat_buyvip_prompt_ll).getVisibility());
        assertEquals(0, MyApplication.userConfig.getFreeChatUsed());
        // The back button finishes the chat screen.
        chat.findViewById(R.id.yh_chat_back_ly).performClick();
        assertTrue(chat.isFinishing());
    }

    @Test
    public void chatShowsARichCardThatCarriesNoExtraAsAPlainCard() {
        // A rich-content message with a title, a text and null as its last argument.
        RongIM.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE, "", "",
                new Message.ReceivedStatus(0), RichContentMessage.obtain("Weekend offer", "Half price", null), System.currentTimeMillis(), null);
        Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse("rong://cn.pelderix.meetoftuhao/conversation/private?=&="));
        ChatFragmentActivity chat = AppHost.start(ChatFragmentActivity.class, open);
        ListView messages = (ListView) chat.getSupportFragmentManager().findFragmentById(R.id.conversation_layout).getView();
        // The card is the last row, the message just inserted.
        View card = messages.getAdapter().getView(messages.getAdapter().getCount() - 1, null, messages);
        // Even without an extra it is drawn with the plain rich layout and its title.
        assertEquals(View.VISIBLE, card.findViewById(R.id.rc_layout).getVisibility());
        assertEquals("Weekend offer", ((TextView) card.findViewById(R.id.rc_title)).getText().toString());
    }
}
