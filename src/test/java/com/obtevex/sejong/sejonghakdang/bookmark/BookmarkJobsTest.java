/*
 * Robolectric tests that drive BookmarkPage the way a user reaches it. setUp starts the local
 * BackendServer, makes every media clip playable, grants permissions, stores user id 7, level 1
 * and English, and builds MainCoverPage, whose bookmark tile the page tests click to get the
 * page's intent. Bookmarks are written straight into SharedPreference as unit-to-index maps built
 * by bookmarks(), and a test first downloads a unit from the server when it needs that unit's
 * audio or tip files. The helpers idle the main looper between steps, read the fragment the pager
 * currently shows, and answer the speech recognizer with chosen words and audio. The last test
 * runs the four server bookmark tasks in turn through one Handler.
 */
package com.obtevex.sejong.sejonghakdang.bookmark;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.speech.RecognizerIntent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtevex.sejong.sejonghakdang.R;
import com.obtevex.sejong.sejonghakdang.TestSupport;
import com.obtevex.sejong.sejonghakdang.common.ObjectSerializer;
import com.obtevex.sejong.sejonghakdang.common.SharedPreference;
import com.obtevex.sejong.sejonghakdang.main.MainCoverPage;
import com.obtevex.sejong.sejonghakdang.study.TipDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Review bookmarked sentences (job 18) and the server bookmark tasks (U3). */
@RunWith(RobolectricTestRunner.class)
public class BookmarkJobsTest {

    private Application app;
    private SharedPreference prefs;
    private MainCoverPage home;
    /**
     * setUp's create listener adds every MediaPlayer shadow made during the test here, so the last
     * entry is the newest player; JUnit builds a fresh test instance per test, so the list starts
     * empty each time.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() {
        TestSupport.startBackend();
        // Every data source reports a 1000 ms clip, so the page's players can prepare and start
        // whatever file they are given.
        TestSupport.mediaLasts(1000);
        // Registered before any page is built so that no player created by the pages is missed.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        app = RuntimeEnvironment.getApplication();
        // A device where the user granted the overlay and what home asks for.
        ShadowSettings.setCanDrawOverlays(true);
        // Granted up front so the pages find these permissions already held when they check for
        // them.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.SYSTEM_ALERT_WINDOW);
        prefs = new SharedPreference(app);
        // Level "1" is why the tests store maps with setBookMark_1 and read them back with
        // getBookmark_1; the English tab and dialog texts asserted below follow from language
        // "en".
        prefs.setUser_id("7");
        prefs.setSelectLevel("1");
        prefs.setLanguage("en");
        // setup() takes the home page through create, start and resume, so the tile clicks in the
        // tests reach a live activity.
        home = Robolectric.buildActivity(MainCoverPage.class).setup().get(); // seeds CONTENTS
    }

    /**
     * Each argument is "unit:index,index", so "1:10142,10144" maps "1" to [10142, 10144]; a
     * repeated unit keeps only its last entry, as HashMap.put replaces it.
     */
    private static HashMap<String, ArrayList<String>> bookmarks(String... unitThenIndexes) {
        HashMap<String, ArrayList<String>> map = new HashMap<>();
        for (String entry : unitThenIndexes) {
            String[] parts = entry.split(":");
            // String.split drops trailing empty strings, so "2:" splits to just ["2"] and gets an
            // empty list; the tests use this to stand for a unit whose bookmarks were all removed.
            map.put(parts[0], parts.length > 1 ? new ArrayList<>(Arrays.asList(parts[1].split(","))) : new ArrayList<>());
        }
        return map;
    }

