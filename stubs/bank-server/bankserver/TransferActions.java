// Stand-in for the bank's server (which can't be had here): the actions of fund transfer and
// payees (transfers between own accounts, within the bank, to other banks by IMPS/NEFT/RTGS and by
// mobile number + MMID; viewing, adding with TPIN and OTP, deleting and marking payees as
// favourite; the account holder's name of a home bank account). Every reply is computed from the
// bank's state and the request; what they change (balances, transactions, payees) stays in memory.
// The MTPIN check (ValidateTPINService) and the OTPs (OtpGenerationService "FUND_OTP" /
// "ADD_PAYEE", ResendService, OtpVerificationsService) are the actions of the other classes.
package bankserver;

import java.math.BigDecimal;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static bankserver.AccountSupport.checkTpin;
import static bankserver.AccountSupport.guarded;
import static bankserver.AccountSupport.isClosed;
import static bankserver.AccountSupport.isDebitable;
import static bankserver.AccountSupport.loggedIn;
import static bankserver.AccountSupport.maskAccount;
import static bankserver.AccountSupport.money;
import static bankserver.AccountSupport.post;
import static bankserver.AccountSupport.refuse;
import static bankserver.AccountSupport.requestAmount;
import static bankserver.AccountSupport.signOff;
import static bankserver.AccountSupport.storedDateTime;
import static bankserver.BankState.amount;
import static bankserver.BankState.list;
import static bankserver.BankState.map;
import static bankserver.BankState.maskMobile;
import static bankserver.BankState.normaliseMobile;
import static bankserver.BankState.str;

final class TransferActions {
    /** The OTP purpose of adding a payee (bank.otpPurposes names its SMS text). */
    static final String ADD_PAYEE_OTP = "ADD_PAYEE";

    private TransferActions() {
    }

    static void register(Map<String, ActionHandler> actions) {
        actions.put("FundsTransferService", withParameters(guarded(TransferActions::fundsTransfer)));
        actions.put("ViewBeneficiary", guarded(TransferActions::viewBeneficiary));
        actions.put("AddBeneficiary", guarded(TransferActions::addBeneficiary));
        actions.put("ValidateBeneficiary", guarded(TransferActions::validateBeneficiary));
        actions.put("DeleteBeneficiary", guarded(TransferActions::deleteBeneficiary));
        actions.put("UpdateFavourates", guarded(TransferActions::updateFavourite));
        actions.put("AccountHolderNameAccNumber", guarded(TransferActions::accountHolderName));
    }

    /** The transfer's replies carry responseParameter also when refused (empty then), as the app reads them. */
    private static ActionHandler withParameters(ActionHandler handler) {
        return (s, r) -> {
            Reply reply = handler.handle(s, r);
            if (reply.params == null) {
                reply.params = new LinkedHashMap<>();
            }
            return reply;
        };
    }

    // ---- transfers

