package br.com.dordazo.bee.utils;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import br.com.dordazo.bee.Host;
import br.com.dordazo.bee.alarms.AlarmLoginController;
import br.com.dordazo.bee.alarms.AlarmLotController;
import br.com.dordazo.bee.alarms.AlarmLotCreateController;
import br.com.dordazo.bee.alarms.AlarmSignupController;
import br.com.dordazo.bee.models.Apiary;
import br.com.dordazo.bee.models.Lot;
import br.com.dordazo.bee.models.Period;
import br.com.dordazo.bee.models.Pulverization;
import br.com.dordazo.bee.models.User;
import br.com.dordazo.bee.models.UserType;
import br.com.dordazo.bee.preferences.AppPreferences;
import br.com.dordazo.bee.views.beekeeper.BeeKeeperMapActivity;
import br.com.dordazo.bee.views.producer.ProducerDetailActivity;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Date;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OfflineTest {

    private Application app;

    @Before
    public void setUp() {
        Host.start();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void apiarySavedOfflineIsSentWhenTheConnectionReturns() throws Exception {
        String token = signIn(UserType.BEEKEEPER);
        Host.location(-23.5, -46.6);
        BeeKeeperMapActivity map = Robolectric.buildActivity(BeeKeeperMapActivity.class).setup().get();
        Host.runServices();

        // The mark dialog's ButterKnife bind throws on this branch (mended elsewhere): what its photo
        // area and Save button do is run here, up to the screen's own save, which goes offline.
        ReflectionHelpers.callInstanceMethod(map, "takePhoto");
        Host.playCamera(map);
        await(() -> ReflectionHelpers.<String>getField(map, "photoPath").endsWith(".png"));
        ReflectionHelpers.setField(map, "description", "North");
        ReflectionHelpers.setField(map, "quantity", 12);
        Host.online(false);
        ReflectionHelpers.callInstanceMethod(map, "save");
        Apiary saved = Apiary.getOffline().first();
        assertEquals("North [!]", saved.getDescription());

        Host.online(true);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        await(() -> shadowOf(app).peekNextStartedService() != null);
        Host.runServices();

        Apiary sent = Apiary.getById(saved.getId());
        assertTrue(sent.isSent());
        assertEquals("North", sent.getDescription());
        JsonNode apiaries = get("/apiary", token);
        assertEquals(1, apiaries.size());
        assertEquals("North", apiaries.get(0).get("description").asText());
        assertEquals(200, ((HttpURLConnection) new URL(sent.getScreenshotUrl()).openConnection()).getResponseCode());
    }

    @Test
    public void pulverizationSavedOfflineIsSentOnceWhenTheConnectionReturns() throws Exception {
        String token = signIn(UserType.PRODUCER);
        Lot lot = new Lot(0, "Lot A", null);
        lot.save();
        AlarmLotCreateController.runService(lot.getId());
        Host.runServices();
        AlarmLotController.runService();
        Host.runServices();
        long guidLot = get("/lot", token).get(0).get("guid").asLong();
        Intent open = new Intent(app, ProducerDetailActivity.class).putExtra(ProducerDetailActivity.PARAM_ID_LOT, Lot.getByGuid(guidLot).getId());
        ProducerDetailActivity detail = Robolectric.buildActivity(ProducerDetailActivity.class, open).setup().get();
        Host.online(false);

        // The schedule dialog's ButterKnife bind throws on this branch (mended elsewhere): its Save
        // button's call is made here.
        ReflectionHelpers.callInstanceMethod(detail, "savePulverization", ClassParameter.from(Date.class, new Date(1917000000000L)),
                ClassParameter.from(Date.class, new Date(1917100000000L)), ClassParameter.from(Period.class, Period.MORNING));
        Pulverization saved = Pulverization.getByLot(guidLot);
        assertFalse(saved.isSent());

        // The second broadcast comes while the first one's create is still pending.
        Host.online(true);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Host.runServices();
        await(() -> Pulverization.getById(saved.getId()).isSent());

        JsonNode list = get("/pulverization", token);
        assertEquals(1, list.size());
        assertEquals(guidLot, list.get(0).get("lot").get("guid").asLong());
    }

    @Test
    public void aRefusedSendKeepsThePulverizationForTheNextBroadcast() {
        // Saved unsent as the screens' offline branch saves it; no one is signed in, so the server refuses it.
        Pulverization pulverization = new Pulverization();
        pulverization.setGuidLot(1);
        pulverization.setPeriod(Period.MORNING);
        pulverization.save();

        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Host.runServices();
        assertFalse(Pulverization.getById(pulverization.getId()).isSent());

        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        assertNotNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void aBroadcastToEachManifestReceiverStartsItsServiceWithTheExtras() throws Exception {
        ActivityInfo[] receivers = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_RECEIVERS).receivers;
        assertEquals(22, receivers.length);
        for (ActivityInfo receiver : receivers) {
            Intent broadcast = new Intent().setClassName(app, receiver.name);
            for (Field param : Class.forName(receiver.name).getFields()) {
                if (param.getName().startsWith("PARAM_")) {
                    broadcast.putExtra((String) param.get(null), 7L);
                }
            }
            app.sendBroadcast(broadcast);
            ShadowLooper.idleMainLooper();
            Intent started = shadowOf(app).getNextStartedService();
            assertNotNull(receiver.name, started);
            for (String key : started.getExtras() == null ? Collections.<String>emptySet() : started.getExtras().keySet()) {
                Object value = started.getExtras().get(key);
                assertTrue(receiver.name + " " + key, !(value instanceof Long) || (Long) value == 7L);
            }
        }
    }

    /** Signs up and logs in a new user of the type through the app's services; returns the token. */
    private static String signIn(UserType type) {
        String login = "off" + UUID.randomUUID().toString().substring(0, 8);
        User user = new User();
        user.setName("Offline");
        user.setEmail(login + "@bee.test");
        user.setLogin(login);
        user.setPassword("secret");
        user.setType(type);
        user.save();
        AlarmSignupController.runService();
        Host.runServices();
        AlarmLoginController.runService(login, "secret");
        Host.runServices();
        return AppPreferences.getInstance().getUserToken();
    }

    /** The entity of a GET on the stub server, as the user with the token sees it. */
    private static JsonNode get(String path, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8089" + path).openConnection();
        c.setRequestProperty("X-Api-Abc", "Bearer " + token);
        return new ObjectMapper().readTree(c.getInputStream()).get("entity");
    }

    /** Idles the main looper until done (uploads and saves run on other threads), for at most 5 s. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }
}
