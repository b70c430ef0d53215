package in.welrator.data.mydatabase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

/**
 * Wraps a single SQLite table of stored notification payloads. Opening the database happens in the
 * constructor, so onCreate or onUpgrade of DbHelper runs there on first use.
 */
public class DatabaseHelper {
    //database
    private static final String DB_NAME = "notifications_data";
    //tables
    private static final String TBL_NAME = "welrator_database";
    //Fields
    private static final String COL_ID = "_id";
    private static final String COL_CREATION_TIME = "creation_time";
    private static final String COL_PAYLOAD_DATA = "payload_data";
    private static final String COL_IS_READ = "is_read";
    //database version - increment by 1 to make changes
    private static final int DB_VER = 3;
    String[] allColumns = {COL_ID, COL_CREATION_TIME, COL_PAYLOAD_DATA, COL_IS_READ};
    DbHelper dbHelper;
    SQLiteDatabase db;

    public DatabaseHelper(Context context) {
        dbHelper = new DbHelper(context);
        // Kept open for the lifetime of this object. Every method below uses this handle.
        db = dbHelper.getWritableDatabase();
    }

    /**
     * Returns the new row id, or -1 if the insert fails. COL_ID is passed as the null-column hack,
     * so an empty ContentValues still inserts a row.
     */
    public long addRec(String creationTime, String payloadMessage, String isRead) {
        ContentValues cv = new ContentValues();
        cv.put(COL_CREATION_TIME, creationTime);
        cv.put(COL_PAYLOAD_DATA, payloadMessage);
        cv.put(COL_IS_READ, isRead);
        return db.insert(TBL_NAME, COL_ID, cv);
    }

    /**
     * Matches rows whose creation_time starts with the argument. For example, "2015-03" returns
     * every row whose creation_time begins with that text. A null or empty argument returns all
     * rows. Any % or _ inside the argument also acts as a LIKE wildcard.
     */
    public Cursor getRec(String creationTimePrefix) {
        Cursor cur;
        if (creationTimePrefix == null || creationTimePrefix.length() == 0) {
            cur = db.query(TBL_NAME, allColumns, null, null, null, null, null);

        } else {
            String sel[] = {creationTimePrefix + "%"};
            cur = db.query(TBL_NAME, allColumns, COL_CREATION_TIME + " like ?", sel, null, null, null);
        }
        return cur;
    }

    /**
     * Counts every row in the notifications table.
     */
    public long fetchRecCount() {
        String sql = "SELECT COUNT(*) FROM " + TBL_NAME;
        SQLiteStatement statement = db.compileStatement(sql);
        long count = statement.simpleQueryForLong();
        statement.close();
        return count;


    }

    /**
     * Marks every row whose creation_time equals the argument as read, storing "1". Always returns
     * 0, whatever number of rows were updated.
     */
    public long updateRec(String creationTime) {

        ContentValues cv = new ContentValues();
        cv.put(COL_IS_READ, "1");
        db.update(TBL_NAME, cv, "creation_time=?", new String[]{creationTime});
        return 0;
    }

    public void deleteRec() {

        // Removes at most ten rows. The subquery has no ORDER BY, so SQLite picks which ten.
        String deleteSql = "delete from welrator_database where rowid IN (Select rowid from welrator_database limit 10)";
        db.execSQL(deleteSql);
    }

    public Cursor fetchAllRec() {
        // Replaces the shared db field with the readable handle, which later calls also use.
        db = dbHelper.getReadableDatabase();

        // Newest rows come first, because autoincrement ids only grow.
        Cursor cur = db.query(TBL_NAME, allColumns, null, null, null, null, COL_ID + " DESC");
        if (cur != null) {
            // The cursor is returned already on its first row. A caller that loops with
            // moveToNext() from here starts at the second row.
            cur.moveToFirst();
        }
        return cur;
    }

    public class DbHelper extends SQLiteOpenHelper {

        public DbHelper(Context context) {
            super(context, DB_NAME, null, DB_VER);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            //DB Creation
            String createSql =
                    "create table " + TBL_NAME + "("
                            + COL_ID + " INTEGER primary key autoincrement,"
                            + COL_CREATION_TIME + " TEXT,"
                            + COL_PAYLOAD_DATA + " TEXT,"
                            + COL_IS_READ + " TEXT(50)"
                            + ")";
            // Creates the table the first time the database file is opened.
            Log.d("Create ", createSql);
            //executing the db create query
            db.execSQL(createSql);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // drops the table and recreates it on any version change
            db.execSQL("DROP TABLE IF EXISTS " + TBL_NAME);
            // Every stored notification is lost on any version change.
            onCreate(db);
        }

    }
}
