/*
 * Keeps app settings as key/value pairs in the default SharedPreferences, reached through one
 * lazily created shared instance. The constructor fills the static preferences handle from
 * MusicVideoMakerApplication.getContext(), so that context must be available before the first
 * getInstance call. Each getter reads one fixed key and falls back to an empty string, 0 or false
 * when the key was never written. Each setter writes its key and commits at once.
 * StoragePermissionUtils uses the storage-permission flag here to choose between the system prompt
 * and a settings dialog.
 */
package app.util;

import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.valrerex.musicvideomaker.MusicVideoMakerApplication;

public class AppPreferences {
    /**
     * Static, but assigned only in the constructor. It stays null until the first getInstance
     * call; while it is null, getters return their defaults and setters do nothing.
     */
    private static SharedPreferences preferences;
    /**
     * volatile, so a thread that sees a non-null instance in the unlocked check also sees the
     * fully built object and the preferences handle it assigned.
     */
    private static volatile AppPreferences instance;

    /**
     * Private, so getInstance is the only way to create the object and to set the shared
     * preferences handle.
     */
    private AppPreferences() {
        preferences = PreferenceManager.getDefaultSharedPreferences(MusicVideoMakerApplication.getContext());
    }

    public static AppPreferences getInstance() {
        // The first check skips the lock once the instance exists. The second check inside the
        // lock stops two threads that both saw null from each building an instance.
        if (instance == null) {
            synchronized (AppPreferences.class) {
                if (instance == null) {
                    instance = new AppPreferences();
                }
            }
        }
        return instance;
    }

    public String getFreeStoreBackgrounds() {
        if (preferences != null) {
            // An empty string is returned both for a missing key and for a stored empty value, so
            // callers cannot tell the two apart.
            return preferences.getString("FREE_STORE_BACKGROUNDS", "");
        }
        return "";
    }

    public void setFreeStoreBackgrounds(String value) {
        if (preferences != null) {
            // commit() writes synchronously on the calling thread, and its boolean result is
            // discarded, so a failed write is not reported. Every setter in the class uses this
            // same pattern.
            preferences.edit().putString("FREE_STORE_BACKGROUNDS", value).commit();
        }
    }

    public String getFreeStoreFrames() {
        if (preferences != null) {
            return preferences.getString("FREE_STORE_FRAMES", "");
        }
        return "";
    }

    public void setFreeStoreFrames(String value) {
        if (preferences != null) {
            preferences.edit().putString("FREE_STORE_FRAMES", value).commit();
        }
    }

    public String getFreeStoreStickers() {
        if (preferences != null) {
            return preferences.getString("FREE_STORE_STICKERS", "");
        }
        return "";
    }

    public void setFreeStoreStickers(String value) {
        if (preferences != null) {
            preferences.edit().putString("FREE_STORE_STICKERS", value).commit();
        }
    }

    public String getFreeStoreTemplates() {
        if (preferences != null) {
            return preferences.getString("FREE_STORE_TEMPLATES", "");
        }
        return "";
    }

    public void setFreeStoreTemplates(String value) {
        if (preferences != null) {
            preferences.edit().putString("FREE_STORE_TEMPLATES", value).commit();
        }
    }

    public String getLanguage() {
        if (preferences != null) {
            return preferences.getString("LANGUAGE", "");
        }
        return "";
    }

    public void setLanguage(String value) {
        if (preferences != null) {
            preferences.edit().putString("LANGUAGE", value).commit();
        }
    }

    public String getMusic() {
        if (preferences != null) {
            return preferences.getString("MUSIC", "");
        }
        return "";
    }

    public void setMusic(String value) {
        if (preferences != null) {
            preferences.edit().putString("MUSIC", value).commit();
        }
    }

    public long getRatingDialogShowTime() {
        if (preferences != null) {
            // Returns 0 when no time has been stored yet.
            return preferences.getLong("RATING_DIALOG_SHOW_TIME", 0);
        }
        return 0;
    }

