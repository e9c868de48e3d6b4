/*
 * Keeps one registration list for each kind of event listener and passes each event on to the
 * listeners registered for that kind. Callers get the shared controller from getInstance and
 * register with an add method. Later, a notify method invokes the matching callback on each
 * listener in registration order, on the thread that called notify. Every instance method is
 * synchronized on the one controller, so adds, removes and notifications for all kinds run one at
 * a time, never interleaved. Inside a notify loop, an Exception thrown by one listener is printed
 * and the loop moves on to the next listener.
 */
package br.com.dordazo.bee.listeners;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Each event kind repeats the same pattern: an add and a remove method, then success, error and
 * finish notifiers that differ only in the list they read and the callback they invoke. A new kind
 * needs its own list field and that set of methods.
 */
public class BeeListenersController
{
	/**
	 * Set once by getInstance on its first call and read only inside that synchronized static
	 * method.
	 */
	private static BeeListenersController instance;
	/**
	 * Each list holds at most one entry per listener by equals(), keeps registration order, and
	 * never contains null. The add methods enforce this. The lists are copy-on-write, so a loop
	 * goes on over the listeners registered when it began.
	 */
	private List<LoginListener> loginListeners = new CopyOnWriteArrayList<>();
	/**
	 * Each list below follows the rules given for the login list. The lists are independent, so an
	 * object that implements several listener interfaces must be added to every list it wants
	 * events from.
	 */
	private List<SignupListener> signupListeners = new CopyOnWriteArrayList<>();
	private List<ApiaryListener> apiaryListeners = new CopyOnWriteArrayList<>();
	private List<LotListener> lotListeners = new CopyOnWriteArrayList<>();
	private List<MatchListener> matchListeners = new CopyOnWriteArrayList<>();
	private List<PulverizationListener> pulverizationListeners = new CopyOnWriteArrayList<>();
	private List<ApiaryCreateListener> apiaryCreateListeners = new CopyOnWriteArrayList<>();
	private List<ApiaryDeleteListener> apiaryDeleteListeners = new CopyOnWriteArrayList<>();
	private List<ApiaryUpdateListener> apiaryUpdateListeners = new CopyOnWriteArrayList<>();
	private List<LotCreateListener> lotCreateListeners = new CopyOnWriteArrayList<>();
	private List<LotDeleteListener> lotDeleteListeners = new CopyOnWriteArrayList<>();
	private List<PulverizationCreateListener> pulverizationCreateListeners = new CopyOnWriteArrayList<>();
	private List<PulverizationDeleteListener> pulverizationDeleteListeners = new CopyOnWriteArrayList<>();
	private List<PulverizationDetailListener> pulverizationDetailListeners = new CopyOnWriteArrayList<>();
	private List<ApiaryDetailListener> apiaryDetailListeners = new CopyOnWriteArrayList<>();
	private List<NotificationListener>notificationListeners = new CopyOnWriteArrayList<>();
	private List<ChatListener>chatListeners = new CopyOnWriteArrayList<>();
	private List<ChatSendListener>chatSendListeners = new CopyOnWriteArrayList<>();
	private List<ForgotPasswordListener>forgotPasswordListeners = new CopyOnWriteArrayList<>();
	private List<MatchReadListener>matchReadListeners = new CopyOnWriteArrayList<>();
	private List<ChatDetailListener>chatDetailListeners = new CopyOnWriteArrayList<>();
	private List<LoginUpdateListener>loginUpdateListeners = new CopyOnWriteArrayList<>();

	/**
	 * Being static synchronized, this locks the class object rather than the instance, so it never
	 * waits on a running notify loop. The first call builds the controller and later calls return
	 * that same object, so two screens that each call it share one set of lists.
	 */
	public static synchronized BeeListenersController getInstance()
	{
		if(instance == null)
			instance = new BeeListenersController();
		return instance;
	}

