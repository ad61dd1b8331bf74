// Stand-in for the bank's server (which can't be had here): the actions of bill payments, for both
// bill payment flavours of the app (biller categories, locations, billers and their input
// parameters, fetching a bill, the customer convenience fee, paying from an account, the last
// payments, a payment's status, complaints about a payment, a date range, a biller or an agent,
// and their status). Replies carry their data under the top-level "bbpsResponse" (failures:
// bbpsResponse.Error[0].ErrMsg and msg), as the bill screens read them. Every reply is computed
// from the bank's state and the request; what they change (balances, transactions, paid bills,
// payments, complaints) stays in memory.
package bankserver;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static bankserver.AccountSupport.checkTpin;
import static bankserver.AccountSupport.isDebitable;
import static bankserver.AccountSupport.loggedIn;
import static bankserver.AccountSupport.maskAccount;
import static bankserver.AccountSupport.money;
import static bankserver.AccountSupport.post;
import static bankserver.AccountSupport.refuse;
import static bankserver.AccountSupport.requestDate;
import static bankserver.AccountSupport.showDate;
import static bankserver.AccountSupport.signOff;
import static bankserver.BankState.amount;
import static bankserver.BankState.flag;
import static bankserver.BankState.list;
import static bankserver.BankState.str;

final class BillActions {
    /** The keys of a biller as the app's biller models read them. */
    private static final String[] BILLER_KEYS = {"BlrId", "BlrName", "BlrCatId", "BlrCatName", "BillerValue",
            "BillerDescription", "AdhocPayment", "PaymentAmtExactness", "BillAcceptanceType", "SupportBillValidation"};
    /** The keys of a biller's input parameter as the app's parameter models read them. */
    private static final String[] PARAM_KEYS = {"Name", "DisplayName", "TagName", "InputType", "MinLength", "MaxLength",
            "Regex", "Optional", "InputField", "DtId", "ReqType", "QuickPay"};
    /** GST on the convenience fee, each of SGST and CGST. */
    private static final BigDecimal GST_HALF = new BigDecimal("0.09");

    private BillActions() {
    }

    static void register(Map<String, ActionHandler> actions) {
        actions.put("GetBillerCategories", bbps(BillActions::categories));
        actions.put("GetLocations", bbps(BillActions::locations));
        actions.put("GetBillers", bbps(BillActions::billers));
        actions.put("GetParameters", bbps(BillActions::parameters));
        actions.put("FetchBill", bbps(BillActions::fetchBill));
        actions.put("GetCCF", bbps(BillActions::ccf));
        actions.put("PayBill", bbps(BillActions::payBill));
        actions.put("GetLastTransaction", bbps(BillActions::lastTransactions));
        actions.put("GetTransactionStatus", bbps(BillActions::transactionStatus));
        actions.put("RegisterComplaint", bbps(BillActions::registerComplaint));
        actions.put("GetComplaintStatus", bbps(BillActions::complaintStatus));
    }

    // ---- reply shapes

    /** The handler, answering a refusal with a bill payment failure. */
    private static ActionHandler bbps(ActionHandler handler) {
        return (s, r) -> {
            try {
                return handler.handle(s, r);
            } catch (AccountSupport.Refusal e) {
                return fail(e.reply.msg);
            }
        };
    }

    /** {"status":"00","msg":..,"bbpsResponse":data}. */
    private static Reply ok(String msg, Object data) {
        return new Reply("00", msg).top("bbpsResponse", data);
    }

    /** {"status":"01","msg":..,"bbpsResponse":{"Error":[{"ErrCode","ErrMsg"}]}}. */
    static Reply fail(String msg) {
        Map<String, Object> error = new LinkedHashMap<>();
        error.put("ErrCode", "E01");
        error.put("ErrMsg", msg);
        List<Object> errors = new ArrayList<>();
        errors.add(error);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("Error", errors);
        return new Reply("01", msg).top("bbpsResponse", data);
    }

    private static Map<String, Object> row(String displayName, String value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("DisplayName", displayName);
        m.put("Value", value);
        return m;
    }

    // ---- catalogue

