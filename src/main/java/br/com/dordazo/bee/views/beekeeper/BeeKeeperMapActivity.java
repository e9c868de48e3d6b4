/*
 * Shows a Google Map centred on the device's position and lets a beekeeper register an apiary at
 * that spot, with a toolbar bell that opens a notification panel. On resume it checks GPS and
 * location permission, loads the map, and connects a location client that keeps one marker and one
 * point in markerPoints at the current position. Marking opens a dialog for name, hive count and a
 * camera photo, then a chain of callbacks runs: photo upload, map snapshot, snapshot upload,
 * saving the Apiary, and a create service whose listener callback finishes the activity. When
 * offline, the same data is saved locally with local file paths and a capture of the map layout
 * instead of uploads.
 */
package br.com.dordazo.bee.views.beekeeper;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.dordazo.bee.AppBee;
import br.com.dordazo.bee.R;
import br.com.dordazo.bee.alarms.AlarmApiaryCreateController;
import br.com.dordazo.bee.alarms.AlarmNotificationController;
import br.com.dordazo.bee.listeners.ApiaryCreateListener;
import br.com.dordazo.bee.listeners.BeeListenersController;
import br.com.dordazo.bee.listeners.NotificationListener;
import br.com.dordazo.bee.models.Apiary;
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
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnSuccessListener;
import com.mikepenz.actionitembadge.library.ActionItemBadge;
import com.mikepenz.actionitembadge.library.utils.BadgeStyle;
import com.mikepenz.actionitembadge.library.utils.UIUtil;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.iconics.IconicsDrawable;
import com.pushwoosh.badge.PushwooshBadge;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Each interface routes one kind of callback back into this activity, so state such as photoPath,
 * keyPicture, apiary, description, quantity and markerPoints carries the save flow from one
 * callback to the next.
 */
public class BeeKeeperMapActivity extends BaseActivity implements OnMapReadyCallback, GoogleMap.OnMapClickListener, CompoundButton.OnCheckedChangeListener, GoogleMap.OnMarkerClickListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener, GoogleMap.SnapshotReadyCallback, ApiaryCreateListener, NotificationListener, NotificationAdapter.Listener, S3TransferUtility.ListenerUploadFile, GoogleMap.OnMapLoadedCallback {

	/**
	 * Request code for the location permission request; onRequestPermissionsResult switches on it.
	 */
	private final int PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 0;

	/**
	 * Type tag passed to S3TransferUtility.uploadFile and handed back in onUploadSuccess, so the
	 * success callback knows the map snapshot, the second upload, has finished.
	 */
	private static final int UPLOAD_SCREENSHOT = 0;

	/**
	 * Type tag for the apiary photo upload, the first upload in the online save chain.
	 */
	private static final int UPLOAD_PICTURE = 1;

	/**
	 * This view and the other toolbar, map and notification views below are filled by
	 * ButterKnife.bind(this) in onCreate.
	 */
	@BindView(R.id.toolbar)
	public Toolbar toolbar;

	@BindView(R.id.swpMapType)
	public Switch swpMapType;

	@BindView(R.id.txtMapType)
	public TextView txtMapType;

	@BindView(R.id.txtMark)
	public TextView txtMark;

	@BindView(R.id.txtTitleNotifications)
	public TextView txtTitleNotifications;

	@BindView(R.id.layoutNotifications)
	public LinearLayout layoutNotifications;

	@BindView(R.id.imgArrowNotification)
	public ImageView imgArrowNotification;

	@BindView(R.id.layoutContentNotification)
	public LinearLayout layoutContentNotification;

	@BindView(R.id.rvNotifications)
	public RecyclerView rvNotifications;

	@BindView(R.id.map_linear)
	public LinearLayout mapLinearLayout;

	/**
	 * Dialog fields from dialog_add_apiary, looked up by onMarkClick on that inflated layout.
	 */
	@BindView(R.id.edtDialogName)
	EditText edtName;

	@BindView(R.id.edtDialogCount)
	EditText edtCount;

	@BindView(R.id.layoutPhoto)
	LinearLayout layoutPhoto;

	/**
	 * Shared non-cancelable spinner, shown for photo processing and the whole save chain, and
	 * dismissed on completion, on error or when the map finishes loading.
	 */
	private ProgressDialog progress;

	private GoogleMap map;

	private FusedLocationProviderClient mFusedLocationClient;

	/**
	 * Last known location from the fused client, filled asynchronously; it stays null until that
	 * result arrives, so readers fall back to Util.getLastKnownLocation.
	 */
	private Location loc;

	private List<Notification> listNofications;

	private AlertDialog dialog;

	private NotificationAdapter notificationAdapter;

	private boolean typeSatelite;

	/**
	 * Set by getLocationPermission or by a granted location request; while false, updateLocationUI
	 * finishes the activity.
	 */
	private boolean mLocationPermissionGranted;

	/**
	 * Request codes for startActivityForResult; onActivityResult dispatches on them.
	 */
	public static final int RESULT_TAKE_PHOTO = 101;

	public static final int RESULT_SELECT_PHOTO = 102;

