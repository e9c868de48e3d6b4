/*
 * Static helpers used across the app: form error display, best last-known location, email check,
 * MD5 hex hashing, logout cleanup, bitmap and image-file handling, and an online check that
 * delegates to NetworkAPI29Util. Most reach the app context through AppBee.getInstance().
 */
package br.com.dordazo.bee.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import br.com.dordazo.bee.AppBee;
import br.com.dordazo.bee.R;
import br.com.dordazo.bee.models.Apiary;
import br.com.dordazo.bee.models.ChatRoom;
import br.com.dordazo.bee.models.ChatRoomMessages;
import br.com.dordazo.bee.models.Lot;
import br.com.dordazo.bee.models.Match;
import br.com.dordazo.bee.models.Notification;
import br.com.dordazo.bee.models.Pulverization;
import br.com.dordazo.bee.models.User;
import br.com.dordazo.bee.preferences.AppPreferences;

import com.google.android.material.textfield.TextInputLayout;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.UUID;

public class Util {

    public static void setErrorEditText(EditText editText, String text) {
        // Expects the EditText to sit two levels below a TextInputLayout; any other parent makes
        // this cast throw ClassCastException.
        TextInputLayout inputLayout = (TextInputLayout) editText.getParent().getParent();
        inputLayout.setError(text);
        LinearLayout viewError = null;
        // With two children the second is the error view. With three, the middle one is hidden and
        // the third is shown. Any other count only sets the error text.
        if (inputLayout.getChildCount() == 2) {
            viewError = (LinearLayout) inputLayout.getChildAt(1);
        } else if (inputLayout.getChildCount() == 3) {
            viewError = (LinearLayout) inputLayout.getChildAt(2);
            inputLayout.getChildAt(1).setVisibility(View.GONE);
        }

        if (viewError != null) {
            viewError.setVisibility(View.VISIBLE);
        }
    }

    public static Location getLastKnownLocation() {
        LocationManager locationManager = (LocationManager) AppBee.getInstance().getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = locationManager.getProviders(true);
        Location bestLocation = null;
        for (String provider : providers) {

            // The fine-location permission is checked for each provider; without it every provider
            // is skipped and null is returned.
            if (ContextCompat.checkSelfPermission(AppBee.getInstance().getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                Location l = locationManager.getLastKnownLocation(provider);
                if (l == null) {
                    continue;
                }

                // A smaller accuracy radius in meters means a tighter fix, so among providers with
                // a last fix the smallest wins, e.g. 12 m beats 40 m.
                if (bestLocation == null || l.getAccuracy() < bestLocation.getAccuracy()) {
                    bestLocation = l;
                }
            }
        }

        return bestLocation;
    }

    public static boolean isValidEmail(String target) {
        if (target == null) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    public static final String MD5_Hash(String s) {
        MessageDigest m = null;

        try {
            m = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        m.update(s.getBytes());

        // Signum 1 makes the digest a positive number; toString(16) drops leading zeros, so a
        // digest starting with a zero byte yields fewer than 32 hex characters.
        String hash = new BigInteger(1, m.digest()).toString(16);
        return hash;
    }

    public static void logout() {
        // All preferences are wiped first, then the tutorial flag and a zero notification count
        // are written back, so those two values survive the wipe.
        AppPreferences.deletePreferences();
        AppPreferences.getInstance().setTutorialRead();
        AppPreferences.getInstance().setNotificationCount(0);
        // Deletes every stored row of each model, including apiaries and pulverizations still
        // waiting to be sent.
        Lot.deleteAll(Lot.class);
        Apiary.deleteAll(Apiary.class);
        Match.deleteAll(Match.class);
        ChatRoom.deleteAll(ChatRoom.class);
        ChatRoomMessages.deleteAll(ChatRoomMessages.class);
        Pulverization.deleteAll(Pulverization.class);
        Notification.deleteAll(Notification.class);
        User.deleteAll(User.class);
    }

    public static File saveBitmap(Bitmap bitmap, String name) {

        ByteArrayOutputStream bs = new ByteArrayOutputStream();
        // The quality value 100 has no effect for PNG, which is lossless; the whole encoded image
        // is held in memory before writing.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bs);

        // The file goes in the app's internal files directory as name plus ".png". An existing
        // file is overwritten, and the File is returned even if writing failed.
        File f = new File(AppBee.getInstance().getFilesDir(), name + ".png");
        try {
            f.createNewFile();
            FileOutputStream fos = new FileOutputStream(f);
            fos.write(bs.toByteArray());
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return f;
    }

    public static String getImagePath() {

        // The random UUID prefix, plus the digits createTempFile adds, gives a unique name in the
        // app's external pictures directory; the empty file is created and its path returned.
        String imagePath = UUID.randomUUID().toString();

        File storageDir = AppBee.getInstance().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File file = null;
        try {
            file = File.createTempFile(imagePath, ".png", storageDir);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file.getAbsolutePath();
    }

    public static boolean isOnline() {
        return NetworkAPI29Util.checkNetworkState();
    }

    public static void showAlertOffline(Context context) {
        new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.offline_alert))
                .setPositiveButton("Ok", null)
                .create()
                .show();
    }

    public static void compressFileImage(String path) {
        Bitmap bitmap = null;
        FileOutputStream out = null;
        try {
            File outPutFile = new File(path);
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // inSampleSize 2 decodes at half width and half height, e.g. 4000×3000 becomes
            // 2000×1500. The result is then written back over the same path as JPEG quality 90,
            // whatever the original format.
            opts.inSampleSize = 2;
            bitmap = BitmapFactory.decodeFile(path, opts);
            // An image that does not decode is left as it is.
            if (bitmap == null)
                return;
            out = new FileOutputStream(outPutFile, false);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            bitmap.recycle();
        } catch (Exception exc) {
            LoggerUtil.logError(exc.getMessage());
        } finally {
            try {
                if (out != null)
                    out.close();
            } catch (IOException ex) {
                LoggerUtil.logError(ex.getMessage());
            }
        }
    }

    public static byte[] getBytes(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // The quality value 60 has no effect for PNG, which is lossless.
        bitmap.compress(Bitmap.CompressFormat.PNG, 60, stream);
        return stream.toByteArray();
    }
}