	// LOGIN LISTENER
	public synchronized void addLoginListener(LoginListener listener)
	{
		// The contains test uses equals, so adding A, then B, then A again leaves [A, B]. The test
		// and the add happen under one lock, so two threads adding the same listener cannot both
		// pass the test. A null argument is ignored without error.
		if(listener!=null && !loginListeners.contains(listener))
			loginListeners.add(listener);
	}
	public synchronized void removeLoginListener(LoginListener listener)
	{
		// remove(Object) drops the first element equal to the argument, which is the only one
		// because add keeps entries unique. Removing a listener that was never added, or null,
		// changes nothing. The copy-on-write list builds a new array for the removal, so a notify
		// loop that has already started still reaches the removed listener.
		if(listener!=null && loginListeners.contains(listener))
			loginListeners.remove(listener);
	}
	/**
	 * Callbacks run on the caller's thread while the controller lock is held. A listener that
	 * calls add or remove on this controller from inside its callback re-enters the lock; the
	 * loop goes on over the listeners it began with.
	 */
	public synchronized void notifyOnLoginSuccess()
	{
		if(loginListeners == null)
			return;
		// The for-each takes the list's snapshot iterator. With [A, B, C], if B removes C during
		// its callback, C is still called in this round. A listener added during the loop is first
		// called on the next notify.
		for(LoginListener listener : loginListeners)
		{
			// The try sits inside the loop so that each listener is guarded on its own. Only
			// Exception is caught. An Error from a callback leaves the loop, skips the remaining
			// listeners and reaches the caller, and the lock is released as the method exits. A
			// caught exception is only written to standard error, and the caller is not told.
			try {
				listener.onLoginSuccess();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Both values go to every listener exactly as given, with no check, so the description may be
	 * null if the caller passes null.
	 */
	public synchronized void notifyOnLoginError(int code, String description)
	{
		if(loginListeners == null)
			return;
		for(LoginListener listener : loginListeners)
		{
			try {
				listener.onLoginError(code, description);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * The controller records nothing about which notifications were sent. Finish may come with or
	 * without an earlier success or error, and each call, repeated or not, reaches every listener
	 * again.
	 */
	public synchronized void notifyOnLoginFinish()
	{
		if(loginListeners == null)
			return;
		for(LoginListener listener : loginListeners)
		{
			try {
				listener.onLoginFinish();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// SIGNUP LISTENER
	public synchronized void addSignupListener(SignupListener listener)
	{
		if(listener!=null && !signupListeners.contains(listener))
			signupListeners.add(listener);
	}

	public synchronized void removeSignupListener(SignupListener listener)
	{
		if(listener!=null && signupListeners.contains(listener))
			signupListeners.remove(listener);
	}

	public synchronized void notifyOnSignupSuccess()
	{
		if(signupListeners == null)
			return;
		for(SignupListener listener : signupListeners)
		{
			try {
				listener.onSignupSuccess();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Overloaded with the String version below, and the compiler picks one by argument type.
	 * notifyOnSignupError(5) reaches onSignupError(int), and a String reaches
	 * onSignupError(String). A literal null selects the String version, since int cannot hold
	 * null. Each call produces one of the two callbacks, never both.
	 */
	public synchronized void notifyOnSignupError(int code)
	{
		if(signupListeners == null)
			return;
		for(SignupListener listener : signupListeners)
		{
			try {

				listener.onSignupError(code);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The description is forwarded unchanged. With no signup listeners registered, the loop body
	 * never runs and the call has no effect.
	 */
	public synchronized void notifyOnSignupError(String description)
	{
		if(signupListeners == null)
			return;
		for(SignupListener listener : signupListeners)
		{
			try {

				listener.onSignupError(description);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public synchronized void notifyOnSignupFinish()
	{
		if(signupListeners == null)
			return;
		for(SignupListener listener : signupListeners)
		{
			try {
				listener.onSignupFinish();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// APIARY LISTENER
	public synchronized void addApiaryListener(ApiaryListener listener)
	{
		if(listener!=null && !apiaryListeners.contains(listener))
			apiaryListeners.add(listener);
	}

	public synchronized void removeApiaryListener(ApiaryListener listener)
	{
		if(listener!=null && apiaryListeners.contains(listener))
			apiaryListeners.remove(listener);
	}

	public synchronized void notifyOnApiarySuccess()
	{
		if(apiaryListeners == null)
			return;
		for(ApiaryListener listener : apiaryListeners)
		{
			try {
				listener.onApiarySuccess();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Unlike the login error, this carries only an int. The controller does no mapping, so a value
	 * of 7 passed here arrives as 7 at every listener.
	 */
	public synchronized void notifyOnApiaryError(int code)
	{
		if(apiaryListeners == null)
			return;
		for(ApiaryListener listener : apiaryListeners)
		{
			try {
				listener.onApiaryError(code);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public synchronized void notifyOnApiaryFinish()
	{
		if(apiaryListeners == null)
			return;
		for(ApiaryListener listener : apiaryListeners)
		{
			try {
				listener.onApiaryFinish();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// LOT LISTENER
	public synchronized void addLotListener(LotListener listener)
	{
		if(listener!=null && !lotListeners.contains(listener))
			lotListeners.add(listener);
	}

	public synchronized void removeLotListener(LotListener listener)
	{
		if(listener!=null && lotListeners.contains(listener))
			lotListeners.remove(listener);
	}

	/**
	 * Listeners run one after another while this thread holds the controller lock. A slow callback
	 * delays every later listener, and any other thread calling add, remove or any notify on this
	 * controller waits until the loop ends. A callback must not block waiting for such a thread,
	 * because that thread cannot proceed until this loop returns.
	 */
	public synchronized void notifyOnLotSuccess()
	{
		if(lotListeners == null)
			return;
		for(LotListener listener : lotListeners)
		{
			try {
				listener.onLotSuccess();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public synchronized void notifyOnLotError(int code)
	{
		if(lotListeners == null)
			return;
		for(LotListener listener : lotListeners)
		{
			try {

				listener.onLotError(code);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public synchronized void notifyOnLotFinish()
	{
		if(lotListeners == null)
			return;
		for(LotListener listener : lotListeners)
		{
			try {
				listener.onLotFinish();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// MATCHS
	public synchronized void addMatchListener(MatchListener listener)
	{
		// Match listeners and match read listeners live in separate lists. A match notify never
		// reaches an object registered only through addMatchReadListener, and the reverse also
		// holds.
		if(listener!=null && !matchListeners.contains(listener))
			matchListeners.add(listener);
	}

	public synchronized void removeMatchListener(MatchListener listener)
	{
		if(listener!=null && matchListeners.contains(listener))
			matchListeners.remove(listener);
	}

	public synchronized void notifyOnMatchSuccess()
	{
		if(matchListeners == null)
			return;
		for(MatchListener listener : matchListeners)
		{
			try {
				listener.onMatchSuccess();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The code is forwarded unchanged to every listener. Iterates a copy, because the screens
	 * remove themselves inside this callback.
	 */
	public synchronized void notifyOnMatchError(int code)
	{
		if(matchListeners == null)
			return;
		for(MatchListener listener : matchListeners)
		{
			try {
				listener.onMatchError(code);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public synchronized void notifyOnMatchFinish()
	{
		if(matchListeners == null)
			return;
		for(MatchListener listener : matchListeners)
		{
			try {
				listener.onMatchFinish();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// PULVERIZATION
	public synchronized void addPulverizationListener(PulverizationListener listener)
	{
		if(listener!=null && !pulverizationListeners.contains(listener))
			pulverizationListeners.add(listener);
	}

	public synchronized void removePulverizationListener(PulverizationListener listener)
	{
		if(listener!=null && pulverizationListeners.contains(listener))
			pulverizationListeners.remove(listener);
	}

	/**
	 * Reads pulverizationListeners only. Objects registered for pulverization create, delete or
	 * detail events in the lists further down are not called here unless they were also added
	 * here.
	 */
	public synchronized void notifyOnPulverizationSuccess()
	{
		if(pulverizationListeners == null)
			return;
		for(PulverizationListener listener : pulverizationListeners)
		{
			try {
				listener.onPulverizationSuccess();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public synchronized void notifyOnPulverizationError(int code)
	{
		if(pulverizationListeners == null)
			return;
		for(PulverizationListener listener : pulverizationListeners)
		{
			try {
				listener.onPulverizationError(code);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public synchronized void notifyOnPulverizationFinish()
	{
		if(pulverizationListeners == null)
			return;
		for(PulverizationListener listener : pulverizationListeners)
		{
			try {
				listener.onPulverizationFinish();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// APIARY CREATE LISTENER
	public synchronized void addApiaryCreateListener(ApiaryCreateListener listener)
	{
		if(listener!=null && !apiaryCreateListeners.contains(listener))
			apiaryCreateListeners.add(listener);
	}

	public synchronized void removeApiaryCreateListener(ApiaryCreateListener listener)
	{
		if(listener!=null && apiaryCreateListeners.contains(listener))
			apiaryCreateListeners.remove(listener);
	}

	/**
	 * Nothing merges repeated events, so calling this twice calls each registered listener twice,
	 * in the same order both times.
	 */
	public synchronized void notifyOnApiaryCreateSuccess()
	{
		if(apiaryCreateListeners == null)
			return;
		for(ApiaryCreateListener listener : apiaryCreateListeners)
		{
			try {
				listener.onApiaryCreateSuccess();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public synchronized void notifyOnApiaryCreateError(int code)
	{
		if(apiaryCreateListeners == null)
			return;
		for(ApiaryCreateListener listener : apiaryCreateListeners)
		{
			try {
				listener.onApiaryCreateError(code);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public synchronized void notifyOnApiaryCreateFinish()
	{
		if(apiaryCreateListeners == null)
			return;
		for(ApiaryCreateListener listener : apiaryCreateListeners)
		{
			try {
				listener.onApiaryCreateFinish();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// APIARY DELETE LISTENER
	public synchronized void addApiaryDeleteListener(ApiaryDeleteListener listener)
	{
		if(listener!=null && !apiaryDeleteListeners.contains(listener))
			apiaryDeleteListeners.add(listener);
	}
	public synchronized void removeApiaryDeleteListener(ApiaryDeleteListener listener)
	{
		if(listener!=null && apiaryDeleteListeners.contains(listener))
			apiaryDeleteListeners.remove(listener);
	}

	public synchronized void notifyOnApiaryDeleteSuccess()
	{
		if(apiaryDeleteListeners == null)
			return;
		for(ApiaryDeleteListener listener : apiaryDeleteListeners)
		{
			try {
				listener.onApiaryDeleteSuccess();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * A throwing listener does not stop the others. For listeners [A, B] where A throws, the stack
	 * trace is printed and B is still called once with the same code.
	 */
	public synchronized void notifyOnApiaryDeleteError(int code)
	{
		if(apiaryDeleteListeners == null)
			return;
		for(ApiaryDeleteListener listener : apiaryDeleteListeners)
		{
			try {
				listener.onApiaryDeleteError(code);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	public synchronized void notifyOnApiaryDeleteFinish()
	{
		if(apiaryDeleteListeners == null)
			return;
		for(ApiaryDeleteListener listener : apiaryDeleteListeners)
		{
			try {
				listener.onApiaryDeleteFinish();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// APIARY UPDATE LISTENER
	public synchronized void addApiaryUpdateListener(ApiaryUpdateListener listener)
	{
		if(listener!=null && !apiaryUpdateListeners.contains(listener))
			apiaryUpdateListeners.add(listener);
	}
	public synchronized void removeApiaryUpdateListener(ApiaryUpdateListener listener)
	{
		if(listener!=null && apiaryUpdateListeners.contains(listener))
			apiaryUpdateListeners.remove(listener);
	}

	/**
	 * Because each notify runs under the lock, calls made from different threads are delivered one
	 * whole loop at a time. If one thread sends success while another sends error, every listener
	 * sees the two callbacks in the same order.
	 */
	public synchronized void notifyOnApiaryUpdateSuccess()
	{
		if(apiaryUpdateListeners == null)
			return;
		for(ApiaryUpdateListener listener : apiaryUpdateListeners)
		{
			try {
				listener.onApiaryUpdateSuccess();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	public synchronized void notifyOnApiaryUpdateError(int code)
	{
		if(apiaryUpdateListeners == null)
			return;
		for(ApiaryUpdateListener listener : apiaryUpdateListeners)
		{
			try {
				listener.onApiaryUpdateError(code);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public synchronized void notifyOnApiaryUpdateFinish()
	{
		if(apiaryUpdateListeners == null)
			return;
		for(ApiaryUpdateListener listener : apiaryUpdateListeners)
		{
			try {
				listener.onApiaryUpdateFinish();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// LOT CREATE LISTENER
	public synchronized void addLotCreateListener(LotCreateListener listener)
	{
		if(listener!=null && !lotCreateListeners.contains(listener))
			lotCreateListeners.add(listener);
	}

	public synchronized void removeLotCreateListener(LotCreateListener listener)
	{
		if(listener!=null && lotCreateListeners.contains(listener))
			lotCreateListeners.remove(listener);
	}

	public synchronized void notifyOnLotCreateSuccess()
	{
		if(lotDeleteListeners == null)
			return;
		for(LotCreateListener listener : lotCreateListeners)
		{
			try {
				listener.onLotCreateSuccess();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	public synchronized void notifyOnLotCreateError(int code)
	{
		if(lotDeleteListeners == null)
			return;
		for(LotCreateListener listener : lotCreateListeners)
		{
			try {
				listener.onLotCreateError(code);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	public synchronized void notifyOnLotCreateFinish()
	{
		if(lotDeleteListeners == null)
			return;
		for(LotCreateListener listener : lotCreateListeners)
		{
			try {
				listener.onLotCreateFinish();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// LOT DELETE LISTENER
	public synchronized void addLotDeleteListener(LotDeleteListener listener)
	{
		if(listener!=null && !lotDeleteListeners.contains(listener))
			lotDeleteListeners.add(listener);
	}

	public synchronized void removeLotDeleteListener(LotDeleteListener listener)
	{
		if(listener!=null && lotDeleteListeners.contains(listener))
			lotDeleteListeners.remove(listener);
	}

	/**
	 * When no lot delete listener is registered, the loop body never runs and the call returns
	 * having done nothing.
	 */
	public synchronized void notifyOnLotDeleteSuccess()
	{
		if(lotDeleteListeners == null)
			return;
		for(LotDeleteListener listener : lotDeleteListeners)
		{
			try {
				listener.onLotDeleteSuccess();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	public synchronized void notifyOnLotDeleteError(int code)
	{
		if(lotDeleteListeners == null)
			return;
		for(LotDeleteListener listener : lotDeleteListeners)
		{
			try {
				listener.onLotDeleteError(code);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	public synchronized void notifyOnLotDeleteFinish()
	{
		if(lotDeleteListeners == null)
			return;
		for(LotDeleteListener listener : lotDeleteListeners)
		{
			try {
				listener.onLotDeleteFinish();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// PULV CREATE LISTENER
	public synchronized void addPulverizationCreateListener(PulverizationCreateListener listener)
	{
		if(listener!=null && !pulverizationCreateListeners.contains(listener))
			pulverizationCreateListeners.add(listener);
	}

	public synchronized void removePulverizationCreateListener(PulverizationCreateListener listener)
	{
		if(listener!=null && pulverizationCreateListeners.contains(listener))
			pulverizationCreateListeners.remove(listener);
	}

	/**
	 * Listeners are called in the order they were added. Removing a listener and adding it again
	 * moves it to the end of the list, after listeners that were added in between.
	 */
	public synchronized void notifyOnPulverizationCreateSuccess()
	{
		if(pulverizationCreateListeners == null)
			return;
		for(PulverizationCreateListener listener : pulverizationCreateListeners)
		{
			try {
				listener.onPulverizationCreateSuccess();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	public synchronized void notifyOnPulverizationCreateError(int code)
	{
		if(pulverizationCreateListeners == null)
			return;
		for(PulverizationCreateListener listener : pulverizationCreateListeners)
		{
			try {
				listener.onPulverizationCreateError(code);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	public synchronized void notifyOnPulverizationCreateFinish()
	{
		if(pulverizationCreateListeners == null)
			return;
		for(PulverizationCreateListener listener : pulverizationCreateListeners)
		{
			try {
				listener.onPulverizationCreateFinish();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// PULV DELETE LISTENER
	public synchronized void addPulverizationDeleteListener(PulverizationDeleteListener listener)
	{
		if(listener!=null && !pulverizationDeleteListeners.contains(listener))
			pulverizationDeleteListeners.add(listener);
	}

	public synchronized void removePulverizationDeleteListener(PulverizationDeleteListener listener)
	{
		if(listener!=null && pulverizationDeleteListeners.contains(listener))
			pulverizationDeleteListeners.remove(listener);
	}

	public synchronized void notifyOnPulverizationDeleteSuccess()
	{
		if(pulverizationDeleteListeners == null)
			return;
		for(PulverizationDeleteListener listener : pulverizationDeleteListeners)
		{
			try {
				listener.onPulverizationDeleteSuccess();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public synchronized void notifyOnPulverizationDeleteError(int code)
	{
		if(pulverizationDeleteListeners == null)
			return;
		for(PulverizationDeleteListener listener : pulverizationDeleteListeners)
		{
			try {

				listener.onPulverizationDeleteError(code);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	public synchronized void notifyOnPulverizationDeleteFinish()
	{
		if(pulverizationDeleteListeners == null)
			return;
		for(PulverizationDeleteListener listener : pulverizationDeleteListeners)
		{
			try {
				listener.onPulverizationDeleteFinish();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// PULV DETAIL LISTENER
	public synchronized void addPulverizationDetailListener(PulverizationDetailListener listener)
	{
		if(listener!=null && !pulverizationDetailListeners.contains(listener))
			pulverizationDetailListeners.add(listener);
	}

	public synchronized void removePulverizationDetailListener(PulverizationDetailListener listener)
	{
		if(listener!=null && pulverizationDetailListeners.contains(listener))
			pulverizationDetailListeners.remove(listener);
	}

	/**
	 * The callback carries no arguments, so any detail a listener needs must reach it some other
	 * way than through this controller.
	 */
	public synchronized void notifyOnPulverizationDetailSuccess()
	{
		if(pulverizationDetailListeners == null)
			return;
		for(PulverizationDetailListener listener : pulverizationDetailListeners)
		{
			try {
				listener.onPulverizationDetailSuccess();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public synchronized void notifyOnPulverizationDetailError(int code)
	{
		if(pulverizationDetailListeners == null)
			return;
		for(PulverizationDetailListener listener : pulverizationDetailListeners)
		{
			try {

				listener.onPulverizationDetailError(code);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	public synchronized void notifyOnPulverizationDetailFinish()
	{
		if(pulverizationDetailListeners == null)
			return;
		for(PulverizationDetailListener listener : pulverizationDetailListeners)
		{
			try {
				listener.onPulverizationDetailFinish();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// APIARY DETAIL LISTENER
	public synchronized void addApiaryDetailListener(ApiaryDetailListener listener)
	{
		if(listener!=null && !apiaryDetailListeners.contains(listener))
			apiaryDetailListeners.add(listener);
	}

	public synchronized void removeApiaryDetailListener(ApiaryDetailListener listener)
	{
		if(listener!=null && apiaryDetailListeners.contains(listener))
			apiaryDetailListeners.remove(listener);
	}

	public synchronized void notifyOnApiaryDetailSuccess()
	{
		if(apiaryDetailListeners == null)
			return;
		for(ApiaryDetailListener listener : apiaryDetailListeners)
		{
			try {
				listener.onApiaryDetailSuccess();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	public synchronized void notifyOnApiaryDetailError(int code)
	{
		if(apiaryDetailListeners == null)
			return;
		for(ApiaryDetailListener listener : apiaryDetailListeners)
		{
			try {

				listener.onApiaryDetailError(code);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	public synchronized void notifyOnApiaryDetailFinish()
	{
		if(apiaryDetailListeners == null)
			return;
		for(ApiaryDetailListener listener : apiaryDetailListeners)
		{
			try {
				listener.onApiaryDetailFinish();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// NOTIFICATIONS LISTENER
	public synchronized void addNotificationListener(NotificationListener listener)
	{
		if(listener!=null && !notificationListeners.contains(listener))
			notificationListeners.add(listener);
	}

	public synchronized void removeNotificationListener(NotificationListener listener)
	{
		if(listener!=null && notificationListeners.contains(listener))
			notificationListeners.remove(listener);
	}

	/**
	 * The notify methods return void and record nothing, so the caller cannot learn how many
	 * listeners were called or whether any of them threw.
	 */
	public synchronized void notifyOnNotificationSuccess()
	{
		if(notificationListeners == null)
			return;
		for(NotificationListener listener : notificationListeners)
		{
			try {

				listener.onNotificationSuccess();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The code is forwarded unchanged to every listener. A throwing listener is printed and
	 * skipped. Iterates a copy, because the screens remove themselves inside this callback.
	 */
	public synchronized void notifyOnNotificationError(int code)
	{
		if(notificationListeners == null)
			return;
		for(NotificationListener listener : notificationListeners)
		{
			try
			{
				listener.onNotificationError(code);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	public synchronized void notifyOnNotificationFinish()
	{
		if(notificationListeners == null)
			return;
		for(NotificationListener listener : notificationListeners)
		{
			try
			{
				listener.onNotificationFinish();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	// CHAT LISTENER
	public synchronized void addChatListener(ChatListener listener)
	{
		if(listener!=null && !chatListeners.contains(listener))
			chatListeners.add(listener);
	}

	public synchronized void removeChatListener(ChatListener listener)
	{
		if(listener!=null && chatListeners.contains(listener))
			chatListeners.remove(listener);
	}

	/**
	 * Runs the chat success callback on each chat listener. Chat send and chat detail listeners
	 * are separate lists and are not reached here.
	 */
	public synchronized void notifyOnChatSuccess()
	{
		if(chatListeners == null)
			return;
		for(ChatListener listener : chatListeners)
		{
			try
			{
				listener.onChatSuccess();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	public synchronized void notifyOnChatError(int code)
	{
		if(chatListeners == null)
			return;
		for(ChatListener listener : chatListeners)
		{
			try
			{
				listener.onChatError(code);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	public synchronized void notifyOnChatFinish()
	{
		if(chatListeners == null)
			return;
		for(ChatListener listener : chatListeners)
		{
			try
			{
				listener.onChatFinish();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	// CHAT SEND LISTENER
	public synchronized void addChatSendListener(ChatSendListener listener)
	{
		if(listener!=null && !chatSendListeners.contains(listener))
			chatSendListeners.add(listener);
	}

	public synchronized void removeChatSendListener(ChatSendListener listener)
	{
		if(listener!=null && chatSendListeners.contains(listener))
			chatSendListeners.remove(listener);
	}

	public synchronized void notifyOnChatSendSuccess()
	{
		if(chatListeners == null)
			return;
		for(ChatSendListener listener : chatSendListeners)
		{
			try
			{
				listener.onChatSendSuccess();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	public synchronized void notifyOnChatSendError(int code)
	{
		if(chatListeners == null)
			return;
		for(ChatSendListener listener : chatSendListeners)
		{
			try
			{
				listener.onChatSendError(code);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	/**
	 * Loops over chatSendListeners, the list filled by addChatSendListener, with the same snapshot
	 * and per-listener catch as the other notifiers.
	 */
	public synchronized void notifyOnChatSendFinish()
	{
		if(chatSendListeners == null)
			return;
		for(ChatSendListener listener : chatSendListeners)
		{
			try
			{
				listener.onChatSendFinish();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	// FORGOT PASSWORD LISTENER
	public synchronized void addForgotPasswordListener(ForgotPasswordListener listener)
	{
		if(listener!=null && !forgotPasswordListeners.contains(listener))
			forgotPasswordListeners.add(listener);
	}

	public synchronized void removeForgotPasswordListener(ForgotPasswordListener listener)
	{
		if(listener!=null && forgotPasswordListeners.contains(listener))
			forgotPasswordListeners.remove(listener);
	}

	/**
	 * The callback runs inside the controller lock, on the thread that called this method.
	 */
	public synchronized void notifyOnForgotPasswordSuccess()
	{
		if(forgotPasswordListeners == null)
			return;
		for(ForgotPasswordListener listener : forgotPasswordListeners)
		{
			try
			{
				listener.onForgotPasswordSuccess();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	public synchronized void notifyOnForgotPasswordError(int code)
	{
		if(forgotPasswordListeners == null)
			return;
		for(ForgotPasswordListener listener : forgotPasswordListeners)
		{
			try
			{
				listener.onForgotPasswordError(code);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	public synchronized void notifyOnForgotPasswordFinish()
	{
		if(forgotPasswordListeners == null)
			return;
		for(ForgotPasswordListener listener : forgotPasswordListeners)
		{
			try
			{
				listener.onForgotPasswordFinish();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	// READ MATCHES LISTENER
	public synchronized void addMatchReadListener(MatchReadListener listener)
	{
		if(listener!=null && !matchReadListeners.contains(listener))
			matchReadListeners.add(listener);
	}

	public synchronized void removeMatchReadListener(MatchReadListener listener)
	{
		if(listener!=null && matchReadListeners.contains(listener))
			matchReadListeners.remove(listener);
	}

	/**
	 * Works the same way whether one listener or many are registered. Each listener gets exactly
	 * one onMatchReadSuccess per call.
	 */
	public synchronized void notifyOnMatchReadSuccess()
	{
		if(matchReadListeners == null)
			return;
		for(MatchReadListener listener : matchReadListeners)
		{
			try
			{
				listener.onMatchReadSuccess();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	public synchronized void notifyOnMatchReadError(int code)
	{
		if(matchReadListeners == null)
			return;
		for(MatchReadListener listener : matchReadListeners)
		{
			try
			{
				listener.onMatchReadError(code);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	public synchronized void notifyOnMatchReadFinish()
	{
		if(matchReadListeners == null)
			return;
		for(MatchReadListener listener : matchReadListeners)
		{
			try
			{
				listener.onMatchReadFinish();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	// CHAT DETAIL LISTENER
	public synchronized void addChatDetailListener(ChatDetailListener listener)
	{
		if(listener!=null && !chatDetailListeners.contains(listener))
			chatDetailListeners.add(listener);
	}

	public synchronized void removeChatDetailListener(ChatDetailListener listener)
	{
		if(listener!=null && chatDetailListeners.contains(listener))
			chatDetailListeners.remove(listener);
	}

	/**
	 * A listener that calls removeChatDetailListener on itself here re-enters the lock it already
	 * holds, so the call does not block, and the listener is first skipped on the next notify.
	 */
	public synchronized void notifyOnChatDetailSuccess()
	{
		if(chatDetailListeners == null)
			return;
		for(ChatDetailListener listener : chatDetailListeners)
		{
			try
			{
				listener.onChatDetailSuccess();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	public synchronized void notifyOnChatDetailError(int code)
	{
		if(chatDetailListeners == null)
			return;
		for(ChatDetailListener listener : chatDetailListeners)
		{
			try
			{
				listener.onChatDetailError(code);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	public synchronized void notifyOnChatDetailFinish()
	{
		if(chatDetailListeners == null)
			return;
		for(ChatDetailListener listener : chatDetailListeners)
		{
			try
			{
				listener.onChatDetailFinish();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	// LOGIN UPDATE LISTENER
	public synchronized void addLoginUpdateListener(LoginUpdateListener listener)
	{
		// Adding the same object here and through addLoginListener puts it in two independent
		// lists. Removing it from one leaves it registered in the other.
		if(listener!=null && !loginUpdateListeners.contains(listener))
			loginUpdateListeners.add(listener);
	}

	public synchronized void removeLoginUpdateListener(LoginUpdateListener listener)
	{
		if(listener!=null && loginUpdateListeners.contains(listener))
			loginUpdateListeners.remove(listener);
	}

	/**
	 * Kept separate from the login list, so a listener must be added through
	 * addLoginUpdateListener to receive these events. A plain login listener does not receive
	 * them. Iterates a copy, because the options screens remove themselves inside this callback.
	 */
	public synchronized void notifyOnLoginUpdateSuccess()
	{
		if(loginUpdateListeners == null)
			return;
		for(LoginUpdateListener listener : loginUpdateListeners)
		{
			try
			{
				listener.onLoginUpdateSuccess();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * The code is forwarded unchanged to every listener, over a copy as in the success above.
	 */
	public synchronized void notifyOnLoginUpdateError(int code)
	{
		if(loginUpdateListeners == null)
			return;
		for(LoginUpdateListener listener : loginUpdateListeners)
		{
			try
			{
				listener.onLoginUpdateError(code);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Ends the login update sequence for each listener. As with the other finish notifiers,
	 * nothing ties it to an earlier success or error call.
	 */
	public synchronized void notifyOnLoginUpdateFinish()
	{
		if(loginUpdateListeners == null)
			return;
		for(LoginUpdateListener listener : loginUpdateListeners)
		{
			try
			{
				listener.onLoginUpdateFinish();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
}