    /**
     * inputParam {paymentMode (INTRA, IMPS_P2A, NEFT, RTGS, IMPS_P2P), credData (MTPIN), txnAmount,
     * remarks, reqTranId, accountType, mobileNo, payerDetails {payerAccount, payerMobile, payerName},
     * payeeDetails {payeeAccount, payeeMobile, payeeIfsc, payeeMmid, payeeName, payeeAccountType,
     * payeeType "ACCOUNT"/"MOBILE"}, device}. Needs the MTPIN and a verified FUND_OTP for the same
     * amount. Debits the payer's account, credits the payee's when it
     * is in this bank, checks the balance and the customer's limits per mode and day (and for a
     * payee added in the last 24 hours). Reply responseParameter {rrn, transactionTime}.
     */
    static Reply fundsTransfer(BankState s, Request r) {
        Map<String, Object> c = loggedIn(s, r);
        String mobile = r.mobile();
        String mode = r.str("paymentMode").toUpperCase();
        if (!List.of("INTRA", "IMPS_P2A", "NEFT", "RTGS", "IMPS_P2P").contains(mode)) {
            throw refuse("Invalid payment mode.");
        }
        Map<String, Object> payer = r.obj("payerDetails");
        Map<String, Object> payee = r.obj("payeeDetails");
        Map<String, Object> from = s.account(str(payer, "payerAccount"));
        if (from == null || !str(from, "customerId").equals(str(c, "customerId"))) {
            throw refuse("Please select a valid account to transfer from.");
        }
        if (!isDebitable(from) || !str(from, "accStatus").equalsIgnoreCase("ACTIVE")) {
            throw refuse("Transfers are not allowed from account " + maskAccount(str(from, "accNum")) + ".");
        }
        String reqTranId = r.str("reqTranId");
        List<Map<String, Object>> transfers = list(s.data, "transfers");
        if (!reqTranId.isEmpty()) {
            for (Map<String, Object> t : transfers) {
                if (str(t, "reqTranId").equals(reqTranId)) {
                    throw refuse("This transaction has already been processed (reference " + str(t, "rrn") + ").");
                }
            }
        }
        BigDecimal amt = requestAmount(r.str("txnAmount"));
        checkTpin(s, c, r.str("credData"));
        String otpMark = checkFundOtp(s, mobile, amt);

        // the payee: an account of this bank, or one elsewhere
        Map<String, Object> to = null;
        String payeeName = str(payee, "payeeName");
        String payeeRef;
        if (mode.equals("IMPS_P2P")) {
            String payeeMobile = normaliseMobile(str(payee, "payeeMobile"));
            String mmid = str(payee, "payeeMmid");
            if (payeeMobile.length() != 10 || !mmid.matches("[0-9]{7}")) {
                throw refuse("Please enter a valid mobile number and 7-digit MMID of the payee.");
            }
            to = accountByMmid(s, payeeMobile, mmid);
            payeeRef = "MMID " + mmid + " / " + maskMobile(payeeMobile);
        } else {
            String accNum = str(payee, "payeeAccount");
            if (accNum.isEmpty()) {
                throw refuse("Please select a payee.");
            }
            String ifsc = str(payee, "payeeIfsc").toUpperCase();
            boolean ours = mode.equals("INTRA") || ifsc.isEmpty() || ifsc.startsWith(str(s.bank(), "ifscPrefix"));
            if (ours) {
                to = s.account(accNum);
                if (to == null) {
                    throw refuse("Payee account " + maskAccount(accNum) + " does not exist in " + str(s.bank(), "name") + ".");
                }
            } else if (!ifsc.matches("[A-Z]{4}0[A-Z0-9]{6}")) {
                throw refuse("Invalid IFSC code of the payee's bank.");
            }
            payeeRef = accNum;
        }
        if (to != null) {
            if (str(to, "accNum").equals(str(from, "accNum"))) {
                throw refuse("The from and to accounts must be different.");
            }
            if (isClosed(to) || !str(to, "accStatus").equalsIgnoreCase("ACTIVE")
                    || str(to, "accTypeCode").equals("TDA")) {
                throw refuse("Account " + maskAccount(str(to, "accNum")) + " cannot receive transfers.");
            }
            Map<String, Object> holder = s.customerById(str(to, "customerId"));
            if (payeeName.isEmpty() && holder != null) {
                payeeName = str(holder, "name");
            }
        }
        if (payeeName.isEmpty()) {
            payeeName = payeeRef;
        }
        if (mode.equals("RTGS") && amt.compareTo(BigDecimal.valueOf(s.policy("rtgsMinimumAmount", 200000))) < 0) {
            throw refuse("The minimum amount for RTGS is Rs. " + s.policy("rtgsMinimumAmount", 200000) + ".");
        }

        // limits: per mode and day, and for a payee added in the last 24 hours
        Map<String, Object> limits = transferLimits(s, c);
        String limitKey = mode.equals("RTGS") ? "RTGS" : mode;
        String customerId = str(c, "customerId");
        LocalDate today = AccountSupport.today(s);
        if (!str(limits, limitKey).isEmpty()) {
            BigDecimal limit = amount(limits, limitKey);
            BigDecimal used = BigDecimal.ZERO;
            for (Map<String, Object> t : transfers) {
                LocalDateTime d = storedDateTime(str(t, "date"));
                if (str(t, "customerId").equals(customerId) && str(t, "paymentMode").equals(mode)
                        && d != null && d.toLocalDate().equals(today)) {
                    used = used.add(amount(t, "amount"));
                }
            }
            if (used.add(amt).compareTo(limit) > 0) {
                throw refuse("The amount exceeds your daily " + limitKey.replace('_', ' ') + " limit of Rs. "
                        + money(limit) + ". You can transfer up to Rs. " + money(limit.subtract(used).max(BigDecimal.ZERO)) + " more today.");
            }
        }
        Map<String, Object> savedPayee = matchingPayee(c, mode, payee);
        if (savedPayee != null && !str(limits, "NEW_BENEFICIARY").isEmpty() && isNew(s, savedPayee)) {
            BigDecimal limit = amount(limits, "NEW_BENEFICIARY");
            BigDecimal used = BigDecimal.ZERO;
            Instant since = s.now().minus(Duration.ofHours(24));
            for (Map<String, Object> t : transfers) {
                if (str(t, "customerId").equals(customerId) && str(t, "payeeNickName").equals(str(savedPayee, "nickName"))
                        && !Instant.parse(str(t, "instant")).isBefore(since)) {
                    used = used.add(amount(t, "amount"));
                }
            }
            if (used.add(amt).compareTo(limit) > 0) {
                throw refuse("You can transfer up to Rs. " + money(limit) + " to a payee in the first 24 hours after adding it.");
            }
        }
        if (amount(from, "balance").compareTo(amt) < 0) {
            throw refuse("Insufficient balance in account " + maskAccount(str(from, "accNum")) + ".");
        }

        // the postings
        c.put("fundOtpUsed", otpMark);
        String rrn = s.newRrn();
        String remarks = r.str("remarks");
        String payerName = str(c, "name");
        String label = mode.equals("INTRA") ? "TRANSFER" : mode.startsWith("IMPS") ? "IMPS" : mode;
        String debitText = mode.equals("INTRA")
                ? "TRANSFER TO " + str(to, "accNum") + (remarks.isEmpty() ? "" : "/" + remarks.toUpperCase())
                : label + "/" + rrn + "/" + payeeName.toUpperCase() + (remarks.isEmpty() ? "" : "/" + remarks.toUpperCase());
        post(s, from, "D", amt, debitText);
        if (to != null) {
            String creditText = mode.equals("INTRA")
                    ? "TRANSFER FROM " + str(from, "accNum")
                    : label + "/" + rrn + "/" + payerName.toUpperCase();
            post(s, to, "C", amt, creditText);
        }
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("rrn", rrn);
        record.put("reqTranId", reqTranId);
        record.put("customerId", customerId);
        record.put("mobileNo", mobile);
        record.put("paymentMode", mode);
        record.put("fromAccount", str(from, "accNum"));
        record.put("toAccount", to == null ? payeeRef : str(to, "accNum"));
        record.put("toBank", to == null ? "OTHER" : "OWN");
        record.put("payeeName", payeeName);
        record.put("payeeNickName", savedPayee == null ? "" : str(savedPayee, "nickName"));
        record.put("amount", amt);
        record.put("remarks", remarks);
        record.put("date", AccountSupport.nowLocal(s).format(AccountSupport.STORED));
        record.put("instant", s.now().toString());
        record.put("status", "SUCCESS");
        transfers.add(record);

        String time = s.timestamp();
        s.sms.send(mobile, "Your A/c " + maskAccount(str(from, "accNum")) + " is debited with Rs. " + money(amt)
                + " on " + time + " (" + label + " to " + payeeName + ", ref " + rrn + "). Avl bal Rs. "
                + money(amount(from, "balance")) + "." + signOff(s));
        if (to != null) {
            Map<String, Object> holder = s.customerById(str(to, "customerId"));
            if (holder != null && !str(holder, "mobileNo").isEmpty()
                    && !normaliseMobile(str(holder, "mobileNo")).equals(mobile)) {
                s.sms.send(str(holder, "mobileNo"), "Your A/c " + maskAccount(str(to, "accNum")) + " is credited with Rs. "
                        + money(amt) + " on " + time + " (" + label + " from " + payerName + ", ref " + rrn + ")." + signOff(s));
            }
        }
        return Reply.ok("Rs. " + money(amt) + " has been transferred successfully to " + payeeName + ".")
                .param("rrn", rrn)
                .param("transactionTime", time);
    }

