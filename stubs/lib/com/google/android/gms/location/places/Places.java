// Stand-in for Google Play services' Places: answers from PlaceTable, on the device.
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public final class Places {
    private Places() {
    }

    public static final Api<Api.ApiOptions.NoOptions> GEO_DATA_API = new Api<>("Places.GEO_DATA_API");

    public static final GeoDataApi GeoDataApi = new GeoDataApi() {
        @Override
        public PendingResult<PlaceBuffer> getPlaceById(GoogleApiClient client, String... placeIds) {
            List<Place> found = new ArrayList<>();
            for (String id : placeIds) {
                if (PlaceTable.byId(id) != null) {
                    found.add(PlaceTable.byId(id));
                }
            }
            return new PendingResult<>(new PlaceBuffer(found));
        }

        @Override
        public PendingResult<AutocompletePredictionBuffer> getAutocompletePredictions(GoogleApiClient client,
                String query, LatLngBounds bounds, AutocompleteFilter filter) {
            // Only the centre of bounds orders the matches, and filter is ignored, though Play
            // services applies it to narrow predictions.
            double lat = bounds == null ? Double.NaN : (bounds.southwest.latitude + bounds.northeast.latitude) / 2;
            double lon = bounds == null ? Double.NaN : (bounds.southwest.longitude + bounds.northeast.longitude) / 2;
            List<AutocompletePrediction> found = new ArrayList<>();
            for (PlaceTable.Entry e : PlaceTable.match(query, lat, lon)) {
                found.add(new AutocompletePrediction(e));
            }
            return new PendingResult<>(new AutocompletePredictionBuffer(found));
        }
    };
}
