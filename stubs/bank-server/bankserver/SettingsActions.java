// Stand-in for the bank's server (which can't be had here): the actions of settings and the
// session (change MPIN, change MTPIN, fingerprint login and login OTP on/off, MTPIN check,
// deregistration). PINs arrive encoded as the app sends them and are compared with the stored
// ones; every change stays in memory.
package bankserver;

import java.util.Map;

import static bankserver.AccountSupport.checkTpin;
import static bankserver.AccountSupport.count;
import static bankserver.AccountSupport.guarded;
import static bankserver.AccountSupport.loggedIn;
import static bankserver.AccountSupport.registered;
import static bankserver.AccountSupport.signOff;
import static bankserver.BankState.str;

final class SettingsActions {
    private SettingsActions() {
    }

    static void register(Map<String, ActionHandler> actions) {
        actions.put("ChangeLoginPinService", guarded(SettingsActions::changeLoginPin));
        actions.put("ChangeTransactionPinService", guarded(SettingsActions::changeTransactionPin));
        actions.put("EnableDisableBiometric", guarded(SettingsActions::biometric));
        actions.put("EnableDisableLoginOtp", guarded(SettingsActions::loginOtp));
        actions.put("DisableServices", guarded(SettingsActions::disableServices));
        actions.put("ValidateTPINService", guarded(SettingsActions::validateTpin));
    }

    /**
     * inputParam {mobileNo, oldMpin, mpin}. Also reached with an expired MPIN (login "03", no
     * session), so only registration is needed. Wrong old MPINs count towards the login block.
     * Ends the session: the app goes to login next.
     */
    static Reply changeLoginPin(BankState s, Request r) {
        Map<String, Object> c = registered(s, r);
        String mobile = r.mobile();
        long max = s.policy("mpinMaxAttempts", 3);
        long wrong = count(c, "wrongMpinCount");
        String blocked = "Your MPIN is blocked after " + max + " wrong attempts. Please use Forgot MPIN to set a new MPIN.";
        if (wrong >= max) {
            return Reply.fail(blocked);
        }
        String oldMpin = r.str("oldMpin");
        String mpin = r.str("mpin");
        if (oldMpin.isEmpty() || mpin.isEmpty()) {
            return Reply.fail("Please enter your existing and new MPIN.");
        }
        if (!oldMpin.equals(str(c, "mpin"))) {
            wrong++;
            c.put("wrongMpinCount", wrong);
            if (wrong >= max) {
                s.closeSession(mobile);
                return Reply.fail(blocked);
            }
            return Reply.fail("The existing MPIN is incorrect. You have " + (max - wrong) + " attempt(s) left.");
        }
        c.put("wrongMpinCount", 0L);
        if (mpin.equals(oldMpin)) {
            return Reply.fail("The new MPIN must be different from your existing MPIN.");
        }
        if (mpin.equals(str(c, "tpin"))) {
            return Reply.fail("Your MPIN must be different from your MTPIN.");
        }
        c.put("mpin", mpin);
        c.put("mpinExpired", Boolean.FALSE);
        s.closeSession(mobile);
        s.sms.send(mobile, "Your mobile banking MPIN was changed on " + s.timestamp()
                + ". If this was not done by you, please call " + str(s.bank(), "phone") + "." + signOff(s));
        return Reply.ok("Your MPIN has been changed successfully. Please login with your new MPIN.");
    }

    /**
     * inputParam {mobileNo, oldCredData, credData}: needs a session (the login of an expired MTPIN,
     * status "05", opens one). The old MTPIN is checked like any MTPIN, except for expiry.
     */
    static Reply changeTransactionPin(BankState s, Request r) {
        Map<String, Object> c = loggedIn(s, r);
        String oldTpin = r.str("oldCredData");
        String tpin = r.str("credData");
        if (tpin.isEmpty()) {
            return Reply.fail("Please enter your new MTPIN.");
        }
        boolean expired = BankState.flag(c, "tpinExpired");
        c.put("tpinExpired", Boolean.FALSE);
        try {
            checkTpin(s, c, oldTpin);
        } finally {
            c.put("tpinExpired", expired);
        }
        if (tpin.equals(oldTpin)) {
            return Reply.fail("Existing MTPIN and New MTPIN must be different.");
        }
        if (tpin.equals(str(c, "mpin"))) {
            return Reply.fail("Your MTPIN must be different from your MPIN.");
        }
        c.put("tpin", tpin);
        c.put("tpinExpired", Boolean.FALSE);
        c.put("wrongTpinCount", 0L);
        s.sms.send(r.mobile(), "Your mobile banking MTPIN was changed on " + s.timestamp()
                + ". If this was not done by you, please call " + str(s.bank(), "phone") + "." + signOff(s));
        return Reply.ok("Your MTPIN has been changed successfully.");
    }

