package com.obtevex.sejong.sejonghakdang.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obtevex.sejong.sejonghakdang.R;
import com.obtevex.sejong.sejonghakdang.TestSupport;
import com.obtevex.sejong.sejonghakdang.common.SharedPreference;
import com.obtevex.sejong.sejonghakdang.database.DatabaseHelper2;
import com.obtevex.sejong.sejonghakdang.main.MainCoverPage;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.UnaryOperator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The four games (jobs 20-23): stage choice, play through speech/buttons, result, stored and posted state. */
@RunWith(RobolectricTestRunner.class)
public class GameJobsTest {

    private SharedPreference prefs;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        // frames (and so view animations) advance only with the clock the test moves, as on a device
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        TestSupport.startBackend();
        TestSupport.mediaLasts(300);
        prefs = new SharedPreference(RuntimeEnvironment.getApplication());
        prefs.setUser_id("7");
    }

    /** Chooses the course and lets the home screen seed the content tables as on a first start. */
    private void course(String level) {
        prefs.setSelectLevel(level);
        prefs.setLanguage("kr");
        prefs.setLanguage2("kr");
        MainCoverPage home = Robolectric.buildActivity(MainCoverPage.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(home).clearNextStartedActivities(); // its permission requests
    }

    /**
     * Moves the clock to the next frame (at most 16 ms, or up to the given end), so that view animations, which
     * Robolectric advances by one frame delay per frame, keep pace with the clock.
     */
    private static void frame(long end) {
        long now = SystemClock.uptimeMillis();
        long vsync = ShadowChoreographer.getNextVsyncTime();
        long step = vsync >= now ? Math.max(vsync - now, 1) : 16;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(step, end - now)));
    }

    /** Lets the given time pass frame by frame. */
    private static void idle(long millis) {
        long end = SystemClock.uptimeMillis() + millis;
        while (SystemClock.uptimeMillis() < end) {
            frame(end);
        }
    }

    /** Lets time pass frame by frame until the condition holds (at most maxMillis). */
    private static void idleUntil(String what, long maxMillis, BooleanSupplier condition) {
        long end = SystemClock.uptimeMillis() + maxMillis;
        while (SystemClock.uptimeMillis() < end && !condition.getAsBoolean()) {
            frame(end);
        }
        assertTrue("no " + what + " within " + maxMillis + " ms", condition.getAsBoolean());
    }

    /**
     * TestSupport.waitUntil with frames: the Choreographer is paused here, so a pending layout pass holds the main
     * looper's messages until the clock reaches the next frame. Returns whether the condition came true.
     */
    private static boolean waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return condition.getAsBoolean();
    }

    /** Starts the activity the given one started, with the intent it passed. */
    private <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** The activity has finished itself; the system then destroys it, which Robolectric leaves to the test. */
    private void closed(Activity activity) {
        assertTrue(activity.isFinishing());
        for (ActivityController<?> controller : opened) {
            if (controller.get() == activity) {
                controller.pause().stop().destroy();
            }
        }
    }

    /** Taps a stage whose unit is not downloaded, accepts the download and waits for the game it opens. */
    private <T extends Activity> T download(Activity stages, int stageId, Class<T> game) {
        stages.findViewById(stageId).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue("the unit download failed", waitFor(() -> shadowOf(stages).peekNextStartedActivity() != null));
        return next(stages, game);
    }

    /** The speech service's answer to the recognizer the game started. */
    private static void say(String text) {
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Collections.singletonList(text)));
        ShadowSpeechRecognizer recognizer = Shadow.extract(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        recognizer.triggerOnResults(results);
    }

    private static int id(Activity activity, String idName) {
        return activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
    }

    private static String text(Activity activity, String idName) {
        return ((TextView) activity.findViewById(id(activity, idName))).getText().toString();
    }

    /** The server's reply to a game-state post, as the app logs it once its handler has it. */
    private static String postReply(String tag, String prefix) {
        assertTrue("no reply to the state post",
                waitFor(() -> ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.startsWith(prefix))));
        return ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.startsWith(prefix)).findFirst().get().msg.substring(prefix.length());
    }

    /** The body of the last game-state post, as the app logs it. */
    private static String posted(String tag) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        return logs.stream().filter(l -> l.msg.startsWith("url ; user_id=")).reduce((a, b) -> b).get().msg;
    }

    /** The course's game menu down to the chosen game's stage screen (intro: 2.5-3 s). */
    private <T extends Activity> T stagesOf(int gameId, Class<? extends Activity> intro, Class<T> stages) {
        Class<? extends Activity> menu = prefs.getSelectLevel().equals("1") ? GameSelectPage.class : Level2GameSelectPage.class;
        Activity select = Robolectric.buildActivity(menu).setup().get();
        select.findViewById(gameId).performClick();
        Activity introPage = next(select, intro);
        idle(3000);
        return next(introPage, stages);
    }

    /**
     * Says each balloon's text, as the recognizer hears it, once the balloon has risen (one every 12 s after the
     * countdown), and again once it has popped. Returns the number of balloons.
     */
    private static int sayEach(BalloonGame game, UnaryOperator<String> heard) {
        int k = 0;
        for (; k < 10 && !text(game, "balloon_game_text" + (k + 1)).isEmpty(); k++) {
            for (int time = 0; time < 2; time++) {
                game.findViewById(R.id.balloon_game_record_btn).performClick();
                say(heard.apply(text(game, "balloon_game_text" + (k + 1))));
                idle(time == 0 ? 1000 : 11000);
            }
        }
        return k;
    }

    @Test
    public void balloonStageWonBySayingEachBalloonDownloadsItsUnitStoresAndPostsTheState() {
        course("1");
        BalloonGameStage stages = stagesOf(R.id.game_select_sentence1, BalloonGameIntro.class, BalloonGameStage.class);
        BalloonGame game = download(stages, R.id.balloon_game_stage_stage1_layout, BalloonGame.class);

        idle(4500); // 1 s wait and the 3 s countdown, then the first balloon rises; one more every 12 s
        game.findViewById(R.id.balloon_game_record_btn).performClick();
        say(text(game, "balloon_game_text2")); // not launched yet: nothing pops
        int balloons = sayEach(game, UnaryOperator.identity());
        assertEquals(String.valueOf(balloons), text(game, "balloon_game_score_text2")); // each scored once
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof BalloonGameSuccess).count());
        assertTrue(ShadowDialog.getLatestDialog() instanceof BalloonGameSuccess);
        assertEquals(View.VISIBLE, game.findViewById(R.id.balloon_game_heart_img1).getVisibility()); // popped: no heart lost
        assertEquals("1", prefs.getGameInfo().get("balloon").get("1"));
        assertEquals("1", prefs.getGame1State().get("1_0"));
        assertEquals("success", postReply("BalloonGame", "game1StateHandler : "));

        ShadowDialog.getLatestDialog().findViewById(R.id.game_success_continue_btn).performClick();
        idle(16);
        Intent nextStage = shadowOf(game).getNextStartedActivity();
        assertEquals("2", nextStage.getStringExtra("stage"));
        assertEquals("0", nextStage.getStringExtra("level"));
    }

    @Test
    public void balloonStageLostWhenThreeBalloonsGetAwayOffersARestart() {
        course("1");
        BalloonGameStage stages = stagesOf(R.id.game_select_sentence1, BalloonGameIntro.class, BalloonGameStage.class);
        stages.findViewById(R.id.balloon_game_stage12_layout).performClick(); // stage 12 opens without the download check
        BalloonGame game = next(stages, BalloonGame.class);
        assertEquals(View.GONE, game.findViewById(R.id.balloon_game_heart_bonus).getVisibility()); // shown once earned

        // balloons rise one every 12 s after the countdown and are gone after a 20-25 s climb
        idleUntil("fail dialog", 60000, () -> ShadowDialog.getLatestDialog() instanceof BalloonGameFail);
        Dialog fail = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, game.findViewById(R.id.balloon_game_heart_img3).getVisibility());
        assertEquals("0", prefs.getGameInfo().get("balloon").get("12"));

        fail.findViewById(R.id.game_fail_restart_btn).performClick();
        idle(16);
        assertTrue(game.isFinishing());
        assertEquals("12", shadowOf(game).getNextStartedActivity().getStringExtra("stage"));
    }

    @Test
    public void balloonRoundOfTenIsWonBySentencesHeardWithASyllableMore() throws Exception {
        course("1");
        JSONArray sentences = new JSONArray(); // seven (one becomes the bonus) and the unit's four words: ten balloons
        for (String text : new String[]{"오늘 날씨가 정말 좋네요.", "주말에 영화를 보러 가요.", "도서관에서 책을 읽어요.",
                "아침마다 운동을 하고 있어요.", "친구와 같이 점심을 먹어요.", "내일 시험이 있어서 바빠요.", "지하철을 타고 학교에 가요."}) {
            sentences.put(new JSONObject().put("text", text));
        }
        ContentValues unit = new ContentValues();
        unit.put("sentences", new JSONObject().put("contents", sentences).toString());
        new DatabaseHelper2(RuntimeEnvironment.getApplication()).update("12", "CONTENTS", unit);
        BalloonGameStage stages = Robolectric.buildActivity(BalloonGameStage.class).setup().get();
        stages.findViewById(R.id.balloon_game_stage12_layout).performClick();
        BalloonGame game = next(stages, BalloonGame.class);

        idle(4500);
        assertEquals(10, sayEach(game, text -> text.length() > 2 ? text + "요" : text));
        assertTrue(ShadowDialog.getLatestDialog() instanceof BalloonGameSuccess);
        assertEquals(View.VISIBLE, game.findViewById(R.id.balloon_game_heart_img1).getVisibility());
    }

    @Test
    public void balloonStageFifteenWonEndsTheGameOnContinue() {
        course("1");
        BalloonGameStage stages = Robolectric.buildActivity(BalloonGameStage.class).setup().get();
        BalloonGame game = download(stages, R.id.balloon_game_stage15_layout, BalloonGame.class);

        idle(4500);
        sayEach(game, UnaryOperator.identity());
        ShadowDialog.getLatestDialog().findViewById(R.id.game_success_continue_btn).performClick();
        idle(16);
        assertTrue(game.isFinishing());
        assertEquals(null, shadowOf(game).getNextStartedActivity()); // there is no stage 16
    }

    @Test
    public void backOnAGameIntroOpensNoStageScreen() {
        course("1");
        for (Class<? extends Activity> intro : Arrays.asList(BalloonGameIntro.class, AvoidGameIntro.class)) {
            Activity page = Robolectric.buildActivity(intro).setup().get();
            page.onBackPressed();
            idle(3000);
            assertEquals(null, shadowOf(page).getNextStartedActivity());
        }
    }

    /** Answers the eight questions of a QuizQuiz round, rightly or wrongly, as the screen shows them. */
    private static void answer(QuizQuizGame game, int question, boolean right) throws Exception {
        if (question % 4 == 0) { // say the blanked word; the first hint is the answer
            String hints = text(game, "quizquiz_question1_hint_text");
            game.findViewById(R.id.quizquiz_mic_btn).performClick();
            say(right ? hints.substring(1, hints.indexOf(',')) : "모르겠어요");
            return;
        }
        JSONArray group = groupShown(game);
        int[] buttons = {R.id.quizquiz_red_btn, R.id.quizquiz_green_btn, R.id.quizquiz_blue_btn};
        int chosen;
        if (question % 4 == 1) { // the heard word of two: red or blue
            boolean redIsRight = text(game, "quizquiz_question2_text1").equals(group.getJSONObject(1).getString("text"));
            chosen = redIsRight == right ? buttons[0] : buttons[2];
        } else {
            int rightSlot = 0;
            for (int i = 0; i < 3; i++) {
                String shown = question % 4 == 2 ? text(game, "quizquiz_question3_num" + (i + 1) + "_text")
                        : (String) game.findViewById(id(game, "quizquiz_question4_num" + (i + 1) + "_btn")).getTag();
                if (shown.equals(group.getJSONObject(1).getString(question % 4 == 2 ? "text" : "index"))) {
                    rightSlot = i;
                }
            }
            chosen = buttons[right ? rightSlot : (rightSlot + 1) % 3];
        }
        game.findViewById(chosen).performClick();
    }

    /** The quizquiz.json group whose prompt the question shows. */
    private static JSONArray groupShown(QuizQuizGame game) throws Exception {
        InputStream in = game.getAssets().open("quizquiz.json");
        JSONObject data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        String prompt = text(game, "quizquiz_question_text");
        for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (key.endsWith("type2")) {
                JSONArray groups = data.getJSONArray(key);
                for (int g = 0; g < groups.length(); g++) {
                    if (groups.getJSONArray(g).getJSONObject(0).getString("text").equals(prompt)) {
                        return groups.getJSONArray(g);
                    }
                }
            }
        }
        throw new AssertionError("no group for " + prompt);
    }

    /** Plays the first questions of a QuizQuiz round (all eight for a win), answering rightly or wrongly. */
    private static void playQuiz(QuizQuizGame game, int questions, boolean right) throws Exception {
        idle(4500); // intro countdown
        for (int q = 0; q < questions; q++) {
            idle(1000); // the question's clips (three for Q4 and Q8)
            answer(game, q, right);
            idle(900); // the mark, then the next button
            assertEquals("Q" + (q + 1) + ".", text(game, "quizquiz_question_qnum_text"));
            if (q < questions - 1) {
                game.findViewById(R.id.quizquiz_nextbtn).performClick();
            }
        }
    }

    @Test
    public void quizQuizStagesWonStoreAndPostTheStateUpToTheClearScreen() throws Exception {
        course("1");
        HashMap<String, String> balloonState = new HashMap<>();
        balloonState.put("3_1", "1");
        prefs.setGame1State(balloonState); // a balloon stage won before
        QuizQuizStage stages = stagesOf(R.id.game_select_sentence2, QuizQuizIntro.class, QuizQuizStage.class);
        stages.findViewById(R.id.quizquiz_setting_btn).performClick();
        stages.findViewById(R.id.quizquiz_character_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.quizquiz_character_woman).performClick();
        assertEquals("woman", prefs.getQuizquizCharacter());

        QuizQuizGame game = download(stages, R.id.quizquiz_stage_stage1_layout, QuizQuizGame.class);
        playQuiz(game, 8, true);
        QuizQuizSuccess success = next(game, QuizQuizSuccess.class);
        closed(game);
        assertEquals(R.drawable.img_woman_success,
                shadowOf(success.findViewById(R.id.quizquiz_success_man_img).getBackground()).getCreatedFromResId());
        SoundPool effects = ReflectionHelpers.getField(success, "soundPool");
        shadowOf(effects).notifyResourceLoaded(R.raw.quizquiz_clear, true);
        assertTrue(shadowOf(effects).wasResourcePlayed(R.raw.quizquiz_clear)); // the success sound, not the failure's
        assertEquals("1", prefs.getGameInfo().get("quizquiz").get("1"));
        assertEquals("1", prefs.getGame2State().get("1_0"));
        assertEquals("success", postReply("Game2StateAsyncTask", "msg1 : "));
        assertEquals(balloonState, prefs.getGame1State());

        // with stages 2-14 won before, winning stage 15 (no unit row of its own: its zip is fetched) clears the game
        HashMap<String, HashMap<String, String>> info = prefs.getGameInfo();
        for (int s = 2; s <= 14; s++) {
            info.get("quizquiz").put(String.valueOf(s), "3");
        }
        prefs.setGameInfo(info);
        stages = Robolectric.buildActivity(QuizQuizStage.class).setup().get();
        playQuiz(download(stages, R.id.quizquiz_stage15_layout, QuizQuizGame.class), 8, true);
        next(game, QuizQuizClear.class);
        assertEquals("1", prefs.getGameInfo().get("quizquiz").get("15"));
    }

    @Test
    public void quizQuizStageLostByThreeWrongAnswersOrByTheTimer() throws Exception {
        course("1");
        QuizQuizStage stages = stagesOf(R.id.game_select_sentence2, QuizQuizIntro.class, QuizQuizStage.class);
        QuizQuizGame game = download(stages, R.id.quizquiz_stage2_layout, QuizQuizGame.class);
        playQuiz(game, 3, false);
        idle(1000); // the fail screen follows the third mark by a second
        next(game, QuizQuizFail.class);
        closed(game);

        stages.findViewById(R.id.quizquiz_stage2_layout).performClick(); // downloaded now: straight in
        QuizQuizGame second = next(stages, QuizQuizGame.class);
        idle(4500 + 30000 + 2500); // nobody answers the first question in 30 s (the 10-second alarm holds 2.5 s)
        next(second, QuizQuizFail.class);
        assertEquals(0, ((ProgressBar) second.findViewById(R.id.quizquiz_timer_progress)).getProgress()); // all used
        assertEquals("0", prefs.getGameInfo().get("quizquiz").get("2"));
    }

    @Test
    public void quizQuizAnswerTappedTwiceIsMarkedOnce() throws Exception {
        course("1");
        QuizQuizStage stages = stagesOf(R.id.game_select_sentence2, QuizQuizIntro.class, QuizQuizStage.class);
        QuizQuizGame game = download(stages, R.id.quizquiz_stage3_layout, QuizQuizGame.class);
        playQuiz(game, 1, true);
        game.findViewById(R.id.quizquiz_nextbtn).performClick();
        idle(1000);
        answer(game, 1, false);
        answer(game, 1, false); // a double tap
        idle(900);
        assertEquals(View.GONE, game.findViewById(R.id.quizquiz_heart_img1).getVisibility());
        assertEquals(View.VISIBLE, game.findViewById(R.id.quizquiz_heart_img2).getVisibility());
    }

    @Test
    public void rainDropStageWonBySayingEachDropStoresThePostedState() {
        course("2");
        HashMap<String, String> balloonState = new HashMap<>();
        balloonState.put("3_1", "1");
        prefs.setGame1State(balloonState); // the balloon game's own state
        RainDropStage stages = stagesOf(R.id.level2_gameselect_sentence1, RainDropIntro.class, RainDropStage.class);
        RainDropGame game = download(stages, R.id.raindrop_game_stage_stage1_layout, RainDropGame.class);

        idle(4500); // as the balloons: a drop every 12 s after the countdown
        for (int k = 0; !text(game, "rain_drop_game_text" + (k + 1)).isEmpty(); k++) {
            game.findViewById(R.id.rain_drop_game_record_btn).performClick();
            say(text(game, "rain_drop_game_text" + (k + 1)));
            idle(12000);
        }
        Dialog result = ShadowDialog.getLatestDialog();
        assertTrue(result instanceof RainDropSuccess);
        assertEquals(View.VISIBLE, game.findViewById(R.id.rain_drop_game_heart_img1).getVisibility());
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof RainDropSuccess).count());
        assertEquals("1", prefs.getGameInfo().get("rainDrop").get("1"));
        assertEquals("1", prefs.getGame3State().get("1_0"));
        assertEquals("0", prefs.getGame3State().get("3_1"));
        assertEquals("success", postReply("Game1StateAsyncTask", "msg1 : ")); // Game3StateAsyncTask's log tag
        assertTrue(posted("Game1StateAsyncTask").contains("&game3State={")); // under its own field name

        result.findViewById(R.id.raindrop_clear_img).performClick();
        idle(16);
        closed(game);
    }

    @Test
    public void rainDropStageLostWhenThreeDropsLand() {
        course("2");
        RainDropStage stages = stagesOf(R.id.level2_gameselect_sentence1, RainDropIntro.class, RainDropStage.class);
        RainDropGame game = download(stages, R.id.raindrop_game_stage6_layout, RainDropGame.class);

        // the third drop (out at 24 s after the countdown) lands after its 20-25 s fall
        idleUntil("fail dialog", 60000, () -> ShadowDialog.getLatestDialog() instanceof RainDropFail);
        Dialog fail = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, game.findViewById(R.id.rain_drop_game_heart_img3).getVisibility());
        assertEquals("0", prefs.getGameInfo().get("rainDrop").get("6"));

        fail.findViewById(R.id.raindrop_fail_img).performClick();
        idle(16);
        closed(game);
    }

    private static void sayDrop(RainDropGame game, String text) {
        game.findViewById(R.id.rain_drop_game_record_btn).performClick();
        say(text);
    }

    @Test
    public void rainDropStageCountsEachDropOnceAndEndsAfterItsLastDrop() {
        course("2");
        RainDropStage stages = stagesOf(R.id.level2_gameselect_sentence1, RainDropIntro.class, RainDropStage.class);
        RainDropGame game = download(stages, R.id.raindrop_game_stage2_layout, RainDropGame.class);
        idle(4500);
        sayDrop(game, text(game, "rain_drop_game_text1"));
        idle(1000);
        sayDrop(game, text(game, "rain_drop_game_text1")); // said again once cleared
        assertEquals("1", text(game, "rain_drop_game_score_text2"));
        idle(11000);
        sayDrop(game, text(game, "rain_drop_game_text2"));
        idle(12000);
        sayDrop(game, text(game, "rain_drop_game_text3"));

        // drops 4 and 5 (out at 36 and 48 s) are let fall: the 4th lands 20-25 s later, while the 5th still falls
        idleUntil("the 4th drop landing", 40000, () -> ShadowDialog.getLatestDialog() instanceof RainDropSuccess
                || game.findViewById(R.id.rain_drop_game_heart_img1).getVisibility() == View.GONE);
        assertEquals(View.GONE, game.findViewById(R.id.rain_drop_game_heart_img1).getVisibility()); // no success yet
        assertEquals("0", prefs.getGameInfo().get("rainDrop").get("2"));
        idleUntil("the end of the stage", 20000, () -> ShadowDialog.getLatestDialog() instanceof RainDropSuccess);
        assertEquals("1", prefs.getGameInfo().get("rainDrop").get("2"));
    }

    @Test
    public void rainDropTakesAReplyWithOneWordMore() {
        course("2");
        RainDropStage stages = stagesOf(R.id.level2_gameselect_sentence1, RainDropIntro.class, RainDropStage.class);
        RainDropGame game = download(stages, R.id.raindrop_game_stage3_layout, RainDropGame.class);
        idle(4500);
        int longest = 1;
        for (int k = 2; k <= 5; k++) {
            longest = text(game, "rain_drop_game_text" + k).length() > text(game, "rain_drop_game_text" + longest).length() ? k : longest;
        }
        for (int k = 1; k <= 5; k++) {
            sayDrop(game, text(game, "rain_drop_game_text" + k) + (k == longest ? " 네" : "")); // 13 letters and 1 more
            idle(12000);
        }
        assertEquals("5", text(game, "rain_drop_game_score_text2"));
    }

    @Test
    public void gameIntrosLeftByBackOpenNothingAndRainDropHelpReopensOnPage1() {
        for (Class<? extends Activity> intro : List.of(QuizQuizIntro.class, RainDropIntro.class)) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(intro).setup();
            controller.get().onBackPressed();
            controller.pause().stop().destroy();
            idle(3000);
            assertNull(shadowOf(controller.get()).getNextStartedActivity());
        }

        course("2");
        RainDropStage stages = Robolectric.buildActivity(RainDropStage.class).setup().get();
        stages.findViewById(R.id.raindrop_game_help1_next_btn).performClick();
        stages.findViewById(R.id.raindrop_game_help2_close_btn).performClick();
        stages.findViewById(R.id.raindrop_game_stage_helpbtn).performClick();
        assertEquals(View.VISIBLE, stages.findViewById(R.id.raindrop_game_help1_layout).getVisibility());
        assertEquals(View.GONE, stages.findViewById(R.id.raindrop_game_help2_layout).getVisibility());
    }

    /** Plays an avoid stage: each question answered by its button, the spoken one by speech; rightly or not. */
    private void playAvoid(AvoidGame game, String unit, boolean right) throws Exception {
        InputStream in = game.getAssets().open("obstacle_avoiding.json");
        JSONArray questions = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                .getJSONObject(unit).getJSONArray("contents");
        for (int q = 0; q < questions.length(); q++) {
            idle(1500); // the question slides in and its clip plays
            JSONObject question = questions.getJSONObject(q);
            if (question.getString("qType").equals("type3")) {
                assertEquals(question.getJSONObject("q").getString("text"), text(game, "avoid_game_type3_text1"));
                game.findViewById(R.id.avoid_game_mic_btn).performClick();
                say(right ? question.getJSONObject("q").getString("text") : "모르겠어요");
            } else {
                boolean firstIsYes = question.getJSONArray("selections").getJSONObject(0).getString("answer").equals("YES");
                game.findViewById(firstIsYes == right ? R.id.avoid_game_num_btn1 : R.id.avoid_game_num_btn2).performClick();
            }
            idle(9000); // result mark, the obstacle's fall and the sidestep or the hit
        }
    }

    @Test
    public void avoidStageWonByButtonsAndSpeechStoresAndPostsTheState() throws Exception {
        course("2");
        AvoidGameStage stages = stagesOf(R.id.level2_gameselect_sentence2, AvoidGameIntro.class, AvoidGameStage.class);
        stages.findViewById(R.id.avoid_setting_btn).performClick();
        stages.findViewById(R.id.avoid_character_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.quizquiz_character_woman).performClick();
        assertEquals("woman", prefs.getAvoidCharacter());
        AvoidGame game = download(stages, R.id.avoid_stage2_layout, AvoidGame.class);

        playAvoid(game, "unit2", true); // its spoken answer is the sentence shown, spaces and all
        Dialog result = ShadowDialog.getLatestDialog();
        assertTrue(result instanceof AvoidGameSuccess);
        assertEquals(View.VISIBLE, game.findViewById(R.id.avoid_game_heart_img1).getVisibility());
        assertEquals("1", prefs.getGameInfo().get("avoid").get("2"));
        assertEquals("1", prefs.getGame4State().get("2_0"));
        assertEquals("success", postReply("AvoidGame", "game1StateHandler : "));
        assertTrue(posted("Game1StateAsyncTask").contains("&game4State={")); // Game4StateAsyncTask's log tag

        result.findViewById(R.id.avoid_game_success_exit_btn).performClick();
        idle(16);
        closed(game);
    }

    @Test
    public void avoidStageLostByThreeHits() throws Exception {
        course("2");
        AvoidGameStage stages = stagesOf(R.id.level2_gameselect_sentence2, AvoidGameIntro.class, AvoidGameStage.class);
        AvoidGame game = download(stages, R.id.avoid_stage11_layout, AvoidGame.class);

        playAvoid(game, "unit11", false);
        Dialog fail = ShadowDialog.getLatestDialog();
        assertTrue(fail instanceof AvoidGameFail);
        assertEquals(View.GONE, game.findViewById(R.id.avoid_game_heart_img3).getVisibility());
        assertEquals("0", prefs.getGameInfo().get("avoid").get("11"));

        fail.findViewById(R.id.avoid_game_fail_exit_btn).performClick();
        idle(16);
        closed(game);
    }

    /** Answers the avoid question on screen, rightly or not: by the button whose answer is YES or NO, or by speech. */
    @SuppressWarnings("unchecked")
    private static void answerAvoid(AvoidGame game, boolean right) {
        HashMap<String, Object> question = game.quizArray.get(game.quizNum);
        if (question.get("qType").equals("type3")) {
            game.findViewById(R.id.avoid_game_mic_btn).performClick();
            say(right ? text(game, "avoid_game_type3_text1") : "모르겠어요");
        } else {
            boolean firstIsYes = ((List<HashMap<String, Object>>) question.get("selections")).get(0).get("answer").equals("YES");
            game.findViewById(firstIsYes == right ? R.id.avoid_game_num_btn1 : R.id.avoid_game_num_btn2).performClick();
        }
    }

    @Test
    public void avoidStageFifteenPlaysBothUnitsItDrawsAndTakesAnAnswerTappedTwiceOnce() {
        course("2");
        AvoidGameStage stages = Robolectric.buildActivity(AvoidGameStage.class).setup().get();
        AvoidGame game = download(stages, R.id.avoid_stage15_layout, AvoidGame.class);

        idle(1500);
        answerAvoid(game, false);
        idle(1500); // the obstacle is falling
        answerAvoid(game, false);
        idle(7500);
        assertEquals(View.GONE, game.findViewById(R.id.avoid_game_heart_img1).getVisibility());
        assertEquals(View.VISIBLE, game.findViewById(R.id.avoid_game_heart_img2).getVisibility()); // one hit

        for (int q = 1; q < 6; q++) { // three questions from each of the two units
            assertTrue(!(ShadowDialog.getLatestDialog() instanceof AvoidGameSuccess));
            idle(1500);
            answerAvoid(game, true);
            idle(9000);
        }
        assertTrue(ShadowDialog.getLatestDialog() instanceof AvoidGameSuccess);
        assertEquals("1", prefs.getGameInfo().get("avoid").get("15"));
    }

    /** Stars 1-3 of a stage: the won ones show the screen's "won" drawable, the others its "not won" one. */
    private static void assertStars(Activity stages, String prefix, int stage, int won, int wonStar, int otherStar) {
        for (int star = 1; star <= 3; star++) {
            View img = stages.findViewById(id(stages, prefix + stage + "_level" + star + "_img"));
            assertEquals(prefix + stage + " star " + star, star <= won ? wonStar : otherStar,
                    shadowOf(img.getBackground()).getCreatedFromResId());
        }
    }

    private static HashMap<String, String> stagesWon(String... levels) {
        HashMap<String, String> map = new HashMap<>();
        for (int s = 1; s <= 15; s++) {
            map.put(String.valueOf(s), s <= levels.length ? levels[s - 1] : "0");
        }
        return map;
    }

    @Test
    public void stageScreensShowEachGamesStarsKeepTheOtherGamesAndLockNoStage() {
        course("1");
        HashMap<String, HashMap<String, String>> info = new HashMap<>();
        info.put("balloon", stagesWon("1", "3"));
        info.put("rainDrop", stagesWon("0", "2"));
        prefs.setGameInfo(info);

        BalloonGameStage balloon = Robolectric.buildActivity(BalloonGameStage.class).setup().get();
        assertStars(balloon, "balloon_game_stage", 1, 1, R.drawable.star_n, R.drawable.star_d);
        assertStars(balloon, "balloon_game_stage", 2, 3, R.drawable.star_n, R.drawable.star_d);
        assertStars(balloon, "balloon_game_stage", 3, 0, R.drawable.star_n, R.drawable.star_d);
        assertEquals("15", text(balloon, "balloon_game_stage15_text"));
        // first visit: the help overlay, closed for good
        assertEquals(View.VISIBLE, balloon.findViewById(R.id.balloon_game_help_layout).getVisibility());
        balloon.findViewById(R.id.balloon_game_help1_close_btn).performClick();
        assertEquals(false, prefs.getHelpVisible().get("balloonGame"));
        balloon = Robolectric.buildActivity(BalloonGameStage.class).setup().get();
        assertEquals(View.GONE, balloon.findViewById(R.id.balloon_game_help_layout).getVisibility());

        // no stage is locked: stage 15, nothing won and no unit row of its own, fetches its zip and opens
        BalloonGame fifteen = download(balloon, R.id.balloon_game_stage15_layout, BalloonGame.class);
        assertEquals("0", fifteen.getIntent().getStringExtra("level"));
        idle(4500);
        assertTrue(!text(fifteen, "balloon_game_text6").isEmpty() && text(fifteen, "balloon_game_text7").isEmpty());

        QuizQuizStage quiz = Robolectric.buildActivity(QuizQuizStage.class).setup().get(); // first visit adds its stages
        assertStars(quiz, "quizquiz_stage", 1, 0, R.drawable.img_star_s, R.drawable.img_star_n);
        assertEquals("1", text(quiz, "quizquiz_stage_stage1_text"));
        assertEquals(stagesWon("1", "3"), prefs.getGameInfo().get("balloon"));

        course("2");
        RainDropStage rain = Robolectric.buildActivity(RainDropStage.class).setup().get();
        assertStars(rain, "raindrop_game_stage", 2, 2, R.drawable.star_n, R.drawable.game3_star);
        assertEquals("2", text(rain, "raindrop_game_stage2_text"));
        AvoidGameStage avoid = Robolectric.buildActivity(AvoidGameStage.class).setup().get();
        assertStars(avoid, "avoid_stage", 2, 0, R.drawable.img_star_s, R.drawable.img_star_n);
        assertEquals("7", text(avoid, "avoid_stage7_text"));
        assertEquals(4, prefs.getGameInfo().size());
    }
}
