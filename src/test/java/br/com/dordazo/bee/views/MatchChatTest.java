/*
 * Tests matches between a beekeeper's apiary and a producer's pulverization near it, the
 * notification panels that list them, and chat between the two users. matched builds both sides
 * through the app's models and alarm controllers, signing each user in and running the started
 * services so the data reaches the server. Screens built with show are recorded so tearDown takes
 * them down, and open builds the next started screen of a class after settle lets background
 * threads post to the main looper. list lays a RecyclerView out at a fixed size so its rows exist
 * as children for click and text, and otherSays writes as the other user straight to the server.
 */
package br.com.dordazo.bee.views;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import br.com.dordazo.bee.Host;
import br.com.dordazo.bee.R;
import br.com.dordazo.bee.alarms.AlarmApiaryCreateController;
import br.com.dordazo.bee.alarms.AlarmChatController;
import br.com.dordazo.bee.alarms.AlarmLotController;
import br.com.dordazo.bee.alarms.AlarmLotCreateController;
import br.com.dordazo.bee.alarms.AlarmPulverizationCreateController;
import br.com.dordazo.bee.models.Apiary;
import br.com.dordazo.bee.models.ChatRoom;
import br.com.dordazo.bee.models.ChatRoomMessages;
import br.com.dordazo.bee.models.Coordinate;
import br.com.dordazo.bee.models.Lot;
import br.com.dordazo.bee.models.Period;
import br.com.dordazo.bee.models.Pulverization;
import br.com.dordazo.bee.models.User;
import br.com.dordazo.bee.models.UserType;
import br.com.dordazo.bee.preferences.AppPreferences;
import br.com.dordazo.bee.services.chat.send.ChatSendService;
import br.com.dordazo.bee.views.beekeeper.BeeKeeperActivity;
import br.com.dordazo.bee.views.beekeeper.BeeKeeperDetailActivity;
import br.com.dordazo.bee.views.beekeeper.BeeKeeperMapActivity;
import br.com.dordazo.bee.views.beekeeper.BeeKeeperOptionsActivity;
import br.com.dordazo.bee.views.chat.ChatActivity;
import br.com.dordazo.bee.views.chat.ChatTalkActivity;
import br.com.dordazo.bee.views.login.LoginMainActivity;
import br.com.dordazo.bee.views.match.MatchActivity;
import br.com.dordazo.bee.views.producer.ProducerBeeKeeperActivity;
import br.com.dordazo.bee.views.producer.ProducerOptionsActivity;
import br.com.dordazo.bee.views.pulverization.PulverizationDetailActivity;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Matches, notifications and chat between a beekeeper and a producer whose pulverization matched the
 * beekeeper's apiary. Both are made through the app's own services; each test puts them in its own
 * spot on the map, since the stand-in server keeps every apiary for the whole run.
 */
@RunWith(RobolectricTestRunner.class)
public class MatchChatTest {

    /**
     * Drawn per test instance, so each test's logins, lot name and apiary name differ from the
     * other tests'.
     */
    private final String id = UUID.randomUUID().toString().substring(0, 8);
    private final String beekeeper = "bk" + id, producer = "pr" + id;

