package br.com.dordazo.bee;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;

import br.com.dordazo.bee.listeners.BeeListenersController;
import br.com.dordazo.bee.preferences.AppPreferences;
import br.com.dordazo.stub.BeeServer;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.OutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part under Robolectric: what Android and the device would do around the app. It runs the
 * IntentServices that the app starts, idles the main looper, gives the device a connection and a location,
 * and plays the camera. It does none of a job's own work.
 */
public final class Host {

    private Host() {
    }

    /**
     * A fresh start, as a new process would have it: the app's singletons are dropped (Robolectric keeps
     * static fields from test to test), the stand-in backend runs on the port that BEE_URL names, the
     * device is online and has granted the permissions that the screens ask for.
     */
    public static void start() {
        ReflectionHelpers.setStaticField(AppPreferences.class, "instance", null);
        ReflectionHelpers.setStaticField(BeeListenersController.class, "instance", null);
        // ButterKnife's click debounce is static too: a tap whose re-enable post died with the last test blocks every tap.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        startServer();
        online(true);
        // Every device has an ANDROID_ID (the app's device id is made from it); Robolectric has none.
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "5a1e6b0c2d3f4e71");
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Starts the stand-in backend (once per JVM) on the port that BEE_URL names. */
    public static void startServer() {
        try {
            BeeServer.start(BeeServer.DEFAULT_PORT);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Wi-Fi on or off, as the connectivity manager reports it. */
    public static void online(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = null;
        if (on) {
            capabilities = ShadowNetworkCapabilities.newInstance();
            shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        }
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), capabilities);
    }

    /** The device's position, as its GPS and network providers report it. */
    public static void location(double latitude, double longitude) {
        LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location location = new Location(provider);
            location.setLatitude(latitude);
            location.setLongitude(longitude);
            location.setTime(System.currentTimeMillis());
            shadowOf(lm).setProviderEnabled(provider, true);
            shadowOf(lm).simulateLocation(location);
        }
    }

    /** Runs every service that the app has started, and what those start in turn, then idles the main looper. */
    @SuppressWarnings("unchecked")
    public static void runServices() {
        ShadowLooper.idleMainLooper();
        Intent intent;
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            try {
                Class<? extends android.app.IntentService> service =
                        (Class<? extends android.app.IntentService>) Class.forName(intent.getComponent().getClassName());
                Robolectric.buildIntentService(service, intent).create().handleIntent().destroy();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            ShadowLooper.idleMainLooper();
        }
    }

    /** Plays the camera for the activity's last capture request: writes a picture to EXTRA_OUTPUT and returns RESULT_OK. */
    public static void playCamera(Activity activity) {
        Intent capture = shadowOf(activity).getNextStartedActivity();
        while (capture != null && !MediaStore.ACTION_IMAGE_CAPTURE.equals(capture.getAction())) {
            capture = shadowOf(activity).getNextStartedActivity();
        }
        if (capture == null) {
            throw new IllegalStateException("no camera request");
        }
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xFF3366CC);
        try (OutputStream out = activity.getContentResolver().openOutputStream(output)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
    }
}
