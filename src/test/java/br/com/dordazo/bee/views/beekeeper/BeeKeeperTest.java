/*
 * Exercises a signed-in beekeeper's apiary screens end to end: the list, the map screen where an
 * apiary is marked and described, and the detail screen with edit, photo, matches and delete.
 * Tests seed data either through the UI or directly on the server with Host.call, then check that
 * the app's local Apiary store and the server's answers agree. Each screen is built from the
 * intent the previous one started, fetched by next. Host.runServices and Host.until follow clicks
 * so background work and its results land before assertions. The map, progress dialog and location
 * client are read from private fields by reflection.
 */
package br.com.dordazo.bee.views.beekeeper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import br.com.dordazo.bee.Host;
import br.com.dordazo.bee.R;
import br.com.dordazo.bee.models.Apiary;
import br.com.dordazo.bee.models.UserType;
import br.com.dordazo.bee.preferences.AppPreferences;
import br.com.dordazo.bee.views.login.LoginMainActivity;
import br.com.dordazo.bee.views.match.MatchActivity;
import br.com.dordazo.bee.views.photoView.PhotoViewActivity;

import com.fasterxml.jackson.databind.JsonNode;
import com.google.android.gms.common.api.GoogleApiClient;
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
import java.net.URL;
import java.util.List;
import java.util.UUID;

import static br.com.dordazo.bee.Host.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A signed-in beekeeper's apiaries: the list, registering one on the map, and its detail.
 */
@RunWith(RobolectricTestRunner.class)
public class BeeKeeperTest {

    /**
     * Base URL that expected photo URLs and the upload-failure override are built from; photo
     * intents must point under its s3/ path.
     */
    private static final String SERVER = "http://127.0.0.1:8089/";

    /** A new beekeeper signs up and logs in through the app's services. */
    @Before
    public void setUp() {
        Host.start();
        // The random suffix gives each test its own beekeeper, so one test's apiaries are not
        // under the next test's account.
        Host.signIn("bk" + UUID.randomUUID(), UserType.BEEKEEPER);
    }

