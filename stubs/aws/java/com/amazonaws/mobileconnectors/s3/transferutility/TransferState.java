package com.amazonaws.mobileconnectors.s3.transferutility;

/**
 * Stand-in for the AWS SDK's TransferState, which can't be had here: the state the stand-in
 * reports (COMPLETED; a failure goes to TransferListener.onError) and the one the app tells apart.
 */
public enum TransferState { COMPLETED, IN_PROGRESS }
