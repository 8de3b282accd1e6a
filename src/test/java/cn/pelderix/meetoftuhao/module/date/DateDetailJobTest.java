/*
 * Starts DetailTestActivitiy after a login and expects the start to end in an InflateException
 * whose innermost cause is a NullPointerException thrown inside DetailButtomScrollView.
 */
package cn.pelderix.meetoftuhao.module.date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.view.InflateException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.pelderix.meetoftuhao.AppHost;
import cn.pelderix.meetoftuhao.module.date.activity.DetailTestActivitiy;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.view.DetailButtomScrollView;

/** Date detail: DetailTestActivitiy, up to where its layout's DetailButtomScrollView asks for the window service. */
@RunWith(RobolectricTestRunner.class)
public class DateDetailJobTest {

    @Test
    public void detailStopsWhereItsScrollViewAsksForTheHiddenWindowService() throws Exception {
        AppHost.logIn();
        try {
            AppHost.start(DetailTestActivitiy.class, null);
            // The start is only expected to end by throwing, so returning normally fails the test.
            fail();
        } catch (InflateException e) {
            // The innermost cause is found by following the cause chain, because the
            // InflateException may wrap the view's own exception.
            Throwable cause = e;
            while (cause.getCause() != null) {
                cause = cause.getCause();
            }
            assertTrue(cause instanceof NullPointerException);
            // The first stack frame must belong to the scroll view class itself, not to code it
            // calls.
            assertEquals(DetailButtomScrollView.class.getName(), cause.getStackTrace()[0].getClassName());
        }
    }
}
