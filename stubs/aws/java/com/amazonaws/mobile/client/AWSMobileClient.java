package com.amazonaws.mobile.client;
// SKELETON, to be written
public class AWSMobileClient {
    public static AWSMobileClient getInstance() { return null; }
    public AWSMobileClient initialize(android.content.Context context) { return this; }
    public void execute() { }
    public Object getConfiguration() { return null; }
    public Object getCredentialsProvider() { return null; }
}
