/*
 * Holds permission name strings as constants in a nested class that other code can refer to.
 */
package in.welrator;

public final class Manifest {

    public static final class permission {

        // Permission id
        public static final java.lang.String C2D_MESSAGE = "in.welrator.permission.C2D_MESSAGE";

        // Permission id
        public static final java.lang.String MAPS_RECEIVE = "com.example.permission.MAPS_RECEIVE";
    }

}
