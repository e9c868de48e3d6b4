/*
 * Exercises producer and provider flows: the lots list and its cards, drawing a lot on the map,
 * the lot detail with pulverization scheduling and deletion, offline pulverizations sent on
 * reconnect, and the pulverization screens reached from the options screen. Fixtures are posted to
 * the server with the user's session token, then the user logs in through the app and the test
 * walks screens from the options screen. next builds each started activity and records its
 * controller in CONTROLLERS so resume can later pause and resume that same screen. run interleaves
 * services, main-looper time and real sleeps so results from worker threads reach the UI before
 * assertions.
 */
package br.com.dordazo.bee.views.producer;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import br.com.dordazo.bee.Host;
import br.com.dordazo.bee.R;
import br.com.dordazo.bee.alarms.AlarmLotCreateController;
import br.com.dordazo.bee.listeners.BeeListenersController;
import br.com.dordazo.bee.listeners.PulverizationCreateListener;
import br.com.dordazo.bee.models.Lot;
import br.com.dordazo.bee.models.Pulverization;
import br.com.dordazo.bee.preferences.AppPreferences;
import br.com.dordazo.bee.views.login.LoginMainActivity;
import br.com.dordazo.bee.views.pulverization.PulverizationActivity;
import br.com.dordazo.bee.views.pulverization.PulverizationDetailActivity;
import br.com.dordazo.bee.views.pulverization.PulverizationPropertyActivity;

import com.fasterxml.jackson.databind.JsonNode;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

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

import java.time.Duration;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import static br.com.dordazo.bee.Host.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
@RunWith(RobolectricTestRunner.class)
public class ProducerTest {

    /**
     * Milliseconds in one day; pulverization dates posted to the server are now plus multiples of
     * it.
     */
    private static final long DAY = 86400000L;

    /**
     * Maps each activity built by next to its controller so resume can drive the lifecycle of that
     * same instance; it is static, so setUp clears it before every test.
     */
    private static final Map<Activity, ActivityController<?>> CONTROLLERS = new HashMap<>();

    /**
     * Login and token of the user made last by user; apiary overwrites them with a beekeeper's,
     * which is why a test needing both calls apiary before lots.
     */
    private String login;
    private String token;

    @Before
    public void setUp() {
        CONTROLLERS.clear();
        Host.start();
        // Every test starts at this device location, next to the lots the fixtures create.
        Host.location(-23.55, -46.63);
    }

    // ---- Fixtures on the stand-in server, and the sign-in through the app's login service

    /** A user of the type on the server; fixtures use a session of its own. */
    private void user(String type) {
        // The type doubles as the login prefix, followed by a random UUID.
        login = type + UUID.randomUUID();
        token = Host.account(login, type, "");
    }

    /** The user signed in through the app's login service, at the options screen the start opens. */
    private Activity start() {
        Host.logIn(login);
        AppPreferences.getInstance().setTutorialRead();
        // With the tutorial marked read, the launcher goes straight to the options screen; passing
        // null lets next accept whichever class it started.
        return next(Robolectric.buildActivity(LoginMainActivity.class).setup().get(), null);
    }

    /** A lot of the user's, its screenshot under a key of the user's own: an image load of the same key that an earlier test left unreported would take this one in and never report. */
    private long lot(String name, double lat, double lng) {
        // Three points, the given corner and points 0.001 degree north and east of it, make a
        // small triangle; the guid from entity.guid is returned.
        return call("POST", "/lot", token, "{\"lot\":{\"description\":\"" + name + "\",\"screenshot\":\"bee/lot/" + login + ".png\",\"coordinates\":["
                + point(lat, lng) + "," + point(lat + .001, lng) + "," + point(lat, lng + .001) + "]}}").path("entity").path("guid").asLong();
    }

    private static String point(double lat, double lng) {
        return "{\"latitude\":" + lat + ",\"longitude\":" + lng + "}";
    }

    /** A beekeeper's apiary stored on the server; answers the beekeeper's session. */
    private String apiary(double lat, double lng) {
        // Replaces login and token with a new beekeeper's and returns that token, so the caller
        // keeps it after a later user call overwrites the fields.
        user("BEEKEEPER");
        call("POST", "/apiary", token, "{\"apiary\":{\"description\":\"Apiario\",\"latitude\":" + lat + ",\"longitude\":" + lng + ",\"quantity\":4}}");
        return token;
    }

