package br.com.dordazo.bee.views.producer;

import android.app.Activity;
import android.app.Fragment;
import android.location.Address;
import android.location.Geocoder;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import br.com.dordazo.bee.models.Lot;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.function.BooleanSupplier;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.dordazo.bee.Host;
import br.com.dordazo.bee.R;
import br.com.dordazo.bee.alarms.AlarmLoginController;
import br.com.dordazo.bee.preferences.AppPreferences;
import br.com.dordazo.bee.views.login.LoginMainActivity;
import br.com.dordazo.bee.views.pulverization.PulverizationDetailActivity;
import br.com.dordazo.stub.BeeServer;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProducerTest {

    private static final long DAY = 86400000L;

    private static final Map<Activity, ActivityController<?>> CONTROLLERS = new HashMap<>();

    private String token;

    @Before
    public void setUp() {
        Host.start();
        Host.location(-23.55, -46.63);
    }

    // ---- Fixtures on the stand-in server, and the sign-in through the app's login service

    private static JsonNode call(String method, String path, String token, String body) throws IOException {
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
        return new ObjectMapper().readTree(c.getInputStream());
    }

    private static String account(String type) throws IOException {
        String login = type + UUID.randomUUID();
        call("POST", "/signup", null, "{\"beeUser\":{\"name\":\"" + type + "\",\"login\":\"" + login
                + "\",\"password\":\"pw\",\"type\":\"" + type + "\",\"email\":\"" + login + "@bee.br\"}}");
        return login;
    }

    /** A signed-in user of the type, as the app's login leaves it, at the options screen the start opens. */
    private Activity signIn(String type) throws IOException {
        AlarmLoginController.runService(account(type), "pw");
        Host.runServices();
        AppPreferences.getInstance().setTutorialRead();
        token = AppPreferences.getInstance().getUserToken();
        return next(Robolectric.buildActivity(LoginMainActivity.class).setup().get(), null);
    }

    private long lot(String name, double lat, double lng) throws IOException {
        return call("POST", "/lot", token, "{\"lot\":{\"description\":\"" + name + "\",\"screenshot\":\"bee/lot/a.png\",\"coordinates\":["
                + point(lat, lng) + "," + point(lat + .001, lng) + "," + point(lat, lng + .001) + "]}}").path("entity").path("guid").asLong();
    }

    private static String point(double lat, double lng) {
        return "{\"latitude\":" + lat + ",\"longitude\":" + lng + "}";
    }

    // ---- Screens

    /** Builds the activity that the given one started last (of the class, when given). */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            Class<T> started = (Class<T>) Class.forName(intent.getComponent().getClassName());
            if (cls != null) {
                assertEquals(cls, started);
            }
            ActivityController<T> controller = Robolectric.buildActivity(started, intent).setup();
            CONTROLLERS.put(controller.get(), controller);
            run();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the started services and lets the app's worker threads post their results to the main thread. */
    private static void run() {
        for (int i = 0; i < 8; i++) {
            Host.runServices();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        Host.runServices();
    }

    /** Back on a screen: it pauses for the one above and resumes. */
    private static void resume(Activity activity) {
        CONTROLLERS.get(activity).pause().resume();
        run();
    }

    private static void until(BooleanSupplier done) {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            run();
        }
        assertTrue(done.getAsBoolean());
    }

    private static void click(View view) {
        view.performClick();
        run();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void confirm() {
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        run();
    }

    private static View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.rvList);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private ProducerActivity lots(String type) throws IOException {
        Activity options = signIn(type);
        click(options.findViewById(R.id.layoutAddProperty));
        return next(options, ProducerActivity.class);
    }

    private static GoogleMap map(ProducerMapActivity activity) {
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        run();
        return map[0];
    }

    /** A tap on the map, dx and dy pixels off its centre. */
    private static void tap(ProducerMapActivity activity, float dx, float dy) {
        View view = activity.getSupportFragmentManager().findFragmentById(R.id.map).getView();
        float x = view.getWidth() / 2f + dx, y = view.getHeight() / 2f + dy;
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        }
    }

    private ProducerMapActivity drawArea(int points) throws IOException {
        ProducerActivity list = lots("PRODUCER");
        shadowOf(list).clickMenuItem(R.id.menuAdd);
        ProducerMapActivity activity = next(list, ProducerMapActivity.class);
        for (int i = 0; i < points; i++) {
            tap(activity, i * 40, (i % 2) * 40);
        }
        click(activity.findViewById(R.id.txtMark));
        return activity;
    }

    // ---- Jobs

    @Test
    public void lotsListShowsEachLotAndItsPulverizationState() throws IOException {
        Activity options = signIn("PRODUCER");
        long withPulverization = lot("Lote A", -23.55, -46.63);
        lot("Lote B", -23.56, -46.64);
        call("POST", "/pulverization", token, "{\"pulverization\":{\"dateBegin\":" + (System.currentTimeMillis() + 2 * DAY)
                + ",\"dateEnd\":" + (System.currentTimeMillis() + 3 * DAY) + ",\"period\":\"MORNING\",\"lot\":{\"guid\":" + withPulverization + "}}}");
        click(options.findViewById(R.id.layoutAddProperty));
        ProducerActivity list = next(options, ProducerActivity.class);

        assertEquals(View.GONE, list.findViewById(R.id.layoutEmptyList).getVisibility());
        View first = row(list, 0);
        assertEquals("Lote A", ((TextView) first.findViewById(R.id.txtLotName)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.imgPulverization).getVisibility());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.imgPulverization).getVisibility());

        click(first.findViewById(R.id.imgPulverization));
        assertEquals(PulverizationDetailActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        click(first.findViewById(R.id.cvMain));
        ProducerDetailActivity detail = next(list, ProducerDetailActivity.class);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.imgPulverization).getVisibility());
    }

    @Test
    public void drawLotFindsThePlaceAndCreatesTheLotOnTheServer() throws IOException {
        ProducerActivity list = lots("PRODUCER");
        shadowOf(list).clickMenuItem(R.id.menuAdd);
        ProducerMapActivity activity = next(list, ProducerMapActivity.class);
        GoogleMap map = map(activity);

        click(activity.findViewById(R.id.txtSegmentFind));
        run();
        Fragment search = activity.getFragmentManager().findFragmentById(R.id.autocomplete_fragment);
        Address place = new Address(Locale.getDefault());
        place.setLatitude(-22.9);
        place.setLongitude(-47.06);
        shadowOf((Geocoder) ReflectionHelpers.getField(search, "geocoder")).setFromLocation(Collections.singletonList(place));
        EditText text = (EditText) search.getView();
        text.setText("Campinas");
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        run();
        assertEquals(-22.9, map.getCameraPosition().target.latitude, 1e-9);

        tap(activity, 0, 0);
        tap(activity, 60, 0);
        tap(activity, 0, 60);
        click(activity.findViewById(R.id.txtMark));
        assertEquals(1, map.getPolygons().size());
        click(activity.findViewById(R.id.txtOk));
        confirm();
        assertEquals(activity.getString(R.string.producer_map_dialog_empty), toast());
        ((EditText) dialog().findViewById(R.id.edtDialogName)).setText("Sitio Novo");
        confirm();
        until(activity::isFinishing);
        assertEquals(activity.getString(R.string.producer_map_create_success), toast());

        JsonNode lot = call("GET", "/lot", token, null).path("entity").path(0);
        assertEquals("Sitio Novo", lot.path("description").asText());
        assertEquals(3, lot.path("coordinates").size());
        assertEquals(-22.9, lot.path("coordinates").path(0).path("latitude").asDouble(), 1e-9);
        assertTrue(lot.path("screenshot").asText().startsWith("bee/lot/"));
        resume(list);
        assertEquals("Sitio Novo", ((TextView) row(list, 0).findViewById(R.id.txtLotName)).getText().toString());
    }

    @Test
    public void markRefusesTooFewPoints() throws IOException {
        ProducerMapActivity activity = drawArea(0);
        assertEquals(activity.getString(R.string.producer_map_mark_empty), toast());
        tap(activity, 0, 0);
        tap(activity, 40, 0);
        click(activity.findViewById(R.id.txtMark));
        assertEquals(activity.getString(R.string.producer_map_mark_min), toast());
        assertEquals(View.GONE, activity.findViewById(R.id.txtOk).getVisibility());
        assertEquals(0, map(activity).getPolygons().size());
    }

    @Test
    public void aLotTheServerRefusesIsDroppedWithTheErrorToast() throws IOException {
        ProducerMapActivity activity = drawArea(3);
        AppPreferences.getInstance().setUserToken("expired");
        click(activity.findViewById(R.id.txtOk));
        ((EditText) dialog().findViewById(R.id.edtDialogName)).setText("Sitio");
        confirm();
        until(() -> activity.getString(R.string.error_create).equals(toast()));
        assertFalse(activity.isFinishing());
        assertEquals(0, Lot.getLots().size());
    }

    @Test
    public void providerWithoutLotsSeesTheEmptyList() throws IOException {
        ProducerActivity list = lots("PROVIDER");
        assertEquals(View.VISIBLE, list.findViewById(R.id.layoutEmptyList).getVisibility());
        assertEquals(list.getString(R.string.provider_text_empty_list), ((TextView) list.findViewById(R.id.txtEmptyListDesc)).getText().toString());
        assertEquals(list.getString(R.string.provider_options_txt_add), list.getSupportActionBar().getTitle());
    }
}
