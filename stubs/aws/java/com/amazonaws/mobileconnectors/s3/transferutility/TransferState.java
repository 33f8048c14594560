package com.amazonaws.mobileconnectors.s3.transferutility;
// SKELETON, to be written
public enum TransferState { IN_PROGRESS, COMPLETED, FAILED }