    /** inputParam {mobileNo, isBioMetric "Y"/"N"}: turns fingerprint login on or off. */
    static Reply biometric(BankState s, Request r) {
        Map<String, Object> c = loggedIn(s, r);
        String flag = r.str("isBioMetric");
        if (!flag.equalsIgnoreCase("Y") && !flag.equalsIgnoreCase("N")) {
            return Reply.fail("Invalid request.");
        }
        boolean on = flag.equalsIgnoreCase("Y");
        c.put("biometricEnabled", on);
        if (!on) {
            s.biometricTokens.remove(r.mobile());
        }
        return Reply.ok(on ? "Fingerprint login has been enabled successfully."
                : "Fingerprint login has been disabled successfully.");
    }

    /** inputParam {mobileNo, isOtpEnabled "Y"/"N"}: turns the login OTP on or off. */
    static Reply loginOtp(BankState s, Request r) {
        Map<String, Object> c = loggedIn(s, r);
        String flag = r.str("isOtpEnabled");
        if (!flag.equalsIgnoreCase("Y") && !flag.equalsIgnoreCase("N")) {
            return Reply.fail("Invalid request.");
        }
        boolean on = flag.equalsIgnoreCase("Y");
        c.put("loginOtpEnabled", on);
        return Reply.ok(on ? "Login OTP has been enabled. You will be asked for an OTP each time you login."
                : "Login OTP has been disabled.");
    }

    /**
     * inputParam {mobileNo, disableService "MBANKING", channelName, credData (MTPIN)}: deregisters
     * the customer from mobile banking: PINs, flags and the session are cleared.
     */
    static Reply disableServices(BankState s, Request r) {
        Map<String, Object> c = loggedIn(s, r);
        String service = r.has("disableService") ? r.str("disableService") : "MBANKING";
        if (!service.equalsIgnoreCase("MBANKING")) {
            return Reply.fail("Service " + service + " cannot be disabled from the app.");
        }
        checkTpin(s, c, r.str("credData"));
        String mobile = r.mobile();
        c.put("registered", Boolean.FALSE);
        c.put("mpin", "");
        c.put("tpin", "");
        c.put("mpinExpired", Boolean.FALSE);
        c.put("tpinExpired", Boolean.FALSE);
        c.put("wrongMpinCount", 0L);
        c.put("wrongTpinCount", 0L);
        c.put("biometricEnabled", Boolean.FALSE);
        c.put("loginOtpEnabled", Boolean.FALSE);
        c.put("deregisteredOn", s.timestamp());
        c.remove("registeredMode");
        c.remove("deviceId");
        s.biometricTokens.remove(mobile);
        s.verifications.remove(mobile);
        s.closeSession(mobile);
        s.sms.send(mobile, "Dear " + str(c, "name") + ", you have been deregistered from mobile banking on "
                + s.timestamp() + ". If this was not done by you, please call " + str(s.bank(), "phone") + "." + signOff(s));
        return Reply.ok("You have been deregistered from mobile banking successfully.");
    }

    /** inputParam {mobileNo, credData, device}: checks the MTPIN before a transaction. */
    static Reply validateTpin(BankState s, Request r) {
        Map<String, Object> c = loggedIn(s, r);
        checkTpin(s, c, r.str("credData"));
        return Reply.ok("MTPIN verified successfully.")
                .param("rrn", s.newRrn())
                .param("transactionTime", s.timestamp());
    }
}
