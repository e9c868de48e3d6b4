/*
 * Hub screen offering four option rows, a logout action and a bell menu item that opens an
 * in-screen notification panel. onCreate binds the views, asks for location permission, fills the
 * panel from Notification.getAll() and starts the lot, pulverization and notification alarm
 * services. onResume registers this activity again as notification listener and reruns the
 * notification service. When that service reports success, threadUpdateNotification reloads the
 * list on the UI thread, and invalidateOptionsMenu redraws the bell badge from the count kept in
 * AppPreferences. Logout clears the push registration id, waits for a login-update callback and
 * then moves to the login screen.
 */
package br.com.dordazo.bee.views.provider;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.dordazo.bee.AppBee;
import br.com.dordazo.bee.R;
import br.com.dordazo.bee.alarms.AlarmLoginUpdateController;
import br.com.dordazo.bee.alarms.AlarmLotController;
import br.com.dordazo.bee.alarms.AlarmNotificationController;
import br.com.dordazo.bee.alarms.AlarmPulverizatonController;
import br.com.dordazo.bee.listeners.BeeListenersController;
import br.com.dordazo.bee.listeners.LoginUpdateListener;
import br.com.dordazo.bee.listeners.NotificationListener;
import br.com.dordazo.bee.models.Notification;
import br.com.dordazo.bee.models.User;
import br.com.dordazo.bee.preferences.AppPreferences;
import br.com.dordazo.bee.utils.Fonts;
import br.com.dordazo.bee.utils.Util;
import br.com.dordazo.bee.views.base.BaseActivity;
import br.com.dordazo.bee.views.chat.ChatActivity;
import br.com.dordazo.bee.views.login.LoginMainActivity;
import br.com.dordazo.bee.views.notification.NotificationAdapter;
import br.com.dordazo.bee.views.producer.ProducerActivity;
import br.com.dordazo.bee.views.pulverization.PulverizationActivity;
import br.com.dordazo.bee.views.video.PlayVideoActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.mikepenz.actionitembadge.library.ActionItemBadge;
import com.mikepenz.actionitembadge.library.utils.BadgeStyle;
import com.mikepenz.actionitembadge.library.utils.UIUtil;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.iconics.IconicsDrawable;
import com.pushwoosh.badge.PushwooshBadge;

import java.util.List;

