/*
 * Stores the app's settings and saved progress in Android SharedPreferences. Each setting gets its
 * own preferences file, and that file holds one entry whose key is the same string as the file
 * name. Strings, booleans and one int are written and read directly. Maps and lists are turned
 * into a single string by ObjectSerializer on save and rebuilt from that string on load. Every
 * accessor looks up its file through the application context and writes synchronously with commit,
 * and reset empties most of these files in one pass.
 */
package com.obtevex.sejong.sejonghakdang.common;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

    /**
     * Holds no setting values itself, so every call reads from or writes to storage. Two instances
     * built on different contexts of the same app therefore see the same data.
     */
    public class SharedPreference {
        /**
         * Any Context can be passed in. Lookups only ever go through its application context, so
         * the files reached are the same whichever context was given.
         */
        Context context;
        /**
         * Reassigned by every accessor before it is used, so between calls it only reflects the
         * file touched last and carries no state that later calls depend on.
         */
        SharedPreferences preferences = null;
        /**
         * Assigned only by the setters, just before they write. The getters and reset never read
         * this field; reset creates its own editors inline.
         */
        SharedPreferences.Editor editor = null;

        /**
         * Each key string below is both a preferences file name and the entry key inside that
         * file. Renaming a key therefore points the accessors at a new, empty file and leaves
         * earlier saved data behind under the old name.
         */
        String versionKey = "version";
        /**
         * The dataExist and dataExist2 files are the only ones reset does not clear, so these two
         * flags keep their values through a reset.
         */
        String dataExistKey = "dataExist";
        String dataExist2Key = "dataExist2";
        String languageKey = "language";
        String language2Key = "language2";
        String nicknameKey = "nickname";
        String finishedUnitNumKey = "finishedUnitNum";
        String translateVisibleKey = "translateVisible";
        String gameInfoKey = "gameInfo";
        String profileImgUrlKey = "profileImg_url";
        String userIdKey = "user_id";
        String dailyWaterStateKey = "dailyWaterState";
        String dailyWaterState2Key = "dailyWaterState2";
        String receivePushKey = "receivePush";
        String nationKey = "nation";
        String sessionidKey = "sessionid";
        String studyTimeKey = "studyTime";
        String studyTime2Key = "studyTime2";
        String quizquizCharacterKey = "quizquizCharacter";
        String helpVisibleKey = "helpVisible";
        String userEmailKey = "user_email";
        String userPasswordKey = "user_password";
        String loginAccountKey = "loginAccount";
        String avoidCharacterKey = "avoidCharacter";
        String userLevelKey = "userLevel";
        String userLevel2Key = "userLevel2";
        String game1StateKey = "game1State";
        String game2StateKey = "game2State";
        String game3StateKey = "game3State";
        String game4StateKey = "game4State";
        String offlineModeKey = "offlineMode";
        String effectSoundKey = "effectSound";
        String deviceNameKey = "deviceName";
        String selectLevelKey = "";
        String bookmark1Key = "bookmark1";
        String bookmark2Key = "bookmark2";

        /**
         * Only keeps the reference. No storage is opened until one of the accessors runs.
         */
        public SharedPreference(Context context) {
            this.context = context;
        }

        /**
         * Writes the string and commits it synchronously before returning. The boolean that commit
         * returns is ignored here and in every other setter, so callers get no signal about
         * whether the write succeeded.
         */
        public void setVersion(String version) {
            preferences = context.getApplicationContext().getSharedPreferences(versionKey, Context.MODE_PRIVATE);
            editor = preferences.edit();
            editor.putString(versionKey, version);
            editor.commit();
        }

        /**
         * Falls back to an empty string when nothing was saved or after reset, so an unset version
         * and one saved as empty read the same.
         */
        public String getVersion() {
            preferences = context.getApplicationContext().getSharedPreferences(versionKey, Context.MODE_PRIVATE);
            return preferences.getString(versionKey, "");
        }

        /**
         * The value read back by getDataExist1 uses false as its fallback, so true means this
         * setter last stored true.
         */
        public void setDataExist1(boolean dataExist) {
            preferences = context.getApplicationContext().getSharedPreferences(dataExistKey, Context.MODE_PRIVATE);
            editor = preferences.edit();
            editor.putBoolean(dataExistKey, dataExist);
            editor.commit();
        }

        /**
         * Reads false until setDataExist1 has committed a value; after that, reset does not bring
         * it back to false.
         */
        public boolean getDataExist1() {
            preferences = context.getApplicationContext().getSharedPreferences(dataExistKey, Context.MODE_PRIVATE);
            return preferences.getBoolean(dataExistKey, false);
        }

        /**
         * A separate file from the first flag, so the two flags are set and read independently.
         */
        public void setDataExist2(boolean dataExist) {
            preferences = context.getApplicationContext().getSharedPreferences(dataExist2Key, Context.MODE_PRIVATE);
            editor = preferences.edit();
            editor.putBoolean(dataExist2Key, dataExist);
            editor.commit();
        }

        /**
         * Falls back to false, and reset does not clear it, in the same way as getDataExist1.
         */
        public boolean getDataExist2() {
            preferences = context.getApplicationContext().getSharedPreferences(dataExist2Key, Context.MODE_PRIVATE);
            return preferences.getBoolean(dataExist2Key, false);
        }

        /**
         * Stored in its own file, apart from language2, so changing one language value leaves the
         * other untouched.
         */
        public void setLanguage(String language) {
            preferences = context.getApplicationContext().getSharedPreferences(languageKey, Context.MODE_PRIVATE);
            editor = preferences.edit();
            editor.putString(languageKey, language);
            editor.commit();
        }

        /**
         * Returns an empty string until setLanguage has run or after reset.
         */
        public String getLanguage() {
            preferences = context.getApplicationContext().getSharedPreferences(languageKey, Context.MODE_PRIVATE);
            return preferences.getString(languageKey, "");
        }

        /**
         * Kept in a separate file from languageKey, so both values are saved, read and cleared
         * independently.
         */
        public void setLanguage2(String language2) {
            preferences = context.getApplicationContext().getSharedPreferences(language2Key, Context.MODE_PRIVATE);
            editor = preferences.edit();
            editor.putString(language2Key, language2);
            editor.commit();
        }

        /**
         * Falls back to an empty string, in the same way as getLanguage.
         */
        public String getLanguage2() {
            preferences = context.getApplicationContext().getSharedPreferences(language2Key, Context.MODE_PRIVATE);
            return preferences.getString(language2Key, "");
        }

        /**
         * Uses selectLevelKey as both the file name and the entry key, and reset also clears that
         * file.
         */
        public void setSelectLevel(String selectLevel) {
            preferences = context.getApplicationContext().getSharedPreferences(selectLevelKey, Context.MODE_PRIVATE);
            editor = preferences.edit();
            editor.putString(selectLevelKey, selectLevel);
            editor.commit();
        }

        /**
         * Returns whatever setSelectLevel last committed, or an empty string when nothing is
         * stored.
         */
        public String getSelectLevel() {
            preferences = context.getApplicationContext().getSharedPreferences(selectLevelKey, Context.MODE_PRIVATE);
            return preferences.getString(selectLevelKey, "");
        }

        /**
         * Overwrites any earlier nickname in one committed write.
         */
        public void setNickname(String nickname) {
            preferences = context.getApplicationContext().getSharedPreferences(nicknameKey, Context.MODE_PRIVATE);
            editor = preferences.edit();
            editor.putString(nicknameKey, nickname);
            editor.commit();
        }

        /**
         * Returns an empty string when no nickname has been saved or after reset.
         */
        public String getNickname() {
            preferences = context.getApplicationContext().getSharedPreferences(nicknameKey, Context.MODE_PRIVATE);
            return preferences.getString(nicknameKey, "");
        }

        /**
         * Stored as an int with no range check, so zero or negative values are saved exactly as
         * given.
         */
        public void setFinishedUnitNum(int finishedUnitNum) {
            preferences = context.getApplicationContext().getSharedPreferences(finishedUnitNumKey, Context.MODE_PRIVATE);
            editor = preferences.edit();
            editor.putInt(finishedUnitNumKey, finishedUnitNum);
            editor.commit();
        }

        /**
         * Falls back to 0 on first run or after reset. For example, after setFinishedUnitNum(5)
         * this returns 5, and after reset it returns 0 again.
         */
        public int getFinishedUnitNum() {
            preferences = context.getApplicationContext().getSharedPreferences(finishedUnitNumKey, Context.MODE_PRIVATE);
            return preferences.getInt(finishedUnitNumKey, 0);
        }

        /**
         * Saves the flag; getTranslateVisible treats a missing value as true.
         */
        public void setTranslateVisible(boolean isVisible) {
            preferences = context.getApplicationContext().getSharedPreferences(translateVisibleKey, Context.MODE_PRIVATE);
            editor = preferences.edit();
            editor.putBoolean(translateVisibleKey, isVisible);
            editor.commit();
        }

        /**
         * The fallback here is true rather than false, so on first run and after reset this reads
         * as visible until false has been saved.
         */
        public boolean getTranslateVisible() {
            preferences = context.getApplicationContext().getSharedPreferences(translateVisibleKey, Context.MODE_PRIVATE);
            return preferences.getBoolean(translateVisibleKey, true);
        }

        /**
         * Serializes the whole map into one string. The editor is assigned before serialize runs,
         * so when serialize throws IOException the catch writes an empty string through that same
         * editor, replacing any bookmarks saved earlier.
         */
        public void setBookMark_1(HashMap<String, ArrayList<String>> bookmark) {
            try {
                preferences = context.getApplicationContext().getSharedPreferences(bookmark1Key, Context.MODE_PRIVATE);
                editor = preferences.edit();
                editor.putString(bookmark1Key, ObjectSerializer.serialize(bookmark));
            } catch (IOException e) {
                editor.putString(bookmark1Key, "");
            }
            // Commit sits outside the try, so it runs after either the serialized string or the
            // empty fallback has been put.
            editor.commit();
        }

        /**
         * Reads the stored string, which is empty when nothing was saved, and hands it to
         * ObjectSerializer.deserialize. obj starts as an empty map, and that map is what comes
         * back when deserialize throws IOException or ClassNotFoundException.
         */
        public HashMap<String, ArrayList<String>> getBookmark_1() {
            preferences = context.getApplicationContext().getSharedPreferences(bookmark1Key, Context.MODE_PRIVATE);
            String temp = preferences.getString(bookmark1Key, "");
            HashMap<String, ArrayList<String>> obj = new HashMap<String, ArrayList<String>>();
            try {
                // The cast is unchecked because generic types are erased at run time. A stored
                // object of a different map shape passes this line and only fails later, when its
                // keys or values are used as String or ArrayList.
                obj = (HashMap<String, ArrayList<String>>) ObjectSerializer.deserialize(temp);
            } catch (IOException e) {
                // Only IOException leaves a stack trace. A ClassNotFoundException is swallowed
                // silently, and both cases return the empty map.
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
            }

            return obj;
        }

        /**
         * Same serialize-or-empty-string scheme as setBookMark_1, but in the bookmark2 file, so
         * the two bookmark maps never overwrite each other.
         */
        public void setBookMark_2(HashMap<String, ArrayList<String>> bookmark) {
            try {
                preferences = context.getApplicationContext().getSharedPreferences(bookmark2Key, Context.MODE_PRIVATE);
                editor = preferences.edit();
                editor.putString(bookmark2Key, ObjectSerializer.serialize(bookmark));
            } catch (IOException e) {
                editor.putString(bookmark2Key, "");
            }
            editor.commit();
        }

        /**
         * Same read path as getBookmark_1 over the bookmark2 file, with an empty map returned when
         * deserialization throws.
         */
        public HashMap<String, ArrayList<String>> getBookmark_2() {
            preferences = context.getApplicationContext().getSharedPreferences(bookmark2Key, Context.MODE_PRIVATE);
            String temp = preferences.getString(bookmark2Key, "");
            HashMap<String, ArrayList<String>> obj = new HashMap<String, ArrayList<String>>();
            try {
                obj = (HashMap<String, ArrayList<String>>) ObjectSerializer.deserialize(temp);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
            }

            return obj;
        }

        /**
         * The nested maps are serialized together as one string. Updating a single inner map means
         * reading the whole structure with getGameInfo, changing it and saving all of it back
         * here.
         */
        public void setGameInfo(HashMap<String, HashMap<String, String>> game) {
            try {
                preferences = context.getApplicationContext().getSharedPreferences(gameInfoKey, Context.MODE_PRIVATE);
                editor = preferences.edit();
                // If serialize throws IOException, the catch stores an empty string instead, and
                // the commit below still writes it.
                editor.putString(gameInfoKey, ObjectSerializer.serialize(game));
            } catch (IOException e) {
                editor.putString(gameInfoKey, "");
            }
            editor.commit();
        }

        /**
         * Nothing here writes on read, so changes made to the returned map reach storage only when
         * the map is passed back to setGameInfo.
         */
        public HashMap<String, HashMap<String, String>> getGameInfo() {
            preferences = context.getApplicationContext().getSharedPreferences(gameInfoKey, Context.MODE_PRIVATE);
            String temp = preferences.getString(gameInfoKey, "");
            HashMap<String, HashMap<String, String>> obj = new HashMap<String, HashMap<String, String>>();
            try {
                // The cast to the nested map type is unchecked in the same way as in
                // getBookmark_1. A wrong inner type surfaces only when the values are used.
                obj = (HashMap<String, HashMap<String, String>>) ObjectSerializer.deserialize(temp);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
            }

            return obj;
        }

        /**
         * Saves the profile image URL string as given, with no format check.
         */
        public void setProfileImg_url(String profileImg_url) {
            preferences = context.getApplicationContext().getSharedPreferences(profileImgUrlKey, Context.MODE_PRIVATE);
            editor = preferences.edit();
            editor.putString(profileImgUrlKey, profileImg_url);
            editor.commit();
        }

        /**
         * Returns an empty string when no URL has been stored or after reset.
         */
        public String getProfileImg_url() {
            preferences = context.getApplicationContext().getSharedPreferences(profileImgUrlKey, Context.MODE_PRIVATE);
            return preferences.getString(profileImgUrlKey, "");
        }

        /**
         * Overwrites the stored user id in a single committed write.
         */
        public void setUser_id(String user_id) {
            preferences = context.getApplicationContext().getSharedPreferences(userIdKey, Context.MODE_PRIVATE);
            editor = preferences.edit();
            editor.putString(userIdKey, user_id);
            editor.commit();
        }

        /**
         * Falls back to an empty string, so callers must treat "" as no id.
         */
        public String getUser_id() {
            preferences = context.getApplicationContext().getSharedPreferences(userIdKey, Context.MODE_PRIVATE);
            return preferences.getString(userIdKey, "");
        }

        /**
         * Applies the bookmark setters' serialize-or-empty-string scheme to a map of Float values.
         */
        public void setDailyWaterState(HashMap<String, Float> dailyWaterState) {
            try {
                preferences = context.getApplicationContext().getSharedPreferences(dailyWaterStateKey, Context.MODE_PRIVATE);
                editor = preferences.edit();
                editor.putString(dailyWaterStateKey, ObjectSerializer.serialize(dailyWaterState));
            } catch (IOException e) {
                editor.putString(dailyWaterStateKey, "");
            }
            editor.commit();
        }

        /**
         * Returns an empty HashMap when deserialization throws IOException or
         * ClassNotFoundException; otherwise it returns what ObjectSerializer rebuilt.
         */
        public HashMap<String, Float> getDailyWaterState() {
            preferences = context.getApplicationContext().getSharedPreferences(dailyWaterStateKey, Context.MODE_PRIVATE);
            String temp = preferences.getString(dailyWaterStateKey, "");
            HashMap<String, Float> obj = new HashMap<String, Float>();
            try {
                obj = (HashMap<String, Float>) ObjectSerializer.deserialize(temp);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
            }

            return obj;
        }

        /**
         * Uses a separate file from dailyWaterState, and reset clears both files.
         */
        public void setDailyWaterState2(HashMap<String, Float> dailyWaterState2) {

            try {
                preferences = context.getApplicationContext().getSharedPreferences(dailyWaterState2Key, Context.MODE_PRIVATE);
                editor = preferences.edit();
                editor.putString(dailyWaterState2Key, ObjectSerializer.serialize(dailyWaterState2));
            } catch (IOException e) {
                editor.putString(dailyWaterState2Key, "");
            }
            editor.commit();
        }

        /**
         * Reads from the dailyWaterState2 file and falls back to an empty map in the same
         * exception cases as getDailyWaterState.
         */
        public HashMap<String, Float> getDailyWaterState2() {
            preferences = context.getApplicationContext().getSharedPreferences(dailyWaterState2Key, Context.MODE_PRIVATE);
            String temp = preferences.getString(dailyWaterState2Key, "");
            HashMap<String, Float> obj = new HashMap<String, Float>();
            try {
                obj = (HashMap<String, Float>) ObjectSerializer.deserialize(temp);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
            }

            return obj;
        }

        /**
         * Saves the push-receiving flag; the getter treats a missing value as true.
         */
        public void setReceivePush(boolean receivePush) {
            preferences = context.getApplicationContext().getSharedPreferences(receivePushKey, Context.MODE_PRIVATE);
            editor = preferences.edit();
            editor.putBoolean(receivePushKey, receivePush);
            editor.commit();
        }

        /**
         * Falls back to true, so on first run or after reset this reports true until false has
         * been saved.
         */
        public boolean getReceivePush() {
            preferences = context.getApplicationContext().getSharedPreferences(receivePushKey, Context.MODE_PRIVATE);
            return preferences.getBoolean(receivePushKey, true);
        }

        /**
         * Writes under nationKey, even though the method name says SelectNation.
         */
        public void setSelectNation(String nation) {
            preferences = context.getApplicationContext().getSharedPreferences(nationKey, Context.MODE_PRIVATE);
            editor = preferences.edit();
            editor.putString(nationKey, nation);
            editor.commit();
        }

        /**
         * Returns an empty string when no nation has been stored.
         */
        public String getSelectNation() {
            preferences = context.getApplicationContext().getSharedPreferences(nationKey, Context.MODE_PRIVATE);
            return preferences.getString(nationKey, "");
        }

        /**
         * Replaces the stored session id string in one committed write.
         */
        public void setSessionid(String session) {
            preferences = context.getApplicationContext().getSharedPreferences(sessionidKey, Context.MODE_PRIVATE);
            editor = preferences.edit();
            editor.putString(sessionidKey, session);
            editor.commit();
        }

        /**
         * Falls back to an empty string when no session has been saved or after reset.
         */
        public String getSessionid() {
            preferences = context.getApplicationContext().getSharedPreferences(sessionidKey, Context.MODE_PRIVATE);
            return preferences.getString(sessionidKey, "");
        }

        /**
         * Saves the whole list in one write. Adding a single entry means reading the list with
         * getStudyTime, appending to it and saving the full list back here.
         */
        public void setStudyTime(ArrayList<HashMap<String, String>> studyTime) {
            try {
                preferences = context.getApplicationContext().getSharedPreferences(studyTimeKey, Context.MODE_PRIVATE);
                editor = preferences.edit();
                // If serialization throws IOException, the catch stores an empty string, and the
                // commit below still runs.
                editor.putString(studyTimeKey, ObjectSerializer.serialize(studyTime));
            } catch (IOException e) {
                editor.putString(studyTimeKey, "");
            }
            editor.commit();
        }

        /**
         * Falls back to an empty ArrayList when deserialize throws, so on those paths callers
         * receive a list rather than an exception.
         */
        public ArrayList<HashMap<String, String>> getStudyTime() {
            preferences = context.getApplicationContext().getSharedPreferences(studyTimeKey, Context.MODE_PRIVATE);
            String temp = preferences.getString(studyTimeKey, "");
            ArrayList<HashMap<String, String>> obj = new ArrayList<HashMap<String, String>>();
            try {
                obj = (ArrayList<HashMap<String, String>>) ObjectSerializer.deserialize(temp);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
            }

            return obj;
        }

        /**
         * Uses a separate file from studyTime, so the two lists are saved and read independently.
         */
        public void setStudyTime2(ArrayList<HashMap<String, String>> studyTime2) {
            try {
                preferences = context.getApplicationContext().getSharedPreferences(studyTime2Key, Context.MODE_PRIVATE);
                editor = preferences.edit();
                editor.putString(studyTime2Key, ObjectSerializer.serialize(studyTime2));
            } catch (IOException e) {
                editor.putString(studyTime2Key, "");
            }
            editor.commit();
        }

        /**
         * Same read path as getStudyTime over the studyTime2 file.
         */
        public ArrayList<HashMap<String, String>> getStudyTime2() {
            preferences = context.getApplicationContext().getSharedPreferences(studyTime2Key, Context.MODE_PRIVATE);
            String temp = preferences.getString(studyTime2Key, "");
            ArrayList<HashMap<String, String>> obj = new ArrayList<HashMap<String, String>>();
            try {
                obj = (ArrayList<HashMap<String, String>>) ObjectSerializer.deserialize(temp);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
            }

            return obj;
        }

        /**
         * Saves the chosen string as given; nothing here checks it against known values.
         */
        public void setQuizquizCharacter(String quizquizCharacter) {
            preferences = context.getApplicationContext().getSharedPreferences(quizquizCharacterKey, Context.MODE_PRIVATE);
            editor = preferences.edit();
            editor.putString(quizquizCharacterKey, quizquizCharacter);
            editor.commit();
        }

        /**
         * Falls back to "man" instead of an empty string, so on first run and after reset this
         * returns "man".
         */
        public String getQuizquizCharacter() {
            preferences = context.getApplicationContext().getSharedPreferences(quizquizCharacterKey, Context.MODE_PRIVATE);
            return preferences.getString(quizquizCharacterKey, "man");
        }

        /**
         * Stores the device name string in its own file.
         */
        public void setDeviceName(String deviceName) {
            preferences = context.getApplicationContext().getSharedPreferences(deviceNameKey, Context.MODE_PRIVATE);
            editor = preferences.edit();
            editor.putString(deviceNameKey, deviceName);
            editor.commit();
        }

        /**
         * Returns an empty string when no device name has been saved.
         */
        public String getDeviceName() {
            preferences = context.getApplicationContext().getSharedPreferences(deviceNameKey, Context.MODE_PRIVATE);
            return preferences.getString(deviceNameKey, "");
        }

        /**
         * Serializes the whole map of flags at once. Saving one changed flag requires passing in
         * the complete map, because this write replaces the stored map entirely.
         */
        public void setHelpVisible(HashMap<String, Boolean> helpVisible) {
            try {
                preferences = context.getApplicationContext().getSharedPreferences(helpVisibleKey, Context.MODE_PRIVATE);
                editor = preferences.edit();
                editor.putString(helpVisibleKey, ObjectSerializer.serialize(helpVisible));
            } catch (IOException e) {
                editor.putString(helpVisibleKey, "");
            }
            editor.commit();
        }

        /**
         * Falls back to an empty map when deserialization throws. Calling get on the returned map
         * for a missing key gives null rather than false, so callers must handle absent entries
         * before unboxing.
         */
        public HashMap<String, Boolean> getHelpVisible() {
            preferences = context.getApplicationContext().getSharedPreferences(helpVisibleKey, Context.MODE_PRIVATE);
            String temp = preferences.getString(helpVisibleKey, "");
            HashMap<String, Boolean> obj = new HashMap<String, Boolean>();
            try {
                obj = (HashMap<String, Boolean>) ObjectSerializer.deserialize(temp);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {

            }

            return obj;
        }

        /**
         * Stores the email string in its own file.
         */
        public void setUserEmail(String userEmail) {
            preferences = context.getApplicationContext().getSharedPreferences(userEmailKey, Context.MODE_PRIVATE);
            editor = preferences.edit();
            editor.putString(userEmailKey, userEmail);
            editor.commit();
        }

        /**
         * Returns an empty string when nothing is stored.
         */
        public String getUserEmail() {
            preferences = context.getApplicationContext().getSharedPreferences(userEmailKey, Context.MODE_PRIVATE);
            return preferences.getString(userEmailKey, "");
        }

        /**
         * Written as the given string to its own file in a single commit.
         */
        public void setUserPassword(String userPassword) {
            preferences = context.getApplicationContext().getSharedPreferences(userPasswordKey, Context.MODE_PRIVATE);
            editor = preferences.edit();
            editor.putString(userPasswordKey, userPassword);
            editor.commit();
        }

        /**
         * Returns the stored string, or an empty string when none was saved or after reset.
         */
        public String getUserPassword() {
            preferences = context.getApplicationContext().getSharedPreferences(userPasswordKey, Context.MODE_PRIVATE);
            return preferences.getString(userPasswordKey, "");
        }

        /**
         * Stores the login account string in its own file.
         */
        public void setLoginAccount(String loginAccount) {
            preferences = context.getApplicationContext().getSharedPreferences(loginAccountKey, Context.MODE_PRIVATE);
            editor = preferences.edit();
            editor.putString(loginAccountKey, loginAccount);
            editor.commit();
        }

        /**
         * Returns an empty string when nothing is stored, in the same way as the other account
         * getters.
         */
        public String getLoginAccount() {
            preferences = context.getApplicationContext().getSharedPreferences(loginAccountKey, Context.MODE_PRIVATE);
            return preferences.getString(loginAccountKey, "");
        }

        /**
         * Uses its own file, separate from quizquizCharacter, even though both getters share the
         * same fallback.
         */
        public void setAvoidCharacter(String avoidCharacter) {
            preferences = context.getApplicationContext().getSharedPreferences(avoidCharacterKey, Context.MODE_PRIVATE);
            editor = preferences.edit();
            editor.putString(avoidCharacterKey, avoidCharacter);
            editor.commit();
        }

        /**
         * Falls back to "man", matching getQuizquizCharacter.
         */
        public String getAvoidCharacter() {
            preferences = context.getApplicationContext().getSharedPreferences(avoidCharacterKey, Context.MODE_PRIVATE);
            return preferences.getString(avoidCharacterKey, "man");
        }

        /**
         * The level is stored as text, and any parsing into a number is left to callers.
         */
        public void setUserLevel(String userLevel) {
            preferences = context.getApplicationContext().getSharedPreferences(userLevelKey, Context.MODE_PRIVATE);
            editor = preferences.edit();
            editor.putString(userLevelKey, userLevel);
            editor.commit();
        }

        /**
         * Falls back to "1", so a fresh install or a reset reads as "1" and never as an empty
         * string.
         */
        public String getUserLevel() {
            preferences = context.getApplicationContext().getSharedPreferences(userLevelKey, Context.MODE_PRIVATE);
            return preferences.getString(userLevelKey, "1");
        }

        /**
         * Kept in a separate file from userLevel, so the two level values change independently.
         */
        public void setUserLevel2(String userLevel2) {
            preferences = context.getApplicationContext().getSharedPreferences(userLevel2Key, Context.MODE_PRIVATE);
            editor = preferences.edit();
            editor.putString(userLevel2Key, userLevel2);
            editor.commit();
        }

        /**
         * Falls back to "1", in the same way as getUserLevel.
         */
        public String getUserLevel2() {
            preferences = context.getApplicationContext().getSharedPreferences(userLevel2Key, Context.MODE_PRIVATE);
            return preferences.getString(userLevel2Key, "1");
        }

        /**
         * Serializes the string map whole. If that throws IOException, an empty string is stored
         * instead and still committed.
         */
        public void setGame1State(HashMap<String, String> game1State) {
            try {
                preferences = context.getApplicationContext().getSharedPreferences(game1StateKey, Context.MODE_PRIVATE);
                editor = preferences.edit();
                editor.putString(game1StateKey, ObjectSerializer.serialize(game1State));
            } catch (IOException e) {
                editor.putString(game1StateKey, "");
            }
            editor.commit();
        }

        /**
         * Returns an empty map when deserialize throws IOException or ClassNotFoundException, and
         * only the IOException is printed.
         */
        public HashMap<String, String> getGame1State() {
            preferences = context.getApplicationContext().getSharedPreferences(game1StateKey, Context.MODE_PRIVATE);
            String temp = preferences.getString(game1StateKey, "");
            HashMap<String, String> obj = new HashMap<String, String>();
            try {
                obj = (HashMap<String, String>) ObjectSerializer.deserialize(temp);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
            }

            return obj;
        }

        /**
         * Same scheme as setGame1State, but in the game2State file.
         */
        public void setGame2State(HashMap<String, String> game2State) {
            try {
                preferences = context.getApplicationContext().getSharedPreferences(game2StateKey, Context.MODE_PRIVATE);
                editor = preferences.edit();
                editor.putString(game2StateKey, ObjectSerializer.serialize(game2State));
            } catch (IOException e) {
                editor.putString(game2StateKey, "");
            }
            editor.commit();
        }

        /**
         * Reads from the game2State file, with the same empty-map fallback as getGame1State.
         */
        public HashMap<String, String> getGame2State() {
            preferences = context.getApplicationContext().getSharedPreferences(game2StateKey, Context.MODE_PRIVATE);
            String temp = preferences.getString(game2StateKey, "");
            HashMap<String, String> obj = new HashMap<String, String>();
            try {
                obj = (HashMap<String, String>) ObjectSerializer.deserialize(temp);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
            }

            return obj;
        }

        /**
         * Same scheme as setGame1State, but in the game3State file.
         */
        public void setGame3State(HashMap<String, String> game3State) {
            try {
                preferences = context.getApplicationContext().getSharedPreferences(game3StateKey, Context.MODE_PRIVATE);
                editor = preferences.edit();
                editor.putString(game3StateKey, ObjectSerializer.serialize(game3State));
            } catch (IOException e) {
                editor.putString(game3StateKey, "");
            }
            editor.commit();
        }

        /**
         * Reads from the game3State file, with the same empty-map fallback as getGame1State.
         */
        public HashMap<String, String> getGame3State() {
            preferences = context.getApplicationContext().getSharedPreferences(game3StateKey, Context.MODE_PRIVATE);
            String temp = preferences.getString(game3StateKey, "");
            HashMap<String, String> obj = new HashMap<String, String>();
            try {
                obj = (HashMap<String, String>) ObjectSerializer.deserialize(temp);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
            }

            return obj;
        }

        /**
         * Same scheme as setGame1State, but in the game4State file. Each of the four game states
         * lives in its own file, and reset clears all of them.
         */
        public void setGame4State(HashMap<String, String> game4State) {
            try {
                preferences = context.getApplicationContext().getSharedPreferences(game4StateKey, Context.MODE_PRIVATE);
                editor = preferences.edit();
                editor.putString(game4StateKey, ObjectSerializer.serialize(game4State));
            } catch (IOException e) {
                editor.putString(game4StateKey, "");
            }
            editor.commit();
        }

        /**
         * Reads from the game4State file, with the same empty-map fallback as getGame1State.
         */
        public HashMap<String, String> getGame4State() {
            preferences = context.getApplicationContext().getSharedPreferences(game4StateKey, Context.MODE_PRIVATE);
            String temp = preferences.getString(game4StateKey, "");
            HashMap<String, String> obj = new HashMap<String, String>();
            try {
                obj = (HashMap<String, String>) ObjectSerializer.deserialize(temp);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
            }

            return obj;
        }

        /**
         * Saves the flag as a primitive boolean.
         */
        public void setOfflineMode(boolean offlineMode) {
            preferences = context.getApplicationContext().getSharedPreferences(offlineModeKey, Context.MODE_PRIVATE);
            editor = preferences.edit();
            editor.putBoolean(offlineModeKey, offlineMode);
            editor.commit();
        }

        /**
         * Declared as a boxed Boolean, but the value comes from the primitive getBoolean, so it is
         * never null. It falls back to false.
         */
        public Boolean getOfflineMode() {
            preferences = context.getApplicationContext().getSharedPreferences(offlineModeKey, Context.MODE_PRIVATE);
            return preferences.getBoolean(offlineModeKey, false);
        }

        /**
         * Saves the sound flag; the getter treats a missing value as true.
         */
        public void setEffectSound(boolean effectSound) {
            preferences = context.getApplicationContext().getSharedPreferences(effectSoundKey, Context.MODE_PRIVATE);
            editor = preferences.edit();
            editor.putBoolean(effectSoundKey, effectSound);
            editor.commit();
        }

        /**
         * Boxed like getOfflineMode and never null. It falls back to true, so sound reads as on
         * after reset.
         */
        public Boolean getEffectSound() {
            preferences = context.getApplicationContext().getSharedPreferences(effectSoundKey, Context.MODE_PRIVATE);
            return preferences.getBoolean(effectSoundKey, true);
        }

        /**
         * Clears the whole content of each listed file rather than removing one key. Since every
         * file holds a single entry, this deletes the setting, and the next get returns its
         * fallback; for example, getUserLevel gives "1" and getEffectSound gives true. Each file
         * gets its own synchronous commit, so the caller is blocked until every write finishes.
         */
        public void reset(){
            preferences = context.getApplicationContext().getSharedPreferences(languageKey, Context.MODE_PRIVATE);
            // edit returns a new editor, and the clear only takes effect when that editor commits.
            // The editor field is left unchanged.
            preferences.edit().clear().commit();

            preferences = context.getApplicationContext().getSharedPreferences(nicknameKey, Context.MODE_PRIVATE);
            preferences.edit().clear().commit();

            // After this clear, getFinishedUnitNum returns 0.
            preferences = context.getApplicationContext().getSharedPreferences(finishedUnitNumKey, Context.MODE_PRIVATE);
            preferences.edit().clear().commit();

            preferences = context.getApplicationContext().getSharedPreferences(translateVisibleKey, Context.MODE_PRIVATE);
            preferences.edit().clear().commit();

            preferences = context.getApplicationContext().getSharedPreferences(profileImgUrlKey, Context.MODE_PRIVATE);
            preferences.edit().clear().commit();

            preferences = context.getApplicationContext().getSharedPreferences(userIdKey, Context.MODE_PRIVATE);
            preferences.edit().clear().commit();

            // Game info is cleared here, so getGameInfo next reads an empty stored string.
            preferences = context.getApplicationContext().getSharedPreferences(gameInfoKey, Context.MODE_PRIVATE);
            preferences.edit().clear().commit();

            preferences = context.getApplicationContext().getSharedPreferences(dailyWaterStateKey, Context.MODE_PRIVATE);
            preferences.edit().clear().commit();

            preferences = context.getApplicationContext().getSharedPreferences(receivePushKey, Context.MODE_PRIVATE);
            preferences.edit().clear().commit();

            preferences = context.getApplicationContext().getSharedPreferences(nationKey, Context.MODE_PRIVATE);
            preferences.edit().clear().commit();

            preferences = context.getApplicationContext().getSharedPreferences(studyTimeKey, Context.MODE_PRIVATE);
            preferences.edit().clear().commit();

            preferences = context.getApplicationContext().getSharedPreferences(quizquizCharacterKey, Context.MODE_PRIVATE);
            preferences.edit().clear().commit();

            preferences = context.getApplicationContext().getSharedPreferences(helpVisibleKey, Context.MODE_PRIVATE);
            preferences.edit().clear().commit();

            preferences = context.getApplicationContext().getSharedPreferences(userEmailKey, Context.MODE_PRIVATE);
            preferences.edit().clear().commit();

            // The password file is cleared along with the nearby email and login account files.
            preferences = context.getApplicationContext().getSharedPreferences(userPasswordKey, Context.MODE_PRIVATE);
            preferences.edit().clear().commit();

            preferences = context.getApplicationContext().getSharedPreferences(loginAccountKey, Context.MODE_PRIVATE);
            preferences.edit().clear().commit();

            preferences = context.getApplicationContext().getSharedPreferences(userLevelKey, Context.MODE_PRIVATE);
            preferences.edit().clear().commit();

            preferences = context.getApplicationContext().getSharedPreferences(game1StateKey, Context.MODE_PRIVATE);
            preferences.edit().clear().commit();

            preferences = context.getApplicationContext().getSharedPreferences(game2StateKey, Context.MODE_PRIVATE);
            preferences.edit().clear().commit();

            preferences = context.getApplicationContext().getSharedPreferences(game3StateKey, Context.MODE_PRIVATE);
            preferences.edit().clear().commit();

            preferences = context.getApplicationContext().getSharedPreferences(game4StateKey, Context.MODE_PRIVATE);
            preferences.edit().clear().commit();

            preferences = context.getApplicationContext().getSharedPreferences(offlineModeKey, Context.MODE_PRIVATE);
            preferences.edit().clear().commit();

            preferences = context.getApplicationContext().getSharedPreferences(effectSoundKey, Context.MODE_PRIVATE);
            preferences.edit().clear().commit();

            // Version is cleared too, so getVersion returns an empty string afterwards.
            preferences = context.getApplicationContext().getSharedPreferences(versionKey, Context.MODE_PRIVATE);
            preferences.edit().clear().commit();

            preferences = context.getApplicationContext().getSharedPreferences(deviceNameKey, Context.MODE_PRIVATE);
            preferences.edit().clear().commit();

            // The file named by selectLevelKey is cleared the same way as the others.
            preferences = context.getApplicationContext().getSharedPreferences(selectLevelKey, Context.MODE_PRIVATE);
            preferences.edit().clear().commit();

            preferences = context.getApplicationContext().getSharedPreferences(sessionidKey, Context.MODE_PRIVATE);
            preferences.edit().clear().commit();

            preferences = context.getApplicationContext().getSharedPreferences(language2Key, Context.MODE_PRIVATE);
            preferences.edit().clear().commit();

            preferences = context.getApplicationContext().getSharedPreferences(dailyWaterState2Key, Context.MODE_PRIVATE);
            preferences.edit().clear().commit();

            preferences = context.getApplicationContext().getSharedPreferences(studyTime2Key, Context.MODE_PRIVATE);
            preferences.edit().clear().commit();

            preferences = context.getApplicationContext().getSharedPreferences(userLevel2Key, Context.MODE_PRIVATE);
            preferences.edit().clear().commit();

            // Both bookmark files are cleared here and just below, so afterwards both bookmark
            // getters read an empty stored string.
            preferences = context.getApplicationContext().getSharedPreferences(bookmark1Key, Context.MODE_PRIVATE);
            preferences.edit().clear().commit();

            preferences = context.getApplicationContext().getSharedPreferences(bookmark2Key, Context.MODE_PRIVATE);
            preferences.edit().clear().commit();

            // Last file cleared. After it, getAvoidCharacter falls back to "man".
            preferences = context.getApplicationContext().getSharedPreferences(avoidCharacterKey, Context.MODE_PRIVATE);
            preferences.edit().clear().commit();

        }
}
