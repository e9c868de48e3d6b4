/*
 * Lets a producer or provider outline a lot on a Google map by tapping points, then saves it. The
 * points become a filled polygon, and a snapshot of the map is written to a PNG and uploaded
 * through S3TransferUtility. When the upload succeeds, the Lot and its Coordinates are saved
 * locally and AlarmLotCreateController is started; its result comes back through
 * LotCreateListener. The callbacks share fields: markerPoints holds the vertices, while lot and
 * description carry the pending save across the asynchronous snapshot and upload. The screen opens
 * only with GPS on and fine-location permission granted, and a notification panel loaded from
 * Notification.getAll() is refreshed through NotificationListener.
 */
package br.com.dordazo.bee.views.producer;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.dordazo.bee.AppBee;
import br.com.dordazo.bee.R;
import br.com.dordazo.bee.alarms.AlarmLotCreateController;
import br.com.dordazo.bee.alarms.AlarmNotificationController;
import br.com.dordazo.bee.listeners.BeeListenersController;
import br.com.dordazo.bee.listeners.LotCreateListener;
import br.com.dordazo.bee.listeners.NotificationListener;
import br.com.dordazo.bee.models.Coordinate;
import br.com.dordazo.bee.models.Lot;
import br.com.dordazo.bee.models.Notification;
import br.com.dordazo.bee.models.User;
import br.com.dordazo.bee.models.UserType;
import br.com.dordazo.bee.preferences.AppPreferences;
import br.com.dordazo.bee.utils.Fonts;
import br.com.dordazo.bee.utils.LoggerUtil;
import br.com.dordazo.bee.utils.S3TransferUtility;
import br.com.dordazo.bee.utils.Util;
import br.com.dordazo.bee.views.base.BaseActivity;
import br.com.dordazo.bee.views.notification.NotificationAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.location.places.ui.PlaceAutocompleteFragment;
import com.google.android.gms.location.places.ui.PlaceSelectionListener;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.iconics.IconicsDrawable;
import com.pushwoosh.badge.PushwooshBadge;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Every map, upload, place and listener callback is implemented here and registered as `this`, so
 * all of them read and change the same fields.
 */