    /**
     * The transfer must follow a verified FUND_OTP of this mobile (OtpGenerationService with the
     * same amount, then OtpVerificationsService), used for one transfer only. Returns the mark of
     * that OTP, stored in the customer's fundOtpUsed once the transfer is made.
     */
    private static String checkFundOtp(BankState s, String mobile, BigDecimal amt) {
        BankState.Otp otp = s.otp(mobile);
        boolean verified = otp != null && otp.purpose.equals("FUND_OTP") && otp.used
                && otp.attempts < s.policy("otpMaxAttempts", 3);
        if (!verified) {
            throw refuse("Please verify the OTP sent to your registered mobile number to confirm the transfer.");
        }
        String mark = otp.issued + "/" + otp.code;
        Map<String, Object> c = s.customerByMobile(mobile);
        if (mark.equals(str(c, "fundOtpUsed"))
                || s.now().isAfter(otp.issued.plusSeconds(2 * s.policy("otpValiditySeconds", 180)))) {
            throw refuse("The OTP has already been used or has expired. Please start the transfer again.");
        }
        if (!otp.amount.isEmpty()) {
            try {
                if (new BigDecimal(otp.amount.replace(",", "").trim()).compareTo(amt) != 0) {
                    throw refuse("The amount does not match the amount the OTP was sent for. Please start the transfer again.");
                }
            } catch (NumberFormatException e) {
                // an OTP request without a usable amount: nothing to compare
            }
        }
        return mark;
    }

