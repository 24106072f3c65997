/*
 * Drives the screens TTS_test, ConversationStart, StudyPage and StudyPage2 under Robolectric by
 * tapping their views and advancing the main looper's clock, then checks the resulting view text,
 * dialogs, toasts, media players, the unit's CONTENTS row and the shared preferences. setUp seeds
 * the preferences and records every MediaPlayer shadow in players. The asset-descriptor transform
 * lets lastPlayed tell which clip a player was given. downloadedUnit must run before row, contents
 * or any page is built, because it seeds and downloads the unit those helpers read. Each test
 * reassigns page, which the tap, shown and text helpers look views up in.
 */
package com.obtevex.sejong.sejonghakdang.study;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obtevex.sejong.sejonghakdang.R;
import com.obtevex.sejong.sejonghakdang.TestSupport;
import com.obtevex.sejong.sejonghakdang.common.SharedPreference;
import com.obtevex.sejong.sejonghakdang.common.TTS_test;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens nothing in the app opens (jobs U5, U6): TTS_test, ConversationStart with StudyPage, StudyPage2. */
@RunWith(RobolectricTestRunner.class)
public class UnopenedScreensJobsTest {

    private Application app;
    private SharedPreference prefs;
    /**
     * Set by every test before tap, shown, text or lastPlayed are used; tests that open a second
     * screen simply overwrite it.
     */
    private Activity page;
    /** Every MediaPlayer the app creates (its own and the ExoPlayer stand-in's), in order. */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() {
        // The idle periods below are sized on 1000 ms per clip, for example 4 × 1000 + 500 ms for
        // the four lines of a dialogue.
        TestSupport.mediaLasts(1000);
        // Shadows are appended in creation order, so a difference in players.size() counts new
        // players and the last element is the newest.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // these screens play clips from the app's assets; an asset is known by its place in the package
        DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
        app = RuntimeEnvironment.getApplication();
        // The tip picture path checked in tipShowsThePictureOf expects the en_ prefix that goes
        // with the language set here.
        prefs = new SharedPreference(app);
        prefs.setUser_id("7");
        prefs.setSelectLevel("1");
        prefs.setLanguage("en");
    }

    /** The level-1 unit the screens open. */
    private String unit = "1";

    /** Seeds the content as MainCoverPage does and downloads the level-1 unit; returns the extras MainListPage passes. */
    private Intent downloadedUnit(Class<? extends Activity> screen) {
        // The backend is started before MainCoverPage is set up, and the cover page's setup seeds
        // the content database that the download and row queries read.
        TestSupport.startBackend();
        Robolectric.buildActivity(MainCoverPage.class).setup();
        // The help flags are read, cleared and written back as a whole map, so any help key the
        // app defines is switched off.
        HashMap<String, Boolean> help = prefs.getHelpVisible();
        help.replaceAll((k, v) -> false);   // the help overlays were closed on an earlier visit
        prefs.setHelpVisible(help);
        // Downloads whatever the unit field holds at call time; a test that studies another unit
        // must change the field before calling this.
        TestSupport.downloadUnit(app, unit, "1");
        // Level and stage come from the database row; tests that want another level or stage put
        // their own extras after this intent is built, which replaces these values.
        String[] row = row("title", "title_cover", "level", "stage");
        return new Intent(app, screen).putExtra("title", row[0]).putExtra("title_cover", row[1])
                .putExtra("isReview", "no").putExtra("level", row[2]).putExtra("stage", row[3]).putExtra("unitNum", unit);
    }

    /**
     * Queries CONTENTS for the current unit and returns the requested columns of the first row in
     * argument order; for example, row("level", "stage") gives {level, stage}. It fails the test
     * when the unit has no row.
     */
    private String[] row(String... columns) {
        try (Cursor c = new DatabaseHelper2(app).getReadableDatabase()
                .query("CONTENTS", columns, "unitNum=?", new String[]{unit}, null, null, null)) {
            assertTrue(c.moveToFirst());
            String[] values = new String[columns.length];
            for (int i = 0; i < columns.length; i++) values[i] = c.getString(i);
            return values;
        }
    }

