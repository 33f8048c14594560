package com.amazonaws.mobileconnectors.s3.transferutility;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the AWS SDK's TransferObserver, which can't be had here: it tells the listener,
 * on the main thread like the SDK, how its transfer ended.
 */
public class TransferObserver {
    private final int id;
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private TransferListener listener;

    TransferObserver(int id) {
        this.id = id;
    }

    public void setTransferListener(TransferListener listener) {
        this.listener = listener;
    }

    void completed(final long bytes) {
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    // One progress call, at the end, unlike the SDK's running updates.
                    listener.onProgressChanged(id, bytes, bytes);
                    listener.onStateChanged(id, TransferState.COMPLETED);
                }
            }
        });
    }

    void failed(final Exception e) {
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(id, e);
                }
            }
        });
    }
}
