/*
 * Keeps the signed-in user and the app settings in one private SharedPreferences file named
 * "user_preferences", under the keys "user" and "settings", as JSON strings. Each setter writes
 * through an editor and calls apply. Each getter turns the stored string back into an object, or
 * returns null when the key is absent.
 */
package com.ralsanex.qiclubnew.Repositories.Persistence;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralsanex.qiclubnew.Models.Settings;
import com.ralsanex.qiclubnew.Models.User;

public class PreferencesManager {

    private static SharedPreferences getSharedPreferences(Context context){
        return  context.getSharedPreferences("user_preferences", Context.MODE_PRIVATE);
    }

    public static void setUser(User user, Context context){
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        // A null user deletes the key, so a later getUser returns null.
        if(user == null){
            editor.remove("user");
        }else{
            editor.putString("user", user.toJsonString());
        }
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a getUser right after this already sees the change.
        editor.apply();
    }

    public static User getUser(Context context){
        String userJsonString = getSharedPreferences(context).getString("user", "user_not_found");
        // The default value acts as a marker for an absent key, so a stored string equal to it
        // would also read as null.
        if(userJsonString.equals("user_not_found")){
            return null;
        }else {
            return (User) new User().objectFromJson(userJsonString, User.class);
        }
    }

    public static void setSettings(Settings settings, Context context){
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        // There is no null branch here; settings.toJsonString() is called directly.
        editor.putString("settings", settings.toJsonString());
        editor.apply();
    }

    public static Settings getSettings(Context context){
        String settingsJsonString = getSharedPreferences(context).getString("settings", "settings_not_found");
        if(settingsJsonString.equals("settings_not_found")){
            return null;
        }else {
            return (Settings) new Settings(false).objectFromJson(settingsJsonString, Settings.class);
        }
    }

}
