/*
 * Shared base screen that tracks foreground and background transitions through static flags,
 * registers the device for push notifications, and loads chat, apiary or pulverization details
 * before opening the matching screen. Each get...Detail method stores the ids it was given, shows
 * the shared spinner, subscribes this activity to BeeListenersController and starts a service. The
 * matching success or error callback then hides the spinner and unsubscribes, and on success it
 * opens the detail screen with the stored ids. Match checks follow the same subscribe, run and
 * unsubscribe pattern, and open the match screen when unread matches exist.
 */
package br.com.dordazo.bee.views.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.LayoutInflaterCompat;

import br.com.dordazo.bee.AppBee;
import br.com.dordazo.bee.R;
import br.com.dordazo.bee.alarms.AlarmApiaryDetailController;
import br.com.dordazo.bee.alarms.AlarmChatDetailController;
import br.com.dordazo.bee.alarms.AlarmMatchController;
import br.com.dordazo.bee.alarms.AlarmPulverizationDetailController;
import br.com.dordazo.bee.listeners.ApiaryDetailListener;
import br.com.dordazo.bee.listeners.BeeListenersController;
import br.com.dordazo.bee.listeners.ChatDetailListener;
import br.com.dordazo.bee.listeners.MatchListener;
import br.com.dordazo.bee.listeners.PulverizationDetailListener;
import br.com.dordazo.bee.models.Match;
import br.com.dordazo.bee.preferences.AppPreferences;
import br.com.dordazo.bee.utils.Constants;
import br.com.dordazo.bee.utils.Util;
import br.com.dordazo.bee.views.chat.ChatTalkActivity;
import br.com.dordazo.bee.views.login.LoginMainActivity;
import br.com.dordazo.bee.views.match.MatchActivity;
import br.com.dordazo.bee.views.producer.ProducerBeeKeeperActivity;
import br.com.dordazo.bee.views.pulverization.PulverizationDetailActivity;

import com.mikepenz.iconics.context.IconicsLayoutInflater;
import com.pushwoosh.Pushwoosh;
import com.pushwoosh.RegisterForPushNotificationsResultData;

public class BaseActivity extends AppCompatActivity implements PulverizationDetailListener, ApiaryDetailListener, MatchListener, ChatDetailListener {


		@Override
		protected void onStart() {
				// The foreground check runs before super.onStart and reads the flag that the
				// previous onStop may have set.
				applicationWillEnterForeground();
				super.onStart();
		}

		@Override
		protected void onStop() {
				super.onStop();
				// A background transition is recorded only if the last focus change left
				// isWindowFocused false.
				applicationdidenterbackground();
		}

		@Override
		protected void onDestroy() {
				super.onDestroy();
				// A load or match check still running reports to no closed screen.
				BeeListenersController.getInstance().removeApiaryDetailListener(this);
				BeeListenersController.getInstance().removePulverizationDetailListener(this);
				BeeListenersController.getInstance().removeChatDetailListener(this);
				BeeListenersController.getInstance().removeMatchListener(this);
		}

		/**
		 * Static, so these flags are shared by every screen built on this class rather than kept
		 * per instance.
		 */
		public static boolean isWindowFocused;
		public static boolean isBackPressed;
		public static boolean isAppWentToBg;
		public static boolean isAppForeground;

		/**
		 * Ids of the item being loaded, kept between a get...Detail call and its callback; -1
		 * marks them as cleared.
		 */
		private long guidPulverization, guidChat, guidApiary;
		private ProgressDialog progress;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
				// The Iconics factory is installed before super.onCreate, ahead of the AppCompat
				// delegate's own inflation setup.
				LayoutInflaterCompat.setFactory(getLayoutInflater(), new IconicsLayoutInflater(getDelegate()));
				super.onCreate(savedInstanceState);

