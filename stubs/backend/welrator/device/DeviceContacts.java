package welrator.device;

// Stand-in for the device's contacts provider (a device part): the email rows that the console's
// `contact` command and the tests add, answered for ContactsContract's Email content URI.

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Email;

import java.util.ArrayList;
import java.util.List;

public class DeviceContacts extends ContentProvider {
    static final List<String[]> ROWS = new ArrayList<>();

    public static void add(String name, String email) {
        ROWS.add(new String[]{String.valueOf(ROWS.size() + 1), name, email});
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        MatrixCursor cursor = new MatrixCursor(projection);
        for (String[] row : ROWS) {
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                if (projection[i].equals(Email.CONTACT_ID)) values[i] = row[0];
                else if (projection[i].equals(Email.DISPLAY_NAME)) values[i] = row[1];
                else if (projection[i].equals(Email.DATA)) values[i] = row[2];
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
