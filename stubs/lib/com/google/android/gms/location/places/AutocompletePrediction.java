// Stand-in for Google Play services' AutocompletePrediction: one row of the place table.
package com.google.android.gms.location.places;

public final class AutocompletePrediction {
    private final PlaceTable.Entry entry;

    AutocompletePrediction(PlaceTable.Entry entry) {
        this.entry = entry;
    }

    public String getPlaceId() {
        return entry.id;
    }

    public String getDescription() {
        return entry.label();
    }
}