    /**
     * Parses the stored JSON of one column and returns its contents array. It re-reads the
     * database on every call, so repeated calls see updates the screen made.
     */
    private JSONArray contents(String column) throws JSONException {
        return new JSONObject(row(column)[0]).getJSONArray("contents");
    }

    /**
     * Advances the main looper's clock by millis, running every task that falls due in that span,
     * such as delayed clip playback or stage changes.
     */
    private void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void tap(int id) {
        View v = page.findViewById(id);
        // isShown also requires every ancestor to be visible, so a tap on a view of a stage that
        // is not on screen fails instead of firing unnoticed.
        assertTrue("tapping a hidden view", v.isShown());
        v.performClick();
        // Runs the work the click posted before the test inspects the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean shown(int id) {
        return page.findViewById(id).isShown();
    }

    /**
     * Throws ClassCastException if the id names a view that is not a TextView.
     */
    private String text(int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** The last MediaPlayer was given audio/<name> from the assets. */
    private void lastPlayed(String name) {
        try {   // left open: closing an asset descriptor needs java.io opened to Robolectric on newer JDKs
            AssetFileDescriptor asset = app.getAssets().openFd("audio/" + name);
            // Builds the same asset@offset key as the transform in setUp, so the match holds only
            // if the newest player was given exactly this asset. The get fails with an exception
            // when no player exists yet.
            assertEquals(name, DataSource.toDataSource("asset@" + asset.getStartOffset()),
                    players.get(players.size() - 1).getDataSource());
        } catch (IOException e) {
            // An IOException means the asset is not packaged, so it is turned into a test failure.
            throw new AssertionError(e);
        }
    }

    private void closeExplanation() {
        Dialog explain = ShadowDialog.getLatestDialog();
        // Both the dialog type and its showing state are checked, so a stale, already closed
        // explanation does not pass.
        assertTrue(explain instanceof ExplainDialog && explain.isShowing());
        explain.findViewById(R.id.explain_dialog_close_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The tip dialog shows the tip picture of the current sentence from the downloaded unit. */
    private void tipShowsThePictureOf(String sentenceIndex) {
        tap(R.id.study_repeat_speak_tip_btn);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip instanceof TipDialog && tip.isShowing());
        ImageView picture = tip.findViewById(R.id.tip_dialog_img);
        assertNotNull(picture.getDrawable());
        // The drawable was set from a URI, which ImageView keeps in its private mUri field; it is
        // read by reflection to check the unit folder and sentence index.
        assertTrue(ReflectionHelpers.getField(picture, "mUri").toString().endsWith("/file_unit1_1/en_" + sentenceIndex + ".png"));
        // No idle follows, so the dismissal runs with the looper work of the next tap.
        tip.findViewById(R.id.tip_dialog_close_btn).performClick();
    }

    @Test
    public void ttsTestSpeaksTheTypedKoreanText() {
        // The round without a Korean voice must come first, because the added availability stays
        // registered for the rest of the test.
        for (boolean koreanVoice : new boolean[]{false, true}) {
            if (koreanVoice) ShadowTextToSpeech.addLanguageAvailability(Locale.KOREA);
            ActivityController<TTS_test> screen = Robolectric.buildActivity(TTS_test.class, new Intent(app, TTS_test.class)).setup();
            page = screen.get();
            // Robolectric has no speech engine to report back: do as the engine does once it is bound
            ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
            tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
            // The screen asks for Korean in both rounds; only availability decides which branch
            // follows.
            assertEquals(Locale.KOREA, tts.getCurrentLanguage());
            if (!koreanVoice) {
                // Without an available voice the screen only shows the unsupported-language toast,
                // so the speaking checks are skipped.
                assertEquals("이 언어는 지원하지 않습니다.", ShadowToast.getTextOfLatestToast());
                continue;
            }
            ((EditText) page.findViewById(R.id.edt_speech)).setText("안녕하세요. 반가워요.");
            tap(R.id.btn_ent);
            assertEquals("안녕하세요. 반가워요.", tts.getLastSpokenText());
            assertEquals(TextToSpeech.QUEUE_FLUSH, tts.getQueueMode());

            // the user leaves the screen for a while and comes back: the engine still speaks
            screen.pause().stop().restart().start().resume();
            // tts was captured before the lifecycle change, so a count of 2 below shows that the
            // same engine instance spoke again rather than a new one.
            assertFalse(tts.isShutdown());
            tap(R.id.btn_ent);
            assertEquals(2, tts.getSpokenTextList().size());
        }
    }

    @Test
    public void conversationStartOpensStudyPageWhichPlaysItsFourStages() throws JSONException {
        Intent fromList = downloadedUnit(ConversationStart.class);
        page = Robolectric.buildActivity(ConversationStart.class, fromList).setup().get();
        // The title shown comes from the unit's database row, passed in through the extras.
        assertEquals(row("title")[0], text(R.id.start_study1_title));
        tap(R.id.start_study1_next_btn);
        assertTrue(page.isFinishing());
        // The intent that starts StudyPage carries ConversationStart's extras, and it is reused
        // unchanged to build the next page.
        Intent toStudy = shadowOf(page).getNextStartedActivity();
        assertEquals(StudyPage.class.getName(), toStudy.getComponent().getClassName());

        // stage 1: the unit's information, then its basic dialogue, all four lines one after the other
        page = Robolectric.buildActivity(StudyPage.class, toStudy).setup().get();
        assertTrue(shown(R.id.study_start_info_layout));
        // The same next button first leaves the unit information and then opens the basic
        // dialogue.
        tap(R.id.start_study1_next_btn);
        tap(R.id.start_study1_next_btn);
        assertTrue(shown(R.id.conversation_layout));
        int before = players.size();
        tap(R.id.conversation_play_btn);
        idle(4 * 1000 + 500);
        // One player is created per dialogue line, so four lines add exactly four players within 4
        // × 1000 + 500 ms, and the last one has finished by then.
        assertEquals(4, players.size() - before);
        assertFalse(players.get(players.size() - 1).isReallyPlaying());

        // stage 2: repeat and speak, with the grammar explanations at sentences 1 and 5
        tap(R.id.conversation_next_btn);
        tap(R.id.start_study1_next_btn);
        closeExplanation();
        // Opening stage 2 plays the first sentence's clip before any next tap.
        lastPlayed("10141K.mp3");
        JSONArray sentences = contents("sentences");
        // Sentence 0 is already shown, so the loop starts at index 1; i is zero-based, so i == 4
        // is the fifth sentence.
        for (int i = 1; i < sentences.length(); i++) {
            tap(R.id.study_repeat_next_btn);
            assertEquals(sentences.getJSONObject(i).getString("text"), text(R.id.study_repeat_speak_record_text));
            if (i == 1) tipShowsThePictureOf(sentences.getJSONObject(i).getString("index"));
            if (i == 4) closeExplanation();
        }
        // One more tap past the last sentence leads to the Q&A intro checked below.
        tap(R.id.study_repeat_next_btn);

        // stage 3: the A/B questions, every pair with B and then with A covered
        assertTrue(shown(R.id.study_qna_intro_layout));
        tap(R.id.start_study1_next_btn);
        JSONArray pairs = contents("ab_dialogue");
        // Each pair is visited twice: steps below pairs.length cover B, and the rest cover A. With
        // three pairs, for example, step 4 is the second pass on pair 4 % 3 = 1.
        for (int step = 0; step < pairs.length() * 2; step++) {
            JSONArray pair = pairs.getJSONArray(step % pairs.length());
            assertEquals(pair.getJSONObject(0).getString("text"), text(R.id.study_qna_a_question_text));
            idle(800);   // B covered: A's line plays; A covered: the chime, then B's line
            lastPlayed(step < pairs.length() ? pair.getJSONObject(0).getString("index") + "K.mp3" : "finishdingdong.wav");
            // One 1000 ms clip plus the same 800 ms delay, after which the second sound of the
            // step has started.
            idle(1000 + 800);
            lastPlayed(step < pairs.length() ? "finishdingdong.wav" : pair.getJSONObject(1).getString("index") + "K.mp3");
            tap(R.id.study_qna_next_btn);
        }

        // stage 4: the quiz; past its last item the unit is studied and moves up a level
        assertTrue(shown(R.id.study_quiz_intro_layout));
        tap(R.id.start_study1_next_btn);
        assertEquals(contents("quiz").getJSONObject(0).getJSONObject("q").getString("text"), text(R.id.study_quiz6_question_text1));
        tap(R.id.study_quiz6_answer1);
        // Tapping the first answer of item 0 must show the correct image, so this relies on the
        // downloaded item 0 having its answer in the first place.
        assertEquals(R.drawable.img_correct, shadowOf(page.findViewById(R.id.study_quiz_result_img).getBackground()).getCreatedFromResId());
        // Read before the quiz ends so that the increment can be checked afterwards.
        int finished = prefs.getFinishedUnitNum();
        for (int i = 0; i < contents("quiz").length(); i++) {
            // The progress bar counts items from one, so item i shows i + 1.
            assertEquals(i + 1, ((ProgressBar) page.findViewById(R.id.study_quiz_progress)).getProgress());
            String qType = contents("quiz").getJSONObject(i).getString("qType");
            // Plain string order: "type3" compares below "type6" because '3' < '6', while "type6"
            // and "type7" do not. Item 0 was already answered above.
            if (i > 0 && qType.compareTo("type6") < 0) {   // types 1 to 5 take a pick before the next item
                tap(R.id.study_quiz_nextbtn);
                // Pressing next without a pick leaves the progress unchanged and shows the
                // choose-an-answer toast.
                assertEquals(i + 1, ((ProgressBar) page.findViewById(R.id.study_quiz_progress)).getProgress());
                assertEquals(app.getString(R.string.choice_answer_msg), ShadowToast.getTextOfLatestToast());
                tap(answerViews(qType)[0]);
            }
            // After the last item this tap ends the study, which the checks below rely on.
            tap(R.id.study_quiz_nextbtn);
        }
        // Finishing level 1 stores level 2 and resets the stage to stage1 in the unit's row.
        assertEquals("level2", row("level")[0]);
        assertEquals("stage1", row("stage")[0]);
        assertEquals(finished + 1, prefs.getFinishedUnitNum());
        assertEquals(StudyFinishPage.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    /** What a recognizer that hands back no audio returns: its text alone. */
    private static Intent heard(String text) {
        // Only EXTRA_RESULTS is filled, with a one-element list.
        return new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList(text)));
    }

    @Test
    public void studyPageMarksTheWrongSyllablesOfWhatTheUserSaidAndReplaysTheQnALineRecorded() {
        // Each page below gets a copy of this intent with its own stage, so the stage2 extra does
        // not carry over into the stage3 page.
        Intent unit = downloadedUnit(StudyPage.class);
        // repeat and speak: "안녕하세요." said as 안녕히세요
        page = Robolectric.buildActivity(StudyPage.class, new Intent(unit).putExtra("stage", "stage2")).setup().get();
        tap(R.id.start_study1_next_btn);
        closeExplanation();
        tap(R.id.study_repeat_speak_record_btn);
        // Answers the recognizer request that the record button started, returning RESULT_OK with
        // the heard text.
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_OK, heard("안녕히세요"));
        Spanned mine = (Spanned) ((TextView) page.findViewById(R.id.study_repeat_speak_my_pronounce_text)).getText();
        assertEquals("내 발음 : 안녕히세요", mine.toString());
        ForegroundColorSpan[] red = mine.getSpans(0, mine.length(), ForegroundColorSpan.class);
        // Exactly one colored span is expected, starting at 히, the one syllable that differs from
        // the sentence's 하.
        assertEquals(1, red.length);
        assertEquals('히', mine.charAt(mine.getSpanStart(red[0])));

        // Q&A: the record modal of B's line plays B's line of the first pair
        page = Robolectric.buildActivity(StudyPage.class, new Intent(unit).putExtra("stage", "stage3")).setup().get();
        tap(R.id.start_study1_next_btn);
        tap(R.id.study_qna_b_record_btn);
        tap(R.id.study_record_modal_record_btn);
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_OK, heard("지윤이에요"));
        tap(R.id.study_record_modal_native_btn);
        // The modal's native button plays the clip of the line that was recorded.
        lastPlayed("10152K.mp3");
    }

