/*
 * Robolectric tests of SelectTableActivity, the list of tables for one boot value, run against the
 * StandInServer rule that answers the app's HTTP calls. Each test stores a login session through
 * the server and AppSession, then opens the screen with a "bootValue" extra. It makes other users
 * act through server.call and waits for the list, dialogs, toasts or socket listeners to show the
 * result. The controller field is set by open, so a test can later pause and resume that same
 * activity.
 */
package com.altetro.android.activity;

import static com.altetro.android.StandInServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.altetro.android.R;
import com.altetro.android.StandInServer;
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
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SelectTableActivityTest {

    @Rule
    public StandInServer server = new StandInServer();

    /** Logs the user into the app (token and id, as LoginActivity stores them); returns the token. */
    static String logIn(StandInServer server, String name) throws Exception {
        // Answers come back as "code body", so substring(4) drops the three-digit status and its
        // space: "200 {...}" leaves only the JSON object to parse.
        String answer = server.call("POST", "api/login", null, "email=" + name + "@altetro.test&password=secret123");
        JSONObject data = new JSONObject(answer.substring(4)).getJSONObject("data");
        // Storing the session here is what makes the activity treat this user as logged in; open
        // later waits for a socket listener keyed by appSession.getKeyId().
        AppSession.getMySession(RuntimeEnvironment.getApplication())
                .createLoginSession(data.getString("token"), data.getString("_id"));
        return data.getString("token");
    }

    /**
     * Throws if the view is missing or is not a TextView, so a wrong id fails the test at once.
     */
    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Always lists boot 50, whichever boot the screen was opened with; callers pick tables by
     * index and so rely on the server keeping the same order between calls.
     */
    private JSONArray tables(String token) throws Exception {
        return new JSONObject(server.call("GET", "api/tables?boot_value=50", token, null).substring(4)).getJSONArray("data");
    }

    /**
     * Joins the table at that index as the token's user and insists on a 200 answer; on a free
     * table this makes that user its admin, as the booking test shows.
     */
    private String book(String token, int index) throws Exception {
        String id = tables(token).getJSONObject(index).getString("_id");
        assertTrue(server.call("POST", "api/table/join", token, "table_id=" + id).startsWith("200"));
        return id;
    }

    /**
     * Returns null while the RecyclerView has no bound holder for the position, so callers can
     * poll on it.
     */
    private View row(SelectTableActivity activity, int position) {
        RecyclerView rv = activity.findViewById(R.id.act_sel_table_rv);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** Opens the list for a boot and waits until it shows and the socket listeners are on. */
    private ActivityController<SelectTableActivity> controller;

    /**
     * setup() runs create, start and resume. The wait also covers the listener on the user's key
     * so that server events fired next are not missed before it is registered.
     */
    private SelectTableActivity open(String boot) {
        controller = Robolectric.buildActivity(SelectTableActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SelectTableActivity.class).putExtra("bootValue", boot))
                .setup();
        SelectTableActivity activity = controller.get();
        waitUntil("the list", () -> row(activity, 0) != null
                && activity.mSocket.hasListeners(activity.appSession.getKeyId()));
        return activity;
    }

    /**
     * Returns null when no shown dialog's text contains "Waiting", so callers test for null before
     * isShowing().
     */
    private static Dialog waitDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (shadowOf(dialog.getWindow().getDecorView()).innerText().contains("Waiting")) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void listShowsTheBootsTablesAndRedrawsOnTheBootEvent() throws Exception {
        // Boot 20 has no tables here, so the screen only reports the empty case with a toast.
        logIn(server, "rahul");
        SelectTableActivity none = Robolectric.buildActivity(SelectTableActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SelectTableActivity.class).putExtra("bootValue", "20"))
                .setup().get();
        waitUntil("empty list", () -> "No Table Found".equals(ShadowToast.getTextOfLatestToast()));

        SelectTableActivity activity = open("50");
        // The header shows the boot with the rupee sign and the user's coins with a thousands
        // separator (50000 shows as "50,000").
        assertEquals("₹ 50", text(activity.getWindow().getDecorView(), R.id.lay_boot_tv_boot_value));
        waitUntil("header", () -> "rahul".equals(text(activity.getWindow().getDecorView(), R.id.lay_name_coin_tv_name)));
        assertEquals("50,000", text(activity.getWindow().getDecorView(), R.id.lay_name_coin_tv_coins));
        View first = row(activity, 0);
        assertEquals("Table - 1", text(first, R.id.rt_table_tv_num));
        assertEquals("Book", text(first, R.id.rt_table_tv_admin_name));
        assertEquals(View.VISIBLE, first.findViewById(R.id.rt_table_tv_book).getVisibility());

        // Another user books table 1 through her own token; the screen learns of it only through
        // the boot event, so the wait checks that row 1 was redrawn with her as admin.
        book(server.login("priya@altetro.test"), 1);
        waitUntil("redrawn list", () -> row(activity, 1) != null
                && "priya".equals(text(row(activity, 1), R.id.rt_table_tv_admin_name)));
        View second = row(activity, 1);
        // Row 1 now offers a join request instead of booking, so "Book" is hidden and the
        // send-request view shows.
        assertEquals("4", text(second, R.id.rt_table_tv_available));
        assertEquals(View.VISIBLE, second.findViewById(R.id.rt_table_tv_send_req).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.rt_table_tv_book).getVisibility());
    }

    @Test
    public void bookingAFreeTableMakesTheUserItsAdminAndOpensIt() throws Exception {
        String token = logIn(server, "rahul");
        SelectTableActivity activity = open("50");
        // The admin field is read before booking and compared afterwards, while table_admin must
        // name the booking user.
        String admin = tables(token).getJSONObject(0).getString("admin");
        row(activity, 0).performClick();

        // Clicking a free row books it and opens the table screen, carrying the table id as the
        // "tableId" extra.
        waitUntil("table opened", () -> shadowOf(activity).peekNextStartedActivity() != null);
        JSONObject table = tables(token).getJSONObject(0);
        assertEquals(table.getString("_id"), shadowOf(activity).getNextStartedActivity().getStringExtra("tableId"));
        assertEquals("rahul", table.getJSONObject("table_admin").getString("user_name"));
        assertEquals(admin, table.getString("admin"));
        assertEquals("3", table.getString("status"));
    }

    @Test
    public void tooFewCoinsShowsTheMinimum() throws Exception {
        // This user lacks the table's minimum coins, so the server's refusal appears in a dialog
        // and the row stays unbooked.
        logIn(server, "neha");
        SelectTableActivity activity = open("50");
        row(activity, 0).performClick();

        waitUntil("refusal", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null);
        assertEquals("Minimum coins required to play on this table is 1000.",
                text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message));
        assertEquals("Book", text(row(activity, 0), R.id.rt_table_tv_admin_name));
    }

    @Test
    public void acceptedRequestOpensTheTable() throws Exception {
        // The admin books table 0 first, so the logged-in user must send a join request instead of
        // booking.
        String priya = server.login("priya@altetro.test");
        String tableId = book(priya, 0);
        logIn(server, "rahul");
        SelectTableActivity activity = open("50");
        // Back to the screen: the list is fetched again and the listeners stay one each.
        TextView name = activity.findViewById(R.id.lay_name_coin_tv_name);
        waitUntil("header", () -> "rahul".equals(name.getText().toString()));
        // Clearing the name shows that the header is written again after resume, not merely left
        // from the first load.
        name.setText("");
        controller.pause().resume();
        waitUntil("header again", () -> "rahul".equals(name.getText().toString()));
        assertEquals(1, activity.mSocket.listeners(activity.appSession.getKeyId()).size());
        // The boot event name is the table's admin field plus "_boot_50".
        assertEquals(1, activity.mSocket.listeners(tables(priya).getJSONObject(0).getString("admin") + "_boot_50").size());
        // Clicking a booked row sends a join request and shows the "Waiting" dialog.
        row(activity, 0).performClick();
        waitUntil("wait dialog", () -> waitDialog() != null && waitDialog().isShowing());

        // A second click while waiting is refused with a toast; the server then holds exactly one
        // request.
        row(activity, 0).performClick();
        waitUntil("second request refused", () -> "Request sent again".equals(ShadowToast.getTextOfLatestToast()));

        JSONArray requests = new JSONObject(server.call("GET", "api/table/join-requests?table_id=" + tableId, priya, null)
                .substring(4)).getJSONArray("data");
        assertEquals(1, requests.length());
        assertEquals("rahul", requests.getJSONObject(0).getString("user_name"));
        String form = "table_id=" + tableId + "&request_id=" + requests.getJSONObject(0).getString("_id");
        // Only the table's admin may accept: another user gets 403, the admin gets 200.
        assertTrue(server.call("POST", "api/table/join-requests/accept", server.login("amit@altetro.test"), form).startsWith("403"));
        assertTrue(server.call("POST", "api/table/join-requests/accept", priya, form).startsWith("200"));

        // The accepted request arrives by socket, so the screen opens the table and finishes
        // itself; the table now counts two players.
        waitUntil("table opened", () -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(tableId, shadowOf(activity).getNextStartedActivity().getStringExtra("tableId"));
        assertTrue(activity.isFinishing());
        assertEquals("2", tables(priya).getJSONObject(0).getString("total_players"));
    }

    @Test
    public void rejectedOrUnansweredRequestEndsTheWait() throws Exception {
        String priya = server.login("priya@altetro.test");
        // Two tables are booked so the user can try a rejected request and then one left
        // unanswered.
        String tableId = book(priya, 0);
        book(priya, 1);
        logIn(server, "rahul");
        SelectTableActivity activity = open("50");
        row(activity, 0).performClick();
        waitUntil("wait dialog", () -> waitDialog() != null && waitDialog().isShowing());

        String requests = server.call("GET", "api/table/join-requests?table_id=" + tableId, priya, null);
        String requestId = new JSONObject(requests.substring(4)).getJSONArray("data").getJSONObject(0).getString("_id");
        // A rejection closes the waiting dialog and shows "Request Rejected".
        server.call("POST", "api/table/join-requests/reject", priya, "table_id=" + tableId + "&request_id=" + requestId);
        waitUntil("rejection", () -> "Request Rejected".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(waitDialog().isShowing());

        row(activity, 1).performClick();
        waitUntil("wait dialog", () -> waitDialog().isShowing());
        // Looper time is moved by hand: the dialog is still up after 14 seconds and gone after 16,
        // with no table opened, so the wait runs out between those two points.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(14));
        assertTrue(waitDialog().isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(waitDialog().isShowing());
        assertEquals(null, shadowOf(activity).peekNextStartedActivity());
    }

    @Test
    public void leavingRemovesBothSocketListeners() throws Exception {
        String token = logIn(server, "rahul");
        // The boot event name is worked out before the screen opens, from table 0's admin.
        String bootEvent = tables(token).getJSONObject(0).getString("admin") + "_boot_50";
        SelectTableActivity first = open("50");
        assertTrue(first.mSocket.hasListeners(bootEvent));
        // Both ways of leaving, the back view and the system back press, must drop both listeners
        // and finish the activity.
        first.findViewById(R.id.act_sel_table_ll_back).performClick();
        assertFalse(first.mSocket.hasListeners(bootEvent));
        assertFalse(first.mSocket.hasListeners(first.appSession.getKeyId()));

        SelectTableActivity second = open("50");
        assertTrue(second.mSocket.hasListeners(bootEvent));
        second.onBackPressed();
        assertFalse(second.mSocket.hasListeners(bootEvent));
        assertFalse(second.mSocket.hasListeners(second.appSession.getKeyId()));
        assertTrue(first.isFinishing() && second.isFinishing());
    }
}
