/*
 * Checks the app's offline broadcast handling under Robolectric. A connectivity broadcast must
 * start a send of work saved on the phone, and every receiver declared in the manifest must pass
 * its extras on to the service it starts. Host.start prepares the host before each test, and
 * Host.runServices runs the services started so far. What a broadcast started is read from the
 * shadow application's queue of started services.
 */
package br.com.dordazo.bee.utils;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import br.com.dordazo.bee.Host;
import br.com.dordazo.bee.models.Period;
import br.com.dordazo.bee.models.Pulverization;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The connectivity receiver and the manifest's receivers. The screens' offline saves and their
 * sending on the broadcast are tested with the screens (BeeKeeperTest, ProducerTest).
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineTest {

    /**
     * The Robolectric application, read only after Host.start has run; the tests send broadcasts
     * through it and read its started services.
     */
    private Application app;

    @Before
    public void setUp() {
        Host.start();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void aRefusedSendKeepsThePulverizationForTheNextBroadcast() {
        // Saved unsent as the screens' offline branch saves it; no one is signed in, so the server refuses it.
        Pulverization pulverization = new Pulverization();
        // Only the lot guid and period are set before saving; the sent flag read back later comes
        // from this stored record.
        pulverization.setGuidLot(1);
        pulverization.setPeriod(Period.MORNING);
        pulverization.save();

        // The first broadcast starts the send and Host.runServices runs it; with no session the
        // server refuses, so the stored record must still read as not sent.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Host.runServices();
        assertFalse(Pulverization.getById(pulverization.getId()).isSent());

        // Idling the looper only delivers the second broadcast, so the service it starts stays
        // queued; a service must start again for the record that is still unsent, though the
        // assertion does not check which service class it is.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        assertNotNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void aBroadcastToEachManifestReceiverStartsItsServiceWithTheExtras() throws Exception {
        // The receivers are read from the package manager; the fixed count of 22 makes the test
        // fail when a receiver is added to or removed from the manifest.
        ActivityInfo[] receivers = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_RECEIVERS).receivers;
        assertEquals(22, receivers.length);
        for (ActivityInfo receiver : receivers) {
            Intent broadcast = new Intent().setClassName(app, receiver.name);
            // Each public static field whose name starts with PARAM_ holds an extra key; every key
            // is filled with the marker 7L, and a non-String PARAM_ field would throw
            // ClassCastException here.
            for (Field param : Class.forName(receiver.name).getFields()) {
                if (param.getName().startsWith("PARAM_")) {
                    broadcast.putExtra((String) param.get(null), 7L);
                }
            }
            app.sendBroadcast(broadcast);
            ShadowLooper.idleMainLooper();
            Intent started = shadowOf(app).getNextStartedService();
            assertNotNull(receiver.name, started);
            // Any Long extra on the started service must still equal 7, so a receiver that
            // forwards a different long fails; non-Long extras, and a service with no extras,
            // pass.
            for (String key : started.getExtras() == null ? Collections.<String>emptySet() : started.getExtras().keySet()) {
                Object value = started.getExtras().get(key);
                assertTrue(receiver.name + " " + key, !(value instanceof Long) || (Long) value == 7L);
            }
        }
    }
}
