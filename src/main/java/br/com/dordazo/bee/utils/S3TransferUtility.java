/*
 * Uploads local files to an S3 bucket named by a string resource, using Cognito identity-pool
 * credentials and the SDK's TransferUtility. The constructor picks the region from the build
 * variant and builds the client and utility. uploadFile then starts a transfer and forwards its
 * completion, progress and error events to a ListenerUploadFile. An instance keeps only the
 * observer of its latest upload.
 */
package br.com.dordazo.bee.utils;

import br.com.dordazo.bee.AppBee;
import br.com.dordazo.bee.R;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.AmazonS3Client;

import java.io.File;

public class S3TransferUtility {

    /**
     * Read when the class is first initialized, so AppBee must already exist by then.
     */
    private static final String BUCKET = AppBee.getInstance().getResources().getString(R.string.AWS_BUCKET);
    private TransferObserver transferObserver;
    private TransferUtility transferUtility;
    private AmazonS3 s3;
    private CognitoCachingCredentialsProvider credentialsProvider;

    public S3TransferUtility(){
        // The "prod" build variant uses US_EAST_2 and every other variant uses US_EAST_1; both
        // branches read the same identity pool resource.
        if (AppBee.getInstance().getString(R.string.BUILD_VARIANT).equals("prod")) {
            // Initializes AWS SDK
            credentialsProvider = new CognitoCachingCredentialsProvider(
                    AppBee.getInstance().getBaseContext(), // Context
                    AppBee.getInstance().getString(R.string.AWS_IDENTITY_POOL), // Identity pool used to perform operations
                    Regions.US_EAST_2 // Region where the service is located
            );
        }  else {
            // Initializes AWS SDK
            credentialsProvider = new CognitoCachingCredentialsProvider(
                    AppBee.getInstance().getBaseContext(), // Context
                    AppBee.getInstance().getString(R.string.AWS_IDENTITY_POOL), // Identity pool used to perform operations
                    Regions.US_EAST_1 // Region where the service is located
            );
        }
        s3 = new AmazonS3Client(credentialsProvider);
        // User Transfer Utility to upload from AWS SDK
        transferUtility = new TransferUtility(s3, AppBee.getInstance());
    }

    /**
     * Offline, or with a file that does not exist, reports an error right away.
     */
    public void uploadFile(File file, ListenerUploadFile listener, int id, String route) {

        if (!Util.isOnline()) {
            listener.onUploadError();
        } else {

            if (file.exists()) {
                // route becomes the object key in the bucket. A later upload replaces
                // transferObserver, but the earlier listener stays attached to its own observer.
                transferObserver = transferUtility.upload(BUCKET, route, file);
                transferObserver.setTransferListener(new TransferListener() {

                    @Override
                    public void onStateChanged(int transferId, TransferState state) {

                        // Only COMPLETED is reported; other states such as paused or canceled
                        // produce no callback, and failures arrive through onError.
                        if (state == TransferState.COMPLETED) {
                            LoggerUtil.logDebug("S3TransferUtility", "UPLOAD COMPLETED ON: " + route);
                            listener.onUploadSuccess(route, id);
                        }
                    }

                    @Override
                    public void onProgressChanged(int transferId, long bytesCurrent, long bytesTotal) {
                        long percentage = 0;

                        if (bytesTotal > 0) {
                            // Multiplying before dividing keeps precision in long arithmetic, e.g.
                            // 512 of 2048 bytes gives 25. A zero total leaves 0 and avoids
                            // dividing by zero.
                            percentage = bytesCurrent * 100 / bytesTotal;
                        }
                        LoggerUtil.logDebug("S3TransferUtility", "PERCENT UPLOAD: " + String.valueOf(percentage));
                        listener.onUploadProgress((int) percentage);
                    }

                    @Override
                    public void onError(int transferId, Exception ex) {

                        // Here the first argument is the log tag, and String.valueOf turns a null
                        // message into "null".
                        LoggerUtil.logDebug("S3TransferUtility ERROR UPLOAD S3: ", String.valueOf(ex.getMessage()));
                        listener.onUploadError();
                    }
                });
            } else {
                listener.onUploadError();
            }
        }
    }

    /**
     * success hands back the route and the caller's id, progress is a percentage computed from
     * bytes sent, and error carries no detail.
     */
    public interface ListenerUploadFile {

        void onUploadSuccess(String route, int id);

        void onUploadProgress(int progress);

        void onUploadError();
    }
}