    /** An account of this bank with this MMID whose holder has this mobile number, or null. */
    private static Map<String, Object> accountByMmid(BankState s, String mobile, String mmid) {
        for (Map<String, Object> a : s.accounts()) {
            if (str(a, "mmid").equals(mmid)) {
                Map<String, Object> holder = s.customerById(str(a, "customerId"));
                if (holder == null || !normaliseMobile(str(holder, "mobileNo")).equals(mobile)) {
                    throw refuse("The MMID does not match the payee's mobile number.");
                }
                return a;
            }
        }
        return null;
    }

    /** The customer's limits (as login's fundTransferlimit sends them), else the bank's. */
    private static Map<String, Object> transferLimits(BankState s, Map<String, Object> c) {
        Map<String, Object> limits = map(c, "fundTransferLimits");
        return limits.isEmpty() ? map(s.bank(), "fundTransferLimits") : limits;
    }

    /** The saved payee a transfer goes to (by account number, or by mobile and MMID), or null. */
    private static Map<String, Object> matchingPayee(Map<String, Object> c, String mode, Map<String, Object> payee) {
        for (Map<String, Object> p : list(c, "payees")) {
            if (mode.equals("IMPS_P2P")) {
                if (str(p, "payeeType").equals("MMID") && str(p, "mmid").equals(str(payee, "payeeMmid"))
                        && normaliseMobile(str(p, "mobileNo")).equals(normaliseMobile(str(payee, "payeeMobile")))) {
                    return p;
                }
            } else if (!str(p, "accNum").isEmpty() && str(p, "accNum").equals(str(payee, "payeeAccount"))) {
                return p;
            }
        }
        return null;
    }

    /** True when the payee was added less than 24 hours ago. */
    private static boolean isNew(BankState s, Map<String, Object> payee) {
        String added = str(payee, "addedOn");
        if (added.isEmpty()) {
            return false;
        }
        try {
            return Instant.parse(added).isAfter(s.now().minus(Duration.ofHours(24)));
        } catch (DateTimeParseException e) {
            return false;
        }
    }

    // ---- payees

