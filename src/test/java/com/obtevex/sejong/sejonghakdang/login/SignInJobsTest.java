/*
 * Exercises sign-in, enrolment and profile set-up against the local backend started in setUp, with
 * course level 1 and English as defaults. signIn fills and submits the SignupDialog on a fresh
 * LoginPage. nextStarted waits for the asynchronous reply and returns the screen opened next, and
 * fetch reads the backend over HTTP to confirm what the app posted. Profile tests open
 * SetNickNamePage for a given user id and use choose to type a nickname and search the
 * NationDialog. E-mails and ids built from System.nanoTime keep repeated runs from colliding with
 * users the backend already holds.
 */
package com.obtevex.sejong.sejonghakdang.login;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obtevex.sejong.sejonghakdang.R;
import com.obtevex.sejong.sejonghakdang.TestSupport;
import com.obtevex.sejong.sejonghakdang.common.SharedPreference;
import com.obtevex.sejong.sejonghakdang.main.MainCoverPage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-in with the academy account (SignupDialog), profile set-up and photo (SetNickNamePage), the unjoined login tasks. */
@RunWith(RobolectricTestRunner.class)
public class SignInJobsTest {

    private Application app;
    private SharedPreference prefs;

    @Before
    public void setUp() {
        // The backend must be up before any page sends a request.
        TestSupport.startBackend();
        app = RuntimeEnvironment.getApplication();
        prefs = new SharedPreference(app);
        prefs.setSelectLevel("1");
        prefs.setLanguage("en");
    }

