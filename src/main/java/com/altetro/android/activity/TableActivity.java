/*
 * Runs one game table. onCreate reads the table id from the intent, registers a socket listener
 * under that id and connects; onResume fetches the table through TablePresenter. Every table
 * answer, from a fetch or from the user's own move, goes through drawTable. drawTable rebuilds the
 * seats, status, cards and move buttons and updates stake and mySeat for the next move. Socket
 * events only trigger a refetch, posted to the UI thread, and side show requests open a dialog
 * whose buttons answer through the presenter.
 */
package com.altetro.android.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.altetro.android.R;
import com.altetro.android.adapter.GameTypeAdapter;
import com.altetro.android.adapter.JoinRequestAdapter;
import com.altetro.android.di.AltetroApplication;
import com.altetro.android.model.JoinRequest;
import com.altetro.android.model.Player;
import com.altetro.android.presenter.TablePresenter;
import com.altetro.android.runtimepermission.PermissionsManager;
import com.altetro.android.util.AppAlertDialogs;
import com.altetro.android.util.AppConstants;
import com.altetro.android.util.AppSession;
import com.altetro.android.util.InternetDetect;
import com.altetro.android.view.TableView;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game table: the seats, pot and boot from the server's table data, the moves of the user's
 * turn, the game types for the player who starts the game and the join requests for the
 * table_admin. Every change of the table arrives as an event named by the table id and redraws
 * the screen from resumeGame.
 */