    /** Opens the bookmarks from the home tile, as the user does. */
    private BookmarkPage openBookmarks() {
        home.findViewById(R.id.main_cover_bookmark_layout).performClick();
        // The click only records the intent on the home shadow; the page is then built from that
        // intent by hand, which also checks that the tile starts BookmarkPage.
        Intent intent = shadowOf(home).getNextStartedActivity();
        BookmarkPage page = Robolectric.buildActivity(BookmarkPage.class, intent).setup().get();
        // Idling runs anything the page posted to the main looper during setup before the test
        // reads its views.
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    private static ViewPager pager(BookmarkPage page) {
        return page.findViewById(R.id.bookmark_page_viewpager);
    }

    /** The view of the sentence page the pager shows. */
    private static View shown(BookmarkPage page) {
        // Idling first lets pending fragment work finish, so the fragment's view exists before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = pager(page);
        // The ViewPager also holds neighbouring pages with the same view ids, so searching the
        // pager could return another sentence's view; asking the adapter for the current position
        // picks the page on screen.
        return ((Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
    }

    private static void answer(int button) {
        // Clicks a button of the most recent AlertDialog, then idles so the click's effects are in
        // place before the next assertion.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * Returns the drawable resource id behind the stamp's background, so a score can be compared
     * with an R.drawable id; it fails first if the stamp is hidden.
     */
    private static int stamp(View page) {
        ImageView stamp = page.findViewById(R.id.bookmark_stamp);
        assertEquals(View.VISIBLE, stamp.getVisibility());
        return shadowOf(stamp.getBackground()).getCreatedFromResId();
    }

    /** Taps the page's record button and answers as the speech app does, with its text and the captured audio (if any). */
    private static void speak(BookmarkPage page, String said, byte[] audio) {
        shown(page).findViewById(R.id.bookmark_record_btn).performClick();
        // The record button must start an activity for result; the assertion below checks that it
        // is a speech recognizer request before a reply is faked.
        Intent recognizer = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, recognizer.getAction());
        // The recognizer reply carries a single transcript, the words the test chose.
        Intent result = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Collections.singletonList(said)));
        if (audio != null) {
            Uri uri = Uri.parse("content://speech.test/audio/" + audio.length);
            shadowOf(page.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(audio));
            result.setData(uri);
        }
        // Delivers the reply to the page's onActivityResult, as if the speech app had finished.
        shadowOf(page).receiveResult(recognizer, Activity.RESULT_OK, result);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static DataSource lastPlayed(List<ShadowMediaPlayer> players) {
        // The newest player must already be STARTED, which proves the page began playback rather
        // than only preparing a clip.
        ShadowMediaPlayer last = players.get(players.size() - 1);
        assertEquals(ShadowMediaPlayer.State.STARTED, last.getState());
        return last.getDataSource();
    }

    @Test
    public void bookmarksOfTwoUnitsArePagedUnderTabsAndASpokenSentenceIsScored() throws Exception {
        // Both units are downloaded so the unzipped files exist for the tip image and recordings
        // of sentences from either unit.
        TestSupport.downloadUnit(app, "1", "1");
        TestSupport.downloadUnit(app, "2", "1");
        prefs.setBookMark_1(bookmarks("1:10142,10144", "2:10241"));
        BookmarkPage page = openBookmarks();

        TabLayout tabs = page.findViewById(R.id.bookmark_page_tab);
        // One Total tab plus one tab per map key, so the two units give three tabs.
        assertEquals(3, tabs.getTabCount());
        assertEquals("Total", tabs.getTabAt(0).getText().toString());
        assertEquals("Unit1", tabs.getTabAt(1).getText().toString());
        assertEquals("Unit2", tabs.getTabAt(2).getText().toString());
        // The Total tab pages all three bookmarks: two from unit 1 and one from unit 2.
        assertEquals(3, pager(page).getAdapter().getCount());
        View sentence = shown(page);
        assertEquals("처음 뵙겠습니다.", text(sentence, R.id.bookmark_record_text));
        assertEquals("How do you do? (first meeting)", text(sentence, R.id.bookmark_translate_text));

        // the tip of this sentence, in the user's language, from the downloaded unit
        sentence.findViewById(R.id.bookmark_tip_btn).performClick();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip instanceof TipDialog);
        assertNotNull(((ImageView) tip.findViewById(R.id.tip_dialog_img)).getDrawable());
        tip.dismiss();

        // spoken right, with extra words, then wrong: each is scored on the page; the recording is kept and played back
        speak(page, "처음 뵙겠습니다", new byte[]{1, 2, 3});
        // Said exactly, without the final period, the transcript shows as it was said, with no
        // brackets, and earns the A+ stamp.
        assertEquals("처음 뵙겠습니다", text(shown(page), R.id.bookmark_my_pronounce_text));
        assertEquals(R.drawable.img_stamp_aplus2, stamp(shown(page)));
        byte[] amr = "#!AMR\n said".getBytes("UTF-8");
        speak(page, "처음 뵙겠습니다 정말 반가워요", new byte[]{4});
        // Each extra word is bracketed and every word gets a trailing space; two extra words drop
        // the stamp to B.
        assertEquals("처음 뵙겠습니다 [정말] [반가워요] ", text(shown(page), R.id.bookmark_my_pronounce_text));
        assertEquals(R.drawable.img_stamp_b2, stamp(shown(page)));
        speak(page, "처음 봅겠습니다", amr);
        // One word differing from the sentence is bracketed and gives the A stamp.
        assertEquals("처음 [봅겠습니다] ", text(shown(page), R.id.bookmark_my_pronounce_text));
        assertEquals(R.drawable.img_stamp_a2, stamp(shown(page)));
        File recording = new File(Environment.getExternalStorageDirectory(), "SejongHakdang/recording.amr");
        // Each result overwrites the same recording file, so after three results it holds only the
        // last audio, the AMR bytes.
        assertArrayEquals(amr, Files.readAllBytes(recording.toPath()));
        assertEquals(DataSource.toDataSource(recording.getPath()), lastPlayed(players));
        assertEquals("Do you want to play the recording?", ShadowToast.getTextOfLatestToast());

        // a unit's tab pages only that unit's bookmarks
        tabs.getTabAt(2).select();
        assertEquals(1, pager(page).getAdapter().getCount());
        assertEquals("저는 대학생이에요.", text(shown(page), R.id.bookmark_record_text));
    }

    @Test
    public void aResultWithoutAudioIsScoredAndLeavingDuringThePlaybackRestoresTheVolume() {
        TestSupport.downloadUnit(app, "1", "1");
        prefs.setBookMark_1(bookmarks("1:10142"));
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Volume 5 is the user's level, checked again after the page is destroyed.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        home.findViewById(R.id.main_cover_bookmark_layout).performClick();
        // The controller is kept so the test can later drive the page through pause, stop and
        // destroy.
        ActivityController<BookmarkPage> screen = Robolectric.buildActivity(BookmarkPage.class, shadowOf(home).getNextStartedActivity()).setup();
        BookmarkPage page = screen.get();

        // a speech app that returns no audio: the words are scored, and nothing is played back
        int played = players.size();
        speak(page, "처음 뵙겠습니다", null);
        assertEquals("처음 뵙겠습니다", text(shown(page), R.id.bookmark_my_pronounce_text));
        assertEquals(played, players.size());

        // the recording plays at full volume; leaving before it ends puts the user's volume back
        speak(page, "처음 뵙겠습니다", new byte[]{1, 2, 3});
        // While the recording plays, the music stream is at its maximum.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // The page is left while the one-second clip is still playing.
        screen.pause().stop().destroy();
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void aSentenceSaidOnlyInPartLosesAPointPerWordLeftOut() {
        TestSupport.downloadUnit(app, "2", "1");
        prefs.setBookMark_1(bookmarks("2:10242"));
        BookmarkPage page = openBookmarks();
        // Sentence 10242 of unit 2 said only in part: the words said match and stay unbracketed,
        // but the stamp falls to A.
        speak(page, "어느 나라", null);
        assertEquals("어느 나라 ", text(shown(page), R.id.bookmark_my_pronounce_text));
        assertEquals(R.drawable.img_stamp_a2, stamp(shown(page)));
        speak(page, "네", null); // shorter than the first word: still shown
        assertEquals("[네] ", text(shown(page), R.id.bookmark_my_pronounce_text));
        assertEquals(R.drawable.img_stamp_c2, stamp(shown(page)));
    }

    @Test
    public void atLevel2TheTranslationLineIsInTheLevel2Language() {
        // Level 2 reads the second bookmark map and CONTENTS2, so home is rebuilt to seed that
        // table.
        prefs.setSelectLevel("2");
        prefs.setBookMark_2(bookmarks("1:20142"));
        home = Robolectric.buildActivity(MainCoverPage.class).setup().get(); // seeds CONTENTS2
        String[][] translations = {{"ru", "Будете пить здесь?"}, {"vn", "Chị dùng ở đây ạ?"}, {"id", "Diminum di sini?"}};
        for (String[] translation : translations) {
            prefs.setLanguage2(translation[0]);
            // Each pass changes language2 and opens a fresh page, as the translation line is read
            // when the page is built.
            assertEquals(translation[1], text(shown(openBookmarks()), R.id.bookmark_translate_text));
        }
    }

    @Test
    public void removingABookmarkAfterItsConfirmRewritesTheStoredMapAndThePages() {
        TestSupport.downloadUnit(app, "1", "1");
        prefs.setBookMark_1(bookmarks("1:10142,10144", "2:10241"));
        BookmarkPage page = openBookmarks();

        // Tapping the bookmark button on a shown sentence asks for confirmation before anything is
        // removed.
        shown(page).findViewById(R.id.bookmark_bookmark_btn).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Delete this bookmark?", shadowOf(confirm).getMessage().toString());
        answer(AlertDialog.BUTTON_NEGATIVE); // No keeps it
        assertEquals(bookmarks("1:10142,10144", "2:10241"), prefs.getBookmark_1());

        shown(page).findViewById(R.id.bookmark_bookmark_btn).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        // Yes removes only the shown index, 10142, from unit 1's list; unit 2's list is untouched.
        assertEquals(bookmarks("1:10144", "2:10241"), prefs.getBookmark_1());
        // The Total pager drops to two pages and now shows 10144 first.
        assertEquals(2, pager(page).getAdapter().getCount());
        assertEquals("만나서 반가워요.", text(shown(page), R.id.bookmark_record_text));

        // from a unit's tab the removal edits that unit's list; tabs are one per key, and an emptied unit keeps its key
        TabLayout tabs = page.findViewById(R.id.bookmark_page_tab);
        tabs.getTabAt(2).select();
        shown(page).findViewById(R.id.bookmark_bookmark_btn).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        // From the Unit2 tab the removal empties unit 2's list but leaves its key, as the "2:"
        // entry shows.
        assertEquals(bookmarks("1:10144", "2:"), prefs.getBookmark_1());
        assertEquals(0, pager(page).getAdapter().getCount());
        assertEquals(3, tabs.getTabCount());
        assertEquals("Unit2", tabs.getTabAt(tabs.getSelectedTabPosition()).getText().toString());
        assertFalse(page.isFinishing()); // the removal reloads no list, so no "no bookmarks" dialog yet
        // Back on Total, only unit 1's remaining sentence is paged.
        tabs.getTabAt(0).select();
        assertEquals(1, pager(page).getAdapter().getCount());
        assertEquals("만나서 반가워요.", text(shown(page), R.id.bookmark_record_text));
    }

    @Test
    public void onADeviceWhoseNameHasMiTheRecordButtonPlaysTheSentence() {
        TestSupport.downloadUnit(app, "1", "1");
        // A device name containing "Mi" makes the record button play the bookmarked sentence
        // instead of starting a recognizer.
        prefs.setDeviceName("Mi 9");
        prefs.setBookMark_1(bookmarks("1:10144"));
        BookmarkPage page = openBookmarks();

        shown(page).findViewById(R.id.bookmark_record_btn).performClick();
        assertNull(shadowOf(page).getNextStartedActivity()); // no recognizer
        // The clip comes from the unzipped folder of unit 1 at level 1 and is named by the
        // sentence index.
        File clip = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "file_unit1_1/10144.mp3");
        assertTrue(clip.isFile());
        assertEquals(DataSource.toDataSource(app, Uri.parse(clip.getPath())), lastPlayed(players));
    }

    @Test
    public void onTheTotalTabASentenceOfUnit2PlaysAndShowsItsTipFromUnit2() {
        TestSupport.downloadUnit(app, "2", "1");
        prefs.setDeviceName("Mi 9");
        prefs.setBookMark_1(bookmarks("2:10242"));
        BookmarkPage page = openBookmarks();

        shown(page).findViewById(R.id.bookmark_tip_btn).performClick();
        assertNotNull(((ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.tip_dialog_img)).getDrawable());
        shown(page).findViewById(R.id.bookmark_record_btn).performClick();
        // On the Total tab a unit 2 sentence still plays from unit 2's folder, file_unit2_1.
        File clip = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "file_unit2_1/10242.mp3");
        assertEquals(DataSource.toDataSource(app, Uri.parse(clip.getPath())), lastPlayed(players));
    }

