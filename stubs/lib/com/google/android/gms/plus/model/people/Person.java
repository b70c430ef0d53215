// Stand-in for Google Play services' Plus Person (the members the app reads).
package com.google.android.gms.plus.model.people;

public interface Person {
    String getDisplayName();

    Image getImage();

    /** 0 male, 1 female, 2 other. */
    int getGender();

    interface Image {
        String getUrl();
    }
}
