/*
 * Robolectric tests of HomeActivity against a faked device: setUp gives the shadow ActivityManager
 * 1024 MB of free memory and four running processes, of which only two are installed packages, so
 * the task list is expected to hold just Mail and Maps. Each test starts the activity through
 * start(), which also drains the main looper so that posted work has run before any assertion. The
 * tests act through real views (tabs, pager, checkboxes, buttons, list rows) and read results from
 * views, shadow state, or private fields via ReflectionHelpers. setFreeMemory and setProcesses can
 * also be called mid-test to change what the next refresh reads.
 */
package com.cyvedex.clearmemory;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.BatteryManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvedex.customcontrol.BatteryMeterView;
import com.cyvedex.utils.Utility;
import com.cyvedex.vo.TaskKillerVo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private static final long MB = 1048576L;
    private ActivityManager m_activityManager;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        m_activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Set before start() because the tests expect the values to be shown as soon as the
        // activity is up.
        setFreeMemory(1024);
        install("com.example.mail", "Mail");
        install("com.example.maps", "Maps");
        // Includes the app's own package and a name that has no installed package; the list tests
        // expect neither to appear, and Mail before Maps.
        setProcesses("com.example.mail", "com.cyvedex.clearmemory", "system_daemon", "com.example.maps");
    }

    @Test
    public void tabsAndPagesFollowEachOther() {
        HomeActivity home = start().get();
        ActionBar actionBar = home.getSupportActionBar();
        ViewPager pager = (ViewPager) home.findViewById(R.id.pager);
        assertEquals(2, actionBar.getTabCount());
        assertEquals("Memory Status", actionBar.getTabAt(0).getText());
        assertEquals("Task Killer", actionBar.getTabAt(1).getText());

        // Both directions are checked: selecting a tab must move the pager, and moving the pager
        // must select the tab.
        actionBar.selectTab(actionBar.getTabAt(1));
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        assertEquals(0, actionBar.getSelectedNavigationIndex());
    }

    @Test
    public void memoryStatusShowsFreeUsedTotalAndGauge() {
        HomeActivity home = start().get();
        long total = Utility.getTotalRAM();
        // Guards the used-memory check, which would expect zero or a negative number if the total
        // were 1024 or less.
        assertTrue(total > 1024);
        assertEquals("1024 MB", text(home, R.id.ml_tvFreeMemoryValue));
        assertEquals(total + " MB", text(home, R.id.ml_tvTotalMemoryValue));
        assertEquals((total - 1024) + " MB", text(home, R.id.ml_tvUsedMemoryValue));
        View gauge = home.findViewById(R.id.holoCircularProgressBar1);
        // The division happens in long and truncates before the conversion to float: a total of
        // 3000 gives 102400 / 3000 = 34, so the gauge must hold 0.34 and the text "34.0".
        float percent = 100 * 1024 / total;
        // A delta of 0 requires the field to equal percent / 100 exactly.
        assertEquals(percent / 100, ReflectionHelpers.<Float>getField(gauge, "m_progress"), 0);
        assertEquals("" + percent, ReflectionHelpers.getField(gauge, "m_text"));
    }

    @Test
    public void batteryBroadcastRedrawsMeterUntilDestroyed() {
        ActivityController<HomeActivity> controller = start();
        BatteryMeterView meter = (BatteryMeterView) controller.get().findViewById(R.id.holoCircularProgressBar2);
        // Clears any invalidation recorded during start-up, so wasInvalidated() below can only
        // come from the broadcast.
        shadowOf(meter).clearWasInvalidated();
        sendBatteryLevel(77);
        assertTrue(shadowOf(meter).wasInvalidated());
        assertEquals(77, (int) ReflectionHelpers.<Integer>getField(meter, "m_batteryUsedValue"));

        // After destroy, a new level must leave the stored value at 77, which checks that the
        // battery receiver no longer updates the meter.
        controller.destroy();
        sendBatteryLevel(20);
        assertEquals(77, (int) ReflectionHelpers.<Integer>getField(meter, "m_batteryUsedValue"));
    }

    @Test
    public void taskListHoldsInstalledAppsAllCheckedAndSelectAllTogglesThem() {
        HomeActivity home = start().get();
        ListView list = (ListView) home.findViewById(R.id.tk_lvTaskList);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Mail", entry(list, 0).getApplicationName());
        assertEquals("Maps", entry(list, 1).getApplicationName());
        assertTrue(entry(list, 0).getSelected() && entry(list, 1).getSelected());

        CheckBox selectAll = (CheckBox) home.findViewById(R.id.tk_cbSelectAll);
        // setChecked fires the checkbox's change listener when the state changes, so unchecking
        // select-all must clear every entry.
        selectAll.setChecked(false);
        assertFalse(entry(list, 0).getSelected() || entry(list, 1).getSelected());
        selectAll.setChecked(true);
        assertTrue(entry(list, 0).getSelected() && entry(list, 1).getSelected());
    }

    @Test
    public void killStopsCheckedAppsOnlyAndShowsTextWhenNoneLeft() {
        HomeActivity home = start().get();
        ListView list = (ListView) home.findViewById(R.id.tk_lvTaskList);
        // Clicking the row's checkbox must write through to the TaskKillerVo that the adapter
        // returns, which the next line reads.
        row(list, 1).findViewById(R.id.lr_cbProcessSelected).performClick();
        assertFalse(entry(list, 1).getSelected());

        home.findViewById(R.id.tk_btnKill).performClick();
        // The shadow records the package last passed to killBackgroundProcesses, so after this
        // kill it names Mail, the only checked app, and Maps stays in the list.
        assertEquals("com.example.mail", shadowOf(m_activityManager).getBackgroundPackage());
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Maps", entry(list, 0).getApplicationName());

        ((CheckBox) home.findViewById(R.id.tk_cbSelectAll)).setChecked(false);
        ((CheckBox) home.findViewById(R.id.tk_cbSelectAll)).setChecked(true);
        // Select-all is unchecked and rechecked first, so the listener runs and reselects Maps
        // whatever state the box was left in after the first kill.
        home.findViewById(R.id.tk_btnKill).performClick();
        assertEquals("com.example.maps", shadowOf(m_activityManager).getBackgroundPackage());
        // Once the list is empty, the empty-state text replaces the ListView.
        assertEquals(View.VISIBLE, home.findViewById(R.id.tk_tvNoProcessAvailable).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void tappingAppNameOpensItsSettings() {
        HomeActivity home = start().get();
        ListView list = (ListView) home.findViewById(R.id.tk_lvTaskList);
        // Tapping the name in Maps' row must open the system's app details screen for that
        // package.
        row(list, 1).findViewById(R.id.lr_tvProcessName).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", intent.getAction());
        assertEquals("package:com.example.maps", intent.getDataString());
    }

    @Test
    public void turningPagesAfterKillRefreshesThem() {
        killThenTurnPages(start().get());
    }

    @Test
    public void turningPagesAfterRotationAndKillRefreshesTheRestoredPages() {
        // recreate() destroys and rebuilds the activity as a configuration change does, so the
        // pages checked are the ones restored from saved state; idle() runs what the rebuild
        // posted.
        ActivityController<HomeActivity> controller = start().recreate();
        shadowOf(getMainLooper()).idle();
        killThenTurnPages(controller.get());
    }

    /**
     * Each fake is changed before the page is turned, so a new value can only come from the page
     * refreshing when it becomes current.
     */
    private void killThenTurnPages(HomeActivity home) {
        ViewPager pager = (ViewPager) home.findViewById(R.id.pager);
        ListView list = (ListView) home.findViewById(R.id.tk_lvTaskList);
        pager.setCurrentItem(1);
        home.findViewById(R.id.tk_btnKill).performClick();
        assertEquals(View.GONE, list.getVisibility());

        setFreeMemory(2048);
        pager.setCurrentItem(0);
        assertEquals("2048 MB", text(home, R.id.ml_tvFreeMemoryValue));

        setProcesses("com.example.maps");
        pager.setCurrentItem(1);
        // The list is looked up again rather than reusing the earlier reference, so the check
        // reads whatever list the page now shows.
        list = (ListView) home.findViewById(R.id.tk_lvTaskList);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Maps", entry(list, 0).getApplicationName());
        // Maps' return must bring the list back and hide the empty-state text.
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.tk_tvNoProcessAvailable).getVisibility());
    }

    private ActivityController<HomeActivity> start() {
        // setup() runs create, start, postCreate, resume and visible, and idle() then runs
        // anything those steps posted to the main looper.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        shadowOf(getMainLooper()).idle();
        return controller;
    }

    private void setFreeMemory(long p_mb) {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        // availMem is in bytes, so megabytes are scaled by MB (2^20).
        memoryInfo.availMem = p_mb * MB;
        shadowOf(m_activityManager).setMemoryInfo(memoryInfo);
    }

    private void setProcesses(String... p_names) {
        List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<ActivityManager.RunningAppProcessInfo>();
        for (String name : p_names) {
            // Each process is named after the package it should match, with pid 1 and no package
            // list.
            processes.add(new ActivityManager.RunningAppProcessInfo(name, 1, null));
        }
        shadowOf(m_activityManager).setProcesses(processes);
    }

    private static void install(String p_packageName, String p_label) {
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = p_packageName;
        packageInfo.applicationInfo = new ApplicationInfo();
        packageInfo.applicationInfo.packageName = p_packageName;
        packageInfo.applicationInfo.nonLocalizedLabel = p_label;
        // PackageManager returns nonLocalizedLabel as the app's label, which the list shows as the
        // application name.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(packageInfo);
    }

    private static void sendBatteryLevel(int p_level) {
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, p_level));
        // The receiver runs on the main looper, so idle() delivers the broadcast before the caller
        // asserts.
        shadowOf(getMainLooper()).idle();
    }

    private static String text(HomeActivity p_home, int p_id) {
        return ((TextView) p_home.findViewById(p_id)).getText().toString();
    }

    private static TaskKillerVo entry(ListView p_list, int p_position) {
        return (TaskKillerVo) p_list.getAdapter().getItem(p_position);
    }

    private static View row(ListView p_list, int p_position) {
        // A null convertView makes the adapter inflate a fresh row bound to that position, which
        // the tests then click into.
        return p_list.getAdapter().getView(p_position, null, p_list);
    }
}
