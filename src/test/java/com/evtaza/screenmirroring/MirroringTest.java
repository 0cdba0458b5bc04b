/*
 * Follows the mirroring path the way a user taps it: the main screen's tile, the TV list, the cast
 * info screen, Activity_HandlerSM's timed connecting messages and finally Activity_CastVideos.
 * Each step takes the last started intent and builds its activity with StartTest.follow. The main
 * looper's clock is moved forward by hand to step through the timed messages.
 */
package com.evtaza.screenmirroring;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MirroringTest {

    private static Activity_HandlerSM walkToConnecting() throws Exception {
        Activity_MainScreen main = (Activity_MainScreen) StartTest.launch();
        main.findViewById(R.id.smlay).performClick();
        Activity_AllTVListView tvs = StartTest.follow(main, Activity_AllTVListView.class);
        ListView list = tvs.findViewById(R.id.PhoneVideoList);
        // The last TV is tapped. Every row opens the same screen, so any position would work.
        shadowOf(list).performItemClick(list.getCount() - 1);
        Activity_NewCastInfo info = StartTest.follow(tvs, Activity_NewCastInfo.class);
        info.findViewById(R.id.next_toprocess).performClick();
        Activity_HandlerSM connecting = StartTest.follow(info, Activity_HandlerSM.class);
        // Home is checked on the two screens left below the connecting one. This marks tvs and
        // info as finishing, not the connecting screen that is returned.
        StartTest.assertHomeGoesBack(tvs);
        StartTest.assertHomeGoesBack(info);
        return connecting;
    }

    private static String message(Activity_HandlerSM connecting, long millis) {
        // Waits add up across calls, so each message is reached at the sum of all earlier waits.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        return ((TextView) connecting.findViewById(R.id.message_txt)).getText().toString();
    }

    @Test
    public void tvListLeadsThroughCastInfoToConnecting() throws Exception {
        assertEquals(View.VISIBLE, walkToConnecting().findViewById(R.id.before_progress).getVisibility());
    }

    @Test
    public void connectingStepsItsMessagesThenCompletes() throws Exception {
        Activity_HandlerSM connecting = walkToConnecting();
        // The cumulative marks are 1450 ms for the first message, 1500 for the second, 4000 for
        // the third, 7000 for the fourth, and 10050 for the completed state.
        assertEquals(connecting.getString(R.string.first), message(connecting, 1450));
        assertEquals(connecting.getString(R.string.second), message(connecting, 50));
        assertEquals(connecting.getString(R.string.third), message(connecting, 2500));
        assertEquals(connecting.getString(R.string.fourth), message(connecting, 3000));
        // Until completion the next button stays hidden.
        assertEquals(View.GONE, connecting.findViewById(R.id.next_tomain).getVisibility());

        assertEquals(connecting.getString(R.string.after_comp_2), message(connecting, 3050));
        assertEquals(connecting.getString(R.string.after_comp_1), ((TextView) connecting.findViewById(R.id.title_txt)).getText().toString());
        assertEquals(View.VISIBLE, connecting.findViewById(R.id.done_img).getVisibility());
        assertEquals(View.VISIBLE, connecting.findViewById(R.id.next_tomain).getVisibility());
        assertEquals(View.GONE, connecting.findViewById(R.id.before_progress).getVisibility());
        connecting.findViewById(R.id.next_tomain).performClick();
        StartTest.follow(connecting, Activity_CastVideos.class);
        StartTest.assertHomeGoesBack(connecting);
    }

    @Test
    public void castVideosOpensTheSystemCastSettings() throws Exception {
        Activity_HandlerSM connecting = walkToConnecting();
        // 10100 ms is past the 10050 ms mark where the connecting screen reaches its completed
        // state, so next_tomain is visible by now.
        message(connecting, 10100);
        connecting.findViewById(R.id.next_tomain).performClick();
        Activity_CastVideos cast = StartTest.follow(connecting, Activity_CastVideos.class);
        cast.findViewById(R.id.cast_settings).performClick();
        assertEquals("android.settings.CAST_SETTINGS", shadowOf(cast).getNextStartedActivity().getAction());
        StartTest.assertHomeGoesBack(cast);
    }
}