public class ProviderOptionsActivity extends BaseActivity implements LoginUpdateListener, NotificationListener, NotificationAdapter.Listener {

    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.layoutAddProperty)
    public LinearLayout layoutAddProperty;
    @BindView(R.id.txtAddProperty)
    public TextView txtAddProperty;
    @BindView(R.id.layoutReportActivity)
    public LinearLayout layoutReportActivity;
    @BindView(R.id.txtReportActivity)
    public TextView txtReportActivity;
    @BindView(R.id.layoutMyMessages)
    public LinearLayout layoutMyMessages;
    @BindView(R.id.txtMyMessages)
    public TextView txtMyMessages;
    @BindView(R.id.layoutVideo)
    public LinearLayout layoutVideo;
    @BindView(R.id.txtVideo)
    public TextView txtVideo;
    @BindView(R.id.layoutNotifications)
    public LinearLayout layoutNotifications;
    @BindView(R.id.imgArrowNotification)
    public ImageView imgArrowNotification;

    @BindView(R.id.layoutContentNotification)
    public LinearLayout layoutContentNotification;
    @BindView(R.id.rvNotifications)
    public RecyclerView rvNotifications;
    @BindView(R.id.txtTitleNotifications)
    public TextView txtTitleNotifications;

    /**
     * Spinner shown from a confirmed logout until a login-update callback arrives; it is not
     * cancelable, so the user cannot dismiss it meanwhile.
     */
    private ProgressDialog progress;
    /**
     * True while the notification panel is open; onBackPressed reads it to decide between closing
     * the panel and finishing the activity.
     */
    private boolean showingNotifications;

    /**
     * Adapter and the list it shows are both replaced, not updated in place, whenever
     * threadUpdateNotification reloads notifications.
     */
    private  NotificationAdapter notificationAdapter;
    private List<Notification> listNofications;

    /**
     * Used only in onCreate, to ask for the last-known location.
     */
    private FusedLocationProviderClient mFusedLocationClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_provider_options );
        // Binding must follow setContentView so that the lookups find views in the inflated
        // layout; every bound field used below depends on it.
        ButterKnife.bind( this );
        setSupportActionBar( toolbar );

        // Asks for both location permissions when either is missing; the request is asynchronous,
        // so the check just below still sees the state from before any prompt.
        requestLocationPermission();
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        // The last-known location is requested only with a location permission, and the result is
        // discarded; the rest of the screen is set up either way.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mFusedLocationClient.getLastLocation()
                    .addOnSuccessListener(this, new OnSuccessListener<Location>() {
                        @Override
                        public void onSuccess(Location location) {

                        }
                    });
        }
        progress = new ProgressDialog( this, R.style.progressStyle );
        progress.setProgressStyle( ProgressDialog.STYLE_SPINNER );
        progress.setCancelable( false );
        progress.setMessage( getResources().getString( R.string.waiting ) );

        // The same asset font is loaded separately for each of the four row labels.
        txtAddProperty.setTypeface( Typeface.createFromAsset( AppBee.getInstance().getAssets(), Fonts.HELVETICA_NEUE ) );
        txtReportActivity.setTypeface( Typeface.createFromAsset( AppBee.getInstance().getAssets(), Fonts.HELVETICA_NEUE ) );
        txtMyMessages.setTypeface( Typeface.createFromAsset( AppBee.getInstance().getAssets(), Fonts.HELVETICA_NEUE ) );
        txtVideo.setTypeface( Typeface.createFromAsset( AppBee.getInstance().getAssets(), Fonts.HELVETICA_NEUE ) );

        // The panel first shows the notifications already stored, before any service result
        // arrives.
        listNofications = Notification.getAll();

        // Registering as listener before the service runs lets its outcome reach
        // onNotificationSuccess or onNotificationError.
        BeeListenersController.getInstance().addNotificationListener( this );
        AlarmNotificationController.runService();
        notificationAdapter = new NotificationAdapter(listNofications, this );
        rvNotifications.setLayoutManager(new LinearLayoutManager(this));

        rvNotifications.setAdapter(notificationAdapter);
        // The whole overlay starts hidden; only the bell item makes it visible.
        layoutNotifications.setVisibility( View.GONE );
        showingNotifications = false;
        // Chamando os AlarmsManagers
        AlarmLotController.runService();
        AlarmPulverizatonController.runService();
        if(Notification.getAll().size() == 0){
            AlarmNotificationController.runService();
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The listener is removed after every notification success or error, so it is added again
        // on each resume before the service is rerun.
        BeeListenersController.getInstance().addNotificationListener( this );
        AlarmNotificationController.runService();
        super.executeMatchService();
        // Makes onPrepareOptionsMenu redraw the bell badge from the stored count, which may have
        // changed while the activity was paused.
        invalidateOptionsMenu();
    }

    @Override
    public void onBackPressed()
    {
        // Back first closes an open notification panel; only a press with the panel closed
        // finishes the activity.
        if ( showingNotifications )
        {
            layoutNotifications.setVisibility( View.GONE );
            showingNotifications = false;
        }
        else
            finish();
    }

    @Override
    public boolean onCreateOptionsMenu( Menu menu )
    {
        // The bell always gets a plain icon; a red badge is drawn over it only when the stored
        // count is positive.
        getMenuInflater().inflate( R.menu.menu_logout, menu );
        MenuItem menuItemLogout = menu.findItem( R.id.menuLogout );
        menuItemLogout.setIcon( new IconicsDrawable( this ).icon( FontAwesome.Icon.faw_sign_out ).color( Color.BLACK ).sizeDp( 16 ) );

        IconicsDrawable iconicsDrawable = new IconicsDrawable( this ).icon( FontAwesome.Icon.faw_bell_o ).color( Color.BLACK ).sizeDp( 16 );
        MenuItem menuItem;

        menu.findItem( R.id.menuBell ).setIcon( iconicsDrawable );
        int nbNotifications = AppPreferences.getInstance().getNotificationCount();
        if ( nbNotifications > 0 )
        {
            menuItem = menu.findItem( R.id.menuBell );
            BadgeStyle badgeStyle;

            // Counts of 10 or more use the menu_action_item_badge2 layout, single digits use
            // menu_action_item_badge.
            if ( nbNotifications > 9 )
                badgeStyle = new BadgeStyle( BadgeStyle.Style.DEFAULT, R.layout.menu_action_item_badge2, Color.RED, Color.RED, Color.WHITE );
            else
                badgeStyle = new BadgeStyle( BadgeStyle.Style.DEFAULT, R.layout.menu_action_item_badge, Color.RED, Color.RED, Color.WHITE );

            // The displayed number is capped at 99: a count of 150 shows 99, while a count of 7
            // shows 7 with the single-digit layout.
            ActionItemBadge.update( this, menuItem, iconicsDrawable, badgeStyle
                            .setCorner( UIUtil.convertDpToPx(this, 12 ) )
                    , nbNotifications > 99 ? 99 : nbNotifications );
        }

        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu( Menu menu )
    {
        // Repeats the badge logic of onCreateOptionsMenu each time the menu is prepared, so every
        // invalidateOptionsMenu call redraws the badge; with a count of 0 only the plain icon is
        // set.
        IconicsDrawable iconicsDrawable = new IconicsDrawable( this ).icon( FontAwesome.Icon.faw_bell_o ).color( Color.BLACK ).sizeDp( 16 );
        MenuItem menuItem;

        menu.findItem( R.id.menuBell ).setIcon( iconicsDrawable );
        int nbNotifications = AppPreferences.getInstance().getNotificationCount();
        if ( nbNotifications > 0 )
        {
            menuItem = menu.findItem( R.id.menuBell );
            BadgeStyle badgeStyle;

            if ( nbNotifications > 9 )
                badgeStyle = new BadgeStyle( BadgeStyle.Style.DEFAULT, R.layout.menu_action_item_badge2, Color.RED, Color.RED, Color.WHITE );
            else
                badgeStyle = new BadgeStyle( BadgeStyle.Style.DEFAULT, R.layout.menu_action_item_badge, Color.RED, Color.RED, Color.WHITE );

            ActionItemBadge.update( this, menuItem, iconicsDrawable, badgeStyle
                            .setCorner( UIUtil.convertDpToPx(this, 12 ) )
                    , nbNotifications > 99 ? 99 : nbNotifications );
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item )
    {
        // Handle item selection
        switch ( item.getItemId() )
        {
            case R.id.menuLogout:
                checkLogout();
                return true;

            case R.id.menuBell:
                // Opening the panel requires both fine and coarse location to be granted;
                // otherwise showPermissionMessage explains and asks again.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    // Opening the panel zeroes the stored count, so the badge refresh at the end
                    // of this branch shows no number.
                    AppPreferences.getInstance().setNotificationCount( 0 );
                    layoutNotifications.setVisibility( View.VISIBLE );
                    // Raises the overlay above the option rows it is drawn over.
                    layoutNotifications.bringToFront();
                    showingNotifications = true;

                    // Fades in from transparent and grows from 80% to full size over 500 ms,
                    // scaling from the top-left corner since no pivot is given; the same set
                    // drives the content and the arrow so they appear together.
                    AnimationSet animSet = new AnimationSet( true );

                    AlphaAnimation alphaAnimation = new AlphaAnimation( 0.0f, 1.0f );
                    animSet.addAnimation( alphaAnimation );

                    ScaleAnimation scaleAnimation = new ScaleAnimation( 0.8f, 1.0f, 0.8f, 1.0f );
                    animSet.addAnimation( scaleAnimation );

                    animSet.setDuration( 500 );

                    layoutContentNotification.startAnimation( animSet );
                    layoutContentNotification.setVisibility( View.VISIBLE );
                    imgArrowNotification.startAnimation( animSet );
                    imgArrowNotification.setVisibility( View.VISIBLE );

                    invalidateOptionsMenu();
                    // Sends the count read back after zeroing, that is 0, to the launcher badge
                    // through Pushwoosh.
                    PushwooshBadge.setBadgeNumber(AppPreferences.getInstance().getNotificationCount());

                } else showPermissionMessage();

                return true;

            default:
                return super.onOptionsItemSelected( item );
        }
    }

    /**
     * Non-cancelable dialog whose only button calls requestLocationPermission, so closing it
     * brings up the system prompt again whenever a permission is still missing.
     */
    private void showPermissionMessage(){
        AlertDialog.Builder dialog = new AlertDialog.Builder( this, R.style.progressStyle );
        dialog.setCancelable( false );
        dialog.setTitle( getResources().getString( R.string.app_name ) );
        dialog.setMessage( getResources().getString( R.string.message_permission_denied ) );

        dialog.setPositiveButton( getResources().getString( R.string.ok ), new DialogInterface.OnClickListener() {
            @Override
            public void onClick( DialogInterface dialog, int which ) {
                requestLocationPermission();
            }
        } );

        dialog.create().show();
    }

    /**
     * Both permissions are requested together under request code 1 when either is missing; the
     * gated actions check the permissions again on their next click.
     */
    private void requestLocationPermission() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED ) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
        }
    }

    @OnClick( R.id.layoutAddProperty )
    public void onAddClick ()
    {
        // Same gate as the bell item: the row animates and opens the screen from
        // getFirstRowActivity only with both permissions granted.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            layoutAddProperty.startAnimation( AnimationUtils.loadAnimation( AppBee.getInstance().getBaseContext(), R.anim.animation_scale ) );
            startActivity( new Intent( this, getFirstRowActivity() ) );
        }
        else showPermissionMessage();

    }

    /**
     * Screen opened by the first row; the beekeeper's options screen opens its apiaries instead.
     */
    protected Class<?> getFirstRowActivity() { return ProducerActivity.class; }

    @OnClick( R.id.layoutReportActivity )
    public void onReportClick ()
    {
        // Same permission gate as onAddClick, then opens the pulverization screen.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
        layoutReportActivity.startAnimation( AnimationUtils.loadAnimation( AppBee.getInstance().getBaseContext(), R.anim.animation_scale ) );
        startActivity( new Intent( this, PulverizationActivity.class ) );
        } else showPermissionMessage();
    }

    @OnClick( R.id.layoutMyMessages )
    public void onMessagesClick ()
    {
        // The messages and video rows need no permission; this one starts the chat screen before
        // animating the row, while the video row animates first.
        startActivity( new Intent( this, ChatActivity.class ) );
        layoutMyMessages.startAnimation( AnimationUtils.loadAnimation( AppBee.getInstance().getBaseContext(), R.anim.animation_scale ) );
    }

    @OnClick( R.id.layoutVideo )
    public void onVideoClick ()
    {
        layoutVideo.startAnimation( AnimationUtils.loadAnimation( AppBee.getInstance().getBaseContext(), R.anim.animation_scale ) );
        startActivity( new Intent( this, PlayVideoActivity.class ) );
    }

    private void checkLogout ()
    {
        // Confirmation dialog that cannot be dismissed by tapping outside; the No button has no
        // listener and only closes it.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder( this, R.style.progressStyle );
        alertDialog.setCancelable( false );
        alertDialog.setTitle( getResources().getString( R.string.logout_title ) );

        alertDialog.setNegativeButton( getResources().getString( R.string.no ), null );
        alertDialog.setPositiveButton( getResources().getString( R.string.yes ), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick( DialogInterface dialog, int which )
            {
                if ( progress != null )
                    progress.show();
                // The user is saved with an empty push registration id before the login-update
                // service is started.
                User user = User.getUser();
                user.setPushRegistrationId("");
                user.save();
                // Registering first lets the service's result reach onLoginUpdateSuccess or
                // onLoginUpdateError, both of which end in logout.
                BeeListenersController.getInstance().addLoginUpdateListener( ProviderOptionsActivity.this );
                AlarmLoginUpdateController.runService();
            }
        } );

        alertDialog.create().show();

    }

    @Override
    public void onLoginUpdateError( int errorCode )
    {
        // A failed login update still logs out, so confirming logout always leaves the screen.
        logout();
    }

    @Override
    public void onLoginUpdateFinish()
    {

    }

    @Override
    public void onLoginUpdateSuccess()
    {
        logout();
    }

    /**
     * Hides the spinner, unregisters so later login-update results no longer reach this activity,
     * runs Util.logout, then opens the login screen and finishes this one.
     */
    private void logout()
    {
        if ( progress != null )
            progress.dismiss();
        BeeListenersController.getInstance().removeLoginUpdateListener( this );
        Util.logout();
        startActivity( new Intent( this, LoginMainActivity.class ) );
        finish();

    }

    @OnClick( R.id.layoutNotifications )
    public void onCloseCustomOptionMenu()
    {
        // INVISIBLE keeps the overlay's space in the layout, whereas onBackPressed uses GONE;
        // either way showingNotifications becomes false.
        layoutNotifications.setVisibility( View.INVISIBLE );
        showingNotifications = false;
    }

    @Override
    public void onNotificationError(int errorCode) {
        // After an error this activity stops listening until onResume registers it again.
        BeeListenersController.getInstance().removeNotificationListener( this );
    }

    @Override
    public void onNotificationFinish() {

    }

    @Override
    public void onNotificationSuccess() {
        threadUpdateNotification();
    }

    /**
     * The new thread only posts a runnable, because the list, adapter and menu must be changed on
     * the UI thread; the catch covers the posting call, while exceptions inside the runnable are
     * thrown on the UI thread.
     */
    private void threadUpdateNotification(){
        Thread thread = new Thread(){
            @Override
            public void run() {
                try {
                    ProviderOptionsActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The listener is removed here too, so each registration handles a
                            // single successful result.
                            BeeListenersController.getInstance().removeNotificationListener(ProviderOptionsActivity.this);
                            listNofications = Notification.getAll();
                            // A new adapter and layout manager are installed rather than notifying
                            // the old adapter.
                            notificationAdapter = new NotificationAdapter(listNofications, ProviderOptionsActivity.this);
                            rvNotifications.setLayoutManager(new LinearLayoutManager(ProviderOptionsActivity.this));
                            rvNotifications.setAdapter(notificationAdapter);
                            PushwooshBadge.setBadgeNumber(AppPreferences.getInstance().getNotificationCount());
                            invalidateOptionsMenu();
                        }
                    });
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        };
        thread.start();
    }

    @Override
    public void onNotificationItemClick(Notification notification) {
        // Hides the panel, then routes the notification: one with a chat room opens its chat
        // through getChatDetail, otherwise its matches decide.
        layoutNotifications.setVisibility( View.INVISIBLE );
        showingNotifications = false;
        if(notification.getChatRoom() != null){
            super.getChatDetail( notification.getChatRoom().getGuid() );
        }else{
            notification.getMatches();
            // When the matches carry an apiary, their chat room and pulverization must also be
            // non-null, since all three guids are read without checks and passed to
            // getApiaryDetail; without an apiary only a short toast appears.
            if(notification.getMatches().getApiary() != null){
                super.getApiaryDetail(notification.getMatches().getApiary().getGuid(), notification.getMatches().getChatRoom().getGuid(),notification.getMatches().getPulverization().getGuid());
            }else{
                Toast.makeText(this,"Falha ao buscar apiário.",Toast.LENGTH_SHORT).show();
            }
        }
    }
}
