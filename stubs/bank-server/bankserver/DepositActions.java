// Stand-in for the bank's server (which can't be had here): the actions of term deposits (quote,
// opening a fixed or recurring deposit from an own account, mini statement, interest rate PDF,
// premature closure quote and closure). Products, limits and rates come from data.termDeposit,
// the closure penalty from data.acc_termDepositClosure; money moves between the accounts in
// memory.
package bankserver;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static bankserver.AccountSupport.DATE;
import static bankserver.AccountSupport.checkTpin;
import static bankserver.AccountSupport.guarded;
import static bankserver.AccountSupport.isClosed;
import static bankserver.AccountSupport.isDebitable;
import static bankserver.AccountSupport.loggedIn;
import static bankserver.AccountSupport.maskAccount;
import static bankserver.AccountSupport.money;
import static bankserver.AccountSupport.newestFirst;
import static bankserver.AccountSupport.ownAccount;
import static bankserver.AccountSupport.post;
import static bankserver.AccountSupport.refuse;
import static bankserver.AccountSupport.requestAmount;
import static bankserver.AccountSupport.signOff;
import static bankserver.AccountSupport.statementRows;
import static bankserver.AccountSupport.storedDateTime;
import static bankserver.AccountSupport.today;
import static bankserver.AccountSupport.transactions;
import static bankserver.BankState.amount;
import static bankserver.BankState.list;
import static bankserver.BankState.map;
import static bankserver.BankState.str;

/**
 * register binds six action names to handlers wrapped by guarded. The quote and opening handlers
 * share quote(), which checks the product, tenure and amount against the configured types, limits
 * and rates, then works out the maturity date, amount and interest. The closure quote and closure
 * handlers share closure(), which refuses accounts that are not deposits, are already closed or
 * are too young, then nets the interest earned against interest already debited. Opening and
 * closure check the MTPIN only after these checks pass; they then post debit and credit entries,
 * send an SMS and a notification, and reply with a new RRN and the timestamp.
 */
final class DepositActions {
    private DepositActions() {
    }

    static void register(Map<String, ActionHandler> actions) {
        actions.put("TermDepositInquiry", guarded(DepositActions::inquiry));
        actions.put("TermDepositOpening", guarded(DepositActions::opening));
        actions.put("TermDepositMiniStatementService", guarded(DepositActions::miniStatement));
        actions.put("IntrestRatePdfService", guarded(DepositActions::ratePdf));
        actions.put("SylaLixInquiry", guarded(DepositActions::closureInquiry));
        actions.put("SylaLix", guarded(DepositActions::closure));
    }

    /** A quote: product, amount, tenure in days, rate, maturity. */
    private static final class Quote {
        Map<String, Object> type;
        String code;
        BigDecimal amount;
        int days;
        BigDecimal rate;
        LocalDate maturityDate;
        BigDecimal maturityAmount;
        BigDecimal interest;
    }

    /**
     * inputParam {mobileNo, accNum (the account to pay from), customerId, tenure (days),
     * productCode (FD, FDQ, RD), txnAmount (the deposit, or the monthly instalment of an RD)}:
     * responseParameter {productCode, productName, accNum, txnAmount, tenure, interestRate,
     * maturityDate, maturityAmount, interestAmount}.
     */
    static Reply inquiry(BankState s, Request r) {
        Map<String, Object> c = loggedIn(s, r);
        Map<String, Object> from = ownAccount(s, c, r);
        if (!isDebitable(from)) {
            throw refuse("A deposit can be opened only from a savings, current or overdraft account.");
        }
        Quote q = quote(s, r);
        Reply reply = Reply.ok("Interest rate for " + str(q.type, "name") + " of " + q.days + " days is "
                + q.rate.toPlainString() + "% p.a.").param("accNum", str(from, "accNum"));
        return withQuote(reply, q).param("availableBalance", money(amount(from, "balance")));
    }