	/**
	 * Rebuilt in updateLocationUI; onConnected starts location updates and onPause removes them and
	 * disconnects it.
	 */
	private GoogleApiClient mGoogleApiClient;
	private LatLng latLng;
	private Marker mCurrLocation;
	private LocationRequest mLocationRequest;

	/**
	 * Holds exactly one point, the latest device position, replaced by onConnected and
	 * onLocationChanged; index 0 becomes the apiary's latitude and longitude when saving.
	 */
	private List<LatLng> markerPoints = new ArrayList<>();

	private final int REQUEST_CODE_CAMERA = 1;
	private final int REQUEST_CODE_READ_EXTERNAL_STORAGE = 2;
	private final int REQUEST_CODE_CAMERA_MARK_APIARY = 3;
	/**
	 * Shares the value 1 with REQUEST_CODE_CAMERA, so onRequestPermissionsResult handles a result
	 * for this code in the camera case.
	 */
	private final int REQUEST_HANDLE_WRITE_EXTERNAL_STORAGE = 1;

	/**
	 * Builds the screen: the spinner, the notification list and its listener, fonts and the map
	 * type switch; the map itself is only requested later from checkGPS in onResume.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apiary_map);
		ButterKnife.bind(this);

		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		progress = new ProgressDialog(this, R.style.progressStyle);
		progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progress.setCancelable(false);
		progress.setMessage(getResources().getString(R.string.waiting));

		listNofications = Notification.getAll();

		// Registered before the service starts so its success or error callback reaches this
		// activity; both callbacks unregister it, so only the first result is handled.
		BeeListenersController.getInstance().addNotificationListener(this);
		AlarmNotificationController.runService();

		notificationAdapter = new NotificationAdapter(listNofications, this);
		rvNotifications.setLayoutManager(new LinearLayoutManager(this));
		rvNotifications.setAdapter(notificationAdapter);

		// The panel starts hidden and is shown only from the bell menu item.
		layoutNotifications.setVisibility(View.GONE);

		txtMapType.setTypeface(Typeface.createFromAsset(AppBee.getInstance().getAssets(), Fonts.HELVETICA_NEUE));
		txtMark.setTypeface(Typeface.createFromAsset(AppBee.getInstance().getAssets(), Fonts.HELVETICA_NEUE));

		// Below API 20 the switch label is changed to the basic view text.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
			txtMapType.setText(getResources().getString(R.string.map_apiary_view_basic));
		}

		swpMapType.setOnCheckedChangeListener(this);
	}

	/**
	 * invalidateOptionsMenu re-runs onPrepareOptionsMenu so the badge shows any count that changed
	 * while away; checkGPS runs on every resume, so returning from the location settings screen
	 * checks again.
	 */
	@Override
	public void onResume() {
		super.onResume();

		invalidateOptionsMenu();
		checkGPS();
	}

