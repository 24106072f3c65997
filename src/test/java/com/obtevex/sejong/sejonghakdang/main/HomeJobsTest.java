/*
 * Drives the home screen, the unit list, unit download and the my-page screen under Robolectric
 * against a running test backend, and checks both what the screens show and what reaches the
 * server. setUp registers a fresh user on the backend and copies it into SharedPreference. Each
 * test then builds MainCoverPage for a chosen course level, which seeds the CONTENTS or CONTENTS2
 * table. Most tests reach MainListPage by clicking home's study tile, so the list gets the intent
 * home builds. setUnit rewrites rows to fake study progress before the list is created or resumed.
 * Server-side results are polled with TestSupport.waitUntil through a raw HTTP helper.
 */
package com.obtevex.sejong.sejonghakdang.main;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.Signature;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obtevex.sejong.sejonghakdang.R;
import com.obtevex.sejong.sejonghakdang.TestSupport;
import com.obtevex.sejong.sejonghakdang.bookmark.BookmarkPage;
import com.obtevex.sejong.sejonghakdang.common.SharedPreference;
import com.obtevex.sejong.sejonghakdang.common.Singleton;
import com.obtevex.sejong.sejonghakdang.community.ChattingList;
import com.obtevex.sejong.sejonghakdang.community.QnAPage;
import com.obtevex.sejong.sejonghakdang.database.DatabaseHelper2;
import com.obtevex.sejong.sejonghakdang.download.DownloadFileAsync;
import com.obtevex.sejong.sejonghakdang.game.GameSelectPage;
import com.obtevex.sejong.sejonghakdang.game.Level2GameSelectPage;
import com.obtevex.sejong.sejonghakdang.login.IntroPage;
import com.obtevex.sejong.sejonghakdang.mypage.Mypage;
import com.obtevex.sejong.sejonghakdang.roleplay.RolePlayingList;
import com.obtevex.sejong.sejonghakdang.setting.SejongHakdangIntroduce;
import com.obtevex.sejong.sejonghakdang.setting.SettingPage;
import com.obtevex.sejong.sejonghakdang.study.StudyFinishPage;
import com.obtevex.sejong.sejonghakdang.study.StudyPage_level2;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home menu and seeding (MainCoverPage, IntroPage's offline mode), unit list and dashboard, unit download, Mypage. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * The Robolectric application, also cast to Singleton where xp is read.
     */
    private Application app;
    private SharedPreference prefs;
    /**
     * Unique per test run (nanoTime suffix), so each test reads and writes its own user record on
     * the backend and sees no other test's values.
     */
    private String userId;

    @Before
    public void setUp() throws Exception {
        TestSupport.startBackend();
        app = RuntimeEnvironment.getApplication();
        // A device where the user granted what home and the list ask for (overlay and runtime permissions).
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.SYSTEM_ALERT_WINDOW);
        // The same SharedPreference the screens read, so values set here are what MainCoverPage
        // and MainListPage see on creation.
        prefs = new SharedPreference(app);
        // A signed-in user known to the backend, as sign-up leaves it.
        userId = "home" + System.nanoTime();
        // A form body makes http send a POST, so this creates the user with the nation that Mypage
        // later shows.
        http("userInfo_SJ", "user_id=" + userId + "&nickname=Mina&nation=Brazil");
        // The local prefs must name the same user id, or the screens would post to and read from a
        // user the backend does not know.
        prefs.setUser_id(userId);
        prefs.setNickname("Mina");
        prefs.setLanguage("en");
        prefs.setLanguage2("en");
    }

    /**
     * Sends a GET when form is null and a POST otherwise, because setDoOutput switches
     * HttpURLConnection to POST. It returns the whole response body as UTF-8; a non-success status
     * surfaces as an IOException from getInputStream.
     */
    private String http(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(app.getString(R.string.base_url) + path).openConnection();
        if (form != null) {
            c.setDoOutput(true);
            c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Reads one field of the first object in the JSON array that userInfo_SJ returns for this
     * user. Any failure is rethrown as an unchecked AssertionError, so the lambdas passed to
     * waitUntil can call it with no throws clause.
     */
    private String serverUserField(String key) {
        try {
            return new JSONArray(http("userInfo_SJ?user_id=" + userId, null)).getJSONObject(0).getString(key);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private MainCoverPage home(String level) {
        // The level must be stored before the activity is built, since the seeding and the tile
        // targets depend on it during setup.
        prefs.setSelectLevel(level);
        // setup() runs the activity through create, start and resume, so any seeding done in those
        // steps has finished when this returns.
        return Robolectric.buildActivity(MainCoverPage.class).setup().get();
    }

    private Intent tap(android.app.Activity page, int id) {
        // Clicks run on the main thread, but work they post stays queued until the looper is
        // idled. The returned intent is null when nothing was started, which the offline test
        // relies on.
        page.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(page).getNextStartedActivity();
    }

    /** Home, then its study tile, as the user opens the unit list. */
    private ActivityController<MainListPage> list(MainCoverPage home) {
        // Going through the tile rather than a bare intent gives the list whatever extras home
        // puts on it.
        Intent intent = tap(home, R.id.main_cover_study_layout);
        return Robolectric.buildActivity(MainListPage.class, intent).setup();
    }

    /** A unit's row as studying leaves it. */
    private void setUnit(int unit, String level, long secondsAgo) {
        ContentValues v = new ContentValues();
        v.put("level", level);
        v.put("stage", "stage1");
        // timeStamp is in seconds. For example, secondsAgo 90000 stamps the row 25 hours back,
        // past the 24-hour review wait of level3.
        v.put("timeStamp", System.currentTimeMillis() / 1000 - secondsAgo);
        v.put("downloaded", "yes");
        // Overwrites the seeded row of that unit, which the list reads only when it is created or
        // resumed.
        new DatabaseHelper2(app).update(String.valueOf(unit), "CONTENTS", v);
    }

    private View group(MainListPage page, int position) {
        ExpandableListView lv = page.findViewById(R.id.main_study_list);
        // Asks the adapter for a fresh group view (convertView null), independent of what the
        // ListView has laid out.
        return lv.getExpandableListAdapter().getGroupView(position, false, null, lv);
    }

    private View child(MainListPage page, int position) {
        ExpandableListView lv = page.findViewById(R.id.main_study_list);
        // Takes the first child of the group, flagged as last child, which is where the study and
        // role-play buttons and the grammar preview sit.
        return lv.getExpandableListAdapter().getChildView(position, 0, true, null, lv);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String text(android.app.Activity a, int id) {
        // Searches the whole window, so dashboard views outside the list can be found.
        return text(a.getWindow().getDecorView(), id);
    }

    @Test
    public void homeSeedsEachCourseFromTheAssetsAndSendsTheConnectTime() throws Exception {
        // Each course has its own table, CONTENTS for 1 and CONTENTS2 for 2, and both must be
        // seeded by simply opening home.
        for (String level : new String[]{"1", "2"}) {
            home(level);
            String table = level.equals("1") ? "CONTENTS" : "CONTENTS2";
            Cursor c = new DatabaseHelper2(app).getReadableDatabase()
                    .rawQuery("SELECT unitNum, title, level, stage, downloaded, timeStamp FROM " + table + " ORDER BY _id", null);
            assertEquals(14, c.getCount());
            for (int k = 1; c.moveToNext(); k++) {
                // Asset names follow unitDict<k>.json for course 1 and unitDict<k>_2.json for
                // course 2. Row k in _id order must carry that file's title.
                InputStream in = app.getAssets().open("unitDict" + k + (level.equals("1") ? "" : "_2") + ".json");
                assertEquals(new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getString("title"), c.getString(1));
                assertEquals(String.valueOf(k), c.getString(0));
                // Every seeded unit starts unstudied: level1, stage1, not downloaded, timeStamp 0.
                assertEquals("level1 stage1 no 0", c.getString(2) + " " + c.getString(3) + " " + c.getString(4) + " " + c.getString(5));
            }
        }
        // Both seeding flags are set after the loop, since each course was opened once.
        assertTrue(prefs.getDataExist1() && prefs.getDataExist2());
        assertEquals(Boolean.TRUE, prefs.getHelpVisible().get("main"));
        // The connect time is posted in the background, so the test polls the backend until the
        // field is non-empty.
        TestSupport.waitUntil("latestConnectTime on the server", () -> !serverUserField("latestConnectTime").isEmpty());
    }

    @Test
    public void homeTilesOpenTheirScreens() {
        MainCoverPage home = home("1");
        int[] tiles = {R.id.main_cover_bookmark_layout, R.id.main_cover_study_layout, R.id.main_cover_game_layout,
                R.id.main_cover_chatting_layout, R.id.main_cover_qna_layout, R.id.main_cover_setting_layout,
                R.id.main_cover_roleplaying_layout, R.id.main_cover_introduce_layout, R.id.right_button};
        // Parallel to tiles: the click at index i must start screens[i]. right_button on home
        // opens Mypage.
        Class<?>[] screens = {BookmarkPage.class, MainListPage.class, GameSelectPage.class, ChattingList.class, QnAPage.class,
                SettingPage.class, RolePlayingList.class, SejongHakdangIntroduce.class, Mypage.class};
        for (int i = 0; i < tiles.length; i++) {
            assertEquals(screens[i].getName(), tap(home, tiles[i]).getComponent().getClassName());
        }
        // On course 2 the same game tile leads to a different game screen.
        assertEquals(Level2GameSelectPage.class.getName(),
                tap(home("2"), R.id.main_cover_game_layout).getComponent().getClassName());
    }

    @Test
    public void introSetsOfflineModeThatHomeChatAndQnaRead() {
        // Gives the installed package a signature before IntroPage starts.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[]{new Signature("3082")};
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // Keeps the default active network so it can be put back in the online pass; a null active
        // network is the offline device.
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        prefs.setSelectLevel("1");
        for (boolean online : new boolean[]{false, true}) {
            shadowOf(cm).setActiveNetworkInfo(online ? network : null);
            IntroPage intro = Robolectric.buildActivity(IntroPage.class).setup().get();
            // Lets the intro's delayed work run, so it decides the mode and starts the next
            // screen.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
            Intent next = shadowOf(intro).getNextStartedActivity();
            // Offline mode is stored exactly when there was no active network.
            assertEquals(!online, prefs.getOfflineMode());
            MainCoverPage home = Robolectric.buildActivity(MainCoverPage.class, next).setup().get();
            for (int tile : new int[]{R.id.main_cover_chatting_layout, R.id.main_cover_qna_layout}) {
                // Clears earlier toasts, so the latest toast belongs to this tap alone.
                ShadowToast.reset();
                Intent opened = tap(home, tile);
                // Online, the tile opens its screen and shows no toast. Offline, nothing starts
                // and the toast text is checked instead.
                assertEquals(online, opened != null);
                assertEquals(online ? null : "오프라인 모드에서는 이용할 수 없습니다.", ShadowToast.getTextOfLatestToast());
            }
        }
    }

    @Test
    public void unitListShowsUnitsStatesAndDashboardPostsThemAndStoresTheClosedHelp() throws Exception {
        MainCoverPage home = home("1");
        // Three finished units set the plant level to 3, as the dashboard assertions below show.
        prefs.setFinishedUnitNum(3);
        setUnit(1, "level2", 60);       // studied a minute ago
        setUnit(2, "level3", 90000);    // review due (24 h passed)
        // The rows must be changed before the list is built, because it reads them on creation.
        MainListPage page = list(home).get();

        assertEquals(14, ((ExpandableListView) page.findViewById(R.id.main_study_list)).getExpandableListAdapter().getGroupCount());
        View unit1 = group(page, 0), unit2 = group(page, 1), unit14 = group(page, 13);
        assertEquals("01 인사하기 Study Completed", text(unit1, R.id.main_parent_unit_num) + " "
                + text(unit1, R.id.main_parent_unit_title) + " " + text(unit1, R.id.main_parent_unit_state));
        assertEquals("Review Exercise Incomplete", text(unit2, R.id.main_parent_unit_state));
        assertEquals(View.VISIBLE, unit2.findViewById(R.id.main_parent_unit_state_img).getVisibility());
        assertEquals("14", text(unit14, R.id.main_parent_unit_num));
        assertEquals(View.VISIBLE, unit14.findViewById(R.id.main_parent_unit_download).getVisibility());
        // unit 1's row, recycled for unit 14 (not downloaded), keeps none of unit 1's state
        ExpandableListView lv = page.findViewById(R.id.main_study_list);
        // Passing unit 1's view as convertView checks that binding resets the state text and does
        // not keep the previous unit's.
        assertEquals("", text(lv.getExpandableListAdapter().getGroupView(13, false, unit1, lv), R.id.main_parent_unit_state));

        // plant level from 3 finished units; water 13 of 14 not due; word progress (levelSum 17 - 14) / 84; dedication = today's water
        assertEquals("Level3 92.9% 3.6% 92.9%", text(page, R.id.main_level_text) + " "
                + text(page, R.id.main_water_state_value_text) + " "
                + text(page, R.id.main_word_count_value_text) + " "
                + text(page, R.id.main_total_study_value_text));
        // level 3 just reached: all of its 100 xp are still to go
        assertEquals("100.0more to move up a level! Let\u2019s do this! :)", text(page, R.id.main_my_levelup_point));
        // level 3 and water 13/14 = 0.92857…, posted as 92.85714 while shown rounded as 92.9%.
        TestSupport.waitUntil("userInfo_SJ posted", () -> serverUserField("level").equals("3")
                && serverUserField("waterState").equals("92.85714"));
        // The statistics post reports its outcome only in the log under tag MainListPage, so the
        // test polls the log.
        TestSupport.waitUntil("statistics_SJ posted", () -> ShadowLog.getLogsForTag("MainListPage").stream()
                .anyMatch(l -> l.msg.equals("statisticsHandler : success")));

        // a downloaded unit starts at once: unit 2 is past its first study, so it is a review
        child(page, 1).findViewById(R.id.main_child_roleplaying_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Unit 2 is downloaded and at level3, so no dialog appears. The study screen starts
        // directly, with isReview "yes" and the unit's own level and stage.
        Intent study = shadowOf(page).getNextStartedActivity();
        assertEquals(StudyPage_level2.class.getName(), study.getComponent().getClassName());
        assertEquals("yes level3 stage1 2", study.getStringExtra("isReview") + " " + study.getStringExtra("level") + " "
                + study.getStringExtra("stage") + " " + study.getStringExtra("unitNum"));

        assertEquals(View.VISIBLE, page.findViewById(R.id.main_help_layout).getVisibility());
        page.findViewById(R.id.main_help_close).performClick();
        assertEquals(View.GONE, page.findViewById(R.id.main_help_layout).getVisibility());
        // Closing the help is stored under "main", so home's next visit keeps it hidden.
        assertEquals(Boolean.FALSE, prefs.getHelpVisible().get("main"));
    }

    @Test
    public void onAFirstStartTheListAsksForEveryPermissionItNeedsInOneRequest() {
        MainCoverPage home = home("1");
        String[] needed = {Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE};
        // Denying after home was built leaves home untouched and makes the list find all three
        // permissions missing.
        shadowOf(app).denyPermissions(needed);
        MainListPage page = list(home).get();
        // All three permissions must arrive in one request, in this order.
        assertEquals(Arrays.asList(needed), Arrays.asList(shadowOf(page).getLastRequestedPermission().requestedPermissions));
        // The list still fills its 14 units while the request is pending.
        assertEquals(14, ((ExpandableListView) page.findViewById(R.id.main_study_list)).getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void listAfterACourseSwitchSeedsLevel2AndPreviewsItsGrammar() {
        ActivityController<MainCoverPage> home = Robolectric.buildActivity(MainCoverPage.class);
        prefs.setSelectLevel("1");
        home.setup();
        // Set after home's first setup, so only the resume below can pick up the new course.
        prefs.setSelectLevel("2");   // Settings -> course 2, back on home
        // Pausing and resuming is the path home takes when returning from another screen, so the
        // switch is seen on resume.
        home.pause().resume();
        // Two visits check that the second opening of the list shows the same seeded course 2 data
        // as the first.
        for (int visit = 0; visit < 2; visit++) {
            MainListPage page = list(home.get()).get();
            Cursor c = new DatabaseHelper2(app).getReadableDatabase()
                    .rawQuery("SELECT title FROM CONTENTS2 WHERE unitNum=1 AND pronounciation <> ''", null);
            assertTrue(c.moveToNext());
            assertEquals(c.getString(0), text(group(page, 0), R.id.main_parent_unit_title));
            android.view.ViewGroup preview = child(page, 0).findViewById(R.id.main_child_content_layout);
            // The preview's first line lists unit 1's first grammar point.
            assertEquals("1. -(으)ㄹ게요", text(preview.getChildAt(0), R.id.main_child_content_text));
        }
    }

    @Test
    public void theLevel2ListHandsItsProgressToTheFinishPageAndKeepsLevel1s() {
        // The application object is the Singleton that holds xp across screens.
        Singleton singleton = (Singleton) app;
        singleton.setXp(25);
        MainCoverPage home = home("2");
        prefs.setFinishedUnitNum(2);    // plant level 2, halfway to level 3
        // Only the list's creation is needed here: it hands its progress on. It must leave xp at
        // 25.
        list(home);
        assertEquals(25, singleton.getXp());
        ShadowChoreographer.setPaused(true);    // animation frames follow the clock
        ProgressBar bar = Robolectric.buildActivity(StudyFinishPage.class).setup().get().findViewById(R.id.study_finish_progress);
        // the finish page's bar first fills up to where the list left it
        assertEquals(50f, ReflectionHelpers.<Float>getField(bar.getAnimation(), "to"), 0f);
    }

    @Test
    public void reviewFallsDueAfter10Minutes24Hours7Days30DaysByLevel() {
        MainCoverPage home = home("1");
        String[] levels = {"level2", "level3", "level4", "level5", "level6"};
        // Seconds to wait per level: 10 min, 24 h, 7 days, then 30 days for both level5 and
        // level6.
        long[] waits = {600, 86400, 604800, 2592000, 2592000};
        for (int i = 0; i < levels.length; i++) {
            // Each level gets one unit 60 s short of its wait (not due) and the next unit 60 s
            // past it (due). For level2, unit 1 is 540 s old and unit 2 is 660 s old.
            setUnit(2 * i + 1, levels[i], waits[i] - 60);
            setUnit(2 * i + 2, levels[i], waits[i] + 60);
        }
        MainListPage page = list(home).get();
        for (int i = 0; i < levels.length; i++) {
            View notYet = group(page, 2 * i), due = group(page, 2 * i + 1);
            // A level2 unit has only had its first study, so it reads Study Completed. Higher
            // levels have passed a review.
            assertEquals(levels[i], i == 0 ? "Study Completed" : "Review Completed", text(notYet, R.id.main_parent_unit_state));
            assertEquals(levels[i], View.GONE, notYet.findViewById(R.id.main_parent_unit_state_img).getVisibility());
            assertEquals(levels[i], "Review Exercise Incomplete", text(due, R.id.main_parent_unit_state));
            assertEquals(levels[i], View.VISIBLE, due.findViewById(R.id.main_parent_unit_state_img).getVisibility());
        }
        // the dashboard counts the same 5 due units: water (14 - 5) / 14
        assertEquals("64.3%", text(page, R.id.main_water_state_value_text));
    }

    @Test
    public void yesDownloadsAndUnpacksTheUnitThenStudiesItNoClosesTheDialog() {
        MainListPage page = list(home("1")).get();
        File unitDir = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "file_unit3_1");

        // Child 3 belongs to unit 4, which is not downloaded, so starting it asks before
        // downloading.
        child(page, 3).findViewById(R.id.main_child_start_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Answering no only closes the dialog; no download or screen follows.
        assertFalse(ask.isShowing());

        // Group 2 is unit 3, whose download icon shows because it is not downloaded.
        group(page, 2).findViewById(R.id.main_parent_unit_download).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The download and unpacking run off the main thread, so the test waits for the study
        // screen to be started.
        TestSupport.waitUntil("the study screen", () -> shadowOf(page).peekNextStartedActivity() != null);
        Intent study = shadowOf(page).getNextStartedActivity();
        assertEquals(StudyPage_level2.class.getName(), study.getComponent().getClassName());
        // A unit downloaded this way starts at its first study: isReview "no", level1, stage1.
        assertEquals("인사 연습 3|3과: 인사를 다시 연습해요|no|level1|stage1|3", study.getStringExtra("title") + "|"
                + study.getStringExtra("title_cover") + "|" + study.getStringExtra("isReview") + "|"
                + study.getStringExtra("level") + "|" + study.getStringExtra("stage") + "|" + study.getStringExtra("unitNum"));
        assertEquals("Complete!!", ShadowToast.getTextOfLatestToast());
        // The zip is unpacked into file_unit3_1, where the unit's title audio must now be present.
        assertTrue(new File(unitDir, "title_3.mp3").isFile());
        Cursor c = new DatabaseHelper2(app).getReadableDatabase().rawQuery("SELECT downloaded FROM CONTENTS WHERE unitNum=3", null);
        assertTrue(c.moveToNext());
        assertEquals("yes", c.getString(0));
        // The row is refreshed after the download, so the icon hides once downloaded is "yes".
        assertEquals(View.GONE, group(page, 2).findViewById(R.id.main_parent_unit_download).getVisibility());
    }

    @Test
    public void downloadOfAZipTheServerLacksHandsNothingOn() {
        MainListPage page = list(home("1")).get();
        // Unit 16 lies past the 14 units the course has, so the server has no such zip.
        File dest = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "file_unit16_1.zip");
        boolean[] done = {false};
        // The callback sets done only if the task hands a file on, which must not happen for a
        // missing zip.
        DownloadFileAsync task = new DownloadFileAsync(dest.getPath(), page, file -> done[0] = true);
        task.execute(app.getString(R.string.base_url) + "file_unit16_1.zip");
        TestSupport.waitUntil("the download to end", () -> task.getStatus() == AsyncTask.Status.FINISHED);
        assertFalse(done[0]);
        // No partial file is left at the destination.
        assertFalse(dest.exists());
    }

    @Test
    public void mypageShowsTheUserAndTheLevelAndWaterTheListPosted() throws Exception {
        // The controller is kept so the list can be paused and resumed like returning from study.
        ActivityController<MainListPage> list = list(home("1"));
        // back from studying: three units finished, unit 2 due for review
        list.pause();
        prefs.setFinishedUnitNum(3);
        setUnit(1, "level2", 60);
        setUnit(2, "level3", 90000);
        // Resuming makes the list re-read the changed rows and post level 3 again.
        list.resume();
        // Waiting here makes sure Mypage reads values the list has already posted.
        TestSupport.waitUntil("the list's userInfo_SJ", () -> serverUserField("level").equals("3"));

        Intent open = tap(list.get(), R.id.right_button);
        Mypage my = Robolectric.buildActivity(Mypage.class, open).setup().get();
        // Nation only comes from the backend, where setUp set it, so it showing means Mypage's
        // fetch has finished.
        TestSupport.waitUntil("userInfo_SJ", () -> text(my, R.id.mypage_nation_text).equals("Brazil"));
        // Nickname, plant level and water match what the list computed: 13 of 14 units not due
        // gives 92.9%.
        assertEquals("Mina Level3 92.9%", text(my, R.id.mypage_nickname_text) + " "
                + text(my, R.id.mypage_level_text) + " "
                + text(my, R.id.mypage_water_state_text));
    }
}