public class TableActivity extends AppCompatActivity implements View.OnClickListener, TableView,
        GameTypeAdapter.GameTypeAdapterInterface, JoinRequestAdapter.JoinRequestAdapterInterface {

    /**
     * The activity as the context for the presenter, the adapters, the dialogs and the posts to
     * the UI thread.
     */
    Activity mActivity = this;

    @Inject
    AppSession appSession;

    @Inject
    Socket mSocket;

    @Inject
    Gson gson;

    @Inject
    PermissionsManager permissionsManager;

    /**
     * Read by JoinRequestAdapter for the accept and reject calls.
     */
    public String tableId;

    private TablePresenter mPresenter;
    private Dialog mDialog;
    /**
     * Kept so that repeated draws reuse an open dialog and a later draw without a side show can
     * dismiss it.
     */
    Dialog sideShowDialog;

    private TextView tv_boot, tv_pot, tv_status, tv_message, tv_cards, tv_blind, tv_chaal;
    private CheckBox cb_double;
    private LinearLayout ll_players, ll_moves;
    private RecyclerView rv_game_type, rv_join_req;

    /**
     * Game types in the order of the server's game_mode 1 to 4, as AccountSummaryAdapter names them.
     */
    private String[] gameTypes = {"Normal", "Jhandu", "High Card", "Low Card"};

    /**
     * The blind stake of the running game: a blind chaal costs it, a seen chaal twice as much.
     */
    private long stake;
    /**
     * The user's index in the last drawn players array, sent with show and side show. It keeps its
     * old value, 0 at first, when the user is not among the players.
     */
    private int mySeat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the call throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.act_table);
        // Injection must come before the listener is set, since that uses mSocket.
        AltetroApplication.get(mActivity).getAppComponent().inject(this);
        mPresenter = new TablePresenter(this, mActivity);
        // Needs a tableId extra, which HomeActivity puts. Without extras this line throws and the
        // screen can't open.
        tableId = getIntent().getExtras().get("tableId").toString();
        initViews();
        // Events of this table come on its id; the listener stays until the screen closes.
        mSocket.on(tableId, tableListener);
        // The listener is registered before connect, so events that arrive right after connecting
        // reach it.
        mSocket.connect();
    }

    private void initViews() {
        tv_boot = findViewById(R.id.act_table_tv_boot);
        tv_pot = findViewById(R.id.act_table_tv_pot);
        tv_status = findViewById(R.id.act_table_tv_status);
        tv_message = findViewById(R.id.act_table_tv_message);
        tv_cards = findViewById(R.id.act_table_tv_cards);
        tv_blind = findViewById(R.id.act_table_tv_blind);
        tv_chaal = findViewById(R.id.act_table_tv_chaal);
        cb_double = findViewById(R.id.act_table_cb_double);
        ll_players = findViewById(R.id.act_table_ll_players);
        ll_moves = findViewById(R.id.act_table_ll_moves);

        // Every move button goes to onClick, where its id picks the presenter call.
        findViewById(R.id.act_table_tv_leave).setOnClickListener(this);
        findViewById(R.id.act_table_tv_see).setOnClickListener(this);
        findViewById(R.id.act_table_tv_pack).setOnClickListener(this);
        findViewById(R.id.act_table_tv_show).setOnClickListener(this);
        findViewById(R.id.act_table_tv_side_show).setOnClickListener(this);
        tv_blind.setOnClickListener(this);
        tv_chaal.setOnClickListener(this);

        rv_game_type = findViewById(R.id.act_table_rv_game_type);
        rv_game_type.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        // The adapter gets this activity as its callback for onGameTypeAdapterItemClick.
        rv_game_type.setAdapter(new GameTypeAdapter(this, gameTypes, R.layout.rt_game_type, mActivity));

        rv_join_req = findViewById(R.id.act_table_rv_join_req);
        // This list gets its adapter only in getjoinRequestResponse. drawTable reads a missing
        // adapter as a list that was never fetched.
        rv_join_req.setLayoutManager(new LinearLayoutManager(mActivity));
    }

    /**
     * The table is fetched again on every return to the screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (InternetDetect.isConnected(mActivity)) {
            mPresenter.resumeGame(appSession.getKeyBearerToken());
        } else {
            AppAlertDialogs.showInternetDialog(mActivity);
        }
    }

    @Override
    public void onClick(View v) {
        // No move is sent offline; the internet dialog shows instead.
        if (!InternetDetect.isConnected(mActivity)) {
            AppAlertDialogs.showInternetDialog(mActivity);
            return;
        }
        String token = appSession.getKeyBearerToken();
        // A doubled chaal is twice the chaal.
        long times = cb_double.isChecked() ? 2 : 1;
        switch (v.getId()) {
            case R.id.act_table_tv_leave:
                mPresenter.leaveTable(token, tableId);
                break;
            case R.id.act_table_tv_see:
                mPresenter.seeCard(token, tableId);
                break;
            case R.id.act_table_tv_pack:
                mPresenter.pack(token, tableId);
                break;
            case R.id.act_table_tv_blind:
                // Example: a stake of 10 sends 10, or 20 with double checked, and the checkbox
                // state goes with it.
                mPresenter.blindChaal(token, tableId, stake * times, cb_double.isChecked());
                break;
            case R.id.act_table_tv_chaal:
                // A seen chaal with a stake of 10 sends 20, or 40 when doubled.
                mPresenter.normalChaal(token, tableId, 2 * stake * times, cb_double.isChecked());
                break;
            // The server finds the other hand itself (the last other player for a show, the
            // previous player for a side show); the user's seat number goes with the call.
            case R.id.act_table_tv_show:
                mPresenter.showCards(token, tableId, mySeat);
                break;
            case R.id.act_table_tv_side_show:
                mPresenter.sideShow(token, tableId, mySeat);
                break;
        }
    }

    /**
     * Game types are numbered from 1 on the server.
     */
    @Override
    public void onGameTypeAdapterItemClick(int position) {
        if (InternetDetect.isConnected(mActivity)) {
            // Example: tapping "High Card" at position 2 sends "3".
            mPresenter.startGame(appSession.getKeyBearerToken(), tableId, String.valueOf(position + 1));
        } else {
            AppAlertDialogs.showInternetDialog(mActivity);
        }
    }

    /**
     * The adapter answers the requests itself; nothing is left for the screen to do.
     */
    @Override
    public void onJoinRequestAdapterClick(int position, String s) {
    }

    /**
     * Socket callbacks come on a background thread, so the refetch is posted to the UI thread. A
     * new join request refreshes the request list, any other change the table.
     */
    private Emitter.Listener tableListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            // args[0] is the event payload. It must be a JSON object with a type field; otherwise
            // the JSONException is logged and nothing is refetched.
            Log.e("Table Listener", "" + args[0]);
            try {
                // The type is read before the post, so the Runnable holds only a final String.
                final String type = new JSONObject(args[0].toString()).get("type").toString();
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only "request" refreshes the request list; every other type, known or
                        // not, refetches the table.
                        if (type.equals("request")) {
                            mPresenter.getJoinRequest(appSession.getKeyBearerToken(), tableId);
                        } else {
                            mPresenter.resumeGame(appSession.getKeyBearerToken());
                        }
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Draws the table data as the server describes it for this user.
     */
    private void drawTable(JSONObject table) throws JSONException {
        // myId is compared with each player id, table_admin and the side show target.
        String myId = appSession.getKeyId();
        String turn = table.getString("turn");
        boolean playing = table.getString("game_status").equals("playing");
        // Stored before any view is drawn, so the next blind or chaal tap uses this stake even if
        // a later key throws.
        stake = table.getLong("stake");
        tv_boot.setText("Boot ₹ " + table.getInt("boot"));
        tv_pot.setText("Pot ₹ " + AppConstants.decimalFormat.format(table.getLong("pot")));

        Player me = null;
        String turnName = "";
        JSONArray jsonPlayers = table.getJSONArray("players");
        // Seats are rebuilt from scratch on every draw, so players who have left disappear.
        ll_players.removeAllViews();
        for (int i = 0; i < jsonPlayers.length(); i++) {
            // Gson maps each entry to a Player. get_id must be non-null for the equals checks that
            // follow.
            Player player = gson.fromJson(jsonPlayers.getJSONObject(i).toString(), Player.class);
            if (player.get_id().equals(myId)) {
                me = player;
                // mySeat is the array index; e.g. the third entry gives 2.
                mySeat = i;
            }
            // If no player matches turn, turnName stays empty and the status reads "Turn: ".
            if (player.get_id().equals(turn)) {
                turnName = player.getUser_name();
            }
            View seat = getLayoutInflater().inflate(R.layout.rt_seat, ll_players, false);
            ((TextView) seat.findViewById(R.id.rt_seat_tv_name)).setText(player.getUser_name()
                    + (player.isDealer() ? " (D)" : "") + (player.isAdmin() ? " (A)" : ""));
            ((TextView) seat.findViewById(R.id.rt_seat_tv_coins)).setText("₹ " + AppConstants.decimalFormat.format(player.getTotal_coins()));
            ((TextView) seat.findViewById(R.id.rt_seat_tv_bet)).setText("Bet " + player.getLast_bet());
            ((TextView) seat.findViewById(R.id.rt_seat_tv_state)).setText(!player.getPlaying_status().equals("playing")
                    ? player.getPlaying_status() : player.isBlind() ? "blind" : "seen");
            // Loaded only for a non-empty URL, cropped to 100 by 100 and never scaled up. A seat
            // without one keeps the layout's image.
            if (player.getProfile_image() != null && !player.getProfile_image().equals("")) {
                Picasso.get().load(player.getProfile_image()).resize(100, 100).centerCrop().onlyScaleDown().into((ImageView) seat.findViewById(R.id.rt_seat_iv));
            }
            // The player whose turn it is stands out.
            if (player.get_id().equals(turn)) {
                seat.setBackgroundResource(R.color.colorAccent);
            }
            ll_players.addView(seat);
        }

        // optJSONObject gives null when result is absent or not an object, which leads to the
        // waiting text.
        JSONObject result = table.optJSONObject("result");
        // playing is checked first, so a result left from an earlier game is not shown during
        // play.
        if (playing) {
            tv_status.setText("Turn: " + turnName);
        } else if (result != null) {
            // After a show both hands are listed before the winner.
            String text = "";
            JSONArray hands = result.getJSONArray("hands");
            for (int i = 0; i < hands.length(); i++) {
                // One line per hand: the name, then its cards joined by single spaces.
                text += hands.getJSONObject(i).getString("user_name") + ": " + cardsOf(hands.getJSONObject(i).getJSONArray("cards")) + "\n";
            }
            tv_status.setText(text + result.getString("winner_name") + " won ₹ " + AppConstants.decimalFormat.format(result.getLong("pot")));
        } else {
            tv_status.setText("Waiting for the game to start");
        }
        // message and cards are required; a missing one throws and leaves the moves and dialogs
        // undrawn.
        tv_message.setText(table.getString("message"));
        tv_cards.setText(cardsOf(table.getJSONArray("cards")));

        // The moves show while the user is in the running game; the server refuses a move out of
        // turn.
        boolean inGame = playing && me != null && me.getPlaying_status().equals("playing");
        ll_moves.setVisibility(inGame ? View.VISIBLE : View.GONE);
        if (inGame) {
            // A blind player gets See and Blind, a seen player only Chaal; the other move buttons
            // keep the layout's visibility.
            findViewById(R.id.act_table_tv_see).setVisibility(me.isBlind() ? View.VISIBLE : View.GONE);
            tv_blind.setVisibility(me.isBlind() ? View.VISIBLE : View.GONE);
            tv_chaal.setVisibility(me.isBlind() ? View.GONE : View.VISIBLE);
            tv_blind.setText("Blind ₹ " + stake);
            // These labels show the amounts sent without doubling: a stake of 10 shows Blind ₹ 10
            // and Chaal ₹ 20.
            tv_chaal.setText("Chaal ₹ " + 2 * stake);
        }
        // The game types show for the player who may start, once two are seated.
        rv_game_type.setVisibility(table.getBoolean("isAdmin") && !playing && jsonPlayers.length() > 1 ? View.VISIBLE : View.GONE);

        // The table_admin of a private table answers join requests; the list is fetched once here
        // and then on each request event.
        if (myId.equals(table.optString("table_admin")) && rv_join_req.getAdapter() == null) {
            mPresenter.getJoinRequest(appSession.getKeyBearerToken(), tableId);
        }

        // A side show asked of this user waits for an answer in a dialog.
        JSONObject sideShow = table.optJSONObject("side_show");
        // Only the player named in "to" gets the dialog; nothing shows here for the player who
        // asked.
        if (sideShow != null && sideShow.getString("to").equals(myId)) {
            showSideShowDialog(sideShow.getString("from"), sideShow.getString("from_name"));
        } else if (sideShowDialog != null && sideShowDialog.isShowing()) {
            sideShowDialog.dismiss();
        }
    }

    private String cardsOf(JSONArray cards) throws JSONException {
        // Joins the cards with single spaces; an empty array gives an empty text.
        String text = "";
        for (int i = 0; i < cards.length(); i++) {
            text += (i > 0 ? " " : "") + cards.getString(i);
        }
        return text;
    }

    private void showSideShowDialog(final String fromId, String fromName) {
        // While the dialog is open, redraws keep it and don't open a second one, so the user isn't
        // asked twice.
        if (sideShowDialog != null && sideShowDialog.isShowing()) {
            return;
        }
        // setCancelable(false) stops back and outside taps from closing it, so only Accept or
        // Reject ends it; either button also dismisses the dialog.
        sideShowDialog = new AlertDialog.Builder(mActivity)
                .setTitle("Side show")
                .setMessage(fromName + " asks you for a side show")
                .setCancelable(false)
                .setPositiveButton("Accept", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // fromId is the player who asked. The answer comes back through
                        // sideShowAcceptResponse and is drawn there.
                        mPresenter.sideShowAccept(appSession.getKeyBearerToken(), tableId, fromId);
                    }
                })
                .setNegativeButton("Reject", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mPresenter.sideShowReject(appSession.getKeyBearerToken(), tableId, fromId);
                    }
                })
                .create();
        sideShowDialog.show();
    }

    /**
     * Shows the answer's message; a 200 also carries the table as it now is.
     */
    private void showAnswer(int responseCode, String responseBody) {
        Log.e("Response Code", ">>" + responseCode);
        Log.e("Response Body", ">>" + responseBody);
        try {
            JSONObject jsonObject = new JSONObject(responseBody);
            // Reads the top-level message. An answer without one throws here, so both the toast
            // and the redraw are skipped.
            Toast.makeText(mActivity, jsonObject.get("message").toString(), Toast.LENGTH_SHORT).show();
            if (responseCode == 200) {
                // On 200 the table in the answer is drawn at once, without waiting for the socket
                // event.
                drawTable(jsonObject.getJSONObject("data").getJSONObject("table_data"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showLoader() {
        if (mActivity.isDestroyed() || mActivity.isFinishing()) {
            return;
        }
        // A newly made dialog is shown right away; an existing one only when it is hidden.
        if (mDialog == null) {
            mDialog = AppAlertDialogs.showDialog(mActivity, false);
            mDialog.show();
        } else if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    @Override
    public void hideLoader() {
        // Nothing is dismissed once the activity is destroyed.
        if (mActivity.isDestroyed()) {
            return;
        }
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    public void resumeGameResponse(int responseCode, String responseBody) {
        Log.e("Response Code", ">>" + responseCode);
        Log.e("Response Body", ">>" + responseBody);
        // Any other code leaves the last drawn table on screen.
        if (responseCode == 200) {
            try {
                drawTable(new JSONObject(responseBody).getJSONObject("data").getJSONObject("table_data"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void getjoinRequestResponse(int responseCode, String responseBody) {
        Log.e("Response Code", ">>" + responseCode);
        Log.e("Response Body", ">>" + responseBody);
        if (responseCode == 200) {
            try {
                // data must be an array of requests, each mapped to a JoinRequest by Gson.
                JSONArray jsonArray = new JSONObject(responseBody).getJSONArray("data");
                List<JoinRequest> joinRequestList = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    joinRequestList.add(gson.fromJson(jsonArray.getJSONObject(i).toString(), JoinRequest.class));
                }
                // Each 200 replaces the adapter with a new one, which also marks the list as
                // fetched for drawTable.
                rv_join_req.setAdapter(new JoinRequestAdapter(this, joinRequestList, R.layout.rt_join_req, mActivity));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * JoinRequestAdapter answers accept and reject itself.
     */
    @Override
    public void getAcceptRequestResponse(int responseCode, String responseBody, int position) {
    }

    @Override
    public void getRejectRequestResponse(int responseCode, String responseBody, int position) {
    }

    /**
     * 204: the user was no longer seated; the screen closes as after a 200.
     */
    @Override
    public void getLeaveTableResponse(int responseCode, String responseBody) {
        Log.e("Response Code", ">>" + responseCode);
        Log.e("Response Body", ">>" + responseBody);
        if (responseCode == 200 || responseCode == 204) {
            finish();
        } else {
            // Other codes only show the message, since showAnswer redraws on 200 alone; the screen
            // stays open.
            showAnswer(responseCode, responseBody);
        }
    }

    @Override
    public void startGameResponse(int responseCode, String responseBody) {
        // Every move answer goes through showAnswer: a toast of the message, and a redraw on 200.
        showAnswer(responseCode, responseBody);
    }

    @Override
    public void seeCardResponse(int responseCode, String responseBody) {
        showAnswer(responseCode, responseBody);
    }

    @Override
    public void packResponse(int responseCode, String responseBody) {
        showAnswer(responseCode, responseBody);
    }

    @Override
    public void normalChaalResponse(int responseCode, String responseBody) {
        showAnswer(responseCode, responseBody);
    }

    @Override
    public void blindChaalResponse(int responseCode, String responseBody) {
        showAnswer(responseCode, responseBody);
    }

    @Override
    public void showCardResponse(int responseCode, String responseBody) {
        showAnswer(responseCode, responseBody);
    }

    @Override
    public void sideShowResponse(int responseCode, String responseBody) {
        showAnswer(responseCode, responseBody);
    }

    @Override
    public void sideShowAcceptResponse(int responseCode, String responseBody) {
        showAnswer(responseCode, responseBody);
    }

    @Override
    public void sideShowRejectResponse(int responseCode, String responseBody) {
        showAnswer(responseCode, responseBody);
    }

    /**
     * The listener comes off with the screen, so later events do not reach it.
     */
    @Override
    protected void onDestroy() {
        hideLoader();
        // The same listener instance is removed, so other listeners on this table id are left in
        // place.
        mSocket.off(tableId, tableListener);
        super.onDestroy();
    }
}