	@Override
	public void onPause() {
		super.onPause();
		//stop location updates when Activity is no longer active
		if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
			LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
			// onResume builds and connects a new client.
			mGoogleApiClient.disconnect();
		}
	}

	/**
	 * Inflates the menu and draws the bell with a red badge when the stored notification count is
	 * positive.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_apiary_map, menu);

		IconicsDrawable iconDrawable = new IconicsDrawable(this).icon(FontAwesome.Icon.faw_bell_o).color(Color.BLACK).sizeDp(16);
		menu.findItem(R.id.menuBell).setIcon(iconDrawable);

		int count = AppPreferences.getInstance().getNotificationCount();
		if (count > 0) {
			MenuItem menuItem = menu.findItem(R.id.menuBell);
			BadgeStyle style;
			// Counts of two or more digits use the wider badge layout, and the shown number is
			// capped: a count of 5 uses menu_action_item_badge and shows 5, while 150 uses
			// menu_action_item_badge2 and shows 99.
			if (count > 9) {
				style = new BadgeStyle(BadgeStyle.Style.DEFAULT, R.layout.menu_action_item_badge2, Color.RED, Color.RED, Color.WHITE);
			} else {
				style = new BadgeStyle(BadgeStyle.Style.DEFAULT, R.layout.menu_action_item_badge, Color.RED, Color.RED, Color.WHITE);
			}
			ActionItemBadge.update(this, menuItem, iconDrawable, style.setCorner(UIUtil.convertDpToPx(this, 12)), count > 99 ? 99 : count);
		}

		return true;
	}

	/**
	 * Repeats the bell and badge drawing each time the menu is invalidated, so a count reset to 0
	 * leaves the plain bell with no badge.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		IconicsDrawable iconDrawable = new IconicsDrawable(this).icon(FontAwesome.Icon.faw_bell_o).color(Color.BLACK).sizeDp(16);
		menu.findItem(R.id.menuBell).setIcon(iconDrawable);

		int count = AppPreferences.getInstance().getNotificationCount();
		if (count > 0) {
			MenuItem menuItem = menu.findItem(R.id.menuBell);
			BadgeStyle style;
			if (count > 9) {
				style = new BadgeStyle(BadgeStyle.Style.DEFAULT, R.layout.menu_action_item_badge2, Color.RED, Color.RED, Color.WHITE);
			} else {
				style = new BadgeStyle(BadgeStyle.Style.DEFAULT, R.layout.menu_action_item_badge, Color.RED, Color.RED, Color.WHITE);
			}
			ActionItemBadge.update(this, menuItem, iconDrawable, style.setCorner(UIUtil.convertDpToPx(this, 12)), count > 99 ? 99 : count);
		}

		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Home finishes the activity; the bell clears the count and opens the notification panel.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				return true;
			case R.id.menuBell: {
				// The count is reset before invalidateOptionsMenu and the Pushwoosh call, so the
				// badge disappears and the launcher badge is set to 0.
				AppPreferences.getInstance().setNotificationCount(0);

				layoutNotifications.setVisibility(View.VISIBLE);
				layoutNotifications.bringToFront();

				// The set fades from transparent to opaque and scales from 80% to full size over
				// 500 ms; the same set animates both the panel content and the close arrow.
				AnimationSet set = new AnimationSet(true);
				set.addAnimation(new AlphaAnimation(0, 1));
				set.addAnimation(new ScaleAnimation(0.8f, 1f, 0.8f, 1f));
				set.setDuration(500);

				layoutContentNotification.startAnimation(set);
				layoutContentNotification.setVisibility(View.VISIBLE);

				imgArrowNotification.startAnimation(set);
				imgArrowNotification.setVisibility(View.VISIBLE);

				invalidateOptionsMenu();

				PushwooshBadge.setBadgeNumber(AppPreferences.getInstance().getNotificationCount());
				return true;
			}
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Only successful results are handled; a cancelled camera or picker leaves photoPath as it was
	 * and shows no spinner.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if (requestCode == RESULT_TAKE_PHOTO) {
				progress.show();
				getImageFromCamera(data);
			} else if (requestCode == RESULT_SELECT_PHOTO) {
				progress.show();
				getImageFromGallery(data);
			}
		}
	}

	/**
	 * When the GPS provider is off, a non-cancelable dialog either finishes the activity or offers
	 * the location settings; when it is on, it requests permission and loads the map.
	 */
	private void checkGPS() {
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

		if (!gpsEnabled) {
			new AlertDialog.Builder(this, R.style.progressStyle)
					.setCancelable(false)
					.setTitle(getResources().getString(R.string.check_gps_enable_title))
					.setMessage(getResources().getString(R.string.check_gps_enable_desc))
					.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					})
					.setPositiveButton(getResources().getString(R.string.active), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The settings screen is opened when the allowed-providers list lacks
							// GPS; on return, onResume calls checkGPS again.
							String provider = Settings.Secure.getString(getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);

							if (provider == null || !provider.contains(LocationManager.GPS_PROVIDER)) {
								startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
							}
						}
					})
					.create().show();
		} else {
			getLocationPermission();
			setMap();
		}
	}

	private void getLocationPermission() {
		/*
		 * Request location permission, so that we can get the location of the
		 * device. The result of the permission request is handled by a callback,
		 * onRequestPermissionsResult.
		 */
		if (ContextCompat.checkSelfPermission(getApplicationContext(),
				Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			mLocationPermissionGranted = true;

			// The last location arrives asynchronously and may land after onMapReady has already
			// centred the camera using the fallback location.
			mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
			mFusedLocationClient.getLastLocation().addOnSuccessListener(this, new OnSuccessListener<Location>() {
				@Override
				public void onSuccess(Location location) {
					// Got last known location. In some rare situations this can be null.
					if (location != null) {
						loc = location;
					}
				}
			});

		} else {
			ActivityCompat.requestPermissions(this,
					new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
					PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
		}
	}

	/**
	 * Routes permission results: location updates the map UI, and the other codes repeat the
	 * action that asked for them.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String[] permissions,
										   int[] grantResults) {
		// The flag is cleared for every request code, so only a granted location request leaves it
		// true.
		mLocationPermissionGranted = false;
		switch (requestCode) {
			case PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					mLocationPermissionGranted = true;
					updateLocationUI();
				}
				break;
			}
			// Each case retries the original action whatever the grant result; that action checks
			// the permission again itself.
			case REQUEST_CODE_CAMERA:
				takePhoto();
				break;
			case REQUEST_CODE_READ_EXTERNAL_STORAGE:
				selectPhoto();
				break;
			case REQUEST_CODE_CAMERA_MARK_APIARY:
				onMarkClick();
				break;
		}


	}

	/**
	 * getMapAsync delivers the map to onMapReady.
	 */
	private void setMap() {
		SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.map);
		mapFragment.getMapAsync(this);
	}

	/**
	 * Keeps the map and wires it up through updateLocationUI.
	 */
	@Override
	public void onMapReady(GoogleMap googleMap) {
		this.map = googleMap;

		updateLocationUI();
	}

	/**
	 * Called from onMapReady and after a location grant; it returns until the map exists, so the
	 * two can arrive in either order.
	 */
	private void updateLocationUI() {
		if (this.map == null) {
			return;
		}
		// setMyLocationEnabled throws SecurityException without location permission; it is caught
		// and logged.
		try {
			if (mLocationPermissionGranted) {
				this.map.setOnMapClickListener(this);
				this.map.setOnMarkerClickListener(this);
				this.map.setMyLocationEnabled(true);

				this.map.getMyLocation();

				// Starts in hybrid view; the switch later toggles between hybrid and normal.
				this.map.setMapType(GoogleMap.MAP_TYPE_HYBRID);

				this.map.setOnMapLoadedCallback(this);

				// The client is built and connected here; its onConnected places the
				// current-position marker that onMarkClick needs.
				buildGoogleApiClient();
				mGoogleApiClient.connect();

				Location myLoc = loc;
				if (myLoc == null) {
					myLoc = Util.getLastKnownLocation();
				}

				// With a known location, the camera moves to it at zoom 17; with none, the map
				// keeps its default view.
				if (myLoc != null) {
					this.map.animateCamera(CameraUpdateFactory.newLatLngZoom(
							new LatLng(myLoc.getLatitude(), myLoc.getLongitude()), 17));
					CameraPosition cameraPosition = new CameraPosition.Builder()
							.target(new LatLng(myLoc.getLatitude(), myLoc.getLongitude()))
							.zoom(17)
							.build();

					this.map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
				}
			} else {
				finish();
			}
		} catch (SecurityException e) {
			LoggerUtil.logDebug("Exception: %s", e.getMessage());
		}
	}

	@Override
	public void onMapClick(LatLng latLng) {

	}

	/**
	 * Returning true consumes the tap, so the map's default marker behaviour, such as opening the
	 * info window, does not run.
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		return true;
	}

	/**
	 * Checked selects hybrid and unchecked selects normal; before the map is ready only the flag
	 * is stored.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		typeSatelite = isChecked;

		if (map != null) {
			if (isChecked) {
				map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
			} else {
				map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
			}
		}
	}

	/**
	 * Path of the apiary photo; empty until a photo is taken or picked, and the save button
	 * refuses an empty path.
	 */
	private String photoPath = "";

	/**
	 * Storage key of the photo, in the form bee/apiary/<uuid>.<extension>, regenerated in
	 * uploadPicture and read when the Apiary is filled.
	 */
	private String keyPicture = "";

	/**
	 * Needs CAMERA permission and a current-position point; it then opens the apiary dialog whose
	 * save button starts the save chain.
	 */
	@OnClick(R.id.txtMark)
	public void onMarkClick() {

		txtMark.startAnimation(AnimationUtils.loadAnimation(AppBee.getInstance().getBaseContext(), R.anim.animation_scale));

		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
			// markerPoints is filled only after a location fix, so tapping before one shows the
			// empty-mark toast.
			if (markerPoints.size() > 0) {
				LatLng latLng = markerPoints.get(0);
				LoggerUtil.logDebug("LATITUDE: " + latLng.latitude + " - LONGITUDE: " + latLng.longitude);

				final LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_add_apiary, null);
				// The dialog's own fields; the activity's binding would require its other views here.
				edtName = layout.findViewById(R.id.edtDialogName);
				edtCount = layout.findViewById(R.id.edtDialogCount);
				layoutPhoto = layout.findViewById(R.id.layoutPhoto);

				// Tapping the photo area launches the camera, whose result comes back through
				// onActivityResult.
				layoutPhoto.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						layoutPhoto.startAnimation(AnimationUtils.loadAnimation(AppBee.getInstance().getBaseContext(), R.anim.animation_scale));

						takePhoto();
					}
				});

				final AlertDialog alertDialog = new AlertDialog.Builder(this, R.style.progressStyle)
						.setView(layout)
						.setCancelable(false)
						.setTitle(getResources().getString(R.string.map_apiary_dialog_title))
						.setNegativeButton(getResources().getString(R.string.cancel), null)
						.setPositiveButton(getResources().getString(R.string.save), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// This binds the click listener object, not the activity, so the
								// fields used elsewhere still come from the lookups in onMarkClick.
								ButterKnife.bind(this, layout);

								Toast.makeText(getApplicationContext(), edtName.getText().toString().trim(), Toast.LENGTH_SHORT).show();
							}
						})
						.create();

				// The positive button's handler is replaced once the dialog is shown so that
				// failed checks leave the dialog open; AlertDialog's own button handling would
				// dismiss it.
				alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
					@Override
					public void onShow(DialogInterface dialog) {

						alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								ButterKnife.bind(this, layout);
								// Checks run in order name, count, photo, and only the first
								// failure is reported: a name of "A" with an empty count shows the
								// count toast and keeps the dialog open.
								if (edtName.getText().toString().trim().length() > 0) {
									if (edtCount.getText().toString().trim().length() > 0) {
										if (photoPath.trim().length() > 0) {
											alertDialog.dismiss();
											// Kept in fields because the save chain runs across
											// later callbacks that read them.
											description = edtName.getText().toString();
											quantity = Integer.valueOf(edtCount.getText().toString());
											save();
										} else {
											Toast.makeText(BeeKeeperMapActivity.this, getResources().getString(R.string.map_apiary_dialog_photo_empty), Toast.LENGTH_SHORT).show();
										}
									} else {
										Toast.makeText(BeeKeeperMapActivity.this, getResources().getString(R.string.map_apiary_dialog_count_empty), Toast.LENGTH_SHORT).show();
									}
								} else {
									Toast.makeText(BeeKeeperMapActivity.this, getResources().getString(R.string.map_apiary_dialog_empty), Toast.LENGTH_SHORT).show();
								}

							}
						});

					}
				});

				alertDialog.show();

			} else {
				Toast.makeText(this, getResources().getString(R.string.map_apiary_mark_empty), Toast.LENGTH_SHORT).show();
			}
		} else {
			// The result comes back with REQUEST_CODE_CAMERA_MARK_APIARY, which calls onMarkClick
			// again.
			requestPermission(Manifest.permission.CAMERA, REQUEST_CODE_CAMERA_MARK_APIARY);
		}


	}

	/**
	 * Copies the view's drawing cache into a bitmap, then turns caching back off; the offline save
	 * uses this as the map image.
	 */
	public Bitmap loadBitmapFromView(View v) {
		v.setDrawingCacheEnabled(true);
		Bitmap b = Bitmap.createBitmap(v.getDrawingCache());
		v.setDrawingCacheEnabled(false);

		return b;
	}

	/**
	 * Asks for write storage permission first, otherwise shows the photo source dialog.
	 */
	private void selectAttachment() {
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
				!= PackageManager.PERMISSION_GRANTED) {
			requestWriteExternalPermission();
		} else {
			selectImage();
		}
	}

	/**
	 * Offers only taking a photo; the dialog is cancelable, so dismissing it does nothing.
	 */
	private void selectImage() {

		AlertDialog alertDialog = new AlertDialog.Builder(this, R.style.progressStyle)
				.setTitle(getResources().getString(R.string.dialog_photo_title))
				.setMessage(getResources().getString(R.string.dialog_photo_desc))
				.setPositiveButton(getResources().getString(R.string.take_attachment), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						takePhoto();
					}
				})
				.setCancelable(true)
				.create();

		// A dialog cannot be shown for an activity that is already finishing, so it is skipped
		// then.
		if (!isFinishing()) {
			alertDialog.show();
		}
	}

	/**
	 * photoPath is set before launching, so the camera writes its full-size image to that file,
	 * and LoadImageTask later reads it from there.
	 */
	private void takePhoto() {
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
			photoPath = Util.getImagePath();
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(this, "br.com.dordazo.bee.provider", new File(photoPath)) : Uri.fromFile(new File(photoPath)));
			startActivityForResult(intent, RESULT_TAKE_PHOTO);
		} else {
			requestPermission(Manifest.permission.CAMERA, REQUEST_CODE_CAMERA);
		}
	}

	/**
	 * Opens the gallery picker for images; without read permission it asks first, and a grant
	 * calls this method again.
	 */
	private void selectPhoto() {
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
			Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			photoPickerIntent.setType("image/*");
			startActivityForResult(photoPickerIntent, RESULT_SELECT_PHOTO);
		} else {
			requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, REQUEST_CODE_READ_EXTERNAL_STORAGE);
		}
	}

	/**
	 * The intent data is not read because the camera wrote the image to photoPath given as
	 * EXTRA_OUTPUT.
	 */
	private void getImageFromCamera(Intent data) {
		new LoadImageTask().execute();
	}

	/**
	 * Resolves the picked URI to a file path through the MediaStore DATA column, re-encodes the
	 * image as a PNG in app storage and points photoPath at that copy.
	 */
	private void getImageFromGallery(Intent data) {
		Uri selectedImage = data.getData();
		String[] filePathColumn = {MediaStore.Images.Media.DATA};
		Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
		cursor.moveToFirst();
		int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
		String path = cursor.getString(columnIndex);

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;

		File file = Util.saveBitmap(BitmapFactory.decodeFile(path, options), UUID.randomUUID().toString() + ".png");

		photoPath = file.getAbsolutePath();

		// This key is replaced in uploadPicture before any upload uses it.
		String extension = file.getPath().substring(file.getPath().lastIndexOf(".") + 1);
		keyPicture = "bee/apiary/" + UUID.randomUUID() + "." + extension;

		if (progress.isShowing()) {
			progress.dismiss();
		}
	}

	/**
	 * Shrinks the camera photo so later uploads and saves use a smaller copy.
	 */
	private class LoadImageTask extends AsyncTask<String, Void, Bitmap> {
		@Override
		protected void onPreExecute() {
			progress.setMessage("Ajustando foto");
			progress.show();
		}

		@Override
		protected Bitmap doInBackground(String... strings) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;

			Bitmap tmp = BitmapFactory.decodeFile(photoPath, options);

			// Each side is scaled by 0.7, so about 49% of the pixels remain: a 4000x3000 photo
			// becomes 2800x2100.
			int newWidth = (int) (tmp.getWidth() * 0.7);
			int newHeight = (int) (tmp.getHeight() * 0.7);

			return Bitmap.createScaledBitmap(tmp, newWidth, newHeight, true);
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			// Runs on the main thread; the scaled image is saved under a new random PNG name and
			// photoPath is moved to it, leaving the full-size camera file in place.
			File file = Util.saveBitmap(bitmap, UUID.randomUUID().toString() + ".png");

			photoPath = file.getAbsolutePath();

			if (progress.isShowing()) {
				progress.dismiss();
			}
		}
	}

	/**
	 * Shows an explanation dialog when the system recommends one, otherwise requests the
	 * permission directly.
	 */
	private void requestWriteExternalPermission() {
		String[] permissions = new String[1];
		permissions[0] = Manifest.permission.WRITE_EXTERNAL_STORAGE;

		if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
			showDialogPermissionsConfirm(permissions);
		} else {
			ActivityCompat.requestPermissions(this, permissions, REQUEST_HANDLE_WRITE_EXTERNAL_STORAGE);
		}
	}

	/**
	 * Keeps a reference in the dialog field so a second call replaces a visible dialog instead of
	 * stacking another.
	 */
	private void showDialogPermissionsConfirm(final String[] permissions) {
		if (isFinishing()) {
			return;
		}

		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}

		dialog = new AlertDialog.Builder(this, R.style.progressStyle)
				.setTitle(getString(R.string.needed_permissions))
				.setMessage(getString(R.string.needed_permissions_message))
				.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						ActivityCompat.requestPermissions(BeeKeeperMapActivity.this, permissions, REQUEST_HANDLE_WRITE_EXTERNAL_STORAGE);
					}
				})
				.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.setCancelable(false)
				.create();

		dialog.show();
	}

	/**
	 * Same rationale-or-request choice, but for any single permission with a caller-chosen request
	 * code that onRequestPermissionsResult dispatches on.
	 */
	private void requestPermission(String permission, int request) {
		String[] permissions = new String[1];
		permissions[0] = permission;

		if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
			showDialogPermissionsConfirm(permissions, request);
		} else {
			ActivityCompat.requestPermissions(this, permissions, request);
		}
	}

	/**
	 * Unlike the one-argument overload, this dialog is not stored, so repeated calls can stack
	 * dialogs.
	 */
	private void showDialogPermissionsConfirm(final String[] permissions, final int request) {
		if (isFinishing()) {
			return;
		}

		new AlertDialog.Builder(this, R.style.progressStyle)
				.setTitle(getString(R.string.needed_permissions))
				.setMessage(getString(R.string.needed_permissions_message))
				.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						ActivityCompat.requestPermissions(BeeKeeperMapActivity.this, permissions, request);
					}
				})
				.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.setCancelable(false)
				.create()
				.show();
	}

	/**
	 * The connectivity result chooses between the upload chain and the local save.
	 */
	private void save() {
		progress.show();

		uploadPicture(Util.isOnline());
	}

	/**
	 * Compresses the photo file, generates its storage key, then either uploads it with the
	 * UPLOAD_PICTURE tag or builds a local Apiary and goes straight to the map image step.
	 */
	private void uploadPicture(boolean hasConnection) {
		File originalFile = new File(photoPath);

		//Correct the file size for upload
		Util.compressFileImage(originalFile.getPath());

		String extension = originalFile.getPath().substring(originalFile.getPath().lastIndexOf(".") + 1);
		// Example key: bee/apiary/<random uuid>.png for a PNG photo; it is stored in the field
		// because the later save steps read it.
		keyPicture = "bee/apiary/" + UUID.randomUUID() + "." + extension;

		if (hasConnection) {
			progress.setMessage(getResources().getString(R.string.map_apiary_progress_upload_picture));

			new S3TransferUtility().uploadFile(originalFile, BeeKeeperMapActivity.this, UPLOAD_PICTURE, keyPicture);
		} else {
			progress.setMessage(getResources().getString(R.string.map_apiary_progress_upload_save));
			// Offline, the Apiary has no server id and keeps the key together with local paths;
			// the map image comes from the captured map layout instead of a map snapshot.
			Apiary _apiary = new Apiary();
			_apiary.setId(null);
			_apiary.setPicture(keyPicture);
			_apiary.setPhotoPath(photoPath);
			_apiary.setLocalFileApiary(originalFile.getPath());

			setupImageMap(loadBitmapFromView(mapLinearLayout), _apiary);
		}
	}

	private Apiary apiary;

	private String description = "";

	private int quantity;

	/**
	 * Result of map.snapshot from the online chain; it carries no Apiary, so setupImageMap takes
	 * its upload branch.
	 */
	@Override
	public void onSnapshotReady(Bitmap bitmap) {
		setupImageMap(bitmap, null);
	}

	/**
	 * Writes the map image to a random PNG in the app's files directory, then uploads it with
	 * UPLOAD_SCREENSHOT when online, or fills and saves the given Apiary and finishes when
	 * offline.
	 */
	private void setupImageMap(Bitmap bitmap, Apiary _apiary) {
		try {
			String tmpFile = UUID.randomUUID().toString() + ".png";
			File filesDir = AppBee.getInstance().getFilesDir();
			File imageFile = new File(filesDir, tmpFile);

			FileOutputStream fos = new FileOutputStream(imageFile);
			bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
			fos.close();

			Util.compressFileImage(imageFile.getPath());

			String extension = imageFile.getPath().substring(imageFile.getPath().lastIndexOf(".") + 1);
			// This local key is for the map image and hides the field; this.keyPicture below still
			// names the photo.
			String keyPicture = "bee/apiary/" + UUID.randomUUID() + "." + extension;

			// Connectivity is checked again here, separately from the check in save. The online chain
			// (no Apiary given) goes on to the upload, which reports a lost connection as an error.
			boolean hasConnection = Util.isOnline();

			if (hasConnection || _apiary == null) {
				progress.setMessage(getResources().getString(R.string.map_apiary_progress_upload_map));

				new S3TransferUtility().uploadFile(imageFile, this, UPLOAD_SCREENSHOT, keyPicture);
			} else {

				// The local record is marked unsent and its description gets a " [!]" suffix, so a
				// saved name "North" is stored as "North [!]".
				_apiary.setScreenshot(keyPicture);
				_apiary.setSent(false);
				_apiary.setMe(true);
				_apiary.setPhotoPathMap(tmpFile);
				_apiary.setDescription(description + " [!]");
				_apiary.setLatitude(this.markerPoints.get(0).latitude);
				_apiary.setLongitude(this.markerPoints.get(0).longitude);
				_apiary.setQuantity(quantity);
				_apiary.setPicture(this.keyPicture);
				_apiary.setLocalFileMap(imageFile.getPath());
				_apiary.save();

				progress.dismiss();
				finish();
			}
		} catch (Exception ex) {
			// Any failure while writing or saving dismisses the spinner, shows the error and prints
			// the stack trace; the activity stays open.
			progress.dismiss();
			Toast.makeText(this, getResources().getString(R.string.error_create), Toast.LENGTH_SHORT).show();

			ex.printStackTrace();
		}
	}

	/**
	 * Logs the percent reported by the uploader.
	 */
	@Override
	public void onUploadProgress(int progress) {
		LoggerUtil.logDebug("uploading image, percent: " + String.valueOf(progress));
	}

	/**
	 * Ends the chain at whichever upload failed; nothing is saved and the user must mark again.
	 */
	@Override
	public void onUploadError() {
		progress.dismiss();
		Toast.makeText(this, getResources().getString(R.string.error_upload), Toast.LENGTH_SHORT).show();
	}

	/**
	 * Drives the online chain by tag: the photo upload triggers a map snapshot, and the snapshot
	 * upload fills and saves the Apiary and starts the create service.
	 */
	@Override
	public void onUploadSuccess(String imagePath, int type) {
		LoggerUtil.logDebug("upload image, success: " + imagePath);

		if (type == UPLOAD_PICTURE) {
			if (apiary == null) {
				apiary = new Apiary();
			}
			this.apiary.setPicture(imagePath);

			// snapshot delivers the rendered map bitmap to onSnapshotReady.
			map.snapshot(this);
		} else if (type == UPLOAD_SCREENSHOT) {
			progress.setMessage(getResources().getString(R.string.map_apiary_progress_upload_save));
			this.apiary.setScreenshot(imagePath);
			this.apiary.setSent(true);
			this.apiary.setMe(true);
			this.apiary.setDescription(description);
			this.apiary.setLatitude(this.markerPoints.get(0).latitude);
			this.apiary.setLongitude(this.markerPoints.get(0).longitude);
			this.apiary.setQuantity(quantity);
			// The picture is set to the key from uploadPicture, replacing the imagePath stored
			// when the photo upload finished.
			this.apiary.setPicture(keyPicture);
			this.apiary.save();

			// Registered before the service starts so its success or error callback reaches
			// threadCreate.
			BeeListenersController.getInstance().addApiaryCreateListener(this);

			AlarmApiaryCreateController.runService(this.apiary.getId());
		}
	}

	/**
	 * Builds a client for the location API that reports to this activity's connection callbacks.
	 */
	protected synchronized void buildGoogleApiClient() {
		mGoogleApiClient = new GoogleApiClient.Builder(this)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this)
				.addApi(LocationServices.API)
				.build();
	}

	/**
	 * Once connected, places the current-position marker, resets markerPoints to that single point
	 * and starts continuous location updates.
	 */
	@Override
	public void onConnected(@Nullable Bundle bundle) {
		// Without fine or coarse location permission it returns before touching the map or
		// requesting updates.
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
				!= PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			return;
		}

		Location myLoc = loc;
		if (myLoc == null) {
			myLoc = Util.getLastKnownLocation();
		}

		if (myLoc != null) {

			// Clearing the map removes any marker left from an earlier connection before the new
			// one is added.
			map.clear();

			latLng = new LatLng(myLoc.getLatitude(), myLoc.getLongitude());

			markerPoints.clear();
			markerPoints.add(latLng);

			//Place current location marker
			MarkerOptions markerOptions = new MarkerOptions();
			markerOptions.position(latLng);
			markerOptions.title("Posição atual");
			markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_icon_beekeeker));
			mCurrLocation = map.addMarker(markerOptions);

			if (map != null) {
				map.animateCamera(CameraUpdateFactory.newLatLngZoom(
						new LatLng(myLoc.getLatitude(), myLoc.getLongitude()), 17));
			}
		}

		//location updates with the default request settings
		mLocationRequest = new LocationRequest();

		// Updates go to onLocationChanged until onPause removes them.
		LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
	}

	@Override
	public void onConnectionSuspended(int i) {
		LoggerUtil.logDebug("onConnectionSuspended");
	}

	@Override
	public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
		LoggerUtil.logDebug("onConnectionFailed");
	}

	/**
	 * Replaces both the marker and the single stored point, so markerPoints.get(0) always holds
	 * the newest fix.
	 */
	@Override
	public void onLocationChanged(Location location) {
		//place marker at current position
		if (mCurrLocation != null) {
			mCurrLocation.remove();
		}
		latLng = new LatLng(location.getLatitude(), location.getLongitude());

		markerPoints.clear();
		markerPoints.add(latLng);

		MarkerOptions markerOptions = new MarkerOptions();
		markerOptions.position(latLng);
		markerOptions.title("Current Position");
		markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_icon_beekeeker));
		mCurrLocation = map.addMarker(markerOptions);
	}

	@Override
	public void onApiaryCreateFinish() {

	}

	/**
	 * Error from the create service: threadCreate(false) only closes the spinner and unregisters,
	 * leaving the activity open.
	 */
	@Override
	public void onApiaryCreateError(int errorCode) {
		threadCreate(false);
	}

	@Override
	public void onApiaryCreateSuccess() {
		threadCreate(true);
	}

	/**
	 * The new thread only posts the work to the UI thread, so the spinner, the listener removal,
	 * the save and finish all run on the main thread.
	 */
	private void threadCreate(boolean success) {
		Thread thread = new Thread() {
			@Override
			public void run() {
				try {
					BeeKeeperMapActivity.this.runOnUiThread(() -> {
						progress.dismiss();

						BeeListenersController.getInstance().removeApiaryCreateListener(BeeKeeperMapActivity.this);

						// Only success saves the Apiary again and closes the screen.
						if (success) {

							apiary.save();

							finish();
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		thread.start();
	}

	@Override
	public void onNotificationFinish() {

	}

	/**
	 * An error unregisters without refreshing the list.
	 */
	@Override
	public void onNotificationError(int errorCode) {
		BeeListenersController.getInstance().removeNotificationListener(this);
	}

	/**
	 * A success rebuilds the list from storage.
	 */
	@Override
	public void onNotificationSuccess() {
		threadUpdateNotification();
	}

	/**
	 * A notification with a chat room opens the chat; otherwise beekeepers open the pulverization
	 * detail of the match and other users open its apiary detail, both reading the match's chat
	 * room and apiary guids.
	 */
	@Override
	public void onNotificationItemClick(Notification notification) {
		if (notification.getChatRoom() != null) {
			super.getChatDetail(notification.getChatRoom().getGuid());
		} else if (User.getUser().getType() == UserType.BEEKEEPER) {
			super.getPulverizationDetail(notification.getMatches().getPulverization().getGuid(), notification.getMatches().getChatRoom().getGuid(), notification.getMatches().getApiary().getGuid());
		} else {
			super.getApiaryDetail(notification.getMatches().getApiary().getGuid(), notification.getMatches().getChatRoom().getGuid());
		}
	}

	/**
	 * Hides the panel with INVISIBLE, so it keeps its layout space until the bell shows it again.
	 */
	@OnClick(R.id.imgArrowNotification)
	public void onCloseCustomOptionMenu() {
		layoutNotifications.setVisibility(View.INVISIBLE);
	}

	/**
	 * Unregisters so only the first success is handled, reloads notifications into a new adapter
	 * and pushes the stored count to the launcher badge.
	 */
	private void threadUpdateNotification() {
		Thread thread = new Thread() {
			@Override
			public void run() {
				try {
					BeeKeeperMapActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							BeeListenersController.getInstance().removeNotificationListener(BeeKeeperMapActivity.this);

							listNofications = Notification.getAll();
							notificationAdapter = new NotificationAdapter(listNofications, BeeKeeperMapActivity.this);
							rvNotifications.setLayoutManager(new LinearLayoutManager(BeeKeeperMapActivity.this));
							rvNotifications.setAdapter(notificationAdapter);

							PushwooshBadge.setBadgeNumber(AppPreferences.getInstance().getNotificationCount());
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		thread.start();
	}

	private boolean mapLoaded;

	/**
	 * Runs once the map has finished rendering and dismisses the shared spinner.
	 */
	@Override
	public void onMapLoaded() {
		progress.dismiss();
		mapLoaded = true;
	}
}
