/*
 * Drives the review-reminder path under Robolectric. Tests seed content rows through the home
 * screen, back-date study timestamps in the database and move the application's start time back. A
 * screen-off broadcast then makes the app record foreground time and schedule a review alarm.
 * reminder() reads the single pending RTC_WAKEUP alarm from the shadow AlarmManager and returns
 * its delay, rounded to whole minutes, with the review count it carries. Other tests fire that
 * alarm to check the notification, toggle the settings switch, and send the boot and restart
 * broadcasts that start PersistentService.
 */
package com.obtevex.sejong.sejonghakdang.localpush;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.obtevex.sejong.sejonghakdang.R;
import com.obtevex.sejong.sejonghakdang.TestSupport;
import com.obtevex.sejong.sejonghakdang.common.SharedPreference;
import com.obtevex.sejong.sejonghakdang.common.Singleton;
import com.obtevex.sejong.sejonghakdang.common.Utils;
import com.obtevex.sejong.sejonghakdang.database.DatabaseHelper2;
import com.obtevex.sejong.sejonghakdang.main.MainCoverPage;
import com.obtevex.sejong.sejonghakdang.select_level.SelectLevelPage;
import com.obtevex.sejong.sejonghakdang.setting.SettingPage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Study time and review reminders (job 34): Singleton, AlarmHATT1-4, BroadCastReciver, RestartService, PersistentService. */
@RunWith(RobolectricTestRunner.class)
public class ReminderJobsTest {

    /**
     * Durations in seconds, matching the second-based timestamps written by studied and the
     * second-based delays returned by reminder.
     */
    private static final long MINUTE = 60, DAY = 24 * 60 * MINUTE;

    private Singleton app;
    private SharedPreference prefs;
    private AlarmManager alarms;

    @Before
    public void setUp() {
        // The cast requires the test application to be Singleton, whose start time the tests move
        // back to stand for time already spent in the foreground.
        app = (Singleton) RuntimeEnvironment.getApplication();
        prefs = new SharedPreference(app);
        alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Every test starts with a user, level 1 and Korean; level 1 study time is read from
        // getStudyTime, while level 2 uses getStudyTime2, as the second test shows.
        prefs.setUser_id("reminder13");
        prefs.setSelectLevel("1");
        prefs.setLanguage("kr");
    }

    /** The content rows, seeded by the home screen on its first start. */
    private void seedContents() {
        // The backend must run before the home screen's first start, which seeds the CONTENTS rows
        // that studied later updates.
        TestSupport.startBackend();
        Robolectric.buildActivity(MainCoverPage.class).setup();
    }

    /**
     * Rewrites one unit's level, stage and timestamp, stored as a Unix-seconds string; e.g.
     * secondsAgo 660 marks the unit as studied eleven minutes ago. A unit with no row is left as
     * it is, since the UPDATE then matches nothing.
     */
    private void studied(int unit, String level, String stage, long secondsAgo) {
        new DatabaseHelper2(app).getWritableDatabase().execSQL(
                "UPDATE CONTENTS SET level=?, stage=?, timeStamp=? WHERE unitNum=?",
                new Object[]{level, stage, String.valueOf(System.currentTimeMillis() / 1000 - secondsAgo), unit});
    }

