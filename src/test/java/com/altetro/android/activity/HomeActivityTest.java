/*
 * Tests HomeActivity as rahul. The @Before method logs in through the server and stores the token
 * in AppSession before any screen is built. One test checks that the header shows the profile, and
 * that each of the four menu rows and the profile icon start their own screen. Another checks that
 * a game already joined sends the user straight to its table. The last checks that when offline,
 * the internet dialog is shown and nothing is started.
 */
package com.altetro.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.altetro.android.R;
import com.altetro.android.StandInServer;
import com.altetro.android.util.AppSession;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Rule
    public StandInServer server = new StandInServer();

    /**
     * Used both for the app's session and for the test's own direct server calls.
     */
    private String token;

    @Before
    public void logIn() throws Exception {
        token = server.login("rahul@altetro.test");
        AppSession.getMySession(RuntimeEnvironment.getApplication()).createLoginSession(token, "id");
    }

    @Test
    public void headerAndMenuOpenTheirScreens() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TextView name = activity.findViewById(R.id.lay_name_coin_tv_name);
        StandInServer.waitUntil("profile", () -> name.getText().length() > 0);
        assertEquals("rahul", name.getText().toString());
        assertEquals("50,000", ((TextView) activity.findViewById(R.id.lay_name_coin_tv_coins)).getText().toString());

        RecyclerView rv = activity.findViewById(R.id.act_home_rv);
        // Expected screens in adapter order; the item-count check below ties this array to the
        // four rows.
        Class<?>[] screens = {OpenBootActivity.class, BootActivity.class,
                AccountSummaryActivity.class, TransferSummaryActivity.class};
        assertEquals(4, rv.getAdapter().getItemCount());
        for (int i = 0; i < screens.length; i++) {
            // findViewHolderForAdapterPosition returns null for a row that is not laid out, so
            // each row is scrolled into view before its holder is looked up.
            rv.scrollToPosition(i);
            StandInServer.waitUntil("row", () -> true);
            rv.findViewHolderForAdapterPosition(i).itemView.performClick();
            // getNextStartedActivity removes the intent it returns, so each click is checked only
            // against the start it caused.
            assertEquals(screens[i].getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        activity.findViewById(R.id.act_home_iv_profile).performClick();
        assertEquals(ProfileActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aGameInProgressIsResumed() throws Exception {
        String answer = server.call("POST", "api/open-table/join", token, "boot_value=20");
        // substring(4) drops the status prefix before the JSON body.
        String tableId = new JSONObject(answer.substring(4)).getJSONObject("data").getString("_id");

        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        StandInServer.waitUntil("table", () -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(tableId, shadowOf(activity).getNextStartedActivity().getStringExtra("tableId"));
    }

    @Test
    public void offlineShowsTheInternetDialog() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Goes offline before the activity is built, so the screen already sees no network during
        // setup.
        shadowOf(manager).setActiveNetworkInfo(null);
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // alertTitle is the title view of an AppCompat AlertDialog.
        TextView title = ShadowDialog.getLatestDialog().findViewById(android.support.v7.appcompat.R.id.alertTitle);
        assertEquals("No Internet Connection", title.getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
