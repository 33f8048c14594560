package com.amazonaws.mobileconnectors.s3.transferutility;
// SKELETON, to be written
public class TransferUtility {
    public static TransferUtility builder() { return new TransferUtility(); }
    public TransferUtility context(android.content.Context c) { return this; }
    public TransferUtility awsConfiguration(Object o) { return this; }
    public TransferUtility s3Client(Object o) { return this; }
    public TransferUtility build() { return this; }
    public TransferObserver upload(String key, java.io.File file) { return new TransferObserver(); }
}
