// Stand-in helper (no such class in Google Play services): the one small table of named places
// that the Places stand-in answers from; the backend replacement's geocoder reuses it.
package com.google.android.gms.location.places;

import android.net.Uri;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public final class PlaceTable {
    private PlaceTable() {
    }

    public static final List<Entry> ALL = Collections.unmodifiableList(Arrays.asList(
            new Entry("blr-koramangala", "Koramangala", "Bengaluru", "Karnataka", 12.9352, 77.6245),
            new Entry("blr-indiranagar", "Indiranagar", "Bengaluru", "Karnataka", 12.9784, 77.6408),
            new Entry("blr-mg-road", "MG Road", "Bengaluru", "Karnataka", 12.9756, 77.6050),
            new Entry("blr-jayanagar", "Jayanagar", "Bengaluru", "Karnataka", 12.9250, 77.5938),
            new Entry("blr-hsr-layout", "HSR Layout", "Bengaluru", "Karnataka", 12.9116, 77.6389),
            new Entry("blr-whitefield", "Whitefield", "Bengaluru", "Karnataka", 12.9698, 77.7500),
            new Entry("blr-malleshwaram", "Malleshwaram", "Bengaluru", "Karnataka", 13.0035, 77.5710),
            new Entry("bom-bandra-west", "Bandra West", "Mumbai", "Maharashtra", 19.0596, 72.8295),
            new Entry("pnq-koregaon-park", "Koregaon Park", "Pune", "Maharashtra", 18.5362, 73.8940),
            new Entry("del-connaught-place", "Connaught Place", "New Delhi", "Delhi", 28.6315, 77.2167),
            new Entry("hyd-banjara-hills", "Banjara Hills", "Hyderabad", "Telangana", 17.4156, 78.4347)));

    public static Entry byId(String id) {
        for (Entry e : ALL) {
            if (e.id.equals(id)) {
                return e;
            }
        }
        return null;
    }

    /** Places whose label contains text (any case; empty text: all), nearest to lat/lon first (NaN: table order). */
    public static List<Entry> match(String text, final double lat, final double lon) {
        String t = text == null ? "" : text.toLowerCase(Locale.ROOT);
        List<Entry> found = new ArrayList<>();
        for (Entry e : ALL) {
            if (e.label().toLowerCase(Locale.ROOT).contains(t)) {
                found.add(e);
            }
        }
        if (!Double.isNaN(lat) && !Double.isNaN(lon)) {
            Collections.sort(found, new Comparator<Entry>() {
                @Override
                public int compare(Entry a, Entry b) {
                    return Double.compare(a.distanceKm(lat, lon), b.distanceKm(lat, lon));
                }
            });
        }
        return found;
    }

    /**
     * One named place: name is the neighbourhood (sublocality), city the locality, state the region;
     * address is "city, state, India" (without the name).
     */
    public static final class Entry implements Place {
        public final String id, name, city, state, address;
        public final double lat, lng;

        Entry(String id, String name, String city, String state, double lat, double lng) {
            this.id = id;
            this.name = name;
            this.city = city;
            this.state = state;
            this.address = city + ", " + state + ", India";
            this.lat = lat;
            this.lng = lng;
        }

        /** "name, city, state, India": what a suggestion shows and what typed text is matched in. */
        public String label() {
            return name + ", " + address;
        }

        /** Equirectangular distance in km: plenty for ranking a few places. */
        public double distanceKm(double toLat, double toLon) {
            double x = Math.toRadians(toLon - lng) * Math.cos(Math.toRadians((toLat + lat) / 2));
            double y = Math.toRadians(toLat - lat);
            return Math.sqrt(x * x + y * y) * 6371;
        }

        @Override public Place freeze() { return this; }
        @Override public boolean isDataValid() { return true; }
        @Override public String getId() { return id; }
        @Override public List<Integer> getPlaceTypes() { return Collections.emptyList(); }
        @Override public CharSequence getAddress() { return label(); }
        @Override public Locale getLocale() { return Locale.getDefault(); }
        @Override public CharSequence getName() { return name; }
        @Override public LatLng getLatLng() { return new LatLng(lat, lng); }
        @Override public LatLngBounds getViewport() { return null; }
        @Override public Uri getWebsiteUri() { return null; }
        @Override public CharSequence getPhoneNumber() { return null; }
        @Override public float getRating() { return -1; }
        @Override public int getPriceLevel() { return -1; }
        @Override public boolean zzsT() { return false; }
    }
}