    // ---- Screens

    /** Builds the activity that the given one started last (of the class, when given). */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            // The class is resolved from the intent's component, so the built activity is exactly
            // the started class; the unchecked cast to T is then checked against cls when one is
            // given.
            Class<T> started = (Class<T>) Class.forName(intent.getComponent().getClassName());
            if (cls != null) {
                assertEquals(cls, started);
            }
            ActivityController<T> controller = Robolectric.buildActivity(started, intent).setup();
            // Recorded so resume can find this controller; the services and looper work started by
            // setup are then run before the screen is returned.
            CONTROLLERS.put(controller.get(), controller);
            run();
            return controller.get();
        } catch (ClassNotFoundException e) {
            // The class came from a started intent, so a lookup failure is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }

    /** Runs the started services and lets the app's worker threads post their results to the main thread. */
    private static void run() {
        // Eight rounds of services, 20 ms of main-looper time and a 25 ms real sleep, then one
        // last services pass: about 200 ms of wall time per call, giving worker threads time to
        // post back.
        for (int i = 0; i < 8; i++) {
            Host.runServices();
            // a frame: windows and dialogs lay out
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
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
        // Only screens built through next are in CONTROLLERS; any other activity gets null here.
        CONTROLLERS.get(activity).pause().resume();
        run();
    }

    private static void until(BooleanSupplier done) {
        // Calls run up to 200 times, stopping as soon as the condition holds, then asserts it; at
        // about 200 ms of sleep per run, the wait tops out near 40 s.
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
        // Whatever dialog was shown last, cast to the AppCompat AlertDialog, so the caller must
        // know that dialog is the latest one.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void confirm() {
        save(dialog());
    }

    private static void save(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        run();
    }

    /** Picks the day that many days from today in the date field's picker. */
    private static void pickDate(AlertDialog dialog, int id, int days) {
        // Clicking the field opens a DatePickerDialog, which becomes the latest dialog;
        // Calendar.add rolls month and year over, so a day count works across month ends.
        click(dialog.findViewById(id));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        run();
    }

    /** Fills the schedule dialog: start and end that many days ahead, and a period. */
    private static void schedule(AlertDialog dialog, int begin, int end, int period) {
        pickDate(dialog, R.id.edtDialogDate1, begin);
        pickDate(dialog, R.id.edtDialogDate2, end);
        ((Spinner) dialog.findViewById(R.id.spinnerPeriod)).setSelection(period, false);
        run();
    }

    private static View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.rvList);
        // Measured exactly at 480 by 1600 and laid out so the list creates holders for the rows
        // that fit; a position beyond them gets no holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The lots list of a signed-in user of the type who has lots of these names on the server. */
    private ProducerActivity lots(String type, String... names) {
        user(type);
        for (int i = 0; i < names.length; i++) {
            // Each name's lot is shifted 0.01 degree south per index, so the second lies at
            // -23.56.
            lot(names[i], -23.55 - i / 100.0, -46.63);
        }
        Activity options = start();
        click(options.findViewById(R.id.layoutAddProperty));
        return next(options, ProducerActivity.class);
    }

    private static ProducerDetailActivity detail(ProducerActivity list) {
        // Opens the detail of the first row's lot.
        click(row(list, 0).findViewById(R.id.cvMain));
        return next(list, ProducerDetailActivity.class);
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
        // A DOWN then an UP at the same point with zero times, sent through the map view's own
        // touch handling.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        }
    }

    private ProducerMapActivity drawArea(int points) {
        ProducerActivity list = lots("PRODUCER");
        shadowOf(list).clickMenuItem(R.id.menuAdd);
        ProducerMapActivity activity = next(list, ProducerMapActivity.class);
        for (int i = 0; i < points; i++) {
            // Pins alternate between the centre line and 40 px below it, 40 px apart across: three
            // points land at (0,0), (40,40) and (80,0) from the centre.
            tap(activity, i * 40, (i % 2) * 40);
        }
        click(activity.findViewById(R.id.txtMark));
        return activity;
    }

    // ---- Jobs

    @Test
    public void lotsListShowsEachLotAndItsPulverizationState() {
        user("PRODUCER");
        long withPulverization = lot("Lote A", -23.55, -46.63);
        lot("Lote B", -23.56, -46.64);
        // Only Lote A gets a pulverization, two to three days ahead, so only its card shows the
        // pulverization icon.
        call("POST", "/pulverization", token, "{\"pulverization\":{\"dateBegin\":" + (System.currentTimeMillis() + 2 * DAY)
                + ",\"dateEnd\":" + (System.currentTimeMillis() + 3 * DAY) + ",\"period\":\"MORNING\",\"lot\":{\"guid\":" + withPulverization + "}}}");
        // Lote C is posted without a screenshot key; it is the card at position 2 bound below.
        call("POST", "/lot", token, "{\"lot\":{\"description\":\"Lote C\",\"coordinates\":[" + point(-23.57, -46.65) + "]}}");
        // Uploads the image under the key that lots A and B refer to, after both were created.
        call("PUT", "/s3/bee/lot/" + login + ".png", null, "png");
        Activity options = start();
        click(options.findViewById(R.id.layoutAddProperty));
        ProducerActivity list = next(options, ProducerActivity.class);

        assertEquals(View.GONE, list.findViewById(R.id.layoutEmptyList).getVisibility());
        View first = row(list, 0);
        assertEquals("Lote A", ((TextView) first.findViewById(R.id.txtLotName)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.imgPulverization).getVisibility());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.imgPulverization).getVisibility());

        // A loaded screenshot ends the spinner; the card reused for the lot without one shows the
        // empty text and no old image, and back on a lot with one, no empty text and the icon again.
        until(() -> first.findViewById(R.id.progress).getVisibility() == View.GONE);
        RecyclerView rv = list.findViewById(R.id.rvList);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = rv.getAdapter();
        RecyclerView.ViewHolder card = rv.findViewHolderForAdapterPosition(0);
        adapter.onBindViewHolder(card, 2);
        assertEquals(View.VISIBLE, first.findViewById(R.id.txtEmptyImage).getVisibility());
        assertNull(((ImageView) first.findViewById(R.id.imgScreenShot)).getDrawable());
        adapter.onBindViewHolder(card, 0);
        assertEquals(View.GONE, first.findViewById(R.id.txtEmptyImage).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.imgPulverization).getVisibility());

        click(first.findViewById(R.id.imgPulverization));
        // The icon's click starts the pulverization detail; reading the intent here removes it
        // from the queue, so detail(list) finds the one after it.
        assertEquals(PulverizationDetailActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        ProducerDetailActivity detail = detail(list);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.imgPulverization).getVisibility());
        until(() -> detail.findViewById(R.id.progress).getVisibility() == View.GONE);

        // Closed while a refresh runs, the list lets go of its spinner and its listener.
        CONTROLLERS.get(list).pause().resume().pause().stop().destroy();
        assertFalse(ReflectionHelpers.<ProgressDialog>getField(list, "progress").isShowing());
        assertFalse(Host.listening(list));
    }

    @Test
    public void drawLotFindsThePlaceAndCreatesTheLotOnTheServer() {
        ProducerActivity list = lots("PRODUCER");
        shadowOf(list).clickMenuItem(R.id.menuAdd);
        ProducerMapActivity activity = next(list, ProducerMapActivity.class);
        GoogleMap map = map(activity);

        click(activity.findViewById(R.id.txtSegmentFind));
        Fragment search = activity.getFragmentManager().findFragmentById(R.id.autocomplete_fragment);
        Address place = new Address(Locale.getDefault());
        place.setLatitude(-22.9);
        place.setLongitude(-47.06);
        // The search fragment's geocoder answers through its shadow with this single address; the
        // IME search action on its text runs the lookup.
        shadowOf((Geocoder) ReflectionHelpers.getField(search, "geocoder")).setFromLocation(Collections.singletonList(place));
        EditText text = (EditText) search.getView();
        text.setText("Campinas");
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        run();
        // The camera must be centred on the found latitude.
        assertEquals(-22.9, map.getCameraPosition().target.latitude, 1e-9);

        // Three taps make a triangle, and Mark turns it into one polygon.
        tap(activity, 0, 0);
        tap(activity, 60, 0);
        tap(activity, 0, 60);
        click(activity.findViewById(R.id.txtMark));
        assertEquals(1, map.getPolygons().size());
        click(activity.findViewById(R.id.txtOk));
        // The first confirm, with no name, is refused with a toast and the dialog stays, so the
        // second confirm on that same dialog saves.
        confirm();
        assertEquals(activity.getString(R.string.producer_map_dialog_empty), toast());
        ((EditText) dialog().findViewById(R.id.edtDialogName)).setText("Sitio Novo");
        confirm();
        until(activity::isFinishing);
        assertEquals(activity.getString(R.string.producer_map_create_success), toast());

        // The first lot on the server: the name, three coordinates, the first at the searched
        // latitude because that tap was at the centre, and a screenshot key under bee/lot/.
        JsonNode lot = call("GET", "/lot", token, null).path("entity").path(0);
        assertEquals("Sitio Novo", lot.path("description").asText());
        assertEquals(3, lot.path("coordinates").size());
        assertEquals(-22.9, lot.path("coordinates").path(0).path("latitude").asDouble(), 1e-9);
        assertTrue(lot.path("screenshot").asText().startsWith("bee/lot/"));
        resume(list);
        assertEquals("Sitio Novo", ((TextView) row(list, 0).findViewById(R.id.txtLotName)).getText().toString());
    }

    @Test
    public void markRefusesTooFewPoints() {
        // Mark with no pins gives the empty toast; two pins are still too few, while three are
        // enough in the drawing test.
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
    public void tappingAPinRemovesThatPin() {
        ProducerActivity list = lots("PRODUCER");
        shadowOf(list).clickMenuItem(R.id.menuAdd);
        ProducerMapActivity activity = next(list, ProducerMapActivity.class);
        // Pins at the centre and 100 px to the right; tapping the centre again asks to remove that
        // pin.
        tap(activity, 0, 0);
        tap(activity, 100, 0);
        GoogleMap map = map(activity);
        double kept = map.getMarkers().get(1).getPosition().longitude;
        tap(activity, 0, 0);
        confirm();
        assertEquals(1, map.getMarkers().size());
        // After the confirm, only the second pin is left, matched by its exact longitude.
        assertEquals(kept, map.getMarkers().get(0).getPosition().longitude, 0);
    }

    @Test
    public void aLotTheServerRefusesIsDroppedWithTheErrorToast() {
        ProducerMapActivity activity = drawArea(3);
        // The server refuses a create sent with this session, so the error toast is expected and
        // nothing is stored.
        AppPreferences.getInstance().setUserToken("expired");
        click(activity.findViewById(R.id.txtOk));
        ((EditText) dialog().findViewById(R.id.edtDialogName)).setText("Sitio");
        confirm();
        until(() -> activity.getString(R.string.error_create).equals(toast()));
        assertFalse(activity.isFinishing());
        assertEquals(0, Lot.getLots().size());

        // a create whose lot is no longer stored (a lot sync replaced it) ends with the error too
        ShadowToast.reset();
        BeeListenersController.getInstance().addLotCreateListener(activity);
        // The activity is registered as a listener by hand and the create alarm runs for 404, an
        // id that no stored lot has; the error toast must show again.
        AlarmLotCreateController.runService(404);
        until(() -> activity.getString(R.string.error_create).equals(toast()));
    }

    @Test
    public void lotDetailSchedulesAPulverizationThatMatchesANearbyApiary() {
        // The beekeeper's apiary lies 0.01 degree south of the lot's corner; its token is kept in
        // a local because lots replaces the fields.
        String beekeeper = apiary(-23.56, -46.63);
        ProducerActivity list = lots("PRODUCER", "Lote A");
        ProducerDetailActivity detail = detail(list);
        assertEquals(View.GONE, detail.findViewById(R.id.imgPulverization).getVisibility());

        click(detail.findViewById(R.id.txtPulverization));
        AlertDialog dialog = dialog();
        // Start two days ahead, end four days ahead, period 1.
        schedule(dialog, 2, 4, 1);
        save(dialog);
        assertEquals(detail.getString(R.string.producer_detail_create_pulverization_success), toast());
        assertTrue(detail.isFinishing());
        // Period 1 reaches the server as MORNING, and the one match is visible from both the
        // producer's and the beekeeper's sessions.
        assertEquals("MORNING", call("GET", "/pulverization", token, null).path("entity").path(0).path("period").asText());
        assertEquals(1, call("GET", "/match", token, null).path("entity").size());
        assertEquals(1, call("GET", "/match", beekeeper, null).path("entity").size());

        // Back on the list, a fresh detail now shows the icon, which leads to the lot's
        // pulverizations; deleting the only one leaves that list empty once it resumes.
        resume(list);
        detail = detail(list);
        click(detail.findViewById(R.id.imgPulverization));
        ProducerListPulverizations pulverizations = next(detail, ProducerListPulverizations.class);
        click(row(pulverizations, 0).findViewById(R.id.layoutMain));
        PulverizationDetailActivity pulverization = next(pulverizations, PulverizationDetailActivity.class);
        shadowOf(pulverization).clickMenuItem(R.id.menuRemove);
        confirm();
        resume(pulverizations);
        assertEquals(0, ((RecyclerView) pulverizations.findViewById(R.id.rvList)).getAdapter().getItemCount());
    }

    @Test
    public void lotDetailDeletesTheLotAfterConfirming() {
        // A provider's lots go through the same producer screens.
        ProducerDetailActivity detail = detail(lots("PROVIDER", "Area"));
        shadowOf(detail).clickMenuItem(R.id.menuRemove);
        confirm();
        assertEquals(detail.getString(R.string.producer_detail_delete_success), toast());
        assertTrue(detail.isFinishing());
        assertEquals(0, call("GET", "/lot", token, null).path("entity").size());
    }

    @Test
    public void scheduleRefusesMissingOrOutOfOrderInputAndKeepsNothingTheServerRefuses() {
        ProducerDetailActivity detail = detail(lots("PRODUCER", "Lote A"));
        click(detail.findViewById(R.id.txtPulverization));
        AlertDialog dialog = dialog();
        // Each save adds one missing field and expects the next check's toast: start date, end
        // date, period, then the order of the dates, since the end at 2 days falls before the
        // start at 3.
        save(dialog);
        assertEquals(detail.getString(R.string.producer_detail_pulverization_date1_empty), toast());
        pickDate(dialog, R.id.edtDialogDate1, 3);
        save(dialog);
        assertEquals(detail.getString(R.string.producer_detail_pulverization_date2_empty), toast());
        pickDate(dialog, R.id.edtDialogDate2, 2);
        save(dialog);
        assertEquals(detail.getString(R.string.producer_detail_pulverization_period_empty), toast());
        ((Spinner) dialog.findViewById(R.id.spinnerPeriod)).setSelection(2, false);
        save(dialog);
        assertEquals(detail.getString(R.string.producer_detail_pulverization_dates_error), toast());
        // The dialog stays open through every refusal.
        assertTrue(dialog.isShowing());

        AppPreferences.getInstance().setUserToken("expired");
        // Moving the end to day 3, equal to the start, passes the local checks, so the refusal now
        // comes from the server and no Pulverization is kept locally.
        pickDate(dialog, R.id.edtDialogDate2, 3);
        save(dialog);
        assertEquals(detail.getString(R.string.error_create), toast());
        assertFalse(detail.isFinishing());
        assertEquals(0, Pulverization.listAll(Pulverization.class).size());
    }

    @Test
    public void pulverizationSavedOfflineIsSentOnceWhenTheConnectionReturns() {
        ProducerActivity list = lots("PRODUCER", "Lote A", "Lote B");
        for (int i = 0; i < 2; i++) {
            click(row(list, i).findViewById(R.id.cvMain));
            click(next(list, ProducerDetailActivity.class).findViewById(R.id.txtPulverization));
            AlertDialog dialog = dialog();
            schedule(dialog, 2, 4, 1);
            // Going offline after filling the dialog and before saving leaves each pulverization
            // stored unsent.
            Host.online(false);
            save(dialog);
        }
        List<Pulverization> saved = Pulverization.listAll(Pulverization.class);
        assertEquals(2, saved.size());
        assertFalse(saved.get(0).isSent() || saved.get(1).isSent());

        // The second broadcast comes while the first one's create is still pending.
        Host.online(true);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Runs the main-thread work of both broadcasts before the slow listener is added.
        shadowOf(Looper.getMainLooper()).idle();
        // On a busy phone each create's result comes back well before its service is no longer marked running.
        BeeListenersController.getInstance().addPulverizationCreateListener(new PulverizationCreateListener() {
            @Override
            public void onPulverizationCreateSuccess() {
                // Parks the calling thread for 300 ms inside each success callback, widening the
                // gap between a create's result and the end of its service.
                LockSupport.parkNanos(300_000_000L);
            }

            @Override
            public void onPulverizationCreateError(int idError) {
            }

            @Override
            public void onPulverizationCreateFinish() {
            }
        });
        until(() -> Pulverization.getById(saved.get(0).getId()).isSent() && Pulverization.getById(saved.get(1).getId()).isSent());
        JsonNode sent = call("GET", "/pulverization", token, null).path("entity");
        JsonNode lots = call("GET", "/lot", token, null).path("entity");
        // Exactly two on the server; comparing sets of lot guids shows each lot got one, whatever
        // the order.
        assertEquals(2, sent.size());
        assertEquals(Set.of(lots.get(0).get("guid").asLong(), lots.get(1).get("guid").asLong()),
                Set.of(sent.get(0).get("lot").get("guid").asLong(), sent.get(1).get("lot").get("guid").asLong()));
    }

    @Test
    public void pulverizationsAreScheduledFromTheLotsGridAndDeletedFromTheirDetail() {
        user("PROVIDER");
        lot("Area", -23.55, -46.63);
        Activity options = start();
        // A provider reaches the pulverization list from the options screen's report-activity
        // entry; with no pulverizations it starts empty.
        click(options.findViewById(R.id.layoutReportActivity));
        PulverizationActivity list = next(options, PulverizationActivity.class);
        assertEquals(View.VISIBLE, list.findViewById(R.id.layoutEmptyList).getVisibility());
        shadowOf(list).clickMenuItem(R.id.menuAdd);
        PulverizationPropertyActivity grid = next(list, PulverizationPropertyActivity.class);
        // The grid's row opens the schedule dialog directly; saving with start 2 and end 3 days
        // ahead finishes the grid with the success toast.
        click(row(grid, 0).findViewById(R.id.cvMain));
        AlertDialog dialog = dialog();
        schedule(dialog, 2, 3, 2);
        save(dialog);
        assertEquals(grid.getString(R.string.producer_detail_create_pulverization_success), toast());
        assertTrue(grid.isFinishing());

        resume(list);
        assertEquals("Area", ((TextView) row(list, 0).findViewById(R.id.txtLotName)).getText().toString());
        click(row(list, 0).findViewById(R.id.layoutMain));
        // The detail names the lot, and its delete empties this user's pulverizations on the
        // server.
        PulverizationDetailActivity detail = next(list, PulverizationDetailActivity.class);
        assertEquals("Area", ((TextView) detail.findViewById(R.id.txtLotName)).getText().toString());
        shadowOf(detail).clickMenuItem(R.id.menuRemove);
        confirm();
        assertEquals(detail.getString(R.string.pulverization_detail_delete_success), toast());
        assertTrue(detail.isFinishing());
        assertEquals(0, call("GET", "/pulverization", token, null).path("entity").size());

        // Closed before their refresh reports, the screens are no longer held by the app's listeners.
        for (Class<? extends Activity> screen : new Class[]{PulverizationActivity.class, PulverizationPropertyActivity.class}) {
            // Each screen is built without an intent, taken straight through to destroy, and must
            // not be held by a listener afterwards.
            assertFalse(Host.listening(Robolectric.buildActivity(screen).setup().pause().stop().destroy().get()));
        }
    }

    @Test
    public void addingAPulverizationNeedsALot() {
        user("PRODUCER");
        Activity options = start();
        click(options.findViewById(R.id.layoutReportActivity));
        PulverizationActivity list = next(options, PulverizationActivity.class);
        shadowOf(list).clickMenuItem(R.id.menuAdd);
        // A producer with no lots: add shows a toast and starts nothing.
        assertEquals(list.getString(R.string.pulverization_property_lot_empty), toast());
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void providerWithoutLotsSeesTheEmptyList() {
        ProducerActivity list = lots("PROVIDER");
        // For a provider with no lots, the empty-list text and the toolbar title use the provider
        // strings.
        assertEquals(View.VISIBLE, list.findViewById(R.id.layoutEmptyList).getVisibility());
        assertEquals(list.getString(R.string.provider_text_empty_list), ((TextView) list.findViewById(R.id.txtEmptyListDesc)).getText().toString());
        assertEquals(list.getString(R.string.provider_options_txt_add), list.getSupportActionBar().getTitle());
    }
}
