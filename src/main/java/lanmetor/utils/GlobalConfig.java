/*
 * Stores the game's user settings in one private SharedPreferences file, opened when an instance
 * is built, with each getter paired to a setter on the same key. Getters fall back to fixed
 * defaults when a key was never written. Every setter takes a fresh Editor and commits with
 * apply(), so the in-memory value changes at once and the disk write follows later. The two static
 * helpers build a throwaway instance from an Activity and turn the stored ordinals back into
 * Statics enum values.
 */
package lanmetor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;

import lanmetor.factory.CardBitMaps;

import dalvivex.R;
import dalvivex.activities.Statics;

/**
 * Saved Preferences are handled through this class
 */

public class GlobalConfig extends ContextWrapper {
    public static final String SPEED_SETTING = "speed_setting";
    public static final String BACKGROUND_SETTING = "background_setting";
    public static final int SPEED_FASTER = 1;
    public static final int BACKGROUND_DEFAULT = 4;
    public static final String BACK_OF_CARD_SETTING = "Back_Of_Card_Setting";

    /**
     * Opened once in the constructor, and every accessor reads through getGamePreferences, so all
     * keys share this one file.
     */
    SharedPreferences gamePreferences;

    public GlobalConfig(Context base) {
        super(base);
        // Every setting in this class lives in the "Game_Settings" file.
        gamePreferences = getSharedPreferences("Game_Settings", MODE_PRIVATE);
    }

    public boolean isSetup() {
        // Returns false until setSetup(true) has stored this exact key, so a renamed key reads as
        // not set up.
        return getGamePreferences().getBoolean("SETUP_COMPLETE_3", false);
    }

    public void setSetup(boolean isSetup) {
        getGamePreferencesEditor().putBoolean("SETUP_COMPLETE_3", isSetup).apply();

    }

    public void setMuted(boolean isMuted) {

        getGamePreferencesEditor().putBoolean("SOUND_MUTED", isMuted).apply();
    }

    public boolean isMuted() {

        // Defaults to true, so sound starts muted until setMuted(false) has been stored.
        return getGamePreferences().getBoolean("SOUND_MUTED", true);
    }

    public SharedPreferences getGamePreferences() {

        return gamePreferences;
    }

    public SharedPreferences.Editor getGamePreferencesEditor() {
        // Each call returns a new Editor, and each setter chains one put and apply() on it, so
        // separate setters never share pending edits.
        return getGamePreferences().edit();
    }

    public String getNickname() {

        return getGamePreferences().getString("nickname", getString(R.string.unknownNickname));
    }

    public boolean setNickname(String nickname) {
        boolean isValid;

        // Accepts 2 to 20 UTF-16 units inclusive. "Al" is stored and returns true, while a 1- or
        // 21-character name returns false and leaves the stored nickname unchanged.
        if (nickname.length() >= 2 && nickname.length() <= 20) {

            getGamePreferencesEditor().putString("nickname", nickname).apply();
            isValid = true;
        } else {
            isValid = false;
        }
        return isValid;
    }

    public boolean isPracticeEnabled() {

        return getGamePreferences().getBoolean("enable_practice_test_1", false);
    }

    public boolean hasPracticeSet() {

        // Tells a never-written key apart from a stored false, which isPracticeEnabled cannot do
        // because both read as false.
        return getGamePreferences().contains("enable_practice_test_1");
    }

    public void setPracticeEnabled(boolean isEnabled) {

        getGamePreferencesEditor().putBoolean("enable_practice_test_1", isEnabled).apply();
    }

    public boolean isUploadEnabled() {

        return getGamePreferences().getBoolean("enable_stat_upload", false);
    }

    public void setUploadEnabled(boolean isEnabled) {

        getGamePreferencesEditor().putBoolean("enable_stat_upload", isEnabled).apply();
    }

    public int getBackOfCard() {

        return getGamePreferences().getInt(BACK_OF_CARD_SETTING, CardBitMaps.DEFAULT_BACK_OF_CARD_INDEX);
    }

    public void setBackOfCard(int backOfCardIndex) {

        getGamePreferencesEditor().putInt(BACK_OF_CARD_SETTING, backOfCardIndex).apply();
    }

    public int getBackground() {

        return getGamePreferences().getInt(BACKGROUND_SETTING, BACKGROUND_DEFAULT);
    }

    public void setBackground(int background) {

        getGamePreferencesEditor().putInt(BACKGROUND_SETTING, background).apply();
    }

    public int getCountMode() {
        // Modes are stored as enum ordinals, and the default is the ordinal of AUTO.
        return getGamePreferences().getInt("game_variant", Statics.CountMode.AUTO.ordinal());
    }


    public void setCountMode(int mode) {

        getGamePreferencesEditor().putInt("game_variant", mode).apply();
    }


    public int getDifficulty() {
        return getGamePreferences().getInt("game_difficulty", Statics.difficultyDefault.ordinal());
    }

    public void setDifficulty(int diff) {
        getGamePreferencesEditor().putInt("game_difficulty", diff).apply();
    }

    public boolean isPortrait() {

        return getGamePreferences().getBoolean("ORIENTATION", true);
    }

    public void setPortrait(boolean orientation) {

        getGamePreferencesEditor().putBoolean("ORIENTATION", orientation).apply();
    }

    //Static Methods for retrieving values from preferences.
    public static Statics.Difficulty getDifficulty(Activity activity) {

        GlobalConfig cfg = new GlobalConfig(activity);

        // Indexes values() with the stored int, so a stored value outside 0 to values().length - 1
        // throws ArrayIndexOutOfBoundsException.
        return Statics.Difficulty.values()[cfg.getDifficulty()];
    }

    public static Statics.CountMode getCountMode(Activity activity) {

        GlobalConfig cfg = new GlobalConfig(activity);

        return Statics.CountMode.values()[cfg.getCountMode()];
    }

}
