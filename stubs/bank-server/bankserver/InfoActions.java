// Stand-in for the bank's server (which can't be had here): the actions of the screens shown
// before login (locate a branch by state, city and area; contact details; FAQs; products; refer a
// friend; feedback; what's new). Lists come from bank-data.json (branches, contacts, faqs,
// products, feedbackQuestions, whatsNew); referrals and feedback are recorded in memory.
package bankserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import static bankserver.BankState.list;
import static bankserver.BankState.normaliseMobile;
import static bankserver.BankState.str;

final class InfoActions {
    private InfoActions() {
    }

    static void register(Map<String, ActionHandler> actions) {
        actions.put("GetBranchStateList", InfoActions::states);
        actions.put("GetBranchCityList", InfoActions::cities);
        actions.put("GetBranchAreaList", InfoActions::areas);
        actions.put("LocateBranch", InfoActions::locateBranch);
        actions.put("GetContactInfo", InfoActions::contacts);
        actions.put("GetFAQs", InfoActions::faqs);
        actions.put("GetProductInfo", InfoActions::products);
        actions.put("AddReferFriend", InfoActions::referFriend);
        actions.put("GetFeedbackMst", InfoActions::feedbackQuestions);
        actions.put("Submitfeedback", InfoActions::submitFeedback);
        actions.put("WhatsNewService", InfoActions::whatsNew);
    }

    // ---- locate us

    /** inputParam {entityId, language}: responseParameter.StateList[] (state names, sorted). */
    static Reply states(BankState s, Request r) {
        TreeSet<String> states = new TreeSet<>();
        for (Map<String, Object> b : list(s.data, "branches")) {
            states.add(str(b, "state"));
        }
        states.remove("");
        if (states.isEmpty()) {
            return Reply.fail("No states available.");
        }
        return Reply.ok("States fetched successfully.").param("StateList", new ArrayList<Object>(states));
    }

    /** inputParam {state}: responseParameter.branchInfoList[] (city names of the state, sorted). */
    static Reply cities(BankState s, Request r) {
        String state = r.str("state");
        if (state.isEmpty()) {
            return Reply.fail("Please select a state.");
        }
        TreeSet<String> cities = new TreeSet<>();
        for (Map<String, Object> b : list(s.data, "branches")) {
            if (str(b, "state").equalsIgnoreCase(state)) {
                cities.add(str(b, "city"));
            }
        }
        cities.remove("");
        if (cities.isEmpty()) {
            return Reply.fail("We have no branches in " + state + ".");
        }
        return Reply.ok("Cities fetched successfully.").param("branchInfoList", new ArrayList<Object>(cities));
    }

    /** inputParam {state, city, pinCode (optional)}: responseParameter.branchInfoList[] (area names, sorted). */
    static Reply areas(BankState s, Request r) {
        String state = r.str("state");
        String city = r.str("city");
        String pin = r.has("pinCode") ? r.str("pinCode") : "";
        if (state.isEmpty() || city.isEmpty()) {
            return Reply.fail("Please select a state and a city.");
        }
        TreeSet<String> areas = new TreeSet<>();
        for (Map<String, Object> b : list(s.data, "branches")) {
            if (str(b, "state").equalsIgnoreCase(state) && str(b, "city").equalsIgnoreCase(city)
                    && (pin.isEmpty() || str(b, "pincode").equals(pin))) {
                areas.add(str(b, "area"));
            }
        }
        areas.remove("");
        if (areas.isEmpty()) {
            return Reply.fail(pin.isEmpty() ? "No branches found in " + city + "."
                    : "No branches found in " + city + " for PIN code " + pin + ".");
        }
        return Reply.ok("Branches fetched successfully.").param("branchInfoList", new ArrayList<Object>(areas));
    }