    /**
     * inputParam {mobileNo, accNum (pay from), accountType, customerId, tenure, productCode, custName,
     * txnAmount, credData (MTPIN), branchCode, reqTranId}: opens the deposit, debits the account:
     * responseParameter {accNum (the new deposit), depositAccNum, debitAccNum, rrn, transactionTime,
     * + the quote}.
     */
    static Reply opening(BankState s, Request r) {
        Map<String, Object> c = loggedIn(s, r);
        Map<String, Object> from = ownAccount(s, c, r);
        if (!isDebitable(from)) {
            throw refuse("A deposit can be opened only from a savings, current or overdraft account.");
        }
        Quote q = quote(s, r);
        checkTpin(s, c, r.str("credData"));
        if (amount(from, "balance").compareTo(q.amount) < 0) {
            return Reply.fail("Insufficient balance in account " + maskAccount(str(from, "accNum")) + ".");
        }
        boolean rd = q.code.equals("RD");
        LocalDate today = today(s);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("accNum", newAccountNumber(s, from, c));
        d.put("customerId", str(c, "customerId"));
        d.put("nickName", str(c, "name"));
        d.put("accTypeCode", "TDA");
        d.put("accType", "Term deposit");
        d.put("accSubType", rd ? "Recurring Deposit" : "Fixed/Other Deposit");
        Map<String, Object> branch = AccountSupport.branch(s, r.str("branchCode"));
        d.put("solID", branch.isEmpty() ? str(from, "solID") : str(branch, "solID"));
        d.put("ifsc", branch.isEmpty() ? str(from, "ifsc") : str(branch, "ifsc"));
        d.put("currencyCode", str(from, "currencyCode"));
        d.put("accStatus", "ACTIVE");
        d.put("balance", BigDecimal.ZERO.setScale(2));
        d.put("openingDate", today.toString());
        d.put("interestRate", q.rate.toPlainString());
        d.put("productCode", q.code);
        d.put("tenureDays", (long) q.days);
        d.put("depositScheme", str(q.type, "name") + " " + q.days + " Days");
        d.put("maturityDate", q.maturityDate.toString());
        d.put("maturityAmount", q.maturityAmount);
        d.put("interestPayableFrequency", q.code.equals("FDQ") ? "Quarterly" : rd ? "Quarterly compounded" : "On maturity");
        d.put("lastBookInterestDate", "");
        d.put("linkedAccount", str(from, "accNum"));
        if (rd) {
            d.put("installmentDepositAmount", q.amount);
        }
        d.put("transactions", new ArrayList<Map<String, Object>>());
        s.accounts().add(d);
        String depositNo = str(d, "accNum");
        post(s, from, "D", q.amount, (rd ? "RD INSTALMENT " : "TD OPENED ") + depositNo);
        post(s, d, "C", q.amount, (rd ? "RD INSTALMENT FROM " : "TD OPENED FROM ") + str(from, "accNum"));
        String rrn = s.newRrn();
        s.sms.send(r.mobile(), "Your " + str(q.type, "name") + " " + maskAccount(depositNo) + " of Rs. " + money(q.amount)
                + " for " + q.days + " days at " + q.rate.toPlainString() + "% p.a. is opened on " + s.timestamp()
                + ", debiting A/c " + maskAccount(str(from, "accNum")) + ". Ref " + rrn + "." + signOff(s));
        AccountSupport.notify(s, r.mobile(), str(q.type, "name") + " opened",
                "Rs. " + money(q.amount) + " deposited in " + maskAccount(depositNo) + " from " + maskAccount(str(from, "accNum")));
        Reply reply = Reply.ok("Your " + str(q.type, "name") + " account " + depositNo + " has been opened successfully.")
                .param("accNum", depositNo)
                .param("depositAccNum", depositNo)
                .param("debitAccNum", str(from, "accNum"))
                .param("rrn", rrn)
                .param("transactionTime", s.timestamp());
        return withQuote(reply, q).param("availableBalance", money(amount(from, "balance")));
    }

    /** inputParam {mobileNo, accNum (a deposit)}: as MiniStatementService, for deposits. */
    static Reply miniStatement(BankState s, Request r) {
        Map<String, Object> c = loggedIn(s, r);
        Map<String, Object> a = ownAccount(s, c, r);
        if (!str(a, "accTypeCode").equals("TDA")) {
            return Reply.fail("The account is not a deposit account.");
        }
        List<Map<String, Object>> last = newestFirst(transactions(a), 10);
        if (last.isEmpty()) {
            return Reply.fail("No transactions found for this deposit.");
        }
        return Reply.ok("Mini statement fetched successfully.")
                .param("accNum", str(a, "accNum"))
                .param("txnCount", last.size())
                .param("transactionDetails", statementRows(last));
    }

