/*
 * Every read goes through fetchVideos, one media-store query ordered newest first whose rows
 * become Video objects with display-ready fields. fetchFolders runs no query: it groups an already
 * fetched list by each file's parent directory. Deletion is by id: deleteFolders first collects
 * the ids of each folder's direct videos, then deleteVideos looks up each id's path, removes the
 * file and afterwards the row.
 */
package zenbezo.xxplayer.hotvideoplayer.Utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import zenbezo.xxplayer.hotvideoplayer.Extra.Folder;
import zenbezo.xxplayer.hotvideoplayer.Extra.Video;

/**
 * Reads videos from the media store, groups them by folder, and deletes videos and folders
 * (each file and its media-store row).
 */
public class VideosAndFoldersUtility {

    private static final Uri VIDEOS = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    /**
     * fetchVideos reads these columns by index 0 to 8, so this order must match its getters.
     */
    private static final String[] PROJECTION = {
            MediaStore.Video.Media._ID, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.TITLE,
            MediaStore.Video.Media.DATE_ADDED, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.RESOLUTION,
            MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DATA, MediaStore.Video.Media.MIME_TYPE};

    private ContentResolver contentResolver;

    public VideosAndFoldersUtility(Context context) {
        contentResolver = context.getContentResolver();
    }

    public ArrayList<Video> fetchAllVideos() {
        return fetchVideos(null, null);
    }

    /**
     * The videos directly in the folder at path, not those of its subfolders.
     */
    public ArrayList<Video> fetchVideosByFolder(String path) {
        // For path /s/Movies, /s/Movies/a.mp4 passes the first pattern, and /s/Movies/x/b.mp4
        // passes it too but is dropped by the second.
        return fetchVideos(MediaStore.Video.Media.DATA + " LIKE ? AND " + MediaStore.Video.Media.DATA + " NOT LIKE ?",
                new String[]{path + "/%", path + "/%/%"});
    }

    /**
     * One folder for each directory that holds some of the videos, in the order the videos come.
     */
    public ArrayList<Folder> fetchFolders(List<Video> videos) {
        // Insertion order keeps each folder where its first video appears; with a newest-first
        // list, the folder of the newest video comes first.
        Map<String, Folder> folders = new LinkedHashMap<>();
        for (Video video : videos) {
            File dir = new File(video.getData()).getParentFile();
            Folder folder = folders.get(dir.getPath());
            if (folder == null) {
                folder = new Folder(dir.getName(), dir.getPath());
                folders.put(dir.getPath(), folder);
            }
            // Counts and sizes accumulate on the one Folder per directory, so a directory with two
            // videos yields one entry holding both.
            folder.addVideo(video);
        }
        return new ArrayList<>(folders.values());
    }

    public void deleteVideos(List<Long> ids) {
        for (long id : ids) {
            Uri uri = ContentUris.withAppendedId(VIDEOS, id);
            // The row is read before it is deleted, since the file path is only known from it.
            Cursor cursor = contentResolver.query(uri, new String[]{MediaStore.Video.Media.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    new File(cursor.getString(0)).delete();
                }
                cursor.close();
            }
            // The row is removed whether or not a path was found for it.
            contentResolver.delete(uri, null, null);
        }
    }

    public void deleteFolders(List<String> paths) {
        List<Long> ids = new ArrayList<>();
        for (String path : paths) {
            // All ids are gathered first and then removed in one deleteVideos pass; videos of
            // subfolders are not included.
            for (Video video : fetchVideosByFolder(path)) {
                ids.add(video.get_ID());
            }
        }
        deleteVideos(ids);
    }

    private ArrayList<Video> fetchVideos(String selection, String[] selectionArgs) {
        ArrayList<Video> videos = new ArrayList<>();
        Cursor cursor = contentResolver.query(VIDEOS, PROJECTION, selection, selectionArgs,
                MediaStore.Video.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return videos;
        }
        // The US locale keeps the date text independent of the device's language.
        DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, Locale.US);
        while (cursor.moveToNext()) {
            Video video = new Video();
            video.set_ID(cursor.getLong(0));
            video.setName(cursor.getString(1));
            video.setTitle(cursor.getString(2));
            // DATE_ADDED is in seconds; times 1000 gives the milliseconds Date expects.
            video.setDateAdded(dateFormat.format(new Date(cursor.getLong(3) * 1000)));
            video.setDuration(formatDuration(cursor.getLong(4)));
            video.setResolution(cursor.getString(5));
            video.setSize(cursor.getLong(6));
            // Binary units: 1536 bytes reads 1.5 KiB.
            video.setSizeReadable(TheUtility.humanReadableByteCount(cursor.getLong(6), false));
            video.setData(cursor.getString(7));
            video.setMime(cursor.getString(8));
            videos.add(video);
        }
        cursor.close();
        return videos;
    }

    /**
     * h:mm:ss from an hour on, m:ss below it.
     */
    static String formatDuration(long millis) {
        // Whole seconds, leftover milliseconds dropped: 3,661,000 ms is 3661 s, which gives
        // 1:01:01; 65,000 ms gives 1:05.
        long seconds = millis / 1000;
        if (seconds >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }
}
