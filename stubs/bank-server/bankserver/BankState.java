// Stand-in for the bank's server (which can't be had here): the bank's state. The data part is
// loaded from bank-data.json (customers, accounts and transactions, payees, billers and bills,
// branches, products, FAQs, contacts, ...) and kept as plain maps and lists, so every area's
// handlers can read and change it; the runtime part holds sessions, OTPs, identity checks and
// biometric tokens. Every change stays in memory; the file is never written.
package bankserver;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.Clock;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class BankState {
    /** Date and time as the replies carry them, e.g. "16-12-2024 19:20:05". */
    public static final DateTimeFormatter TIMESTAMP = DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm:ss");

    /** A logged-in customer (one per mobile number). */
    public static final class Session {
        public final String mobile;
        public final String sessionId;
        public final String encryptionKey;
        public final Instant loginTime;
        /** True while the login OTP (customers with login OTP on) has not been verified. */
        public boolean otpPending;

        Session(String mobile, String sessionId, String encryptionKey, Instant loginTime) {
            this.mobile = mobile;
            this.sessionId = sessionId;
            this.encryptionKey = encryptionKey;
            this.loginTime = loginTime;
        }
    }

    /** An OTP sent by SMS (the latest one per mobile number counts). */
    public static final class Otp {
        public final String mobile;
        /** What it is for, as the app names it: LOGIN_OTP, FUND_OTP, ... */
        public final String purpose;
        public final String amount;
        public String code;
        public Instant issued;
        public int attempts;
        public int resends;
        public boolean used;

        Otp(String mobile, String purpose, String amount) {
            this.mobile = mobile;
            this.purpose = purpose;
            this.amount = amount;
        }
    }

    /** A proof of identity for registration, forgot PIN and reset MTPIN (one per mobile number). */
    public static final class Verification {
        public final String mobile;
        public final String customerId;
        /** CIFValidation, AccountAndMobileVerification or RegisterViaBranchTokenService. */
        public final String method;
        /** The token the app sends back in CompleteRegistrationService. */
        public final String authenticationNo;
        public final Instant time;
        /** Set when an OTP sent to this mobile afterwards was verified. */
        public boolean otpVerified;

        Verification(String mobile, String customerId, String method, String authenticationNo, Instant time) {
            this.mobile = mobile;
            this.customerId = customerId;
            this.method = method;
            this.authenticationNo = authenticationNo;
            this.time = time;
        }
    }

    /** Everything loaded from bank-data.json; handlers change it in place. */
    public final Map<String, Object> data;
    public final SmsCenter sms;
    public final Map<String, Session> sessions = new LinkedHashMap<>();
    public final Map<String, Otp> otps = new LinkedHashMap<>();
    public final Map<String, Verification> verifications = new LinkedHashMap<>();
    /** Biometric login tokens issued by GenerateBioMetricToken, per mobile number. */
    public final Map<String, String> biometricTokens = new LinkedHashMap<>();
    /** Mobile numbers proven by the registration SMS (MobileVerificationService), with when. */
    public final Map<String, Instant> verifiedMobiles = new LinkedHashMap<>();
    /** The server's own address ("http://127.0.0.1:port/"), before the relative paths it serves. */
    public volatile String baseUrl = "";

    private final SecureRandom random = new SecureRandom();
    private volatile Clock clock = Clock.systemUTC();

    public BankState(Map<String, Object> data) {
        this.data = data;
        this.sms = new SmsCenter(this::now);
        resolveDates(data, LocalDate.ofInstant(now(), zone()));
        for (Map<String, Object> account : accounts()) {
            fillBalances(account);
        }
    }

    /** Loads a fresh state from a bank-data.json file. */
    public static BankState load(Path file) throws IOException {
        String text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
        return new BankState(Json.parseObject(text));
    }

    /**
     * The default data file: the system property bank.data when set, else
     * stubs/bank-server/bank-data.json found from the working directory or one of its parents.
     */
    public static Path defaultDataFile() {
        String prop = System.getProperty("bank.data");
        if (prop != null && !prop.isEmpty()) {
            return Paths.get(prop);
        }
        Path dir = Paths.get("").toAbsolutePath();
        while (dir != null) {
            Path candidate = dir.resolve("stubs/bank-server/bank-data.json");
            if (Files.isRegularFile(candidate)) {
                return candidate;
            }
            candidate = dir.resolve("bank-data.json");
            if (Files.isRegularFile(candidate) && dir.endsWith("bank-server")) {
                return candidate;
            }
            dir = dir.getParent();
        }
        return Paths.get("stubs/bank-server/bank-data.json");
    }

    /** "daysAgo" (+ "time") gives "date"; "dueInDays" gives "dueDate"; both relative to today. */
    @SuppressWarnings("unchecked")
    private static void resolveDates(Object node, LocalDate today) {
        if (node instanceof Map) {
            Map<String, Object> m = (Map<String, Object>) node;
            if (m.get("daysAgo") instanceof Number && !m.containsKey("date")) {
                String time = str(m, "time").isEmpty() ? "10:00:00" : str(m, "time");
                m.put("date", today.minusDays(((Number) m.get("daysAgo")).longValue()) + " " + time);
            }
            if (m.get("dueInDays") instanceof Number && !m.containsKey("dueDate")) {
                m.put("dueDate", today.plusDays(((Number) m.get("dueInDays")).longValue()).toString());
            }
            for (Object v : m.values()) {
                resolveDates(v, today);
            }
        } else if (node instanceof List) {
            for (Object v : (List<Object>) node) {
                resolveDates(v, today);
            }
        }
    }

    /** Gives each transaction without one its balanceAfter, working back from the account's balance. */
    private static void fillBalances(Map<String, Object> account) {
        List<Map<String, Object>> txns = list(account, "transactions");
        BigDecimal after = amount(account, "balance");
        for (int i = txns.size() - 1; i >= 0; i--) {
            Map<String, Object> t = txns.get(i);
            if (!t.containsKey("balanceAfter")) {
                t.put("balanceAfter", after);
            }
            BigDecimal amt = amount(t, "amount");
            after = str(t, "type").equalsIgnoreCase("C") ? after.subtract(amt) : after.add(amt);
        }
    }

    // ---- time and randomness

    /** Replaces the clock (tests move time on to expire OTPs and checks). */
    public void setClock(Clock clock) {
        this.clock = clock;
    }

    public Instant now() {
        return clock.instant();
    }

    public ZoneId zone() {
        String z = str(bank(), "timeZone");
        return z.isEmpty() ? ZoneId.systemDefault() : ZoneId.of(z);
    }

    /** The current time as "dd-MM-yyyy HH:mm:ss" in the bank's time zone. */
    public String timestamp() {
        return LocalDateTime.ofInstant(now(), zone()).format(TIMESTAMP);
    }

    public String randomDigits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append((char) ('0' + random.nextInt(10)));
        }
        return sb.toString();
    }

    public String randomHex(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(Character.forDigit(random.nextInt(16), 16));
        }
        return sb.toString();
    }

    /** A 12-digit retrieval reference number. */
    public String newRrn() {
        return (char) ('1' + random.nextInt(9)) + randomDigits(11);
    }

    // ---- data access

    public Map<String, Object> bank() {
        return map(data, "bank");
    }

    /** bank.policy[key] as a whole number, or the fallback. */
    public long policy(String key, long fallback) {
        Object v = map(bank(), "policy").get(key);
        return v instanceof Number ? ((Number) v).longValue() : fallback;
    }

    public List<Map<String, Object>> customers() {
        return list(data, "customers");
    }

    public List<Map<String, Object>> accounts() {
        return list(data, "accounts");
    }

    /** The customer with this mobile number (any form: +91..., 0..., 10 digits), or null. */
    public Map<String, Object> customerByMobile(String mobile) {
        String m = normaliseMobile(mobile);
        if (m.isEmpty()) {
            return null;
        }
        for (Map<String, Object> c : customers()) {
            if (normaliseMobile(str(c, "mobileNo")).equals(m)) {
                return c;
            }
        }
        return null;
    }

    public Map<String, Object> customerById(String customerId) {
        for (Map<String, Object> c : customers()) {
            if (str(c, "customerId").equalsIgnoreCase(customerId.trim())) {
                return c;
            }
        }
        return null;
    }

    /** The customer's accounts, in file order. */
    public List<Map<String, Object>> accountsOf(String customerId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> a : accounts()) {
            if (str(a, "customerId").equals(customerId)) {
                out.add(a);
            }
        }
        return out;
    }

    public Map<String, Object> account(String accNum) {
        for (Map<String, Object> a : accounts()) {
            if (str(a, "accNum").equals(accNum.trim())) {
                return a;
            }
        }
        return null;
    }

    /** True when the customer has set up mobile banking (registered with an MPIN). */
    public static boolean isRegistered(Map<String, Object> customer) {
        return customer != null && flag(customer, "registered") && !str(customer, "mpin").isEmpty();
    }

    // ---- sessions

    public synchronized Session openSession(String mobile) {
        String m = normaliseMobile(mobile);
        Session s = new Session(m, randomHex(32), randomHex(32), now());
        sessions.put(m, s);
        return s;
    }

    public synchronized Session session(String mobile) {
        return sessions.get(normaliseMobile(mobile));
    }

    public synchronized Session closeSession(String mobile) {
        return sessions.remove(normaliseMobile(mobile));
    }

    // ---- OTPs

    /** Makes a new OTP for this mobile and purpose, replacing any earlier one, and sends it by SMS. */
    public synchronized Otp issueOtp(String mobile, String purpose, String amount) {
        String m = normaliseMobile(mobile);
        Otp otp = new Otp(m, purpose, amount);
        otps.put(m, otp);
        renewOtp(otp);
        return otp;
    }

    /** A fresh code for the same OTP (resend), sent by SMS. */
    public synchronized void renewOtp(Otp otp) {
        otp.code = randomDigits((int) policy("otpLength", 4));
        otp.issued = now();
        otp.attempts = 0;
        otp.used = false;
        sms.send(otp.mobile, otp.code + " is the OTP for " + otpPurposeText(otp)
                + ". It is valid for " + (policy("otpValiditySeconds", 180) / 60) + " minutes."
                + " Do not share it with anyone. - " + str(bank(), "shortName"));
    }

    /** The latest OTP sent to this mobile, or null. */
    public synchronized Otp otp(String mobile) {
        return otps.get(normaliseMobile(mobile));
    }

    public boolean otpExpired(Otp otp) {
        return now().isAfter(otp.issued.plusSeconds(policy("otpValiditySeconds", 180)));
    }

    private String otpPurposeText(Otp otp) {
        String text = str(map(bank(), "otpPurposes"), otp.purpose);
        if (text.isEmpty()) {
            text = otp.purpose.isEmpty() ? "your request" : otp.purpose.replace('_', ' ').toLowerCase();
        }
        if (!otp.amount.isEmpty() && !otp.amount.equalsIgnoreCase("null")) {
            text += " of Rs. " + otp.amount;
        }
        return text;
    }

    // ---- identity checks

    /** Records a passed identity check and returns it with a new authenticationNo. */
    public synchronized Verification addVerification(String mobile, String customerId, String method) {
        String m = normaliseMobile(mobile);
        Verification v = new Verification(m, customerId, method, randomDigits(16), now());
        verifications.put(m, v);
        return v;
    }

    /** The identity check of this mobile while still valid, or null. */
    public synchronized Verification verification(String mobile) {
        Verification v = verifications.get(normaliseMobile(mobile));
        if (v == null || now().isAfter(v.time.plusSeconds(policy("verificationValiditySeconds", 900)))) {
            return null;
        }
        return v;
    }

    // ---- helpers shared by the handlers

    /** The app's PIN encoding: SHA-256 of the UTF-8 bytes, lower-case hex. */
    public static String encodePin(String plain) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(plain.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The last 10 digits of a phone number ("+91 98765 43210" -> "9876543210"); "" when none. */
    public static String normaliseMobile(String number) {
        if (number == null) {
            return "";
        }
        String digits = number.replaceAll("[^0-9]", "");
        return digits.length() > 10 ? digits.substring(digits.length() - 10) : digits;
    }

    /** "9876543210" -> "XXXXXX3210". */
    public static String maskMobile(String mobile) {
        String m = normaliseMobile(mobile);
        return m.length() <= 4 ? m : "X".repeat(m.length() - 4) + m.substring(m.length() - 4);
    }

    /** map[key] as trimmed text; "" when absent or null. */
    public static String str(Map<String, Object> map, String key) {
        Object v = map == null ? null : map.get(key);
        return v == null ? "" : v.toString().trim();
    }

    /** map[key] as a boolean: true, "Y", "Yes" or "true". */
    public static boolean flag(Map<String, Object> map, String key) {
        Object v = map == null ? null : map.get(key);
        if (v instanceof Boolean) {
            return (Boolean) v;
        }
        String s = v == null ? "" : v.toString().trim();
        return s.equalsIgnoreCase("Y") || s.equalsIgnoreCase("Yes") || s.equalsIgnoreCase("true");
    }

    /** map[key] as an amount; zero when absent. */
    public static BigDecimal amount(Map<String, Object> map, String key) {
        String s = str(map, key);
        return s.isEmpty() ? BigDecimal.ZERO : new BigDecimal(s);
    }

    /** map[key] as an object; an empty (detached) map when absent. */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> map(Map<String, Object> map, String key) {
        Object v = map == null ? null : map.get(key);
        return v instanceof Map ? (Map<String, Object>) v : new LinkedHashMap<>();
    }

    /** map[key] as a list of objects, created in the map when absent so that adding to it sticks. */
    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> list(Map<String, Object> map, String key) {
        if (map == null) {
            return Collections.emptyList();
        }
        Object v = map.get(key);
        if (!(v instanceof List)) {
            v = new ArrayList<Map<String, Object>>();
            map.put(key, v);
        }
        return (List<Map<String, Object>>) v;
    }

    /** map[key] as a list of strings; empty when absent. */
    public static List<String> strings(Map<String, Object> map, String key) {
        Object v = map == null ? null : map.get(key);
        List<String> out = new ArrayList<>();
        if (v instanceof List) {
            for (Object o : (List<?>) v) {
                out.add(o == null ? "" : o.toString());
            }
        }
        return out;
    }
}
