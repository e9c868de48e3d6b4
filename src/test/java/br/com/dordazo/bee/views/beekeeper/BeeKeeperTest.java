package br.com.dordazo.bee.views.beekeeper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import br.com.dordazo.bee.Host;
import br.com.dordazo.bee.R;
import br.com.dordazo.bee.alarms.AlarmLoginController;
import br.com.dordazo.bee.alarms.AlarmSignupController;
import br.com.dordazo.bee.models.Apiary;
import br.com.dordazo.bee.models.User;
import br.com.dordazo.bee.models.UserType;
import br.com.dordazo.bee.preferences.AppPreferences;
import br.com.dordazo.bee.views.login.LoginMainActivity;
import br.com.dordazo.bee.views.match.MatchActivity;
import br.com.dordazo.bee.views.photoView.PhotoViewActivity;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.gms.maps.GoogleMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A signed-in beekeeper's apiaries: the list, registering one on the map, and its detail.
 */
@RunWith(RobolectricTestRunner.class)
public class BeeKeeperTest {

    private static final String SERVER = "http://127.0.0.1:8089/";

    /** A new beekeeper signs up and logs in through the app's services. */
    @Before
    public void setUp() {
        Host.start();
        AppPreferences.getInstance().setTutorialRead();
        String login = "19" + (System.nanoTime() % 1_000_000_000L);
        User user = new User();
        user.setLogin(login);
        user.setName("Apicultor");
        user.setPassword("segredo");
        user.setType(UserType.BEEKEEPER);
        user.save();
        AlarmSignupController.runService();
        Host.runServices();
        AlarmLoginController.runService(login, "segredo");
        Host.runServices();
    }

    @Test
    public void registersApiaryFromEmptyList() throws IOException {
        Host.location(-22.9, -47.06);
        ActivityController<BeeKeeperActivity> listCtl = openList();
        BeeKeeperActivity list = listCtl.get();
        assertEquals(View.VISIBLE, list.findViewById(R.id.layoutEmptyList).getVisibility());

        shadowOf(list).clickMenuItem(R.id.menuAdd);
        listCtl.pause();
        BeeKeeperMapActivity map = Robolectric.buildActivity(BeeKeeperMapActivity.class, next(list, BeeKeeperMapActivity.class)).setup().get();
        Host.runServices();
        GoogleMap googleMap = googleMap(map);
        assertEquals(1, googleMap.getMarkers().size());
        assertEquals(-22.9, googleMap.getMarkers().get(0).getPosition().latitude, 1e-9);

        AlertDialog dialog = fill(mark(map), "Sitio Norte", "12");
        dialog.findViewById(R.id.layoutPhoto).performClick();
        Host.playCamera(map);
        waitFor(() -> !progress(map).isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(map::isFinishing);

        listCtl.resume();
        Host.runServices();
        waitFor(() -> !progress(list).isShowing());
        RecyclerView rv = list.findViewById(R.id.rvList);
        assertEquals(1, rv.getAdapter().getItemCount());
        Apiary apiary = Apiary.getApiaries().first();
        assertEquals("Sitio Norte", apiary.getDescription());
        assertEquals(12, apiary.getQuantity());
        assertTrue(apiary.getGuid() > 0);
        assertTrue(get(apiary.getPictureUrl()).length > 0);
        assertTrue(get(apiary.getScreenshotUrl()).length > 0);
    }

    @Test
    public void detailEditsOpensPhotoAndMatchesThenDeletes() throws IOException {
        // The world: an apiary of this beekeeper (made on another phone) and a producer spraying nearby.
        String token = AppPreferences.getInstance().getUserToken();
        String key = "bee/apiary/" + UUID.randomUUID() + ".jpg";
        call("PUT", "s3/" + key, "jpeg", null);
        long guid = call("POST", "apiary", "{\"apiary\":{\"description\":\"Sul\",\"quantity\":3,\"latitude\":-22.9,"
                + "\"longitude\":-47.06,\"picture\":\"" + key + "\",\"screenshot\":\"" + key + "\"}}", token)
                .path("entity").path("guid").asLong();
        producerSprays(-22.901, -47.061);

        ActivityController<BeeKeeperActivity> listCtl = openList();
        BeeKeeperActivity list = listCtl.get();
        RecyclerView rv = list.findViewById(R.id.rvList);
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 1000);
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cvMain).performClick();
        Intent detailIntent = next(list, BeeKeeperDetailActivity.class);
        BeeKeeperDetailActivity detail = Robolectric.buildActivity(BeeKeeperDetailActivity.class, detailIntent).setup().get();

