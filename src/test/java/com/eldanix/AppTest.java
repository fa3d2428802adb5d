/*
 * Base for tests that drive the whole app through Robolectric. Before each test it brings
 * StandInServer up; it then starts activities from intents as the system would, clicks rows and
 * controls time. AsyncTask work is captured instead of being run, and settle, pass and await
 * decide when that work and the main looper's queue run, so each test steps through asynchronous
 * loading in a fixed order. launch keeps the start screen's controller in home so a test can pause
 * and resume it later.
 */
package com.eldanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ExpandableListView;

import com.eldanix.withtedtalks.MainActivity;
import com.eldanix.withtedtalks.PlayVideoActivity;
import com.eldanix.withtedtalks.VideoListActivity;
import com.learnenglishwithtedtalks.R;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** Runs the app as a user would, from the launcher, on the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public abstract class AppTest {

    /** The app's AsyncTasks, run on the test's thread when the test settles. */
    private final List<Runnable> tasks = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        StandInServer.up();
        // Background tasks go into the list instead of onto a thread, so nothing runs until
        // settle.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
    }

    /** Runs the background tasks, then what they posted to the main looper. */
    protected void settle() {
        shadowOf(Looper.getMainLooper()).idle();
        // Work posted before this may already have queued tasks; they run in order, with the
        // looper idled after each so its onPostExecute runs before the next task, and tasks queued
        // meanwhile are picked up by the same loop.
        while (!tasks.isEmpty()) {
            tasks.remove(0).run();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Moves the looper clock on, as time passes on a device. */
    protected void pass(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        settle();
    }

    protected void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 200 rounds, each a real 50 ms sleep plus 50 ms of looper time, about ten seconds
        // in all; the sleep lets work on other threads progress.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            pass(50);
        }
        if (!condition.getAsBoolean()) fail("timed out");
    }

    protected ActivityController<MainActivity> home;

    protected MainActivity launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // setup runs create, start and resume, as opening the app from the launcher would.
        home = Robolectric.buildActivity(MainActivity.class, intent).setup();
        settle();
        return home.get();
    }

    /** The activity that from started last, run as the system would start it. */
    protected <T extends Activity> T started(Activity from, Class<T> type) {
        // Removes and returns the oldest intent that from has started, and fails if that intent
        // targets another class.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    protected VideoListActivity openCategory(MainActivity main, int category) {
        ExpandableListView list = (ExpandableListView) main.findViewById(R.id.expandableListView);
        // Category n is clicked as list row n + 1, which passes that index as the view, the
        // position and the id; getChildAt only finds rows laid out on screen, which the tall
        // screen configured for these tests allows.
        list.performItemClick(list.getChildAt(category + 1), category + 1, category + 1);
        return started(main, VideoListActivity.class);
    }

    protected static RecyclerView list(Activity activity) {
        return (RecyclerView) activity.findViewById(R.id.recyclerView);
    }

    protected PlayVideoActivity openVideo(Activity from, int row) {
        // Clicks the row at that on-screen index and follows the intent it starts.
        list(from).getChildAt(row).performClick();
        return started(from, PlayVideoActivity.class);
    }
}
