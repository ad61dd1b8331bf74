// Stand-in for the bank's server (which can't be had here): the actions of services and complaints
// (cheque book request, cheque status, stop cheque, tracking service requests; complaint
// categories, types and sub types, raising a complaint with the MTPIN and tracking it). Every
// reply is computed from the bank's state and the request; what they change (requests, cheque
// statuses, complaints) stays in memory.
package bankserver;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static bankserver.AccountSupport.STORED;
import static bankserver.AccountSupport.checkTpin;
import static bankserver.AccountSupport.guarded;
import static bankserver.AccountSupport.isDebitable;
import static bankserver.AccountSupport.loggedIn;
import static bankserver.AccountSupport.maskAccount;
import static bankserver.AccountSupport.nowLocal;
import static bankserver.AccountSupport.ownAccount;
import static bankserver.AccountSupport.refuse;
import static bankserver.AccountSupport.showDate;
import static bankserver.AccountSupport.signOff;
import static bankserver.AccountSupport.storedDateTime;
import static bankserver.BankState.list;
import static bankserver.BankState.map;
import static bankserver.BankState.str;
import static bankserver.BankState.strings;

final class ServiceActions {
    private ServiceActions() {
    }

    static void register(Map<String, ActionHandler> actions) {
        actions.put("ChequeBookRequestService", guarded(ServiceActions::chequeBookRequest));
        actions.put("ChequeStatusInquiryService", guarded(ServiceActions::chequeStatus));
        actions.put("RequestStopChequeService", guarded(ServiceActions::stopCheque));
        actions.put("TrackRequestService", guarded(ServiceActions::trackRequests));
        actions.put("GetInsArea", guarded(ServiceActions::complaintAreas));
        actions.put("GetInsSubArea", guarded(ServiceActions::complaintSubAreas));
        actions.put("ComplaintService", guarded(ServiceActions::raiseComplaint));
        actions.put("ComplaintFetch", guarded(ServiceActions::fetchComplaint));
    }

    // ---- cheques

    /**
     * inputParam {mobileNo, accNum, noOfLeaves, accountType, customerName, requestType
     * "ChequeBookRequest|<book type>", channelName, credData (MTPIN), product, device}: records a
     * cheque book request (open; closed once dispatched after policy.chequeBookDispatchDays).
     * Reply responseParameter {requestNo, transactionTime}.
     */
    static Reply chequeBookRequest(BankState s, Request r) {
        Map<String, Object> c = loggedIn(s, r);
        Map<String, Object> a = ownAccount(s, c, r);
        if (!isDebitable(a)) {
            throw refuse("A cheque book cannot be issued for account " + maskAccount(str(a, "accNum")) + ".");
        }
        String[] type = r.str("requestType").split("\\|", 2);
        String bookType = type.length > 1 ? type[1].trim() : "";
        if (bookType.isEmpty() || bookType.equalsIgnoreCase("Select")) {
            throw refuse("Please select Book Type");
        }
        String leaves = r.str("noOfLeaves").replaceAll("[^0-9]", "");
        if (leaves.isEmpty() || Long.parseLong(leaves) <= 0) {
            throw refuse("Please select Number of leaves");
        }
        checkTpin(s, c, r.str("credData"));
        LocalDateTime now = nowLocal(s);
        String requestNo = "CB" + now.format(DateTimeFormatter.ofPattern("yyMMdd")) + s.randomDigits(6);
        Map<String, Object> req = new LinkedHashMap<>();
        req.put("requestNo", requestNo);
        req.put("date", now.format(STORED));
        req.put("bookType", bookType);
        req.put("noOfLeaves", leaves);
        req.put("channel", r.has("channelName") ? r.str("channelName") : "MBANKING");
        req.put("status", "Open");
        list(a, "chequeBookRequests").add(req);
        s.sms.send(r.mobile(), "Your request for a " + bookType + " cheque book of " + leaves + " leaves for A/c "
                + maskAccount(str(a, "accNum")) + " is received. Request no. " + requestNo + "." + signOff(s));
        return Reply.ok("Your cheque book request has been placed successfully. Request number " + requestNo + ".")
                .param("requestNo", requestNo)
                .param("transactionTime", s.timestamp());
    }