    /** inputParam {mobileNo}: responseParameter.beneficiaries[] in the app's Beneficiary keys. */
    static Reply viewBeneficiary(BankState s, Request r) {
        Map<String, Object> c = loggedIn(s, r);
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> p : list(c, "payees")) {
            out.add(beneficiary(c, p));
        }
        return Reply.ok(out.isEmpty() ? "You have not added any payee yet." : "Payees fetched successfully.")
                .param("beneficiaries", out);
    }

    /** A stored payee in the keys of the app's Beneficiary (all values strings, except validationTime). */
    private static Map<String, Object> beneficiary(Map<String, Object> c, Map<String, Object> p) {
        if (!(p.get("id") instanceof Number)) {
            long max = 0;
            for (Map<String, Object> q : list(c, "payees")) {
                if (q.get("id") instanceof Number) {
                    max = Math.max(max, ((Number) q.get("id")).longValue());
                }
            }
            p.put("id", max + 1);
        }
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("id", p.get("id"));
        b.put("entityId", "RSCB");
        b.put("mobileNo", normaliseMobile(str(c, "mobileNo")));
        b.put("transactionType", appType(str(p, "payeeType")));
        b.put("beneIfsc", str(p, "ifsc"));
        b.put("beneAccNo", str(p, "accNum"));
        b.put("beneName", str(p, "name"));
        b.put("beneMobile", str(p, "mobileNo"));
        b.put("beneMmid", str(p, "mmid"));
        b.put("beneNickName", str(p, "nickName"));
        b.put("isFavourite", str(p, "favourite").equalsIgnoreCase("Y") ? "Y" : "N");
        b.put("isActive", "Y");
        b.put("isValidated", "Y");
        b.put("accountType", str(p, "accType"));
        long validated = 0;
        try {
            validated = str(p, "addedOn").isEmpty() ? 0 : Instant.parse(str(p, "addedOn")).toEpochMilli();
        } catch (DateTimeParseException e) {
            validated = 0;
        }
        b.put("validationTime", validated);
        return b;
    }

    /** Stored payee type -> the app's transactionType: WITHIN -> RSCB, OTHER -> ACCOUNT, MMID -> MOBILE. */
    private static String appType(String stored) {
        switch (stored) {
            case "WITHIN":
                return "RSCB";
            case "OTHER":
                return "ACCOUNT";
            case "MMID":
                return "MOBILE";
            default:
                return stored;
        }
    }

    /** The payee of this customer with this nickname (ignoring case), or null. */
    private static Map<String, Object> payeeByNick(Map<String, Object> c, String nick) {
        for (Map<String, Object> p : list(c, "payees")) {
            if (str(p, "nickName").equalsIgnoreCase(nick.trim())) {
                return p;
            }
        }
        return null;
    }

    /**
     * inputParam {mobileNo, transactionType ("RSCB", "ACCOUNT", "MOBILE"), beneName, beneNickName,
     * beneAccNo, beneIfsc, accountType, beneMobile, beneMmid, isFavourite, credData (MTPIN)}: checks
     * the payee and the MTPIN, keeps the payee pending and sends an OTP (purpose ADD_PAYEE) to the
     * customer's mobile; ValidateBeneficiary adds it. Reply responseParameter {transactionTime, otpType}.
     */
    static Reply addBeneficiary(BankState s, Request r) {
        Map<String, Object> c = loggedIn(s, r);
        String type = r.str("transactionType").toUpperCase();
        String nick = r.str("beneNickName");
        String name = r.str("beneName");
        if (!List.of("RSCB", "ACCOUNT", "MOBILE").contains(type)) {
            throw refuse("Please select the payee type.");
        }
        if (nick.isEmpty()) {
            throw refuse("Please enter the payee's nickname.");
        }
        if (payeeByNick(c, nick) != null) {
            throw refuse("A payee with the nickname " + nick + " already exists. Please choose another nickname.");
        }
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("nickName", nick);
        if (type.equals("MOBILE")) {
            String beneMobile = normaliseMobile(r.str("beneMobile"));
            String mmid = r.str("beneMmid");
            if (beneMobile.length() != 10) {
                throw refuse("Please enter a valid 10-digit mobile number of the payee.");
            }
            if (!mmid.matches("[0-9]{7}")) {
                throw refuse("Please enter a valid 7-digit MMID.");
            }
            for (Map<String, Object> q : list(c, "payees")) {
                if (str(q, "payeeType").equals("MMID") && str(q, "mmid").equals(mmid)
                        && normaliseMobile(str(q, "mobileNo")).equals(beneMobile)) {
                    throw refuse("This payee is already added as " + str(q, "nickName") + ".");
                }
            }
            Map<String, Object> own = accountByMmid(s, beneMobile, mmid);
            if (name.isEmpty()) {
                Map<String, Object> holder = own == null ? null : s.customerById(str(own, "customerId"));
                name = holder == null ? nick : str(holder, "name");
            }
            p.put("name", name);
            p.put("payeeType", "MMID");
            p.put("accNum", "");
            p.put("ifsc", "");
            p.put("bankName", own == null ? "" : str(s.bank(), "name"));
            p.put("accType", "");
            p.put("mobileNo", beneMobile);
            p.put("mmid", mmid);
        } else {
            String accNum = r.str("beneAccNo");
            if (!accNum.matches("[0-9]{9,18}")) {
                throw refuse("Please enter a valid account number.");
            }
            for (Map<String, Object> q : list(c, "payees")) {
                if (str(q, "accNum").equals(accNum)) {
                    throw refuse("This account is already added as payee " + str(q, "nickName") + ".");
                }
            }
            String ifsc;
            String bankName;
            if (type.equals("RSCB")) {
                Map<String, Object> a = s.account(accNum);
                if (a == null || isClosed(a)) {
                    throw refuse("Account " + maskAccount(accNum) + " does not exist in " + str(s.bank(), "name") + ".");
                }
                if (str(a, "customerId").equals(str(c, "customerId"))) {
                    throw refuse("This is your own account. Use transfer to own account instead.");
                }
                Map<String, Object> holder = s.customerById(str(a, "customerId"));
                if (name.isEmpty() && holder != null) {
                    name = str(holder, "name");
                }
                ifsc = str(a, "ifsc");
                bankName = str(s.bank(), "name");
            } else {
                ifsc = r.str("beneIfsc").toUpperCase();
                if (!ifsc.matches("[A-Z]{4}0[A-Z0-9]{6}")) {
                    throw refuse("Please enter a valid IFSC code.");
                }
                if (ifsc.startsWith(str(s.bank(), "ifscPrefix"))) {
                    throw refuse("This is an account of " + str(s.bank(), "name") + ". Please add it as a payee within the bank.");
                }
                bankName = "Other Bank";
            }
            if (name.isEmpty()) {
                throw refuse("Please enter the payee's name.");
            }
            p.put("name", name);
            p.put("payeeType", type.equals("RSCB") ? "WITHIN" : "OTHER");
            p.put("accNum", accNum);
            p.put("ifsc", ifsc);
            p.put("bankName", bankName);
            p.put("accType", r.str("accountType"));
            p.put("mobileNo", "");
            p.put("mmid", "");
        }
        p.put("favourite", r.str("isFavourite").equalsIgnoreCase("Y") ? "Y" : "N");
        checkTpin(s, c, r.str("credData"));
        c.put("pendingPayee", p);
        s.issueOtp(r.mobile(), ADD_PAYEE_OTP, "");
        return Reply.ok("OTP has been sent to your registered mobile number " + maskMobile(r.mobile())
                        + ". Please enter it to add " + nick + " as a payee.")
                .param("transactionTime", s.timestamp())
                .param("otpType", ADD_PAYEE_OTP);
    }

    /**
     * inputParam {mobileNo, beneNickName, otp}: checks the ADD_PAYEE OTP (as OtpVerificationsService
     * does) and adds the payee kept by AddBeneficiary. Reply responseParameter {beneNickName, rrn, transactionTime}.
     */
    static Reply validateBeneficiary(BankState s, Request r) {
        Map<String, Object> c = loggedIn(s, r);
        Object pending = c.get("pendingPayee");
        if (!(pending instanceof Map)) {
            throw refuse("No payee is waiting to be added. Please add the payee again.");
        }
        @SuppressWarnings("unchecked")
        Map<String, Object> p = (Map<String, Object>) pending;
        if (r.has("beneNickName") && !r.str("beneNickName").equalsIgnoreCase(str(p, "nickName"))) {
            throw refuse("The payee does not match the one being added. Please add the payee again.");
        }
        BankState.Otp otp = s.otp(r.mobile());
        if (otp == null || !otp.purpose.equals(ADD_PAYEE_OTP)) {
            throw refuse("No OTP request found. Please add the payee again.");
        }
        Reply verified = StartupLoginActions.otpVerification(s, r);
        if (!verified.status.equals("00")) {
            return verified;
        }
        c.remove("pendingPayee");
        if (payeeByNick(c, str(p, "nickName")) != null) {
            throw refuse("A payee with the nickname " + str(p, "nickName") + " already exists.");
        }
        p.put("addedOn", s.now().toString());
        list(c, "payees").add(p);
        beneficiary(c, p);
        s.sms.send(r.mobile(), str(p, "name") + " (" + str(p, "nickName") + ") was added as a payee to your mobile banking on "
                + s.timestamp() + ". If this was not done by you, please call " + str(s.bank(), "phone") + "." + signOff(s));
        return Reply.ok(str(p, "nickName") + " has been added as a payee successfully. You can transfer up to Rs. "
                        + str(transferLimits(s, c), "NEW_BENEFICIARY") + " to this payee in the first 24 hours.")
                .param("beneNickName", str(p, "nickName"))
                .param("rrn", verified.params.get("rrn"))
                .param("transactionTime", s.timestamp());
    }

    /** inputParam {mobileNo, beneNickName, credData (MTPIN)}: removes the payee. Reply responseParameter {beneNickName}. */
    static Reply deleteBeneficiary(BankState s, Request r) {
        Map<String, Object> c = loggedIn(s, r);
        Map<String, Object> p = payeeByNick(c, r.str("beneNickName"));
        if (p == null) {
            throw refuse("Payee " + r.str("beneNickName") + " not found.");
        }
        checkTpin(s, c, r.str("credData"));
        list(c, "payees").remove(p);
        return Reply.ok("Payee " + str(p, "nickName") + " has been deleted successfully.")
                .param("beneNickName", str(p, "nickName"));
    }

    /** inputParam {mobileNo, beneNickName, isFavourite "Y"/"N"}. Reply responseParameter {beneNickName, isFavourite}. */
    static Reply updateFavourite(BankState s, Request r) {
        Map<String, Object> c = loggedIn(s, r);
        Map<String, Object> p = payeeByNick(c, r.str("beneNickName"));
        if (p == null) {
            throw refuse("Payee " + r.str("beneNickName") + " not found.");
        }
        String flag = r.str("isFavourite").toUpperCase();
        if (!flag.equals("Y") && !flag.equals("N")) {
            throw refuse("Invalid request.");
        }
        p.put("favourite", flag);
        return Reply.ok(str(p, "nickName") + (flag.equals("Y") ? " has been added to" : " has been removed from")
                        + " your favourite payees.")
                .param("beneNickName", str(p, "nickName"))
                .param("isFavourite", flag);
    }

    /** inputParam {accNum}: the name of the holder of an account of this bank. Reply responseParameter {accountHolderName, accNum}. */
    static Reply accountHolderName(BankState s, Request r) {
        String accNum = r.str("accNum");
        Map<String, Object> a = accNum.isEmpty() ? null : s.account(accNum);
        if (a == null || isClosed(a)) {
            throw refuse("Account number " + (accNum.isEmpty() ? "" : maskAccount(accNum) + " ") + "does not exist in "
                    + str(s.bank(), "name") + ".");
        }
        Map<String, Object> holder = s.customerById(str(a, "customerId"));
        if (holder == null) {
            throw refuse("Account holder not found.");
        }
        return Reply.ok("Account holder found.")
                .param("accountHolderName", str(holder, "name"))
                .param("accNum", accNum);
    }
}
