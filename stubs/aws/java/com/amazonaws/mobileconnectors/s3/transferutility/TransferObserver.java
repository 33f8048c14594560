package com.amazonaws.mobileconnectors.s3.transferutility;
// SKELETON, to be written
public class TransferObserver {
    public void setTransferListener(TransferListener l) { }
}