    /** inputParam {mobileNo, language}: the deposit interest rates as a PDF: responseParameter {pdfName, encodedPdf}. */
    static Reply ratePdf(BankState s, Request r) {
        Map<String, Object> td = map(s.data, "termDeposit");
        Pdf pdf = new Pdf("Deposit interest rates")
                .line(str(s.bank(), "name"))
                .line("")
                .line("INTEREST RATES ON TERM DEPOSITS (% per annum)     as on " + today(s).format(DATE))
                .line("")
                .line(String.format("%-32s %-20s %10s", "Product", "Period (days)", "Rate"))
                .line("-".repeat(64));
        for (Map<String, Object> rate : list(td, "rates")) {
            Map<String, Object> type = type(s, str(rate, "code"));
            pdf.line(String.format("%-32s %-20s %10s", str(type, "name").isEmpty() ? str(rate, "code") : str(type, "name"),
                    str(rate, "fromDays") + " - " + str(rate, "toDays"), str(rate, "rate")));
        }
        pdf.line("-".repeat(64));
        for (Map<String, Object> limit : list(td, "limits")) {
            pdf.line(str(type(s, str(limit, "code")), "name") + ": Rs. " + str(limit, "minAmount") + " to Rs. "
                    + str(limit, "maxAmount") + (str(limit, "code").equals("RD") ? " a month" : ""));
        }
        pdf.line("")
                .line("Premature closure: " + penalty(s).toPlainString() + "% below the rate of the period the deposit ran.")
                .line("Rates are subject to change without notice.");
        return Reply.ok("Interest rates generated successfully.")
                .param("pdfName", "InterestRates_" + today(s).format(DateTimeFormatter.ofPattern("ddMMyyyy")) + ".pdf")
                .param("encodedPdf", pdf.base64());
    }

    /**
     * inputParam {mobileNo, accNum (or accountNo): a deposit}: what premature closure today pays:
     * responseParameter {accountNo, closeDate, amountPayable, Acutalamount (principal), tenure
     * (days run), intPaid, penRate, productCode, creditAccount}.
     */
    static Reply closureInquiry(BankState s, Request r) {
        Map<String, Object> c = loggedIn(s, r);
        Map<String, Object> d = ownAccount(s, c, r);
        Closure k = closure(s, d);
        return withClosure(Reply.ok("Premature closure details fetched successfully."), s, d, k);
    }

    /**
     * inputParam {mobileNo, accNum (or accountNo), credData (MTPIN), creditAccount (optional; default
     * the deposit's linked account)}: closes the deposit and credits what it pays:
     * responseParameter {rrn, transactionTime, + the closure details}.
     */
    static Reply closure(BankState s, Request r) {
        Map<String, Object> c = loggedIn(s, r);
        Map<String, Object> d = ownAccount(s, c, r);
        Closure k = closure(s, d);
        checkTpin(s, c, r.str("credData"));
        String creditNo = r.has("creditAccount") ? r.str("creditAccount") : str(d, "linkedAccount");
        Map<String, Object> credit = s.account(creditNo);
        if (credit == null || !str(credit, "customerId").equals(str(c, "customerId")) || !isDebitable(credit)) {
            credit = null;
            for (Map<String, Object> a : s.accountsOf(str(c, "customerId"))) {
                if (isDebitable(a)) {
                    credit = a;
                    break;
                }
            }
        }
        if (credit == null) {
            return Reply.fail("No savings or current account to credit the proceeds to. Please contact your branch.");
        }
        String depositNo = str(d, "accNum");
        BigDecimal adjust = k.interest.subtract(k.paid);
        if (adjust.signum() > 0) {
            post(s, d, "C", adjust, "INTEREST ON CLOSURE");
        } else if (adjust.signum() < 0) {
            post(s, d, "D", adjust.negate(), "EXCESS INTEREST RECOVERED");
        }
        post(s, d, "D", k.payable, "CLOSURE PROCEEDS TO " + str(credit, "accNum"));
        d.put("balance", BigDecimal.ZERO.setScale(2));
        d.put("accStatus", "CLOSED");
        d.put("closedOn", today(s).toString());
        post(s, credit, "C", k.payable, "TD CLOSURE PROCEEDS " + depositNo);
        String rrn = s.newRrn();
        s.sms.send(r.mobile(), "Your deposit " + maskAccount(depositNo) + " is closed on " + s.timestamp() + ". Rs. "
                + money(k.payable) + " is credited to A/c " + maskAccount(str(credit, "accNum")) + ". Ref " + rrn + "." + signOff(s));
        AccountSupport.notify(s, r.mobile(), "Deposit closed", "Rs. " + money(k.payable) + " credited to "
                + maskAccount(str(credit, "accNum")) + " on closure of " + maskAccount(depositNo));
        Reply reply = Reply.ok("Your deposit " + depositNo + " has been closed and Rs. " + money(k.payable)
                + " credited to account " + str(credit, "accNum") + ".")
                .param("rrn", rrn)
                .param("transactionTime", s.timestamp());
        return withClosure(reply, s, d, k).param("creditAccount", str(credit, "accNum"));
    }

