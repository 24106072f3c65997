package com.obtevex.sejong.sejonghakdang.roleplay;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obtevex.sejong.sejonghakdang.R;
import com.obtevex.sejong.sejonghakdang.TestSupport;
import com.obtevex.sejong.sejonghakdang.common.ActivityStack;
import com.obtevex.sejong.sejonghakdang.common.SharedPreference;
import com.obtevex.sejong.sejonghakdang.database.DatabaseHelper2;
import com.obtevex.sejong.sejonghakdang.main.MainCoverPage;
import com.obtevex.sejong.sejonghakdang.study.SpeechRecordDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Role play (job 19): the unit list and its download, role and situation, line-by-line playing, a spoken line. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp") // a screen tall enough to show every line of a situation
public class RolePlayJobsTest {

    private Application app;
    private SharedPreference prefs;
    private MainCoverPage home;

    @Before
    public void setUp() {
        TestSupport.startBackend();
        TestSupport.mediaLasts(2000);
        app = RuntimeEnvironment.getApplication();
        // A device where the user granted the overlay (the sentence over the recognizer) and what home asks for.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.SYSTEM_ALERT_WINDOW);
        prefs = new SharedPreference(app);
        prefs.setUser_id("7");
        prefs.setSelectLevel("1");
        prefs.setLanguage("kr");
        home = Robolectric.buildActivity(MainCoverPage.class).setup().get(); // seeds CONTENTS and helpVisible
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void advanceUntil(String what, BooleanSupplier condition) {
        TestSupport.waitUntil(what, () -> {
            idle(10);
            return condition.getAsBoolean();
        });
    }

    private static void tap(Activity page, int id) {
        page.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private RolePlayPage open(String unitNum) {
        return Robolectric.buildActivity(RolePlayPage.class, new Intent(app, RolePlayPage.class).putExtra("unitNum", unitNum))
                .setup().get();
    }

    /** The row of a dialogue line as the list shows it (A lines use the item1 views, B lines the item2 views). */
    private static View line(RolePlayPage page, int position, int idA, int idB) {
        ListView list = page.findViewById(R.id.roleplay_listview);
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        View v = row.findViewById(idA);
        return v != null ? v : row.findViewById(idB);
    }

    /** The line is highlighted as the one being played. */
    private static boolean playing(RolePlayPage page, int position) {
        TextView text = (TextView) line(page, position, R.id.conversation_item1_text, R.id.conversation_item2_text);
        return text.getCurrentTextColor() == Color.WHITE;
    }

    /** The tap marker points at the line. */
    private static boolean pointed(RolePlayPage page, int position) {
        return line(page, position, R.id.conversation_item1_click_gif, R.id.conversation_item2_click_gif).getVisibility()
                == View.VISIBLE;
    }

    @Test
    public void pickingARoleAndASituationPlaysUpToTheLearnersHiddenLine() {
        TestSupport.downloadUnit(app, "1", "1");
        RolePlayPage page = open("1");

        // the first help is shown until closed, and closing it is stored
        assertEquals(View.VISIBLE, page.findViewById(R.id.help_roleplaying1_layout).getVisibility());
        tap(page, R.id.help_roleplaying1_close_btn);
        assertFalse(prefs.getHelpVisible().get("roleplaying1"));

        tap(page, R.id.role_jiyyon_btn); // role B: 재스민
        tap(page, R.id.role_select_situation2);
        String situation = "수업이 끝나고 윤수와 재스민이 헤어져요.".replace(' ', '\u00A0');
        assertEquals(situation, ((TextView) page.findViewById(R.id.role_select_situation)).getText().toString());
        tap(page, R.id.role_select_nextbtn);
        assertEquals(View.VISIBLE, page.findViewById(R.id.roleplay_layout).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.help_roleplaying2_layout).getVisibility());
        tap(page, R.id.help_roleplaying2_close_btn);
        assertFalse(prefs.getHelpVisible().get("roleplaying2"));
        assertNull(page.exoPlayer); // nothing plays while the help was up
        // a speed chosen before anything plays is kept for the lines to come
        tap(page, R.id.roleplay_speed_btn);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        assertEquals("2.0x", ((Button) page.findViewById(R.id.roleplay_speed_btn)).getText().toString());

        // the situation tab describes the situation; closing the description plays the dialogue
        tap(page, R.id.roleplay_situation2);
        Dialog description = ShadowDialog.getLatestDialog();
        assertTrue(description instanceof RolePlayingStateDialog);
        assertEquals(situation, ((TextView) description.findViewById(R.id.roleplaying_dialog_text)).getText().toString());
        description.findViewById(R.id.roleplaying_dialog_close_btn).performClick();
        idle(100);
        assertTrue(playing(page, 0)); // A: 수업 끝났어요?
        assertEquals(2.0f, page.playbackSpeed, 0f);
        TextView cover = (TextView) line(page, 1, 0, R.id.conversation_item2_cover);
        assertEquals(View.VISIBLE, cover.getVisibility()); // the learner's line stays covered, showing its hint
        assertEquals("방금", cover.getText().toString());
        ProgressBar progress = (ProgressBar) line(page, 0, R.id.conversation_item1_progress, 0);
        assertEquals(2, progress.getMax()); // the clip's whole seconds
        // UpdateProgress is a thread of its own: the clock moves on in small steps until it has moved the bar
        advanceUntil("UpdateProgress to move the bar", () -> progress.getProgress() > 0);

        // the line ends: playing stops at the learner's line and points at it for 1.5 s
        advanceUntil("the first line to end", () -> pointed(page, 1));
        assertFalse(playing(page, 0));
        idle(1500);
        assertFalse(pointed(page, 1));
        assertFalse(playing(page, 2));

        // the speed dialog sets the speed the next lines play at
        tap(page, R.id.roleplay_speed_btn);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        idle(10);
        assertEquals("1.5x", ((Button) page.findViewById(R.id.roleplay_speed_btn)).getText().toString());
        assertEquals(1.5f, page.playbackSpeed, 0f);

        // tapping the covered line shows it and plays it; the dialogue then goes on by itself up to the next hidden line
        line(page, 1, 0, R.id.conversation_item2_cover).performClick();
        idle(100);
        assertEquals(View.GONE, line(page, 1, 0, R.id.conversation_item2_cover).getVisibility());
        assertTrue(playing(page, 1));
        idle(2000);
        assertTrue(playing(page, 2)); // A: 그럼 내일 봐요.
        idle(2000);
        assertTrue(pointed(page, 3));
        assertEquals(View.VISIBLE, line(page, 3, 0, R.id.conversation_item2_cover).getVisibility());

        // tapping a shown line of the learner's covers it again, now without the hint
        line(page, 1, 0, R.id.conversation_item2_layout).performClick();
        TextView covered = (TextView) line(page, 1, 0, R.id.conversation_item2_cover);
        assertEquals(View.VISIBLE, covered.getVisibility());
        assertEquals("?", covered.getText().toString());
    }

    @Test
    public void aSpokenLineIsScoredAndTheRecordingPlaysBack() throws Exception {
        TestSupport.downloadUnit(app, "1", "1");
        HashMap<String, Boolean> help = prefs.getHelpVisible();
        help.put("roleplaying1", false);
        help.put("roleplaying2", false);
        prefs.setHelpVisible(help);
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        RolePlayPage page = open("1");
        tap(page, R.id.role_select_nextbtn); // role A, situation 1

        line(page, 0, R.id.conversation_item1_recording_btn, 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String sentence = "지윤 씨, 좋은 아침이에요.";
        assertEquals(sentence, shadowOf(page).getNextStartedService().getStringExtra("sentence")); // the overlay
        Intent recognizer = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, recognizer.getAction());
        assertEquals("ko-KR", recognizer.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        assertEquals(sentence, recognizer.getStringExtra(RecognizerIntent.EXTRA_PROMPT));
        assertSame(page, ActivityStack.getInstance().getForegroundActivity()); // what the page asks of it here

        // the speech app answers with its text and the captured audio
        Uri audio = Uri.parse("content://speech.test/audio/1");
        byte[] amr = "#!AMR\n spoken".getBytes("UTF-8");
        shadowOf(app.getContentResolver()).registerInputStream(audio, new ByteArrayInputStream(amr));
        Intent answer = new Intent().setData(audio).putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList("지윤 씨 좋은 저녁이에요", "지윤 씨 좋은 저녁")));
        shadowOf(page).receiveResult(recognizer, Activity.RESULT_OK, answer);
        shadowOf(Looper.getMainLooper()).idle();

        File recording = new File(Environment.getExternalStorageDirectory(), "SejongHakdang/recording.amr");
        assertArrayEquals(amr, Files.readAllBytes(recording.toPath()));
        Dialog score = ShadowDialog.getLatestDialog();
        assertTrue(score instanceof SpeechRecordDialog);
        TextView mine = score.findViewById(R.id.speech_dialog_mypronounce_text2);
        assertEquals("지윤 씨 좋은 [저녁이에요] ", mine.getText().toString());
        assertEquals("내 발음", ((TextView) score.findViewById(R.id.speech_dialog_mypronounce_text1)).getText().toString());
        assertEquals("내 발음", ((TextView) page.findViewById(R.id.roleplay_modal_my_pronounce_text)).getText().toString());
        assertEquals("다시 녹음", ((TextView) page.findViewById(R.id.roleplay_modal_rerecord_text)).getText().toString());
        Spanned marked = (Spanned) mine.getText();
        assertEquals(1, marked.getSpans(0, marked.length(), ForegroundColorSpan.class).length);
        assertEquals(R.drawable.img_stamp_a,
                shadowOf(score.findViewById(R.id.speech_dialog_stamp_img).getBackground()).getCreatedFromResId());

        // "my pronunciation" plays the recording back
        score.findViewById(R.id.speech_dialog_listen_pronounce_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowMediaPlayer last = players.get(players.size() - 1);
        assertEquals(DataSource.toDataSource(recording.getPath()), last.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, last.getState());
    }

    private void closeTheHelps() {
        HashMap<String, Boolean> help = prefs.getHelpVisible();
        help.put("roleplaying1", false);
        help.put("roleplaying2", false);
        prefs.setHelpVisible(help);
    }

    @Test
    public void aSpokenLineThatCameWithoutItsAudioIsStillScored() throws InterruptedException {
        TestSupport.downloadUnit(app, "1", "1");
        closeTheHelps();
        RolePlayPage page = open("1");
        tap(page, R.id.role_select_nextbtn); // role A, situation 1
        line(page, 0, R.id.conversation_item1_recording_btn, 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent recognizer = shadowOf(page).getNextStartedActivityForResult().intent;
        // a speech app that does not hand back the audio it heard
        Intent answer = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList("지윤 씨 좋은 아침이에요")));
        shadowOf(page).receiveResult(recognizer, Activity.RESULT_OK, answer);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog score = ShadowDialog.getLatestDialog();
        assertTrue(score instanceof SpeechRecordDialog && score.isShowing());
        assertEquals(R.drawable.img_stamp_aplus,
                shadowOf(score.findViewById(R.id.speech_dialog_stamp_img).getBackground()).getCreatedFromResId());

        // re-recording re-shows the prompt while the speech app listens; once speech has ended, the thread that
        // re-shows it rests instead of spinning when its 8 s wait is over
        score.findViewById(R.id.speech_dialog_rerecord_Btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_OK, answer);
        shadowOf(Looper.getMainLooper()).idle();
        score = ShadowDialog.getLatestDialog();
        Thread prompt = ReflectionHelpers.getField(page, "backgroundThread");
        Thread.sleep(8500);
        boolean rests = false;
        for (int i = 0; i < 50 && !rests; i++) {
            rests = prompt.getState() == Thread.State.TIMED_WAITING;
            Thread.sleep(10);
        }
        assertTrue(prompt.getState().toString(), rests);

        // the native speaker's clip can't be read: it is not started (a device throws on start() unprepared)
        File unit = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "file_unit1_1");
        for (File clip : unit.listFiles()) {
            ShadowMediaPlayer.addException(DataSource.toDataSource(clip.getPath()), new IOException("unreadable"));
        }
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
            players.add(shadow);
        });
        score.findViewById(R.id.speech_dialog_native_Btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ShadowMediaPlayer.State.IDLE, players.get(players.size() - 1).getState());
    }

    @Test
    public void aLineWhoseClipIsMissingIsPassedOverAndTheDialogueGoesOn() {
        TestSupport.downloadUnit(app, "1", "1");
        closeTheHelps();
        File unit = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "file_unit1_1");
        assertTrue(new File(unit, "10121.mp3").delete());
        RolePlayPage page = open("1");
        tap(page, R.id.role_jiyyon_btn); // role B: 재스민
        tap(page, R.id.role_select_situation2);
        tap(page, R.id.role_select_nextbtn); // plays from line 0, whose clip is gone
        advanceUntil("the dialogue to reach the learner's line", () -> pointed(page, 1));
    }

    private static void assertRoles(RolePlayPage page, String first, String second) {
        for (int[] ids : new int[][]{{R.id.role_mark_button, R.id.role_jiyyon_btn}, {R.id.roleplay_mark_btn, R.id.roleplay_jiyoon_btn}}) {
            assertEquals(first, ((Button) page.findViewById(ids[0])).getText().toString());
            assertEquals(second, ((Button) page.findViewById(ids[1])).getText().toString());
        }
    }

    @Test
    public void atLevel2TheRolesAreNamedInTheLearnersLanguageInEverySituation() {
        prefs.setSelectLevel("2");
        prefs.setLanguage2("ru");
        Robolectric.buildActivity(MainCoverPage.class).setup(); // seeds CONTENTS2
        RolePlayPage page = open("1");
        assertRoles(page, "Жасмин", "Сотрудник");
        tap(page, R.id.role_select_situation2);
        assertRoles(page, "Юнсу", "Джиюн");
        tap(page, R.id.role_select_situation3);
        assertRoles(page, "Марк", "Сотрудница");
        // outside English a staff role's name keeps the size of the other name
        assertEquals(((Button) page.findViewById(R.id.role_mark_button)).getTextSize(),
                ((Button) page.findViewById(R.id.role_jiyyon_btn)).getTextSize(), 0f);
    }

    @Test
    public void theListAsksBeforeDownloadingAUnitThenOpensIt() {
        tap(home, R.id.main_cover_roleplaying_layout);
        Intent toList = shadowOf(home).getNextStartedActivity();
        RolePlayingList list = Robolectric.buildActivity(RolePlayingList.class, toList).setup().get();
        ListView units = list.findViewById(R.id.roleplaying_listview);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(14, units.getAdapter().getCount());

        units.performItemClick(units.getChildAt(1), 1, 1); // unit 2, not downloaded: asks first
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("해당 콘텐츠를 다운로드 하시겠습니까?", shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(list).getNextStartedActivity());

        units.performItemClick(units.getChildAt(1), 1, 1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.waitUntil("the unit download", () -> shadowOf(list).peekNextStartedActivity() != null);
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(RolePlayPage.class.getName(), opened.getComponent().getClassName());
        assertEquals("2", opened.getStringExtra("unitNum"));
        File unit = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "file_unit2_1");
        assertTrue(new File(unit, "10221.mp3").isFile());
        try (Cursor row = new DatabaseHelper2(app).getReadableDatabase()
                .rawQuery("SELECT downloaded FROM CONTENTS WHERE unitNum=?", new String[]{"2"})) {
            assertTrue(row.moveToFirst());
            assertEquals("yes", row.getString(0));
        }

        // a downloaded unit opens at once
        units.performItemClick(units.getChildAt(1), 1, 1);
        assertEquals("2", shadowOf(list).getNextStartedActivity().getStringExtra("unitNum"));
    }
}