    /** The cheque with this number of the account, else a refusal. */
    private static Map<String, Object> cheque(Request r, Map<String, Object> a) {
        String no = r.str("chequeNo");
        if (!no.matches("[0-9]{6}")) {
            throw refuse("Please enter a valid 6-digit cheque number.");
        }
        for (Map<String, Object> ch : list(a, "cheques")) {
            if (str(ch, "chequeNo").equals(no)) {
                return ch;
            }
        }
        throw refuse("Cheque number " + no + " is not issued for account " + maskAccount(str(a, "accNum")) + ".");
    }

    /**
     * inputParam {mobileNo, accNum, chequeNo, credData (MTPIN)}. Reply responseParameter
     * {chequeStatus (Paid, Unpaid, Stopped), chequeNo, rrn, transactionTime}.
     */
    static Reply chequeStatus(BankState s, Request r) {
        Map<String, Object> c = loggedIn(s, r);
        Map<String, Object> a = ownAccount(s, c, r);
        Map<String, Object> ch = cheque(r, a);
        checkTpin(s, c, r.str("credData"));
        return Reply.ok("The status of cheque " + str(ch, "chequeNo") + " is " + str(ch, "status") + ".")
                .param("chequeStatus", str(ch, "status"))
                .param("chequeNo", str(ch, "chequeNo"))
                .param("rrn", s.newRrn())
                .param("transactionTime", s.timestamp());
    }

    /**
     * inputParam {mobileNo, accNum, chequeNo, remark, credData (MTPIN)}: stops an unpaid cheque (its
     * status becomes Stopped, the remark is kept). Reply responseParameter {rrn, transactionTime, chequeStatus}.
     */
    static Reply stopCheque(BankState s, Request r) {
        Map<String, Object> c = loggedIn(s, r);
        Map<String, Object> a = ownAccount(s, c, r);
        Map<String, Object> ch = cheque(r, a);
        String status = str(ch, "status");
        if (status.equalsIgnoreCase("Paid")) {
            throw refuse("Cheque " + str(ch, "chequeNo") + " is already paid and cannot be stopped.");
        }
        if (status.equalsIgnoreCase("Stopped")) {
            throw refuse("Payment of cheque " + str(ch, "chequeNo") + " is already stopped.");
        }
        checkTpin(s, c, r.str("credData"));
        String rrn = s.newRrn();
        ch.put("status", "Stopped");
        ch.put("stoppedOn", nowLocal(s).format(STORED));
        ch.put("stopRrn", rrn);
        ch.put("stopRemark", r.str("remark"));
        s.sms.send(r.mobile(), "Payment of cheque " + str(ch, "chequeNo") + " of A/c " + maskAccount(str(a, "accNum"))
                + " is stopped on " + s.timestamp() + ". Ref " + rrn + "." + signOff(s));
        return Reply.ok("Payment of cheque " + str(ch, "chequeNo") + " has been stopped successfully.")
                .param("rrn", rrn)
                .param("transactionTime", s.timestamp())
                .param("chequeStatus", "Stopped");
    }

