// Stand-in for Google Play services' Freezable (the supertype of places.Place).
package com.google.android.gms.common.data;

public interface Freezable<T> {
    T freeze();

    boolean isDataValid();
}