        assertEquals(View.VISIBLE, detail.findViewById(R.id.llMatches).getVisibility());
        detail.findViewById(R.id.llMatches).performClick();
        Intent matches = next(detail, MatchActivity.class);
        assertEquals(guid, matches.getLongExtra(MatchActivity.PARAM_GUID_APIARY, 0));
        MatchActivity match = Robolectric.buildActivity(MatchActivity.class, matches).setup().get();
        assertEquals(1, ((RecyclerView) match.findViewById(R.id.rvMatch)).getAdapter().getItemCount());

        detail.findViewById(R.id.imgApiary).performClick();
        Intent photo = next(detail, PhotoViewActivity.class);
        assertEquals(SERVER + "s3/" + key, photo.getStringExtra(PhotoViewActivity.PARAM_PHOTO_URL));
        PhotoViewActivity viewer = Robolectric.buildActivity(PhotoViewActivity.class, photo).setup().get();
        waitFor(() -> ((ImageView) viewer.findViewById(R.id.imgPhoto)).getDrawable() != null);

        ((EditText) detail.findViewById(R.id.edtName)).setText("Sul Novo");
        ((EditText) detail.findViewById(R.id.edtCount)).setText("7");
        detail.findViewById(R.id.btnSave).performClick();
        waitFor(detail::isFinishing);
        assertEquals(detail.getString(R.string.beekeeper_detail_update_success), ShadowToast.getTextOfLatestToast());
        JsonNode onServer = call("GET", "apiary/" + guid, null, token).path("entity");
        assertEquals("Sul Novo", onServer.path("description").asText());
        assertEquals(7, onServer.path("quantity").asInt());

