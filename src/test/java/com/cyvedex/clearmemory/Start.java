/*
 * Runs the app end to end under Robolectric with native graphics, so the screens render to real
 * pixels. device() fakes the memory, the battery level and two running apps; then the splash runs
 * for two seconds, its recorded intent launches HomeActivity, and each screen is drawn to a PNG.
 * The order matters: the fakes must exist before the activities read them, and each save follows
 * an idle so that posted work has run.
 */
package com.cyvedex.clearmemory;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.support.v7.app.ActionBar;
import android.view.View;

import com.cyvedex.utils.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start, not a test: runs the app in Robolectric as Android would, from the launcher's splash
 * to the home screen, and saves each screen as a PNG under target/. Run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        device();
        SpalshActivity splash = Robolectric.buildActivity(SpalshActivity.class).setup().get();
        save(splash, "splash");
        // Two seconds lets the splash's delayed start of HomeActivity run, because the stub ad
        // always fails to load.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));

        Intent intent = shadowOf(splash).getNextStartedActivity();
        // Robolectric only records startActivity, so HomeActivity is built by hand from the
        // recorded intent.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        save(home, "memory_status");
        ActionBar actionBar = home.getSupportActionBar();
        actionBar.selectTab(actionBar.getTabAt(1));
        // A second of idle gives the pager time to settle on the new page before the capture.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        save(home, "task_killer");
    }

    /** What a device would hold: memory, a battery level and two running apps. */
    private static void device() {
        Application application = RuntimeEnvironment.getApplication();
        ActivityManager activityManager = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        // getTotalRAM is in MB, since the tests compare it with "MB" text, so it is scaled to
        // bytes and divided by 3, leaving two thirds to show as used.
        memoryInfo.availMem = Utility.getTotalRAM() * 1048576L / 3;
        shadowOf(activityManager).setMemoryInfo(memoryInfo);
        // Sticky, so a receiver registered later still gets the level as soon as it registers.
        application.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 80));
        List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<ActivityManager.RunningAppProcessInfo>();
        for (String label : new String[] {"Mail", "Maps"}) {
            PackageInfo packageInfo = new PackageInfo();
            // Package names are derived from the labels, e.g. Mail gives com.example.mail, and the
            // process takes the same name.
            packageInfo.packageName = "com.example." + label.toLowerCase();
            packageInfo.applicationInfo = new ApplicationInfo();
            packageInfo.applicationInfo.packageName = packageInfo.packageName;
            packageInfo.applicationInfo.nonLocalizedLabel = label;
            shadowOf(application.getPackageManager()).installPackage(packageInfo);
            processes.add(new ActivityManager.RunningAppProcessInfo(packageInfo.packageName, 1, null));
        }
        shadowOf(activityManager).setProcesses(processes);
    }

    private static void save(Activity p_activity, String p_name) throws Exception {
        View view = p_activity.getWindow().getDecorView();
        // The bitmap takes the laid-out decor view's size; a width or height of 0 makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist
        // or FileOutputStream throws.
        File file = new File("target", p_name + ".png");
        FileOutputStream out = new FileOutputStream(file);
        // PNG is lossless, so the quality of 100 is ignored.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("saved " + file.getAbsolutePath());
    }
}
