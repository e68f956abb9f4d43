// The start: runs the app under Robolectric, its host here, as a user would open it. Not a test;
// run it with: mvn -q test -Dtest=Start -Dvideos=DIR
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import zenbezo.xxplayer.hotvideoplayer.Activity.MainActivity;
import zenbezo.xxplayer.hotvideoplayer.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        // AsyncTask background work then runs at once on the calling thread, unlike Android, which
        // hands it to a background executor.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        MediaStoreProvider.scan(RuntimeEnvironment.getApplication(), new File(System.getProperty("videos", ".")));
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        View window = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        File picture = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Title: " + activity.getActionBar().getTitle());
        RecyclerView videos = activity.findViewById(R.id.rv_videos);
        for (int i = 0; i < videos.getChildCount(); i++) {
            View cell = videos.getChildAt(i);
            System.out.println(text(cell, R.id.tv_title) + " | " + text(cell, R.id.tv_duration) + " | " + text(cell, R.id.tv_resolution));
        }
        System.out.println("Picture of the screen: " + picture.getAbsolutePath());
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