    @Test
    public void withNoBookmarksTheScreenSaysSoAndCloses() {
        // No map was stored, so the page opens straight into the "No bookmarked contents." dialog.
        BookmarkPage page = openBookmarks();
        assertEquals("No bookmarked contents.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Its OK button finishes the page.
        answer(AlertDialog.BUTTON_POSITIVE);
        assertTrue(page.isFinishing());
    }

    @Test
    public void whenNoBookmarkedSentenceIsLeftTheScreenSaysSoAndCloses() {
        prefs.setBookMark_1(bookmarks("1:10142", "2:10241"));
        BookmarkPage page = openBookmarks();

        // a unit's tab emptied, then chosen again
        TabLayout tabs = page.findViewById(R.id.bookmark_page_tab);
        tabs.getTabAt(2).select();
        shown(page).findViewById(R.id.bookmark_bookmark_btn).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        // Leaving the emptied tab and choosing it again is what reloads its list and brings up the
        // message.
        tabs.getTabAt(0).select();
        tabs.getTabAt(2).select();
        assertEquals("No bookmarked contents.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        answer(AlertDialog.BUTTON_POSITIVE);
        assertTrue(page.isFinishing());

        // every bookmark removed: the stored lists are empty, and the screen opened again says so
        shown(openBookmarks()).findViewById(R.id.bookmark_bookmark_btn).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        // Both keys remain with empty lists, which the next opening treats as no bookmarks.
        assertEquals(bookmarks("1:", "2:"), prefs.getBookmark_1());
        page = openBookmarks();
        assertEquals("No bookmarked contents.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        answer(AlertDialog.BUTTON_POSITIVE);
        assertTrue(page.isFinishing());
    }

    @Test
    public void theServerBookmarkTasksSendAndFetchEachLevelsMap() throws Exception {
        // BackendServer starts once per JVM and its data folder survives between tests, so a user
        // id made from nanoTime keeps earlier runs' data out.
        String user = "bookmarks" + System.nanoTime();
        // The serialized maps are the exact strings the fetch tasks must return.
        String level1 = ObjectSerializer.serialize(bookmarks("1:10142"));
        String level2 = ObjectSerializer.serialize(bookmarks("2:20242,20243"));
        List<Object> replies = new ArrayList<>();
        // Replies arrive on the main looper, which waitUntil idles, so each message lands in the
        // list in order.
        Handler caller = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                replies.add(msg.obj);
            }
        };

        // Each task waits for its reply before the next starts, so both sends are stored before
        // the fetches run and the reply order is fixed.
        new Bookmark1AsyncTask(app, caller).execute(user, level1);
        TestSupport.waitUntil("bookMark1 sent", () -> replies.size() == 1);
        new Bookmark2AsyncTask(app, caller).execute(user, level2);
        TestSupport.waitUntil("bookMark2 sent", () -> replies.size() == 2);
        new GetBookmark1Thread(app, caller, user).start();
        TestSupport.waitUntil("bookMark1 fetched", () -> replies.size() == 3);
        new GetBookmark2Thread(app, caller, user).start();
        TestSupport.waitUntil("bookMark2 fetched", () -> replies.size() == 4);
        // Each send replies "success", and each fetch returns the stored string for its own level,
        // so the two maps never mix.
        assertEquals(Arrays.asList("success", "success", level1, level2), replies);
    }
}
