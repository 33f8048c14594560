/*
 * Tests BootActivity for logged-in users, using the logIn and text helpers from
 * SelectTableActivityTest. One test checks that the header shows the user's name and coins, and
 * that tapping a boot row starts SelectTableActivity with that boot's value. The other checks that
 * a user already seated at an open table is sent straight to TableActivity with that table's id.
 */
package com.altetro.android.activity;

import static com.altetro.android.StandInServer.waitUntil;
import static com.altetro.android.activity.SelectTableActivityTest.logIn;
import static com.altetro.android.activity.SelectTableActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.altetro.android.R;
import com.altetro.android.StandInServer;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BootActivityTest {

    @Rule
    public StandInServer server = new StandInServer();

    @Test
    public void headerAndBootsThenATapOpensTheTableList() throws Exception {
        logIn(server, "priya");
        BootActivity activity = Robolectric.buildActivity(BootActivity.class).setup().get();
        View screen = activity.getWindow().getDecorView();
        waitUntil("header", () -> "priya".equals(text(screen, R.id.lay_name_coin_tv_name)));
        assertEquals("30,000", text(screen, R.id.lay_name_coin_tv_coins));
        // A user with no game in progress is not sent anywhere on their own.
        assertEquals(null, shadowOf(activity).peekNextStartedActivity());

        RecyclerView rv = activity.findViewById(R.id.act_boot_rv);
        // Adapter position 1 is the second boot; the row shows the rupee label, while the extra
        // carries only the number "100".
        View second = rv.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("₹ 100", text(second, R.id.rt_boot_tv_name));
        second.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectTableActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("100", next.getStringExtra("bootValue"));
    }

    @Test
    public void aGameInProgressIsResumed() throws Exception {
        String token = logIn(server, "rahul");
        // Joining an open table at boot 50 seats rahul in a game before the screen opens.
        String joined = server.call("POST", "api/open-table/join", token, "boot_value=50");
        // The answer starts with a three-digit status and one separator character, so substring(4)
        // leaves the JSON body.
        String tableId = new JSONObject(joined.substring(4)).getJSONObject("data").getString("_id");
        BootActivity activity = Robolectric.buildActivity(BootActivity.class).setup().get();
        // Peeking keeps the intent queued for the getNextStartedActivity call that follows.
        waitUntil("table opened", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TableActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(tableId, next.getStringExtra("tableId"));
    }
}
