/*
 * Checks the black list screen under Robolectric with a logged-in session, feeding server answers
 * through AppHost.answer and reading rows straight from the ListView's adapter. One test
 * long-presses a row and picks the confirm dialog's first item to unblock that user. It then opens
 * the remaining user's home and reads the id saved to SharedPreferences. The other test checks
 * that a reused row view drops the previous user's avatar when the next user has none.
 */
package cn.pelderix.meetoftuhao.module.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.pelderix.meetoftuhao.AppHost;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.user.activity.BlackListActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

/** Black list: the blocked users from the server, opening one's home, unblocking one after the confirm. */
@RunWith(RobolectricTestRunner.class)
public class BlackListJobTest {

    @Before
    public void setUp() throws Exception {
        AppHost.logIn();
    }

    @Test
    public void blockedUserOpensTheirHomeAndIsRemovedOnceUnblocked() throws Exception {
        BlackListActivity black = AppHost.start(BlackListActivity.class, null);
        // Both entries carry id 9, so after one is removed the remaining row still opens user 9.
        AppHost.answer(black, 1111, "{\"\":[{\"\":9},{\"\":9}]}");
        ListView list = (ListView) black.findViewById(R.id.user_blacklist_listview);
        assertEquals(2, list.getAdapter().getCount());

        list.getAdapter().getView(0, null, list).performLongClick();
        AppHost.idle(0);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(confirm.isShowing());
        shadowOf(confirm).clickOnItem(0);   // unblock
        // The loading dialog covers the time between the confirm and the answer with code 99, and
        // only that answer removes the row, taking the count from 2 to 1.
        assertTrue(black.loadingDialog.isShowing());
        AppHost.answer(black, 99, AppHost.OK);
        assertEquals(1, list.getAdapter().getCount());

        list.getAdapter().getView(0, null, list).performClick();
        AppHost.idle(0);
        Intent home = shadowOf(black).getNextStartedActivityForResult().intent;
        assertEquals(OthersHomeActivity.class.getName(), home.getComponent().getClassName());
        // The home is started for a result, and the chosen user id 9 is read back from
        // SharedPreferences rather than from the intent.
        assertEquals(9L, RuntimeEnvironment.getApplication().getSharedPreferences("", 0).getLong("", 0));
    }

    @Test
    public void aReusedRowOfAUserWithoutAvatarShowsNoneOfTheLastOne() throws Exception {
        BlackListActivity black = AppHost.start(BlackListActivity.class, null);
        // The first avatar is an android.resource URI to a bundled drawable, so it loads without
        // the network, and the second user has no avatar.
        AppHost.answer(black, 1111, "{\"\":[{\"\":\"android.resource://cn.pelderix.meetoftuhao/"
                + R.drawable.x_yh_top_back + "\"},{\"\":\"\"}]}");
        ListView list = (ListView) black.findViewById(R.id.user_blacklist_listview);
        ViewGroup row = (ViewGroup) list.getAdapter().getView(0, null, list);
        assertNotNull(((ImageView) row.getChildAt(0)).getDrawable());

        // Passing row back as the convertView makes the adapter reuse the same view, so a null
        // drawable shows that the first user's image was cleared.
        list.getAdapter().getView(1, row, list);
        assertNull(((ImageView) row.getChildAt(0)).getDrawable());
    }
}
