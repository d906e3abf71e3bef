/*
 * Runs the app's launcher screen under Robolectric as one test. It waits for the post list to
 * fill, prints the page title and the visible rows, and then draws the whole window to a PNG.
 */
package ws.fbpage.skeleton;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import ws.hot.app.hotgirl.video2016.R;

/**
 * Starts the app on this host (README: the start command): Robolectric stands in for the device
 * and the Graph replacement in stubs/host for Facebook. Launches the manifest's launcher
 * activity, waits for its list, prints the rows shown and writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        // Reads the launcher from the manifest rather than naming a class, so the test starts
        // whatever the manifest declares. launch is null if the manifest has no launcher activity.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup() takes the activity through create and resume and makes its window visible, so
        // the views exist and the page request has already been sent.
        Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();

        ListView list = (ListView) activity.findViewById(R.id.lvPost);
        // Makes at most 100 tries of 100 ms, about 10 seconds. Each try idles the main looper so
        // that queued callbacks run and the list can lay out its rows.
        for (int tries = 0; tries < 100 && (list.getAdapter() == null || list.getChildCount() == 0); tries++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("Page: " + activity.getTitle());
        // getChildCount counts only the rows that are laid out, so a long list prints just the
        // rows that fit on screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println("  " + ((TextView) list.getChildAt(i)).getText());
        }

        View screen = activity.getWindow().getDecorView();
        // Sized from the decor view after layout. NATIVE graphics mode is what makes the draw
        // produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and opening the stream fails if target
        // does not exist there.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: target/start.png");
    }
}
