package com.amazonaws.mobileconnectors.s3.transferutility;

/**
 * Stand-in for the AWS SDK's transfer states: only those the stand-in reports.
 */
public enum TransferState {
    IN_PROGRESS,
    COMPLETED,
    FAILED
}
