package com.amazonaws.mobileconnectors.s3.transferutility;
// SKELETON, to be written
public interface TransferListener {
    void onStateChanged(int id, TransferState state);
    void onProgressChanged(int id, long bytesCurrent, long bytesTotal);
    void onError(int id, Exception ex);
}
