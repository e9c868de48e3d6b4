// Stands in for Google Play services (places): a platform fragment holding a search field. Its
// search or enter action looks the typed text up with Android's Geocoder (API 33 and up) and hands
// the first address on, on the main thread, as a Place; a failed lookup or no address reports an
// error Status.
package com.google.android.gms.location.places.ui;

import android.app.Fragment;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public class PlaceAutocompleteFragment extends Fragment {
    private static final int ERROR = 13;

    private PlaceSelectionListener listener;
    private EditText input;
    private Geocoder geocoder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        input = new EditText(inflater.getContext());
        input.setSingleLine();
        input.setHint(android.R.string.search_go);
        input.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        geocoder = new Geocoder(inflater.getContext());
        // Enter reports both its key down and its key up; only the down searches.
        input.setOnEditorActionListener((v, actionId, event) -> {
            if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                search(input.getText().toString().trim());
            }
            return true;
        });
        return input;
    }

    public void setOnPlaceSelectedListener(PlaceSelectionListener listener) {
        this.listener = listener;
    }

    private void search(String text) {
        if (listener == null || text.isEmpty()) {
            return;
        }
        Handler main = new Handler(Looper.getMainLooper());
        geocoder.getFromLocationName(text, 1, new Geocoder.GeocodeListener() {
            @Override
            public void onGeocode(List<Address> addresses) {
                main.post(() -> found(text, addresses));
            }

            @Override
            public void onError(String message) {
                main.post(() -> listener.onError(new Status(ERROR, message)));
            }
        });
    }

    private void found(String text, List<Address> addresses) {
        if (addresses.isEmpty() || !addresses.get(0).hasLatitude()) {
            listener.onError(new Status(ERROR, "no address found for " + text));
            return;
        }
        Address address = addresses.get(0);
        String name = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : text;
        input.setText(name);
        listener.onPlaceSelected(new Place(name, new LatLng(address.getLatitude(), address.getLongitude())));
    }
}
