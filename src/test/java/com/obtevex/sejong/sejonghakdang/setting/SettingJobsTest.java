/*
 * Robolectric tests drive the settings screens as a user would: they click views by id, then check
 * the values stored through SharedPreference, the intent each page starts next, and whether the
 * page is finishing. Every test starts from the user that setUp stores (id "settings13", nickname
 * "Mina", level "1", language "en"), and the pages read that same store. click() drains the main
 * looper after each tap, so dialogs, toasts and started activities exist before the asserts run.
 * Only the first test starts TestSupport's backend, because the settings page reports to the
 * server when it is left with the back key.
 */
package com.obtevex.sejong.sejonghakdang.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.obtevex.sejong.sejonghakdang.R;
import com.obtevex.sejong.sejonghakdang.TestSupport;
import com.obtevex.sejong.sejonghakdang.common.SharedPreference;
import com.obtevex.sejong.sejonghakdang.login.IntroPage;
import com.obtevex.sejong.sejonghakdang.select_level.SelectLevelPage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings (jobs 30-33): toggles and leaving, course and language, reset, introduction, guide and store review. */
@RunWith(RobolectricTestRunner.class)
public class SettingJobsTest {

    /**
     * The same preference store the activities use, so a test can seed state before a page is
     * built and read back what the page wrote.
     */
    private SharedPreference prefs;

    @Before
    public void setUp() {
        // Seeded before any activity is built, because pages read these values when they are
        // created (level "1" and "en" give the labels "Intermediate 1" and "English").
        prefs = new SharedPreference(RuntimeEnvironment.getApplication());
        prefs.setUser_id("settings13");
        prefs.setNickname("Mina");
        prefs.setSelectLevel("1");
        prefs.setLanguage("en");
    }

