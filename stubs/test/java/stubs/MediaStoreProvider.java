// Stand-in for Android's media store (its provider and its scanner), a host part that Robolectric
// lacks: videos on SQLite under the authority "media". Register it with
// Robolectric.setupContentProvider(MediaStoreProvider.class, "media"), then scan() a folder.
package stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.MediaStore.Video.Media;

import org.mp4parser.IsoFile;
import org.mp4parser.boxes.iso14496.part12.MovieHeaderBox;
import org.mp4parser.boxes.iso14496.part12.TrackHeaderBox;
import org.mp4parser.tools.Path;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

public class MediaStoreProvider extends ContentProvider {

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // The database has no name, so it lives in memory and every run starts empty, unlike
        // Android's media store, which keeps its rows on the device.
        db = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE video (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT,"
                        + " title TEXT, _size INTEGER, date_added INTEGER, mime_type TEXT, duration INTEGER, resolution TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Every uri reaches the one video table here, whatever its path, unlike Android's media
        // store, which keeps images, audio and video apart.
        return db.query("video", projection, where(uri, selection), args(uri, selectionArgs), null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(Media.EXTERNAL_CONTENT_URI, db.insert("video", null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete("video", where(uri, selection), args(uri, selectionArgs));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update("video", values, where(uri, selection), args(uri, selectionArgs));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /** An item uri (.../video/media/ID) narrows the selection to that row. */
    private static boolean isItem(Uri uri) {
        return uri.getPathSegments().size() > 3;
    }

    private static String where(Uri uri, String selection) {
        return isItem(uri) ? DatabaseUtils.concatenateWhere(selection, "_id=?") : selection;
    }

    private static String[] args(Uri uri, String[] selectionArgs) {
        return isItem(uri) ? DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{uri.getLastPathSegment()}) : selectionArgs;
    }

    /**
     * As the media scanner would: one row for each video file (MP4 or 3GP) in dir and its subfolders,
     * with the duration and resolution read from the file.
     */
    public static void scan(Context context, File dir) throws IOException {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                scan(context, file);
                continue;
            }
            String name = file.getName();
            String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.US);
            // Only .mp4 and .3gp files are taken, by extension alone, whereas Android's scanner
            // also reads other video formats.
            if (!ext.equals("mp4") && !ext.equals("3gp")) {
                continue;
            }
            ContentValues values = new ContentValues();
            values.put(Media.DATA, file.getAbsolutePath());
            values.put(Media.DISPLAY_NAME, name);
            values.put(Media.TITLE, name.substring(0, name.lastIndexOf('.')));
            values.put(Media.SIZE, file.length());
            values.put(Media.DATE_ADDED, file.lastModified() / 1000);
            values.put(Media.MIME_TYPE, ext.equals("mp4") ? "video/mp4" : "video/3gpp");
            try (IsoFile iso = new IsoFile(file)) {
                MovieHeaderBox header = iso.getMovieBox().getMovieHeaderBox();
                values.put(Media.DURATION, header.getDuration() * 1000 / header.getTimescale());
                for (TrackHeaderBox track : Path.<TrackHeaderBox>getPaths(iso, "moov/trak/tkhd")) {
                    if (track.getWidth() > 0) {
                        values.put(Media.RESOLUTION, (int) track.getWidth() + "x" + (int) track.getHeight());
                    }
                }
            }
            context.getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, values);
        }
    }
}
