package session;

import android.content.Context;
import android.content.SharedPreferences;

import com.misanor.rscb.utils.JnkApplication;

import java.util.ArrayList;

import model.TermDepositOption;

/**
 * The app's key-value store (SharedPreferences): customer details saved at login, help texts,
 * registration and SIM binding flags, and the term deposit options of the session.
 */
public final class SessionStore {
    private static final String PREFS_NAME = "rscb_session";
    private static final String TPIN_STATUS = "RTYG";
    private static final String LAST_LOGIN = "LLT";
    private static final String LOGGED_IN = "LGI";
    private static final String PROFILE_IMAGE = "XWE";
    private static final String SUB_ID_1 = "SID1";
    private static final String SUB_ID_2 = "SID2";
    private static final String DUAL_SIM = "DSF";
    private static final String REGISTERED = "NMPI";
    private static final String SIM_IDS_STORED = "HSS";
    private static final String SIM_SLOT = "FAE";

    private static SessionStore instance;

    private final Context context;
    public final SharedPreferences prefs;
    public final SharedPreferences preferences;
    public final SharedPreferences.Editor editor;
    public ArrayList<TermDepositOption> termDepositTypes;
    public ArrayList<TermDepositOption> termDepositValidations;

    private SessionStore(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        preferences = prefs;
        editor = prefs.edit();
    }

    public static synchronized SessionStore getInstance() {
        // A new application object (a new process) gets a store of its own.
        if (instance == null || instance.context != JnkApplication.instance) {
            instance = new SessionStore(JnkApplication.instance);
        }
        return instance;
    }

    /** The text stored under key, or null when there is none. */
    public String getValue(String key) {
        return prefs.getString(key, null);
    }

    public void putString(String key, String value) {
        editor.putString(key, value).commit();
    }

    public void setTpinStatus(String status) {
        putString(TPIN_STATUS, status);
    }

    public String getTpinStatus() {
        return getValue(TPIN_STATUS);
    }

    public void setLastLogin(String lastLogin) {
        putString(LAST_LOGIN, lastLogin);
    }

    public String getLastLogin() {
        return getValue(LAST_LOGIN);
    }

    public void setLoggedIn(boolean loggedIn) {
        editor.putBoolean(LOGGED_IN, loggedIn).commit();
    }

    public String getProfileImagePath() {
        return getValue(PROFILE_IMAGE);
    }

    /** The subscription ids the app was registered with; "blank" until one is stored. */
    public String getSubId1() {
        return prefs.getString(SUB_ID_1, "blank");
    }

    public String getSubId2() {
        return prefs.getString(SUB_ID_2, "blank");
    }

    public void setSubId1(String subId) {
        putString(SUB_ID_1, subId);
    }

    public void setSubId2(String subId) {
        putString(SUB_ID_2, subId);
    }

    /** "Y" when the registration is bound to both SIMs, else "N". */
    public String getDualSimFlag() {
        return prefs.getString(DUAL_SIM, "N");
    }

    /** Forgets the registration, so the next start goes to registration. */
    public void clearRegistration() {
        editor.remove(REGISTERED).remove(TPIN_STATUS).remove(LOGGED_IN).commit();
    }

    /** Forgets the SIMs the registration was bound to. */
    public void clearSimBinding() {
        editor.remove(SUB_ID_1).remove(SUB_ID_2).remove(DUAL_SIM).remove(SIM_IDS_STORED).remove(SIM_SLOT).commit();
    }

    /** After a SIM change: forgets the registration and its SIM binding. */
    public void resetAppData() {
        clearRegistration();
        clearSimBinding();
    }

    /** Wipes everything stored. */
    public void clear() {
        editor.clear().commit();
        termDepositTypes = null;
        termDepositValidations = null;
    }
}
