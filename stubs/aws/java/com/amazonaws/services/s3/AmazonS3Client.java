package com.amazonaws.services.s3;
// SKELETON, to be written
public class AmazonS3Client {
    public AmazonS3Client(Object provider) { }
}