    // ---- helpers

    /** The request's product, amount and tenure, checked against data.termDeposit; Refusal when wrong. */
    private static Quote quote(BankState s, Request r) {
        Quote q = new Quote();
        q.code = r.str("productCode").toUpperCase();
        q.type = type(s, q.code);
        if (q.type.isEmpty()) {
            throw refuse("Please select a deposit type.");
        }
        q.amount = requestAmount(r.str("txnAmount"));
        try {
            q.days = Integer.parseInt(r.str("tenure").replaceAll("[^0-9]", ""));
        } catch (NumberFormatException e) {
            throw refuse("Please enter the period of the deposit in days.");
        }
        String[] span = str(q.type, "extra").split("-");
        int minDays = span.length == 2 ? Integer.parseInt(span[0].trim()) : 7;
        int maxDays = span.length == 2 ? Integer.parseInt(span[1].trim()) : 3650;
        if (q.days < minDays || q.days > maxDays) {
            throw refuse("The period of a " + str(q.type, "name") + " must be " + minDays + " to " + maxDays + " days.");
        }
        for (Map<String, Object> limit : list(map(s.data, "termDeposit"), "limits")) {
            if (str(limit, "code").equals(q.code)) {
                BigDecimal min = amount(limit, "minAmount");
                BigDecimal max = amount(limit, "maxAmount");
                if (q.amount.compareTo(min) < 0 || q.amount.compareTo(max) > 0) {
                    throw refuse("The amount of a " + str(q.type, "name") + " must be Rs. " + min.toPlainString()
                            + " to Rs. " + max.toPlainString() + ".");
                }
            }
        }
        q.rate = rate(s, q.code, q.days);
        if (q.rate == null) {
            throw refuse("No interest rate is offered for this period.");
        }
        LocalDate today = today(s);
        q.maturityDate = today.plusDays(q.days);
        double r100 = q.rate.doubleValue() / 100;
        double p = q.amount.doubleValue();
        double maturity;
        if (q.code.equals("RD")) {
            long months = Math.max(1, Math.round(q.days / 30.0));
            q.maturityDate = today.plusMonths(months);
            maturity = 0;
            for (long k = 1; k <= months; k++) {
                maturity += p * Math.pow(1 + r100 / 4, 4 * k / 12.0);
            }
            q.interest = BigDecimal.valueOf(maturity - p * months).setScale(2, RoundingMode.HALF_UP);
        } else if (q.code.equals("FDQ")) {
            maturity = p;
            q.interest = BigDecimal.valueOf(p * r100 * q.days / 365).setScale(2, RoundingMode.HALF_UP);
        } else if (q.days < 180) {
            maturity = p + p * r100 * q.days / 365;
            q.interest = BigDecimal.valueOf(maturity - p).setScale(2, RoundingMode.HALF_UP);
        } else {
            maturity = p * Math.pow(1 + r100 / 4, q.days / 91.25);
            q.interest = BigDecimal.valueOf(maturity - p).setScale(2, RoundingMode.HALF_UP);
        }
        q.maturityAmount = BigDecimal.valueOf(maturity).setScale(2, RoundingMode.HALF_UP);
        return q;
    }

    private static Reply withQuote(Reply reply, Quote q) {
        return reply
                .param("productCode", q.code)
                .param("productName", str(q.type, "name"))
                .param("txnAmount", money(q.amount))
                .param("tenure", String.valueOf(q.days))
                .param("interestRate", q.rate.toPlainString())
                .param("maturityDate", q.maturityDate.format(DATE))
                .param("maturityAmount", money(q.maturityAmount))
                .param("interestAmount", money(q.interest));
    }

    /** data.termDeposit.types[code], or an empty map. */
    private static Map<String, Object> type(BankState s, String code) {
        for (Map<String, Object> t : list(map(s.data, "termDeposit"), "types")) {
            if (str(t, "code").equalsIgnoreCase(code)) {
                return t;
            }
        }
        return new LinkedHashMap<>();
    }

    /** The rate of a product for a period in days, or null. */
    private static BigDecimal rate(BankState s, String code, long days) {
        for (Map<String, Object> rate : list(map(s.data, "termDeposit"), "rates")) {
            if (str(rate, "code").equalsIgnoreCase(code) && days >= amount(rate, "fromDays").longValue()
                    && days <= amount(rate, "toDays").longValue()) {
                return new BigDecimal(str(rate, "rate"));
            }
        }
        return null;
    }

