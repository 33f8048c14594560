/*
 * Shows the tables available for one boot value and moves the user into a table once the server
 * accepts them. On each resume it asks the presenter for the table list and for a game to resume.
 * A 200 table reply fills a horizontal list, hooks two socket listeners, then requests the
 * profile, whose reply fills the name and coin views. The boot listener replaces the list whenever
 * the server pushes tables. The id listener reacts to request outcomes, and every exit through
 * TableActivity, the back control or the back key first removes both listeners.
 */
package com.altetro.android.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.altetro.android.R;
import com.altetro.android.adapter.TableAdapter;
import com.altetro.android.di.AltetroApplication;
import com.altetro.android.model.Table;
import com.altetro.android.presenter.SelectTablePresenter;
import com.altetro.android.util.AppAlertDialogs;
import com.altetro.android.util.AppConstants;
import com.altetro.android.util.AppSession;
import com.altetro.android.util.InternetDetect;
import com.altetro.android.view.SelectTableView;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectTableActivity extends AppCompatActivity implements View.OnClickListener, SelectTableView {

    /**
     * Holds this activity as a plain Activity so the anonymous listeners and runnables below can
     * reach it without a qualified this.
     */
    Activity mActivity = this;

    /**
     * Filled by the application component in onCreate; left package-private so the members
     * injector in this package can assign it directly.
     */
    @Inject
    Socket mSocket;

    /**
     * Supplies the bearer token for presenter calls and the user id used as a socket event name,
     * and receives the profile's names and coin amount.
     */
    @Inject
    AppSession appSession;

    /**
     * Loader dialog built on the first showLoader call and reused after that; null until then.
     */
    private Dialog mDialog;

    /**
     * Boot value from the launching Intent; sent with the table request, shown as a rupee amount
     * and used as the suffix of the boot event name.
     */
    public String bootValue;
    private LinearLayout ll_back;

    private TextView tv_coins;

    private TextView tv_name;

    private RecyclerView rv;

    private RelativeLayout rl_loader;
    private LinearLayoutManager layoutManager;
    private SelectTablePresenter mPresenter;

    private Dialog waitDialog;
    // The name bootListener is registered under in listenOn.
    private String bootEvent = "";
    /**
     * Timeout for the wait dialog; null until showInfoDialog first runs, which is why idListener
     * checks it before cancelling.
     */
    private CountDownTimer timerRequest;
    /**
     * Length in milliseconds; with ticks every 5000 ms, onFinish fires after 15 seconds unless the
     * timer is cancelled.
     */
    private int requestTimerLimit = 15000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, or the framework throws, so
        // this order must stay.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.act_sel_table);
        // Injection fills mSocket and appSession here, before onResume and the click handlers read
        // them.
        AltetroApplication.get(mActivity).getAppComponent().inject(this);
        mPresenter = new SelectTablePresenter(this, mActivity);
        // Requires the Intent to carry a bootValue extra; with no extras or no such key this line
        // throws a NullPointerException. Any value type works because it is turned into text.
        bootValue = getIntent().getExtras().get("bootValue").toString();
        initViews();
        // tv_boot_value is assigned inside initViews, so this line must come after that call.
        tv_boot_value.setText("₹ " + bootValue);
    }

    private void initViews() {
        rl_loader = findViewById(R.id.act_sel_table_rl_loader);

        ll_back = findViewById(R.id.act_sel_table_ll_back);

        ll_back.setOnClickListener(this);


        tv_coins = findViewById(R.id.lay_name_coin_tv_coins);
        tv_name = findViewById(R.id.lay_name_coin_tv_name);


        rv = findViewById(R.id.act_sel_table_rv);


        // Tables scroll sideways; the manager is kept in a field so both list refreshes can read
        // the first visible position.
        layoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
        rv.setLayoutManager(layoutManager);

        ll = findViewById(R.id.lay_boot_ll);
        tv_boot_value = findViewById(R.id.lay_boot_tv_boot_value);


        DisplayMetrics metrics = new DisplayMetrics();

        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int width = metrics.widthPixels;

        // Treats the screen as a 3:4 width to height frame and gives the boot badge an eighth of
        // each side. For a 1080 px wide screen newHeight is 1440 and the badge is 135 by 180 px,
        // with integer division dropping any remainder.
        int newHeight = (width * 4) / 3;

        layoutParams = new RelativeLayout.LayoutParams(width / 8, newHeight / 8
        );
        ll.setLayoutParams(layoutParams);

    }

    private LinearLayout ll;
    private RelativeLayout.LayoutParams layoutParams;
    private TextView tv_boot_value;

    @Override
    protected void onResume() {
        super.onResume();
        // Both requests run on every resume, so coming back to this screen reloads the tables and,
        // through the table reply, registers the socket listeners again.
        if (InternetDetect.isConnected(mActivity)) {
            mPresenter.getTableByBootValue(appSession.getKeyBearerToken(), bootValue);
            mPresenter.resumeGame(appSession.getKeyBearerToken());
        } else {
            AppAlertDialogs.showInternetDialog(mActivity);
        }
    }

    @Override
    public void onClick(View v) {
        // Detaches both listeners before finishing so later socket events stop reaching this
        // activity.
        if (v.getId() == R.id.act_sel_table_ll_back) {
            mSocket.off(appSession.getKeyId(), idListener);
            mSocket.off(bootEvent, bootListener);
            finish();
        }
    }

    /**
     * Registers listeners at once when the socket is connected; otherwise starts a connection and
     * defers registration to the connect event. That step is posted to the UI thread because
     * socket callbacks arrive on another thread.
     */
    private void checkSocketConnection(final List<Table> tableList) {
        if (InternetDetect.isConnected(mActivity)) {
            if (mSocket.connected()) {
                listenOn(tableList);
            } else {
                Toast.makeText(mActivity, "Connecting to server", Toast.LENGTH_SHORT).show();
                mSocket.connect();
                // The connect listener runs once and is then removed, so calls on a disconnected
                // socket leave no handlers behind.
                mSocket.once(Socket.EVENT_CONNECT, new Emitter.Listener() {
                    @Override
                    public void call(final Object... args) {
                        mActivity.runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(mActivity, "Done", Toast.LENGTH_SHORT).show();
                                listenOn(tableList);
                            }
                        });
                    }
                });
            }
        } else {
            AppAlertDialogs.showInternetDialog(mActivity);
        }

    }

    private void listenOn(List<Table> tableList) {
        // Runs on every resume: the listeners come off first, so each is registered only once.
        mSocket.off(appSession.getKeyId(), idListener);
        mSocket.off(bootEvent, bootListener);
        mSocket.on(appSession.getKeyId(), idListener);
        // Joins the first table's admin with the boot value, so admin a1 and boot 50 give
        // a1_boot_50. Callers only pass non-empty lists, so index 0 exists. The name is stored so
        // off() later removes the same registration.
        bootEvent = tableList.get(0).getAdmin() + "_boot_" + bootValue;
        mSocket.on(bootEvent, bootListener);
    }


    /**
     * Handles messages on the user's own id event. It reads type and, when data is present, the
     * table _id, which defaults to an empty string. Any parsed message stops the timeout and
     * closes the wait dialog. Type 2 detaches both listeners and opens TableActivity for that
     * table, type 3 shows a rejection, and other types only close the dialog. A body that is not
     * JSON or lacks type is logged and dropped.
     */
    private Emitter.Listener idListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.e("Id Listener", "YES");
            Log.e("Id Listener", "" + args[0]);
            try {
                JSONObject jsonObject = new JSONObject(args[0].toString());
                final String type = jsonObject.get("type").toString();
                String tableId = "";
                // isNull is true for a missing key and for JSON null, so either case leaves
                // tableId empty.
                if (!jsonObject.isNull("data")) {
                    JSONObject json = jsonObject.getJSONObject("data");
                    if (json.has("_id")) {
                        tableId = json.get("_id").toString();
                    }
                }
                // Copied into a final local so the UI runnable can capture it.
                final String finalTableId = tableId;
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (timerRequest != null) {
                            timerRequest.cancel();
                        }
                        hideWaitDialog();
                        if (type.equalsIgnoreCase("2")) {
                            mSocket.off(appSession.getKeyId(), idListener);
                            mSocket.off(bootEvent, bootListener);
                            mActivity.startActivity(new Intent(mActivity, TableActivity.class).putExtra("tableId", finalTableId));
                            finish();
                        } else if (type.equalsIgnoreCase("3")) {
                            Toast.makeText(mActivity, "Request Rejected", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
                Log.e("JSONException", e.getMessage());
            }
        }
    };

    /**
     * Rebuilds the table list from a payload pushed on the boot event. Parsing runs on the socket
     * thread, and only the adapter swap is posted to the UI thread. An empty data array keeps the
     * current list and shows a toast. A missing data array throws JSONException, which is only
     * printed.
     */
    private Emitter.Listener bootListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.e("boot Listener", "YES");
            Log.e("boot Listener", "" + args[0]);

            try {
                JSONObject jsonObject = new JSONObject(args[0].toString());
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                if (jsonArray.length() > 0) {
                    final List<Table> tableList = new ArrayList<>();
                    Gson gson = new Gson();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        tableList.add(gson.fromJson(jsonArray.getJSONObject(i).toString(), Table.class));
                    }
                    // Read before the new adapter replaces the old one;
                    // findFirstVisibleItemPosition gives -1 when no item is shown.
                    int lastPosition = layoutManager.findFirstVisibleItemPosition();
                    Log.e("CHECK", "" + lastPosition);

                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            rv.setAdapter(new TableAdapter(tableList, R.layout.rt_table, mActivity));
                            // Scrolls only when the list had moved past its first item. A first
                            // visible position of 3 scrolls toward item 8, while 0 or -1 leave the
                            // new list at its start.
                            if (lastPosition > 0) {
                                rv.smoothScrollToPosition(lastPosition + 5);
                            }
                        }
                    });
                } else {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(mActivity, "No Table Found", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Skips the dismiss once the activity is finishing or destroyed, when its window may already
     * be gone.
     */
    private void hideWaitDialog() {
        if (mActivity.isDestroyed() || mActivity.isFinishing()) {
            return;
        }
        if (waitDialog != null)
            waitDialog.dismiss();
    }

    /**
     * Builds the full-screen wait dialog once and reuses it on later calls. The timeout timer is
     * created together with the dialog and started each time the dialog is shown.
     */
    public void showInfoDialog() {
        if (waitDialog == null) {
            waitDialog = new Dialog(mActivity);
            waitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            waitDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            waitDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            waitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            waitDialog.setCancelable(false);
            waitDialog.setContentView(R.layout.dialog_wait);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            Window window = waitDialog.getWindow();
            lp.copyFrom(window.getAttributes());
            //This makes the dialog fill the screen
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            if (!getResources().getBoolean(R.bool.isTablet))
                window.setAttributes(lp);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

            // The tick callback does nothing. onFinish cancels the dialog if it is still up, so a
            // reply that never arrives frees the screen after 15 seconds.
            timerRequest = new CountDownTimer(requestTimerLimit, 5000) {
                @Override
                public void onTick(long l) {

                }

                @Override
                public void onFinish() {
                    Log.e("Timer", "Finish");
                    if (waitDialog.isShowing()) {
                        Log.e("Issue", "Major");
                        waitDialog.cancel();
                    }
                }
            };
            waitDialog.show();
        } else {
            waitDialog.show();
        }
        timerRequest.start();
    }

    @Override
    public void showLoader() {
        // Does nothing for a closing activity. Otherwise it builds the loader through
        // AppAlertDialogs on first use and shows it only when not already visible, so repeated
        // calls never stack dialogs.
        if (mActivity.isDestroyed() || mActivity.isFinishing()) {
            return;
        }
        if (mDialog == null) {
            mDialog = AppAlertDialogs.showDialog(mActivity, false);
            mDialog.show();
        } else if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    @Override
    public void hideLoader() {
        // Checks only isDestroyed, unlike showLoader, so it still dismisses while the activity is
        // finishing.
        if (mActivity.isDestroyed()) {
            return;
        }
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    public void getTableResponse(int responseCode, String responseString) {
        Log.e("Response Code", ">>" + responseCode);
        Log.e("Response Body", ">>" + responseString);
        switch (responseCode) {
            case 200:
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    if (jsonArray.length() > 0) {
                        List<Table> tableList = new ArrayList<>();
                        Gson gson = new Gson();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            tableList.add(gson.fromJson(jsonArray.getJSONObject(i).toString(), Table.class));
                        }
                        int lastPosition = layoutManager.findFirstVisibleItemPosition();
                        Log.e("CHECK", "" + lastPosition);
                        rv.setAdapter(new TableAdapter(tableList, R.layout.rt_table, mActivity));
                        if (lastPosition > 0) {
                            rv.smoothScrollToPosition(lastPosition + 5);
                        }
                        // Registration needs the list because the boot event name comes from its
                        // first table.
                        checkSocketConnection(tableList);
                    } else {
                        Toast.makeText(mActivity, "No Table Found", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                //Do Nothing
                break;
        }
        if (InternetDetect.isConnected(mActivity)) {
            mPresenter.getProfile(appSession.getKeyBearerToken());
        } else {
            AppAlertDialogs.showInternetDialog(mActivity);
        }
    }

    @Override
    public void joinTableResponse(int responseCode, String responseString) {

    }

    @Override
    public void resumeGameResponse(int responseCode, String responseString) {

    }

    @Override
    public void getProfileResponse(int responseCode, String responseString) {
        Log.e("Profile Response Code", ">>" + responseCode);
        Log.e("Profile Response Body", ">>" + responseString);
        switch (responseCode) {
            case 200:
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    JSONObject jsonData = jsonObject.getJSONObject("data");
                    JSONObject jsonUser = jsonData.getJSONObject("user_id");
                    JSONObject jsonWallet = jsonData.getJSONObject("wallet_id");
                    int coin = jsonWallet.getInt("amount");
                    String username = jsonUser.get("user_name").toString();
                    String firstName = jsonData.get("first_name").toString();
                    String lastName = jsonData.get("last_name").toString();
                    // The coin amount is stored as text, while the view shows it through the
                    // shared decimal format.
                    appSession.setNameAndAmount(username, firstName, lastName, String.valueOf(coin));


                    tv_name.setText(username);
                    tv_coins.setText(AppConstants.decimalFormat.format(coin));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                //Do Nothing
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Detaches the same way as the back control, so the system back key leaves no listeners
        // registered.
        mSocket.off(appSession.getKeyId(), idListener);
        mSocket.off(bootEvent, bootListener);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Dismisses the loader while the window is still attached; hideLoader returns early only
        // once the activity is destroyed.
        hideLoader();
        super.onDestroy();
    }
}
