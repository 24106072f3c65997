/*
 * Robolectric tests that drive the chat-room and Q&A screens against a backend started before each
 * test, with two accounts enrolled through the app's sign-up task. Every task or thread the tests
 * start reports to one main-looper handler, which stores the message's String in a one-slot array;
 * awaitReply waits for that slot, then empties it, so each request must be awaited before the next
 * one is sent. The screens read the signed-in user and language from SharedPreference, so a test
 * changes viewpoint by rewriting the user id before it builds a new screen. The helpers read an
 * adapter's rows as maps, find laid-out rows by their text, tap rows, and scroll to a list's end
 * so the screen fetches its next page.
 */
package com.obtevex.sejong.sejonghakdang.community;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obtevex.sejong.sejonghakdang.R;
import com.obtevex.sejong.sejonghakdang.TestSupport;
import com.obtevex.sejong.sejonghakdang.common.SharedPreference;
import com.obtevex.sejong.sejonghakdang.login.FileUploadThread;
import com.obtevex.sejong.sejonghakdang.login.SignUpAsyncTask;
import com.obtevex.sejong.sejonghakdang.login.UserInfoAsyncTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.IntFunction;

import javax.imageio.ImageIO;

import static com.obtevex.sejong.sejonghakdang.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Chat rooms and Q&A (jobs 24-29, U4) against the backend stand-in, with two users: Ara uses the screens, Bora
 * posts through the app's own task classes, and each sees what the other wrote.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityJobsTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Writes the app's shared preferences; a screen built after a change sees the new user id or
     * language, and one already built is left as it was.
     */
    private final SharedPreference prefs = new SharedPreference(app);
    /**
     * One-slot mailbox filled by the handler and emptied by awaitReply; a second reply arriving
     * before the first is read would overwrite it.
     */
    private final String[] reply = new String[1];
    /**
     * Bound to the main looper, so a background task's message fills the slot only once that
     * looper processes it.
     */
    private final Handler replies = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // msg.obj is cast to String, so any other payload throws on the main looper instead of
            // reaching the test.
            reply[0] = (String) msg.obj;
        }
    };
    private String ara, bora;

    /**
     * Starts the backend before enrolling, because signing up already calls it; each run gets two
     * fresh accounts and makes the first one the signed-in user.
     */
    @Before
    public void setUp() {
        TestSupport.startBackend();
        // enroll returns the server-assigned id, not the nickname.
        ara = enroll("Ara");
        bora = enroll("Bora");
        prefs.setUser_id(ara);
        prefs.setNickname("Ara");
        prefs.setSelectLevel("1");
        prefs.setLanguage("kr");
        // Makes Korean an available language on the shadow engine, so the playback tests can find
        // Korean as the current language.
        ShadowTextToSpeech.addLanguageAvailability(Locale.KOREA);
    }

    /** The reply the app's task or thread handed to its handler. */
    private String awaitReply() {
        // Fails the test under this label if no reply arrives in time.
        waitUntil("the server's reply", () -> reply[0] != null);
        String r = reply[0];
        // Emptied here so the next call waits for a new message rather than returning this one
        // again.
        reply[0] = null;
        return r;
    }

    private String enroll(String nickname) {
        // The nanoTime suffix keeps each sign-up address unique, even for two enrolls with the
        // same nickname; the two time arguments are now() in seconds.
        new SignUpAsyncTask(app, replies).execute(nickname + System.nanoTime() + "@example.com", "pw", nickname, now(), now(),
                "1", "sejonghakdang", "Korea", "kr", "1", "kr");
        // The reply is split on "__" and its second part is the new user id, e.g. "x__42" gives
        // "42"; a reply without "__" throws ArrayIndexOutOfBoundsException.
        return awaitReply().split("__")[1];
    }

    private static String now() {
        // Whole seconds since the epoch, e.g. 12345 ms gives "12".
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    private String createRoom(String user, String title) {
        new CreateChatThread(app, replies).execute(user, title, now());
        // Same "__" format as sign-up; the second part is the new room's id.
        return awaitReply().split("__")[1];
    }

    private void postChat(String user, String room, String text) {
        new PostChatAsyncTask(app, replies).execute(user, now(), text, room);
        // Any reply other than the literal "success" fails the calling test at once.
        assertEquals("success", awaitReply());
    }

    private void ask(String user, String title, String contents) {
        new QnAQuestionAsyncTask(app, replies).execute(user, now(), title, contents, "qNa");
        assertEquals("success", awaitReply());
    }

    /** The row maps of a list's adapter, e.g. each room's "title" or each chat's "comment". */
    @SuppressWarnings("unchecked")
    private static List<Map<String, String>> rows(ListView list) {
        // An adapter that is null yields an empty list, because the loop re-checks it on every
        // pass; each item is cast unchecked to a string map.
        List<Map<String, String>> out = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            out.add((Map<String, String>) list.getAdapter().getItem(i));
        }
        return out;
    }

    private static int indexOf(ListView list, String key, String value) {
        List<Map<String, String>> rows = rows(list);
        // Returns the first row whose key equals the value, or -1 if none does; the value must not
        // be null.
        for (int i = 0; i < rows.size(); i++) if (value.equals(rows.get(i).get(key))) return i;
        return -1;
    }

    /** The shown row holding this text, or null. */
    private static View shownRow(ListView list, String text) {
        // Looks only at children that are laid out, not at every adapter item, so a row scrolled
        // out of view is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            ArrayList<View> found = new ArrayList<>();
            // A TextView matches when its text contains the searched text, ignoring case, so "Bora
            // says hi" would also match a longer message that contains it.
            list.getChildAt(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) return list.getChildAt(i);
        }
        return null;
    }

    private static void tap(ListView list, int position) {
        // Builds a fresh row view through getView instead of using a laid-out child, so a row off
        // screen can be tapped too; the position is also passed as the row id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** The intent QnAPage starts when the question's row is tapped. */
    private static Intent questionTapped(String title) {
        // setup runs create through resume, but the questions load in the background, hence the
        // wait before tapping.
        QnAPage page = Robolectric.buildActivity(QnAPage.class).setup().get();
        ListView list = page.findViewById(R.id.qna_listview);
        waitUntil("the question " + title, () -> indexOf(list, "title", title) >= 0);
        tap(list, indexOf(list, "title", title));
        // getNextStartedActivity removes the intent it returns and gives null if the tap started
        // nothing.
        return shadowOf(page).getNextStartedActivity();
    }

    /** The list scrolled to its end and left there, as a finger does; the screen asks for the next page 2 s later. */
    private static void scrollToEnd(ListView list, AbsListView.OnScrollListener screen) {
        // Selecting the last row moves the first visible position toward the end of the list.
        list.setSelection(list.getAdapter().getCount() - 1);
        // Runs the pending layout pass, so the first visible position and the child count reflect
        // the new selection.
        shadowOf(Looper.getMainLooper()).idle();
        // Reports the scroll directly to the screen's listener with the current window, e.g. first
        // 9, 1 child and 10 items when the last row is shown.
        screen.onScroll(list, list.getFirstVisiblePosition(), list.getChildCount(), list.getAdapter().getCount());
        screen.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // Moves the paused main looper's clock 2000 ms ahead, so anything the screen posted with
        // up to that delay runs now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
    }

    /** Rows on all pages of a list, asked page by page through the app's own thread until "[]". */
    private int total(IntFunction<Thread> page) {
        // Pages are numbered from 0, and the count stops at the first "[]" reply; e.g. replies of
        // 10 rows, 1 row, then "[]" give 11.
        int total = 0;
        for (int p = 0; ; p++) {
            // Each page gets a new Thread from the factory; its reply comes back through the
            // shared handler.
            page.apply(p).start();
            String r = awaitReply();
            if (r.equals("[]")) return total;
            try {
                total += new JSONArray(r).length();
            } catch (JSONException e) {
                // A reply that is neither "[]" nor a JSON array fails the test and carries the raw
                // reply as its message.
                throw new AssertionError(r, e);
            }
        }
    }

    /**
     * Scrolls down page by page, then past the end: "[]" keeps every row, each once, and stops paging, so a further
     * scroll asks for nothing (the thread logs each URL it opens under its tag).
     */
    private static void pageToTheEnd(ListView list, AbsListView.OnScrollListener screen, int total, String threadTag) {
        // Each pass must add rows, or waitUntil fails, so the loop cannot spin without end.
        while (list.getAdapter().getCount() < total) {
            int before = list.getAdapter().getCount();
            scrollToEnd(list, screen);
            waitUntil("the next page", () -> list.getAdapter().getCount() > before);
        }
        // One extra scroll past the last row; the "[]" it gets must neither add rows nor repeat
        // any.
        scrollToEnd(list, screen);
        settle();
        Set<String> ids = new HashSet<>();
        for (Map<String, String> r : rows(list)) ids.add(r.get("id"));
        assertEquals(total, list.getAdapter().getCount());
        // A row loaded twice would make the id set smaller than total even if the row count
        // matched.
        assertEquals(total, ids.size());
        // Counts the thread's log lines before one more scroll; an equal count afterwards shows
        // that no new URL was opened.
        int asked = ShadowLog.getLogsForTag(threadTag).size();
        scrollToEnd(list, screen);
        settle();
        assertEquals(asked, ShadowLog.getLogsForTag(threadTag).size());
    }

    /** Gives a request that must change nothing the time to land (the stand-in answers in milliseconds). */
    private static void settle() {
        // Runs for 300 ms of wall time, idling the main looper every 20 ms so a background reply
        // can be handled within that window.
        long end = System.currentTimeMillis() + 300;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag instead of swallowing it.
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Opens a list screen as its caller does, letting onCreate's first page land before onResume asks again. */
    private static <T extends Activity> ActivityController<T> openLoaded(Class<T> screen, int listId) {
        // Only onCreate runs at first, and its page has to land before start and resume ask again;
        // otherwise the two replies could land in either order and the later adapter would be
        // unknown.
        ActivityController<T> c = Robolectric.buildActivity(screen).create();
        ListView list = c.get().findViewById(listId);
        waitUntil("onCreate's first page", () -> list.getAdapter() != null);
        ListAdapter first = list.getAdapter();
        c.start().postCreate(null).resume().visible();
        // Compares by reference, so this needs each load to install a new adapter object.
        waitUntil("onResume's first page", () -> list.getAdapter() != first);
        return c;
    }

    /** The speech engine of a screen or list adapter, once the engine reports itself ready. */
    private static ShadowTextToSpeech ttsOf(Object owner) {
        // Reads the owner's field named "textToSpeech" by reflection; an owner without that field
        // throws.
        TextToSpeech tts = ReflectionHelpers.getField(owner, "textToSpeech");
        // Calls the init listener by hand with SUCCESS, so the owner's own init handling runs
        // before any button asks it to speak.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return shadowOf(tts);
    }

    private static Intent room(String id, String title) {
        // Carries the same two extras that a tap on ChattingList's row is checked to pass: room_id
        // and title.
        return new Intent(RuntimeEnvironment.getApplication(), ChattingDetail.class).putExtra("room_id", id).putExtra("title", title);
    }

    // ---- job 24: browse chat rooms ----

    @Test
    public void chatRoomsAreListedAndATapOpensTheRoom() {
        // Course 2 picks that course's plant pictures for the row; language2 is the setting that
        // changes the offline toast below from Korean to English.
        prefs.setSelectLevel("2");
        prefs.setLanguage2("kr");
        // Bora's plant, as her settings page saves it: level 5, water 90
        new UserInfoAsyncTask(app, replies).execute(bora, "", "", "", "", "5", "", "", "", "90", "", "", "");
        assertEquals("success", awaitReply());
        String id = createRoom(bora, "Bora's room " + System.nanoTime());
        postChat(bora, id, "first words");

        // A fresh list screen, which has to fetch the new room from the server.
        ChattingList page = Robolectric.buildActivity(ChattingList.class).setup().get();
        ListView list = page.findViewById(R.id.bulletin_listview);
        waitUntil("Bora's room", () -> indexOf(list, "id", id) >= 0);
        int at = indexOf(list, "id", id);
        // A row view built for the room's position, so its fields can be read even if it is not
        // laid out.
        View row = list.getAdapter().getView(at, null, list);
        // The row's id text shows the room's latest message, not its title.
        assertEquals("first words", ((TextView) row.findViewById(R.id.bulletin_id_text)).getText().toString());
        assertEquals("0", ((TextView) row.findViewById(R.id.bulletin_count_text)).getText().toString());
        // the course-2 picture of a good level-5 plant
        assertEquals(app.getDrawable(R.drawable.img_seed_5_green2).getConstantState(),
                row.findViewById(R.id.bulletin_plant_gif).getBackground().getConstantState());

        tap(list, at);
        // The tap opens ChattingDetail with the room's id and the title taken from the same row
        // map.
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(ChattingDetail.class.getName(), next.getComponent().getClassName());
        assertEquals(id, next.getStringExtra("room_id"));
        assertEquals(rows(list).get(at).get("title"), next.getStringExtra("title"));

        // With no active network the screen shows a toast instead of loading, and it checks while
        // it is being built, so a new instance is built for each language.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Robolectric.buildActivity(ChattingList.class).setup();
        assertEquals("인터넷 연결이 필요합니다.", ShadowToast.getTextOfLatestToast());
        prefs.setLanguage2("en");
        Robolectric.buildActivity(ChattingList.class).setup();
        assertEquals("Internet connection is required.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void chatRoomPagingStopsAtTheEndAndAReturnReloadsTheFirstPage() {
        for (int i = 0; i < 11; i++) createRoom(bora, "page room " + i);
        // The total is counted with the same thread class whose log tag is checked while paging,
        // so it covers every room on the server, not only these eleven.
        int total = total(p -> new ChatListThread(app, replies, p));
        ActivityController<ChattingList> screen = openLoaded(ChattingList.class, R.id.bulletin_listview);
        ListView list = screen.get().findViewById(R.id.bulletin_listview);
        pageToTheEnd(list, screen.get(), total, "ChatListThread");

        // pause then resume, as after leaving a room; the list must come back to exactly the first
        // 10 rows and must not append them to the pages already loaded.
        screen.pause().resume(); // back from a room
        waitUntil("the first page again, once", () -> list.getAdapter().getCount() == 10);
    }

    // ---- job 25: create a chat room ----

    @Test
    public void creatingARoomOpensItTheOtherUserSeesItAndHerFirstMessageArrives() {
        ChattingList page = Robolectric.buildActivity(ChattingList.class).setup().get();
        // The write button opens a dialog; its create button with a title sends the room and then
        // opens it.
        page.findViewById(R.id.bulletin_write_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        String title = "Ara's room " + System.nanoTime();
        ((EditText) dialog.findViewById(R.id.chat_dialog_edittext)).setText(title);
        dialog.findViewById(R.id.chat_dialog_create_btn).performClick();
        // peek leaves the intent in place, so the next line can take it.
        waitUntil("the new room to open", () -> shadowOf(page).peekNextStartedActivity() != null);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(ChattingDetail.class.getName(), next.getComponent().getClassName());
        assertEquals(title, next.getStringExtra("title"));
        // The dialog is dismissed once the room opens.
        assertFalse(dialog.isShowing());

        // Switching the stored user before building another list shows the same room as the other
        // account sees it, and the room id must match.
        prefs.setUser_id(bora);
        ListView list = Robolectric.buildActivity(ChattingList.class).setup().get().findViewById(R.id.bulletin_listview);
        waitUntil("Ara's room on Bora's list", () -> indexOf(list, "title", title) >= 0);
        assertEquals(next.getStringExtra("room_id"), rows(list).get(indexOf(list, "title", title)).get("id"));

        prefs.setUser_id(ara); // Ara waits in her empty room; Bora's first message reaches her by polling
        ChattingDetail chat = Robolectric.buildActivity(ChattingDetail.class, next).setup().get();
        // pollingTask is non-null once the room's first load has finished, which is when its timer
        // is set up.
        waitUntil("the empty room loaded", () -> chat.pollingTask != null);
        // Posted before the poll runs by hand, so the poll has a new message to fetch.
        postChat(bora, next.getStringExtra("room_id"), "Bora's first word");
        chat.pollingTask.run(); // the 10-s tick of its timer, now
        ListView chats = chat.findViewById(R.id.chat_listview);
        waitUntil("Bora's first message by polling", () -> shownRow(chats, "Bora's first word") != null);
    }

    // ---- job 26: chat in a room ----

    @Test
    public void chattingShowsBothUsersMessagesReadsThemAloudAndLeaves() throws Exception {
        String id = createRoom(bora, "Talk");
        postChat(bora, id, "Bora says hi");
        // An 8x8 JPEG in a temp file, uploaded as Bora's profile photo while the stored user is
        // briefly hers.
        File photo = File.createTempFile("bora", ".jpg");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        prefs.setUser_id(bora);
        new FileUploadThread(app, replies).execute(photo.getPath(), bora);
        assertEquals("success", awaitReply());
        // Ara is made the signed-in user again before her screen is built.
        prefs.setUser_id(ara);

        ChattingDetail chat = Robolectric.buildActivity(ChattingDetail.class, room(id, "Talk")).setup().get();
        ListView list = chat.findViewById(R.id.chat_listview);
        waitUntil("Bora's message", () -> shownRow(list, "Bora says hi") != null);
        View other = shownRow(list, "Bora says hi");
        assertNotNull(other.findViewById(R.id.chatting_item1_text));
        // The profile picture loads in the background, so the wait is on its drawable.
        waitUntil("Bora's photo from photo/" + bora + ".jpg",
                () -> ((ImageView) shownRow(list, "Bora says hi").findViewById(R.id.chatting_item1_profile)).getDrawable() != null);
        // The message adapter owns a speech engine separate from the screen.
        ShadowTextToSpeech tts = ttsOf(list.getAdapter());
        shownRow(list, "Bora says hi").findViewById(R.id.chatting_item1_playbtn).performClick();
        assertEquals("Bora says hi", tts.getLastSpokenText());
        assertEquals(Locale.KOREA, tts.getCurrentLanguage());

        EditText input = chat.findViewById(R.id.chat_list_eidttext);
        // Hangul and an ampersand, to check that the text comes back from the server unchanged.
        input.setText("안녕하세요 & 반가워요");
        chat.findViewById(R.id.chat_list_send_btn).performClick();
        waitUntil("Ara's message", () -> shownRow(list, "안녕하세요 & 반가워요") != null);
        assertNotNull(shownRow(list, "안녕하세요 & 반가워요").findViewById(R.id.chatting_item2_text));
        // The input is cleared after the message is sent.
        assertEquals("", input.getText().toString());

        postChat(bora, id, "Bora again");
        chat.pollingTask.run(); // the 10-s tick of its timer, now
        waitUntil("Bora's new message by polling", () -> shownRow(list, "Bora again") != null);

        // Leaving sends a request first, so the screen is not finishing right after the back
        // press.
        chat.onBackPressed();
        assertFalse(chat.isFinishing());
        waitUntil("leaving once the server answers", chat::isFinishing);

        prefs.setUser_id(bora);
        // Bora's own screen shows Ara's message in the item1 layout; her left button leaves
        // through the same wait on the server.
        ChattingDetail hers = Robolectric.buildActivity(ChattingDetail.class, room(id, "Talk")).setup().get();
        ListView herList = hers.findViewById(R.id.chat_listview);
        waitUntil("Ara's message on Bora's screen", () -> shownRow(herList, "안녕하세요 & 반가워요") != null);
        assertNotNull(shownRow(herList, "안녕하세요 & 반가워요").findViewById(R.id.chatting_item1_text));
        hers.findViewById(R.id.left_button).performClick();
        waitUntil("Bora leaving", hers::isFinishing);

        ListView rooms = Robolectric.buildActivity(ChattingList.class).setup().get().findViewById(R.id.bulletin_listview);
        // The room's memberCount must read "2" once both accounts have opened it.
        waitUntil("the room with both members in it",
                () -> indexOf(rooms, "id", id) >= 0 && "2".equals(rows(rooms).get(indexOf(rooms, "id", id)).get("memberCount")));
    }

    // ---- job 27: browse Q&A, all and mine ----

    @Test
    public void questionsAreListedAllAndMineAndATapOpensTheQuestion() {
        // nanoTime keeps the titles unique across runs on the same backend.
        String mineTitle = "Ara asks " + System.nanoTime(), hersTitle = "Bora asks " + System.nanoTime();
        for (int i = 0; i < 10; i++) ask(bora, "more " + i, "so that the all list has a second page");
        ask(ara, mineTitle, "mine");
        ask(bora, hersTitle, "hers");
        HashMap<String, Float> water = new HashMap<>();
        water.put("2000-01-01", 70f); // a day studied before, none today
        prefs.setDailyWaterState(water);

        QnAPage page = Robolectric.buildActivity(QnAPage.class).setup().get();
        ListView list = page.findViewById(R.id.qna_listview);
        // Both titles must be present before the tap, since the list fills in the background.
        waitUntil("both questions", () -> indexOf(list, "title", mineTitle) >= 0 && indexOf(list, "title", hersTitle) >= 0);
        tap(list, indexOf(list, "title", hersTitle));
        // The tap passes the question's author id, nickname and contents on to the detail page.
        Intent hers = shadowOf(page).getNextStartedActivity();
        assertEquals(QnADetailPage.class.getName(), hers.getComponent().getClassName());
        assertEquals(bora, hers.getStringExtra("user_id"));
        assertEquals("Bora", hers.getStringExtra("nickname"));
        assertEquals("hers", hers.getStringExtra("contents"));

        // The "mine" filter must keep only Ara's rows, and scrolling to the end must not bring in
        // anyone else's.
        page.findViewById(R.id.qna_my_question_layout).performClick();
        waitUntil("my questions", () -> indexOf(list, "title", hersTitle) < 0 && indexOf(list, "title", mineTitle) >= 0);
        for (Map<String, String> r : rows(list)) assertEquals(ara, r.get("user_id"));
        scrollToEnd(list, page);
        settle();
        for (Map<String, String> r : rows(list)) assertEquals(ara, r.get("user_id"));

        tap(list, indexOf(list, "title", mineTitle));
        Intent mine = shadowOf(page).getNextStartedActivity();
        assertEquals("Ara", mine.getStringExtra("nickname"));
        // The detail page takes its title from the tapped row's intent.
        QnADetailPage detail = Robolectric.buildActivity(QnADetailPage.class, mine).setup().get();
        assertEquals(mineTitle, ((TextView) detail.findViewById(R.id.qna_detail_title)).getText().toString());

        page.findViewById(R.id.qna_all_layout).performClick();
        waitUntil("all questions again", () -> indexOf(list, "title", hersTitle) >= 0);
        ProxySelector direct = ProxySelector.getDefault();
        // HttpURLConnection uses the default ProxySelector, so every request goes to port 1 on
        // localhost and fails, while the device still reports a network.
        ProxySelector.setDefault(ProxySelector.of(new InetSocketAddress("127.0.0.1", 1))); // online, but no server answers
        try {
            page.findViewById(R.id.qna_my_question_layout).performClick();
            // A failed request shows the same toast as having no network.
            waitUntil("the failure told", () -> "인터넷 연결이 필요합니다.".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Restored in finally, so the later steps and tests reach the backend directly again.
            ProxySelector.setDefault(direct);
        }
        // The failed load leaves the list with no adapter at all.
        assertNull(list.getAdapter());
        page.findViewById(R.id.qna_all_layout).performClick();
        waitUntil("all questions again", () -> indexOf(list, "title", hersTitle) >= 0);
        // With no network, nothing of Ara's is shown right after the click, and no wait is needed.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        page.findViewById(R.id.qna_my_question_layout).performClick(); // offline: no list of mine to tap
        assertTrue(rows(list).isEmpty());
    }

    // ---- job 28: ask a question ----

    @Test
    public void askingAQuestionClosesTheFormAndListsIt() {
        ActivityController<QnAPage> screen = Robolectric.buildActivity(QnAPage.class).setup();
        screen.get().findViewById(R.id.qna_write_btn).performClick();
        Intent form = shadowOf(screen.get()).getNextStartedActivity();
        // The write button marks the form as a Q&A question through the writeType extra.
        assertEquals("qna", form.getStringExtra("writeType"));
        screen.pause();
        WritePage write = Robolectric.buildActivity(WritePage.class, form).setup().get();
        assertEquals("비밀글", ((TextView) write.findViewById(R.id.write_page_secret_textview)).getText().toString());
        String title = "어떻게 발음해요? " + System.nanoTime();
        ((EditText) write.findViewById(R.id.write_page_title)).setText(title);
        ((EditText) write.findViewById(R.id.write_page_content)).setText("받침 & 연음 100%");
        // Submits the form, which finishes only once the server accepts the question.
        write.findViewById(R.id.text_btn).performClick();
        waitUntil("the form to close", write::isFinishing);

        screen.resume();
        ListView list = screen.get().findViewById(R.id.qna_listview);
        waitUntil("the new question", () -> indexOf(list, "title", title) >= 0);
        // The contents come back with the ampersand and percent sign intact.
        assertEquals("받침 & 연음 100%", rows(list).get(indexOf(list, "title", title)).get("contents"));

        prefs.setUser_id(bora);
        // A list built as Bora must also show the question.
        ListView hers = Robolectric.buildActivity(QnAPage.class).setup().get().findViewById(R.id.qna_listview);
        waitUntil("Ara's question on Bora's list", () -> indexOf(hers, "title", title) >= 0);
    }

    @Test
    public void questionPagingStopsAtTheEndAndAReturnShowsTheNewQuestion() {
        // Eleven questions fill more than one page of 10.
        for (int i = 0; i < 11; i++) ask(bora, "paged question " + i, "body");
        int total = total(p -> new QnAThread(app, replies, p));
        ActivityController<QnAPage> screen = openLoaded(QnAPage.class, R.id.qna_listview);
        ListView list = screen.get().findViewById(R.id.qna_listview);
        pageToTheEnd(list, screen.get(), total, "QnAThread");

        screen.pause();
        String title = "after paging " + System.nanoTime();
        // Asked while the screen is paused, so only the reload on resume can show it.
        ask(ara, title, "new");
        screen.resume();
        waitUntil("the new question on the first page", () -> indexOf(list, "title", title) >= 0);
        // The reload after resume holds just the first page, and the new question must be on it.
        assertEquals(10, list.getAdapter().getCount());
    }

    // ---- job 29: read a question and reply ----

    @Test
    public void aQuestionShowsRepliesTakesOneAndReadsAloud() {
        String title = "Ara's question " + System.nanoTime();
        ask(ara, title, "What does 연음 mean?");

        prefs.setUser_id(bora);
        // The question is opened the way a tap in the list opens it, now as Bora.
        Intent open = questionTapped(title);
        ActivityController<QnADetailPage> shown = Robolectric.buildActivity(QnADetailPage.class, open).setup();
        QnADetailPage detail = shown.get();
        assertEquals("What does 연음 mean?", ((TextView) detail.findViewById(R.id.qna_detail_description_Text)).getText().toString());
        assertEquals("Ara", ((TextView) detail.findViewById(R.id.qna_detail_id_text)).getText().toString());
        ShadowTextToSpeech tts = ttsOf(detail);
        // The first play button reads the title and the second reads the description.
        detail.findViewById(R.id.qna_detail_text_play_btn).performClick();
        assertEquals(title, tts.getLastSpokenText());
        detail.findViewById(R.id.qna_detail_text_play_btn2).performClick();
        assertEquals("What does 연음 mean?", tts.getLastSpokenText());
        // A trip to the home screen and back must not shut the engine down, so playback still
        // works afterwards.
        shown.pause().stop().restart().start().resume(); // to the home screen and back
        detail.findViewById(R.id.qna_detail_text_play_btn).performClick();
        assertFalse(tts.isShutdown());
        assertEquals(title, tts.getLastSpokenText());

        ListView answers = detail.findViewById(R.id.qna_detail_list);
        // The replies load in the background, after the page itself.
        waitUntil("the replies so far", () -> answers.getAdapter() != null);
        // The engine of the reply adapter that is on screen before the new reply is posted.
        ShadowTextToSpeech before = ttsOf(answers.getAdapter());
        EditText input = detail.findViewById(R.id.qna_detail_reply_edittext);
        input.setText("소리가 이어져요 & 100%");
        // Registering the reply reloads the list into a new adapter.
        detail.findViewById(R.id.qna_detail_reply_regist_btn).performClick();
        waitUntil("Bora's reply", () -> indexOf(answers, "comment", "소리가 이어져요 & 100%") >= 0);
        assertTrue(before.isShutdown()); // the replaced list's speech engine is released
        // The reply box is cleared after a successful post.
        assertEquals("", input.getText().toString());

        prefs.setUser_id(ara);
        // The same intent reopened as Ara, who asked the question.
        ActivityController<QnADetailPage> mineShown = Robolectric.buildActivity(QnADetailPage.class, open).setup();
        QnADetailPage mine = mineShown.get();
        ListView mineAnswers = mine.findViewById(R.id.qna_detail_list);
        waitUntil("Bora's reply on Ara's screen", () -> indexOf(mineAnswers, "comment", "소리가 이어져요 & 100%") >= 0);
        int at = indexOf(mineAnswers, "comment", "소리가 이어져요 & 100%");
        // Each reply row carries its author's nickname from the server.
        assertEquals("Bora", rows(mineAnswers).get(at).get("nickname"));
        ShadowTextToSpeech replyTts = ttsOf(mineAnswers.getAdapter());
        mineAnswers.getAdapter().getView(at, null, mineAnswers).findViewById(R.id.qna_answer_text_play_btn).performClick();
        assertEquals("소리가 이어져요 & 100%", replyTts.getLastSpokenText());
        mineShown.pause().stop().destroy();
        assertTrue(replyTts.isShutdown()); // and so is the list's when the screen closes

        // Only language, not language2, is changed here, and it alone switches the reply box hint.
        prefs.setLanguage("vn");
        QnADetailPage vn = Robolectric.buildActivity(QnADetailPage.class, open).setup().get();
        assertEquals("Hãy nhập nội dung bình luận.", ((EditText) vn.findViewById(R.id.qna_detail_reply_edittext)).getHint().toString());
    }

    // ---- empty inputs ----

    @Test
    public void emptyTitleMessageOrReplySendsNothing() {
        ChattingList rooms = Robolectric.buildActivity(ChattingList.class).setup().get();
        rooms.findViewById(R.id.bulletin_write_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Creating with an empty title must keep the dialog open and start nothing.
        dialog.findViewById(R.id.chat_dialog_create_btn).performClick();
        // Idles so that anything the click posted to the main looper has run before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(rooms).getNextStartedActivity());

        String id = createRoom(bora, "Quiet");
        ChattingDetail chat = Robolectric.buildActivity(ChattingDetail.class, room(id, "Quiet")).setup().get();
        // Sending an empty message only shows a toast.
        chat.findViewById(R.id.chat_list_send_btn).performClick();
        assertEquals("Escriba un mensaje.", ShadowToast.getTextOfLatestToast());

        String title = "Empty reply? " + System.nanoTime();
        ask(bora, title, "none");
        QnADetailPage detail = Robolectric.buildActivity(QnADetailPage.class, questionTapped(title)).setup().get();
        // Registering an empty reply only shows a toast.
        detail.findViewById(R.id.qna_detail_reply_regist_btn).performClick();
        assertEquals("댓글을 입력하세요.", ShadowToast.getTextOfLatestToast());
    }

    // ---- U4: the old chat API ----

    @Test
    public void chatSendAndChatViewHandTheServersReplyToTheirCaller() throws Exception {
        String id = createRoom(bora, "Old API");
        postChat(bora, id, "kept");
        // ChatEnterThread replies with the room's chats as a JSON array; the first one's id is
        // kept for the view request.
        new ChatEnterThread(app, replies, id).start();
        String chatId = new JSONArray(awaitReply()).getJSONObject(0).getString("id");

        // Given only the room id, ChatSendThread's reply lists the room's chats, the first of
        // which is the posted text.
        new ChatSendThread(app, replies).execute(id);
        JSONArray sent = new JSONArray(awaitReply());
        assertEquals("kept", sent.getJSONObject(0).getString("comment"));

        // Given a room and a chat id, ChatViewThread replies with exactly that one chat, including
        // its author's nickname.
        new ChatViewThread(app, replies).execute(id, chatId);
        JSONArray viewed = new JSONArray(awaitReply());
        assertEquals(1, viewed.length());
        assertEquals(chatId, viewed.getJSONObject(0).getString("id"));
        assertEquals("Bora", viewed.getJSONObject(0).getString("nickname"));
    }
}
