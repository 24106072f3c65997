/*
 * Checks the language and sign-in entry screens. Ticking a language row on LanguageSelectPage
 * stores its code for the current course and opens LoginPage. Pressing select with nothing ticked
 * only shows a toast, and LoginPage's e-mail button shows a SignupDialog. Every test sets the
 * course level first, because level 1's choice is kept in language and level 2's in language2.
 */
package com.obtevex.sejong.sejonghakdang.login;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.obtevex.sejong.sejonghakdang.R;
import com.obtevex.sejong.sejonghakdang.common.SharedPreference;
import com.obtevex.sejong.sejonghakdang.language.LanguageSelectPage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Choose the language (LanguageSelectPage) and reach the sign-in (LoginPage). */
@RunWith(RobolectricTestRunner.class)
public class LanguageJobsTest {

    private SharedPreference prefs;

    @Before
    public void setUp() {
        prefs = new SharedPreference(RuntimeEnvironment.getApplication());
    }

    @Test
    public void tickingALanguageStoresItForTheCourseAndOpensLogin() {
        // level 1 keeps it in language, level 2 (which shows the Russian row) in language2
        String[][] cases = {{"1", "en", "English"}, {"2", "ru", "Русский"}};
        // Each case holds the course level, the language code and the label expected on that row;
        // the code also picks which text and checkbox ids are used.
        for (String[] c : cases) {
            prefs.setSelectLevel(c[0]);
            LanguageSelectPage page = Robolectric.buildActivity(LanguageSelectPage.class).setup().get();
            assertEquals(c[2], ((TextView) page.findViewById(c[1].equals("en") ? R.id.language_select_english_text
                    : R.id.language_select_russian_text)).getText().toString());
            // A tick alone stores the language and moves on, without the select button being
            // pressed.
            page.findViewById(c[1].equals("en") ? R.id.language_select_english_checkbox
                    : R.id.language_select_russia_checkbox).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(c[1], c[0].equals("1") ? prefs.getLanguage() : prefs.getLanguage2());
            assertEquals(LoginPage.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
            assertTrue(page.isFinishing());
        }
        // After both cases, level 1's language is still en, so storing the level 2 choice left the
        // language preference untouched.
        assertEquals("en", prefs.getLanguage());
    }

    @Test
    public void selectWithNothingTickedAsksForALanguage() {
        prefs.setSelectLevel("1");
        LanguageSelectPage page = Robolectric.buildActivity(LanguageSelectPage.class).setup().get();
        page.findViewById(R.id.language_select_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(page.getString(R.string.select_language_msg), ShadowToast.getTextOfLatestToast());
        // No next screen is started and the page stays open until a language is ticked.
        assertNull(shadowOf(page).getNextStartedActivity());
        assertFalse(page.isFinishing());
    }

    @Test
    public void loginPageShowsTheSignupDialog() {
        prefs.setSelectLevel("1");
        prefs.setLanguage("en");
        LoginPage login = Robolectric.buildActivity(LoginPage.class).setup().get();
        login.findViewById(R.id.login_email_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SignupDialog);
        assertTrue(dialog.isShowing());
    }
}
