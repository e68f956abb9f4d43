/*
 * Each test begins with a fresh temporary folder holding three minimal MP4 files, registers the
 * media provider class under the "media" authority, scans the folder into it, then brings
 * MainActivity up to resumed and lets the main looper settle. The helpers read texts out of list
 * cells and dialogs and drive the screens with touches and clicks; each helper that acts ends by
 * idling the main looper so posted work and task results are in before a test asserts. After each
 * test the activity is paused, stopped and destroyed.
 */
package zenbezo.xxplayer.hotvideoplayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.mp4parser.boxes.iso14496.part12.FileTypeBox;
import org.mp4parser.boxes.iso14496.part12.MovieBox;
import org.mp4parser.boxes.iso14496.part12.MovieHeaderBox;
import org.mp4parser.boxes.iso14496.part12.TrackBox;
import org.mp4parser.boxes.iso14496.part12.TrackHeaderBox;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import stubs.MediaStoreProvider;
import zenbezo.xxplayer.hotvideoplayer.Activity.MainActivity;

/**
 * Puts three videos into the media-store stand-in (Movies/Alpha and Movies/Beta, Camera/Gamma,
 * newest first in that order) and starts MainActivity as the launcher does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Deleted after every test, so each test starts with only its own three files.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    protected File alpha, beta, gamma;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void putVideosAndStart() throws IOException {
        // Background tasks run as they are started, their results come through the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // MediaStore uris use the "media" authority, so the app's queries and deletes reach this
        // provider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        File movies = tmp.newFolder("Movies");
        File camera = tmp.newFolder("Camera");
        // Durations of 65 s, 3661 s and 9 s display as 1:05, 1:01:01 and 0:09.
        alpha = mp4(new File(movies, "Alpha.mp4"), 65_000, 1280, 720, 1);
        beta = mp4(new File(movies, "Beta.mp4"), 3_661_000, 1920, 1080, 2);
        gamma = mp4(new File(camera, "Gamma.mp4"), 9_000, 640, 480, 3);
        // Rows must exist before setup, since onCreate loads both lists at once.
        MediaStoreProvider.scan(RuntimeEnvironment.getApplication(), tmp.getRoot());
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    /** A file with just the boxes the scanner reads: the movie's duration and a video track's size. */
    private static File mp4(File file, long millis, int width, int height, int hoursOld) throws IOException {
        MovieBox movie = new MovieBox();
        MovieHeaderBox header = new MovieHeaderBox();
        // A timescale of 1000 units a second makes the duration field plain milliseconds.
        header.setTimescale(1000);
        header.setDuration(millis);
        header.setCreationTime(new Date(0));
        header.setModificationTime(new Date(0));
        movie.addBox(header);
        TrackBox track = new TrackBox();
        TrackHeaderBox trackHeader = new TrackHeaderBox();
        trackHeader.setWidth(width);
        trackHeader.setHeight(height);
        trackHeader.setCreationTime(new Date(0));
        trackHeader.setModificationTime(new Date(0));
        track.addBox(trackHeader);
        movie.addBox(track);
        try (FileOutputStream out = new FileOutputStream(file)) {
            new FileTypeBox("isom", 0, Collections.singletonList("isom")).getBox(out.getChannel());
            movie.getBox(out.getChannel());
        }
        // The long literal keeps the product from overflowing int; hoursOld 2 sets the file
        // 7,200,000 ms in the past.
        file.setLastModified(System.currentTimeMillis() - hoursOld * 3_600_000L);
        return file;
    }

    protected static void idle() {
        // Advancing the clock two seconds also runs messages posted with delays inside that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    protected RecyclerView list(int id) {
        return activity.findViewById(id);
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The text of the view with that id in each cell of the list, in order. */
    protected static List<String> column(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        // Only cells that are laid out are children, so rows scrolled off screen are not counted.
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(text(list.getChildAt(i), id));
        }
        return texts;
    }

    /** A finger on the cell at index for holdMillis, then lifted, as the list's gestures see it. */
    protected static void press(RecyclerView list, int index, long holdMillis) {
        // Null if that position is not laid out, which stops the test with an exception.
        View cell = list.getLayoutManager().findViewByPosition(index);
        float x = cell.getX() + cell.getWidth() / 2f;
        float y = cell.getY() + cell.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holding for 1000 ms outlasts the long-press timeout; 0 gives a tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(holdMillis));
        // The same down time ties both events to one gesture.
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle();
    }
}
