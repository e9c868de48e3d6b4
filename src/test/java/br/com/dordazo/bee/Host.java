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

import androidx.core.content.FileProvider;

import br.com.dordazo.bee.alarms.AlarmLoginController;
import br.com.dordazo.bee.alarms.AlarmSignupController;
import br.com.dordazo.bee.listeners.BeeListenersController;
import br.com.dordazo.bee.models.User;
import br.com.dordazo.bee.models.UserType;
import br.com.dordazo.bee.preferences.AppPreferences;
import br.com.dordazo.bee.utils.Util;
import br.com.dordazo.http.BaseService;
import br.com.dordazo.stub.BeeServer;

import butterknife.internal.DebouncingOnClickListener;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.IntentServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part under Robolectric: what Android and the device would do around the app. It runs the
 * IntentServices that the app starts, idles the main looper, gives the device a connection and a location,
 * and plays the camera. It does none of a job's own work. For the tests' set-up it also acts as another
 * phone on the stand-in server, and signs a user up and in through the app's own services.
 */
public final class Host {

    /** The password of the users that the tests make. */
    public static final String PASS = "segredo1";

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
        ReflectionHelpers.setStaticField(BaseService.class, "running", new ConcurrentHashMap<Class, Boolean>());
        // ButterKnife's click debounce is re-enabled by a post that a finished test's looper drops.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        // FileProvider keeps the roots of the first test's files directories.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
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
    public static void runServices() {
        runServices(false);
    }

    /** As runServices; with onWorker each service handles its intent on a thread of its own, as on a device. */
    @SuppressWarnings("unchecked")
    public static void runServices(boolean onWorker) {
        ShadowLooper.idleMainLooper();
        Intent intent;
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            try {
                Class<? extends android.app.IntentService> service =
                        (Class<? extends android.app.IntentService>) Class.forName(intent.getComponent().getClassName());
                IntentServiceController<? extends android.app.IntentService> controller = Robolectric.buildIntentService(service, intent).create();
                if (onWorker) {
                    Intent work = intent;
                    Thread worker = new Thread(() -> ReflectionHelpers.callInstanceMethod(controller.get(), "onHandleIntent",
                            ReflectionHelpers.ClassParameter.from(Intent.class, work)));
                    worker.start();
                    worker.join();
                } else {
                    controller.handleIntent();
                }
                controller.destroy();
            } catch (ClassNotFoundException | InterruptedException e) {
                throw new IllegalStateException(e);
            }
            ShadowLooper.idleMainLooper();
        }
    }

    /** The intent of the next activity of that class that the app started, skipping others started before it (e.g. the unread matches); null if none. */
    public static Intent started(Class<? extends Activity> cls) {
        Intent intent;
        while ((intent = shadowOf(app()).getNextStartedActivity()) != null) {
            if (intent.getComponent().getClassName().equals(cls.getName())) {
                return intent;
            }
        }
        return null;
    }

    /** Whether the app's listener registry still holds the object in any of its lists. */
    public static boolean listening(Object listener) {
        for (java.lang.reflect.Field field : BeeListenersController.class.getDeclaredFields()) {
            if (List.class.equals(field.getType())
                    && ReflectionHelpers.<List<?>>getField(BeeListenersController.getInstance(), field.getName()).contains(listener)) {
                return true;
            }
        }
        return false;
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

    /** Runs the started services and the main looper until done (the app's threads post results), for at most 10 s. */
    public static void until(BooleanSupplier done) {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            runServices();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        if (!done.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /** Another phone's request to the stand-in server (path e.g. "/lot"); it must answer 200. Its JSON answer. */
    public static JsonNode call(String method, String path, String token, String body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + BeeServer.DEFAULT_PORT + path).openConnection();
            c.setRequestMethod(method);
            if (token != null) {
                c.setRequestProperty("X-Api-Abc", "Bearer " + token);
            }
            if (body != null) {
                c.setDoOutput(true);
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            if (c.getResponseCode() != 200) {
                throw new AssertionError(method + " " + path + ": " + c.getResponseCode());
            }
            return new ObjectMapper().readTree(c.getInputStream());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Another phone signs a user of the type up on the server and logs in; answers that session's token. */
    public static String account(String login, String type, String email) {
        call("POST", "/signup", null, "{\"beeUser\":{\"name\":\"Nome " + login + "\",\"login\":\"" + login + "\",\"password\":\""
                + PASS + "\",\"type\":\"" + type + "\",\"email\":\"" + email + "\"}}");
        return session(login);
    }

    /** Another phone's login: the new session's token. */
    public static String session(String login) {
        return call("POST", "/login", null, "{\"user\":{\"login\":\"" + login + "\",\"password\":\"" + PASS + "\"}}")
                .path("acessToken").asText();
    }

    /**
     * A new user of the type signed up and in through the app's own services, as its signup screen
     * starts them, after a logout (so the tutorial counts as read); answers the session token.
     */
    public static String signIn(String login, UserType type) {
        Util.logout();
        User user = new User();
        user.setName("Nome " + login);
        user.setEmail(login + "@bee.test");
        user.setLogin(login);
        user.setPassword(PASS);
        user.setCpfCnpj("12345678909");
        user.setType(type);
        user.save();
        AlarmSignupController.runService();
        runServices();
        logIn(login);
        return AppPreferences.getInstance().getUserToken();
    }

    /** Signs in afresh (a logout, then the app's login service). */
    public static void logIn(String login) {
        Util.logout();
        AlarmLoginController.runService(login, PASS);
        runServices();
    }
}
