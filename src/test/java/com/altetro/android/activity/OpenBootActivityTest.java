/*
 * Tests OpenBootActivity, using the logIn and text helpers from SelectTableActivityTest. The
 * open() helper builds the screen and waits until the first boot row is laid out. The tests check
 * that the header and boot labels show, and that tapping a boot seats the user at a table that the
 * server's resume-game call also reports. They check that a user with too few coins sees the
 * refusal as a toast, and that when offline, the internet dialog shows on start and again on a
 * tap.
 */
package com.altetro.android.activity;

import static com.altetro.android.StandInServer.waitUntil;
import static com.altetro.android.activity.SelectTableActivityTest.logIn;
import static com.altetro.android.activity.SelectTableActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OpenBootActivityTest {

    @Rule
    public StandInServer server = new StandInServer();

    /**
     * Returns null while the row is not laid out yet, which open() polls on.
     */
    private static View row(OpenBootActivity activity, int position) {
        RecyclerView.ViewHolder holder = ((RecyclerView) activity.findViewById(R.id.act_open_boot_rv))
                .findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private static OpenBootActivity open() {
        OpenBootActivity activity = Robolectric.buildActivity(OpenBootActivity.class).setup().get();
        waitUntil("boots", () -> row(activity, 0) != null);
        return activity;
    }

    @Test
    public void headerAndBootsThenATapSeatsTheUserAtAnOpenTable() throws Exception {
        String token = logIn(server, "rahul");
        OpenBootActivity activity = open();
        View screen = activity.getWindow().getDecorView();
        waitUntil("header", () -> "rahul".equals(text(screen, R.id.lay_name_coin_tv_name)));
        assertEquals("50,000", text(screen, R.id.lay_name_coin_tv_coins));
        // The first two boots are 20 and 50.
        assertEquals("₹ 20", text(row(activity, 0), R.id.rt_boot_tv_name));
        assertEquals("₹ 50", text(row(activity, 1), R.id.rt_boot_tv_name));

        row(activity, 0).performClick();
        waitUntil("table opened", () -> shadowOf(activity).peekNextStartedActivity() != null);
        String tableId = shadowOf(activity).getNextStartedActivity().getStringExtra("tableId");
        // resume-game reports the table the user is now seated at, which must be the one the
        // screen opened.
        String resume = server.call("GET", "api/resume-game", token, null);
        assertEquals(tableId, new JSONObject(resume.substring(4)).getJSONObject("data")
                .getJSONObject("table_data").getString("_id"));
        // The next player of that boot fills the same open table.
        String other = server.call("POST", "api/open-table/join", server.login("priya@altetro.test"), "boot_value=20");
        // substring(4) drops the status prefix before the JSON body.
        assertEquals(tableId, new JSONObject(other.substring(4)).getJSONObject("data").getString("_id"));
    }

    @Test
    public void tooFewCoinsShowsTheServersMessage() throws Exception {
        // neha is expected to lack the coins for the boot at position 1.
        logIn(server, "neha");
        OpenBootActivity activity = open();
        row(activity, 1).performClick();
        waitUntil("refusal", () -> ShadowToast.getTextOfLatestToast() != null);
        // The toast puts "Error " before the minimum-coins message.
        assertEquals("Error Minimum coins required to play on this table is 1000.", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).peekNextStartedActivity());
    }

    @Test
    public void offlineShowsTheInternetDialog() throws Exception {
        logIn(server, "rahul");
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Goes offline before the screen is built, so its first load already sees no network.
        shadowOf(manager).setActiveNetworkInfo(null);
        OpenBootActivity activity = open();
        // One dialog has been shown during setup; the tap adds a second, with the internet message
        // in the standard message view.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        row(activity, 0).performClick();
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        assertEquals("Please check your internet connection and try again.",
                text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message));
        assertEquals(null, shadowOf(activity).peekNextStartedActivity());
    }
}