				// Every screen built on this class registers again when it is created. On success
				// the returned token is saved as the push id; on failure only the stack trace is
				// printed and nothing is stored.
				Pushwoosh.getInstance().registerForPushNotifications(result -> {
						if (result.isSuccess()) {
								RegisterForPushNotificationsResultData data = result.getData();
								AppPreferences.getInstance().setPushId(data.getToken());
						} else {
								result.getException().printStackTrace();
						}
				});


				// One non-cancelable spinner per screen, shared by all detail loads and dismissed
				// by the matching callbacks.
				progress = new ProgressDialog(this, R.style.progressStyle);
				progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progress.setCancelable(false);
				progress.setMessage(getResources().getString(R.string.waiting));

		}

		@Override
		public void onWindowFocusChanged(boolean hasFocus) {
				isWindowFocused = hasFocus;
				// A back press followed by a loss of focus still counts as focused, so the next
				// onStop does not record it as going to the background. The back flag is consumed
				// once.
				if (isBackPressed && !hasFocus) {
						isBackPressed = false;
						isWindowFocused = true;
				}
				super.onWindowFocusChanged(hasFocus);
		}

		private void applicationWillEnterForeground() {
				// This is an assignment, not a comparison: isAppForeground takes the value of
				// isAppWentToBg, and the background flag is then cleared. Example: after a
				// background stop, isAppWentToBg is true, so isAppForeground becomes true and
				// isAppWentToBg becomes false. On a later start with no background stop,
				// isAppForeground becomes false.
				if (isAppForeground = isAppWentToBg) {
						isAppWentToBg = false;
				}
		}

		public void applicationdidenterbackground() {
				if (!isWindowFocused) {
						isAppWentToBg = true;
				}
		}

		/**
		 * Does nothing when no view has focus, because the window token comes from the focused
		 * view.
		 */
		protected void hideSoftKeyboard() {
				View view = getCurrentFocus();
				if (view != null) {
						InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						im.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}
		}


		/**
		 * Only the chat id is stored, and onChatDetailSuccess reads it to open the conversation.
		 */
		public void getChatDetail(long guidChat) {
				this.guidChat = guidChat;
				progress.show();
				BeeListenersController.getInstance().addChatDetailListener(this);
				AlarmChatDetailController.runService(this.guidChat);
		}

		public void getApiaryDetail(long guid, long idChat) {

				guidApiary = guid;
				guidChat = idChat;
				progress.show();
				BeeListenersController.getInstance().addApiaryDetailListener(this);
				// guidPulverization is not set here, so the apiary screen receives whatever the
				// field already holds: 0 before any load, or -1 after a load ended.
				AlarmApiaryDetailController.runService(guidApiary);
		}

		/**
		 * Same as the two-id overload, but it also records the pulverization id that is passed on
		 * to the apiary screen.
		 */
		public void getApiaryDetail(final long guid, long idChat, long idPulverization) {

				guidApiary = guid;
				guidChat = idChat;
				guidPulverization = idPulverization;
				progress.show();
				BeeListenersController.getInstance().addApiaryDetailListener(this);
				AlarmApiaryDetailController.runService(guidApiary);
		}

		public void getPulverizationDetail(long guidP, long guidC, long guidA) {

				guidPulverization = guidP;
				guidChat = guidC;
				guidApiary = guidA;
				progress.show();
				BeeListenersController.getInstance().addPulverizationDetailListener(this);
				// The service is keyed by the pulverization id only; the chat and apiary ids are
				// just carried through to the detail screen.
				AlarmPulverizationDetailController.runService(guidPulverization);

		}

		@Override
		public void onPulverizationDetailError(int reasonError) {
				progress.dismiss();

				BeeListenersController.getInstance().removePulverizationDetailListener(this);
				// Resetting to -1 stops a later load from reusing these ids.
				guidChat = -1;
				guidApiary = -1;
				guidPulverization = -1;
		}

		@Override
		public void onPulverizationDetailFinish() {

		}

		@Override
		public void onPulverizationDetailSuccess() {
				progress.dismiss();

				BeeListenersController.getInstance().removePulverizationDetailListener(this);
				Intent i = new Intent(BaseActivity.this, PulverizationDetailActivity.class);
				// These extra keys must match the ones the detail screen reads. PARAM_IS_MATCH is
				// always true when the screen is opened from here.
				i.putExtra("PARAM_IS_MATCH", true);
				i.putExtra("PARAM_ID_PULVERIZATION", guidPulverization);
				i.putExtra("PARAM_GUID_CHAT", guidChat);
				i.putExtra("PARAM_GUID_APIARY", guidApiary);
				startActivity(i);
				// The ids are cleared only after putExtra has copied their values into the intent.
				guidChat = -1;
				guidApiary = -1;
				guidPulverization = -1;
		}


		@Override
		public void onApiaryDetailError(int reasonError) {
				progress.dismiss();


				// Unsubscribing stops callbacks from later apiary loads; the chat and pulverization
				// ids are cleared as on success.
				BeeListenersController.getInstance().removeApiaryDetailListener(this);
				guidChat = -1;
				guidPulverization = -1;

		}

		@Override
		public void onApiaryDetailFinish() {

		}

		@Override
		public void onApiaryDetailSuccess() {

				progress.dismiss();

				BeeListenersController.getInstance().removeApiaryDetailListener(this);
				Intent i = new Intent(BaseActivity.this, ProducerBeeKeeperActivity.class);
				i.putExtra("PARAM_GUID_APIARY", guidApiary);
				i.putExtra("PARAM_GUID_CHAT", guidChat);
				i.putExtra("PARAM_GUID_PULVERIZATION", guidPulverization);
				startActivity(i);
				// guidApiary is kept here, unlike in the pulverization success path.
				guidChat = -1;
				guidPulverization = -1;
		}

		protected void executeMatchService() {
				// When offline, nothing subscribes and no match check runs.
				if (Util.isOnline()) {
						BeeListenersController.getInstance().addMatchListener(this);
						AlarmMatchController.runService();
				}
		}

		@Override
		public void onMatchError(final int reasonError) {
				BeeListenersController.getInstance().removeMatchListener(this);
				// Only an unauthorized reply logs the user out and opens the login screen. Other
				// errors just unsubscribe.
				if (reasonError == Constants.REQUEST_UNAUTHORIZED) {
						Util.logout();
						startActivity(new Intent(BaseActivity.this, LoginMainActivity.class));

				}
		}

		@Override
		public void onMatchFinish() {

		}

		@Override
		public void onMatchSuccess() {
				threadMatch();
		}

		private void threadMatch() {
				// The new thread only posts work to the UI thread, where the listener is removed
				// and the unread matches are read. The try covers only the posting.
				new Thread() {
						public void run() {
								try {
										runOnUiThread(new Runnable() {
												public void run() {
														BeeListenersController.getInstance().removeMatchListener(BaseActivity.this);
														if (Match.getMatchesNotRead().size() > 0) {
																// The application context only names the target
																// class. The launch itself goes through this
																// activity's startActivity.
																startActivity(new Intent(AppBee.getInstance().getBaseContext(), MatchActivity.class));
														}
												}
										});
								} catch (Exception e) {
										e.printStackTrace();
								}
						}

				}.start();
		}


		@Override
		public void onChatDetailError(int reasonError) {
				progress.dismiss();
				BeeListenersController.getInstance().removeChatDetailListener(this);
		}

		@Override
		public void onChatDetailFinish() {

		}

		@Override
		public void onChatDetailSuccess() {
				progress.dismiss();
				BeeListenersController.getInstance().removeChatDetailListener(this);
				// A negative id means there is no chat to open, but the spinner and the listener
				// are still cleared above.
				if (guidChat >= 0) {
						Intent i = new Intent(this, ChatTalkActivity.class);
						i.putExtra("PARAM_GUID_CHAT", guidChat);
						startActivity(i);
				}
		}
}
