/*
 * Fetches one page of a transfer summary and passes the HTTP status and raw text to a
 * TransferSummaryView. The loader is shown before the asynchronous call and hidden after the view
 * gets its result. Error replies give the error body text, an unreadable body gives empty text,
 * and a call with no reply gives status 0 with empty text.
 */
package com.altetro.android.presenter;

import android.app.Activity;
import android.util.Log;

import com.altetro.android.rest.ApiClient;
import com.altetro.android.rest.ApiInterface;
import com.altetro.android.view.TransferSummaryView;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TransferSummaryPresenter {
    private final TransferSummaryView mView;
    private final Activity mActivity;

    public TransferSummaryPresenter(TransferSummaryView mView, Activity mActivity) {
        this.mView = mView;
        this.mActivity = mActivity;
    }
    public void getTransferSummary(String token, int itemCount, int page){
        mView.showLoader();
        ApiInterface api= ApiClient.getClient(mActivity).create(ApiInterface.class);
        // Argument order differs: the method takes itemCount then page, but passes page then
        // itemCount to getTransferSummary. A call such as (token, 20, 1) asks for page 1 with 20
        // items.
        Call<ResponseBody> responseBodyCall=api.getTransferSummary(token, page, itemCount);
        responseBodyCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String responseString="";
                int serverCode=response.code();
                try {
                    if(response.isSuccessful()){
                        responseString=response.body().string();
                    }else {
                        responseString=response.errorBody().string();
                    }
                    mView.getTransferSummaryResponse(serverCode,responseString);
                }catch (IOException e){
                    e.printStackTrace();
                    mView.getTransferSummaryResponse(serverCode,responseString);
                }
                mView.hideLoader();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("OnFailure","Yes");
                if(t!=null){
                    Log.e("Throwable", ">>>"+t.getMessage());

                }
                // Status 0 marks a call that got no HTTP reply at all.
                mView.getTransferSummaryResponse(0,"");
                mView.hideLoader();
            }
        });
    }
}
