/*
 * Keeps the signed-in user's session in private shared preferences and caches it in a static
 * instance. save writes all six fields and then re-reads them through initialize, so the cache
 * holds the new values at once. getInstance reads preferences only while nothing is cached.
 * Missing keys come back as empty strings, so a device that never signed in gets a session whose
 * fields are all "".
 */
package app.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in user's session, kept in the "loginref" preferences ("username" is the user id).
 */
public final class AppInitializer {

    static final String PREFS = "loginref";
    /**
     * Shared by all callers in the process; each initialize replaces it, and nothing here clears
     * it.
     */
    static AppInitializer instance;

    public String userId = "";
    public String userName = "";
    public String userRole = "";
    public String zoneCode = "";
    public String circleCode = "";
    public String divisionCode = "";

    /** Loads the saved session. */
    public static AppInitializer initialize(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        AppInitializer session = new AppInitializer();
        session.userId = prefs.getString("username", "");
        session.userName = prefs.getString("name", "");
        session.userRole = prefs.getString("role", "");
        session.zoneCode = prefs.getString("zone", "");
        session.circleCode = prefs.getString("circle", "");
        session.divisionCode = prefs.getString("division", "");
        instance = session;
        return session;
    }

    public static AppInitializer getInstance(Context context) {
        return instance != null ? instance : initialize(context);
    }

    /** Saves a signed-in user's session. */
    public static AppInitializer save(Context context, String userId, String userName, String userRole,
                                      String zoneCode, String circleCode, String divisionCode) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("username", userId).putString("name", userName).putString("role", userRole)
                .putString("zone", zoneCode).putString("circle", circleCode).putString("division", divisionCode)
                .apply();
        // apply updates the in-memory preferences at once and writes to disk later, so this
        // re-read already sees the values just put.
        return initialize(context);
    }
}