    private static BigDecimal penalty(BankState s) {
        String p = str(map(s.data, "acc_termDepositClosure"), "penaltyRate");
        return p.isEmpty() ? BigDecimal.ONE : new BigDecimal(p);
    }

    /** What premature closure of a deposit pays today. */
    private static final class Closure {
        String code;
        long days;
        BigDecimal principal;
        BigDecimal penRate;
        BigDecimal interest;
        BigDecimal paid;
        BigDecimal payable;
        boolean matured;
    }

    private static Closure closure(BankState s, Map<String, Object> d) {
        if (!str(d, "accTypeCode").equals("TDA")) {
            throw refuse("The account is not a deposit account.");
        }
        if (isClosed(d)) {
            throw refuse("The deposit is already closed.");
        }
        LocalDateTime opened = storedDateTime(str(d, "openingDate"));
        LocalDate today = today(s);
        if (opened == null) {
            throw refuse("The deposit cannot be closed from the app. Please contact your branch.");
        }
        Closure k = new Closure();
        k.code = str(d, "productCode");
        if (k.code.isEmpty()) {
            k.code = str(d, "accSubType").equalsIgnoreCase("Recurring Deposit") ? "RD"
                    : str(d, "interestPayableFrequency").equalsIgnoreCase("Quarterly") ? "FDQ" : "FD";
        }
        k.days = ChronoUnit.DAYS.between(opened.toLocalDate(), today);
        long minimum = amount(map(s.data, "acc_termDepositClosure"), "minimumDays").longValue();
        if (k.days < Math.max(minimum, 1)) {
            throw refuse("A deposit can be closed only after " + Math.max(minimum, 1) + " days.");
        }
        k.principal = amount(d, "balance");
        k.paid = BigDecimal.ZERO;
        for (Map<String, Object> t : transactions(d)) {
            if (str(t, "type").equalsIgnoreCase("D") && str(t, "particulars").toUpperCase().contains("INTEREST")) {
                k.paid = k.paid.add(amount(t, "amount"));
            }
        }
        LocalDateTime maturity = storedDateTime(str(d, "maturityDate"));
        k.matured = maturity != null && !maturity.toLocalDate().isAfter(today);
        if (k.matured) {
            k.penRate = amount(d, "interestRate");
            BigDecimal atMaturity = amount(d, "maturityAmount");
            k.interest = atMaturity.compareTo(k.principal) > 0 ? atMaturity.subtract(k.principal) : BigDecimal.ZERO;
        } else {
            BigDecimal base = rate(s, k.code, k.days);
            if (base == null) {
                base = amount(d, "interestRate");
            }
            k.penRate = base.subtract(penalty(s)).max(BigDecimal.ZERO);
            k.interest = AccountActions.interest(d, opened.toLocalDate(), today.minusDays(1), k.penRate);
        }
        k.payable = k.principal.add(k.interest).subtract(k.paid).setScale(2, RoundingMode.HALF_UP);
        return k;
    }

    private static Reply withClosure(Reply reply, BankState s, Map<String, Object> d, Closure k) {
        return reply
                .param("accountNo", str(d, "accNum"))
                .param("closeDate", today(s).format(DATE))
                .param("amountPayable", money(k.payable))
                .param("Acutalamount", money(k.principal))
                .param("tenure", String.valueOf(k.days))
                .param("intPaid", money(k.paid))
                .param("penRate", k.penRate.toPlainString())
                .param("productCode", k.code)
                .param("interestAmount", money(k.interest))
                .param("matured", k.matured ? "Y" : "N")
                .param("linkedAccount", str(d, "linkedAccount"));
    }

    /** The next free account number of the customer's deposit, in the pattern of the source account. */
    private static String newAccountNumber(BankState s, Map<String, Object> from, Map<String, Object> c) {
        String src = str(from, "accNum");
        String prefix = src.length() >= 10 ? src.substring(0, 4) + "05" + src.substring(6, 10) : "0000050000";
        long serial = 0;
        for (Map<String, Object> a : s.accountsOf(str(c, "customerId"))) {
            String n = str(a, "accNum");
            if (n.length() >= 4) {
                try {
                    serial = Math.max(serial, Long.parseLong(n.substring(n.length() - 4)));
                } catch (NumberFormatException e) {
                    // not a numbered account
                }
            }
        }
        String candidate;
        do {
            serial++;
            candidate = prefix + String.format("%04d", serial % 10000);
        } while (s.account(candidate) != null);
        return candidate;
    }
}
