// Stand-in for the bank's server (which can't be had here): what the handlers of accounts,
// deposits, settings and information share: the logged-in customer of a request, ownership of an
// account, the MTPIN check, postings to an account, the statement view of its transactions,
// dates and amounts as the replies carry them, and the bank's e-mail outbox and notifications.
package bankserver;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static bankserver.BankState.amount;
import static bankserver.BankState.flag;
import static bankserver.BankState.isRegistered;
import static bankserver.BankState.list;
import static bankserver.BankState.str;

final class AccountSupport {
    /** Dates as the replies show them. */
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    /** Dates and times as transactions store them (see BankState.resolveDates). */
    static final DateTimeFormatter STORED = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private AccountSupport() {
    }

    /** A request the bank turns down; its reply is what the client gets. */
    static final class Refusal extends RuntimeException {
        final transient Reply reply;

        Refusal(Reply reply) {
            super(reply.msg, null, false, false);
            this.reply = reply;
        }
    }

    static Refusal refuse(String msg) {
        return new Refusal(Reply.fail(msg));
    }

    /** The handler, answering a Refusal it throws with the refusal's reply. */
    static ActionHandler guarded(ActionHandler handler) {
        return (s, r) -> {
            try {
                return handler.handle(s, r);
            } catch (Refusal e) {
                return e.reply;
            }
        };
    }

    // ---- who asks

    /** The registered customer of the request's mobile number, logged in (login OTP verified). */
    static Map<String, Object> loggedIn(BankState s, Request r) {
        Map<String, Object> c = registered(s, r);
        BankState.Session session = s.session(r.mobile());
        if (session == null) {
            throw refuse("Your session has expired. Please login again.");
        }
        if (session.otpPending) {
            throw refuse("Please verify the login OTP sent to your mobile number first.");
        }
        return c;
    }

    /** The registered customer of the request's mobile number (logged in or not). */
    static Map<String, Object> registered(BankState s, Request r) {
        Map<String, Object> c = s.customerByMobile(r.mobile());
        if (!isRegistered(c)) {
            throw refuse("This mobile number is not registered for mobile banking.");
        }
        return c;
    }

    /** The customer's own account with this number (inputParam accNum, else accountNo). */
    static Map<String, Object> ownAccount(BankState s, Map<String, Object> c, Request r) {
        String accNum = r.has("accNum") ? r.str("accNum") : r.str("accountNo");
        if (accNum.isEmpty()) {
            throw refuse("Please select an account.");
        }
        Map<String, Object> a = s.account(accNum);
        if (a == null || !str(a, "customerId").equals(str(c, "customerId"))) {
            throw refuse("Invalid account number.");
        }
        return a;
    }

    static boolean isClosed(Map<String, Object> account) {
        return str(account, "accStatus").equalsIgnoreCase("CLOSED");
    }

    /** Savings, current and overdraft accounts: the ones money can be taken from. */
    static boolean isDebitable(Map<String, Object> account) {
        String code = str(account, "accTypeCode");
        return !isClosed(account) && (code.equals("SBA") || code.equals("CAA") || code.equals("ODA") || code.equals("CCA"));
    }

    /**
     * Checks the MTPIN (credData, encoded as the app sends it) against the stored one. Wrong PINs
     * count; after policy.tpinMaxAttempts (default 3) the MTPIN is blocked until it is reset.
     */
    static void checkTpin(BankState s, Map<String, Object> c, String credData) {
        if (str(c, "tpin").isEmpty()) {
            throw refuse("You have not set your MTPIN. Please set your MTPIN first.");
        }
        long max = s.policy("tpinMaxAttempts", 3);
        long wrong = count(c, "wrongTpinCount");
        String blocked = "Your MTPIN is blocked after " + max + " wrong attempts. Please reset your MTPIN.";
        if (wrong >= max) {
            throw refuse(blocked);
        }
        if (credData.isEmpty()) {
            throw refuse("Please enter your MTPIN.");
        }
        if (!credData.equals(str(c, "tpin"))) {
            wrong++;
            c.put("wrongTpinCount", wrong);
            throw refuse(wrong >= max ? blocked : "Invalid MTPIN. You have " + (max - wrong) + " attempt(s) left.");
        }
        c.put("wrongTpinCount", 0L);
        if (flag(c, "tpinExpired")) {
            throw refuse("Your MTPIN has expired. Please change your MTPIN.");
        }
    }

