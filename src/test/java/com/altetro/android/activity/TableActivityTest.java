/*
 * Robolectric tests of TableActivity, the game screen of one table, driven against the
 * StandInServer rule. Players are logged in and seated through server calls, keeping their tokens
 * and ids by name and the last table id. open then writes one player's session and shows the
 * screen. Other players' moves go through play, and the tests wait on the seats, pot, status and
 * message texts, toasts and dialogs. login or seat must run before open and play, since both read
 * the maps and tableId.
 */
package com.altetro.android.activity;

import static com.altetro.android.StandInServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.altetro.android.R;
import com.altetro.android.StandInServer;
import com.altetro.android.util.AppSession;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TableActivityTest {

    @Rule
    public StandInServer server = new StandInServer();

    /**
     * Tokens and user ids keyed by the short name passed to login, such as "rahul".
     */
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> ids = new HashMap<>();
    /**
     * Set by seat or by a test directly; play, open and the leave calls all use it.
     */
    private String tableId;

    /**
     * Drops the "code " prefix (status and space) and returns the answer's "data" object.
     */
    private static JSONObject data(String answer) throws Exception {
        return new JSONObject(answer.substring(4)).getJSONObject("data");
    }

    private void login(String name) throws Exception {
        JSONObject user = data(server.call("POST", "api/login", null, "email=" + name + "@altetro.test&password=secret123"));
        tokens.put(name, user.getString("token"));
        ids.put(name, user.getString("_id"));
    }

    /** Seats the players in this order at an open table of boot 100 (the first one is its admin). */
    private void seat(String... names) throws Exception {
        // tableId ends as the id answered for the last name; the tests rely on every name landing
        // on the same open table.
        for (String name : names) {
            login(name);
            tableId = data(server.call("POST", "api/open-table/join", tokens.get(name), "boot_value=100")).getString("_id");
        }
    }

    /** A move of another player; returns "code body". */
    private String play(String name, String path, String form) throws Exception {
        // With an empty form the body ends in "&", as in "table_id=X&" for a pack.
        return server.call("POST", "api/game/" + path, tokens.get(name), "table_id=" + tableId + "&" + form);
    }

    private TableActivity open(String name) {
        // The session must be written before the activity is built, since the screen then acts as
        // this player.
        AppSession.getMySession(RuntimeEnvironment.getApplication()).createLoginSession(tokens.get(name), ids.get(name));
        TableActivity activity = Robolectric.buildActivity(TableActivity.class,
                new Intent().putExtra("tableId", tableId)).setup().get();
        // contains also matches decorated names, so "rahul" is found in "rahul (A)".
        waitUntil("the table", () -> seats(activity).contains(name) && activity.mSocket.connected());
        return activity;
    }

    private static String text(TableActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Every seat's texts: "name | coins | bet | state", seats split by "; ". */
    private static String seats(TableActivity activity) {
        ViewGroup players = activity.findViewById(R.id.act_table_ll_players);
        StringBuilder text = new StringBuilder();
        // Each child is one seat; its four texts are each followed by " | " and the seat by "; ",
        // for example "rahul (A) | ₹ 50,000 | Bet 0 | waiting | ; ".
        for (int i = 0; i < players.getChildCount(); i++) {
            for (int id : new int[]{R.id.rt_seat_tv_name, R.id.rt_seat_tv_coins, R.id.rt_seat_tv_bet, R.id.rt_seat_tv_state}) {
                text.append(((TextView) players.getChildAt(i).findViewById(id)).getText()).append(" | ");
            }
            text.append("; ");
        }
        return text.toString();
    }

    private static void waitForText(TableActivity activity, int id, String part) {
        // Matches a part of the text, so "won" is enough to catch a full result line.
        waitUntil("\"" + part + "\"", () -> text(activity, id).contains(part));
    }

    private static void click(TableActivity activity, int id) {
        activity.findViewById(id).performClick();
    }

    private static View row(RecyclerView rv, int position) {
        // Forces a 1000 by 1000 layout pass, since without one findViewHolderForAdapterPosition
        // can return null; it is still dereferenced here, so a missing row fails the test.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 1000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void theTableShowsTheSeatsAndRedrawsOnOthersJoiningAndLeaving() throws Exception {
        seat("rahul");
        TableActivity activity = open("rahul");
        assertEquals("Boot ₹ 100", text(activity, R.id.act_table_tv_boot));
        assertEquals("Pot ₹ 0", text(activity, R.id.act_table_tv_pot));
        // A lone seated player is marked (A) as admin and waits with no bet.
        assertEquals("rahul (A) | ₹ 50,000 | Bet 0 | waiting | ; ", seats(activity));

        seat("priya");
        // A second player seating or leaving reaches the open screen by socket and redraws the
        // seats.
        waitUntil("priya's seat", () -> seats(activity).contains("priya | ₹ 30,000"));
        server.call("POST", "api/table/leave", tokens.get("priya"), "table_id=" + tableId);
        waitUntil("priya gone", () -> !seats(activity).contains("priya"));
    }

    @Test
    public void theTableAdminAcceptsAndRejectsJoinRequests() throws Exception {
        login("rahul");
        login("priya");
        login("amit");
        // Both users join the first listed boot-100 table; the first becomes admin and the
        // second's join becomes a request the admin sees.
        tableId = new JSONObject(server.call("GET", "api/tables?boot_value=100", tokens.get("rahul"), null).substring(4))
                .getJSONArray("data").getJSONObject(0).getString("_id");
        server.call("POST", "api/table/join", tokens.get("rahul"), "table_id=" + tableId);
        server.call("POST", "api/table/join", tokens.get("priya"), "table_id=" + tableId);
        TableActivity activity = open("rahul");
        RecyclerView requests = activity.findViewById(R.id.act_table_rv_join_req);
        // The adapter may still be null before the first load, so it is checked before counting.
        waitUntil("priya's request", () -> requests.getAdapter() != null && requests.getAdapter().getItemCount() == 1);
        assertEquals("priya", ((TextView) row(requests, 0).findViewById(R.id.rt_join_req_tv_name)).getText().toString());

        server.call("POST", "api/table/join", tokens.get("amit"), "table_id=" + tableId);
        waitUntil("amit's request", () -> requests.getAdapter().getItemCount() == 2);
        row(requests, 0).findViewById(R.id.rt_join_req_tv_accept).performClick();
        // A second answer while the first is on its way is not sent.
        row(requests, 1).findViewById(R.id.rt_join_req_tv_reject).performClick();
        // Only the accept went through, so one request (amit's) is left and priya is seated.
        waitUntil("priya seated", () -> requests.getAdapter().getItemCount() == 1 && seats(activity).contains("priya"));
        assertEquals("amit", ((TextView) row(requests, 0).findViewById(R.id.rt_join_req_tv_name)).getText().toString());
        row(requests, 0).findViewById(R.id.rt_join_req_tv_reject).performClick();
        waitUntil("amit's request gone", () -> requests.getAdapter().getItemCount() == 0);
        // A rejected user has no game, so resume-game answers 404.
        assertTrue(server.call("GET", "api/resume-game", tokens.get("amit"), null).startsWith("404"));
    }

    @Test
    public void theAdminStartsAGameOnceTwoAreSeated() throws Exception {
        seat("rahul");
        TableActivity activity = open("rahul");
        RecyclerView types = activity.findViewById(R.id.act_table_rv_game_type);
        // Game types stay hidden with one player and appear once a second one is seated.
        assertEquals(View.GONE, types.getVisibility());
        seat("priya");
        waitUntil("the game types", () -> types.getVisibility() == View.VISIBLE);
        assertEquals("High Card", ((TextView) row(types, 2).findViewById(R.id.rt_game_type_tv_name)).getText().toString());

        // Starting takes the boot of 100 from each: pot 200, 50,000 to 49,900 and 30,000 to
        // 29,900, with the admin as dealer (D) and priya to play.
        row(types, 0).performClick();
        waitForText(activity, R.id.act_table_tv_status, "Turn: priya");
        assertEquals("Pot ₹ 200", text(activity, R.id.act_table_tv_pot));
        assertEquals("rahul (D) (A) | ₹ 49,900 | Bet 100 | blind | ; priya | ₹ 29,900 | Bet 100 | blind | ; ", seats(activity));
        assertEquals(View.GONE, types.getVisibility());
        // Priya's own view from the server agrees that it is her turn.
        JSONObject priyaSees = data(server.call("GET", "api/resume-game", tokens.get("priya"), null)).getJSONObject("table_data");
        assertEquals(ids.get("priya"), priyaSees.getString("turn"));
        assertEquals(1, priyaSees.getInt("game_mode"));
    }

    @Test
    public void aTurnOfBlindSeeChaalAndTheLastOneLeftWinsThePot() throws Exception {
        seat("rahul", "priya");
        TableActivity activity = open("rahul");
        play("rahul", "start", "game_type=1");
        waitForText(activity, R.id.act_table_tv_status, "Turn: priya");
        // Playing out of turn is refused in a toast without changing the table.
        click(activity, R.id.act_table_tv_blind);
        waitUntil("the refusal", () -> "Not your turn".equals(ShadowToast.getTextOfLatestToast()));

        // Priya's blind stake of 100 makes the pot 300 and passes the turn.
        play("priya", "blind-chaal", "amount=100&is_doubled=false");
        waitForText(activity, R.id.act_table_tv_status, "Turn: rahul");
        click(activity, R.id.act_table_tv_see);
        // Seeing shows three cards and doubles the chaal to 200; ticking double makes it 400, so
        // the pot goes 300 to 700.
        waitUntil("three cards", () -> text(activity, R.id.act_table_tv_cards).split(" ").length == 3);
        assertEquals("Chaal ₹ 200", text(activity, R.id.act_table_tv_chaal));
        ((CheckBox) activity.findViewById(R.id.act_table_cb_double)).setChecked(true);
        click(activity, R.id.act_table_tv_chaal);
        waitForText(activity, R.id.act_table_tv_pot, "Pot ₹ 700");
        assertEquals("rahul played chaal 400", ShadowToast.getTextOfLatestToast());

        play("priya", "pack", "");
        // The last one left wins the pot: 49,900 minus 400 plus 700 leaves 50,200.
        waitForText(activity, R.id.act_table_tv_status, "rahul won ₹ 700");
        assertTrue(seats(activity).startsWith("rahul (D) (A) | ₹ 50,200 | Bet 400 | seen"));
        // The move buttons are hidden once the game is over.
        assertEquals(View.GONE, activity.findViewById(R.id.act_table_ll_moves).getVisibility());
    }

    @Test
    public void aShowOfTheLastTwoShowsBothHandsAndTheWinner() throws Exception {
        seat("rahul", "priya");
        TableActivity activity = open("rahul");
        // A show from rahul adds 100 to the 300 pot, making the 400 that the winner takes.
        play("rahul", "start", "game_type=4");
        play("priya", "blind-chaal", "amount=100&is_doubled=false");
        waitForText(activity, R.id.act_table_tv_status, "Turn: rahul");
        click(activity, R.id.act_table_tv_show);
        waitForText(activity, R.id.act_table_tv_status, "won");
        // The result lists each hand as three cards, then the winner and the pot.
        assertTrue(text(activity, R.id.act_table_tv_status),
                text(activity, R.id.act_table_tv_status).matches("rahul: \\S+ \\S+ \\S+\npriya: \\S+ \\S+ \\S+\n(rahul|priya) won ₹ 400"));
    }

    @Test
    public void aSideShowGoesToThePreviousPlayerWhoAnswersIt() throws Exception {
        // Three seats make the turn order rahul, priya, amit; the screen is opened as priya.
        seat("rahul", "priya", "amit");
        TableActivity activity = open("priya");
        play("rahul", "start", "game_type=1");
        waitForText(activity, R.id.act_table_tv_status, "Turn: priya");
        click(activity, R.id.act_table_tv_see);
        waitUntil("seen", () -> activity.findViewById(R.id.act_table_tv_chaal).getVisibility() == View.VISIBLE);
        click(activity, R.id.act_table_tv_chaal);
        waitForText(activity, R.id.act_table_tv_status, "Turn: amit");
        // Amit and rahul each see and play a chaal of 200, bringing the turn back to priya.
        for (String name : new String[]{"amit", "rahul"}) {
            play(name, "see-cards", "");
            play(name, "chaal", "amount=200&is_doubled=false");
        }
        waitForText(activity, R.id.act_table_tv_status, "Turn: priya");

        // priya asks rahul, who refuses; then amit asks priya, who accepts in the dialog.
        click(activity, R.id.act_table_tv_side_show);
        waitForText(activity, R.id.act_table_tv_message, "priya asks rahul for a side show");
        play("rahul", "side-show/reject", "user_id=" + ids.get("priya"));
        waitForText(activity, R.id.act_table_tv_status, "Turn: amit");
        // This side show is aimed at priya, so the request reaches her screen as a dialog.
        play("amit", "side-show", "user_id=0");
        waitUntil("the request", () -> activity.sideShowDialog != null && activity.sideShowDialog.isShowing());
        ((AlertDialog) activity.sideShowDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForText(activity, R.id.act_table_tv_message, "lost the side show and packed");
        // Whoever lost is named by the message's first word, and that seat must show packed.
        String loser = text(activity, R.id.act_table_tv_message).split(" ")[0];
        assertTrue(seats(activity), seats(activity).matches(".*" + loser + " \\| [^;]* packed.*"));
        // After the side show the turn passes on to rahul.
        assertEquals("Turn: rahul", text(activity, R.id.act_table_tv_status));
    }

    @Test
    public void leavingFreesTheSeatClosesTheScreenAndHandsThePotOn() throws Exception {
        seat("rahul", "priya");
        TableActivity activity = open("rahul");
        play("rahul", "start", "game_type=1");
        // Leaving mid-game frees the seat and closes the screen; the remaining player takes the
        // 200 pot, so 29,900 becomes 30,100.
        click(activity, R.id.act_table_tv_leave);
        waitUntil("closed", activity::isFinishing);
        assertTrue(server.call("GET", "api/resume-game", tokens.get("rahul"), null).startsWith("404"));
        JSONObject priyaSees = data(server.call("GET", "api/resume-game", tokens.get("priya"), null)).getJSONObject("table_data");
        assertEquals(1, priyaSees.getJSONArray("players").length());
        assertEquals(30100, priyaSees.getJSONArray("players").getJSONObject(0).getInt("total_coins"));
    }

    @Test
    public void leavingAnsweredWithAnotherSuccessShowsTheAnswer() throws Exception {
        seat("rahul");
        TableActivity activity = open("rahul");
        // Port 0 lets the system pick a free port; this server answers any path with 202 and a
        // message.
        HttpServer accepting = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        accepting.createContext("/", exchange -> {
            byte[] body = "{\"message\":\"Leaving after this hand\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(202, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        accepting.start();
        try {
            // Points the app's server address at the local server, so the leave is answered with
            // this other success.
            System.setProperty("altetro.server", "http://127.0.0.1:" + accepting.getAddress().getPort() + "/");
            click(activity, R.id.act_table_tv_leave);
            // The toast must show the message from the answer and the progress dialog must be
            // closed.
            waitUntil("the answer", () -> "Leaving after this hand".equals(ShadowToast.getTextOfLatestToast())
                    && !ShadowDialog.getLatestDialog().isShowing());
        } finally {
            accepting.stop(0);
        }
    }

    @Test
    public void leavingWhenNoLongerSeatedAnswers204AndStillCloses() throws Exception {
        seat("rahul");
        TableActivity activity = open("rahul");
        // The player has already left through the server, so the screen's own leave finds no seat,
        // yet it must still close.
        assertTrue(server.call("POST", "api/table/leave", tokens.get("rahul"), "table_id=" + tableId).startsWith("200"));
        click(activity, R.id.act_table_tv_leave);
        waitUntil("closed", activity::isFinishing);
    }
}
