/*
 * Checks what the web screens load, running logged in. Mine's book-store entry opens
 * EmbedHtmlActivity, whose WebView loads an empty URL, and its back button closes it. Started with
 * a page extra, EmbedHtmlActivity loads that page, sends it as its only extra header and shows it
 * as the title. GiftbenefitsActivity loads the same extra with its loading dialog open, and back
 * closes it.
 */
package cn.pelderix.meetoftuhao.module.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.pelderix.meetoftuhao.AppHost;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.base.activity.EmbedHtmlActivity;
import cn.pelderix.meetoftuhao.module.date.activity.GiftbenefitsActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MineActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

/** Web pages: the embedded page as Mine's book-store entry opens it, a page with a referer, the gift-benefit page. */
@RunWith(RobolectricTestRunner.class)
public class WebPageJobTest {

    @Before
    public void setUp() throws Exception {
        AppHost.logIn();
    }

    @Test
    public void embeddedPagesLoadWhatTheirCallerGives() throws Exception {
        // Mine needs no extras, so a null intent is enough.
        MineActivity mine = AppHost.start(MineActivity.class, null);
        mine.findViewById(R.id.user_mine_bookstore_rl).performClick();
        // The store screen is the one the click started.
        EmbedHtmlActivity store = (EmbedHtmlActivity) AppHost.follow(mine);
        // title, URL, referer and html all read the hidden key "": the book store's URL is ""
        assertEquals("", shadowOf((WebView) store.findViewById(R.id.webview)).getLastLoadedUrl());
        store.findViewById(R.id.setting_userhelp_back_ly).performClick();
        assertTrue(store.isFinishing());

        // Robolectric's WebView only records the URL and does not fetch it.
        String page = "https://help.example.org/faq";
        EmbedHtmlActivity help = AppHost.start(EmbedHtmlActivity.class, new Intent().putExtra("", page));
        WebView web = (WebView) help.findViewById(R.id.webview);
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        // The same extra also goes out as the single extra header, under the same key.
        assertEquals(Collections.singletonMap("", page), shadowOf(web).getLastAdditionalHttpHeaders());
        // The extra is shown as the top title text as well.
        assertEquals(page, ((TextView) help.findViewById(R.id.yh_prompt_top_tx)).getText().toString());

        GiftbenefitsActivity benefits = AppHost.start(GiftbenefitsActivity.class, new Intent().putExtra("", page));
        assertEquals(page, shadowOf((WebView) benefits.findViewById(R.id.webview)).getLastLoadedUrl());
        // No load progress is reported during the test, so the dialog opened with the page stays
        // up.
        assertTrue(benefits.loadingDialog.isShowing());   // until the page reports 100%
        benefits.findViewById(R.id.setting_userhelp_back_ly).performClick();
        // The back view closes the benefits screen as well.
        assertTrue(benefits.isFinishing());
    }
}