    private void screenOff() {
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Idling the main looper delivers the broadcast to its receiver before the test reads
        // stored time or alarms.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The app comes to the foreground (an activity resumes), then the screen goes off. */
    private void useThenScreenOff() {
        // Resuming an activity puts the app in the foreground, so the following screen-off records
        // time and schedules again.
        Robolectric.buildActivity(SelectLevelPage.class).setup();
        screenOff();
    }

    /** Today's seconds in a stored study-time list, -1 if none. */
    private static long today(List<HashMap<String, String>> studyTime) {
        // A null list is read as empty, so the result is -1 rather than a NullPointerException
        // when nothing has been stored yet.
        for (HashMap<String, String> day : studyTime == null ? new ArrayList<HashMap<String, String>>() : studyTime) {
            if (day.get("date").equals(Utils.getStringCurrentDate2())) {
                return Long.parseLong(day.get("time"));
            }
        }
        return -1;
    }

    /** The one pending reminder: its delay from now (s) and the count it carries. */
    private long[] reminder() {
        ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        assertNotNull("no reminder scheduled", alarm);
        // After every reschedule in these tests, exactly one alarm must be pending.
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        Intent sent = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(BroadCastReciver.class.getName(), sent.getComponent().getClassName());
        // The delay is rounded to whole minutes and then turned back into seconds, which absorbs
        // the time the test itself takes; e.g. a trigger 59.8 s ahead rounds to 1 minute and gives
        // 60.
        return new long[]{Math.round((alarm.getTriggerAtMs() - System.currentTimeMillis()) / 60000.0) * 60,
                sent.getIntExtra("reviewCount", -1)};
    }

    @Test
    public void foregroundTimeIsAddedToTodayAndDueUnitsPostAReminderThatOpensHome() {
        seedContents();
        // A level2 unit studied 11 minutes ago leads to a reminder one minute ahead carrying a
        // count of 1, as asserted below.
        studied(3, "level2", "stage1", 11 * MINUTE);
        // Moving the start time back by 300 s stands for five minutes in the foreground; the bound
        // below allows up to 30 s more for the test itself.
        app.setStartTime(app.getStartTime() - 300);
        screenOff();
        long first = today(prefs.getStudyTime());
        assertTrue("studyTime " + first, first >= 300 && first < 330);
        assertEquals(MINUTE, reminder()[0]);
        assertEquals(1, reminder()[1]);

        // Firing the alarm delivers the saved intent to BroadCastReciver, which is expected to
        // post notification 1234 on channel sejonghakdang with a tap that opens MainCoverPage.
        shadowOf(alarms).fireAlarm(shadowOf(alarms).peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        Notification note = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1234);
        assertEquals("1개의 복습이 필요합니다.", note.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("sejonghakdang", note.getChannelId());
        assertEquals(MainCoverPage.class.getName(), shadowOf(note.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void onlyForegroundTimeIsCountedAndTheSameDayGoesOnAdding() {
        prefs.setSelectLevel("2");
        screenOff(); // started in the background (by boot or an alarm): nothing was in the foreground
        assertEquals(-1, today(prefs.getStudyTime2()));

        Robolectric.buildActivity(SelectLevelPage.class).setup();
        app.setStartTime(app.getStartTime() - 120);
        // TRIM_MEMORY_UI_HIDDEN marks the UI as hidden and records the 120 s so far in studyTime2,
        // because the level is 2.
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        long hidden = today(prefs.getStudyTime2());
        assertTrue("studyTime2 " + hidden, hidden >= 120 && hidden < 150);
        app.setStartTime(app.getStartTime() - 3600); // an hour in the background, then the screen goes off
        screenOff();
        // The hour spent hidden is not added: the value stays equal to what was recorded when the
        // UI was hidden.
        assertEquals(hidden, today(prefs.getStudyTime2()));

        Robolectric.buildActivity(SelectLevelPage.class).setup();
        app.setStartTime(app.getStartTime() - 60);
        screenOff();
        // A second foreground stretch on the same date adds to the existing entry rather than
        // creating a new one.
        assertEquals(1, prefs.getStudyTime2().size());
        assertTrue(today(prefs.getStudyTime2()) >= hidden + 60);
        // Level 1's list stays empty because only level 2 was in use.
        assertEquals(-1, today(prefs.getStudyTime()));
    }

    @Test
    public void dueCountFollowsTheLevelIntervalsAndIsCountedAfreshEachTime() {
        seedContents();
        // Only one of these six counts at first: unit 2 at 9 minutes and unit 3 at 23 hours become
        // due only when moved to 11 minutes and 25 hours below.
        studied(1, "level2", "stage1", 11 * MINUTE);
        studied(2, "level2", "stage1", 9 * MINUTE);
        studied(3, "level3", "stage1", 23 * 60 * MINUTE);
        studied(4, "level4", "stage1", 6 * DAY);
        studied(5, "level5", "stage1", 29 * DAY);
        studied(6, "level2", "stage3", 40 * DAY);
        useThenScreenOff();
        assertEquals(MINUTE, reminder()[0]);
        assertEquals(1, reminder()[1]);

        studied(2, "level2", "stage1", 11 * MINUTE);
        useThenScreenOff();
        assertEquals(2, reminder()[1]);

        // Once the level3 unit is due, the delay becomes one day and the count drops to 1, so the
        // two due level2 units are no longer counted.
        studied(3, "level3", "stage1", 25 * 60 * MINUTE);
        useThenScreenOff();
        assertEquals(DAY, reminder()[0]);
        assertEquals(1, reminder()[1]);

        studied(7, "level6", "stage1", 31 * DAY);
        studied(5, "level5", "stage1", 31 * DAY);
        studied(4, "level4", "stage1", 8 * DAY);
        useThenScreenOff();
        long[] monthly = reminder();
        // The monthly delay is checked only as a range between 28 and 31 days, not as an exact
        // value; the count of 2 comes from the level5 and level6 units at 31 days.
        assertTrue(monthly[0] >= 28 * DAY && monthly[0] <= 31 * DAY);
        assertEquals(2, monthly[1]);
    }

    @Test
    public void theReviewAlarmSwitchInSettingsDecidesWhetherRemindersAreScheduled() {
        seedContents();
        studied(1, "level2", "stage1", 11 * MINUTE);
        SettingPage settings = Robolectric.buildActivity(SettingPage.class).setup().get();
        // The first click turns review alarms off, so the screen-off schedules nothing; the click
        // on a second settings page turns them back on.
        settings.findViewById(R.id.setting_review_alarm_btn).performClick();
        screenOff();
        assertNull(shadowOf(alarms).peekNextScheduledAlarm());

        settings = Robolectric.buildActivity(SettingPage.class).setup().get();
        settings.findViewById(R.id.setting_review_alarm_btn).performClick();
        screenOff();
        assertEquals(1, reminder()[1]);
    }

    @Test
    public void bootOrTheRestartActionSchedulesTheRemindersAgain() {
        seedContents();
        studied(1, "level3", "stage1", 2 * DAY);
        // Both the boot broadcast and RestartService's restart action must start
        // PersistentService. Robolectric only records started services, so the service is then
        // built and run by hand.
        for (String action : new String[]{Intent.ACTION_BOOT_COMPLETED, RestartService.ACTION_RESTART_PERSISTENTSERVICE}) {
            assertNull(shadowOf(alarms).peekNextScheduledAlarm());
            app.sendBroadcast(new Intent(action));
            shadowOf(Looper.getMainLooper()).idle();
            Intent start = shadowOf(app).getNextStartedService();
            assertEquals(PersistentService.class.getName(), start.getComponent().getClassName());
            ServiceController<PersistentService> service = Robolectric.buildService(PersistentService.class, start).create().startCommand(0, 1);
            // The level3 unit studied two days ago gives a one-day delay with a count of 1.
            assertEquals(DAY, reminder()[0]);
            assertEquals(1, reminder()[1]);
            // The service stops itself once it has scheduled the reminder.
            assertTrue(shadowOf(service.get()).isStoppedBySelf());
            // Cancelling the alarm empties the schedule, so the null check at the top of the next
            // pass proves that the second action schedules afresh.
            alarms.cancel(shadowOf(alarms).peekNextScheduledAlarm().operation);
        }
    }
}
