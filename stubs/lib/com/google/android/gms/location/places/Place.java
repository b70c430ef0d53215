// Stand-in for Google Play services' places Place: exactly the methods the app's anonymous Place
// classes override (zzsT() included).
package com.google.android.gms.location.places;

import android.net.Uri;

import com.google.android.gms.common.data.Freezable;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.List;
import java.util.Locale;

public interface Place extends Freezable<Place> {
    String getId();

    List<Integer> getPlaceTypes();

    CharSequence getAddress();

    Locale getLocale();

    CharSequence getName();

    LatLng getLatLng();

    LatLngBounds getViewport();

    Uri getWebsiteUri();

    CharSequence getPhoneNumber();

    float getRating();

    int getPriceLevel();

    boolean zzsT();
}
