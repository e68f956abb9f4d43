/*
 * Keeps a list of at most ten videos as a JSON array in the app-private file "history", and
 * rewrites the whole file on every change. addItem, removeItemAt and removeItem each read the list
 * through getHistory, change it in memory, and pass a newly built array to writeJSONArrayToFile.
 * The file is the only state these methods share. getHistory returns null when the file does not
 * exist or holds an empty array, and every caller here checks for that null.
 */
package zenbezo.xxplayer.hotvideoplayer.Utils;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zenbezo.xxplayer.hotvideoplayer.Extra.Video;

public class HistoryUtility {

    /**
     * One file name used for both reading and writing, so the two stay in step.
     */
    private static final String HISTORY = "history";

    public static void addItem(Context context, Video video) {

        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = video.toJSONObject();

        // Null here means the file is missing or holds no entries, and the else branch then writes
        // a one-element array.
        List<Video> videos = getHistory(context);
        if (videos != null && videos.size() != 0) {
            // Matching relies on Video's equals; a video already in the list is neither moved to
            // the front nor written.
            if (videos.contains(video)) {
                return;
            }
            // With ten entries, index 9 (the oldest, at the end) is dropped before the new video
            // goes to index 0, so the count stays at ten.
            if (videos.size() < 10) {
                videos.add(0, video);
            } else {
                videos.remove(9);
                videos.add(0, video);
            }
            // The file is overwritten, so the whole list is written out again, not just the new
            // entry.
            for (Video temp : videos) {
                jsonArray.put(temp.toJSONObject());
            }
        } else {
            jsonArray.put(jsonObject);
        }
        writeJSONArrayToFile(context, jsonArray);
    }

    /**
     * A position past the end of the list leaves the file untouched.
     */
    public static void removeItemAt(Context context, int position) {
        JSONArray jsonArray = new JSONArray();
        List<Video> current = getHistory(context);
        // A missing or empty history comes back as null, and then nothing is written.
        if (current != null) {
            // This is position < size: with three entries, position 3 gives 3 >= 4, which is
            // false, so nothing changes.
            if (current.size() >= position + 1) {
                current.remove(position);
                for (Video temp : current) {
                    jsonArray.put(temp.toJSONObject());
                }
                writeJSONArrayToFile(context, jsonArray);
            }
        }
    }

    /**
     * Removes the entry equal to video; a video with no entry leaves the file untouched.
     */
    public static void removeItem(Context context, Video video) {
        List<Video> current = getHistory(context);
        // indexOf uses Video's equals and gives -1 for no match; a null list also maps to -1.
        int index = current == null ? -1 : current.indexOf(video);
        if (index >= 0) {
            // removeItemAt reads the file again itself, so this index refers to the same stored
            // order.
            removeItemAt(context, index);
        }
    }

    private static void writeJSONArrayToFile(Context context, JSONArray jsonArray) {
        FileOutputStream outputStream = null;
        try {
            // MODE_PRIVATE replaces any existing content instead of appending to it.
            outputStream = context.openFileOutput(HISTORY, Context.MODE_PRIVATE);
            outputStream.write(jsonArray.toString().getBytes());
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static List<Video> getHistory(Context context) {
        List<Video> current = new ArrayList<>();
        try {
            FileInputStream inputStream = context.openFileInput(HISTORY);
            BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
            // Bytes are gathered and decoded together, as writeJSONArrayToFile encoded them.
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Copies one byte per read() until available() reports no more bytes.
            while (bufferedInputStream.available() != 0) {
                bytes.write(bufferedInputStream.read());
            }
            inputStream.close();
            bufferedInputStream.close();
            // Malformed text throws JSONException, which ends up returning the still-empty list
            // instead of null.
            JSONArray jsonArray = new JSONArray(bytes.toString());
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    Video current_video = new Video();
                    // Each key must match what Video.toJSONObject writes; a missing key throws
                    // JSONException.
                    current_video.set_ID(jsonArray.getJSONObject(i).getInt("_id"));
                    current_video.setName(jsonArray.getJSONObject(i).getString("_display_name"));
                    current_video.setTitle(jsonArray.getJSONObject(i).getString("title"));
                    current_video.setDateAdded(jsonArray.getJSONObject(i).getString("date_added"));
                    current_video.setDuration(jsonArray.getJSONObject(i).getString("duration"));
                    current_video.setResolution(jsonArray.getJSONObject(i).getString("resolution"));
                    current_video.setSize(jsonArray.getJSONObject(i).getLong("_size"));
                    current_video.setSizeReadable(jsonArray.getJSONObject(i).getString("size_readable"));
                    current_video.setData(jsonArray.getJSONObject(i).getString("_data"));
                    current_video.setMime(jsonArray.getJSONObject(i).getString("mime_type"));
                    current.add(current_video);
                }
                return current;
            }
            // An empty array is treated the same as a missing file.
            return null;
        } catch (FileNotFoundException e) {
            return null;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only after a caught IO or JSON error; it holds whatever entries were parsed
        // before the failure.
        return current;
    }

}