    /**
     * inputParam {mobileNo}: the customer's service requests, newest first. Reply responseParameter
     * list[] {referenceId, date, acctNo, bookType, noOfLeaves, cardNum, status ("Open"/"Close"),
     * requestType}.
     */
    static Reply trackRequests(BankState s, Request r) {
        Map<String, Object> c = loggedIn(s, r);
        long days = s.policy("chequeBookDispatchDays", 7);
        LocalDateTime dispatchedBefore = nowLocal(s).minusDays(days);
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> a : s.accountsOf(str(c, "customerId"))) {
            for (Map<String, Object> req : list(a, "chequeBookRequests")) {
                LocalDateTime d = storedDateTime(str(req, "date"));
                if (str(req, "status").equalsIgnoreCase("Open") && d != null && d.isBefore(dispatchedBefore)) {
                    req.put("status", "Close");
                }
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("referenceId", str(req, "requestNo"));
                m.put("date", showDate(str(req, "date")));
                m.put("acctNo", str(a, "accNum"));
                m.put("bookType", str(req, "bookType"));
                m.put("noOfLeaves", str(req, "noOfLeaves"));
                m.put("cardNum", "");
                m.put("status", str(req, "status"));
                m.put("requestType", "ChequeBook");
                m.put("_sort", str(req, "date"));
                all.add(m);
            }
        }
        all.sort((x, y) -> {
            LocalDateTime a = storedDateTime(str(x, "_sort"));
            LocalDateTime b = storedDateTime(str(y, "_sort"));
            return a == null || b == null ? 0 : b.compareTo(a);
        });
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> m : all) {
            m.remove("_sort");
            out.add(m);
        }
        return Reply.ok(out.isEmpty() ? "You have no service requests." : "Service requests fetched successfully.")
                .param("list", out);
    }

    // ---- complaints

    private static Map<String, Object> categories(BankState s) {
        return map(s.data, "complaintCategories");
    }

    /** The complaint category as the bank names it, else a refusal. */
    private static String category(BankState s, String given) {
        for (String name : categories(s).keySet()) {
            if (name.equalsIgnoreCase(given.trim())) {
                return name;
            }
        }
        throw refuse(given.isEmpty() ? "Please select complaint category" : "Invalid complaint category " + given + ".");
    }

    /** The customer's complaints in this category (and of this type when given), newest first, as refIds. */
    private static List<String> refIds(BankState s, Map<String, Object> c, String category, String type) {
        List<String> out = new ArrayList<>();
        for (Map<String, Object> k : list(s.data, "complaints")) {
            if (str(k, "customerId").equals(str(c, "customerId")) && str(k, "category").equalsIgnoreCase(category)
                    && (type.isEmpty() || str(k, "complaintType").equalsIgnoreCase(type))) {
                out.add(0, str(k, "refId"));
            }
        }
        return out;
    }

    /**
     * inputParam {mobileNo, category}: the complaint types of the category (insAreaList[]) and the
     * refIds of the customer's complaints in it (refIdList[]).
     */
    static Reply complaintAreas(BankState s, Request r) {
        Map<String, Object> c = loggedIn(s, r);
        String category = category(s, r.str("category"));
        return Reply.ok("Complaint types fetched successfully.")
                .param("insAreaList", strings(categories(s), category))
                .param("refIdList", refIds(s, c, category, ""));
    }

    /**
     * inputParam {mobileNo, txnId (the complaint type), category}: the sub types of the complaint
     * type (keyValueList[] {key, value}) and the refIds of the customer's complaints of that type
     * (refIdList[]).
     */
    static Reply complaintSubAreas(BankState s, Request r) {
        Map<String, Object> c = loggedIn(s, r);
        String category = category(s, r.str("category"));
        String type = complaintType(s, category, r.str("txnId"));
        List<Object> subTypes = new ArrayList<>();
        for (Map<String, Object> sub : list(map(s.data, "complaintSubTypes"), type)) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("key", str(sub, "key"));
            m.put("value", str(sub, "value"));
            subTypes.add(m);
        }
        return Reply.ok("Complaint sub types fetched successfully.")
                .param("keyValueList", subTypes)
                .param("refIdList", refIds(s, c, category, type));
    }

    /** The complaint type of the category as the bank names it, else a refusal. */
    private static String complaintType(BankState s, String category, String given) {
        for (String t : strings(categories(s), category)) {
            if (t.equalsIgnoreCase(given.trim())) {
                return t;
            }
        }
        throw refuse(given.isEmpty() ? "Please select complaint type" : "Invalid complaint type " + given + ".");
    }

    /**
     * inputParam {mobileNo, category, complaintType, subTypeKey, subType, description, channelName,
     * credData (MTPIN), device}: registers an open complaint. Reply responseParameter {rrn (the
     * complaint's reference number, what ComplaintFetch takes), transactionTime}.
     */
    static Reply raiseComplaint(BankState s, Request r) {
        Map<String, Object> c = loggedIn(s, r);
        String category = category(s, r.str("category"));
        String type = complaintType(s, category, r.str("complaintType"));
        String subType = r.str("subType");
        List<Map<String, Object>> known = list(map(s.data, "complaintSubTypes"), type);
        if (!known.isEmpty()) {
            boolean found = false;
            for (Map<String, Object> sub : known) {
                if (str(sub, "key").equals(r.str("subTypeKey")) || str(sub, "value").equalsIgnoreCase(subType)) {
                    subType = str(sub, "value");
                    found = true;
                }
            }
            if (!found) {
                throw refuse("Please select complaint sub type");
            }
        }
        String description = r.str("description");
        if (description.isEmpty()) {
            throw refuse("Please enter complaint description");
        }
        if (description.length() > 200) {
            throw refuse("The complaint description can have at most 200 characters.");
        }
        checkTpin(s, c, r.str("credData"));
        List<Map<String, Object>> complaints = list(s.data, "complaints");
        String refId = "CMP" + nowLocal(s).format(DateTimeFormatter.ofPattern("yyyyMM"))
                + String.format("%04d", complaints.size() + 1);
        Map<String, Object> k = new LinkedHashMap<>();
        k.put("refId", refId);
        k.put("customerId", str(c, "customerId"));
        k.put("category", category);
        k.put("complaintType", type);
        k.put("subTypeKey", r.str("subTypeKey"));
        k.put("subject", type + "|" + subType + "|" + category);
        k.put("description", description);
        k.put("status", "Open");
        k.put("date", nowLocal(s).format(STORED));
        k.put("remarks", "");
        k.put("channel", r.has("channelName") ? r.str("channelName") : "MBANKING");
        complaints.add(k);
        s.sms.send(r.mobile(), "Your complaint (" + type + ") is registered with reference number " + refId
                + ". We will resolve it at the earliest." + signOff(s));
        return Reply.ok("Your complaint has been registered successfully. Reference number " + refId + ".")
                .param("rrn", refId)
                .param("transactionTime", s.timestamp());
    }

    /**
     * inputParam {mobileNo, txnId (the complaint's refId), category, complaintType, channelName,
     * device}. Reply responseParameter Complaint[] {subject "a|b|c", rrn, description, comments,
     * status ("Open"/"Closed"), date, category, complaintType}.
     */
    static Reply fetchComplaint(BankState s, Request r) {
        Map<String, Object> c = loggedIn(s, r);
        String refId = r.str("txnId");
        for (Map<String, Object> k : list(s.data, "complaints")) {
            if (str(k, "refId").equalsIgnoreCase(refId) && str(k, "customerId").equals(str(c, "customerId"))) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("subject", str(k, "subject"));
                m.put("rrn", str(k, "refId"));
                m.put("description", str(k, "description"));
                m.put("comments", str(k, "remarks").isEmpty() ? "Under review" : str(k, "remarks"));
                m.put("status", str(k, "status"));
                m.put("date", showDate(str(k, "date")));
                m.put("category", str(k, "category"));
                m.put("complaintType", str(k, "complaintType"));
                List<Object> out = new ArrayList<>();
                out.add(m);
                return Reply.ok("Complaint details fetched successfully.").param("Complaint", out);
            }
        }
        throw refuse(refId.isEmpty() ? "Please select reference id" : "No complaint found with reference number " + refId + ".");
    }
}