    private static void idle() {
        // Runs every task that is due on the main looper, including the handlers and dialogs a
        // click posts, before control returns to the test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String label(Activity page, int id) {
        // The id must name a TextView or a subclass of it; any other view fails with a
        // ClassCastException here.
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static void click(Activity page, int id) {
        page.findViewById(id).performClick();
        // Idling after performClick lets whatever the click posted run before the caller asserts.
        idle();
    }

    @Test
    public void togglesAreStoredAndBackLeavesOnlyOnTheServersSuccess() throws Exception {
        // Pressing back on the settings page sends the user's settings to the server, so that
        // server must be running before the page exists.
        TestSupport.startBackend();
        SettingPage page = Robolectric.buildActivity(SettingPage.class).setup().get();

        // Each toggle starts switched on, so one click each switches it off. The asserts pair the
        // buttons with their values: sound effects with getEffectSound, review alarm with
        // getReceivePush, translation with getTranslateVisible.
        click(page, R.id.setting_effectsound_btn);
        click(page, R.id.setting_translate_btn);
        click(page, R.id.setting_review_alarm_btn);
        assertFalse(prefs.getEffectSound());
        assertFalse(prefs.getReceivePush());
        assertFalse(prefs.getTranslateVisible());

        click(page, R.id.setting_speed_layout);
        // Dialog items are zero-based, so item 2 is the third speed and the label becomes "1.5x".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals("1.5x", label(page, R.id.setting_speed_text2));

        // Back does not finish the page straight away; the page finishes only once the server call
        // succeeds, which waitUntil polls for.
        page.onBackPressed();
        assertFalse(page.isFinishing());
        TestSupport.waitUntil("userInfo_SJ success", page::isFinishing);
        // Reads the user back from the same server. The "\A" delimiter makes Scanner return the
        // whole response as one token, which must contain the stored nickname.
        try (InputStream in = new URL(page.getString(R.string.base_url) + "userInfo_SJ?user_id=settings13").openStream()) {
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("Mina"));
        }

        // A new page must show every toggle as it was stored (off), rather than a default value.
        SettingPage again = Robolectric.buildActivity(SettingPage.class).setup().get();
        for (int toggle : new int[]{R.id.setting_effectsound_btn, R.id.setting_translate_btn, R.id.setting_review_alarm_btn}) {
            assertFalse(again.findViewById(toggle).isSelected());   // shown as stored
        }
        click(again, R.id.setting_translate_btn);
        assertTrue(prefs.getTranslateVisible());
        // Unlike back, the title bar's left button finishes the page at once, with no wait on the
        // server.
        again.findViewById(R.id.left_button).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void courseAndLanguageChangeFromSettings() {
        // The controller is kept so that pause().resume() later calls onResume on this same page
        // after the other pages have changed the stored values.
        ActivityController<SettingPage> shown = Robolectric.buildActivity(SettingPage.class).setup();
        SettingPage settings = shown.get();
        assertEquals("Intermediate 1", label(settings, R.id.setting_level_text2));
        assertEquals("English", label(settings, R.id.setting_language_text2));
        assertEquals("汉语", label(settings, R.id.setting_language_select_china_text)); // its unused language list
        click(settings, R.id.setting_level_layout);
        // getNextStartedActivity removes and returns the intent the level row started, so each
        // later call sees only newer intents.
        Intent toLevels = shadowOf(settings).getNextStartedActivity();
        // Opened with pageType "setting", SelectLevelPage stores the chosen level, finishes, and
        // starts SettingLanguage instead of returning a result.
        assertEquals("setting", toLevels.getStringExtra("pageType"));

        SelectLevelPage levels = Robolectric.buildActivity(SelectLevelPage.class, toLevels).setup().get();
        click(levels, R.id.select_level2_btn);
        assertEquals("2", prefs.getSelectLevel());
        assertTrue(levels.isFinishing());
        Intent toLanguage = shadowOf(levels).getNextStartedActivity();
        assertEquals(SettingLanguage.class.getName(), toLanguage.getComponent().getClassName());

        SettingLanguage language = Robolectric.buildActivity(SettingLanguage.class, toLanguage).setup().get();
        // Confirming before any language is ticked shows the select_language_msg toast and keeps
        // the page open.
        click(language, R.id.setting_language_select_btn);
        assertEquals(language.getString(R.string.select_language_msg), ShadowToast.getTextOfLatestToast());
        assertFalse(language.isFinishing());
        assertEquals("Русский", label(language, R.id.setting_language_select_russian_text));
        // At level 2 the choice goes to language2 and language stays "en"; ticking a language also
        // finishes the page.
        click(language, R.id.setting_language_select_russia_checkbox);
        assertEquals("ru", prefs.getLanguage2());
        assertEquals("en", prefs.getLanguage());
        assertTrue(language.isFinishing());
        // onResume reads the stored values again, so the level label, the row title and the
        // language name all follow the new level-2 language.
        shown.pause().resume();   // back on the settings page
        assertEquals("Средний уровень 2", label(settings, R.id.setting_level_text2));
        assertEquals("Язык", label(settings, R.id.setting_language_text1));
        assertEquals("Русский", label(settings, R.id.setting_language_text2));

        // With level "1", the same page writes language and leaves language2 as it was ("ru").
        prefs.setSelectLevel("1");
        SettingLanguage level1 = Robolectric.buildActivity(SettingLanguage.class).setup().get();
        click(level1, R.id.setting_language_select_china_layout);
        assertEquals("ch", prefs.getLanguage());
        assertEquals("ru", prefs.getLanguage2());
        assertTrue(level1.isFinishing());
    }

    @Test
    public void spanishShowsItsCourseLabelAndTheLevel2RowsChooseTheirLanguage() {
        // The course label follows the stored language code, so "sp" gives the Spanish label for
        // level 1.
        prefs.setLanguage("sp");
        assertEquals("Intermedio 1", label(Robolectric.buildActivity(SettingPage.class).setup().get(), R.id.setting_level_text2));

        prefs.setSelectLevel("2");
        // rows and codes are parallel arrays: clicking rows[i] must store codes[i] as language2.
        int[] rows = {R.id.setting_language_select_vietanm_layout, R.id.setting_language_select_russia_layout,
                R.id.setting_language_select_indonesia_layout};
        String[] codes = {"vn", "ru", "id"};
        for (int i = 0; i < rows.length; i++) {
            // Each choice finishes its page, so every row needs a new SettingLanguage.
            SettingLanguage page = Robolectric.buildActivity(SettingLanguage.class).setup().get();
            click(page, rows[i]);
            assertEquals(codes[i], prefs.getLanguage2());
            assertTrue(page.isFinishing());
        }
    }

    @Test
    public void resetClearsTheSettingsAndRestartsFromTheIntroOnlyWhenConfirmed() {
        // Values that differ from the defaults, so the reset has something to clear.
        prefs.setEffectSound(false);
        HashMap<String, ArrayList<String>> bookmarks = new HashMap<>();
        bookmarks.put("1", new ArrayList<>(Collections.singletonList("10142")));
        prefs.setBookMark_1(bookmarks);
        HashMap<String, String> game4 = new HashMap<>();
        game4.put("1_1", "1");
        prefs.setGame4State(game4);
        SettingPage page = Robolectric.buildActivity(SettingPage.class).setup().get();

        click(page, R.id.setting_reset_layout);
        // The negative button leaves everything as it was: the user id stays stored and no
        // activity is started.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("settings13", prefs.getUser_id());
        assertNull(shadowOf(page).getNextStartedActivity());

        click(page, R.id.setting_reset_layout);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // A confirmed reset empties the id and level strings, returns effect sound to true, and
        // leaves the bookmark and game-4 maps null rather than empty.
        assertEquals("", prefs.getUser_id());
        assertEquals("", prefs.getSelectLevel());
        assertTrue(prefs.getEffectSound());
        assertNull(prefs.getBookmark_1()); // the next user starts with no bookmarks and no game progress
        assertNull(prefs.getGame4State());
        Intent intro = shadowOf(page).getNextStartedActivity();
        assertEquals(IntroPage.class.getName(), intro.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TOP is checked as a single bit of the intent's flags, so other flags
        // may also be set.
        assertTrue((intro.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(page.isFinishing());
    }

    @Test
    public void introductionGuideAndStoreReview() {
        SettingPage settings = Robolectric.buildActivity(SettingPage.class).setup().get();
        click(settings, R.id.setting_introduce_sejonghakdang_layout);
        SejongHakdangIntroduce intro = Robolectric.buildActivity(SejongHakdangIntroduce.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        // The web link stays hidden until the third tab (introduce_btn3) is selected.
        View link = intro.findViewById(R.id.sejonghakdang_introduce_url_view);
        assertEquals(View.GONE, link.getVisibility());
        click(intro, R.id.introduce_btn3);
        assertTrue(intro.findViewById(R.id.introduce_btn3).isSelected());
        assertEquals(View.VISIBLE, link.getVisibility());
        link.performClick();
        Intent browser = shadowOf(intro).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://m.sejonghakdang.org/", browser.getDataString());
        // Selecting another tab hides the link again and moves the selection to that tab.
        click(intro, R.id.introduce_btn2);
        assertEquals(View.GONE, link.getVisibility());
        assertTrue(intro.findViewById(R.id.introduce_btn2).isSelected());

        click(settings, R.id.setting_app_manual_layout);
        AppInfoLayout guide = Robolectric.buildActivity(AppInfoLayout.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        ViewPager pager = guide.findViewById(R.id.setting_app_info_viewpager);
        // The guide has five pages; on the first page the left arrow is hidden.
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(View.GONE, guide.findViewById(R.id.app_info_left).getVisibility());
        // Five clicks on right can move only four pages, so the pager stops at index 4 and the
        // right arrow hides.
        for (int i = 0; i < 5; i++) {
            click(guide, R.id.app_info_right);
        }
        assertEquals(4, pager.getCurrentItem());
        assertEquals(View.GONE, guide.findViewById(R.id.app_info_right).getVisibility());
        // One step back to index 3 brings the right arrow back.
        click(guide, R.id.app_info_left);
        assertEquals(3, pager.getCurrentItem());
        assertEquals(View.VISIBLE, guide.findViewById(R.id.app_info_right).getVisibility());

        String pkg = settings.getPackageName();
        click(settings, R.id.setting_store_review_layout);
        // With no activity check, the market intent counts as started whether or not anything
        // could handle it.
        assertEquals("market://details?id=" + pkg, shadowOf(settings).getNextStartedActivity().getDataString());
        // a device without the store app: only a browser answers
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pkg));
        ResolveInfo browserApp = new ResolveInfo();
        browserApp.activityInfo = new android.content.pm.ActivityInfo();
        browserApp.activityInfo.packageName = "browser";
        browserApp.activityInfo.name = "Browser";
        // Only the web intent gets a resolving activity, so the fallback start succeeds and is the
        // last intent recorded.
        shadowOf(settings.getPackageManager()).addResolveInfoForIntent(web, browserApp);
        click(settings, R.id.setting_store_review_layout);
        assertEquals(web.getDataString(), shadowOf(settings).getNextStartedActivity().getDataString());
    }
}
