/*
 * Robolectric tests take downloaded unit 1 through StudyPage_level2 at both course levels. Each
 * test starts the backend, records every MediaPlayer the app creates, and allows overlays. open()
 * seeds the level's table through MainCoverPage, downloads the unit, can mark it as due for
 * review, pauses the choreographer, and starts the page with extras read from the unit's row. The
 * step helpers tap through the intro, dialogue, sentences, pronunciation (level 2 only), role-play
 * and quiz, moving the clock in 16 ms frames so posted playback and transitions run in order. The
 * asserts read the database row, stored preferences, created players, started activities and
 * services, and the dialogs shown; the last tests build the finish pages and SpeechRecordDialog
 * directly.
 */
package com.obtevex.sejong.sejonghakdang.study;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obtevex.sejong.sejonghakdang.R;
import com.obtevex.sejong.sejonghakdang.TestSupport;
import com.obtevex.sejong.sejonghakdang.common.OverlayService;
import com.obtevex.sejong.sejonghakdang.common.ProgressBarAnimation;
import com.obtevex.sejong.sejonghakdang.common.SharedPreference;
import com.obtevex.sejong.sejonghakdang.common.Singleton;
import com.obtevex.sejong.sejonghakdang.database.DatabaseHelper2;
import com.obtevex.sejong.sejonghakdang.main.MainCoverPage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Studying a downloaded unit in StudyPage_level2 (both levels, as MainListPage opens it), its dialogs and the
 * finish pages.
 */
@RunWith(RobolectricTestRunner.class)
public class StudyJobsTest {

    /**
     * The test application, which is also passed to DatabaseHelper2 and cast to Singleton where
     * the app keeps its plant state.
     */
    private Application app;
    private SharedPreference prefs;
    /**
     * The study page opened by the latest open() call; the helpers view(), tap() and
     * topBarButton() act on it.
     */
    private StudyPage_level2 page;
    /**
     * "1" or "2": picks the table read by row(). Most tests set it through open(); a few set it
     * directly to read the other level's table.
     */
    private String level;
    /** Every MediaPlayer the app creates (title audio, clips, the ExoPlayer stand-in's players), in order. */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() {
        // The unit download in open() fetches from this backend, so it must run before any unit is
        // opened.
        TestSupport.startBackend();
        TestSupport.mediaLasts(1000);
        // The shadow of each new player is appended as it is created, so the last element is
        // always the newest player.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // Granting the overlay permission lets the sentence step start OverlayService next to the
        // speech recognizer.
        ShadowSettings.setCanDrawOverlays(true);
        app = RuntimeEnvironment.getApplication();
        prefs = new SharedPreference(app);
        prefs.setUser_id("7");
        prefs.setLanguage("en");
        prefs.setLanguage2("en");
    }

    // ---------------------------------------------------------------- the user's way into a unit

    private String table() {
        // Level "2" units live in CONTENTS2 and all others in CONTENTS; the same choice is used
        // for updates and reads.
        return level.equals("2") ? "CONTENTS2" : "CONTENTS";
    }

    /** Seeds the level's table as MainCoverPage does, downloads unit 1 and opens it as MainListPage does. */
    private void open(String selectLevel, String unitLevel) {
        // The level must be stored before MainCoverPage is built, because that page seeds the
        // table of the stored level.
        level = selectLevel;
        prefs.setSelectLevel(level);
        ShadowChoreographer.setPaused(false);   // the download below waits on the looper alone
        // Runs what is left over from an earlier open() in the same test, with frames flowing
        // freely, before the cover page is built.
        settle();
        Robolectric.buildActivity(MainCoverPage.class).setup();
        HashMap<String, Boolean> help = prefs.getHelpVisible();
        help.replaceAll((k, v) -> false);   // the help overlays were closed on an earlier visit
        prefs.setHelpVisible(help);

        TestSupport.downloadUnit(app, "1", level);
        if (!unitLevel.equals("level1")) {   // studied before and due again
            ContentValues values = new ContentValues();
            values.put("level", unitLevel);
            // A timeStamp of "1" lies long before now. Rows opened with "level1" keep the values
            // from the download instead.
            values.put("timeStamp", "1");
            new DatabaseHelper2(app).update("1", table(), values);
        }

        // Pausing only after the download lets the download finish on the looper first; from here
        // on, frames advance only as idle() moves the clock.
        framesFollowTheClock();

        // The extras copy the row as MainListPage would; isReview is "no" only for a unit still at
        // "level1".
        String[] row = row("title", "title_cover", "level", "stage");
        Intent intent = new Intent(app, StudyPage_level2.class)
                .putExtra("title", row[0]).putExtra("title_cover", row[1])
                .putExtra("isReview", row[2].equals("level1") ? "no" : "yes")
                .putExtra("level", row[2]).putExtra("stage", row[3]).putExtra("unitNum", "1");
        page = Robolectric.buildActivity(StudyPage_level2.class, intent).setup().get();
    }

    /**
     * Returns the requested columns, in the order asked, from unit 1's row of the current level's
     * table. The assert fails the test when no row exists, and try-with-resources closes the
     * cursor.
     */
    private String[] row(String... columns) {
        try (Cursor c = new DatabaseHelper2(app).getReadableDatabase()
                .query(table(), columns, "unitNum=?", new String[]{"1"}, null, null, null)) {
            assertTrue(c.moveToFirst());
            String[] values = new String[columns.length];
            for (int i = 0; i < columns.length; i++) values[i] = c.getString(i);
            return values;
        }
    }