    /** inputParam {mobileNo}: bbpsResponse.BillerCategories.Category[] {id, name}. */
    static Reply categories(BankState s, Request r) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> cat : list(s.data, "billerCategories")) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", str(cat, "catId"));
            m.put("name", str(cat, "catName"));
            out.add(m);
        }
        if (out.isEmpty()) {
            return fail("No biller categories are available.");
        }
        Map<String, Object> categories = new LinkedHashMap<>();
        categories.put("Category", out);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("BillerCategories", categories);
        return ok("Biller categories fetched successfully.", data);
    }

    /** inputParam {categoryId}: bbpsResponse.Location[] {id, name}, the locations with billers of the category. */
    static Reply locations(BankState s, Request r) {
        String catId = r.str("categoryId");
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> loc : list(s.data, "billerLocations")) {
            boolean used = false;
            for (Map<String, Object> b : list(s.data, "billers")) {
                if ((catId.isEmpty() || str(b, "BlrCatId").equals(catId)) && str(b, "location").equalsIgnoreCase(str(loc, "name"))) {
                    used = true;
                    break;
                }
            }
            if (used) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", str(loc, "id"));
                m.put("name", str(loc, "name"));
                out.add(m);
            }
        }
        if (out.isEmpty()) {
            return fail("No billers are available for this category.");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("Location", out);
        return ok("Locations fetched successfully.", data);
    }

    /**
     * inputParam {categoryId, location (a location id or name)}: bbpsResponse.Billers.Biller[] with
     * the biller keys; an empty category or location does not filter.
     */
    static Reply billers(BankState s, Request r) {
        String catId = r.str("categoryId");
        String location = r.str("location");
        String locationName = location;
        for (Map<String, Object> loc : list(s.data, "billerLocations")) {
            if (str(loc, "id").equals(location)) {
                locationName = str(loc, "name");
            }
        }
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> b : list(s.data, "billers")) {
            if ((catId.isEmpty() || str(b, "BlrCatId").equals(catId))
                    && (location.isEmpty() || str(b, "location").equalsIgnoreCase(locationName))) {
                Map<String, Object> m = new LinkedHashMap<>();
                for (String k : BILLER_KEYS) {
                    m.put(k, str(b, k));
                }
                out.add(m);
            }
        }
        if (out.isEmpty()) {
            return fail("No billers found.");
        }
        Map<String, Object> billers = new LinkedHashMap<>();
        billers.put("Biller", out);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("Billers", billers);
        return ok("Billers fetched successfully.", data);
    }

    /** inputParam {billerId, req, quickPay, ...}: bbpsResponse.Params.Param[] with the parameter keys. */
    static Reply parameters(BankState s, Request r) {
        Map<String, Object> b = biller(s, r.str("billerId"));
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> p : list(b, "params")) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (String k : PARAM_KEYS) {
                m.put(k, str(p, k));
            }
            out.add(m);
        }
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("Param", out);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("BlrId", str(b, "BlrId"));
        data.put("Params", params);
        return ok("Biller parameters fetched successfully.", data);
    }

    private static Map<String, Object> biller(BankState s, String billerId) {
        for (Map<String, Object> b : list(s.data, "billers")) {
            if (str(b, "BlrId").equals(billerId.trim())) {
                return b;
            }
        }
        throw refuse("Invalid biller. Please select a biller.");
    }

    // ---- fetch, fee, pay

    /**
     * inputParam {mobileNo, bill {<TagName>: value ..., BlrId, depositorMobNo, ...}}: checks the
     * biller's parameters and finds the consumer's latest bill. bbpsResponse {AgntRefId, RefId,
     * BillerResponse.Row[] {DisplayName, Value, InfoType, Name, IsAmtTag}} with the rows Customer Name,
     * Bill Number, Bill Period, Bill Date, Due Date, Bill Amount; RefId names the bill in PayBill.
     */
    static Reply fetchBill(BankState s, Request r) {
        Map<String, Object> c = loggedIn(s, r);
        Map<String, Object> bill = r.obj("bill");
        Map<String, Object> b = biller(s, str(bill, "BlrId"));
        if (str(b, "BillAcceptanceType").equals("1")) {
            throw refuse(str(b, "BlrName") + " does not support fetching a bill. Please enter the amount to pay.");
        }
        String consumer = checkParams(b, bill, true);
        Map<String, Object> latest = null;
        for (Map<String, Object> due : list(b, "bills")) {
            if (str(due, "consumerNo").equalsIgnoreCase(consumer)) {
                latest = due;
            }
        }
        if (latest == null) {
            throw refuse("No bill found for " + consumerLabel(b) + " " + consumer + ".");
        }
        if (flag(latest, "paid")) {
            throw refuse("There is no bill due for " + consumerLabel(b) + " " + consumer + ". The bill " + str(latest, "billNumber")
                    + " was paid on " + str(latest, "paidOn") + ".");
        }
        String refId = randomRef(s, 20);
        String agentId = agentId(s);
        Map<String, Object> fetch = new LinkedHashMap<>();
        fetch.put("refId", refId);
        fetch.put("agentRefId", agentId);
        fetch.put("blrId", str(b, "BlrId"));
        fetch.put("consumerNo", str(latest, "consumerNo"));
        fetch.put("billNumber", str(latest, "billNumber"));
        fetch.put("customerId", str(c, "customerId"));
        fetch.put("time", s.timestamp());
        list(s.data, "billFetches").add(fetch);

        List<Object> rows = new ArrayList<>();
        rows.add(fetchRow("Customer Name", str(latest, "customerName"), "CustomerName", "N"));
        rows.add(fetchRow("Bill Number", str(latest, "billNumber"), "BillNumber", "N"));
        rows.add(fetchRow("Bill Period", str(latest, "billPeriod"), "BillPeriod", "N"));
        rows.add(fetchRow("Bill Date", showDate(str(latest, "date")), "BillDate", "N"));
        rows.add(fetchRow("Due Date", showDate(str(latest, "dueDate")), "DueDate", "N"));
        rows.add(fetchRow("Bill Amount", money(amount(latest, "amount")), "BillAmount", "Y"));
        Map<String, Object> billerResponse = new LinkedHashMap<>();
        billerResponse.put("Row", rows);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("AgntRefId", agentId);
        data.put("RefId", refId);
        data.put("BlrId", str(b, "BlrId"));
        data.put("BillerResponse", billerResponse);
        return ok("Bill fetched successfully.", data);
    }

    private static Map<String, Object> fetchRow(String displayName, String value, String name, String amountTag) {
        Map<String, Object> m = row(displayName, value);
        m.put("InfoType", "BILL");
        m.put("Name", name);
        m.put("IsAmtTag", amountTag);
        return m;
    }

    /**
     * Checks the values given for the biller's parameters (by TagName; all but the optional ones
     * and the amount are needed, each matching its Regex or lengths) and returns the consumer's
     * number: the value of the first parameter other than the customer's mobile (Field1) and the
     * amount (BillAmt). With required false, only the given values are checked.
     */
    private static String checkParams(Map<String, Object> b, Map<String, Object> values, boolean required) {
        String consumer = "";
        for (Map<String, Object> p : list(b, "params")) {
            String tag = str(p, "TagName");
            if (tag.equals("BillAmt")) {
                continue;
            }
            String v = str(values, tag);
            if (v.isEmpty()) {
                if (required && !flag(p, "Optional")) {
                    throw refuse("Please enter valid " + str(p, "DisplayName"));
                }
                continue;
            }
            String regex = str(p, "Regex");
            boolean valid = regex.isEmpty()
                    ? v.length() >= (int) number(str(p, "MinLength"), 0) && v.length() <= (int) number(str(p, "MaxLength"), 100)
                    : v.matches(regex);
            if (!valid) {
                throw refuse("Please enter valid " + str(p, "DisplayName"));
            }
            if (consumer.isEmpty() && !tag.equals("Field1")) {
                consumer = v;
            }
        }
        if (required && consumer.isEmpty()) {
            throw refuse("Please enter valid " + consumerLabel(b));
        }
        return consumer;
    }

    /** The display name of the biller's consumer number parameter, e.g. "Consumer Number". */
    private static String consumerLabel(Map<String, Object> b) {
        for (Map<String, Object> p : list(b, "params")) {
            if (!str(p, "TagName").equals("Field1") && !str(p, "TagName").equals("BillAmt")) {
                return str(p, "DisplayName");
            }
        }
        return "Consumer Number";
    }

    /**
     * inputParam {billerId, amount, paymentMode}: the customer convenience fee of the biller for this
     * amount (ccfPercent of it plus ccfFixed) and the GST on it. bbpsResponse {ccfAmt, sgst, cgst}.
     */
    static Reply ccf(BankState s, Request r) {
        Map<String, Object> b = biller(s, r.str("billerId"));
        BigDecimal amt = parseMoney(r.str("amount"), "Please enter a valid amount.", false);
        BigDecimal[] fee = fee(b, amt);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("BlrId", str(b, "BlrId"));
        data.put("BillAmt", money(amt));
        data.put("ccfAmt", money(fee[0]));
        data.put("sgst", money(fee[1]));
        data.put("cgst", money(fee[2]));
        return ok("Convenience fee fetched successfully.", data);
    }

    /** {ccf, sgst, cgst} of the biller for this amount. */
    private static BigDecimal[] fee(Map<String, Object> b, BigDecimal amt) {
        BigDecimal ccf = amt.multiply(amount(b, "ccfPercent")).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP)
                .add(amount(b, "ccfFixed")).setScale(2, RoundingMode.HALF_UP);
        BigDecimal half = ccf.multiply(GST_HALF).setScale(2, RoundingMode.HALF_UP);
        return new BigDecimal[] {ccf, half, half};
    }

    /**
     * inputParam {mobileNo, credData (MTPIN), reqTranId, payment {BlrId, BillAmt, CCF, TotalAmt,
     * DebitAcNo, RefId (of FetchBill; empty for a quick pay), AgntId, QuickPay, custName, MobNo,
     * DebitNar1, <TagName>: value ...}}: checks the MTPIN, the amounts (bill amount against the bill
     * and the biller's exactness, fee, total), debits the account by bill + fee, marks the bill paid
     * and keeps the payment. bbpsResponse {Msg, TxnRefId, RefId, txnTime, BillAmt, CCF, TotalAmt}.
     */
    static Reply payBill(BankState s, Request r) {
        Map<String, Object> c = loggedIn(s, r);
        Map<String, Object> pay = r.obj("payment");
        Map<String, Object> b = biller(s, str(pay, "BlrId"));
        Map<String, Object> account = s.account(str(pay, "DebitAcNo"));
        if (account == null || !str(account, "customerId").equals(str(c, "customerId"))) {
            throw refuse("Please select a valid account to pay from.");
        }
        if (!isDebitable(account) || !str(account, "accStatus").equalsIgnoreCase("ACTIVE")) {
            throw refuse("Bill payments are not allowed from account " + maskAccount(str(account, "accNum")) + ".");
        }
        String reqTranId = r.str("reqTranId");
        List<Map<String, Object>> payments = list(s.data, "billPayments");
        if (!reqTranId.isEmpty()) {
            for (Map<String, Object> p : payments) {
                if (str(p, "reqTranId").equals(reqTranId)) {
                    throw refuse("This payment has already been processed (reference " + str(p, "txnRefId") + ").");
                }
            }
        }
        BigDecimal billAmt = parseMoney(str(pay, "BillAmt"), "Please enter a valid bill amount.", false);
        BigDecimal[] fee = fee(b, billAmt);
        if (!str(pay, "CCF").isEmpty() && parseMoney(str(pay, "CCF"), "Invalid convenience fee.", true).compareTo(fee[0]) != 0) {
            throw refuse("The convenience fee has changed. Please fetch the fee again.");
        }
        BigDecimal total = billAmt.add(fee[0]);
        if (!str(pay, "TotalAmt").isEmpty() && parseMoney(str(pay, "TotalAmt"), "Invalid total amount.", false).compareTo(total) != 0) {
            throw refuse("The total amount does not match the bill amount and the convenience fee.");
        }

        // the bill paid: the fetched one, else (quick pay) the consumer's open bill, if any
        String refId = str(pay, "RefId");
        Map<String, Object> bill = null;
        String consumer;
        boolean fetched = !refId.isEmpty() && !refId.equalsIgnoreCase("null");
        if (fetched) {
            Map<String, Object> fetch = null;
            for (Map<String, Object> f : list(s.data, "billFetches")) {
                if (str(f, "refId").equals(refId)) {
                    fetch = f;
                }
            }
            if (fetch == null || !str(fetch, "blrId").equals(str(b, "BlrId"))) {
                throw refuse("Invalid bill reference. Please fetch the bill again.");
            }
            consumer = str(fetch, "consumerNo");
            for (Map<String, Object> due : list(b, "bills")) {
                if (str(due, "billNumber").equals(str(fetch, "billNumber"))) {
                    bill = due;
                }
            }
            if (bill == null || flag(bill, "paid")) {
                throw refuse("This bill has already been paid.");
            }
        } else {
            if (!str(b, "AdhocPayment").equalsIgnoreCase("Y") && str(b, "BillAcceptanceType").equals("0")) {
                throw refuse("Please fetch the bill of " + str(b, "BlrName") + " before paying it.");
            }
            refId = randomRef(s, 20);
            consumer = checkParams(b, pay, false);
            for (Map<String, Object> due : list(b, "bills")) {
                if (!consumer.isEmpty() && str(due, "consumerNo").equalsIgnoreCase(consumer) && !flag(due, "paid")) {
                    bill = due;
                }
            }
        }
        if (bill != null) {
            BigDecimal due = amount(bill, "amount");
            String exactness = str(b, "PaymentAmtExactness");
            if (exactness.equalsIgnoreCase("Exact") && billAmt.compareTo(due) != 0) {
                throw refuse("The amount must be exactly the bill amount of Rs. " + money(due) + ".");
            }
            if (exactness.equalsIgnoreCase("Exact and above") && billAmt.compareTo(due) < 0) {
                throw refuse("The amount must be at least the bill amount of Rs. " + money(due) + ".");
            }
        }
        checkTpin(s, c, r.str("credData"));
        if (amount(account, "balance").compareTo(total) < 0) {
            throw refuse("Insufficient balance in account " + maskAccount(str(account, "accNum")) + ".");
        }

        String txnRefId = "BP" + s.newRrn();
        String time = s.timestamp();
        post(s, account, "D", total, "BILLPAY/" + str(b, "BlrCatName").toUpperCase() + "/" + str(b, "BlrName").toUpperCase()
                + "/" + txnRefId);
        if (bill != null && billAmt.compareTo(amount(bill, "amount")) >= 0) {
            bill.put("paid", Boolean.TRUE);
            bill.put("paidOn", AccountSupport.showDate(AccountSupport.nowLocal(s).format(AccountSupport.STORED)));
            bill.put("txnRefId", txnRefId);
        }
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("txnRefId", txnRefId);
        p.put("refId", refId);
        p.put("agentRefId", str(pay, "AgntId").isEmpty() ? agentId(s) : str(pay, "AgntId"));
        p.put("reqTranId", reqTranId);
        p.put("customerId", str(c, "customerId"));
        p.put("mobileNo", r.mobile());
        p.put("blrId", str(b, "BlrId"));
        p.put("billerName", str(b, "BlrName"));
        p.put("billerCategory", str(b, "BlrCatName"));
        p.put("consumerNo", consumer);
        p.put("customerName", bill != null ? str(bill, "customerName") : str(pay, "custName"));
        p.put("billNumber", bill != null ? str(bill, "billNumber") : "");
        p.put("billAmount", money(billAmt));
        p.put("ccf", money(fee[0]));
        p.put("sgst", money(fee[1]));
        p.put("cgst", money(fee[2]));
        p.put("totalAmount", money(total));
        p.put("debitAccount", str(account, "accNum"));
        p.put("quickPay", fetched ? "N" : "Y");
        p.put("date", time);
        p.put("status", "SUCCESS");
        payments.add(p);
        s.sms.send(r.mobile(), "Rs. " + money(total) + " paid to " + str(b, "BlrName") + " for " + consumerLabel(b) + " "
                + consumer + " from A/c " + maskAccount(str(account, "accNum")) + " on " + time + ". Ref " + txnRefId
                + ". Avl bal Rs. " + money(amount(account, "balance")) + "." + signOff(s));

        Map<String, Object> data = new LinkedHashMap<>();
        data.put("Msg", "Payment successful");
        data.put("TxnRefId", txnRefId);
        data.put("RefId", refId);
        data.put("txnTime", time);
        data.put("BillAmt", money(billAmt));
        data.put("CCF", money(fee[0]));
        data.put("TotalAmt", money(total));
        return ok("Your payment of Rs. " + money(total) + " to " + str(b, "BlrName") + " is successful.", data);
    }

    // ---- history and status

    /** inputParam {mobileNo}: bbpsResponse[] of the customer's last payments, newest first (at most 10). */
    static Reply lastTransactions(BankState s, Request r) {
        Map<String, Object> c = loggedIn(s, r);
        List<Map<String, Object>> payments = list(s.data, "billPayments");
        List<Object> out = new ArrayList<>();
        for (int i = payments.size() - 1; i >= 0 && out.size() < 10; i--) {
            Map<String, Object> p = payments.get(i);
            if (!str(p, "customerId").equals(str(c, "customerId"))) {
                continue;
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("customerID", str(p, "consumerNo"));
            m.put("billerName", str(p, "billerName"));
            m.put("billerCategory", str(p, "billerCategory"));
            m.put("TXN_REF_ID", str(p, "txnRefId"));
            m.put("totalAmount", str(p, "totalAmount"));
            m.put("ccf", str(p, "ccf"));
            m.put("sgst", str(p, "sgst"));
            m.put("cgst", str(p, "cgst"));
            m.put("REF_ID", str(p, "refId"));
            out.add(m);
        }
        if (out.isEmpty()) {
            return fail("You have not paid any bill yet.");
        }
        return ok("Recent payments fetched successfully.", out);
    }

    private static Map<String, Object> payment(BankState s, Map<String, Object> c, String txnRefId) {
        for (Map<String, Object> p : list(s.data, "billPayments")) {
            if (str(p, "txnRefId").equalsIgnoreCase(txnRefId.trim()) && str(p, "customerId").equals(str(c, "customerId"))) {
                return p;
            }
        }
        throw refuse("No bill payment found with transaction reference " + txnRefId + ".");
    }

    /**
     * inputParam {mobileNo, txnRefId}: bbpsResponse.Row[] {DisplayName, Value} of the payment, and
     * bbpsResponse.Transaction[] with the keys of the search screen's model (billerId, billerName,
     * billerCategory, customerMobileNumber, customerId, transactionAmount, convenienceFee,
     * billerStatus, transactionDateTime).
     */
    static Reply transactionStatus(BankState s, Request r) {
        Map<String, Object> c = loggedIn(s, r);
        Map<String, Object> p = payment(s, c, r.str("txnRefId"));
        List<Object> rows = new ArrayList<>();
        rows.add(row("Transaction Reference ID", str(p, "txnRefId")));
        rows.add(row("Biller Name", str(p, "billerName")));
        rows.add(row("Biller Category", str(p, "billerCategory")));
        rows.add(row("Consumer Number", str(p, "consumerNo")));
        rows.add(row("Bill Amount", str(p, "billAmount")));
        rows.add(row("Customer Convenience Fee", str(p, "ccf")));
        rows.add(row("Total Amount", str(p, "totalAmount")));
        rows.add(row("From Account", maskAccount(str(p, "debitAccount"))));
        rows.add(row("Transaction Date and Time", str(p, "date")));
        rows.add(row("Transaction Status", str(p, "status")));
        Map<String, Object> txn = new LinkedHashMap<>();
        txn.put("billerId", str(p, "blrId"));
        txn.put("billerName", str(p, "billerName"));
        txn.put("billerCategory", str(p, "billerCategory"));
        txn.put("customerMobileNumber", str(p, "mobileNo"));
        txn.put("customerId", str(p, "consumerNo"));
        txn.put("transactionAmount", str(p, "billAmount"));
        txn.put("convenienceFee", str(p, "ccf"));
        txn.put("billerStatus", str(p, "status"));
        txn.put("transactionDateTime", str(p, "date"));
        List<Object> txns = new ArrayList<>();
        txns.add(txn);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("Transaction", List.of(txn));
        data.put("AgntRefId", str(p, "agentRefId"));
        data.put("TxnRefId", str(p, "txnRefId"));
        data.put("RefId", str(p, "refId"));
        data.put("Row", rows);
        data.put("Transaction", txns);
        return ok("Transaction status fetched successfully.", data);
    }

    /**
     * inputParam {mobileNo, registerComplaint {selectComplaintType ("Transaction"/"Service"),
     * Description, Disposition, and what the complaint names: TxnReferenceId (one of the customer's
     * payments) or FromDate/ToDate (dd/MM/yyyy) for a Transaction; ParticipationType with BlrId
     * ("Biller") or AgntId ("Agent") for a Service}}.
     * bbpsResponse {Msg, AgntRefId, RefId, ComplaintId, BlrId, BlrName, Row[] ("Complaint Id", "Complaint Status")}.
     */
    static Reply registerComplaint(BankState s, Request r) {
        Map<String, Object> c = loggedIn(s, r);
        Map<String, Object> in = r.obj("registerComplaint");
        String type = str(in, "selectComplaintType").isEmpty() ? "Transaction" : str(in, "selectComplaintType");
        String reason = str(in, "Disposition");
        String description = str(in, "Description");
        if (reason.isEmpty() || reason.equalsIgnoreCase("Select")) {
            throw refuse("Please select Complaint reason");
        }
        if (description.isEmpty()) {
            throw refuse("Please enter complaint description");
        }
        Map<String, Object> p = null;
        Map<String, Object> b = null;
        LocalDate from = requestDate(str(in, "FromDate"));
        LocalDate to = requestDate(str(in, "ToDate"));
        if (type.equalsIgnoreCase("Service")) {
            if (str(in, "ParticipationType").equalsIgnoreCase("Biller")) {
                b = biller(s, str(in, "BlrId"));
            } else if (!str(in, "ParticipationType").equalsIgnoreCase("Agent")) {
                throw refuse("Please select participation type");
            } else if (str(in, "AgntId").isEmpty()) {
                throw refuse("Please enter valid Agent ID");
            }
        } else if (!str(in, "FromDate").isEmpty() || !str(in, "ToDate").isEmpty()) {
            if (from == null || to == null) {
                throw refuse("Please enter valid dates (dd/MM/yyyy).");
            }
            if (from.isAfter(to)) {
                throw refuse("The start date cannot be after the end date");
            }
        } else {
            if (str(in, "TxnReferenceId").isEmpty()) {
                throw refuse("Please enter transaction id");
            }
            p = payment(s, c, str(in, "TxnReferenceId"));
            for (Map<String, Object> open : list(s.data, "bbpsComplaints")) {
                if (str(open, "txnRefId").equals(str(p, "txnRefId")) && !str(open, "status").equalsIgnoreCase("Resolved")) {
                    throw refuse("A complaint about this transaction is already registered: " + str(open, "complaintId") + ".");
                }
            }
        }
        String id = "CC" + s.randomDigits(12);
        Map<String, Object> complaint = new LinkedHashMap<>();
        complaint.put("complaintId", id);
        complaint.put("customerId", str(c, "customerId"));
        complaint.put("complaintType", type);
        complaint.put("txnRefId", p == null ? "" : str(p, "txnRefId"));
        complaint.put("fromDate", from == null ? "" : from.format(AccountSupport.DATE));
        complaint.put("toDate", to == null ? "" : to.format(AccountSupport.DATE));
        complaint.put("participationType", type.equalsIgnoreCase("Service") ? str(in, "ParticipationType") : "");
        complaint.put("billerId", p != null ? str(p, "blrId") : b == null ? "" : str(b, "BlrId"));
        complaint.put("billerName", p != null ? str(p, "billerName") : b == null ? "" : str(b, "BlrName"));
        complaint.put("agentId", b == null && type.equalsIgnoreCase("Service") ? str(in, "AgntId") : "");
        complaint.put("disposition", reason);
        complaint.put("description", description);
        complaint.put("status", "Open");
        complaint.put("date", s.timestamp());
        list(s.data, "bbpsComplaints").add(complaint);
        List<Object> rows = new ArrayList<>();
        rows.add(row("Complaint Id", id));
        rows.add(row("Complaint Status", "Open"));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("Msg", "Complaint registered successfully");
        data.put("AgntRefId", p == null ? agentId(s) : str(p, "agentRefId"));
        data.put("RefId", p == null ? "" : str(p, "refId"));
        data.put("ComplaintId", id);
        data.put("BlrId", str(complaint, "billerId"));
        data.put("BlrName", str(complaint, "billerName"));
        data.put("Row", rows);
        return ok("Your complaint has been registered. Complaint Id " + id + ".", data);
    }

    /**
     * inputParam {mobileNo, trackType ("Complaint ID" / "Transaction ID"), trackValue}: the
     * complaint (the latest for a transaction). bbpsResponse.Row[] {DisplayName, Value}.
     */
    static Reply complaintStatus(BankState s, Request r) {
        Map<String, Object> c = loggedIn(s, r);
        String by = r.str("trackType");
        String value = r.str("trackValue");
        if (value.isEmpty()) {
            throw refuse("Please enter " + (by.isEmpty() ? "the complaint id" : by));
        }
        boolean byTxn = by.toLowerCase().contains("transaction");
        Map<String, Object> found = null;
        for (Map<String, Object> k : list(s.data, "bbpsComplaints")) {
            if (str(k, "customerId").equals(str(c, "customerId"))
                    && str(k, byTxn ? "txnRefId" : "complaintId").equalsIgnoreCase(value)) {
                found = k;
            }
        }
        if (found == null) {
            throw refuse("No complaint found for " + (byTxn ? "transaction id " : "complaint id ") + value + ".");
        }
        List<Object> rows = new ArrayList<>();
        rows.add(row("Complaint Id", str(found, "complaintId")));
        rows.add(row("Complaint Type", str(found, "complaintType")));
        String[][] named = {{"txnRefId", "Transaction Reference ID"}, {"fromDate", "From Date"}, {"toDate", "To Date"},
                {"participationType", "Participation Type"}, {"billerId", "Biller ID"}, {"billerName", "Biller Name"},
                {"agentId", "Agent ID"}};
        for (String[] n : named) {
            if (!str(found, n[0]).isEmpty()) {
                rows.add(row(n[1], str(found, n[0])));
            }
        }
        rows.add(row("Complaint Reason", str(found, "disposition")));
        rows.add(row("Description", str(found, "description")));
        rows.add(row("Registered On", str(found, "date")));
        rows.add(row("Complaint Status", str(found, "status")));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("ComplaintId", str(found, "complaintId"));
        data.put("Row", rows);
        return ok("Complaint status fetched successfully.", data);
    }

    // ---- helpers

    /** An amount as the bill screens send it ("1,845.00", "₹ 1845"); the message when it is not one (or not above zero). */
    private static BigDecimal parseMoney(String text, String bad, boolean zeroAllowed) {
        String t = text.replaceAll("[^0-9.]", "");
        try {
            BigDecimal v = new BigDecimal(t);
            if (v.signum() < 0 || v.signum() == 0 && !zeroAllowed) {
                throw refuse(bad);
            }
            return v.setScale(2, RoundingMode.HALF_UP);
        } catch (NumberFormatException e) {
            throw refuse(bad);
        }
    }

    private static long number(String text, long fallback) {
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** Upper-case letters and digits. */
    private static String randomRef(BankState s, int n) {
        String hex = s.randomHex(n).toUpperCase();
        return hex.substring(0, 1).replaceAll("[0-9]", "R") + hex.substring(1);
    }

    /** The bank's bill payment agent id (bank.billAgentId). */
    private static String agentId(BankState s) {
        String id = str(s.bank(), "billAgentId");
        return id.isEmpty() ? str(s.bank(), "shortName") + "AGT0001" : id;
    }
}