    /** The screens a test opened; closed after it, as ChatTalkActivity polls on a timer until destroyed. */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() {
        Host.start();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> screen : screens) {
            // Pause, stop and destroy in the order the lifecycle needs for a resumed screen.
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void beekeeperMatchOpensOnceThenItsPulverizationAndChat() {
        matched();
        login(beekeeper);
        BeeKeeperOptionsActivity options = show(BeeKeeperOptionsActivity.class, null).get();
        // Runs the match check started by the options screen; that check starts the match screen,
        // which is then built from the started intent.
        Host.runServices();
        ActivityController<MatchActivity> matchesScreen = show(MatchActivity.class, started(MatchActivity.class));
        MatchActivity matches = matchesScreen.get();
        Host.runServices();
        // The one pulverization laid out near the apiary gives exactly one match row.
        assertEquals(1, list(matches, R.id.rvMatch).getAdapter().getItemCount());

        click(matches, R.id.rvMatch, 0, R.id.llContainer);
        Host.runServices();
        // Opening the match row must show the producer's lot by name, list the same single match
        // and reach the chat.
        PulverizationDetailActivity detail = open(PulverizationDetailActivity.class);
        assertEquals("Lote " + id, ((TextView) detail.findViewById(R.id.txtLotName)).getText().toString());
        detail.findViewById(R.id.llMatches).performClick();
        assertEquals(1, list(open(MatchActivity.class), R.id.rvMatch).getAdapter().getItemCount());
        detail.findViewById(R.id.btnChat).performClick();
        Host.runServices();
        assertNotNull(open(ChatTalkActivity.class));

        options.findViewById(R.id.layoutAddProperty).performClick();
        BeeKeeperActivity apiaries = open(BeeKeeperActivity.class);
        Host.runServices();
        // The first apiary in the list is the one made by matched; its detail lists that same
        // match.
        click(apiaries, R.id.rvList, 0, R.id.cvMain);
        open(BeeKeeperDetailActivity.class).findViewById(R.id.llMatches).performClick();
        assertEquals(1, list(open(MatchActivity.class), R.id.rvMatch).getAdapter().getItemCount());

        // Read on the server: a new sign-in's check does not open the matches again.
        login(beekeeper);
        show(BeeKeeperOptionsActivity.class, null);
        Host.runServices();
        // started returns null here because no match screen was started by this sign-in.
        assertNull(started(MatchActivity.class));

        // Closed, the match screen is no longer held by the app's listeners.
        screens.remove(matchesScreen);
        matchesScreen.pause().stop().destroy();
        assertFalse(Host.listening(matches));
    }

    @Test
    public void producerMatchOpensTheApiaryAndItsChat() {
        matched();
        login(producer);
        show(ProducerOptionsActivity.class, null);
        Host.runServices();
        MatchActivity matches = open(MatchActivity.class);
        Host.runServices();
        // another match's apiary, stored on the phone
        Apiary other = new Apiary();
        other.setGuid(-7);
        other.save();
        click(matches, R.id.rvMatch, 0, R.id.llContainer);
        Host.runServices();
        ProducerBeeKeeperActivity apiary = open(ProducerBeeKeeperActivity.class);
        assertEquals("Apiario " + id, ((TextView) apiary.findViewById(R.id.txtApiaryName)).getText().toString());
        assertNotNull(Apiary.getByGuid(-7));
        apiary.findViewById(R.id.btnChat).performClick();
        Host.runServices();
        assertNotNull(open(ChatTalkActivity.class));
    }

    @Test
    public void notificationPanelListsBadgesAndOpensChatAndMatch() {
        matched();
        // The producer writes before the beekeeper signs in, so the message is waiting on the
        // server.
        otherSays(producer, "Bom dia");
        // A first sign-in stores the chat users, which stay after the logout.
        login(beekeeper);
        show(BeeKeeperOptionsActivity.class, null);
        login(beekeeper);
        BeeKeeperOptionsActivity options = show(BeeKeeperOptionsActivity.class, null).get();
        Host.runServices();
        // Two notifications, the chat message and the match, set the count and the bell badge to
        // 2.
        assertEquals(2, list(options, R.id.rvNotifications).getAdapter().getItemCount());
        assertEquals(2, AppPreferences.getInstance().getNotificationCount());
        Toolbar toolbar = options.findViewById(R.id.toolbar);
        assertEquals("2", ((TextView) toolbar.getMenu().findItem(R.id.menuBell).getActionView()
                .findViewById(R.id.menu_badge)).getText().toString());

        shadowOf(options).clickMenuItem(R.id.menuBell);
        assertEquals(View.VISIBLE, options.findViewById(R.id.layoutNotifications).getVisibility());
        assertEquals(0, AppPreferences.getInstance().getNotificationCount());

        // The order of the two rows is not fixed, so the chat row is found by its text; if row 0
        // holds the message, chat is 0 and the match row is 1 - 0 = 1.
        int chat = text(options, R.id.rvNotifications, 0, R.id.txtNotification).contains("Bom dia") ? 0 : 1;
        click(options, R.id.rvNotifications, chat, R.id.llContainer);
        Host.runServices();
        // The producer's message shows in the talk list's first row, in the other user's text
        // view.
        assertEquals("Bom dia", text(open(ChatTalkActivity.class), R.id.rvList, 0, R.id.txtUser));
        click(options, R.id.rvNotifications, 1 - chat, R.id.llContainer);
        Host.runServices();
        assertNotNull(open(PulverizationDetailActivity.class));
    }

    @Test
    public void apiaryMapPanelOpensTheMatch() {
        matched();
        login(beekeeper);
        BeeKeeperMapActivity map = show(BeeKeeperMapActivity.class, null).get();
        Host.runServices();
        shadowOf(map).clickMenuItem(R.id.menuBell);
        assertEquals(View.VISIBLE, map.findViewById(R.id.layoutNotifications).getVisibility());
        // On the map only the match is listed, so the panel has one row.
        assertEquals(1, list(map, R.id.rvNotifications).getAdapter().getItemCount());
        click(map, R.id.rvNotifications, 0, R.id.llContainer);
        Host.runServices();
        assertNotNull(open(PulverizationDetailActivity.class));
    }

    @Test
    public void chatListsRoomsSendsAndShowsTheOtherUsersMessages() {
        matched();
        login(producer);
        ProducerOptionsActivity options = show(ProducerOptionsActivity.class, null).get();
        options.findViewById(R.id.layoutMyMessages).performClick();
        ChatActivity rooms = open(ChatActivity.class);
        Host.runServices();
        // The two matched users share one room.
        assertEquals(1, list(rooms, R.id.rvList).getAdapter().getItemCount());

        click(rooms, R.id.rvList, 0, R.id.layoutMain);
        ActivityController<ChatTalkActivity> talk = show(ChatTalkActivity.class, started(ChatTalkActivity.class));
        Host.runServices();
        ((TextView) talk.get().findViewById(R.id.edtSendMessage)).setText("Vou pulverizar amanha");
        talk.get().findViewById(R.id.btnSend).performClick();
        Host.runServices();
        // The sent message is the first row, in the user's own text view.
        assertEquals("Vou pulverizar amanha", text(talk.get(), R.id.rvList, 0, R.id.txtMe));

        otherSays(beekeeper, "Obrigado");
        // Pausing and resuming makes the talk screen ask the server again, so the reply written
        // meanwhile is fetched.
        talk.pause().resume();
        Host.runServices(true);
        // The display's frames lay the list out; the new message shows without another layout pass.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        RecyclerView messages = talk.get().findViewById(R.id.rvList);
        // The reply sits at adapter position 1, after the user's own message; the view holder is
        // null, and this throws, if that row was not laid out.
        assertEquals("Obrigado", ((TextView) messages.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.txtUser)).getText().toString());
    }