    @Test
    public void aUnitFinishedInStudyPageAtLevel5MovesOnToLevel6() throws JSONException {
        // Starting at stage4 with a level5 extra opens the quiz directly at that level.
        page = Robolectric.buildActivity(StudyPage.class, downloadedUnit(StudyPage.class)
                .putExtra("stage", "stage4").putExtra("level", "level5")).setup().get();
        tap(R.id.start_study1_next_btn);
        JSONArray quiz = contents("quiz");
        for (int i = 0; i < quiz.length(); i++) {
            String qType = quiz.getJSONObject(i).getString("qType");
            // Types that take a pick get their first answer view, with no check of whether it is
            // right; the other types go straight to next.
            if (qType.compareTo("type6") < 0) tap(answerViews(qType)[0]);
            tap(R.id.study_quiz_nextbtn);
        }
        assertTrue(page.isFinishing());
        // Finishing at level 5 stores level6.
        assertEquals("level6", row("level")[0]);
    }

    @Test
    public void studyPagePlaysTheSentencesOfAnyUnit() throws JSONException {
        // Set before downloadedUnit so that the download, the extras and every row query use unit
        // 2. JUnit makes a new instance per test, so the other tests keep unit 1.
        unit = "2";
        page = Robolectric.buildActivity(StudyPage.class, downloadedUnit(StudyPage.class)).setup().get();
        tap(R.id.start_study1_next_btn);
        tap(R.id.start_study1_next_btn);
        tap(R.id.conversation_next_btn);
        tap(R.id.start_study1_next_btn);
        closeExplanation();
        lastPlayed(contents("sentences").getJSONObject(0).getString("index") + "K.mp3");
        // The first sentence's clip is still playing right after the explanation is closed.
        assertTrue(players.get(players.size() - 1).isReallyPlaying());
    }

