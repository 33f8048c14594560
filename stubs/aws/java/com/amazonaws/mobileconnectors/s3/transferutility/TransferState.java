package com.amazonaws.mobileconnectors.s3.transferutility;

/**
 * Stand-in for the AWS SDK's TransferState, which can't be had here: the one state the stand-in
 * reports (a failure goes to TransferListener.onError).
 */
public enum TransferState { COMPLETED }
