package com.amazonaws.services.s3;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;

/**
 * Stand-in for the AWS SDK's S3 client; TransferUtility sends to the stand-in bucket itself.
 */
public class AmazonS3Client implements AmazonS3 {

    public AmazonS3Client(CognitoCachingCredentialsProvider credentialsProvider) {
    }
}