    /** Opens StudyPage2 on the unit as MainListPage does and goes through the dialogue to the first sentence. */
    private void openStudyPage2(String level, String isReview) {
        // The overlay permission is reported as granted before StudyPage2 is created.
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
        page = Robolectric.buildActivity(StudyPage2.class, downloadedUnit(StudyPage2.class)
                .putExtra("level", level).putExtra("isReview", isReview)).setup().get();
        tap(R.id.start_study1_next_btn);
        // Every stage change is given 1500 ms before the next view is tapped.
        idle(1500);
        tap(R.id.conversation_next_btn);
        idle(1500);
        closeExplanation();
    }

    /** From the first sentence past the last one, closing the grammar explanation at the fourth. */
    private void sentencesToRolePlay() {
        // Five taps reach sentence index 5, with the explanation appearing at index 3. This
        // assumes six sentences, unlike the loops that use sentences.length().
        for (int i = 1; i < 6; i++) {
            tap(R.id.study_repeat_next_btn);
            if (i == 3) closeExplanation();
        }
        // The tap past the last sentence opens role selection after the 1500 ms wait.
        tap(R.id.study_repeat_next_btn);
        idle(1500);
    }

    /** What a speech app that gives back no audio returns. */
    private static Intent heardWithoutAudio(String text) {
        return new Intent().putStringArrayListExtra(android.speech.RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(java.util.Collections.singletonList(text)));
    }

