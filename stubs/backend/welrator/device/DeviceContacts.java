package welrator.device;

// Stand-in for the device's contacts provider (a device part): the contacts that the console's
// `contact` command and the tests add, answered for ContactsContract's Email content URI, and for
// one picked contact (Contacts/<id>) with its phone number (Phone content URI).

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;

import java.util.ArrayList;
import java.util.List;

public class DeviceContacts extends ContentProvider {
    static final List<String[]> ROWS = new ArrayList<>();

    public static void add(String name, String email) {
        add(name, email, null);
    }

    public static void add(String name, String email, String phone) {
        ROWS.add(new String[]{String.valueOf(ROWS.size() + 1), name, email, phone});
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        if (uri.getPathSegments().get(0).equals("contacts")) {
            MatrixCursor contact = new MatrixCursor(new String[]{Contacts._ID, Contacts.DISPLAY_NAME, Contacts.HAS_PHONE_NUMBER});
            String[] row = ROWS.get(Integer.parseInt(uri.getLastPathSegment()) - 1);
            contact.addRow(new Object[]{row[0], row[1], row[3] == null ? "0" : "1"});
            return contact;
        }
        if (uri.equals(Phone.CONTENT_URI)) {
            MatrixCursor phones = new MatrixCursor(new String[]{Phone.NUMBER, Phone.TYPE});
            String[] row = ROWS.get(Integer.parseInt(args[0]) - 1);
            if (row[3] != null) phones.addRow(new Object[]{row[3], Phone.TYPE_MOBILE});
            return phones;
        }
        // Selection, its args and sort order are ignored here, so every stored contact comes back,
        // unlike Android's contacts provider, which filters and sorts by them.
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