    @Test
    public void withoutRoomTheChatListShowsItsEmptyText() {
        // Signed in without matched, so the producer has no room.
        Host.signIn(producer, UserType.PRODUCER);
        ActivityController<ChatActivity> roomsScreen = show(ChatActivity.class, null);
        ChatActivity rooms = roomsScreen.get();
        // Left before the chat service reports, the screen lets go of it; back, it asks again.
        roomsScreen.pause();
        // Pausing before the chat service answers drops the screen from the app's listeners;
        // resuming asks again.
        assertFalse(Host.listening(rooms));
        roomsScreen.resume();
        Host.runServices();
        settle();
        // With no room, the empty text shows and the list is hidden.
        assertEquals(View.VISIBLE, rooms.findViewById(R.id.txtEmptyList).getVisibility());
        assertEquals(View.GONE, rooms.findViewById(R.id.rvList).getVisibility());
    }

    @Test
    public void blankMessageIsNotSentAndAnExpiredSessionEndsTheSendSpinner() {
        matched();
        login(producer);
        // Stores the rooms on the phone; get(0) needs the room made by matched, and its guid opens
        // the talk screen.
        AlarmChatController.runService();
        Host.runServices();
        ChatTalkActivity talk = show(ChatTalkActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ChatTalkActivity.class).putExtra(ChatTalkActivity.PARAM_GUID_CHAT, ChatRoom.getChatRooms().get(0).getGuid())).get();
        Host.runServices();
        ((TextView) talk.findViewById(R.id.edtSendMessage)).setText("   ");
        talk.findViewById(R.id.btnSend).performClick();
        Intent service;
        // Drains every started service, none of which may be the send service, so the blank text
        // was never sent and no message was stored.
        while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            assertNotEquals(ChatSendService.class.getName(), service.getComponent().getClassName());
        }
        assertEquals(0, ChatRoomMessages.listAll(ChatRoomMessages.class).size());

        // A message with a forbidden word is not sent; a dialog names the word.
        ShadowLooper.idleMainLooper();
        ((TextView) talk.findViewById(R.id.edtSendMessage)).setText("Seu IDIOTA");
        talk.findViewById(R.id.btnSend).performClick();
        // The dialog names the forbidden word in lower case although it was typed in capitals, and
        // no service was started for it.
        assertEquals(String.format(talk.getString(R.string.chat_talk_forbidden_word_desc), "idiota"),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        ShadowDialog.getLatestDialog().dismiss();

        // With the token replaced, the send fails: the sending dialog is closed and the failure
        // toast is shown.
        AppPreferences.getInstance().setUserToken("expired");
        ShadowLooper.idleMainLooper();
        ((TextView) talk.findViewById(R.id.edtSendMessage)).setText("Oi");
        talk.findViewById(R.id.btnSend).performClick();
        Host.runServices(true);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Falha ao enviar a mensagem", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unauthorizedMatchCheckLogsOut() {
        Host.signIn(producer, UserType.PRODUCER);
        // The match check started by the options screen is refused, which logs out to the login
        // choice and clears the stored user.
        AppPreferences.getInstance().setUserToken("expired");
        show(ProducerOptionsActivity.class, null);
        Host.runServices();
        assertNotNull(started(LoginMainActivity.class));
        assertNull(User.getUser());
    }

    // ---- Set-up through the app's services

    /** Signs in afresh, once what the last screen started has run. */
    private static void login(String login) {
        // Runs what the previous screen started before the session changes.
        Host.runServices();
        Host.logIn(login);
    }

    /** The beekeeper's apiary, then the producer's lot around it and a pulverization on the lot. */
    private void matched() {
        // A random spot in a box: lat from -5 to -30, lng from -40 to -55, e.g. Math.random() 0.5
        // gives -17.5 and -47.5.
        double lat = -5 - Math.random() * 25, lng = -40 - Math.random() * 15;
        Host.signIn(beekeeper, UserType.BEEKEEPER);
        Apiary apiary = new Apiary();
        apiary.setDescription("Apiario " + id);
        apiary.setLatitude(lat);
        apiary.setLongitude(lng);
        apiary.setQuantity(12);
        apiary.setPicture("bee/apiary/foto-" + id + ".jpg");
        apiary.setScreenshot("bee/apiary/mapa-" + id + ".png");
        apiary.save();
        // Sent to the server by the local id the save gave the apiary.
        AlarmApiaryCreateController.runService(apiary.getId());
        Host.runServices();

        Host.signIn(producer, UserType.PRODUCER);
        Lot lot = new Lot(0, "Lote " + id, null);
        lot.save();
        // Three corners 0.01 degrees off the apiary, at (+0.01, 0), (0, +0.01) and (-0.01, -0.01);
        // their centroid is (0, 0), so the apiary lies inside the lot.
        for (double[] d : new double[][]{{0.01, 0}, {0, 0.01}, {-0.01, -0.01}}) {
            Coordinate c = new Coordinate();
            c.setLatitude(lat + d[0]);
            c.setLongitude(lng + d[1]);
            c.setLot(lot);
            c.save();
        }
        AlarmLotCreateController.runService(lot.getId());
        // The lot is created and then fetched back, so Lot.getLots().get(0) holds the guid the
        // server gave it.
        AlarmLotController.runService();
        Host.runServices();
        Pulverization pulverization = new Pulverization();
        pulverization.setGuidLot(Lot.getLots().get(0).getGuid());
        // The pulverization starts one day ahead (86,400,000 ms) and ends two days ahead.
        pulverization.setDateBegin(System.currentTimeMillis() + 86_400_000L);
        pulverization.setDateEnd(System.currentTimeMillis() + 2 * 86_400_000L);
        pulverization.setPeriod(Period.MORNING);
        pulverization.save();
        AlarmPulverizationCreateController.runService(pulverization.getId());
        Host.runServices();
    }

    /** The other user, on their own phone, writes in the room they share. */
    private static void otherSays(String login, String message) {
        String token = Host.session(login);
        // The guid of the first room listed for the user; path on a missing node makes asLong
        // return 0.
        long room = Host.call("GET", "/chat", token, null).path("entity").path(0).path("guid").asLong();
        // Builds {"chatRoom": {"guid": room, "chatRoomMessages": [{"message": ..., "messageDate":
        // now}]}} and sends it with PUT.
        ObjectNode send = new ObjectMapper().createObjectNode();
        ObjectNode chatRoom = send.putObject("chatRoom").put("guid", room);
        chatRoom.putArray("chatRoomMessages").addObject().put("message", message)
                .put("messageDate", System.currentTimeMillis());
        Host.call("PUT", "/chat", token, send.toString());
    }

    // ---- Following the screens

    /** Lets the app's threads post to the main thread, and runs what they posted. */
    private static void settle() {
        // Twenty rounds of a 15 ms sleep and an idle of the main looper, about 300 ms in all.
        for (int i = 0; i < 20; i++) {
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            ShadowLooper.idleMainLooper();
        }
    }

    /** The intent of the next started activity of that class (others started before it are skipped), or null. */
    private static Intent started(Class<? extends Activity> cls) {
        settle();
        return Host.started(cls);
    }

    private <T extends Activity> ActivityController<T> show(Class<T> cls, Intent intent) {
        // Setup takes the screen through resume; the controller is kept for tearDown.
        ActivityController<T> screen = Robolectric.buildActivity(cls, intent).setup();
        screens.add(screen);
        return screen;
    }

    private <T extends Activity> T open(Class<T> cls) {
        Intent intent = started(cls);
        // A missing screen fails with its class name in the message.
        assertNotNull(cls.getSimpleName() + " not started", intent);
        return show(cls, intent).get();
    }

    private static RecyclerView list(Activity activity, int id) {
        settle();
        RecyclerView list = activity.findViewById(id);
        // Measured and laid out at exactly 1080 by 1920 so the adapter's rows become children;
        // getChildAt only counts rows that fit, and a row beyond them gives null and a
        // NullPointerException in click and text.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static void click(Activity activity, int listId, int row, int viewId) {
        list(activity, listId).getChildAt(row).findViewById(viewId).performClick();
    }

    private static String text(Activity activity, int listId, int row, int viewId) {
        return ((TextView) list(activity, listId).getChildAt(row).findViewById(viewId)).getText().toString();
    }
}