    static long count(Map<String, Object> c, String key) {
        Object v = c.get(key);
        return v instanceof Number ? ((Number) v).longValue() : 0L;
    }

    // ---- money and dates

    /** "1234.5" -> "1234.50". */
    static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** A positive amount from the request, else a Refusal. */
    static BigDecimal requestAmount(String text) {
        try {
            BigDecimal v = new BigDecimal(text.replace(",", "").trim());
            if (v.signum() <= 0) {
                throw refuse("Please enter a valid amount.");
            }
            return v;
        } catch (NumberFormatException e) {
            throw refuse("Please enter a valid amount.");
        }
    }

    static LocalDate today(BankState s) {
        return LocalDate.ofInstant(s.now(), s.zone());
    }

    static LocalDateTime nowLocal(BankState s) {
        return LocalDateTime.ofInstant(s.now(), s.zone());
    }

    /** A date the app sends: ddMMyyyy, dd-MM-yyyy, dd/MM/yyyy or yyyy-MM-dd; null when empty or bad. */
    static LocalDate requestDate(String text) {
        String t = text.trim();
        String[] patterns = {"ddMMyyyy", "dd-MM-yyyy", "dd/MM/yyyy", "yyyy-MM-dd"};
        for (String p : patterns) {
            try {
                return LocalDate.parse(t, DateTimeFormatter.ofPattern(p));
            } catch (DateTimeParseException e) {
                // the next pattern
            }
        }
        return null;
    }

    /** A stored date ("yyyy-MM-dd[ HH:mm:ss]" or "dd-MM-yyyy[ HH:mm:ss]"), or null. */
    static LocalDateTime storedDateTime(String text) {
        String t = text.trim();
        if (t.length() == 10) {
            t += " 00:00:00";
        }
        for (String p : new String[] {"yyyy-MM-dd HH:mm:ss", "dd-MM-yyyy HH:mm:ss"}) {
            try {
                return LocalDateTime.parse(t, DateTimeFormatter.ofPattern(p));
            } catch (DateTimeParseException e) {
                // the next pattern
            }
        }
        return null;
    }

    /** A stored date shown as dd-MM-yyyy; "" when empty, as given when not a date. */
    static String showDate(String stored) {
        LocalDateTime d = storedDateTime(stored);
        return d == null ? stored : d.toLocalDate().format(DATE);
    }

    // ---- transactions

    /**
     * Posts a credit ("C") or debit ("D") to an account: changes its balance and appends the
     * transaction (dated now, with its balanceAfter). Loans: a credit lowers what is owed.
     */
    static Map<String, Object> post(BankState s, Map<String, Object> account, String type, BigDecimal amt, String particulars) {
        boolean loan = str(account, "accTypeCode").equals("LAA");
        boolean credit = type.equals("C");
        BigDecimal balance = amount(account, "balance");
        balance = credit != loan ? balance.add(amt) : balance.subtract(amt);
        account.put("balance", balance.setScale(2, RoundingMode.HALF_UP));
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("tranId", "M" + s.randomDigits(9));
        t.put("date", nowLocal(s).format(STORED));
        t.put("type", type);
        t.put("amount", amt.setScale(2, RoundingMode.HALF_UP));
        t.put("particulars", particulars);
        t.put("balanceAfter", balance.setScale(2, RoundingMode.HALF_UP));
        list(account, "transactions").add(t);
        return t;
    }

    /** The account's transactions, oldest first, each with its balance after (computed when not stored). */
    static List<Map<String, Object>> transactions(Map<String, Object> account) {
        List<Map<String, Object>> txns = list(account, "transactions");
        boolean loan = str(account, "accTypeCode").equals("LAA");
        BigDecimal[] after = new BigDecimal[txns.size()];
        BigDecimal running = amount(account, "balance");
        for (int i = txns.size() - 1; i >= 0; i--) {
            Map<String, Object> t = txns.get(i);
            if (!str(t, "balanceAfter").isEmpty()) {
                running = amount(t, "balanceAfter");
            }
            after[i] = running;
            BigDecimal amt = amount(t, "amount");
            boolean credit = str(t, "type").equalsIgnoreCase("C");
            running = credit != loan ? running.subtract(amt) : running.add(amt);
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = 0; i < txns.size(); i++) {
            Map<String, Object> t = new LinkedHashMap<>(txns.get(i));
            t.put("balanceAfter", after[i]);
            out.add(t);
        }
        return out;
    }

