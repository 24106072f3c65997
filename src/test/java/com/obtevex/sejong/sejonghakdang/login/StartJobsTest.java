/*
 * Checks where IntroPage routes after its delay and what SelectLevelPage stores. routeFromIntro
 * builds IntroPage, runs two seconds of main-looper time and returns the intent it started. The
 * tests vary the stored user id and level to reach either the course choice or the home screen.
 * setUp starts the backend and gives the package a signature before any page is built.
 */
package com.obtevex.sejong.sejonghakdang.login;

import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;

import com.obtevex.sejong.sejonghakdang.R;
import com.obtevex.sejong.sejonghakdang.TestSupport;
import com.obtevex.sejong.sejonghakdang.common.SharedPreference;
import com.obtevex.sejong.sejonghakdang.common.Singleton;
import com.obtevex.sejong.sejonghakdang.language.LanguageSelectPage;
import com.obtevex.sejong.sejonghakdang.main.MainCoverPage;
import com.obtevex.sejong.sejonghakdang.select_level.SelectLevelPage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Launch and route (IntroPage), choose a course (SelectLevelPage). */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    private SharedPreference prefs;

    @Before
    public void setUp() {
        TestSupport.startBackend();
        // Robolectric's installed package has no signing certificate; a device's always has one (IntroPage prints its hash).
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
                .signatures = new Signature[]{new Signature("3082")};
        prefs = new SharedPreference(RuntimeEnvironment.getApplication());
    }

    private Intent routeFromIntro() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof Singleton);
        IntroPage intro = Robolectric.buildActivity(IntroPage.class).setup().get();
        // The routing must happen within those two seconds of looper time, after which IntroPage
        // is finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(intro.isFinishing());
        return shadowOf(intro).getNextStartedActivity();
    }

    @Test
    public void introGoesToCourseChoiceWithoutAUser() {
        assertEquals(SelectLevelPage.class.getName(), routeFromIntro().getComponent().getClassName());
    }

    @Test
    public void introGoesHomeWithAUserAndALevel() {
        // A stored user with a stored level goes straight to home.
        prefs.setUser_id("7");
        prefs.setSelectLevel("2");
        assertEquals(MainCoverPage.class.getName(), routeFromIntro().getComponent().getClassName());
    }

    @Test
    public void introAsksForTheCourseWhenTheUserHasNone() {
        prefs.setUser_id("7");
        Intent next = routeFromIntro();
        assertEquals(SelectLevelPage.class.getName(), next.getComponent().getClassName());
        // With a user but no level, the course choice opens with pageType set to intro.
        assertEquals("intro", next.getStringExtra("pageType"));
    }

    @Test
    public void tappingACourseStoresItAndOpensLanguageChoice() {
        // Each level is tapped on a fresh page; both share the same preferences, so the second tap
        // overwrites the first.
        for (String level : new String[]{"1", "2"}) {
            SelectLevelPage page = Robolectric.buildActivity(SelectLevelPage.class).setup().get();
            View button = page.findViewById(level.equals("1") ? R.id.select_level1_btn : R.id.select_level2_btn);
            assertNotNull(page.findViewById(R.id.select_level_text1));
            button.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(level, prefs.getSelectLevel());
            assertEquals(LanguageSelectPage.class.getName(),
                    shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
