// Stand-in for Google Play services' AutocompleteFilter (the app passes only null).
package com.google.android.gms.location.places;

public final class AutocompleteFilter {
    private AutocompleteFilter() {
    }
}
