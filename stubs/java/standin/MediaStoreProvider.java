// Stand-in for Android's media store provider (authority "media"), which Robolectric does not
// have. A small ContentProvider over an in-memory SQLite table holding the video columns the app
// reads. Runs and tests register it with Robolectric.setupContentProvider(MediaStoreProvider.class,
// "media") and fill it through ContentResolver.insert; queries, selections and deletes are real.
package standin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.MediaStore.Video.Media;

public class MediaStoreProvider extends ContentProvider {

    private static final String TABLE = "video";

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (" + Media._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + Media.DISPLAY_NAME + " TEXT, " + Media.TITLE + " TEXT, " + Media.DATA + " TEXT, "
                        + Media.DATE_ADDED + " INTEGER, " + Media.MIME_TYPE + " TEXT, " + Media.RESOLUTION + " TEXT, "
                        + Media.DURATION + " INTEGER, " + Media.SIZE + " INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    /**
     * Query, delete and update never read the uri. An item uri, such as one that insert returns,
     * therefore still reaches every row the selection matches. Android's media provider narrows
     * such a uri to that one row.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return helper.getReadableDatabase().query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, helper.getWritableDatabase().insert(TABLE, null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().delete(TABLE, selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().update(TABLE, values, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