public class ProducerMapActivity extends BaseActivity implements OnMapReadyCallback, GoogleMap.OnMapClickListener,
        CompoundButton.OnCheckedChangeListener, GoogleMap.OnMarkerClickListener, GoogleMap.OnMarkerDragListener,
        GoogleMap.OnMapLongClickListener, GoogleMap.SnapshotReadyCallback, LotCreateListener, NotificationListener,
        NotificationAdapter.Listener, S3TransferUtility.ListenerUploadFile, GoogleApiClient.OnConnectionFailedListener, PlaceSelectionListener {

    //region Constants
    private final int PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 0;
    /**
     * Values for the two-tab selector; segment holds one of them, and each tab's click handler
     * acts only when switching away from the other tab.
     */
    private final int SEGMENT_POSITION = 0;
    private final int SEGMENT_FIND = 1;
    //endregion

    //region Variables
    private GoogleMap map;
    /**
     * Set by getLocationPermission or onRequestPermissionsResult; while it is false,
     * updateLocationUI closes the screen once the map is ready.
     */
    private boolean mLocationPermissionGranted;
    /**
     * Mirrors the map-type switch; onCheckedChanged writes it and applies it at once.
     */
    private boolean typeSatelite;
    /**
     * Polygon vertices in the order they were added or moved. resetMap redraws the markers from
     * this list, drawArea joins the points in this order, and saveCoordinates stores one
     * Coordinate per entry.
     */
    private List<LatLng> markerPoints = new ArrayList<>();
    private ProgressDialog progress;
    private List<Notification> listNofications;
    private NotificationAdapter notificationAdapter;
    /**
     * Pending lot, created in saveLot and completed in onUploadSuccess; onSnapshotReady starts the
     * upload only when it is set, and threadCreateLot deletes it on failure.
     */
    private Lot lot;
    /**
     * Name typed in the save dialog, kept until onUploadSuccess copies it into the lot.
     */
    private String description;
    private int segment;
    /**
     * Last position the camera was sent to by a tab click or a place search; updateLocationUI
     * prefers it to the device's last known location.
     */
    private LatLng currentLatLng;
    private GoogleApiClient mGoogleApiClient;
    int PLACE_PICKER_REQUEST = 1;
    //endregion

    //region Butterknife
    @BindView(R.id.edtDialogName)
    EditText edtName;
    @BindView(R.id.txtSegmentPostion)
    TextView txtSegmentPostion;
    @BindView(R.id.txtSegmentFind)
    TextView txtSegmentFind;
    @BindView(R.id.cardSearch)
    CardView cardSearch;
    @BindView(R.id.txtMapType)
    TextView txtMapType;
    @BindView(R.id.swpMapType)
    Switch swpMapType;
    @BindView(R.id.txtMark)
    TextView txtMark;
    @BindView(R.id.txtOk)
    TextView txtOk;
    @BindView(R.id.layoutBack)
    RelativeLayout layoutBack;
    @BindView(R.id.layoutMenu)
    RelativeLayout layoutMenu;
    @BindView(R.id.layoutFooter)
    RelativeLayout layoutFooter;
    @BindView(R.id.iconMenu)
    ImageView iconMenu;
    @BindView(R.id.txtNotificationCount)
    TextView txtNotificationCount;
    @BindView(R.id.layoutNotificationCount)
    RelativeLayout layoutNotificationCount;
    /**
     * Overlay panel shown by onMenuClick and hidden by onCloseCustomOptionMenu.
     */
    @BindView(R.id.layoutNotifications)
    LinearLayout layoutNotifications;
    @BindView(R.id.txtTitleNotifications)
    TextView txtTitleNotifications;
    @BindView(R.id.rvNotifications)
    RecyclerView rvNotifications;
    @BindView(R.id.layoutContentNotification)
    LinearLayout layoutContentNotification;
    @BindView(R.id.imgArrowNotification)
    ImageView imgArrowNotification;
    //endregion

    //region Override
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_producer_map);
        ButterKnife.bind(this);

        // Starts on the position tab, so the search card is hidden below and only onFindClick
        // shows it.
        segment = SEGMENT_POSITION;
        // One non-cancelable spinner serves the whole save: saveLot shows it, and the upload and
        // lot-create callbacks dismiss it.
        progress = new ProgressDialog(this, R.style.progressStyle);
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setCancelable(false);
        progress.setMessage(getResources().getString(R.string.waiting));
        txtSegmentPostion.setTypeface(Typeface.createFromAsset(AppBee.getInstance().getAssets(), Fonts.HELVETICA_NEUE));
        txtSegmentFind.setTypeface(Typeface.createFromAsset(AppBee.getInstance().getAssets(), Fonts.HELVETICA_NEUE));
        txtMapType.setTypeface(Typeface.createFromAsset(AppBee.getInstance().getAssets(), Fonts.HELVETICA_NEUE));
        txtMark.setTypeface(Typeface.createFromAsset(AppBee.getInstance().getAssets(), Fonts.HELVETICA_NEUE));
        txtOk.setTypeface(Typeface.createFromAsset(AppBee.getInstance().getAssets(), Fonts.HELVETICA_NEUE));
        // Draws the bell icon and the stored unread count before any refresh arrives.
        setMenu();

        // Stored notifications are listed first, and the listener is registered before the service
        // starts, so onNotificationSuccess can rebuild the list when the service reports.
        listNofications = Notification.getAll();
        BeeListenersController.getInstance().addNotificationListener(this);
        AlarmNotificationController.runService();
        notificationAdapter = new NotificationAdapter(listNofications, this);
        rvNotifications.setLayoutManager(new LinearLayoutManager(this));
        rvNotifications.setAdapter(notificationAdapter);
        // The panel and the OK button start hidden; OK appears only after onMarkClick finds at
        // least three points.
        layoutNotifications.setVisibility(View.GONE);
        txtOk.setVisibility(View.GONE);

        // Below KITKAT_WATCH (API 20), the switch label uses the basic-view string instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
            txtMapType.setText(getResources().getString(R.string.map_apiary_view_basic));
        }

        swpMapType.setOnCheckedChangeListener(this);

        // enableAutoManage ties the Places client's connect and disconnect to this activity's
        // lifecycle and reports connection failures to onConnectionFailed.
        mGoogleApiClient = new GoogleApiClient
                .Builder(this)
                .addApi(Places.GEO_DATA_API)
                .addApi(Places.PLACE_DETECTION_API)
                .enableAutoManage(this, this)
                .build();

        PlaceAutocompleteFragment autocompleteFragment = (PlaceAutocompleteFragment)
                getFragmentManager().findFragmentById(R.id.autocomplete_fragment);

        // A chosen place arrives in onPlaceSelected, and a failure in onError.
        autocompleteFragment.setOnPlaceSelectedListener(this);
        cardSearch.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the location settings screen checks the GPS
        // provider again and, once it is on, requests the map.
        checkGPS();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A notification refresh or lot create still running reports to no closed screen.
        BeeListenersController.getInstance().removeNotificationListener(this);
        BeeListenersController.getInstance().removeLotCreateListener(this);
    }
    //endregion

    //region Check GPS && Permission
    private void checkGPS() {
        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // With the GPS provider off, a non-cancelable dialog offers only leaving the screen or
        // opening location settings; the map is not requested until a later resume finds GPS on.
        if (!lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            AlertDialog alertDialog = new AlertDialog.Builder(this, R.style.progressStyle)
                    .setCancelable(false)
                    .setTitle(getResources().getString(R.string.check_gps_enable_title))
                    .setMessage(getResources().getString(R.string.check_gps_enable_desc))
                    .setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            ProducerMapActivity.this.finish();
                        }
                    })
                    .setPositiveButton(getResources().getString(R.string.active), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                        }
                    })
                    .create();
            alertDialog.show();
        } else {
            // Permission is requested before the map, but setMap does not wait for the answer.
            // Both onMapReady and onRequestPermissionsResult call updateLocationUI, which acts on
            // the flag as it stands at that moment.
            getLocationPermission();
            setMap();
        }
    }

    @SuppressLint("InlinedApi")
    private void getLocationPermission() {
        // A permission already granted sets the flag directly; otherwise the answer to the system
        // dialog comes back through onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this.getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mLocationPermissionGranted = true;
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
        }
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        // The flag is reset first, so a denial, an empty result or any other request code leaves
        // it false, and updateLocationUI then closes the screen if the map is already set.
        mLocationPermissionGranted = false;
        switch (requestCode) {
            case PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mLocationPermissionGranted = true;
                }
            }
        }
        updateLocationUI();
    }
    //endregion

    //region Menu
    @OnClick(R.id.layoutMenu)
    public void onMenuClick() {
        // Opening the panel marks every notification as read, so the badge pushed below and the
        // count redrawn by setMenu are both zero.
        AppPreferences.getInstance().setNotificationCount(0);
        layoutNotifications.setVisibility(View.VISIBLE);
        layoutNotifications.bringToFront();

        // The panel content and its arrow share one AnimationSet: they fade in from transparent
        // and grow from 80% to full size over 500 ms.
        AnimationSet set = new AnimationSet(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.8f, 1.0f, 0.8f, 1.0f);
        set.addAnimation(alphaAnimation);
        set.addAnimation(scaleAnimation);
        set.setDuration(500);
        layoutContentNotification.startAnimation(set);
        layoutContentNotification.setVisibility(View.VISIBLE);
        imgArrowNotification.startAnimation(set);
        imgArrowNotification.setVisibility(View.VISIBLE);
        PushwooshBadge.setBadgeNumber(AppPreferences.getInstance().getNotificationCount());
        setMenu();
    }

    /**
     * The worker thread only posts the Runnable, so the icon and count views are changed on the UI
     * thread; the count is read from AppPreferences on each call.
     */
    private void setMenu() {
        //region Thread
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            IconicsDrawable iconNotification = new IconicsDrawable(ProducerMapActivity.this)
                                    .icon(FontAwesome.Icon.faw_bell_o)
                                    .color(Color.BLACK)
                                    .sizeDp(16);

                            iconMenu.setImageDrawable(iconNotification);
                            int countNotifications = AppPreferences.getInstance().getNotificationCount();
                            // The badge is shown only for a positive count; zero or a negative
                            // value hides both count views.
                            if (countNotifications > 0) {
                                layoutNotificationCount.setVisibility(View.VISIBLE);
                                txtNotificationCount.setVisibility(View.VISIBLE);
                                txtNotificationCount.setText(String.valueOf(countNotifications));
                            } else {
                                layoutNotificationCount.setVisibility(View.GONE);
                                txtNotificationCount.setVisibility(View.GONE);
                            }
                        }
                    });
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        };
        thread.start();
        //endregion
    }

    @OnClick(R.id.layoutBackNotification)
    public void onCloseCustomOptionMenu() {
        layoutNotifications.setVisibility(View.GONE);
    }

    @OnClick(R.id.layoutBack)
    public void onBackClick() {
        this.finish();
    }
    //endregion

    //region Click segmented
    @OnClick(R.id.txtSegmentPostion)
    public void onPositionClick() {
        // Acts only when switching from the find tab; tapping the position tab while it is already
        // selected does nothing.
        if (segment == SEGMENT_FIND) {
            segment = SEGMENT_POSITION;
            //region Thread
            Thread thread = new Thread() {
                @Override
                public void run() {
                    try {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Hides the search card and swaps the selected and empty
                                // backgrounds and text colors between the two tabs.
                                cardSearch.setVisibility(View.GONE);
                                txtSegmentPostion.setBackground(getResources().getDrawable(R.drawable.shape_text_segment_selected));
                                txtSegmentPostion.setTextColor(getResources().getColor(android.R.color.white));
                                txtSegmentFind.setBackground(getResources().getDrawable(R.drawable.shape_text_segment_empty));
                                txtSegmentFind.setTextColor(getResources().getColor(R.color.colorPrimaryDark));

                                // Recenters on the device's last known location at zoom 17. With
                                // no fix, the camera stays where it is and currentLatLng keeps its
                                // previous value.
                                Location location = Util.getLastKnownLocation();
                                if (location != null) {
                                    currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                                    threadUpdateMap(currentLatLng);
                                }
                            }
                        });
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            };
            thread.start();
            //endregion
        }
    }

    @OnClick(R.id.txtSegmentFind)
    public void onFindClick() {
        // Mirror of onPositionClick: only switching from the position tab shows the search card,
        // restyles the tabs and recenters on the last known location.
        if (segment == SEGMENT_POSITION) {
            segment = SEGMENT_FIND;
            //region Thread
            Thread thread = new Thread() {
                @Override
                public void run() {
                    try {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                cardSearch.setVisibility(View.VISIBLE);
                                txtSegmentPostion.setBackground(getResources().getDrawable(R.drawable.shape_text_segment_empty));
                                txtSegmentPostion.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                                txtSegmentFind.setBackground(getResources().getDrawable(R.drawable.shape_text_segment_selected));
                                txtSegmentFind.setTextColor(getResources().getColor(android.R.color.white));

                                Location location = Util.getLastKnownLocation();
                                if (location != null) {
                                    currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                                    threadUpdateMap(currentLatLng);
                                }
                            }
                        });
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            };
            thread.start();
            //endregion
        }
    }
    //endregion

    //region Map
    private void setMap() {
        // The map is delivered asynchronously to onMapReady; checkGPS calls this on each resume
        // while GPS is on.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.map = googleMap;
        updateLocationUI();
    }

    private void updateLocationUI() {
        // Returns early until onMapReady has stored the map, since onRequestPermissionsResult may
        // arrive first.
        if (map == null) {
            return;
        }
        try {
            if (mLocationPermissionGranted) {
                // The tap, marker-click and drag listeners are attached only once permission is
                // granted, so no points can be placed without it.
                map.setOnMapClickListener(this);
                map.setOnMarkerClickListener(this);
                map.setOnMarkerDragListener(this);

                map.setMyLocationEnabled(true);
                map.getMyLocation();
                // Always starts in hybrid view, whatever state the map-type switch shows.
                map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                // Without a searched or tab-chosen position, the camera goes to the last known
                // location at zoom 17; with no fix it is left unmoved.
                if (currentLatLng == null) {
                    Location location = Util.getLastKnownLocation();
                    if (location != null) {
                        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                        map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17));

                        CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(location.getLatitude(), location.getLongitude())).zoom(17).build();
                        map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                    }
                } else {
                    // Returns to the stored position, so a resume after a search keeps the
                    // searched place in view.
                    map.animateCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, 17));
                    CameraPosition cameraPosition = new CameraPosition.Builder().target(currentLatLng).zoom(17).build();
                    map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                }
            } else {
                // Without location permission the screen closes.
                finish();
            }
        } catch (SecurityException e) {
            // setMyLocationEnabled throws SecurityException when the permission is missing; here
            // the exception is only logged.
            LoggerUtil.logDebug("Exception: %s", e.getMessage());
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Each tap appends one vertex and one draggable marker; the polygon itself is drawn only
        // by onMarkClick.
        markerPoints.add(latLng);
        MarkerOptions options = new MarkerOptions();
        options.position(latLng);
        options.draggable(true);
        // Providers get the outsourced pin and every other user type the producer pin; resetMap
        // and onMarkerDragEnd repeat the same choice.
        options.icon(BitmapDescriptorFactory.fromResource(User.getUser().getType() == UserType.PROVIDER ? R.drawable.outsourced : R.drawable.pin_icon_producer));
        map.addMarker(options);
    }

    @Override
    public void onMapLongClick(LatLng latLng) {

    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Checked selects hybrid and unchecked selects normal; before the map exists, only the
        // field changes.
        typeSatelite = isChecked;
        if (map != null) {
            if (typeSatelite) {
                map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
            } else {
                map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            }
        }
    }

    @OnClick(R.id.txtMark)
    public void onMarkClick() {
        txtMark.startAnimation(AnimationUtils.loadAnimation(AppBee.getInstance().getBaseContext(), R.anim.animation_scale));

        // An area needs three or more points. With one or two points a minimum-points toast shows,
        // with none an empty toast shows, and OK is hidden in both cases. For example, three taps
        // draw a triangle and reveal OK.
        if (markerPoints.size() > 0) {
            if (markerPoints.size() > 2) {
                txtOk.setVisibility(View.VISIBLE);
                drawArea();
            } else {
                txtOk.setVisibility(View.GONE);
                Toast.makeText(this, getResources().getString(R.string.producer_map_mark_min), Toast.LENGTH_SHORT).show();
            }
        } else {
            txtOk.setVisibility(View.GONE);
            Toast.makeText(this, getResources().getString(R.string.producer_map_mark_empty), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds one polygon through markerPoints in list order, which the map closes back to the
     * first point; each call adds another polygon on top of whatever the map already shows.
     */
    private void drawArea() {
        PolygonOptions polygonOptions = new PolygonOptions();
        for (LatLng point : markerPoints) {
            polygonOptions.add(point);
        }

        polygonOptions.strokeColor(getResources().getColor(R.color.colorMarkPropertyBorder));
        polygonOptions.fillColor(getResources().getColor(R.color.colorMarkProperty));
        map.addPolygon(polygonOptions);
    }

    @OnClick(R.id.txtOk)
    public void onOkClick() {
        txtOk.startAnimation(AnimationUtils.loadAnimation(AppBee.getInstance().getBaseContext(), R.anim.animation_scale));
        // Connectivity is checked before the name dialog and again in saveLot.
        if (Util.isOnline()) {
            //region AlertDialog
            final LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_add_lot, null);
            String title = getResources().getString(R.string.producer_map_dialog_title);

            // Providers see a different dialog title; the layout and the save flow are the same.
            if (User.getUser().getType() == UserType.PROVIDER) {
                title = getResources().getString(R.string.provider_map_dialog_title);
            }
            final AlertDialog alertDialog = new AlertDialog.Builder(this, R.style.progressStyle)
                    .setView(layout)
                    .setCancelable(false)
                    .setTitle(title)
                    .setNegativeButton(getResources().getString(R.string.cancel), null)
                    .setPositiveButton(getResources().getString(R.string.save), new DialogInterface.OnClickListener() {
                        // Left empty on purpose; the real handler replaces it in onShow below.
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .create();
            // Replacing the positive button's click listener after show keeps the dialog open on
            // an empty name, because a builder listener always dismisses the dialog.
            alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(final DialogInterface dialogInterface) {
                    alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // edtName is taken from the inflated dialog layout; the activity's bind
                            // in onCreate points it at the layout's hidden copy.
                            edtName = layout.findViewById(R.id.edtDialogName);
                            // A name made only of spaces counts as empty, but saveLot receives the
                            // untrimmed text.
                            if (edtName.getText().toString().trim().length() > 0) {
                                //region Clear Map
                                map.clear();
                                //endregion
                                drawArea();
                                alertDialog.dismiss();
                                // The dialog is dismissed before saving, so a failed save leaves
                                // no open dialog to retry from.
                                saveLot(edtName.getText().toString());
                            } else {
                                Toast.makeText(ProducerMapActivity.this, getResources().getString(R.string.producer_map_dialog_empty), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            });
            alertDialog.show();
            //endregion
        } else {
            Toast.makeText(this, getResources().getString(R.string.error_online), Toast.LENGTH_SHORT).show();
        }
    }
    //endregion

    //region Save Map
    private void saveLot(String description) {
        // The new Lot is marked as the user's own; it is not saved until the upload succeeds.
        if (Util.isOnline()) {
            progress.show();
            this.lot = new Lot();
            this.lot.setMyLot(true);
            this.description = description;
            // Draws the polygon again before requesting the snapshot; the Bitmap arrives in
            // onSnapshotReady.
            drawArea();
            map.snapshot(this);
        } else {
            Toast.makeText(this, getResources().getString(R.string.error_online), Toast.LENGTH_SHORT).show();
        }
    }

    private void saveCoordinates() {
        // Stores one Coordinate per vertex in list order, each linked to the lot; it is called
        // only after lot.save() in onUploadSuccess.
        for (LatLng point : markerPoints) {
            Coordinate coordinate = new Coordinate();
            coordinate.setLatitude(point.latitude);
            coordinate.setLongitude(point.longitude);
            coordinate.setLot(lot);
            coordinate.save();
        }
    }

    @Override
    public void onSnapshotReady(Bitmap bitmap) {
        try {
            // A random UUID name in the app's files directory keeps each snapshot apart from
            // earlier ones.
            File file = new File(AppBee.getInstance().getFilesDir(), UUID.randomUUID().toString() + ".png");

            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless and ignores the quality value of 90; the written file is then handed
            // to Util.compressFileImage by its path.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();

            Util.compressFileImage(file.getPath());

            if (lot != null) {
                // The extension is the text after the last dot, so "<uuid>.png" gives "png". The
                // upload key then becomes "bee/lot/<another uuid>.png", with a second UUID
                // independent of the local file name.
                String extension = file.getPath().substring(file.getPath().lastIndexOf(".") + 1);
                String destination = String.format("%s/%s.%s", "bee/lot", UUID.randomUUID(), extension);
                // Type 0 comes back in onUploadSuccess, and progress, error and success are all
                // reported to this activity.
                new S3TransferUtility().uploadFile(file, this, 0, destination);
            }

        } catch (Exception e) {
            // A failure while writing or starting the upload ends the save with the error.
            progress.dismiss();
            Toast.makeText(this, getResources().getString(R.string.error_create), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    @Override
    public void onUploadProgress(int percent) {
        // Connectivity is rechecked on each progress report. Going offline dismisses the spinner,
        // hides OK and shows the offline alert; otherwise OK is shown and the spinner reappears if
        // it had been dismissed.
        if (!Util.isOnline()) {
            progress.dismiss();
            runOnUiThread(() -> txtOk.setVisibility(View.GONE));
            Util.showAlertOffline(this);
            return;
        } else runOnUiThread(() -> txtOk.setVisibility(View.VISIBLE));

        if (!progress.isShowing()) {
            progress.show();
        }
        LoggerUtil.logDebug("uploading image, percent: " + String.valueOf(percent));
    }

    @Override
    public void onUploadError() {
        // A failed upload discards the whole outline, so every point must be placed again.
        progress.dismiss();
        map.clear();
        markerPoints.clear();
        Toast.makeText(this, getResources().getString(R.string.error_upload), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onUploadSuccess(String url, int type) {
        // Being offline when success arrives stops before anything is stored locally, even though
        // the image has uploaded.
        if (!Util.isOnline()) {
            progress.dismiss();
            Util.showAlertOffline(this);
            return;
        } else {
            LoggerUtil.logDebug("uploading image, success: " + url);
            // The order is needed: the lot is saved with its URL and name before its coordinates,
            // and the listener is registered before the service starts, so the result reaches
            // threadCreateLot.
            lot.setScreenshot(url);
            lot.setDescription(description);
            lot.save();
            saveCoordinates();
            BeeListenersController.getInstance().addLotCreateListener(this);
            // The service receives the id of the lot just saved locally.
            AlarmLotCreateController.runService(lot.getId());
        }
    }
    //endregion

    //region Remove point click
    @Override
    public boolean onMarkerClick(final Marker marker) {
        //region AlertDialog
        AlertDialog alertDialog = new AlertDialog.Builder(this, R.style.progressStyle)
                .setCancelable(false)
                .setTitle(getResources().getString(R.string.remove_pin))
                .setNegativeButton(getResources().getString(R.string.cancel), null)
                .setPositiveButton(getResources().getString(R.string.remove), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Finds the stored point for the clicked marker by exact double equality
                        // of latitude and longitude.
                        int index = 0;
                        int pos = -1;

                        for (LatLng latLng : markerPoints) {
                            // Every match overwrites pos, so the last stored point at the
                            // marker's position is the one removed.
                            if (latLng.latitude == marker.getPosition().latitude
                                    && latLng.longitude == marker.getPosition().longitude) {
                                pos = index;
                            }
                            index++;
                        }

                        // With no match, both the list and the map are left unchanged.
                        if (pos >= 0) {
                            markerPoints.remove(pos);
                            resetMap();
                        }
                    }
                })
                .create();
        // The dialog is shown without blocking, and the method returns true at once, which stops
        // the map from running its default marker-click behavior.
        alertDialog.show();
        //endregion
        return true;
    }

    /**
     * Removes everything, including any polygon, and redraws one draggable marker per stored
     * point. OK is hidden, so the user must tap mark again to draw the area and continue.
     */
    private void resetMap() {
        map.clear();
        if (markerPoints.size() > 0) {
            for (LatLng latLng : markerPoints) {
                MarkerOptions options = new MarkerOptions();
                options.position(latLng);
                options.draggable(true);
                options.icon(BitmapDescriptorFactory.fromResource(User.getUser().getType() == UserType.PROVIDER ? R.drawable.outsourced : R.drawable.pin_icon_producer));
                map.addMarker(options);
            }
        }
        txtOk.setVisibility(View.GONE);
    }

    //endregion

    //region Drag && Drop Marker
    @Override
    public void onMarkerDragStart(Marker marker) {
        // Finds the stored point nearest to where the drag starts and removes it, and
        // onMarkerDragEnd appends the final position. For distances of 30 m, 5 m and 12 m: the
        // first only seeds distance, the second is strictly smaller and sets pos to 1, and the
        // third is larger, so index 1 is removed.
        int count = 0;
        int pos = 0;
        float distance = 0;


        for (LatLng latLng : markerPoints) {
            float dist = distance(latLng.latitude, latLng.longitude, marker.getPosition().latitude, marker.getPosition().longitude);

            if (count == 0) {
                distance = dist;
            } else if (dist < distance) {
                distance = dist;
                pos = count;
            }
            count++;
        }

        // On a tie, the earlier index wins, because only a strictly smaller distance replaces pos.
        markerPoints.remove(pos);
    }

    @Override
    public void onMarkerDrag(Marker marker) {
        LoggerUtil.logDebug("System out", "onMarkerDragEnd..." + marker.getPosition().latitude + "..." + marker.getPosition().longitude);
        // The camera follows the marker while it moves.
        map.animateCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
    }

    @Override
    public void onMarkerDragEnd(Marker marker) {
        LoggerUtil.logDebug("System out", "onMarkerDrag...");
        // Appended at the end, so the dragged point becomes the last vertex for drawArea and
        // saveCoordinates.
        LatLng position = new LatLng(marker.getPosition().latitude, marker.getPosition().longitude);

        markerPoints.add(position);
        MarkerOptions options = new MarkerOptions();
        options.position(position);
        options.draggable(true);
        options.icon(BitmapDescriptorFactory.fromResource(User.getUser().getType() == UserType.PROVIDER ? R.drawable.outsourced : R.drawable.pin_icon_producer));
        // resetMap draws the marker for the new point from markerPoints together with all the
        // others.
        resetMap();
    }

    /**
     * Haversine great-circle distance in meters. The radius 3958.75 is in miles, and the result is
     * scaled by 1609 meters per mile. Example: one degree of latitude gives c ≈ 0.017453, 3958.75
     * × 0.017453 ≈ 69.09 miles, about 111,170 m.
     */
    public float distance(double lat_a, double lng_a, double lat_b, double lng_b) {
        double earthRadius = 3958.75;
        double latDiff = Math.toRadians(lat_b - lat_a);
        double lngDiff = Math.toRadians(lng_b - lng_a);
        double a = Math.sin(latDiff / 2) * Math.sin(latDiff / 2) +
                Math.cos(Math.toRadians(lat_a)) * Math.cos(Math.toRadians(lat_b)) *
                        Math.sin(lngDiff / 2) * Math.sin(lngDiff / 2);
        // c is the central angle between the two points in radians; a is the haversine of that
        // angle.
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        double distance = earthRadius * c;

        int meterConversion = 1609;

        return (float) (distance * meterConversion);
    }
    //endregion

    //region Google Autocomplete
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onPlaceSelected(Place place) {
        LoggerUtil.logDebug("Place Selected: " + place.getName());
        LoggerUtil.logDebug("lat lng: " + place.getLatLng());

        // A new search discards any points placed so far and the drawn area, replacing the list
        // with a fresh one.
        map.clear();
        markerPoints = new ArrayList<>();
        currentLatLng = place.getLatLng();
        // The search card stays visible, so another place can be searched straight away.
        cardSearch.setVisibility(View.VISIBLE);

        threadUpdateMap(currentLatLng);
    }

    @Override
    public void onError(Status status) {
        LoggerUtil.logDebug("Place error: " + status.toString());
        cardSearch.setVisibility(View.VISIBLE);
    }

    /**
     * The thread only posts a camera move to zoom 17 at the given position onto the UI thread.
     */
    private void threadUpdateMap(LatLng latLng){
        //region Thread
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17));
                        }
                    });
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        };
        thread.start();
        //endregion
    }
    //endregion

    //region Lot create Listener
    @Override
    public void onLotCreateError(int errorCode) {
        // Error and success both end in threadCreateLot, which needs only whether the create
        // worked.
        threadCreateLot(false);
    }


    @Override
    public void onLotCreateSuccess() {
        threadCreateLot(true);
    }

    @Override
    public void onLotCreateFinish() {

    }

    /**
     * Runs on the UI thread and removes this listener in both cases. Success shows a toast and
     * closes the screen; failure clears the map, deletes the locally saved lot and keeps the
     * screen open.
     */
    private void threadCreateLot(boolean success){
        //region Thread
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progress.dismiss();
                            BeeListenersController.getInstance().removeLotCreateListener(ProducerMapActivity.this);
                            if(success){
                                Toast.makeText(ProducerMapActivity.this, getResources().getString(R.string.producer_map_create_success), Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                map.clear();
                                lot.delete();
                                Toast.makeText(ProducerMapActivity.this, getResources().getString(R.string.error_create), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        };
        thread.start();
        //endregion
    }
    //endregion

    //region Notification Listener
    @Override
    public void onNotificationItemClick(Notification notification) {
        // Chat notifications open the chat. Otherwise, beekeepers open the pulverization detail
        // and every other user type opens the apiary detail, each with the match's chat room guid.
        if (notification.getChatRoom() != null) {
            super.getChatDetail(notification.getChatRoom().getGuid());
        } else {
            if (User.getUser().getType() == UserType.BEEKEEPER) {
                super.getPulverizationDetail(notification.getMatches().getPulverization().getGuid(), notification.getMatches().getChatRoom().getGuid(), notification.getMatches().getApiary().getGuid());
            } else {
                super.getApiaryDetail(notification.getMatches().getApiary().getGuid(), notification.getMatches().getChatRoom().getGuid());
            }
        }
    }

    @Override
    public void onNotificationError(int errorCode) {
        // The listener is dropped after a single result, either here or in
        // threadUpdateNotification.
        BeeListenersController.getInstance().removeNotificationListener(this);
    }

    @Override
    public void onNotificationSuccess() {
        threadUpdateNotification();
    }

    @Override
    public void onNotificationFinish() {

    }

    /**
     * Rebuilds the adapter from storage instead of updating the old one, then pushes the stored
     * unread count to the app badge.
     */
    private void threadUpdateNotification(){
        //region Thread
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BeeListenersController.getInstance().removeNotificationListener(ProducerMapActivity.this);
                            listNofications = Notification.getAll();
                            notificationAdapter = new NotificationAdapter(listNofications, ProducerMapActivity.this);
                            rvNotifications.setLayoutManager(new LinearLayoutManager(ProducerMapActivity.this));
                            rvNotifications.setAdapter(notificationAdapter);
                            PushwooshBadge.setBadgeNumber(AppPreferences.getInstance().getNotificationCount());
                        }
                    });
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        };
        thread.start();
        //endregion
    }
    //endregion

}