    @Test
    public void registersApiaryFromEmptyList() throws IOException {
        // The device position is set before the map opens; the map's single marker is expected at
        // this latitude.
        Host.location(-22.9, -47.06);
        ActivityController<BeeKeeperActivity> listCtl = openList();
        BeeKeeperActivity list = listCtl.get();
        assertEquals(View.VISIBLE, list.findViewById(R.id.layoutEmptyList).getVisibility());

        shadowOf(list).clickMenuItem(R.id.menuAdd);
        // The list is paused as it would be beneath the map screen, and resumed once the map has
        // finished so it reloads.
        listCtl.pause();
        BeeKeeperMapActivity map = Robolectric.buildActivity(BeeKeeperMapActivity.class, next(BeeKeeperMapActivity.class)).setup().get();
        Host.runServices();
        GoogleMap googleMap = googleMap(map);
        // After services run, the map holds exactly one marker, at the position set above to
        // within 1e-9.
        assertEquals(1, googleMap.getMarkers().size());
        assertEquals(-22.9, googleMap.getMarkers().get(0).getPosition().latitude, 1e-9);

        // Name and count are filled, the photo comes from Host.playCamera, and save is only
        // pressed once the progress dialog is gone; saving must finish the map screen.
        AlertDialog dialog = fill(mark(map), "Sitio Norte", "12");
        dialog.findViewById(R.id.layoutPhoto).performClick();
        Host.playCamera(map);
        Host.until(() -> !progress(map).isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.until(map::isFinishing);

        listCtl.resume();
        Host.runServices();
        // The wait for the list's progress dialog to close ensures the adapter holds the new
        // apiary before its rows are counted.
        Host.until(() -> !progress(list).isShowing());
        RecyclerView rv = list.findViewById(R.id.rvList);
        assertEquals(1, rv.getAdapter().getItemCount());
        Apiary apiary = Apiary.getApiaries().first();
        assertEquals("Sitio Norte", apiary.getDescription());
        assertEquals(12, apiary.getQuantity());
        // A positive guid means the server accepted the apiary, and both the picture and the map
        // screenshot URLs must answer with a non-empty body, so both uploads reached the server.
        assertTrue(apiary.getGuid() > 0);
        assertTrue(get(apiary.getPictureUrl()).length > 0);
        assertTrue(get(apiary.getScreenshotUrl()).length > 0);

        // One without a map image, made on another phone: a card bound to it, then reused for the
        // other, drops the empty-image text.
        call("POST", "/apiary", AppPreferences.getInstance().getUserToken(), "{\"apiary\":{\"description\":\"Sem mapa\",\"quantity\":1,"
                + "\"latitude\":-22.8,\"longitude\":-47.0}}");
        // Pausing and resuming makes the list fetch again, picking up the apiary posted straight
        // to the server.
        listCtl.pause().resume();
        Host.runServices();
        Host.until(() -> !progress(list).isShowing());
        // The unchecked cast lets the test create and bind a plain ViewHolder itself.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) rv.getAdapter();
        // The adapter's private list is read to find which position holds the apiary without a map
        // image, since the order of the two is not fixed here; bare is 0 or 1 and 1 - bare is the
        // other.
        int bare = "Sem mapa".equals(ReflectionHelpers.<List<Apiary>>getField(adapter, "list").get(0).getDescription()) ? 0 : 1;
        // One holder is created and bound twice, first to the bare apiary and then to the other,
        // so the second check shows that rebinding hides the empty-image text again.
        RecyclerView.ViewHolder card = adapter.onCreateViewHolder(rv, 0);
        adapter.onBindViewHolder(card, bare);
        assertEquals(View.VISIBLE, card.itemView.findViewById(R.id.txtEmptyImage).getVisibility());
        adapter.onBindViewHolder(card, 1 - bare);
        assertEquals(View.GONE, card.itemView.findViewById(R.id.txtEmptyImage).getVisibility());
    }

    @Test
    public void detailEditsOpensPhotoAndMatchesThenDeletes() {
        // The world: an apiary of this beekeeper (made on another phone) and a producer spraying nearby.
        String token = AppPreferences.getInstance().getUserToken();
        // A unique object key keeps this test's image apart from any other test's.
        String key = "bee/apiary/" + UUID.randomUUID() + ".jpg";
        // The image body is uploaded under the key before the apiary refers to it as both picture
        // and screenshot.
        call("PUT", "/s3/" + key, null, "jpeg");
        // The guid is read from entity.guid of the creation response; the matches screen must
        // receive this same value.
        long guid = call("POST", "/apiary", token, "{\"apiary\":{\"description\":\"Sul\",\"quantity\":3,\"latitude\":-22.9,"
                + "\"longitude\":-47.06,\"picture\":\"" + key + "\",\"screenshot\":\"" + key + "\"}}")
                .path("entity").path("guid").asLong();
        // The producer's lot is 0.001 degree from the apiary in each direction, close enough for
        // the detail to show a match.
        producerSprays(-22.901, -47.061);

        ActivityController<BeeKeeperActivity> listCtl = openList();
        BeeKeeperActivity list = listCtl.get();
        RecyclerView rv = list.findViewById(R.id.rvList);
        // Measured and laid out by hand so the RecyclerView creates the holder for position 0;
        // without a layout pass, findViewHolderForAdapterPosition returns null.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 1000);
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cvMain).performClick();
        // The intent is kept so a second detail screen can be built from it for the delete step.
        Intent detailIntent = next(BeeKeeperDetailActivity.class);
        BeeKeeperDetailActivity detail = Robolectric.buildActivity(BeeKeeperDetailActivity.class, detailIntent).setup().get();

        assertEquals(View.VISIBLE, detail.findViewById(R.id.llMatches).getVisibility());
        detail.findViewById(R.id.llMatches).performClick();
        Intent matches = next(MatchActivity.class);
        // The matches intent must carry the apiary's guid under PARAM_GUID_APIARY; a missing extra
        // would read as the default 0 and fail.
        assertEquals(guid, matches.getLongExtra(MatchActivity.PARAM_GUID_APIARY, 0));
        MatchActivity match = Robolectric.buildActivity(MatchActivity.class, matches).setup().get();
        assertEquals(1, ((RecyclerView) match.findViewById(R.id.rvMatch)).getAdapter().getItemCount());

        detail.findViewById(R.id.imgApiary).performClick();
        Intent photo = next(PhotoViewActivity.class);
        // Expected URL: the server base, then s3/, then the stored key.
        assertEquals(SERVER + "s3/" + key, photo.getStringExtra(PhotoViewActivity.PARAM_PHOTO_URL));
        PhotoViewActivity viewer = Robolectric.buildActivity(PhotoViewActivity.class, photo).setup().get();
        // The image loads asynchronously, so the test polls until the viewer's ImageView has a
        // drawable.
        Host.until(() -> ((ImageView) viewer.findViewById(R.id.imgPhoto)).getDrawable() != null);

        ((EditText) detail.findViewById(R.id.edtCount)).setText("");
        detail.findViewById(R.id.btnSave).performClick();
        // An empty count is refused locally: a toast, no progress dialog, and the screen stays
        // open.
        assertEquals(detail.getString(R.string.map_apiary_dialog_count_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(progress(detail).isShowing());
        assertFalse(detail.isFinishing());
        Host.runServices();

        ((EditText) detail.findViewById(R.id.edtName)).setText("Sul Novo");
        ((EditText) detail.findViewById(R.id.edtCount)).setText("7");
        detail.findViewById(R.id.btnSave).performClick();
        // A valid save finishes the screen with the success toast; the server copy is then read
        // back to confirm both fields reached it.
        Host.until(detail::isFinishing);
        assertEquals(detail.getString(R.string.beekeeper_detail_update_success), ShadowToast.getTextOfLatestToast());
        JsonNode onServer = call("GET", "/apiary/" + guid, token, null).path("entity");
        assertEquals("Sul Novo", onServer.path("description").asText());
        assertEquals(7, onServer.path("quantity").asInt());

        // A new detail screen is built from the same intent because the first one has finished.
        BeeKeeperDetailActivity again = Robolectric.buildActivity(BeeKeeperDetailActivity.class, detailIntent).setup().get();
        shadowOf(again).clickMenuItem(R.id.menuRemove);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.until(again::isFinishing);
        assertEquals(again.getString(R.string.beekeeper_detail_delete_success), ShadowToast.getTextOfLatestToast());
        assertEquals(0, call("GET", "/apiary", token, null).path("entity").size());
        listCtl.pause().resume();
        Host.runServices();
        Host.until(() -> !progress(list).isShowing());
        // Reloaded after the delete, the list must fall back to its empty-list layout.
        assertEquals(View.VISIBLE, list.findViewById(R.id.layoutEmptyList).getVisibility());
    }

    @Test
    public void markWaitsForLocationAndDialogRequiresNameCountPhoto() {
        // GPS off, network location on: activating opens the location settings.
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        BeeKeeperMapActivity noGps = Robolectric.buildActivity(BeeKeeperMapActivity.class).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.runServices();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(noGps).getNextStartedActivity().getAction());

        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ActivityController<BeeKeeperMapActivity> mapCtl = Robolectric.buildActivity(BeeKeeperMapActivity.class).setup();
        BeeKeeperMapActivity map = mapCtl.get();
        Host.runServices();
        // Back on the screen, it connects a new location client; the one it had is let go.
        GoogleApiClient client = ReflectionHelpers.getField(map, "mGoogleApiClient");
        mapCtl.pause().resume();
        Host.runServices();
        assertFalse(client.isConnected());
        assertTrue(ReflectionHelpers.<GoogleApiClient>getField(map, "mGoogleApiClient").isConnected());
        map.findViewById(R.id.txtMark).performClick();
        // No location has been set yet, so marking is refused with the mark-empty toast.
        assertEquals(map.getString(R.string.map_apiary_mark_empty), ShadowToast.getTextOfLatestToast());

        Host.location(-22.9, -47.06);
        AlertDialog dialog = mark(map);
        // Each step fills name and count, presses save and expects the toast named in the third
        // column, looked up by resource name. The order shows the dialog checks the name before
        // the count, and the count before the photo.
        String[][] steps = {{"", "", "map_apiary_dialog_empty"}, {"Norte", "", "map_apiary_dialog_count_empty"},
                {"Norte", "4", "map_apiary_dialog_photo_empty"}};
        for (String[] step : steps) {
            fill(dialog, step[0], step[1]).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            assertEquals(map.getString(map.getResources().getIdentifier(step[2], "string", map.getPackageName())),
                    ShadowToast.getTextOfLatestToast());
            // After every refusal the dialog must still be showing.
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
        Host.until(() -> !progress(map).isShowing());
        // Points the app's upload base at another path on the server so the photo upload fails;
        // the finally clears the property even if the wait fails, so later tests are not affected.
        System.setProperty("bee.s3.url", SERVER + "no-bucket/");
        try {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Waits until the latest toast text equals the upload error.
            Host.until(() -> map.getString(R.string.error_upload).equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            System.clearProperty("bee.s3.url");
        }
        assertFalse(progress(map).isShowing());
        assertFalse(map.isFinishing());
        assertEquals(0, Apiary.getApiaries().count());

        // The connection drops once the photo upload has begun: the map image's upload fails.
        ShadowToast.reset();
        fill(mark(map), "Oeste", "2").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.online(false);
        Host.until(() -> map.getString(R.string.error_upload).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(progress(map).isShowing());
        Host.online(true);

        // The session is no longer valid on the server: both uploads pass, the creation is refused.
        AppPreferences.getInstance().setUserToken("expired");
        fill(mark(map), "Oeste", "2").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The apiary ends up stored locally even though the server refused the creation, and the
        // map screen stays open.
        Host.until(() -> Apiary.getApiaries().count() == 1 && !progress(map).isShowing());
        assertFalse(map.isFinishing());
    }

    @Test
    public void apiarySavedOfflineIsSentWhenTheConnectionReturns() throws IOException {
        Host.location(-23.5, -46.6);
        BeeKeeperMapActivity map = Robolectric.buildActivity(BeeKeeperMapActivity.class).setup().get();
        Host.runServices();
        AlertDialog dialog = fill(mark(map), "North", "12");
        dialog.findViewById(R.id.layoutPhoto).performClick();
        Host.playCamera(map);
        Host.until(() -> !progress(map).isShowing());
        Host.online(false);
        // With the connection off, saving stores the apiary locally as unsent, its description
        // carrying a " [!]" suffix.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Apiary saved = Apiary.getOffline().first();
        assertEquals("North [!]", saved.getDescription());

        Host.online(true);
        // The connectivity broadcast is what sets off sending the offline apiary; the test then
        // waits on the stored row's sent flag.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Host.until(() -> Apiary.getById(saved.getId()).isSent());
        Apiary sent = Apiary.getById(saved.getId());
        // Once sent, the stored description loses the suffix, and the server holds exactly one
        // apiary with the plain name and a reachable screenshot.
        assertEquals("North", sent.getDescription());
        JsonNode apiaries = call("GET", "/apiary", AppPreferences.getInstance().getUserToken(), null).path("entity");
        assertEquals(1, apiaries.size());
        assertEquals("North", apiaries.get(0).get("description").asText());
        assertTrue(get(sent.getScreenshotUrl()).length > 0);
    }

    // ---- helpers

    /** From the app's start to the beekeeper's options, then the first row: the list, synced. */
    private ActivityController<BeeKeeperActivity> openList() {
        // The launcher is built only for the intent it starts; next then picks the options screen
        // out of what was started.
        Robolectric.buildActivity(LoginMainActivity.class).setup();
        BeeKeeperOptionsActivity options = Robolectric.buildActivity(BeeKeeperOptionsActivity.class,
                next(BeeKeeperOptionsActivity.class)).setup().get();
        Host.runServices();
        options.findViewById(R.id.layoutAddProperty).performClick();
        ActivityController<BeeKeeperActivity> ctl = Robolectric.buildActivity(BeeKeeperActivity.class,
                next(BeeKeeperActivity.class)).setup();
        Host.runServices();
        // The list's progress dialog must close before the controller is returned, so callers see
        // the synced rows.
        Host.until(() -> !progress(ctl.get()).isShowing());
        return ctl;
    }

    private static AlertDialog mark(BeeKeeperMapActivity map) {
        Host.runServices();
        map.findViewById(R.id.txtMark).performClick();
        Host.runServices();
        // getLatestDialog returns the last dialog shown anywhere, so asserting that it is showing
        // guards against picking up a stale one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return (AlertDialog) dialog;
    }

    private static AlertDialog fill(AlertDialog dialog, String name, String count) {
        ((EditText) dialog.findViewById(R.id.edtDialogName)).setText(name);
        ((EditText) dialog.findViewById(R.id.edtDialogCount)).setText(count);
        // The same dialog is returned so the caller can chain a button press.
        return dialog;
    }

    private static GoogleMap googleMap(BeeKeeperMapActivity map) {
        // Reads the private field named map; renaming it in the activity breaks this helper and
        // the progress one below.
        return ReflectionHelpers.getField(map, "map");
    }

    private static android.app.ProgressDialog progress(Activity activity) {
        return ReflectionHelpers.getField(activity, "progress");
    }

    /** The next started activity of that class, skipping others (e.g. the unread matches). */
    private static Intent next(Class<? extends Activity> cls) {
        Intent intent = Host.started(cls);
        if (intent == null) {
            // Fails with the missing class's name instead of a later NullPointerException.
            throw new AssertionError("not started: " + cls.getSimpleName());
        }
        return intent;
    }

    /** Another phone: a producer draws a lot at that point and schedules a pulverization there. */
    private static void producerSprays(double lat, double lng) {
        // A separate producer account with its own token, so its lot and pulverization do not
        // belong to the beekeeper.
        String token = Host.account("pr" + UUID.randomUUID(), "PRODUCER", "");
        // A lot with a single coordinate at the given point; its entity.guid links the
        // pulverization to it.
        long lot = call("POST", "/lot", token, "{\"lot\":{\"description\":\"Talhao\",\"coordinates\":[{\"latitude\":" + lat
                + ",\"longitude\":" + lng + "}]}}").path("entity").path("guid").asLong();
        call("POST", "/pulverization", token, "{\"pulverization\":{\"lot\":{\"guid\":" + lot + "},\"period\":1}}");
    }

    private static byte[] get(String url) throws IOException {
        // Plain java.net fetch of the whole body; try-with-resources closes the stream even if
        // reading throws.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }
}