        BeeKeeperDetailActivity again = Robolectric.buildActivity(BeeKeeperDetailActivity.class, detailIntent).setup().get();
        shadowOf(again).clickMenuItem(R.id.menuRemove);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(again::isFinishing);
        assertEquals(again.getString(R.string.beekeeper_detail_delete_success), ShadowToast.getTextOfLatestToast());
        assertEquals(0, call("GET", "apiary", null, token).path("entity").size());
        listCtl.pause().resume();
        Host.runServices();
        waitFor(() -> !progress(list).isShowing());
        assertEquals(View.VISIBLE, list.findViewById(R.id.layoutEmptyList).getVisibility());
    }

    @Test
    public void markWaitsForLocationAndDialogRequiresNameCountPhoto() {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        BeeKeeperMapActivity map = Robolectric.buildActivity(BeeKeeperMapActivity.class).setup().get();
        Host.runServices();
        map.findViewById(R.id.txtMark).performClick();
        assertEquals(map.getString(R.string.map_apiary_mark_empty), ShadowToast.getTextOfLatestToast());

        Host.location(-22.9, -47.06);
        AlertDialog dialog = mark(map);
        String[][] steps = {{"", "", "map_apiary_dialog_empty"}, {"Norte", "", "map_apiary_dialog_count_empty"},
                {"Norte", "4", "map_apiary_dialog_photo_empty"}};
        for (String[] step : steps) {
            fill(dialog, step[0], step[1]).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            assertEquals(map.getString(map.getResources().getIdentifier(step[2], "string", map.getPackageName())),
                    ShadowToast.getTextOfLatestToast());
            assertTrue(dialog.isShowing());
        }
        assertEquals(0, Apiary.getApiaries().count());
    }

    @Test
    public void failedUploadOrServerErrorKeepsMapOpen() {
        Host.location(-22.9, -47.06);
        BeeKeeperMapActivity map = Robolectric.buildActivity(BeeKeeperMapActivity.class).setup().get();
        Host.runServices();
        AlertDialog dialog = fill(mark(map), "Oeste", "2");
        dialog.findViewById(R.id.layoutPhoto).performClick();
        Host.playCamera(map);
        waitFor(() -> !progress(map).isShowing());
        System.setProperty("bee.s3.url", SERVER + "no-bucket/");
        try {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            waitFor(() -> map.getString(R.string.error_upload).equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            System.clearProperty("bee.s3.url");
        }
        assertFalse(progress(map).isShowing());
        assertFalse(map.isFinishing());
        assertEquals(0, Apiary.getApiaries().count());

        // The session is no longer valid on the server: both uploads pass, the creation is refused.
        AppPreferences.getInstance().setUserToken("expired");
        fill(mark(map), "Oeste", "2").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> Apiary.getApiaries().count() == 1 && !progress(map).isShowing());
        assertFalse(map.isFinishing());
    }

    // ---- helpers

    /** From the app's start to the beekeeper's options, then the first row: the list, synced. */
    private ActivityController<BeeKeeperActivity> openList() {
        LoginMainActivity main = Robolectric.buildActivity(LoginMainActivity.class).setup().get();
        BeeKeeperOptionsActivity options = Robolectric.buildActivity(BeeKeeperOptionsActivity.class,
                next(main, BeeKeeperOptionsActivity.class)).setup().get();
        Host.runServices();
        options.findViewById(R.id.layoutAddProperty).performClick();
        ActivityController<BeeKeeperActivity> ctl = Robolectric.buildActivity(BeeKeeperActivity.class,
                next(options, BeeKeeperActivity.class)).setup();
        Host.runServices();
        waitFor(() -> !progress(ctl.get()).isShowing());
        return ctl;
    }

    private static AlertDialog mark(BeeKeeperMapActivity map) {
        Host.runServices();
        map.findViewById(R.id.txtMark).performClick();
        Host.runServices();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return (AlertDialog) dialog;
    }

    private static AlertDialog fill(AlertDialog dialog, String name, String count) {
        ((EditText) dialog.findViewById(R.id.edtDialogName)).setText(name);
        ((EditText) dialog.findViewById(R.id.edtDialogCount)).setText(count);
        return dialog;
    }

    private static GoogleMap googleMap(BeeKeeperMapActivity map) {
        return ReflectionHelpers.getField(map, "map");
    }

    private static android.app.ProgressDialog progress(Activity activity) {
        return ReflectionHelpers.getField(activity, "progress");
    }

    /** The next started activity of that class, skipping others (e.g. the unread matches). */
    private static Intent next(Activity from, Class<?> cls) {
        Intent intent;
        while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
            if (cls.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        throw new AssertionError("not started: " + cls.getSimpleName());
    }

    /** Runs the started services and the main looper until done (bounded). */
    private static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Host.runServices();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }

    /** Another phone: a producer draws a lot at that point and schedules a pulverization there. */
    private static void producerSprays(double lat, double lng) throws IOException {
        String producer = "18" + (System.nanoTime() % 1_000_000_000L);
        call("POST", "signup", "{\"beeUser\":{\"login\":\"" + producer + "\",\"password\":\"p\",\"name\":\"Prod\",\"type\":\"PRODUCER\"}}", null);
        String token = call("POST", "login", "{\"user\":{\"login\":\"" + producer + "\",\"password\":\"p\"}}", null)
                .path("acessToken").asText();
        long lot = call("POST", "lot", "{\"lot\":{\"description\":\"Talhao\",\"coordinates\":[{\"latitude\":" + lat
                + ",\"longitude\":" + lng + "}]}}", token).path("entity").path("guid").asLong();
        call("POST", "pulverization", "{\"pulverization\":{\"lot\":{\"guid\":" + lot + "},\"period\":1}}", token);
    }

    private static JsonNode call(String method, String path, String body, String token) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(SERVER + path).openConnection();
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
        try (InputStream in = c.getInputStream()) {
            byte[] bytes = in.readAllBytes();
            return bytes.length == 0 ? null : new ObjectMapper().readTree(bytes);
        }
    }

    private static byte[] get(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }
}
