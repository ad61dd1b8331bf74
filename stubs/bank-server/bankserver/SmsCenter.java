// Stand-in for the bank's server (which can't be had here): its SMS gateway. The outbox holds the
// SMS the bank sends to customers (OTPs, notices), read by tests and the start command through
// GET /sms?mobile=..; the inbox holds the SMS phones send to the bank (the registration SMS with its
// verification code), which the harness hands in as a phone network would.
package bankserver;

import java.time.Instant;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

public final class SmsCenter {
    /** One SMS: to a customer (outbox) or from a phone (inbox). */
    public static final class Sms {
        /** The customer's 10-digit mobile number: the addressee (outbox) or the sender (inbox). */
        public final String mobile;
        public final String text;
        public final Instant time;
        /** Inbox only: set once a MobileVerificationService request has used this SMS. */
        public boolean used;

        Sms(String mobile, String text, Instant time) {
            this.mobile = mobile;
            this.text = text;
            this.time = time;
        }

        public Map<String, Object> toMap() {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("mobile", mobile);
            m.put("text", text);
            m.put("time", time.toString());
            return m;
        }

        @Override
        public String toString() {
            return time + " " + mobile + ": " + text;
        }
    }

    private final List<Sms> outbox = new ArrayList<>();
    private final List<Sms> inbox = new ArrayList<>();
    private final Supplier<Instant> now;

    SmsCenter(Supplier<Instant> now) {
        this.now = now;
    }

    /** The bank sends an SMS to a customer's mobile. */
    public synchronized Sms send(String mobile, String text) {
        Sms sms = new Sms(BankState.normaliseMobile(mobile), text, now.get());
        outbox.add(sms);
        return sms;
    }

    /** A phone sends an SMS to the bank. */
    public synchronized Sms receive(String fromNumber, String text) {
        Sms sms = new Sms(BankState.normaliseMobile(fromNumber), text == null ? "" : text, now.get());
        inbox.add(sms);
        return sms;
    }

    /** SMS sent to this mobile, oldest first; every SMS sent when mobile is null or empty. */
    public synchronized List<Sms> outbox(String mobile) {
        return select(outbox, mobile);
    }

    /** SMS received from this mobile, oldest first; every SMS received when mobile is null or empty. */
    public synchronized List<Sms> inbox(String mobile) {
        return select(inbox, mobile);
    }

    /** The newest SMS sent to this mobile, or null. */
    public synchronized Sms lastTo(String mobile) {
        List<Sms> list = outbox(mobile);
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    public synchronized void clear() {
        outbox.clear();
        inbox.clear();
    }

    private static List<Sms> select(List<Sms> from, String mobile) {
        String m = mobile == null || mobile.isEmpty() ? "" : BankState.normaliseMobile(mobile);
        List<Sms> out = new ArrayList<>();
        for (Sms s : from) {
            if (m.isEmpty() || s.mobile.equals(m)) {
                out.add(s);
            }
        }
        return out;
    }
}
