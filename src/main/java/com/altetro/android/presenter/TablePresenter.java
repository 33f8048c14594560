/*
 * Sends one table or game action per public method to a REST service and hands the raw reply back
 * to a TableView. Each method shows the loader, makes an ApiInterface from the client given the
 * activity, enqueues one asynchronous call and returns at once. Later the callback passes the HTTP
 * status and body text to the view method for that action, then hides the loader. Non-2xx replies
 * deliver the error body text, an unreadable body delivers its status with empty text, and a call
 * that gets no reply delivers status 0 with empty text. Nothing tracks calls in flight, so
 * overlapping calls each show and hide the loader on their own.
 */
package com.altetro.android.presenter;

import android.app.Activity;
import android.util.Log;

import com.altetro.android.rest.ApiClient;
import com.altetro.android.rest.ApiInterface;
import com.altetro.android.view.TableView;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds only the view and activity passed in. Every request method has the same shape and differs
 * only in the ApiInterface method, its arguments and the view callback that receives the result.
 */
public class TablePresenter {
    /**
     * Receives every result and every loader show and hide call; it is set once in the constructor
     * and never replaced.
     */
    private final TableView mView;
    /**
     * Used only to get the REST client for each request.
     */
    private final Activity mActivity;

    /**
     * The view must be non-null, because every request method calls it first, before anything is
     * sent.
     */
    public TablePresenter(TableView mView, Activity mActivity) {
        this.mView = mView;
        this.mActivity = mActivity;
    }
   /**
    * Sends a resume request with the token alone; the result arrives through resumeGameResponse.
    */
   public void resumeGame( String token){
       // Shown before the call is enqueued, so the loader is visible while the request is in
       // flight; each path in the callback hides it again after reporting.
       mView.showLoader();
       // A new ApiInterface is created for each request from the client given the activity, rather
       // than one being kept in a field.
       ApiInterface apiInterface = ApiClient.getClient(mActivity).create(ApiInterface.class);
       Call<ResponseBody> call = apiInterface.resumeGame(token);
       // enqueue returns at once, so this method ends before any result exists; the result arrives
       // later in onResponse or onFailure.
       call.enqueue(new Callback<ResponseBody>() {
           @Override
           public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
               // Any HTTP status, success or error, lands here; onFailure only sees calls that got
               // no reply at all.
               int responseCode = response.code();
               // Starts empty so that, if reading the body throws, the view still receives a
               // string and not null.
               String serverResponse = "";

               try {
                   // isSuccessful holds for statuses 200 to 299. A 200 reads the body, while a 404
                   // reads the error body, so the view gets 404 with the server's error text.
                   if (response.isSuccessful()) {
                       // string() reads the whole body into memory and consumes it, so each body
                       // can be read only once.
                       serverResponse = response.body().string();
                   } else {
                       serverResponse = response.errorBody().string();
                   }
                   // Called inside the try, so a read failure skips it and the catch reports
                   // instead; each reply gives exactly one view call.
                   mView.resumeGameResponse(responseCode, serverResponse);
               } catch (IOException e) {
                   e.printStackTrace();
                   // Reports the real status with the text as it stood when the read failed, which
                   // is still the empty string, because the assignment happens only after string()
                   // returns.
                   mView.resumeGameResponse(responseCode, serverResponse);
               }
               // Runs after either the normal report or the catch report, so the loader is hidden
               // only once the view already has the result.
               mView.hideLoader();
           }

           @Override
           public void onFailure(Call<ResponseBody> call, Throwable t) {
               // Reached for connection errors, timeouts or cancellation, when no HTTP reply
               // exists.
               Log.e("OnFailure", "Yes");
               if (t != null) {
                   Log.e("Throwable", ">>>" + t.getMessage());
               }
               // Code 0 can never be an HTTP status, so the view can tell "no reply" apart from a
               // server error such as 500.
               mView.resumeGameResponse(0, "");
               mView.hideLoader();
           }
       });
   }
   /**
    * Uses the same result rules as resumeGame and reports through getjoinRequestResponse. The
    * table id is passed to the request unchanged.
    */
   public void getJoinRequest( String token, String tableId){
       mView.showLoader();
       ApiInterface apiInterface = ApiClient.getClient(mActivity).create(ApiInterface.class);
       Call<ResponseBody> call = apiInterface.getJoinRequest(token,tableId);
       call.enqueue(new Callback<ResponseBody>() {
           @Override
           public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
               int responseCode = response.code();
               String serverResponse = "";

               try {
                   if (response.isSuccessful()) {
                       serverResponse = response.body().string();
                   } else {
                       serverResponse = response.errorBody().string();
                   }
                   mView.getjoinRequestResponse(responseCode, serverResponse);
               } catch (IOException e) {
                   e.printStackTrace();
                   mView.getjoinRequestResponse(responseCode, serverResponse);
               }
               mView.hideLoader();
           }

           @Override
           public void onFailure(Call<ResponseBody> call, Throwable t) {
               Log.e("OnFailure", "Yes");
               if (t != null) {
                   Log.e("Throwable", ">>>" + t.getMessage());
               }
               mView.getjoinRequestResponse(0, "");
               mView.hideLoader();
           }
       });
   }
    /**
     * Approves userId's request for tableId. index is not sent to the server; it is only handed
     * back to getAcceptRequestResponse on every path, so the view can tell which entry the reply
     * belongs to.
     */
    public void acceptRequest( String token, String tableId, String userId,int index){
        mView.showLoader();
        ApiInterface apiInterface = ApiClient.getClient(mActivity).create(ApiInterface.class);
        Call<ResponseBody> call = apiInterface.acceptRequest(token,tableId,userId);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                int responseCode = response.code();
                String serverResponse = "";

                try {
                    if (response.isSuccessful()) {
                        serverResponse = response.body().string();
                    } else {
                        serverResponse = response.errorBody().string();
                    }
                    // The callback captures index, which is effectively final, so each reply
                    // carries the value from its own call even when several accepts overlap.
                    mView.getAcceptRequestResponse(responseCode, serverResponse,index);
                } catch (IOException e) {
                    e.printStackTrace();
                    mView.getAcceptRequestResponse(responseCode, serverResponse,index);
                }
                mView.hideLoader();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("OnFailure", "Yes");
                if (t != null) {
                    Log.e("Throwable", ">>>" + t.getMessage());
                }
                // With no reply the view still gets the same index back, together with status 0
                // and empty text.
                mView.getAcceptRequestResponse(0, "",index);
                mView.hideLoader();
            }
        });
    }
    /**
     * Mirrors acceptRequest but calls rejectRequest; index again goes only to
     * getRejectRequestResponse and is never sent.
     */
    public void rejectRequest( String token, String tableId,String userId, int index){
        mView.showLoader();
        ApiInterface apiInterface = ApiClient.getClient(mActivity).create(ApiInterface.class);
        Call<ResponseBody> call = apiInterface.rejectRequest(token,tableId, userId);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                int responseCode = response.code();
                String serverResponse = "";

                try {
                    if (response.isSuccessful()) {
                        serverResponse = response.body().string();
                    } else {
                        serverResponse = response.errorBody().string();
                    }
                    mView.getRejectRequestResponse(responseCode, serverResponse,index);
                } catch (IOException e) {
                    e.printStackTrace();
                    mView.getRejectRequestResponse(responseCode, serverResponse,index);
                }
                mView.hideLoader();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("OnFailure", "Yes");
                if (t != null) {
                    Log.e("Throwable", ">>>" + t.getMessage());
                }
                mView.getRejectRequestResponse(0, "",index);
                mView.hideLoader();
            }
        });
    }
    /**
     * A success reads its body, unless it has none (204 or 205); any other code reads the error
     * body.
     */
    public void leaveTable(String token, String tableId){
        mView.showLoader();
        ApiInterface apiInterface= ApiClient.getClient(mActivity).create(ApiInterface.class);
        Call<ResponseBody> call= apiInterface.leaveTable(token,tableId);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                int responseCode=response.code();
                String serverResponse="";
                try {
                    // Retrofit gives a null body for a successful reply with no content, so the
                    // null check keeps string() from being called on it.
                    if(response.isSuccessful() && response.body()!=null){
                        serverResponse=response.body().string();
                    }else if(!response.isSuccessful()){
                        serverResponse=response.errorBody().string();
                    }
                    // 204 carries no body, so this is called with the empty text it started with.
                    mView.getLeaveTableResponse(responseCode,serverResponse);
                }catch (IOException e){
                    e.printStackTrace();
                    // As in the other methods, the text reported here is still empty, because each
                    // branch assigns only after string() returns.
                    mView.getLeaveTableResponse(responseCode,serverResponse);
                }
                mView.hideLoader();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("OnFailure","Yes");
                if(t!=null){
                    Log.e("Throwable", ">>>"+t.getMessage());

                }
                mView.getLeaveTableResponse(0,"");
                mView.hideLoader();

            }
        });
    }
    /**
     * Sends gameType together with the token and table id; the reply goes to startGameResponse.
     */
    public void startGame(String token, String tableId,String gameType){
        // Logged at error level before the request. Joining with "" prints "null" instead of
        // throwing when gameType is null.
        Log.e("game_type", ""+gameType);
        mView.showLoader();
        ApiInterface apiInterface= ApiClient.getClient(mActivity).create(ApiInterface.class);
        Call<ResponseBody> call= apiInterface.startGame(token,tableId,gameType);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                int responseCode=response.code();
                String serverResponse="";
                try {
                    if(response.isSuccessful()){
                        serverResponse=response.body().string();
                    }else {
                        serverResponse=response.errorBody().string();
                    }
                    mView.startGameResponse(responseCode,serverResponse);
                }catch (IOException e){
                    e.printStackTrace();
                    mView.startGameResponse(responseCode,serverResponse);
                }
                mView.hideLoader();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("OnFailure","Yes");
                if(t!=null){
                    Log.e("Throwable", ">>>"+t.getMessage());

                }
                mView.startGameResponse(0,"");
                mView.hideLoader();
            }
        });
    }
    /**
     * Calls the ApiInterface method seeCards and reports through seeCardResponse, under the same
     * status and text rules.
     */
    public void seeCard(String token, String tableId){
        mView.showLoader();
        ApiInterface apiInterface= ApiClient.getClient(mActivity).create(ApiInterface.class);
        Call<ResponseBody> call= apiInterface.seeCards(token,tableId);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // serverCode has the same role here as responseCode in the methods above: the raw
                // HTTP status passed to the view.
                int serverCode=response.code();
                String serverResponse="";
                try {
                    if(response.isSuccessful()){
                        serverResponse=response.body().string();
                    }else {
                        serverResponse=response.errorBody().string();

                    }
                    mView.seeCardResponse(serverCode,serverResponse);
                }catch (IOException e){
                    e.printStackTrace();
                    mView.seeCardResponse(serverCode,serverResponse);
                }
                mView.hideLoader();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("OnFailure","Yes");
                if(t!=null){
                    Log.e("Throwable", ">>>"+t.getMessage());

                }
                mView.seeCardResponse(0,"");
                mView.hideLoader();
            }
        });
    }
    /**
     * Sends a pack request for the table; the reply goes to packResponse.
     */
    public void pack(String token, String tableId){
        mView.showLoader();
        ApiInterface apiInterface= ApiClient.getClient(mActivity).create(ApiInterface.class);
        Call<ResponseBody> call= apiInterface.pack(token,tableId);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                int serverCode=response.code();
                String serverResponse="";
                try {
                    if(response.isSuccessful()){
                        serverResponse=response.body().string();
                    }else {
                        serverResponse=response.errorBody().string();

                    }
                    mView.packResponse(serverCode,serverResponse);
                }catch (IOException e){
                    e.printStackTrace();
                    mView.packResponse(serverCode,serverResponse);
                }
                mView.hideLoader();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("OnFailure","Yes");
                if(t!=null){
                    Log.e("Throwable", ">>>"+t.getMessage());

                }
                mView.packResponse(0,"");
                mView.hideLoader();
            }
        });
    }
    /**
     * amount is a long and is sent unchanged together with isDoubled. The presenter checks neither
     * for zero or negative values, so any limit comes from the server reply.
     */
    public void normalChaal(String token, String tableId,long amount, boolean isDoubled){
        mView.showLoader();
        ApiInterface apiInterface= ApiClient.getClient(mActivity).create(ApiInterface.class);
        Call<ResponseBody> call= apiInterface.normalChaal(token,tableId,amount,isDoubled);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                int serverCode=response.code();
                String serverResponse="";
                try {
                    if(response.isSuccessful()){
                        serverResponse=response.body().string();
                    }else {
                        serverResponse=response.errorBody().string();

                    }
                    // The view gets the status and text only; it has to learn from the text
                    // whether the move was taken.
                    mView.normalChaalResponse(serverCode,serverResponse);
                }catch (IOException e){
                    e.printStackTrace();
                    mView.normalChaalResponse(serverCode,serverResponse);
                }
                mView.hideLoader();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("OnFailure","Yes");
                if(t!=null){
                    Log.e("Throwable", ">>>"+t.getMessage());

                }
                mView.normalChaalResponse(0,"");
                mView.hideLoader();
            }
        });
    }
    /**
     * Has the same shape and arguments as normalChaal, but calls blindChaal and reports through
     * blindChaalResponse.
     */
    public void blindChaal(String token, String tableId,long amount, boolean isDoubled){
        mView.showLoader();
        ApiInterface apiInterface= ApiClient.getClient(mActivity).create(ApiInterface.class);
        Call<ResponseBody> call= apiInterface.blindChaal(token,tableId,amount,isDoubled);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                int serverCode=response.code();
                String serverResponse="";
                try {
                    if(response.isSuccessful()){
                        serverResponse=response.body().string();
                    }else {
                        serverResponse=response.errorBody().string();

                    }
                    mView.blindChaalResponse(serverCode,serverResponse);
                }catch (IOException e){
                    e.printStackTrace();
                    mView.blindChaalResponse(serverCode,serverResponse);
                }
                mView.hideLoader();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("OnFailure","Yes");
                if(t!=null){
                    Log.e("Throwable", ">>>"+t.getMessage());

                }
                mView.blindChaalResponse(0,"");
                mView.hideLoader();
            }
        });
    }
    /**
     * userId is an int here and in sideShow, while acceptRequest, rejectRequest, sideShowAccept
     * and sideShowReject take it as a String, so callers must pass the matching type.
     */
    public void showCards(String token, String tableId, int userId){
        mView.showLoader();
        ApiInterface apiInterface= ApiClient.getClient(mActivity).create(ApiInterface.class);
        Call<ResponseBody> call= apiInterface.showCards(token,tableId, userId);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                int serverCode=response.code();
                String serverResponse="";
                try {
                    if(response.isSuccessful()){
                        serverResponse=response.body().string();
                    }else {
                        serverResponse=response.errorBody().string();

                    }
                    mView.showCardResponse(serverCode,serverResponse);
                }catch (IOException e){
                    e.printStackTrace();
                    mView.showCardResponse(serverCode,serverResponse);
                }
                mView.hideLoader();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("OnFailure","Yes");
                if(t!=null){
                    Log.e("Throwable", ">>>"+t.getMessage());

                }
                mView.showCardResponse(0,"");
                mView.hideLoader();
            }
        });
    }
    /**
     * Requests a side show against userId; the reply goes to sideShowResponse, and no index
     * travels with it.
     */
    public void sideShow(String token, String tableId, int userId){
        mView.showLoader();
        ApiInterface apiInterface= ApiClient.getClient(mActivity).create(ApiInterface.class);
        Call<ResponseBody> call= apiInterface.sideShow(token,tableId, userId);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                int serverCode=response.code();
                String serverResponse="";
                try {
                    if(response.isSuccessful()){
                        serverResponse=response.body().string();
                    }else {
                        serverResponse=response.errorBody().string();

                    }
                    mView.sideShowResponse(serverCode,serverResponse);
                }catch (IOException e){
                    e.printStackTrace();
                    mView.sideShowResponse(serverCode,serverResponse);
                }
                mView.hideLoader();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("OnFailure","Yes");
                if(t!=null){
                    Log.e("Throwable", ">>>"+t.getMessage());

                }
                mView.sideShowResponse(0,"");
                mView.hideLoader();
            }
        });
    }
    /**
     * Answers a side show for userId, given as a String; the result goes to
     * sideShowAcceptResponse.
     */
    public void sideShowAccept(String token, String tableId, String userId){
        mView.showLoader();
        ApiInterface apiInterface= ApiClient.getClient(mActivity).create(ApiInterface.class);
        Call<ResponseBody> call= apiInterface.sideShowAccept(token,tableId, userId);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                int serverCode=response.code();
                String serverResponse="";
                try {
                    if(response.isSuccessful()){
                        serverResponse=response.body().string();
                    }else {
                        serverResponse=response.errorBody().string();

                    }
                    mView.sideShowAcceptResponse(serverCode,serverResponse);
                }catch (IOException e){
                    e.printStackTrace();
                    mView.sideShowAcceptResponse(serverCode,serverResponse);
                }
                mView.hideLoader();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("OnFailure","Yes");
                if(t!=null){
                    Log.e("Throwable", ">>>"+t.getMessage());

                }
                mView.sideShowAcceptResponse(0,"");
                mView.hideLoader();
            }
        });
    }
    /**
     * Counterpart of sideShowAccept: it calls sideShowReject and reports through
     * sideShowRejectResponse.
     */
    public void sideShowReject(String token, String tableId, String userId){
        mView.showLoader();
        ApiInterface apiInterface= ApiClient.getClient(mActivity).create(ApiInterface.class);
        Call<ResponseBody> call= apiInterface.sideShowReject(token,tableId, userId);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                int serverCode=response.code();
                String serverResponse="";
                try {
                    if(response.isSuccessful()){
                        serverResponse=response.body().string();
                    }else {
                        serverResponse=response.errorBody().string();

                    }
                    mView.sideShowRejectResponse(serverCode,serverResponse);
                }catch (IOException e){
                    e.printStackTrace();
                    mView.sideShowRejectResponse(serverCode,serverResponse);
                }
                mView.hideLoader();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("OnFailure","Yes");
                if(t!=null){
                    Log.e("Throwable", ">>>"+t.getMessage());

                }
                // As on every other failure path, the view gets status 0 and empty text, and only
                // then is the loader hidden.
                mView.sideShowRejectResponse(0,"");
                mView.hideLoader();
            }
        });
    }
}
