/*
 * Process-wide singleton that reads saved sign-in data from the SharedPreferences file
 * com.google.android.gms.signin. getInstance creates it lazily under instanceLock, and
 * getStoredValue reads one string under prefsLock. getSavedDefaultGoogleSignInAccount does a
 * two-step lookup. First, defaultGoogleSignInAccount yields an id. Then the key
 * googleSignInAccount plus a colon plus that id yields the JSON, which is passed to
 * GoogleSignInAccount.zab.
 */
package signin.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.Objects;
import java.util.concurrent.locks.ReentrantLock;

import javax.annotation.concurrent.GuardedBy;

import org.json.JSONException;

public final class SignInAccountStore {
    /**
     * Static, so all callers in the process share it. It serializes singleton creation.
     */
    public static final ReentrantLock instanceLock = new ReentrantLock();

    @GuardedBy("sLk")
    public static SignInAccountStore instance;
    /**
     * One per instance. Every preference read goes through it.
     */
    public final ReentrantLock prefsLock = new ReentrantLock();

    @GuardedBy("mLk")
    public final SharedPreferences prefs;

    public SignInAccountStore(Context context) {
        this.prefs = context.getSharedPreferences("com.google.android.gms.signin", 0);
    }

    public static SignInAccountStore getInstance(Context context) {
        Objects.requireNonNull(context, "null reference");
        ReentrantLock reentrantLock = instanceLock;
        reentrantLock.lock();
        try {
            if (instance == null) {
                // The application context is stored, so the singleton does not keep an Activity or
                // other short-lived context alive.
                instance = new SignInAccountStore(context.getApplicationContext());
            }
            SignInAccountStore signInAccountStore = instance;
            // The normal path unlocks here before returning, and the catch unlocks on a throw, so
            // each path releases the lock once.
            reentrantLock.unlock();
            return signInAccountStore;
        } catch (Throwable th) {
            instanceLock.unlock();
            throw th;
        }
    }

    public final GoogleSignInAccount getSavedDefaultGoogleSignInAccount() {
        GoogleSignInAccount googleSignInAccount = null;
        String storedValue = getStoredValue("defaultGoogleSignInAccount");
        // TextUtils.isEmpty treats null and the empty string the same, and both fall through to
        // return null.
        if (!TextUtils.isEmpty(storedValue)) {
            // The extra 20 chars cover the prefix googleSignInAccount followed by a colon. For
            // example, id 123 gives key googleSignInAccount:123 and a capacity of 23.
            String accountJson = getStoredValue(new StringBuilder(storedValue.length() + 20).append("googleSignInAccount").append(":").append(storedValue).toString());
            if (accountJson != null) {
                try {
                    googleSignInAccount = GoogleSignInAccount.zab(accountJson);
                } catch (JSONException e) {
                    // An unparseable entry counts as no saved account.
                }
                return googleSignInAccount;
            }
        }
        // Reached when there is no default id or no entry under the derived key.
        googleSignInAccount = null;
        return googleSignInAccount;
    }

    public final String getStoredValue(String str) {
        ReentrantLock reentrantLock = this.prefsLock;
        reentrantLock.lock();
        try {
            // Returns null when the key is absent, and the callers above rely on that null.
            return this.prefs.getString(str, null);
        } finally {
            this.prefsLock.unlock();
        }
    }
}
