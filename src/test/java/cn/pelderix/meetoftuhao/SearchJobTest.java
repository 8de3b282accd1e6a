/*
 * Drives SearchActivity as a logged-in member. A click with an empty keyword shows one toast and
 * adds no fragment. A click with a keyword makes the results area visible, and the list's load
 * throws a NullPointerException inside NetworkUtils. The return button closes the screen.
 */
package cn.pelderix.meetoftuhao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.pelderix.meetoftuhao.module.find.activity.SearchActivity;
import cn.pelderix.meetoftuhao.network.NetworkUtils;

/** Search people: SearchActivity and its NearbyUserList. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobTest {

    @Before
    public void member() throws Exception {
        // Every test here runs with a user logged in.
        AppHost.logIn();
    }

    @Test
    public void emptyKeywordToastsAndKeywordListStopsAtNetworkCheck() {
        // as HomeActivity's top-left button starts it
        SearchActivity search = AppHost.start(SearchActivity.class, new Intent());
        View results = search.findViewById(R.id.find_search_listview_rl);

        // The toast count is a baseline, since setup may already have shown toasts.
        int toasts = ShadowToast.shownToastCount();
        search.findViewById(R.id.find_search_searchpage_confirm_ly).performClick();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        // Running posted work first means any fragment that the empty click might have added would
        // be committed before the check.
        AppHost.idle(0);
        assertTrue(search.getSupportFragmentManager().getFragments().isEmpty());

        ((EditText) search.findViewById(R.id.find_search_searchpage_et)).setText("Ann");
        search.findViewById(R.id.find_search_searchpage_confirm_ly).performClick();
        assertEquals(View.VISIBLE, results.getVisibility());
        // the result list checks the network through getSystemService("") (null) before it sends RF buildSearchStringRequest
        NullPointerException stop = assertThrows(NullPointerException.class, () -> AppHost.idle(0));
        // Looks up the NetworkUtils frame in the exception, tying the stop to the network check.
        AppHost.frameOf(stop, NetworkUtils.class.getName());

        search.findViewById(R.id.find_search_return_ll).performClick();
        // The return button closes the search screen.
        assertTrue(search.isFinishing());
    }
}