    @Test
    public void studyPage2BookmarksASentenceOnceAndScoresSpeechThatCameWithoutItsAudio() {
        openStudyPage2("level1", "no");
        // The second tap removes the bookmark, so the stored list for unit "1" ends up empty
        // instead of holding the sentence twice.
        tap(R.id.study_repeat_speak_bookmark_btn);
        tap(R.id.study_repeat_speak_bookmark_btn);   // tapped again: taken off, not kept twice
        assertEquals(new ArrayList<String>(), prefs.getBookmark_1().get("1"));
        tap(R.id.study_repeat_speak_bookmark_btn);
        tap(R.id.study_repeat_next_btn);
        // The bookmark button is not selected on the next sentence, so its state belongs to each
        // sentence.
        assertFalse(page.findViewById(R.id.study_repeat_speak_bookmark_btn).isSelected());

        tap(R.id.study_repeat_next_btn);   // 저는 마크예요.
        tap(R.id.study_repeat_speak_record_btn);
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                heardWithoutAudio("저는 마크예요 반가워요 정말"));
        shadowOf(Looper.getMainLooper()).idle();
        // Words beyond the sentence are shown in brackets, each followed by a space, including a
        // trailing one.
        assertEquals("저는 마크예요 [반가워요] [정말] ", text(R.id.study_repeat_speak_my_pronounce_text));
        assertEquals(R.drawable.img_stamp_b2,
                shadowOf(page.findViewById(R.id.study_repeat_speak_stamp).getBackground()).getCreatedFromResId());
    }

    @Test
    public void studyPage2ScoreDialogOfARolePlayLinePlaysThatLine() {
        openStudyPage2("level1", "no");
        sentencesToRolePlay();
        tap(R.id.role_select_nextbtn);   // role A, situation 1
        android.widget.ListView lines = page.findViewById(R.id.roleplay_listview);
        // getView builds a fresh row for position 2, the third line, and its recording button's
        // click handler is invoked directly rather than through the list on screen.
        lines.getAdapter().getView(2, null, lines).findViewById(R.id.conversation_item1_recording_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                heardWithoutAudio("네 잘 잤어요"));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog score = ShadowDialog.getLatestDialog();
        assertTrue(score instanceof SpeechRecordDialog);
        score.findViewById(R.id.speech_dialog_native_Btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The third row plays a clip without the K suffix.
        lastPlayed("10113.mp3");   // the role-play line, not the basic dialogue's line 3
    }

    @Test
    public void studyPage2QuizLeftByNextAtLevel5StoresLevel6() throws JSONException {
        // With isReview "yes" the run ends on ReviewFinishPage, and level 5 becomes level6.
        openStudyPage2("level5", "yes");
        sentencesToRolePlay();
        tap(R.id.role_select_nextbtn);
        tap(R.id.roleplay_next_btn);
        idle(1500);
        // One next tap per item with no pick; this screen still finishes and stores the new level.
        for (int i = 0; i < contents("quiz").length(); i++) tap(R.id.study_quiz_nextbtn);
        assertEquals("level6", row("level")[0]);
        assertEquals(ReviewFinishPage.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    /** The answer views of each quiz type in StudyPage2; type6 and type7 keep the previous (type5) layout. */
    private static int[] answerViews(String qType) {
        // Every type not listed, including type5, gets the quiz9 checkboxes.
        switch (qType) {
            case "type1": return new int[]{R.id.study_quiz6_answer1, R.id.study_quiz6_answer2, R.id.study_quiz6_answer3, R.id.study_quiz6_answer4};
            case "type2": return new int[]{R.id.study_quiz5_answer1, R.id.study_quiz5_answer2, R.id.study_quiz5_answer3, R.id.study_quiz5_answer4};
            case "type3": return new int[]{R.id.study_quiz3_speaker1_checkbox, R.id.study_quiz3_speaker2_checkbox, R.id.study_quiz3_speaker3_checkbox, R.id.study_quiz3_speaker4_checkbox};
            case "type4": return new int[]{R.id.study_quiz8_answer1_text, R.id.study_quiz8_answer2_text, R.id.study_quiz8_answer3_text, R.id.study_quiz8_answer4_text};
            default: return new int[]{R.id.study_quiz9_answer1_checkbox, R.id.study_quiz9_answer2_checkbox, R.id.study_quiz9_answer3_checkbox, R.id.study_quiz9_answer4_checkbox};
        }
    }

    @Test
    public void studyPage2RunsTheLevel1UnitAsTheLevel2PageDoes() throws JSONException {
        page = Robolectric.buildActivity(StudyPage2.class, downloadedUnit(StudyPage2.class)).setup().get();
        // intro: the unit title with its audio, 600 ms after the page opens
        assertEquals("1", text(R.id.start_study1_unit));
        assertEquals("녹음", text(R.id.pronounce_sentence_q_text3));
        idle(600);
        lastPlayed("title_1.mp3");
        assertTrue(players.get(players.size() - 1).isReallyPlaying());

        // basic dialogue: its four lines play one after the other
        int before = players.size();
        tap(R.id.start_study1_next_btn);
        idle(1500);
        assertTrue(shown(R.id.conversation_layout));
        idle(4 * 1000 + 500);
        assertEquals(4, players.size() - before);

        // repeat-and-speak: six sentences, grammar explanations at the first and the fourth, a tip at the second
        tap(R.id.conversation_next_btn);
        idle(1500);
        closeExplanation();
        // StudyPage2 plays sentence clips named without the K suffix that StudyPage uses.
        lastPlayed("10141.mp3");
        JSONArray sentences = contents("sentences");
        for (int i = 1; i < sentences.length(); i++) {
            tap(R.id.study_repeat_next_btn);
            assertEquals(i + 1, ((ProgressBar) page.findViewById(R.id.study_repeat_speak_progress)).getProgress());
            if (i == 1) tipShowsThePictureOf(sentences.getJSONObject(i).getString("index"));
            if (i == 3) closeExplanation();
            lastPlayed(sentences.getJSONObject(i).getString("index") + ".mp3");
        }
        tap(R.id.study_repeat_next_btn);
        idle(1500);

        // role-play: the first situation plays, then the quiz
        assertTrue(shown(R.id.role_select_layout));
        before = players.size();
        tap(R.id.role_select_nextbtn);
        assertTrue(shown(R.id.roleplay_layout));
        idle(4 * 1000 + 500);
        // Only requires that at least one clip started, since the number of role-play lines is not
        // fixed here.
        assertTrue(players.size() > before);
        tap(R.id.roleplay_next_btn);
        idle(1500);

        // quiz: every item answered right finishes the unit and raises its level
        assertTrue(shown(R.id.study_quiz_layout));
        int finished = prefs.getFinishedUnitNum();
        JSONArray quiz = contents("quiz");
        for (int i = 0; i < quiz.length(); i++) {
            JSONArray selections = quiz.getJSONObject(i).getJSONArray("selections");
            int right = 0;
            while (!selections.getJSONObject(right).getString("answer").equals("YES")) right++;
            tap(answerViews(quiz.getJSONObject(i).getString("qType"))[right]);
            idle(1000);
            // Next is tapped only between items: the correct pick on the last item ends the unit
            // by itself, as the checks below show.
            if (i < quiz.length() - 1) tap(R.id.study_quiz_nextbtn);
        }
        assertEquals("level2", row("level")[0]);
        assertEquals("stage1", row("stage")[0]);
        assertEquals(finished + 1, prefs.getFinishedUnitNum());
        assertEquals(StudyFinishPage.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }
}