    /** The account's transactions dated from..to (both inclusive; null = open), oldest first. */
    static List<Map<String, Object>> between(Map<String, Object> account, LocalDate from, LocalDate to) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> t : transactions(account)) {
            LocalDateTime d = storedDateTime(str(t, "date"));
            if (d == null) {
                continue;
            }
            LocalDate day = d.toLocalDate();
            if ((from == null || !day.isBefore(from)) && (to == null || !day.isAfter(to))) {
                out.add(t);
            }
        }
        return out;
    }

    /** Transactions in the shape of the app's MiniStatementModel / StatementDetailsModel. */
    static List<Object> statementRows(List<Map<String, Object>> txns) {
        List<Object> rows = new ArrayList<>();
        for (int i = 0; i < txns.size(); i++) {
            Map<String, Object> t = txns.get(i);
            LocalDateTime d = storedDateTime(str(t, "date"));
            String date = d == null ? str(t, "date") : d.toLocalDate().format(DATE);
            String posted = d == null ? str(t, "date") : d.format(BankState.TIMESTAMP);
            boolean credit = str(t, "type").equalsIgnoreCase("C");
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("tranId", str(t, "tranId"));
            row.put("tranDate", date);
            row.put("serialNo", String.valueOf(i + 1));
            row.put("tranType", str(t, "instrumentNumber").isEmpty() ? "T" : "C");
            row.put("tranSubType", credit ? "CI" : "BI");
            row.put("drCRIndicator", credit ? "C" : "D");
            row.put("tranValueDate", date);
            row.put("tranAmount", money(amount(t, "amount")));
            row.put("tranParticulars", str(t, "particulars"));
            row.put("tranPostDate", posted);
            row.put("instrumentNumber", str(t, "instrumentNumber"));
            row.put("balAfterTran", money(amount(t, "balanceAfter")));
            row.put("isLastTran", i == txns.size() - 1 ? "Y" : "N");
            rows.add(row);
        }
        return rows;
    }

    /** The same list newest first. */
    static List<Map<String, Object>> newestFirst(List<Map<String, Object>> txns, int max) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = txns.size() - 1; i >= 0 && out.size() < max; i--) {
            out.add(txns.get(i));
        }
        return out;
    }

    // ---- the bank's other records

    static Map<String, Object> branch(BankState s, String solID) {
        for (Map<String, Object> b : list(s.data, "branches")) {
            if (str(b, "solID").equals(solID)) {
                return b;
            }
        }
        return new LinkedHashMap<>();
    }

    /** "MG Road Branch, 12 MG Road, Camp, Pune - 411001". */
    static String branchAddress(BankState s, String solID) {
        Map<String, Object> b = branch(s, solID);
        if (b.isEmpty()) {
            return "";
        }
        return str(b, "branchName") + " Branch, " + str(b, "address") + " - " + str(b, "pincode");
    }

    /** "00110100010001" -> "XXXXXXXXXX0001". */
    static String maskAccount(String accNum) {
        return accNum.length() <= 4 ? accNum : "X".repeat(accNum.length() - 4) + accNum.substring(accNum.length() - 4);
    }

    /** "asha.verma@example.com" -> "as********@example.com". */
    static String maskEmail(String email) {
        int at = email.indexOf('@');
        if (at <= 2) {
            return email;
        }
        return email.substring(0, 2) + "*".repeat(at - 2) + email.substring(at);
    }

    /** Sends an e-mail (kept in the outbox data.acc_sentEmails) and returns it. */
    static Map<String, Object> sendEmail(BankState s, String to, String subject, String body, String attachmentName, String attachmentBase64) {
        Map<String, Object> mail = new LinkedHashMap<>();
        mail.put("to", to);
        mail.put("subject", subject);
        mail.put("body", body);
        mail.put("attachmentName", attachmentName);
        mail.put("attachment", attachmentBase64);
        mail.put("time", s.timestamp());
        list(s.data, "acc_sentEmails").add(mail);
        return mail;
    }

    /** Adds a notification for this mobile number (what NotificationService lists). */
    static void notify(BankState s, String mobile, String title, String desc) {
        Map<String, Object> n = new LinkedHashMap<>();
        n.put("mobileNo", BankState.normaliseMobile(mobile));
        n.put("title", title);
        n.put("desc", desc);
        n.put("date", nowLocal(s).format(STORED));
        list(s.data, "notifications").add(n);
    }

    /** The bank's SMS sign-off, e.g. " - DEMOBK". */
    static String signOff(BankState s) {
        return " - " + str(s.bank(), "shortName");
    }
}
