// Stand-in for the bank's server (which can't be had here): the actions of start-up, registration
// and login (app version check, registration SMS, identity checks, OTPs, MPIN/MTPIN setting,
// login, biometric token, banners, logout). Every reply is computed from the bank's state and the
// request; what they change (PINs, registration, sessions, OTPs) stays in memory.
package bankserver;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static bankserver.BankState.flag;
import static bankserver.BankState.isRegistered;
import static bankserver.BankState.list;
import static bankserver.BankState.map;
import static bankserver.BankState.maskMobile;
import static bankserver.BankState.normaliseMobile;
import static bankserver.BankState.str;

final class StartupLoginActions {
    private StartupLoginActions() {
    }

    static void register(Map<String, ActionHandler> actions) {
        actions.put("CheckUpdateService", StartupLoginActions::checkUpdate);
        actions.put("MobileVerificationService", StartupLoginActions::mobileVerification);
        actions.put("CIFValidation", StartupLoginActions::cifValidation);
        actions.put("AccountAndMobileVerification", StartupLoginActions::accountAndMobileVerification);
        actions.put("RegisterViaBranchTokenService", StartupLoginActions::branchTokenVerification);
        actions.put("OtpGenerationService", StartupLoginActions::otpGeneration);
        actions.put("ResendService", StartupLoginActions::otpResend);
        actions.put("OtpVerificationsService", StartupLoginActions::otpVerification);
        actions.put("CompleteRegistrationService", StartupLoginActions::completeRegistration);
        actions.put("ForgotPassword", StartupLoginActions::forgotPassword);
        actions.put("ResetTransactionPin", StartupLoginActions::resetTransactionPin);
        actions.put("CustomerLoginService", StartupLoginActions::login);
        actions.put("GenerateBioMetricToken", StartupLoginActions::biometricToken);
        actions.put("GetBannerImages", StartupLoginActions::banners);
        actions.put("Logout", StartupLoginActions::logout);
    }

    // ---- start-up

    /** inputParam {appVersion, mobileOS}: update flags against data.appVersion, plus the help texts. */
    static Reply checkUpdate(BankState s, Request r) {
        Map<String, Object> versions = map(s.data, "appVersion");
        String os = r.str("mobileOS").isEmpty() ? "Android" : r.str("mobileOS");
        Map<String, Object> info = map(versions, os);
        if (info.isEmpty()) {
            return Reply.fail("The app is not offered for " + os);
        }
        String current = r.str("appVersion");
        String latest = str(info, "latestVersion");
        // a request without a version counts as the oldest (0): it is told to update
        boolean update = compareVersions(current, latest) < 0;
        boolean force = update && compareVersions(current, str(info, "minimumVersion")) < 0;
        String msg;
        if (force) {
            msg = "Version " + latest + " of the app is required to continue. Please update the app.";
        } else if (update) {
            msg = "A new version " + latest + " of the app is available. Do you want to update now?";
        } else {
            msg = "You are using the latest version of the app.";
        }
        Reply reply = Reply.ok(msg)
                .param("forceUpdateFlag", force ? "Y" : "N")
                .param("latestVersion", latest)
                .param("appUrl", str(info, "appUrl"))
                .param("updateAvailable", update ? "Y" : "N");
        for (Map.Entry<String, Object> e : map(s.data, "helpTexts").entrySet()) {
            reply.param(e.getKey(), e.getValue() == null ? "" : e.getValue().toString());
        }
        return reply;
    }

    // ---- registration: the SMS from the phone, then one identity check

