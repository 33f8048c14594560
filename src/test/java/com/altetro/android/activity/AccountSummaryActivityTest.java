/*
 * Robolectric tests of the account summary screen, run against the StandInServer rule. The open()
 * helper logs rahul in, builds the activity and fills the shared controller, activity, rv and nsv
 * fields, so every test calls it before any other helper. The tests check the row texts, then that
 * scrolling the NestedScrollView to its bottom asks for the next page behind a progress dialog.
 * They also check that going offline or failing a request leaves the list as it was, and that a
 * later scroll still loads the page.
 */
package com.altetro.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.altetro.android.R;
import com.altetro.android.StandInServer;
import com.altetro.android.util.AppSession;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AccountSummaryActivityTest {

    /**
     * Each test gets its own server; the app logs in against it, and its url is restored into the
     * altetro.server property at the end of the failure test.
     */
    @Rule
    public StandInServer server = new StandInServer();

    private ActivityController<AccountSummaryActivity> controller;
    private AccountSummaryActivity activity;
    private RecyclerView rv;
    private NestedScrollView nsv;

    /** Opens the screen as rahul (wallet 50,000) and waits for the balance and the first page. */
    private void open() throws Exception {
        AppSession.getMySession(RuntimeEnvironment.getApplication())
                .createLoginSession(server.login("rahul@altetro.test"), "rahul");
        controller = Robolectric.buildActivity(AccountSummaryActivity.class).setup();
        activity = controller.get();
        rv = activity.findViewById(R.id.act_acc_sum_rv);
        nsv = activity.findViewById(R.id.act_acc_sum_nsv);
        TextView balance = activity.findViewById(R.id.act_acc_sum_tv_balance);
        // Eleven children are the heading row at position 0 plus ten entries of the first page.
        StandInServer.waitUntil("first page", () -> rv.getChildCount() == 11
                && balance.getText().toString().equals("50,000"));
    }

    /** The texts of a row's columns, "|"-joined. */
    private String row(int position) {
        // Column ids in display order; each text is followed by '|', so the seven columns give a
        // string ending in '|', as in the heading row.
        int[] ids = {R.id.rt_acc_sum_tv_id, R.id.rt_acc_sum_tv_game_mode_code,
                R.id.rt_acc_sum_tv_table_type_index_boot, R.id.rt_acc_sum_tv_pot_value,
                R.id.rt_acc_sum_tv_debit, R.id.rt_acc_sum_tv_credit, R.id.rt_acc_sum_tv_balance};
        StringBuilder texts = new StringBuilder();
        for (int id : ids) {
            // Uses the child index rather than the adapter position, which match here because
            // every row is laid out as a child (child count equals item count, 11 and then 16).
            texts.append(((TextView) rv.getChildAt(position).findViewById(id)).getText()).append('|');
        }
        return texts.toString();
    }

    private void scrollToBottom() {
        // View.scrollTo reports a change only when the offset differs, so returning to the top
        // first makes the later scroll to the bottom always register as movement.
        nsv.scrollTo(0, 0);
        // The bottom offset is the content height minus the viewport height; for example, 2,000
        // minus 800 scrolls to 800 pixels from the end, at offset 1,200.
        nsv.scrollTo(0, nsv.getChildAt(0).getMeasuredHeight() - nsv.getMeasuredHeight());
        // Guards the premise: if the content fit the viewport, nothing would scroll and the paging
        // checks would mean nothing.
        assertTrue(nsv.getScrollY() > 0);
    }

    private boolean dialogShowing() {
        // The latest dialog is null until one has been shown; the tests treat a showing dialog as
        // a request in flight.
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
    }

    @Test
    public void showsTheBalanceHeadingsAndTheNewestRows() throws Exception {
        open();
        assertEquals("No.|Game Mode / Code|Table / Boot|Pot Amount|Debit|Credit|Balance|", row(0));
        assertEquals("1|High Card / 1014|R-5 / 10|40|-|40|50,000|", row(1));
        assertEquals("2|Jhandu / 1013|Open / 10|30|10|-|49,960|", row(2));
        // An entry with no game shows "-" in each game column, and in its time column as well.
        assertEquals("3|-|- / -|-|-|50|49,970|", row(3));
        TextView time = rv.getChildAt(1).findViewById(R.id.rt_acc_sum_tv_game_time);
        // The day has two digits, the month is a word and the year has four digits, followed by a
        // comma and the time; the actual text is the failure message.
        assertTrue(time.getText().toString(), time.getText().toString().matches("\\d\\d \\w+ \\d{4}, .+"));
        assertEquals("-", ((TextView) rv.getChildAt(3).findViewById(R.id.rt_acc_sum_tv_game_time)).getText());
    }

    @Test
    public void scrollingToTheBottomAppendsTheNextPageUntilTheLast() throws Exception {
        open();
        scrollToBottom();
        assertTrue("page 2 asked for", dialogShowing());
        // Sixteen children are the eleven from before plus the five entries of page 2, the last
        // page.
        StandInServer.waitUntil("page 2", () -> rv.getChildCount() == 16 && !dialogShowing());
        assertEquals("15|-|- / -|-|-|50|49,650|", row(15));

        scrollToBottom();
        // No dialog appears after scrolling on the last page, so no further request is made.
        assertFalse("no page after the last", dialogShowing());
        controller.pause().resume();
        long settled = System.currentTimeMillis() + 1000;
        // Waits at least a second after returning and until no request is running, then checks
        // that the list still holds exactly sixteen items.
        StandInServer.waitUntil("answers on return", () -> System.currentTimeMillis() > settled && !dialogShowing());
        assertEquals(16, rv.getAdapter().getItemCount());
    }

    @Test
    public void offlineOrAFailedRequestLeavesTheList() throws Exception {
        open();
        ConnectivityManager manager = (ConnectivityManager)
                activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = manager.getActiveNetworkInfo();
        // With no active network the screen shows an AlertDialog instead of requesting.
        shadowOf(manager).setActiveNetworkInfo(null);
        scrollToBottom();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog && dialogShowing());
        ShadowDialog.getLatestDialog().dismiss();

        shadowOf(manager).setActiveNetworkInfo(network);
        // Points requests at port 1 on localhost, where the connection is expected to fail.
        System.setProperty("altetro.server", "http://localhost:1/");
        scrollToBottom();
        assertTrue("page 2 asked for", dialogShowing());
        StandInServer.waitUntil("the failure", () -> !dialogShowing());
        // After the failure the list keeps its eleven items and its last row unchanged.
        assertEquals(11, rv.getAdapter().getItemCount());
        assertEquals("10|Jhandu / 1005|Open / 10|30|-|40|49,760|", row(10));

        // With the real address restored, the same scroll loads page 2, so a failed request does
        // not block a retry.
        System.setProperty("altetro.server", server.url());
        scrollToBottom();
        StandInServer.waitUntil("page 2 at last", () -> rv.getChildCount() == 16 && !dialogShowing());
    }
}