    /** Opens LoginPage, its SignupDialog, and sends the e-mail and password. */
    private LoginPage signIn(String email, String password) {
        // Each call builds a new page, so the screens started by earlier attempts stay on their
        // own shadows.
        LoginPage login = Robolectric.buildActivity(LoginPage.class).setup().get();
        login.findViewById(R.id.login_email_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.signup_email_eidttext)).setText(email);
        ((EditText) dialog.findViewById(R.id.signup_password_edittext)).setText(password);
        // The reply arrives asynchronously, so callers wait through nextStarted or
        // TestSupport.waitUntil before checking results.
        dialog.findViewById(R.id.signup_login_btn).performClick();
        return login;
    }

    private static String nextStarted(Activity from) {
        ShadowActivity shadow = shadowOf(from);
        // Polls until the reply has started a screen; peek leaves the intent queued, so the get
        // below still returns it.
        TestSupport.waitUntil("the next screen", () -> shadow.peekNextStartedActivity() != null);
        return shadow.getNextStartedActivity().getComponent().getClassName();
    }

    /** The body the backend serves at this path, or null when it has none. */
    private static byte[] fetch(String path) {
        try {
            // The base URL comes from the app's own resources, so the test reads the same server
            // the app posts to.
            String base = RuntimeEnvironment.getApplication().getString(R.string.base_url);
            HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
            // A non-200 status returns null, the same as an I/O failure, which waitUntil callers
            // treat as not there yet.
            if (c.getResponseCode() != 200) return null;
            try (InputStream in = c.getInputStream()) {
                return in.readAllBytes();
            }
        } catch (IOException e) {
            return null;
        }
    }

    @Test
    public void academyMemberSignsInAndANewEmailEnrollsOrSignsIn() {
        // The test starts in Korean, yet after a known member signs in the stored language is en,
        // alongside the stored nickname and nation.
        prefs.setLanguage("kr");
        LoginPage login = signIn("member2@example.com", "hakdang2?"); // known to the academy check
        assertEquals(MainCoverPage.class.getName(), nextStarted(login));
        assertTrue(login.isFinishing());
        assertTrue(prefs.getUser_id().length() > 0);
        assertEquals("Minsu", prefs.getNickname());
        assertEquals("Korea", prefs.getSelectNation());
        assertEquals("en", prefs.getLanguage());

        String email = "new" + System.nanoTime() + "@example.com"; // unknown to the academy: enroll_SJ
        login = signIn(email, "first1!");
        assertEquals(SetNickNamePage.class.getName(), nextStarted(login));
        // Enrolment has already stored a user id when the profile page opens.
        String enrolled = prefs.getUser_id();
        assertNotEquals("", enrolled);
        assertEquals(email, prefs.getUserEmail());

        String known = "app" + System.nanoTime() + "@example.com"; // an app user the academy doesn't know
        // Posts a user directly with UserInfoAsyncTask's positional arguments; the id is 9
        // followed by up to five digits taken from nanoTime.
        new UserInfoAsyncTask(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper())).execute(
                "9" + System.nanoTime() % 100000, known, "second2!", "Ara", "0", "level1", "sejonghakdang", "Korea", "kr",
                "0", "level1", "kr", "0");
        // Waits until the backend accepts that e-mail and password, so the sign-in below does not
        // run ahead of the post.
        TestSupport.waitUntil("the user posted", () -> {
            byte[] reply = fetch("login_SJ?email=" + known + "&password=second2!");
            return reply != null && new String(reply).startsWith("success");
        });
        // Clearing the id ensures that any id read afterwards comes from this sign-in.
        prefs.setUser_id("");
        login = signIn(known, "second2!"); // 5000, then enroll_SJ answers "already exist": signs in
        assertEquals(MainCoverPage.class.getName(), nextStarted(login));
        assertEquals("Ara", prefs.getNickname());
    }

    @Test
    public void signupChecksShowTheirToastAndSendNothing() throws InterruptedException {
        String fresh = "x" + System.nanoTime() + "@example.com"; // would enroll if it were sent
        // Each case is ID, password and expected toast: an empty ID, an empty password, a password
        // without the trailing !, and an ID without an at-sign.
        String[][] cases = {
                {"", "pw1234!", "Enter your ID."},
                {fresh, "", "Enter your password."},
                {fresh, "pw1234", "Check your password."},
                {fresh.replace("@", ""), "pw1234!", "Check your ID."}};
        List<LoginPage> pages = new ArrayList<>();
        for (String[] c : cases) {
            pages.add(signIn(c[0], c[1]));
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        // The half-second sleep and idle give any request time to answer and open a screen, so the
        // null checks below show that none was sent.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        for (LoginPage page : pages) assertNull(shadowOf(page).getNextStartedActivity());
        assertEquals("", prefs.getUser_id());
    }

    @Test
    public void aSignInOrEnrolmentWhoseRequestFailsOpensNothing() {
        ProxySelector direct = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() { // the academy check answers; then the connection drops
            @Override
            public List<Proxy> select(URI uri) {
                boolean drops = uri.getPath().startsWith("/login_SJ") || uri.getPath().startsWith("/enroll_SJ");
                return List.of(drops ? new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1)) : Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        try {
            LoginPage member = signIn("member1@example.com", "sejong1!");
            // Waits for the LoginThread log line that marks the failed sign-in.
            TestSupport.waitUntil("the sign-in to fail", () -> ShadowLog.getLogsForTag("LoginThread").stream().anyMatch(l -> l.msg.equals("msg1 : ")));
            LoginPage fresh = signIn("y" + System.nanoTime() + "@example.com", "pw1234!");
            TestSupport.waitUntil("the enrolment to fail", () -> ShadowLog.getLogsForTag("SignupDialog").stream().anyMatch(l -> l.msg.equals("SignupResult : Error")));
            assertNull(shadowOf(member).getNextStartedActivity());
            assertNull(shadowOf(fresh).getNextStartedActivity());
            assertEquals("", prefs.getUser_id());
        } finally {
            // Restores the default selector so later tests connect directly.
            ProxySelector.setDefault(direct);
        }
    }

    /** Opens SetNickNamePage as the enrollment does, for the given user. */
    private SetNickNamePage profilePage(String userId) {
        // The user id must be stored before the page is built, just as it is after enrolment.
        prefs.setUser_id(userId);
        return Robolectric.buildActivity(SetNickNamePage.class).setup().get();
    }

    private static void choose(Activity page, String nickname, String searchNation) {
        ((EditText) page.findViewById(R.id.setnickname_edittext)).setText(nickname);
        // A null search leaves only the nickname typed and no nation chosen.
        if (searchNation == null) return;
        EditText nation = page.findViewById(R.id.setnickname_nation_edittext);
        // An ACTION_UP touch on the nation field, rather than a click, opens the NationDialog.
        nation.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof NationDialog);
        ((EditText) dialog.findViewById(R.id.nation_select_dialog_search_edittext)).setText(searchNation);
        dialog.findViewById(R.id.nation_select_ok_btn).performClick();
        // Idling lets the dialog's choice reach the page's nation field.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void profileNicknameAndNationArePostedAndOpenHome() {
        String id = "p" + System.nanoTime();
        SetNickNamePage page = profilePage(id);
        choose(page, "Hana", "Japan");
        assertEquals("Japan", ((EditText) page.findViewById(R.id.setnickname_nation_edittext)).getText().toString());
        // The start button posts the profile to the backend and opens home; the ok button in a
        // later test stores it only locally.
        page.findViewById(R.id.setnickname_start_btn).performClick();
        assertEquals(MainCoverPage.class.getName(), nextStarted(page));
        assertEquals("Hana", prefs.getNickname());
        assertEquals("Japan", prefs.getSelectNation());
        // The backend's user record confirms that the nickname and nation were posted.
        String info = new String(fetch("userInfo_SJ?user_id=" + id));
        assertTrue(info, info.contains("\"nickname\":\"Hana\"") && info.contains("\"nation\":\"Japan\""));
    }

    @Test
    public void profileChecksShowTheirToastAndOkStoresLocally() {
        SetNickNamePage page = profilePage("p" + System.nanoTime());
        // With no nickname typed, the start button only shows a toast.
        page.findViewById(R.id.setnickname_start_btn).performClick();
        assertEquals("Enter your nickname!", ShadowToast.getTextOfLatestToast());
        choose(page, "Hana", null);
        page.findViewById(R.id.setnickname_ok_btn).performClick();
        assertEquals("Choose your country!", ShadowToast.getTextOfLatestToast());
        // Resetting clears the toast count, so the count below includes only the dialog's own
        // toast.
        ShadowToast.reset();
        page.findViewById(R.id.setnickname_nation_edittext)
                .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        Dialog nations = ShadowDialog.getLatestDialog();
        nations.findViewById(R.id.nation_select_ok_btn).performClick(); // nothing picked
        assertEquals("Choose your country!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(nations.isShowing());
        assertNull(shadowOf(page).getNextStartedActivity());

        nations.dismiss();
        // A lower-case search still finds the nation, and it is stored with the list's
        // capitalisation.
        choose(page, "Hana", "south korea");
        page.findViewById(R.id.setnickname_ok_btn).performClick(); // local only
        assertEquals(MainCoverPage.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertEquals("South Korea", prefs.getSelectNation());
        assertEquals("Hana", prefs.getNickname());
    }

    @Test
    public void nationSearchSaysWhenNothingMatchesAndUntickingLeavesNoneChosen() {
        SetNickNamePage page = profilePage("p" + System.nanoTime());
        page.findViewById(R.id.setnickname_nation_edittext)
                .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        Dialog nations = ShadowDialog.getLatestDialog();
        EditText search = nations.findViewById(R.id.nation_select_dialog_search_edittext);
        ShadowToast.reset();
        search.setText("Atlantis");
        // The no-results toast appears as soon as the text changes, with no button pressed.
        assertEquals("검색 결과가 없습니다.", ShadowToast.getTextOfLatestToast());
        search.setText(""); // cleared, then typed part of a name: no message
        search.setText("Jap");
        search.setText("Japan"); // found and ticked
        // Only the no-results toast was shown: an empty or partial search shows none, and a full
        // match ticks its row.
        assertEquals(1, ShadowToast.shownToastCount());

        shadowOf(Looper.getMainLooper()).idle();
        ListView list = nations.findViewById(R.id.nation_select_listview);
        View row = null;
        // The visible rows are scanned because the Japan row's position in the filtered list is
        // not fixed.
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if ("Japan".equals(((TextView) child.findViewById(R.id.nation_item_text)).getText().toString())) row = child;
        }
        CheckBox box = row.findViewById(R.id.nation_item_checkbox);
        assertTrue(box.isChecked());
        box.performClick(); // unticked again
        shadowOf(Looper.getMainLooper()).idle();
        nations.findViewById(R.id.nation_select_ok_btn).performClick();
        assertEquals("Choose your country!", ShadowToast.getTextOfLatestToast());
        assertTrue(nations.isShowing());
        // Unticking leaves no nation chosen, so ok keeps the dialog open and stores nothing.
        assertNotEquals("Japan", prefs.getSelectNation());
    }

    @Test
    public void profileTextsAreInTheChosenLanguage() {
        // The hint follows the stored language, here Russian.
        prefs.setLanguage("ru");
        EditText nickname = profilePage("p" + System.nanoTime()).findViewById(R.id.setnickname_edittext);
        assertEquals("Введите Ваш никнэйм!", nickname.getHint().toString());
        prefs.setLanguage("sp");
        SetNickNamePage page = profilePage("p" + System.nanoTime());
        // The camera area opens an alert dialog whose title follows the stored language, here
        // Spanish.
        page.findViewById(R.id.setnickname_camera_layout).performClick();
        assertEquals("Configurar el perfil\nSeleccione la foto para su perfil.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void profilePhotoFromGalleryOrCameraIsSavedAndUploaded() throws IOException {
        String id = "p" + System.nanoTime();
        SetNickNamePage page = profilePage(id);
        // The photo is expected at profile/<id>.jpg under the page's external files directory,
        // with that path stored as the profile image URL.
        File saved = new File(page.getExternalFilesDir(null), "profile/" + id + ".jpg");
        int[] colors = {Color.RED, Color.BLUE};
        // Starting from an empty array makes the first comparison differ from any saved file.
        byte[] before = new byte[0];
        for (int item = 0; item < 2; item++) { // 0 gallery, 1 camera
            page.findViewById(R.id.setnickname_camera_layout).performClick();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
            Intent asked = shadowOf(page).getNextStartedActivityForResult().intent;
            // The two passes use different colours and sizes (8x8, then 8x9), so the saved bytes
            // must change between gallery and camera.
            Bitmap photo = Bitmap.createBitmap(8, 8 + item, Bitmap.Config.ARGB_8888);
            photo.eraseColor(colors[item]);
            // Both choices return the picture as a Bitmap in the data extra of a successful
            // result.
            shadowOf(page).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra("data", photo));
            assertTrue(saved.isFile());
            assertEquals(saved.getPath(), prefs.getProfileImg_url());
            byte[] local = Files.readAllBytes(saved.toPath());
            assertFalse(Arrays.equals(before, local));
            before = local;
            // Waits until the backend serves exactly the bytes saved locally, which proves the
            // upload.
            TestSupport.waitUntil("photo/" + id + ".jpg", () -> Arrays.equals(local, fetch("photo/" + id + ".jpg")));
        }
    }

    @Test
    public void unjoinedLoginTasksHandTheServerReplyToTheirHandler() {
        List<String> replies = new ArrayList<>();
        // Collects each task's msg.obj on the main looper in arrival order, so size checks show
        // how many replies came back.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                replies.add((String) msg.obj);
            }
        };
        new GetCodeAsyncTask(app, handler).execute();
        TestSupport.waitUntil("getcode", () -> replies.size() == 1);
        assertTrue(replies.get(0), replies.get(0).startsWith("success__"));
        // success__ is 9 characters long, so substring(9) keeps only the session value that
        // follows.
        prefs.setSessionid(replies.get(0).substring(9)); // the tasks below send it as ci_session

        String sns = "s" + System.nanoTime();
        new SnSLoginAsyncTask(app, handler).execute("kakao", "token", sns + "@example.com", sns);
        TestSupport.waitUntil("snslogin", () -> replies.size() == 2);
        // The SNS reply carries the new user's id after success__, which is used below to read
        // back the language set for the session.
        assertTrue(replies.get(1), replies.get(1).matches("success__\\d+"));
        new LanguageSetAsyncTask(app, handler).execute("Japan", "ja"); // for the session's user
        TestSupport.waitUntil("langset", () -> replies.size() == 3);
        assertEquals("success", replies.get(2));
        String info = new String(fetch("userInfo_SJ?user_id=" + replies.get(1).substring(9)));
        assertTrue(info, info.contains("\"nation\":\"Japan\"") && info.contains("\"language\":\"ja\""));

        // Both tasks run at the same time, so their reply order is not fixed; only the format of
        // both and that they differ are checked.
        new SejongLoginAsyncTask(app, handler).execute("member1@example.com", "sejong1!");
        new LoginInfoAsyncTask(app, handler).execute("member2@example.com", "hakdang2?");
        TestSupport.waitUntil("sejonglogin and login", () -> replies.size() == 5);
        assertTrue(replies.toString(), replies.get(3).matches("success__\\d+") && replies.get(4).matches("success__\\d+"));
        assertNotEquals(replies.get(3), replies.get(4));
    }
}
