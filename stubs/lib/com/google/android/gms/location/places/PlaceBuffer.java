// Stand-in for Google Play services' PlaceBuffer (getStatus, get and release are used).
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.List;

public final class PlaceBuffer implements Result {
    private final List<? extends Place> places;

    PlaceBuffer(List<? extends Place> places) {
        this.places = places;
    }

    @Override
    public Status getStatus() {
        // The stand-in reports an unknown id as a failed lookup.
        return new Status(places.isEmpty() ? 13 : 0);
    }

    public Place get(int index) {
        return places.get(index);
    }

    public void release() {
    }
}