    /**
     * inputParam {state, city, area}: responseParameter.branchInfoList[] {branchName, address,
     * pincode, longitude, lattitude (sic, as the app reads it), ifsc, phone, solID}.
     */
    static Reply locateBranch(BankState s, Request r) {
        String state = r.str("state");
        String city = r.str("city");
        String area = r.str("area");
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> b : list(s.data, "branches")) {
            if ((state.isEmpty() || str(b, "state").equalsIgnoreCase(state))
                    && (city.isEmpty() || str(b, "city").equalsIgnoreCase(city))
                    && (area.isEmpty() || str(b, "area").equalsIgnoreCase(area))) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("branchName", str(b, "branchName"));
                item.put("address", str(b, "address"));
                item.put("pincode", str(b, "pincode"));
                item.put("longitude", str(b, "longitude"));
                item.put("lattitude", str(b, "latitude"));
                item.put("ifsc", str(b, "ifsc"));
                item.put("phone", str(b, "phone"));
                item.put("solID", str(b, "solID"));
                out.add(item);
            }
        }
        if (out.isEmpty()) {
            return Reply.fail("No branch found at " + area + ", " + city + ".");
        }
        return Reply.ok("Branch details fetched successfully.").param("branchInfoList", out);
    }

    // ---- contact us, FAQs, products, what's new

    /** inputParam {mobileNo, language}: responseParameter.contactInfoList[] {contactType, contactInfo, contactName}. */
    static Reply contacts(BankState s, Request r) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> c : list(s.data, "contacts")) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("contactType", str(c, "contactType"));
            item.put("contactInfo", str(c, "contactInfo"));
            item.put("contactName", str(c, "contactName"));
            out.add(item);
        }
        if (out.isEmpty()) {
            return Reply.fail("Contact details are not available.");
        }
        return Reply.ok("Contact details fetched successfully.").param("contactInfoList", out);
    }

    /** inputParam {entityId, language, registeredMode}: responseParameter.faq[] {question, answer, sequenceNo (number)}. */
    static Reply faqs(BankState s, Request r) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> f : list(s.data, "faqs")) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("question", str(f, "question"));
            item.put("answer", str(f, "answer"));
            item.put("sequenceNo", f.get("sequenceNo") instanceof Number ? f.get("sequenceNo") : (Object) (long) (out.size() + 1));
            out.add(item);
        }
        if (out.isEmpty()) {
            return Reply.fail("No FAQs available.");
        }
        return Reply.ok("FAQs fetched successfully.").param("faq", out);
    }

    /**
     * inputParam {mobileNo, language}: the active products, responseParameter.prodcutInfoList[]
     * (sic) {id, product, productInfo, isActive, demoLink, createdBy, createdOn, updatedBy,
     * updatedOn, entityId, seqNo}: every key present, the numbers as numbers.
     */
    static Reply products(BankState s, Request r) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> p : list(s.data, "products")) {
            if (!str(p, "isActive").isEmpty() && !BankState.flag(p, "isActive")) {
                continue;
            }
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", number(p, "id"));
            item.put("product", str(p, "product"));
            item.put("productInfo", str(p, "productInfo"));
            item.put("isActive", str(p, "isActive").isEmpty() ? "Y" : str(p, "isActive"));
            item.put("demoLink", str(p, "demoLink"));
            item.put("createdBy", number(p, "createdBy"));
            item.put("createdOn", number(p, "createdOn"));
            item.put("updatedBy", number(p, "updatedBy"));
            item.put("updatedOn", number(p, "updatedOn"));
            item.put("entityId", str(p, "entityId"));
            item.put("seqNo", number(p, "seqNo"));
            out.add(item);
        }
        if (out.isEmpty()) {
            return Reply.fail("No products available.");
        }
        return Reply.ok("Products fetched successfully.").param("prodcutInfoList", out);
    }

    /** inputParam {language, registeredMode}: responseParameter.WhatsNew[] {msg, url}. */
    static Reply whatsNew(BankState s, Request r) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> w : list(s.data, "whatsNew")) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("msg", str(w, "msg"));
            item.put("url", str(w, "url"));
            out.add(item);
        }
        if (out.isEmpty()) {
            return Reply.fail("Nothing new right now.");
        }
        return Reply.ok("What's new fetched successfully.").param("WhatsNew", out);
    }

    // ---- refer a friend, feedback

    /**
     * inputParam {mobileNo, actionTaken, feedback, friendName, friendEmail, friendMobileNo}:
     * records the referral (data.referrals) and sends the friend an SMS from the bank.
     */
    static Reply referFriend(BankState s, Request r) {
        String name = r.str("friendName");
        String email = r.str("friendEmail");
        String friend = normaliseMobile(r.str("friendMobileNo"));
        if (name.isEmpty()) {
            return Reply.fail("Please enter your friend's name.");
        }
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return Reply.fail("Please enter a valid e-mail ID.");
        }
        if (!friend.matches("[6-9][0-9]{9}")) {
            return Reply.fail("Please enter a valid 10-digit mobile number.");
        }
        String mobile = r.mobile();
        if (friend.equals(mobile)) {
            return Reply.fail("You cannot refer yourself.");
        }
        if (s.customerByMobile(friend) != null) {
            return Reply.fail(name + " is already a customer of the bank.");
        }
        for (Map<String, Object> ref : list(s.data, "referrals")) {
            if (normaliseMobile(str(ref, "friendMobileNo")).equals(friend)) {
                return Reply.fail(name + " has already been referred.");
            }
        }
        Map<String, Object> referrer = s.customerByMobile(mobile);
        String refId = "REF" + s.randomDigits(8);
        Map<String, Object> ref = new LinkedHashMap<>();
        ref.put("refId", refId);
        ref.put("mobileNo", mobile);
        ref.put("friendName", name);
        ref.put("friendEmail", email);
        ref.put("friendMobileNo", friend);
        ref.put("actionTaken", r.str("actionTaken"));
        ref.put("feedback", r.str("feedback"));
        ref.put("time", s.timestamp());
        list(s.data, "referrals").add(ref);
        s.sms.send(friend, "Dear " + name + ", " + (referrer == null ? "a friend" : str(referrer, "name"))
                + " has invited you to bank with us. Our team will contact you soon. Call "
                + str(s.bank(), "phone") + " to know more." + AccountSupport.signOff(s));
        return Reply.ok("Thank you for referring " + name + ". We will get in touch with them soon.")
                .param("refId", refId);
    }

    /**
     * inputParam {entityId, mobileNo, language}: responseParameter.feedbackList[] {questionId,
     * questionType ("303" header, "304" question), question, inputType (Button, DropDown,
     * TextBox), options ("a|b|c"), errorMessage}.
     */
    static Reply feedbackQuestions(BankState s, Request r) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> q : list(s.data, "feedbackQuestions")) {
            Map<String, Object> item = new LinkedHashMap<>();
            for (String k : new String[] {"questionId", "questionType", "question", "inputType", "options", "errorMessage"}) {
                item.put(k, str(q, k));
            }
            out.add(item);
        }
        if (out.isEmpty()) {
            return Reply.fail("Feedback is not available right now.");
        }
        return Reply.ok("Feedback questions fetched successfully.").param("feedbackList", out);
    }

    /**
     * inputParam {question "1| 2| 3", answer "a1| a2| a3", mobileNo, language}: the answers to the
     * questions, paired in order and recorded in data.feedback.
     */
    static Reply submitFeedback(BankState s, Request r) {
        String[] ids = r.str("question").split("\\|");
        String[] answers = r.str("answer").split("\\|", -1);
        Map<String, Map<String, Object>> known = new LinkedHashMap<>();
        for (Map<String, Object> q : list(s.data, "feedbackQuestions")) {
            known.put(str(q, "questionId"), q);
        }
        List<Object> pairs = new ArrayList<>();
        boolean answered = false;
        for (int i = 0; i < ids.length; i++) {
            String id = ids[i].trim();
            if (id.isEmpty()) {
                continue;
            }
            if (!known.containsKey(id)) {
                return Reply.fail("Invalid feedback question.");
            }
            String answer = i < answers.length ? answers[i].trim() : "";
            answered |= !answer.isEmpty();
            Map<String, Object> pair = new LinkedHashMap<>();
            pair.put("questionId", id);
            pair.put("question", str(known.get(id), "question"));
            pair.put("answer", answer);
            pairs.add(pair);
        }
        if (pairs.isEmpty() || !answered) {
            return Reply.fail("Please answer the questions before submitting.");
        }
        String feedbackId = "FB" + s.randomDigits(8);
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("feedbackId", feedbackId);
        record.put("mobileNo", r.mobile());
        record.put("answers", pairs);
        record.put("time", s.timestamp());
        list(s.data, "feedback").add(record);
        return Reply.ok("Thank you for your feedback.").param("feedbackId", feedbackId);
    }

    private static Object number(Map<String, Object> m, String key) {
        Object v = m.get(key);
        if (v instanceof Number) {
            return v;
        }
        try {
            return Long.parseLong(str(m, key));
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
