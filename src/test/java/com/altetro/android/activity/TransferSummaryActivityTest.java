/*
 * Tests the transfer summary screen under Robolectric against a StandInServer rule that logs a
 * user in and answers the app's requests. Each test opens the activity through open(), then reads
 * rows through row(); child 0 is a heading row, so transfer n sits at child n. Paging is triggered
 * by scrolling the NestedScrollView to its bottom, and a showing dialog marks a request in flight.
 * Offline and failure cases switch the shadow network off and point the altetro.server property
 * elsewhere.
 */
package com.altetro.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.altetro.android.R;
import com.altetro.android.StandInServer;
import com.altetro.android.util.AppConstants;
import com.altetro.android.util.AppSession;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TransferSummaryActivityTest {

    @Rule
    public StandInServer server = new StandInServer();

    private String token;
    private ActivityController<TransferSummaryActivity> controller;
    private RecyclerView rv;
    private NestedScrollView nsv;

    /** Opens the screen as priya (thirteen transfers); waits for the first page if asked. */
    private void open(boolean waitForRows) throws Exception {
        token = server.login("priya@altetro.test");
        // The session has to exist before setup() so the activity's first request carries priya's
        // token.
        AppSession.getMySession(RuntimeEnvironment.getApplication()).createLoginSession(token, "priya");
        controller = Robolectric.buildActivity(TransferSummaryActivity.class).setup();
        rv = controller.get().findViewById(R.id.act_tran_sum_rv);
        nsv = controller.get().findViewById(R.id.act_tran_sum_nsv);
        if (waitForRows) {
            // Eleven children means the heading plus a first page of ten transfers.
            StandInServer.waitUntil("first page", () -> rv.getChildCount() == 11 && !dialogShowing());
        }
    }

    /** The texts of a row's columns, "|"-joined. */
    private String row(int position) {
        int[] ids = {R.id.rt_tran_sum_tv_id, R.id.rt_tran_sum_tv_des,
                R.id.rt_tran_sum_tv_transaction_type, R.id.rt_tran_sum_tv_amount, R.id.rt_tran_sum_tv_time};
        StringBuilder texts = new StringBuilder();
        for (int id : ids) {
            texts.append(((TextView) rv.getChildAt(position).findViewById(id)).getText()).append('|');
        }
        return texts.toString();
    }

    private void scrollToBottom() {
        // Going to the top first makes the next scrollTo a real change, since scrolling to the
        // current position reports no scroll.
        nsv.scrollTo(0, 0);
        // The furthest scroll is the content height minus the viewport height.
        nsv.scrollTo(0, nsv.getChildAt(0).getMeasuredHeight() - nsv.getMeasuredHeight());
        // Fails if the content is no taller than the viewport, where no scroll could ask for a
        // page.
        assertTrue(nsv.getScrollY() > 0);
    }

    private boolean dialogShowing() {
        // The latest dialog is null until any dialog has been created.
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
    }

    @Test
    public void showsTheHeadingsAndTheNewestTransfers() throws Exception {
        open(true);
        assertEquals("No.|Description|Type|Amount|Date/Time|", row(0));
        // Asks the server directly for the same first page, dropping the body's first four
        // characters before parsing, so expected rows come from its data.
        JSONArray docs = new JSONObject(server.call("GET", "api/transfer-summary?page=1&limit=10", token, null)
                .substring(4)).getJSONObject("data").getJSONArray("docs");
        for (int i = 0; i < 10; i++) {
            JSONObject doc = docs.getJSONObject(i);
            // Type 1 renders as Debit and any other type as Credit.
            assertEquals((i + 1) + "|" + doc.getString("description") + "|"
                    + (doc.getInt("type") == 1 ? "Debit" : "Credit") + "|"
                    + AppConstants.decimalFormat.format(doc.getInt("amount")) + "|"
                    + AppConstants.convertTimeStamp(doc.getString("createdAt")) + "|", row(i + 1));
        }
        assertTrue(row(1), row(1).matches("1\\|Coins withdrawn\\|Debit\\|50\\|\\d\\d \\w+ \\d{4}, .+\\|"));
    }

    @Test
    public void scrollingToTheBottomAppendsTheNextPageUntilTheLast() throws Exception {
        open(true);
        scrollToBottom();
        assertTrue("page 2 asked for", dialogShowing());
        // Fourteen children are the heading plus all thirteen transfers, so page 2 adds three.
        StandInServer.waitUntil("page 2", () -> rv.getChildCount() == 14 && !dialogShowing());
        assertTrue(row(13), row(13).startsWith("13|Coins withdrawn|Debit|50|"));

        scrollToBottom();
        // With all thirteen loaded, reaching the bottom again must not start a request.
        assertFalse("no page after the last", dialogShowing());
        // Pausing and resuming must not reload or duplicate what is already listed.
        controller.pause().resume();
        assertFalse("no page again on return", dialogShowing());
        StandInServer.waitUntil("idle", () -> true);
        assertEquals(14, rv.getAdapter().getItemCount());
    }

    @Test
    public void offlineOrAFailedRequestLeavesTheList() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // A null active network makes the app treat the device as offline.
        shadowOf(manager).setActiveNetworkInfo(null);
        open(false);
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog && dialogShowing());
        // Only the heading row is present when nothing was fetched.
        assertEquals(1, rv.getAdapter().getItemCount());

        shadowOf(manager).setActiveNetworkInfo(network);
        controller.pause().resume();
        StandInServer.waitUntil("first page", () -> rv.getChildCount() == 11 && !dialogShowing());
        // The app's base URL now points where the page 2 request fails.
        System.setProperty("altetro.server", "http://localhost:1/");
        scrollToBottom();
        assertTrue("page 2 asked for", dialogShowing());
        StandInServer.waitUntil("the failure", () -> !dialogShowing());
        // The failed request leaves the eleven rows as they were.
        assertEquals(11, rv.getAdapter().getItemCount());

        // With the real URL restored, the same page 2 can still be fetched.
        System.setProperty("altetro.server", server.url());
        scrollToBottom();
        StandInServer.waitUntil("page 2 at last", () -> rv.getChildCount() == 14 && !dialogShowing());
    }
}
