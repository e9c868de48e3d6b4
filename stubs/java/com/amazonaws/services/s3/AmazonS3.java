package com.amazonaws.services.s3;

/**
 * Stand-in for the AWS SDK's S3 client interface; the app only passes it on.
 */
public interface AmazonS3 {
}