    /**
     * inputParam {verificationCode}: finds the SMS carrying this code that a phone sent to the bank
     * (inbox), and so the mobile number it came from.
     */
    static Reply mobileVerification(BankState s, Request r) {
        String code = r.str("verificationCode");
        if (code.isEmpty()) {
            return Reply.fail("Verification code is missing.");
        }
        long window = s.policy("smsVerificationValiditySeconds", 600);
        List<SmsCenter.Sms> inbox = s.sms.inbox(null);
        SmsCenter.Sms found = null;
        for (int i = inbox.size() - 1; i >= 0; i--) {
            SmsCenter.Sms sms = inbox.get(i);
            if (!sms.used && sms.text.contains(code) && !s.now().isAfter(sms.time.plusSeconds(window))) {
                found = sms;
                break;
            }
        }
        if (found == null) {
            return Reply.fail("We have not received the verification SMS from your mobile yet. "
                    + "Please make sure the SIM registered with the bank is in this phone and try again.");
        }
        found.used = true;
        Map<String, Object> customer = s.customerByMobile(found.mobile);
        if (customer == null) {
            return Reply.fail("Mobile number " + maskMobile(found.mobile)
                    + " is not registered with the bank. Please contact your branch.");
        }
        s.verifiedMobiles.put(found.mobile, s.now());
        List<Object> branches = new ArrayList<>();
        for (Map<String, Object> b : list(s.data, "branches")) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("solID", str(b, "solID"));
            item.put("branchName", str(b, "branchName"));
            branches.add(item);
        }
        return Reply.ok("Mobile number " + maskMobile(found.mobile) + " verified successfully.")
                .param("mobileNo", found.mobile)
                .param("isRegistered", isRegistered(customer) ? "Y" : "N")
                .param("branchList", branches);
    }

    /** inputParam {mobileNo, customerId}: the customer ID must be the one of this mobile number. */
    static Reply cifValidation(BankState s, Request r) {
        String mobile = r.mobile();
        String customerId = r.str("customerId");
        if (mobile.isEmpty()) {
            return Reply.fail("Mobile number is missing.");
        }
        if (customerId.isEmpty()) {
            return Reply.fail("Please enter your Customer ID.");
        }
        Map<String, Object> c = s.customerById(customerId);
        if (c == null) {
            return Reply.fail("Invalid Customer ID.");
        }
        Reply bad = checkOwner(c, mobile, "Customer ID");
        if (bad != null) {
            return bad;
        }
        BankState.Verification v = s.addVerification(mobile, str(c, "customerId"), "CIFValidation");
        return identity(Reply.ok("Customer ID verified successfully."), c, v);
    }

    /**
     * inputParam {mobileNo, accNum (or accountNo), solID (optional), amount (optional)}: the account
     * must belong to the customer of this mobile number; a given solID must be the account's branch
     * and a given amount the account's last transaction amount.
     */
    static Reply accountAndMobileVerification(BankState s, Request r) {
        String mobile = r.mobile();
        String accNum = r.has("accNum") ? r.str("accNum") : r.str("accountNo");
        if (mobile.isEmpty()) {
            return Reply.fail("Mobile number is missing.");
        }
        if (accNum.isEmpty()) {
            return Reply.fail("Please enter your account number.");
        }
        Map<String, Object> account = s.account(accNum);
        if (account == null) {
            return Reply.fail("Invalid account number.");
        }
        Map<String, Object> c = s.customerById(str(account, "customerId"));
        if (c == null) {
            return Reply.fail("Invalid account number.");
        }
        Reply bad = checkOwner(c, mobile, "Account number");
        if (bad != null) {
            return bad;
        }
        if (r.has("solID") && !r.str("solID").equals(str(account, "solID"))) {
            return Reply.fail("The account does not belong to the selected branch.");
        }
        if (r.has("amount")) {
            List<Map<String, Object>> txns = list(account, "transactions");
            BigDecimal given;
            try {
                given = new BigDecimal(r.str("amount"));
            } catch (NumberFormatException e) {
                return Reply.fail("Please enter a valid amount.");
            }
            if (txns.isEmpty() || BankState.amount(txns.get(txns.size() - 1), "amount").compareTo(given) != 0) {
                return Reply.fail("The amount does not match the last transaction of the account.");
            }
        }
        BankState.Verification v = s.addVerification(mobile, str(c, "customerId"), "AccountAndMobileVerification");
        return identity(Reply.ok("Account verified successfully."), c, v).param("accNum", accNum);
    }

    /** inputParam {mobileNo, customerId, branchToken}: the 6-digit token the branch issued, once. */
    static Reply branchTokenVerification(BankState s, Request r) {
        String mobile = r.mobile();
        String customerId = r.str("customerId");
        String token = r.str("branchToken");
        if (mobile.isEmpty()) {
            return Reply.fail("Mobile number is missing.");
        }
        if (!token.matches("[0-9]{6}")) {
            return Reply.fail("Please enter the 6-digit branch token.");
        }
        Map<String, Object> c = s.customerById(customerId);
        if (c == null) {
            return Reply.fail("Invalid Customer ID.");
        }
        Reply bad = checkOwner(c, mobile, "Customer ID");
        if (bad != null) {
            return bad;
        }
        if (!token.equals(str(c, "branchToken")) || flag(c, "branchTokenUsed")) {
            return Reply.fail("Invalid or already used branch token. Please contact your branch.");
        }
        c.put("branchTokenUsed", Boolean.TRUE);
        BankState.Verification v = s.addVerification(mobile, str(c, "customerId"), "RegisterViaBranchTokenService");
        return identity(Reply.ok("Branch token verified successfully."), c, v);
    }

    // ---- OTPs

    /** inputParam {mobileNo, otpType (LOGIN_OTP, FUND_OTP, ...), amount}: sends a new OTP by SMS. */
    static Reply otpGeneration(BankState s, Request r) {
        String mobile = r.mobile();
        Map<String, Object> c = s.customerByMobile(mobile);
        if (c == null) {
            return Reply.fail("Mobile number is not registered with the bank.");
        }
        String purpose = r.str("otpType");
        if (purpose.equals("LOGIN_OTP") && s.session(mobile) == null) {
            return Reply.fail("Your session has expired. Please login again.");
        }
        s.issueOtp(mobile, purpose, r.has("amount") ? r.str("amount") : "");
        return Reply.ok("OTP has been sent to your registered mobile number " + maskMobile(mobile) + ".")
                .param("transactionTime", s.timestamp())
                .param("otpType", purpose);
    }

    /** inputParam {mobileNo}: a new code for the latest OTP of this mobile, at most policy.otpMaxResends times. */
    static Reply otpResend(BankState s, Request r) {
        String mobile = r.mobile();
        BankState.Otp otp = s.otp(mobile);
        if (otp == null || otp.used) {
            return Reply.fail("No OTP request found. Please start again.");
        }
        if (otp.resends >= s.policy("otpMaxResends", 3)) {
            return Reply.fail("You have reached the maximum number of OTP resend attempts.");
        }
        otp.resends++;
        s.renewOtp(otp);
        return Reply.ok("OTP has been resent to your registered mobile number " + maskMobile(mobile) + ".")
                .param("transactionTime", s.timestamp())
                .param("otpType", otp.purpose);
    }

    /** inputParam {mobileNo, otp}: checks the latest OTP of this mobile (expiry, attempts, one use). */
    static Reply otpVerification(BankState s, Request r) {
        String mobile = r.mobile();
        BankState.Otp otp = s.otp(mobile);
        if (otp == null || otp.used) {
            return Reply.fail("No OTP request found. Please generate a new OTP.");
        }
        if (s.otpExpired(otp)) {
            return Reply.fail("The OTP has expired. Please resend OTP.");
        }
        long max = s.policy("otpMaxAttempts", 3);
        if (!r.str("otp").equals(otp.code)) {
            otp.attempts++;
            long left = max - otp.attempts;
            if (left <= 0) {
                otp.used = true;
                return Reply.fail("Invalid OTP. Too many wrong attempts; please generate a new OTP.");
            }
            return Reply.fail("Invalid OTP. You have " + left + " attempt(s) left.");
        }
        otp.used = true;
        BankState.Session session = s.session(mobile);
        if (session != null && otp.purpose.equals("LOGIN_OTP")) {
            session.otpPending = false;
        }
        BankState.Verification v = s.verification(mobile);
        if (v != null) {
            v.otpVerified = true;
        }
        return Reply.ok("OTP verified successfully.")
                .param("rrn", s.newRrn())
                .param("transactionTime", s.timestamp())
                .param("otpType", otp.purpose);
    }

    // ---- MPIN and MTPIN

    /**
     * inputParam {mobileNo, customerId, customerName, mpin, authenticationNo, biometricEnabled,
     * registeredMode, appVersion, device}: needs a valid identity check of this mobile.
     */
    static Reply completeRegistration(BankState s, Request r) {
        String mobile = r.mobile();
        Map<String, Object> c = s.customerByMobile(mobile);
        if (c == null) {
            return Reply.fail("Mobile number is not registered with the bank.");
        }
        String customerId = str(c, "customerId");
        if (r.has("customerId") && !r.str("customerId").equalsIgnoreCase(customerId)) {
            return Reply.fail("Customer ID does not match the mobile number.");
        }
        BankState.Verification v = s.verification(mobile);
        if (v == null || !v.customerId.equals(customerId)) {
            return Reply.fail("Your verification has expired. Please verify your details again.");
        }
        if (r.has("authenticationNo") && !r.str("authenticationNo").equals(v.authenticationNo)) {
            return Reply.fail("Registration could not be authenticated. Please verify your details again.");
        }
        String mpin = r.str("mpin");
        if (mpin.isEmpty()) {
            return Reply.fail("Please set your MPIN.");
        }
        c.put("registered", Boolean.TRUE);
        c.put("mpin", mpin);
        c.put("mpinExpired", Boolean.FALSE);
        c.put("wrongMpinCount", 0L);
        c.put("biometricEnabled", r.str("biometricEnabled").equalsIgnoreCase("Y"));
        c.put("registeredMode", r.has("registeredMode") ? r.str("registeredMode") : "MBANKING");
        c.put("registeredOn", s.timestamp());
        c.put("deviceId", str(r.obj("device"), "deviceId"));
        c.put("appVersion", r.str("appVersion"));
        s.sms.send(mobile, "Dear " + str(c, "name") + ", you have registered for mobile banking on "
                + s.timestamp() + ". If this was not done by you, please call " + str(s.bank(), "phone")
                + ". - " + str(s.bank(), "shortName"));
        boolean hasTpin = !str(c, "tpin").isEmpty();
        return Reply.ok(hasTpin
                        ? "You have registered for mobile banking successfully. Please login with your MPIN."
                        : "You have registered for mobile banking successfully. Please set your MTPIN to continue.")
                .param("isGenerateTPin", hasTpin ? "Y" : "N")
                .param("solID", str(c, "solID"))
                .param("customerId", customerId)
                .param("customerName", str(c, "name"));
    }

    /** inputParam {mobileNo, customerId, newMpin}: needs a valid identity check of this mobile. */
    static Reply forgotPassword(BankState s, Request r) {
        String mobile = r.mobile();
        Map<String, Object> c = s.customerByMobile(mobile);
        if (c == null) {
            return Reply.fail("Mobile number is not registered with the bank.");
        }
        String customerId = str(c, "customerId");
        if (r.has("customerId") && !r.str("customerId").equalsIgnoreCase(customerId)) {
            return Reply.fail("Customer ID does not match the mobile number.");
        }
        if (!isRegistered(c)) {
            return Reply.fail("You are not registered for mobile banking. Please register first.");
        }
        BankState.Verification v = s.verification(mobile);
        if (v == null || !v.customerId.equals(customerId)) {
            return Reply.fail("Please verify your details to reset your MPIN.");
        }
        String mpin = r.str("newMpin");
        if (mpin.isEmpty()) {
            return Reply.fail("Please set your new MPIN.");
        }
        if (mpin.equals(str(c, "mpin"))) {
            return Reply.fail("The new MPIN must be different from your current MPIN.");
        }
        c.put("mpin", mpin);
        c.put("mpinExpired", Boolean.FALSE);
        c.put("wrongMpinCount", 0L);
        s.sms.send(mobile, "Your mobile banking MPIN was reset on " + s.timestamp()
                + ". If this was not done by you, please call " + str(s.bank(), "phone") + ". - "
                + str(s.bank(), "shortName"));
        return Reply.ok("Your MPIN has been reset successfully. Please login with your new MPIN.");
    }

    /** inputParam {mobileNo, credData}: sets the MTPIN; needs a session or a valid identity check. */
    static Reply resetTransactionPin(BankState s, Request r) {
        String mobile = r.mobile();
        Map<String, Object> c = s.customerByMobile(mobile);
        if (!isRegistered(c)) {
            return Reply.fail("You are not registered for mobile banking.");
        }
        BankState.Verification v = s.verification(mobile);
        boolean verified = v != null && v.customerId.equals(str(c, "customerId"));
        if (s.session(mobile) == null && !verified) {
            return Reply.fail("Please verify your details to set your MTPIN.");
        }
        String tpin = r.str("credData");
        if (tpin.isEmpty()) {
            return Reply.fail("Please set your MTPIN.");
        }
        if (tpin.equals(str(c, "mpin"))) {
            return Reply.fail("Your MTPIN must be different from your MPIN.");
        }
        boolean hadTpin = !str(c, "tpin").isEmpty();
        c.put("tpin", tpin);
        c.put("tpinExpired", Boolean.FALSE);
        c.put("wrongTpinCount", 0L);
        s.sms.send(mobile, "Your mobile banking MTPIN was " + (hadTpin ? "reset" : "set") + " on "
                + s.timestamp() + ". If this was not done by you, please call " + str(s.bank(), "phone")
                + ". - " + str(s.bank(), "shortName"));
        return Reply.ok(hadTpin ? "Your MTPIN has been reset successfully." : "Your MTPIN has been set successfully.");
    }

    // ---- login

    /**
     * inputParam {mobileNo, mpin, biometricEnabled, authenticationNo, ...}. Status "00" logged in;
     * "01" wrong MPIN or not registered; "02" MPIN blocked; "03" MPIN expired; "05" logged in with an
     * expired MTPIN. "00" and "05" carry the top-level sessionId and the customer's details.
     */
    static Reply login(BankState s, Request r) {
        String mobile = r.mobile();
        Map<String, Object> c = s.customerByMobile(mobile);
        if (!isRegistered(c)) {
            return Reply.fail("This mobile number is not registered for mobile banking. Please register.");
        }
        if (!str(c, "status").isEmpty() && !str(c, "status").equalsIgnoreCase("ACTIVE")) {
            return Reply.fail("Your mobile banking access is inactive. Please contact your branch.");
        }
        long max = s.policy("mpinMaxAttempts", 3);
        long wrong = count(c, "wrongMpinCount");
        String blocked = "Your MPIN is blocked after " + max + " wrong attempts. Please use Forgot MPIN to set a new MPIN.";
        if (wrong >= max) {
            return new Reply("02", blocked);
        }
        if (r.str("biometricEnabled").equalsIgnoreCase("Y")) {
            String token = s.biometricTokens.get(mobile);
            if (!flag(c, "biometricEnabled") || token == null || !token.equals(r.str("authenticationNo"))) {
                return Reply.fail("Fingerprint login failed. Please login with your MPIN.");
            }
        } else if (!r.str("mpin").equals(str(c, "mpin"))) {
            wrong++;
            c.put("wrongMpinCount", wrong);
            if (wrong >= max) {
                return new Reply("02", blocked);
            }
            return Reply.fail("Invalid MPIN. You have " + (max - wrong) + " attempt(s) left.");
        }
        c.put("wrongMpinCount", 0L);
        if (flag(c, "mpinExpired")) {
            return new Reply("03", "Your MPIN has expired. Please change your MPIN to continue.");
        }
        BankState.Session session = s.openSession(mobile);
        boolean otpOn = flag(c, "loginOtpEnabled");
        session.otpPending = otpOn;
        String previous = str(c, "lastLogin");
        String now = s.timestamp();
        c.put("lastLogin", now);
        boolean tpinExpired = flag(c, "tpinExpired") && !str(c, "tpin").isEmpty();
        Reply reply = tpinExpired
                ? Reply.status("05", "Your MTPIN has expired. Please change your MTPIN.")
                : Reply.ok("Welcome " + str(c, "name") + ". You have logged in successfully.");
        reply.top("sessionId", session.sessionId);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("mobileNo", mobile);
        info.put("customerId", str(c, "customerId"));
        info.put("branch", str(c, "solID"));
        info.put("email", str(c, "email"));
        Map<String, Object> termDeposit = map(s.data, "termDeposit");
        return reply
                .param("lastLogin", previous.isEmpty() ? now : previous)
                .param("isOtpEnabled", otpOn ? "Y" : "N")
                .param("TermDepositType", joinRows(list(termDeposit, "types"), "code", "name", "detail", "extra"))
                .param("isTpinSet", str(c, "tpin").isEmpty() ? "N" : "Y")
                .param("encryptionKey", session.encryptionKey)
                .param("customerName", str(c, "name"))
                .param("customerInfo", info)
                .param("TermDepositAmountValidation", joinRows(list(termDeposit, "limits"), "code", "minAmount", "maxAmount"))
                .param("fundTransferlimit", transferLimits(s, c))
                .param("remarkList", String.join("|", BankState.strings(s.bank(), "remarks")));
    }

    /** inputParam {mobileNo, isBioMetric "Y"}: a token for fingerprint login, valid until the next one or logout. */
    static Reply biometricToken(BankState s, Request r) {
        String mobile = r.mobile();
        Map<String, Object> c = s.customerByMobile(mobile);
        if (!isRegistered(c)) {
            return Reply.fail("This mobile number is not registered for mobile banking.");
        }
        if (!flag(c, "biometricEnabled")) {
            return Reply.fail("Fingerprint login is not enabled for this mobile number.");
        }
        String token = s.randomHex(32);
        s.biometricTokens.put(mobile, token);
        return Reply.ok("Fingerprint login is enabled.").param("authenticationNo", token);
    }

    /** inputParam {mobileNo or "na"}: banners for everyone, plus those for customers when the mobile is registered. */
    static Reply banners(BankState s, Request r) {
        boolean customer = isRegistered(s.customerByMobile(r.mobile()));
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> b : list(s.data, "banners")) {
            String audience = str(b, "audience");
            if (audience.isEmpty() || audience.equals("all") || (customer && audience.equals("customers"))) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("imagePath", s.baseUrl + str(b, "imagePath"));
                item.put("title", str(b, "title"));
                out.add(item);
            }
        }
        if (out.isEmpty()) {
            return Reply.fail("No banners to show.");
        }
        return Reply.ok("Banners fetched successfully.").param("bannerList", out);
    }

    /** inputParam {mobileNo}: ends the session. */
    static Reply logout(BankState s, Request r) {
        String mobile = r.mobile();
        s.biometricTokens.remove(mobile);
        if (s.closeSession(mobile) == null) {
            return Reply.fail("You are not logged in.");
        }
        return Reply.ok("You have been logged out successfully.");
    }

    // ---- helpers

    /** Null when the customer owns this mobile number and may register; else the failure. */
    private static Reply checkOwner(Map<String, Object> c, String mobile, String what) {
        if (!normaliseMobile(str(c, "mobileNo")).equals(mobile)) {
            return Reply.fail(what + " is not linked to mobile number " + maskMobile(mobile) + ".");
        }
        if (!str(c, "status").isEmpty() && !str(c, "status").equalsIgnoreCase("ACTIVE")) {
            return Reply.fail("Your customer record is inactive. Please contact your branch.");
        }
        return null;
    }

    /** The customer details every identity check returns, with the check's authenticationNo. */
    private static Reply identity(Reply reply, Map<String, Object> c, BankState.Verification v) {
        return reply
                .param("mobileNo", v.mobile)
                .param("customerId", str(c, "customerId"))
                .param("customerName", str(c, "name"))
                .param("solID", str(c, "solID"))
                .param("email", str(c, "email"))
                .param("isRegistered", isRegistered(c) ? "Y" : "N")
                .param("authenticationNo", v.authenticationNo);
    }

    /** Rows joined as "a~b~c|a~b~c"; an empty part becomes "NA" (the app splits on "~" and indexes). */
    private static String joinRows(List<Map<String, Object>> rows, String... keys) {
        List<String> out = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            List<String> parts = new ArrayList<>();
            for (String k : keys) {
                String v = str(row, k);
                parts.add(v.isEmpty() ? "NA" : v);
            }
            out.add(String.join("~", parts));
        }
        return String.join("|", out);
    }

    /** "NEFT~200000|INTRA~500000|..." from the customer's limits, else the bank's. */
    private static String transferLimits(BankState s, Map<String, Object> c) {
        Map<String, Object> limits = map(c, "fundTransferLimits");
        if (limits.isEmpty()) {
            limits = map(s.bank(), "fundTransferLimits");
        }
        List<String> out = new ArrayList<>();
        for (Map.Entry<String, Object> e : limits.entrySet()) {
            out.add(e.getKey() + "~" + e.getValue());
        }
        return String.join("|", out);
    }

    private static long count(Map<String, Object> c, String key) {
        Object v = c.get(key);
        return v instanceof Number ? ((Number) v).longValue() : 0L;
    }

    /** Compares dotted versions numerically ("1.0.10" > "1.0.9"); an empty version counts as 0. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("[^0-9]+");
        String[] y = b.split("[^0-9]+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i]) : 0;
            long q = i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i]) : 0;
            if (p != q) {
                return Long.compare(p, q);
            }
        }
        return 0;
    }
}