    /**
     * The pages' view animations (fades, progress bars) would otherwise move Robolectric's clock on by themselves
     * whenever the looper idles; paused, frames come only as the test moves the clock, one every 16 ms.
     */
    private static void framesFollowTheClock() {
        ShadowChoreographer.setPaused(true);
    }

    /** Runs what is due now and what that posts in the next few frames. */
    private void settle() {
        idle(100);
    }

    /** Moves the clock on in frame-sized steps, so that what each step posts (the next line, the next clip) runs in time. */
    private void idle(long millis) {
        // Cuts the time into steps of at most 16 ms: idle(100) runs six steps of 16 ms and a last
        // one of 4 ms, exactly 100 ms.
        for (long step = 0; step < millis; step += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(16, millis - step)));
        }
    }

    private View view(int id) {
        return page.findViewById(id);
    }

    private void tap(int id) {
        View v = view(id);
        // Tapping a view the user could not see would pass steps the screen never offers, so that
        // fails at once.
        assertTrue("tapping a hidden view", v.isShown());
        v.performClick();
        settle();
    }

    private boolean shown(int id) {
        return view(id).isShown();
    }

    private int background(View v) {
        // Gives the drawable resource id the background was inflated from, which can be compared
        // with R.drawable constants.
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private ShadowMediaPlayer lastPlayer() {
        return players.get(players.size() - 1);
    }

    private String lastClip() {
        // Keeps only the file name of the player's source, e.g. "/a/b/title_1.mp3" becomes
        // "title_1.mp3".
        return lastPlayer().getSourceUri().getPath().replaceAll(".*/", "");
    }

    private View topBarButton(int id) {
        // Searching inside the title bar keeps left_button and right_button from matching a view
        // with the same id elsewhere in the page.
        return page.findViewById(R.id.top_title_bar_navigation).findViewById(id);
    }

    // ---------------------------------------------------------------- the steps, as the user taps through them

    /** What the speech app returns: its candidates and, as asked by GET_AUDIO, a Uri of the audio it heard. */
    private Intent heard(String... candidates) throws IOException {
        // A short file with an AMR header, whose bytes the speech test later finds copied to
        // recording().
        File audio = new File(app.getCacheDir(), "heard.amr");
        Files.write(audio.toPath(), "#!AMR\n".getBytes(StandardCharsets.US_ASCII));
        return new Intent().setData(Uri.fromFile(audio))
                .putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList(candidates)));
    }

    private File recording() {
        // The file the page copies the recognizer's audio to; the user's own-playback buttons play
        // it.
        return new File(Environment.getExternalStorageDirectory(), "SejongHakdang/recording.amr");
    }

    private void startStudy() {
        tap(R.id.start_study1_next_btn);
        // 1500 ms covers the move to the next step and its first clip starting.
        idle(1500);
    }

    private void dialogueToSentences() {
        tap(R.id.conversation_next_btn);
        idle(1500);
    }

    /** Past the last sentence; on level 2 through the pronunciation items. */
    private void sentencesToRolePlay() {
        while (shown(R.id.study_repeat_speak_layout)) tap(R.id.study_repeat_next_btn);
        idle(1500);
        while (shown(R.id.pronounce_study_layout)) tap(R.id.pronounce_study_ok_btn);
        idle(1500);
    }

    private void rolePlayToQuiz() {
        // The first tap starts role A and the second leaves role-play for the quiz.
        tap(R.id.role_select_nextbtn);
        tap(R.id.roleplay_next_btn);
        idle(1500);
    }

    /** The answer views of each quiz type, as setQuiz shows them. */
    private static int[] answerViews(String qType) {
        // Each type's views are in selection order, so selection s of an item is shown by element
        // s. Type 6 (the default branch) has only two choices.
        switch (qType) {
            case "type1": return new int[]{R.id.study_quiz6_answer1, R.id.study_quiz6_answer2, R.id.study_quiz6_answer3, R.id.study_quiz6_answer4};
            case "type2": return new int[]{R.id.study_quiz5_answer1, R.id.study_quiz5_answer2, R.id.study_quiz5_answer3, R.id.study_quiz5_answer4};
            case "type3": return new int[]{R.id.study_quiz3_speaker1_checkbox, R.id.study_quiz3_speaker2_checkbox, R.id.study_quiz3_speaker3_checkbox, R.id.study_quiz3_speaker4_checkbox};
            case "type4": return new int[]{R.id.study_quiz8_answer1_text, R.id.study_quiz8_answer2_text, R.id.study_quiz8_answer3_text, R.id.study_quiz8_answer4_text};
            case "type5": return new int[]{R.id.study_quiz9_answer1_checkbox, R.id.study_quiz9_answer2_checkbox, R.id.study_quiz9_answer3_checkbox, R.id.study_quiz9_answer4_checkbox};
            default: return new int[]{R.id.study_quiz10_speaker1_checkbox, R.id.study_quiz10_speaker2_checkbox};
        }
    }

    /** The unit's quiz items as {answer view of the "YES" selection, answer view of a "NO" one}. */
    private List<int[]> quizAnswers() throws JSONException {
        // The quiz column holds JSON whose "contents" items each carry a qType and their
        // "selections", each marked by "answer".
        JSONArray items = new JSONObject(row("quiz")[0]).getJSONArray("contents");
        List<int[]> answers = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            JSONArray selections = items.getJSONObject(i).getJSONArray("selections");
            int[] views = answerViews(items.getJSONObject(i).getString("qType"));
            int[] rightWrong = new int[2];
            for (int s = 0; s < selections.length(); s++) {
                // The right view goes in slot 0 and a wrong view in slot 1; with several wrong
                // selections the last one wins. An item must not have more selections than its
                // type has views.
                rightWrong[selections.getJSONObject(s).getString("answer").equals("YES") ? 0 : 1] = views[s];
            }
            answers.add(rightWrong);
        }
        return answers;
    }

    private void answerEveryItemRight() throws JSONException {
        List<int[]> answers = quizAnswers();
        // Every item gets its right answer and a second to show the mark; the last item gets no
        // next tap, because its right answer finishes the unit.
        for (int i = 0; i < answers.size(); i++) {
            tap(answers.get(i)[0]);
            idle(1000);
            if (i < answers.size() - 1) tap(R.id.study_quiz_nextbtn);
        }
    }

    private void assertFinishedAs(String newLevel, Class<?> finishPage, int finishedUnits) {
        String[] row = row("timeStamp", "level", "stage");
        // The stored timeStamp is in seconds, so it is compared with the clock divided by 1000,
        // allowing a minute's slack.
        assertTrue(Math.abs(Long.parseLong(row[0]) - System.currentTimeMillis() / 1000) < 60);
        assertEquals(newLevel, row[1]);
        assertEquals("stage1", row[2]);
        assertEquals(finishedUnits, prefs.getFinishedUnitNum());
        // The finish page must be the next activity started, and the study page must be finishing.
        assertEquals(finishPage.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void studyingAUnitGoesThroughEveryStepAndRaisesItsLevel() throws JSONException {
        // Both course levels run in one test; each pass opens the unit again and replaces page.
        for (String selectLevel : new String[]{"1", "2"}) {
            open(selectLevel, "level1");
            // intro: the unit title with its audio, 600 ms after the page opens
            assertEquals("1", text(R.id.start_study1_unit));
            // After 600 ms the newest player is the one for the title audio, and it is playing.
            idle(600);
            assertEquals("title_1.mp3", lastClip());
            assertTrue(lastPlayer().isReallyPlaying());

            // basic dialogue: its four lines play one after the other through the ExoPlayer stand-in
            int before = players.size();
            startStudy();
            assertTrue(shown(R.id.conversation_layout));
            // Level 2 pages use the "2" variants of the play and stop drawables.
            int stop = level.equals("1") ? R.drawable.role_stop_btn : R.drawable.role_stop_btn2;
            int play = level.equals("1") ? R.drawable.play_btn : R.drawable.play_btn2;
            assertEquals(stop, background(view(R.id.conversation_play_btn)));
            idle(6000);   // the dialogue stops by itself after its last line
            // Four new players, one for each line of the dialogue.
            assertEquals(4, players.size() - before);
            assertEquals(play, background(view(R.id.conversation_play_btn)));
            tap(R.id.conversation_speed_text);
            // Dialog items are zero-based, so item 2 is the third speed, shown as "1.5x".
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
            assertEquals("1.5x", text(R.id.conversation_speed_text));
            tap(R.id.conversation_play_btn);
            idle(500);
            assertTrue(lastPlayer().isReallyPlaying());
            // translation toggle in the top bar, stored for the next visit
            assertTrue(prefs.getTranslateVisible());
            topBarButton(R.id.right_button).performClick();
            assertFalse(prefs.getTranslateVisible());
            ListView lines = (ListView) view(R.id.conversation_listview);
            // getView with a null convertView inflates a new row, which already follows the new
            // setting.
            View line = lines.getAdapter().getView(0, null, lines);
            assertEquals(View.GONE, line.findViewById(R.id.conversation_item1_translate_text).getVisibility());
            topBarButton(R.id.right_button).performClick();
            assertTrue(prefs.getTranslateVisible());

            // repeat-and-speak: six sentences, then (level 2) pronunciation, then role-play
            dialogueToSentences();
            assertTrue(shown(R.id.study_repeat_speak_layout));
            assertEquals(new JSONObject(row("sentences")[0]).getJSONArray("contents").getJSONObject(0).getString("text"),
                    text(R.id.study_repeat_speak_record_text));
            tap(R.id.study_repeat_next_btn);
            // The bar counts sentences from 1, so one next tap shows 2.
            assertEquals(2, ((ProgressBar) view(R.id.study_repeat_speak_progress)).getProgress());
            while (shown(R.id.study_repeat_speak_layout)) tap(R.id.study_repeat_next_btn);
            idle(1500);
            // The pronunciation step exists only on level 2.
            assertEquals(level.equals("2"), shown(R.id.pronounce_study_layout));
            // The repeat loop has already ended here, so this call only passes pronunciation, when
            // it is shown.
            sentencesToRolePlay();
            assertTrue(shown(R.id.role_select_layout));
            // Players created from here on belong to role-play.
            before = players.size();
            tap(R.id.role_select_nextbtn);
            assertTrue(shown(R.id.roleplay_layout));
            // role A: the user's first line waits covered; uncovering it plays it and the partner's answer
            ListView roleLines = (ListView) view(R.id.roleplay_listview);
            roleLines.getAdapter().getView(0, null, roleLines).findViewById(R.id.conversation_item1_cover).performClick();
            idle(3000);
            // Uncovering the first line of role A gives three new players within three seconds.
            assertEquals(3, players.size() - before);
            tap(R.id.roleplay_next_btn);
            idle(1500);

            // quiz: every item answered right finishes the unit
            assertTrue(shown(R.id.study_quiz_layout));
            // The count is read before the quiz so that the finish can be checked as exactly one
            // more.
            int finished = prefs.getFinishedUnitNum();
            answerEveryItemRight();
            assertFinishedAs("level2", StudyFinishPage.class, finished + 1);
        }
    }

    @Test
    public void reviewingADueUnitEndsOnTheReviewPageWithTheSameUpdate() throws JSONException {
        // level6 stays level6 at the top of the scale
        String[][] cases = {{"1", "level6", "level6"}, {"2", "level3", "level4"}};
        for (String[] c : cases) {
            // Each case lists the course level, the unit's level before review, and the expected
            // level after it.
            open(c[0], c[1]);
            startStudy();
            dialogueToSentences();
            sentencesToRolePlay();
            rolePlayToQuiz();
            int finished = prefs.getFinishedUnitNum();
            answerEveryItemRight();
            // A review finishes on ReviewFinishPage but updates the row and the finished count
            // just as a first study does.
            assertFinishedAs(c[2], ReviewFinishPage.class, finished + 1);
        }
    }

    @Test
    public void leavingMidwayAsksAndKeepsWhereTheUserStoppedInTheLevelsTable() {
        for (String selectLevel : new String[]{"1", "2"}) {
            open(selectLevel, "level1");
            startStudy();
            // On level 2 the sentence step is not reached, so the page is left in stage1.
            if (level.equals("1")) dialogueToSentences();   // level 1 leaves in stage2, level 2 in stage1
            page.onBackPressed();
            AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(ask.isShowing());
            // The negative button closes the question and keeps the page; the row's timeStamp
            // stays at the download's "0".
            ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            settle();
            assertFalse(ask.isShowing());
            assertFalse(page.isFinishing());
            assertEquals("0", row("timeStamp")[0]);

            // The title bar's left button asks the same question; confirming stores the time and
            // the stage reached, keeps "level1", and finishes the page.
            topBarButton(R.id.left_button).performClick();
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            settle();
            String[] row = row("timeStamp", "level", "stage");
            assertTrue(Math.abs(Long.parseLong(row[0]) - System.currentTimeMillis() / 1000) < 60);
            assertEquals("level1", row[1]);
            assertEquals(level.equals("1") ? "stage2" : "stage1", row[2]);
            assertTrue(page.isFinishing());
        }
        level = "1";   // leaving at level 2 left the level-1 table as the level-1 visit stored it
        assertEquals("stage2", row("stage")[0]);
    }

    @Test
    public void speakingASentenceStartsTheRecognizerWithTheOverlayAndScoresTheResult() throws Exception {
        open("1", "level1");
        startStudy();
        dialogueToSentences();
        tap(R.id.study_repeat_speak_record_btn);

        // Sentence 1 is sent to the recognizer in Korean, with the sentence itself as the prompt.
        Intent recognizer = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, recognizer.getAction());
        assertEquals("ko-KR", recognizer.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        assertEquals("안녕하세요.", recognizer.getStringExtra(RecognizerIntent.EXTRA_PROMPT));
        // The overlay service is started together with the recognizer, to show the sentence above
        // the recognizer's screen.
        Intent overlay = shadowOf(app).getNextStartedService();
        assertEquals(OverlayService.class.getName(), overlay.getComponent().getClassName());
        // Built by hand with start id 1, as the system would start it.
        OverlayService service = Robolectric.buildService(OverlayService.class, overlay).create().startCommand(0, 1).get();
        // The shadow window manager lists the views added to it; the newest one is the overlay.
        ShadowWindowManagerImpl windows = Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE));
        View shownOver = windows.getViews().get(windows.getViews().size() - 1);
        assertEquals("안녕하세요.", ((TextView) shownOver.findViewById(R.id.overlay_text)).getText().toString());
        service.onStartCommand(null, 0, 2); // the system restarting the sticky service after its process was killed
        assertEquals("안녕하세요.", ((TextView) shownOver.findViewById(R.id.overlay_text)).getText().toString());

        // the recognizer answers with its text and its audio; its first candidate differs from the sentence
        shadowOf(page).receiveResult(recognizer, Activity.RESULT_OK, heard("안녕히 세요", "안녕하세요"));
        settle();
        // Once the result arrives, the overlay service is stopped and the heard audio is copied to
        // recording().
        assertNotNull(shadowOf(app).getNextStoppedService());
        assertEquals("#!AMR\n", new String(Files.readAllBytes(recording().toPath()), StandardCharsets.US_ASCII));
        assertTrue(shown(R.id.study_repeat_speak_result_layout));
        // The differing words are shown in brackets. With language "en" the stamp comes from the
        // second stamp set.
        assertEquals("[안녕히세요] ", text(R.id.study_repeat_speak_my_pronounce_text));
        assertEquals(R.drawable.img_stamp_a2, background(view(R.id.study_repeat_speak_stamp)));

        // its buttons replay the native sentence and the user's recording
        tap(R.id.study_repeat_speak_native_btn);
        // The native button replays the current sentence's clip.
        assertEquals("10141.mp3", lastClip());
        // The user's own playback plays the copied recording file.
        tap(R.id.study_repeat_speak_my_pronounce);
        assertEquals(DataSource.toDataSource(recording().getPath()), lastPlayer().getDataSource());
        assertTrue(lastPlayer().isReallyPlaying());

        // a recognizer that ends in an error asks the user to say it again
        tap(R.id.study_repeat_speak_rerecord_btn);
        // A RESULT_NO_MATCH result with no data shows a toast asking for the sentence again.
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, RecognizerIntent.RESULT_NO_MATCH, null);
        assertEquals("Please, say it again.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSentenceSaidWithoutItsLastWordCostsOneStepAndItsPlaybackGivesTheVolumeBack() {
        open("2", "level1");
        startStudy();
        dialogueToSentences();
        tap(R.id.study_repeat_speak_record_btn);
        Intent recognizer = shadowOf(page).getNextStartedActivityForResult().intent;
        // Level 2's first sentence.
        assertEquals("아이스 아메리카노 한 잔 주세요.", recognizer.getStringExtra(RecognizerIntent.EXTRA_PROMPT));
        // a recognizer that hands back its text but no audio
        shadowOf(page).receiveResult(recognizer, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("아이스 아메리카노 한 잔"))));
        // With no audio Uri in the result, nothing is copied, but the scoring still runs.
        settle();
        // The one missing word lowers the stamp by one grade to A, with no bracketed word, as in
        // the scoring test's last case.
        assertEquals("아이스 아메리카노 한 잔 ", text(R.id.study_repeat_speak_my_pronounce_text));
        assertEquals(R.drawable.img_stamp_a2, background(view(R.id.study_repeat_speak_stamp)));

        // the user's playback turns the music stream to the top and back when it ends, also when tapped twice
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // The music stream is set to 5, below its maximum, so both the raise and the return can be
        // seen.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        tap(R.id.study_repeat_speak_my_pronounce);
        // A second tap during playback must not store the raised volume as the level to go back
        // to.
        tap(R.id.study_repeat_speak_my_pronounce);
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // 1500 ms outlasts the playback, so its end has put the earlier volume back.
        idle(1500);
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void speakingADialogueLineShowsTheScoreDialogWhoseButtonsReplayThatLine() throws Exception {
        open("1", "level1");
        startStudy();
        dialogueToSentences();
        sentencesToRolePlay();
        // Opens role-play as role A without passing it, so the lines can be recorded.
        tap(R.id.role_select_nextbtn);
        // the user (role A) records line 3 of situation 1
        ListView lines = (ListView) view(R.id.roleplay_listview);
        // Row index 2 is the third line; tapping its record button starts the recognizer for that
        // line.
        lines.getAdapter().getView(2, null, lines).findViewById(R.id.conversation_item1_recording_btn).performClick();
        settle();
        Intent recognizer = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals("네, 잘 잤어요.", recognizer.getStringExtra(RecognizerIntent.EXTRA_PROMPT));
        shadowOf(page).receiveResult(recognizer, Activity.RESULT_OK, heard("네 잘 잤어요"));
        settle();

        Dialog score = ShadowDialog.getLatestDialog();
        assertTrue(score instanceof SpeechRecordDialog);
        assertEquals("네, 잘 잤어요.", ((TextView) score.findViewById(R.id.speech_dialog_native_text)).getText().toString());
        // The recognized text differs from the line only by the comma and the final period, and it
        // gets the top stamp of the second set.
        assertEquals(R.drawable.img_stamp_aplus2, background(score.findViewById(R.id.speech_dialog_stamp_img)));
        score.findViewById(R.id.speech_dialog_native_Btn).performClick();
        settle();
        assertEquals("10113.mp3", lastClip());    // the role-play line, not the basic dialogue's line 3
        score.findViewById(R.id.speech_dialog_listen_pronounce_btn).performClick();
        settle();
        assertEquals(DataSource.toDataSource(recording().getPath()), lastPlayer().getDataSource());
        // Rerecord closes the score dialog and starts the recognizer again for the same line.
        score.findViewById(R.id.speech_dialog_rerecord_Btn).performClick();
        settle();
        assertFalse(score.isShowing());
        assertEquals("네, 잘 잤어요.", shadowOf(page).getNextStartedActivityForResult().intent.getStringExtra(RecognizerIntent.EXTRA_PROMPT));
    }

    @Test
    public void pronunciationDrillPlaysItsClipsRecordsTheUserAndTakesTheSpokenWord() throws IOException {
        open("2", "level1");
        startStudy();
        dialogueToSentences();
        while (shown(R.id.study_repeat_speak_layout)) tap(R.id.study_repeat_next_btn);
        idle(1500);
        assertTrue(shown(R.id.pronounce_study_layout));
        assertTrue(shown(R.id.pronounce_word_result_text1));
        // The word's two pronunciations, the first marked (O) and the second (X).
        assertEquals("[가지고 갈께요](O)", text(R.id.pronounce_word_result_text1));
        assertEquals("[가지고 갈게요](X)", text(R.id.pronounce_word_result_text2));
        // The tip image is set from a Uri kept in ImageView's private mUri field, read here by
        // reflection; its file name starts with the language prefix "en_".
        assertTrue(((Uri) ReflectionHelpers.getField(view(R.id.pronounce_word_result_tip_img), "mUri")).getPath().endsWith("/en_20161.png"));
        // The two speakers play different clips of the item.
        tap(R.id.pronounce_word_speaker_btn);
        assertEquals("20143.mp3", lastClip());
        tap(R.id.pronounce_word_speaker2);
        assertEquals("20103.mp3", lastClip());

        tap(R.id.pronounce_sentence_record_btn);
        Intent recognizer = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals("가지고 갈게요.", recognizer.getStringExtra(RecognizerIntent.EXTRA_PROMPT));
        // The recognized text appears in q_text4 straight away, before any idling.
        shadowOf(page).receiveResult(recognizer, Activity.RESULT_OK, heard("가지고 갈께요"));
        assertEquals("가지고 갈께요", text(R.id.pronounce_sentence_q_text4));

        // the user records saying the sentence (AudioRecord to recorded.pcm) and hears it back (AudioTrack); twice
        assertEquals("녹음", text(R.id.pronounce_sentence_q_text3));
        // The raw PCM file that AudioRecord writes and AudioTrack plays back.
        File pcm = new File(Environment.getExternalStorageDirectory(), "SejongHakdang/recorded.pcm");
        ByteArrayOutputStream played = new ByteArrayOutputStream();
        // Collects every byte written to any AudioTrack, so the playback can be compared with the
        // file.
        ShadowAudioTrack.addAudioDataListener((track, bytes, format) -> played.write(bytes, 0, bytes.length));
        // Two rounds with different fill bytes, so the second round proves the file was written
        // anew and not appended to.
        for (byte voice : new byte[]{7, 9}) {
            // The microphone source fills each read with this round's byte and always reports the
            // full size as read.
            ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
                @Override
                public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
                    Arrays.fill(buffer, offset, offset + size, voice);
                    try {
                        Thread.sleep(5);   // a microphone's pace
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                    return size;
                }
            });
            // The first tap starts recording and the second stops it. Recording runs while the
            // main thread waits, so the file is polled.
            tap(R.id.pronounce_sentence_q_text3);
            // read once: the next recording empties the file before its first chunk
            TestSupport.waitUntil("the voice recorded", () -> {
                byte[] sofar = pcm.exists() ? readAll(pcm) : new byte[0];
                return sofar.length > 0 && sofar[0] == voice;
            });
            tap(R.id.pronounce_sentence_q_text3);
            // The recorder is released once recording has stopped, so the file is complete before
            // it is read.
            TestSupport.waitUntil("the recorder released", () -> page.mAudioRecord == null);
            byte[] recorded = readAll(pcm);
            // Cleared so that only this round's playback is counted.
            played.reset();
            tap(R.id.pronounce_sentence_q_text4);
            // Playback is complete when the played byte count equals the recorded length; every
            // byte must then be this round's fill value.
            TestSupport.waitUntil("the recording played", () -> played.size() == recorded.length);
            for (byte b : played.toByteArray()) assertEquals(voice, b);
        }

        // OK moves to item 2 and clears the text the user said for item 1.
        tap(R.id.pronounce_study_ok_btn);
        assertEquals(2, ((ProgressBar) view(R.id.pronounce_study_progress)).getProgress());
        assertEquals("", text(R.id.pronounce_sentence_q_text4));
    }

    /**
     * Turns a read failure into a test failure, so that no checked exception has to be declared,
     * inside the waiting lambdas too.
     */
    private static byte[] readAll(File file) {
        try {
            return Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void grammarExplanationsAndTheTipImageOpenFromTheSentenceStep() {
        // Level 1 pages follow language ("en") and level 2 pages follow language2, set to "id"
        // here; the tip file prefixes "en_" and "in_" follow that choice.
        prefs.setLanguage2("id");
        for (String selectLevel : new String[]{"1", "2"}) {
            open(selectLevel, "level1");
            startStudy();
            dialogueToSentences();
            // The titles of the unit's two grammar notes, read from the row's grammar1 and
            // grammar2 JSON.
            String[] grammar = {title("grammar1"), title("grammar2")};
            // sentence 1 opens the first explanation; closing it plays the sentence
            Dialog explain = ShadowDialog.getLatestDialog();
            assertTrue(explain instanceof ExplainDialog);
            assertEquals(grammar[0], ((TextView) explain.findViewById(R.id.explain_dialog_content_title)).getText().toString());
            explain.findViewById(R.id.explain_dialog_close_btn).performClick();
            settle();
            assertFalse(explain.isShowing());
            // Closing the explanation plays sentence 1, whose clip name begins with the level
            // digit.
            assertEquals(level + "0141.mp3", lastClip());
            // the top bar's info button opens the explanation of the current sentence's grammar
            tap(R.id.study_repeat_next_btn);
            // Sentence 2 shares the first grammar note, so the info button shows that same title
            // again.
            topBarButton(R.id.right_button).performClick();
            explain = ShadowDialog.getLatestDialog();
            assertEquals(grammar[0], ((TextView) explain.findViewById(R.id.explain_dialog_content_title)).getText().toString());
            explain.findViewById(R.id.explain_dialog_close_btn).performClick();

            // sentence 2 has a tip: its image in the level's language
            tap(R.id.study_repeat_speak_tip_btn);
            Dialog tip = ShadowDialog.getLatestDialog();
            assertTrue(tip instanceof TipDialog);
            ImageView image = tip.findViewById(R.id.tip_dialog_img);
            // The tip file name is the language prefix followed by the level and the sentence's
            // number.
            String file = (level.equals("1") ? "en_" : "in_") + level + "0142.png";
            assertTrue(((Uri) ReflectionHelpers.getField(image, "mUri")).getPath().endsWith("/" + file));
            assertNotNull(image.getDrawable());
            tip.findViewById(R.id.tip_dialog_close_btn).performClick();
            assertFalse(tip.isShowing());

            tap(R.id.study_repeat_next_btn);
            // Two more taps reach sentence 4, which opens the second note by itself; the info
            // button then shows the same note.
            tap(R.id.study_repeat_next_btn);
            assertEquals(grammar[1], ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.explain_dialog_content_title)).getText().toString());
            topBarButton(R.id.right_button).performClick();
            assertEquals(grammar[1], ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.explain_dialog_content_title)).getText().toString());
        }
    }

    /**
     * Returns the "title" of a grammar column's JSON, and fails the test when the JSON cannot be
     * parsed.
     */
    private String title(String grammar) {
        try {
            return new JSONObject(row(grammar)[0]).getString("title");
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void bookmarkingASentenceKeepsItsIndexUnderTheUnitUntilTappedAgain() {
        for (String selectLevel : new String[]{"1", "2"}) {
            open(selectLevel, "level1");
            startStudy();
            dialogueToSentences();
            // Sentence 2 is bookmarked as level + "0142", under unit key "1" in the bookmark map
            // of the current level only.
            tap(R.id.study_repeat_next_btn);
            tap(R.id.study_repeat_speak_bookmark_btn);
            HashMap<String, ArrayList<String>> kept = level.equals("1") ? prefs.getBookmark_1() : prefs.getBookmark_2();
            assertEquals(Arrays.asList(level + "0142"), kept.get("1"));
            HashMap<String, ArrayList<String>> otherLevel = level.equals("1") ? prefs.getBookmark_2() : prefs.getBookmark_1();
            // The other level's map may be null, may lack the unit, or may hold an empty list; any
            // of these means nothing was added there.
            assertTrue(otherLevel == null || otherLevel.get("1") == null || otherLevel.get("1").isEmpty());
            assertTrue(view(R.id.study_repeat_speak_bookmark_btn).isSelected());
            // The button's selection follows the sentence on screen: off for sentence 3, on again
            // back at sentence 2.
            tap(R.id.study_repeat_next_btn);
            assertFalse(view(R.id.study_repeat_speak_bookmark_btn).isSelected());
            tap(R.id.study_repeat_prev_btn);
            assertTrue(view(R.id.study_repeat_speak_bookmark_btn).isSelected());
            // A second tap removes the index but keeps the unit's key, now holding an empty list.
            tap(R.id.study_repeat_speak_bookmark_btn);
            kept = level.equals("1") ? prefs.getBookmark_1() : prefs.getBookmark_2();
            assertEquals(new ArrayList<String>(), kept.get("1"));
        }
    }

    @Test
    public void finishPagesShowTheOldPlantThenTheOneRecomputedFromTheLevelsTable() {
        // No unit is opened: the finish pages read the level-2 table seeded by MainCoverPage and
        // the plant state kept in Singleton.
        level = "2";
        prefs.setSelectLevel("2");
        Robolectric.buildActivity(MainCoverPage.class).setup();
        framesFollowTheClock();
        // eight level-2 units are due for review (the level-1 table has none): the plant is thirsty
        DatabaseHelper2 db = new DatabaseHelper2(app);
        for (int unit = 1; unit <= 8; unit++) {
            ContentValues due = new ContentValues();
            due.put("level", "level2");
            due.put("timeStamp", "1");
            db.update(String.valueOf(unit), "CONTENTS2", due);
        }
        // The application object holds the level-2 plant state: level 1, no xp, water "good". The
        // pages show this first.
        Singleton singleton = (Singleton) app;
        singleton.setLevel2(1);
        singleton.setXp2(0);
        singleton.setWaterStateStr2("good");
        // The finished-unit count the finish pages read.
        prefs.setFinishedUnitNum(1);

        // For each finish page: the ids of its level text, plant, progress bar and OK button.
        int[][] pages = {{R.id.study_finish_level, R.id.study_finish_gif, R.id.study_finish_progress, R.id.study_finish_ok_btn},
                {R.id.review_finish_level, R.id.review_finish_gif, R.id.review_finish_progress, R.id.review_finish_ok_btn}};
        List<Class<? extends Activity>> classes = Arrays.asList(StudyFinishPage.class, ReviewFinishPage.class);
        for (int p = 0; p < 2; p++) {
            Activity finish = Robolectric.buildActivity(classes.get(p)).setup().get();
            TextView levelText = finish.findViewById(pages[p][0]);
            View plant = finish.findViewById(pages[p][1]);
            // At first the page shows the stored state: Level1 with the green seed.
            assertEquals("Level1", levelText.getText().toString());
            assertEquals(R.drawable.img_seed_1_green2, background(plant));
            // After 1500 ms the page shows the state worked out again from the table: Level2 with
            // the red seed, since eight units are due.
            idle(1500);
            assertEquals("Level2", levelText.getText().toString());
            assertEquals(R.drawable.img_seed_2_red2, background(plant));
            assertTrue(((ProgressBar) finish.findViewById(pages[p][2])).getAnimation() instanceof ProgressBarAnimation);
            // OK closes the finish page.
            finish.findViewById(pages[p][3]).performClick();
            assertTrue(finish.isFinishing());
        }
    }

    // ---------------------------------------------------------------- rules the jobs rest on

    @Test
    public void aWrongAnswerIsMarkedAndRetriedAndEachItemShowsOnlyItsOwnAnswers() throws JSONException {
        open("1", "level1");
        startStudy();
        dialogueToSentences();
        sentencesToRolePlay();
        rolePlayToQuiz();
        List<int[]> answers = quizAnswers();
        ImageView mark = (ImageView) view(R.id.study_quiz_result_img);

        // A wrong answer shows the wrong mark and keeps next disabled, also after the mark's
        // second has passed; the right answer can still be tapped.
        tap(answers.get(0)[1]);
        assertEquals(R.drawable.img_wrong, background(mark));
        assertFalse(view(R.id.study_quiz_nextbtn).isEnabled());
        idle(1000);
        assertFalse(view(R.id.study_quiz_nextbtn).isEnabled());
        assertTrue(view(answers.get(0)[0]).isEnabled());
        // Only the right answer enables next. Item 1 is not the last item, so the unit stays at
        // "level1" and the page stays open.
        tap(answers.get(0)[0]);
        assertEquals(R.drawable.img_correct, background(mark));
        idle(1000);
        assertTrue(view(R.id.study_quiz_nextbtn).isEnabled());
        assertFalse(page.isFinishing());
        assertEquals("level1", row("level")[0]);

        // on to the first two-choice item (type6), then back one: only the item's own answers are shown
        for (int i = 1; i < 6; i++) {
            tap(R.id.study_quiz_nextbtn);
            tap(answers.get(i)[0]);
            idle(1000);
        }
        // Items 1 to 5 are answered, which reaches the sixth item, shown in quiz10's two-choice
        // layout.
        assertTrue(shown(R.id.study_quiz10_layout));
        tap(R.id.study_quiz_prevbtn);
        assertTrue(shown(R.id.study_quiz9_layout));
        assertFalse(shown(R.id.study_quiz10_layout));
    }

    @Test
    public void aRolePlayLineWhoseAudioIsMissingShowsTheAudioErrorPopup() {
        open("1", "level1");
        startStudy();
        dialogueToSentences();
        sentencesToRolePlay();
        // Each downloaded unit's clips sit in this folder of the app's download directory.
        File unit = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "file_unit1_1");
        assertTrue(new File(unit, "10111.mp3").delete());
        // Role-play tries to play the deleted clip when it opens, and the page shows PopCommon
        // instead.
        tap(R.id.role_select_nextbtn);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup instanceof PopCommon);
        // The popup's title joins the two error strings with a newline.
        assertEquals(app.getString(R.string.play_audio_error1) + "\n" + app.getString(R.string.play_audio_error2),
                ((TextView) popup.findViewById(R.id.pop_common_title_text)).getText().toString());
        popup.findViewById(R.id.pop_common_ok_btn).performClick();
        assertFalse(popup.isShowing());
    }

    @Test
    public void wordByWordScoringMarksEveryDifferingWordAndPicksTheStamp() {
        // A plain Activity hosts the dialog, so it is built without any study page.
        Activity host = Robolectric.setupActivity(Activity.class);
        // One main-looper Handler fills all three handler parameters; these cases only read the
        // text and the stamp, and tap no buttons.
        Handler none = new Handler(Looper.getMainLooper());
        prefs.setSelectLevel("1");
        // Language "kr" gives the first stamp set, whose names have no "2" suffix.
        prefs.setLanguage("kr");
        // In these cases the stamp follows the number of bracketed or left-out words: none gives
        // A+, one A, two B, three C and four D.
        String[][] cases = {
                // native sentence, recognized text, shown text, stamp
                {"안녕하세요.", "안녕 하세요", "안녕하세요", String.valueOf(R.drawable.img_stamp_aplus)},
                {"저는 마크예요.", "저는 마크에요", "저는 [마크에요] ", String.valueOf(R.drawable.img_stamp_a)},
                {"안녕히 가세요.", "안녕히 가세요 마크 씨", "안녕히 가세요 [마크] [씨] ", String.valueOf(R.drawable.img_stamp_b)},
                {"만나서 반가워요.", "만나서 반가 워요 저도", "만나서 [반가] [워요] [저도] ", String.valueOf(R.drawable.img_stamp_c)},
                {"처음 뵙겠습니다.", "지금 가요 내일 봐요", "[지금] [가요] [내일] [봐요] ", String.valueOf(R.drawable.img_stamp_d)},
                {"안녕 하세요 마크 씨.", "안녕 하세요", "안녕 하세요 ", String.valueOf(R.drawable.img_stamp_b)}, // a point per word left out
        };
        for (String[] c : cases) {
            SpeechRecordDialog dialog = new SpeechRecordDialog(host, c[0], c[1], none, none, none);
            dialog.show();
            TextView shown = dialog.findViewById(R.id.speech_dialog_mypronounce_text2);
            // The recognized text is the assert message, so a failure names its case.
            assertEquals(c[1], c[2], shown.getText().toString());
            CharSequence t = shown.getText();
            int red = 0;
            // Each red span must begin at a '[', which ties every colored part to a bracketed
            // word.
            if (t instanceof Spanned) {
                for (ForegroundColorSpan span : ((Spanned) t).getSpans(0, t.length(), ForegroundColorSpan.class)) {
                    assertEquals('[', t.charAt(((Spanned) t).getSpanStart(span)));
                    red++;
                }
            }
            // A split with limit -1 keeps trailing empty parts, so the part count minus 1 equals
            // the number of '['; "저는 [마크에요] " gives 2 parts, so one red span.
            assertEquals(c[1], c[2].split("\\[", -1).length - 1, red);
            assertEquals(c[1], Integer.parseInt(c[3]), background(dialog.findViewById(R.id.speech_dialog_stamp_img)));
            dialog.dismiss();
        }
        // other languages get the second stamp set
        prefs.setLanguage("en");
        SpeechRecordDialog dialog = new SpeechRecordDialog(host, "안녕하세요.", "안녕하세요", none, none, none);
        dialog.show();
        assertEquals(R.drawable.img_stamp_aplus2, background(dialog.findViewById(R.id.speech_dialog_stamp_img)));
    }
}