    public void setRatingDialogShowTime(long time) {
        if (preferences != null) {
            preferences.edit().putLong("RATING_DIALOG_SHOW_TIME", time).commit();
        }
    }

    public boolean isRatingDialogYesClicked() {
        if (preferences != null) {
            return preferences.getBoolean("RATING_DIALOG_YES_CLICKED", false);
        }
        return false;
    }

    public void setRatingDialogYesClicked(boolean value) {
        if (preferences != null) {
            preferences.edit().putBoolean("RATING_DIALOG_YES_CLICKED", value).commit();
        }
    }

    public void setRatingToUnlockDialogShowTime(long time) {
        if (preferences != null) {
            preferences.edit().putLong("RATING_TO_UNLOCK_DIALOG_SHOW_TIME", time).commit();
        }
    }

    public boolean isRatingToUnlockDialogYesClicked() {
        if (preferences != null) {
            return preferences.getBoolean("RATING_TO_UNLOCK_DIALOG_YES_CLICKED", false);
        }
        return false;
    }

    public void setRatingToUnlockDialogYesClicked(boolean value) {
        if (preferences != null) {
            preferences.edit().putBoolean("RATING_TO_UNLOCK_DIALOG_YES_CLICKED", value).commit();
        }
    }

    public long getSatisfiedDialogShowTime() {
        if (preferences != null) {
            return preferences.getLong("SATISFIED_DIALOG_SHOW_TIME", 0);
        }
        return 0;
    }

    public void setSatisfiedDialogShowTime(long time) {
        if (preferences != null) {
            preferences.edit().putLong("SATISFIED_DIALOG_SHOW_TIME", time).commit();
        }
    }

    public int getSaveSuccessCount() {
        // Returns 0 until setSaveSuccessCount stores a value. The class never increments the count
        // itself, so callers read it, add to it and write it back.
        if (preferences != null) {
            return preferences.getInt("SAVE_SUCCESS_COUNT", 0);
        }
        return 0;
    }

    public void setSaveSuccessCount(int value) {
        if (preferences != null) {
            preferences.edit().putInt("SAVE_SUCCESS_COUNT", value).commit();
        }
    }

    public boolean isInapp() {
        if (preferences != null) {
            return preferences.getBoolean("INAPP", false);
        }
        return false;
    }

    public void setInapp(boolean value) {
        if (preferences != null) {
            preferences.edit().putBoolean("INAPP", value).commit();
        }
    }

    public boolean isMusicStorage() {
        if (preferences != null) {
            return preferences.getBoolean("MUSIC_STORAGE", false);
        }
        return false;
    }

    public void setMusicStorage(boolean value) {
        if (preferences != null) {
            preferences.edit().putBoolean("MUSIC_STORAGE", value).commit();
        }
    }

    public boolean isSubscription() {
        if (preferences != null) {
            return preferences.getBoolean("SUBSCRIPTION", false);
        }
        return false;
    }

    public void setSubscription(boolean value) {
        if (preferences != null) {
            preferences.edit().putBoolean("SUBSCRIPTION", value).commit();
        }
    }

    public boolean isDoNotAskStoragePermissionAgain() {
        if (preferences != null) {
            return preferences.getBoolean("DO_NOT_ASK_STORAGE_PERMISSION_AGAIN", false);
        }
        return false;
    }

    /**
     * StoragePermissionUtils.onRequestPermissionsResult sets this to true after a denial that has
     * no rationale. requestStoragePermission then reads it to show the settings dialog in place of
     * the system prompt.
     */
    public void setDoNotAskStoragePermissionAgain(boolean doNotAskAgain) {
        if (preferences != null) {
            preferences.edit().putBoolean("DO_NOT_ASK_STORAGE_PERMISSION_AGAIN", doNotAskAgain).commit();
        }
    }
}
