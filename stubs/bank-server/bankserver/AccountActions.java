// Stand-in for the bank's server (which can't be had here): the actions of the dashboard and the
// accounts (account list, details, balance, mini statement, statement by dates, statement PDFs
// and e-mail, MMID, interest certificate, m-Passbook, notifications). Every reply is computed
// from the bank's state and the request; the customer must be logged in and own the account.
package bankserver;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static bankserver.AccountSupport.DATE;
import static bankserver.AccountSupport.between;
import static bankserver.AccountSupport.branchAddress;
import static bankserver.AccountSupport.checkTpin;
import static bankserver.AccountSupport.guarded;
import static bankserver.AccountSupport.isClosed;
import static bankserver.AccountSupport.loggedIn;
import static bankserver.AccountSupport.maskAccount;
import static bankserver.AccountSupport.maskEmail;
import static bankserver.AccountSupport.money;
import static bankserver.AccountSupport.newestFirst;
import static bankserver.AccountSupport.ownAccount;
import static bankserver.AccountSupport.refuse;
import static bankserver.AccountSupport.requestDate;
import static bankserver.AccountSupport.showDate;
import static bankserver.AccountSupport.statementRows;
import static bankserver.AccountSupport.storedDateTime;
import static bankserver.AccountSupport.today;
import static bankserver.AccountSupport.transactions;
import static bankserver.BankState.amount;
import static bankserver.BankState.list;
import static bankserver.BankState.str;

/**
 * Maps action names to handlers and answers each request from the account and customer maps held
 * in BankState. Every handler starts with loggedIn; most then call ownAccount to get one account,
 * check its type, state or dates, and build a Reply from that account's fields. Some handlers
 * change the account map in place (mmid, interestCertificates) or send an SMS or e-mail through
 * BankState. Statement-like actions share one path: range or passbookRange for the dates, between
 * to filter the transactions, then statementRows or statementDocument for the output. Interest
 * adds up day-end balances rebuilt from each transaction's balanceAfter.
 */
final class AccountActions {
    /** How many transactions a mini statement shows. */
    private static final int MINI_STATEMENT_SIZE = 10;

    /**
     * Holds only static members, so no instance is ever made.
     */
    private AccountActions() {
    }

    /**
     * Registers fifteen actions, each wrapped by guarded; the keys are the action names the app
     * sends, and putting the same key again would replace the handler.
     */
    static void register(Map<String, ActionHandler> actions) {
        actions.put("FetchAllAccountsService", guarded(AccountActions::fetchAllAccounts));
        actions.put("AccountDetailsService", guarded(AccountActions::accountDetails));
        actions.put("BalanceEnquiryService", guarded(AccountActions::balanceEnquiry));
        actions.put("MiniStatementService", guarded(AccountActions::miniStatement));
        actions.put("AccountStatementService", guarded(AccountActions::statement));
        actions.put("AccountStatementPDFService", guarded(AccountActions::statementPdf));
        actions.put("LoanStatementPDFService", guarded(AccountActions::loanStatementPdf));
        actions.put("SendPdfViaEmailService", guarded(AccountActions::sendPdfByEmail));
        actions.put("RetrieveMMIDService", guarded(AccountActions::retrieveMmid));
        actions.put("GenerateMMIDService", guarded(AccountActions::generateMmid));
        actions.put("CancelMMIDService", guarded(AccountActions::cancelMmid));
        actions.put("InterestCertificate", guarded(AccountActions::interestCertificate));
        actions.put("MPASSBOOK", guarded(AccountActions::passbook));
        actions.put("MpassBookPDFtService", guarded(AccountActions::passbookPdf));
        actions.put("NotificationService", guarded(AccountActions::notifications));
    }

    // ---- accounts

    /**
     * inputParam {mobileNo, customerId}: responseParameter.accountList[] in the app's AccountModel
     * shape (accNum, balance, availableBalance, ledgerBalance, accTypeCode SBA|CAA|ODA|CCA|LAA|TDA,
     * accType, accSubType, customerName, currencyCode, accStatus, ifsc, mmid, ...). Closed accounts
     * are left out.
     */
    static Reply fetchAllAccounts(BankState s, Request r) {
        // Of the customer map, this method reads only customerId and name.
        Map<String, Object> c = loggedIn(s, r);
        // customerId is optional. When it is given, it must match the logged-in customer's ID,
        // ignoring case. The listing itself always uses the logged-in customer's ID, never the
        // request's.
        if (r.has("customerId") && !r.str("customerId").equalsIgnoreCase(str(c, "customerId"))) {
            return Reply.fail("Customer ID does not match the mobile number.");
        }
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> a : s.accountsOf(str(c, "customerId"))) {
            if (isClosed(a)) {
                continue;
            }
            // A loan balance is money owed, so both CR/DR flags are DR for LAA and CR for every
            // other code.
            boolean loan = str(a, "accTypeCode").equals("LAA");
            // Only one stored balance is read, so balance, ledgerBalance and availableBalance are
            // always equal.
            String balance = money(amount(a, "balance"));
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("accNum", str(a, "accNum"));
            // accountType and accType below carry the same stored accType, under both keys.
            item.put("accountType", str(a, "accType"));
            item.put("balance", balance);
            item.put("ledgerBalance", balance);
            item.put("ledgerCRDR", loan ? "DR" : "CR");
            item.put("availableBalance", balance);
            item.put("availableCRDR", loan ? "DR" : "CR");
            item.put("currencyCode", str(a, "currencyCode"));
            item.put("accStatus", str(a, "accStatus"));
            item.put("accFrezCode", str(a, "accFrezCode"));
            item.put("accTypeCode", str(a, "accTypeCode"));
            item.put("accType", str(a, "accType"));
            item.put("accSubType", str(a, "accSubType"));
            item.put("customerName", str(c, "name"));
            item.put("mmid", str(a, "mmid"));
            item.put("ifsc", str(a, "ifsc"));
            item.put("AccountCode", accountCode(a));
            out.add(item);
        }
        // This also fails when every linked account is closed, not only when none exist.
        if (out.isEmpty()) {
            return Reply.fail("No accounts are linked to your Customer ID. Please contact your branch.");
        }
        return Reply.ok("Accounts fetched successfully.").param("accountList", out);
    }

    /**
     * inputParam {mobileNo, accNum, accountType, customerId}: responseParameter {AccountStatus,
     * AccountCode, accountDetails:[{...}]} with the rows the details screens read for the type.
     */
    static Reply accountDetails(BankState s, Request r) {
        Map<String, Object> c = loggedIn(s, r);
        Map<String, Object> a = ownAccount(s, c, r);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("accNum", str(a, "accNum"));
        // A blank nickname falls back to the customer's name.
        d.put("nickName", str(a, "nickName").isEmpty() ? str(c, "name") : str(a, "nickName"));
        d.put("accountType", str(a, "accType"));
        d.put("accSubType", str(a, "accSubType"));
        d.put("status", str(a, "accStatus"));
        // solID serves both as branchCode and as the key for looking up branchAddress.
        d.put("branchCode", str(a, "solID"));
        d.put("branchAddress", branchAddress(s, str(a, "solID")));
        d.put("ifsc", str(a, "ifsc"));
        d.put("currencyCode", str(a, "currencyCode"));
        d.put("balance", money(amount(a, "balance")));
        d.put("accountOpeningDate", showDate(str(a, "openingDate")));
        d.put("interestRate", str(a, "interestRate"));
        // The rows added next depend on the type: ODA and CCA add issuedAgainst, LAA adds the loan
        // terms, TDA adds the deposit terms; any other code gets only the common rows.
        String code = str(a, "accTypeCode");
        if (code.equals("ODA") || code.equals("CCA")) {
            d.put("issuedAgainst", str(a, "issuedAgainst"));
        }
        if (code.equals("LAA")) {
            d.put("loanScheme", str(a, "loanScheme"));
            d.put("loanAmount", money(amount(a, "loanAmount")));
            d.put("tenure", str(a, "tenure"));
            d.put("emiAmount", money(amount(a, "emiAmount")));
            // The stored next EMI date is used when present; otherwise one is derived from the
            // opening day.
            d.put("nextEmiDate", nextEmiDate(s, a));
            d.put("numberOfFlow", str(a, "numberOfFlow"));
            d.put("loanApprovedDate", showDate(str(a, "loanApprovedDate")));
            d.put("linkedAccount", str(a, "linkedAccount"));
        }
        if (code.equals("TDA")) {
            d.put("depositScheme", str(a, "depositScheme"));
            d.put("lastBookInterestDate", showDate(str(a, "lastBookInterestDate")));
            d.put("interestPayableFrequency", str(a, "interestPayableFrequency"));
            d.put("maturityDate", showDate(str(a, "maturityDate")));
            d.put("maturityAmount", money(amount(a, "maturityAmount")));
            d.put("linkedAccount", str(a, "linkedAccount"));
            // An empty stored instalment stays empty instead of being passed through money.
            d.put("installmentDepositAmount", str(a, "installmentDepositAmount").isEmpty()
                    ? "" : money(amount(a, "installmentDepositAmount")));
        }
        // A list with one element, because accountDetails is sent as an array.
        List<Object> details = new ArrayList<>();
        details.add(d);
        return Reply.ok("Account details fetched successfully.")
                .param("AccountStatus", str(a, "accStatus"))
                .param("AccountCode", accountCode(a))
                .param("accountDetails", details);
    }

    /** inputParam {mobileNo, accNum, language, customerId}: responseParameter.availableBalance and more. */
    static Reply balanceEnquiry(BankState s, Request r) {
        Map<String, Object> c = loggedIn(s, r);
        Map<String, Object> a = ownAccount(s, c, r);
        // Unlike accountDetails, which answers for any owned account, a balance is refused for a
        // closed account.
        if (isClosed(a)) {
            return Reply.fail("The account is closed.");
        }
        String balance = money(amount(a, "balance"));
        return Reply.ok("Balance fetched successfully.")
                .param("accNum", str(a, "accNum"))
                .param("availableBalance", balance)
                .param("ledgerBalance", balance)
                .param("currencyCode", str(a, "currencyCode"))
                .param("rrn", s.newRrn())
                .param("transactionTime", s.timestamp());
    }

    // ---- statements

    /**
     * inputParam {mobileNo, accNum, accountType, reqTranId}: the last 10 transactions, newest
     * first: responseParameter {txnCount, transactionDetails[] (MiniStatementModel)}.
     */
    static Reply miniStatement(BankState s, Request r) {
        Map<String, Object> c = loggedIn(s, r);
        Map<String, Object> a = ownAccount(s, c, r);
        // newestFirst caps the list at MINI_STATEMENT_SIZE, so an account with 25 transactions
        // gives its 10 latest.
        List<Map<String, Object>> last = newestFirst(transactions(a), MINI_STATEMENT_SIZE);
        // An account with no transactions is a failure, not an empty list.
        if (last.isEmpty()) {
            return Reply.fail("No transactions found for this account.");
        }
        return Reply.ok("Mini statement fetched successfully.")
                .param("accNum", str(a, "accNum"))
                .param("txnCount", last.size())
                .param("transactionDetails", statementRows(last));
    }

    /**
     * inputParam {mobileNo, accNum, startDate, endDate (ddMMyyyy), ...}: the transactions in the
     * range, oldest first: responseParameter {txnCount, transactionDetails[]}.
     */
    static Reply statement(BankState s, Request r) {
        Map<String, Object> c = loggedIn(s, r);
        Map<String, Object> a = ownAccount(s, c, r);
        // range refuses bad dates by throwing and moves a future end date back to today, so the
        // dates echoed below may differ from the request.
        LocalDate[] range = range(s, r);
        // between yields the transactions of the range, oldest first, per the contract above.
        List<Map<String, Object>> txns = between(a, range[0], range[1]);
        if (txns.isEmpty()) {
            return Reply.fail("No transactions found between " + range[0].format(DATE) + " and "
                    + range[1].format(DATE) + ".");
        }
        return Reply.ok("Statement fetched successfully.")
                .param("accNum", str(a, "accNum"))
                .param("startDate", range[0].format(DATE))
                .param("endDate", range[1].format(DATE))
                .param("txnCount", txns.size())
                .param("transactionDetails", statementRows(txns));
    }

    /**
     * inputParam {accNum, startDate, endDate, mobileNo, customerId, ...}: the statement of the range
     * as a PDF: responseParameter {pdfName, encodedPdf (base64)}.
     */
    static Reply statementPdf(BankState s, Request r) {
        Map<String, Object> c = loggedIn(s, r);
        Map<String, Object> a = ownAccount(s, c, r);
        LocalDate[] range = range(s, r);
        List<Map<String, Object>> txns = between(a, range[0], range[1]);
        if (txns.isEmpty()) {
            return Reply.fail("No transactions found between " + range[0].format(DATE) + " and "
                    + range[1].format(DATE) + ".");
        }
        // The PDF lists only the range's transactions, but its closing line shows the account's
        // current balance.
        Pdf pdf = statementDocument(s, c, a, "Account Statement", range[0], range[1], txns);
        // The name follows the pattern kind_last4_from_to.pdf; for accNum 12345678 it is
        // Statement_5678_ followed by the two ddMMyyyy dates.
        return Reply.ok("Statement generated successfully.")
                .param("pdfName", pdfName("Statement", a, range[0], range[1]))
                .param("encodedPdf", pdf.base64());
    }

    /**
     * inputParam {accNum, accountType, loanScheme, loanAmount, tenure, ...}: the loan's statement
     * (all its transactions and its terms) as a PDF: responseParameter {pdfName, encodedPdf}.
     */
    static Reply loanStatementPdf(BankState s, Request r) {
        Map<String, Object> c = loggedIn(s, r);
        Map<String, Object> a = ownAccount(s, c, r);
        // The check runs after ownAccount, so the account must belong to the customer before its
        // type matters.
        if (!str(a, "accTypeCode").equals("LAA")) {
            return Reply.fail("The account is not a loan account.");
        }
        Pdf pdf = loanDocument(s, c, a);
        return Reply.ok("Loan statement generated successfully.")
                .param("pdfName", pdfName("LoanStatement", a, null, today(s)))
                .param("encodedPdf", pdf.base64());
    }

    /**
     * inputParam {accNum, statementType "AccountStatement" (with startDate, endDate) or
     * "LoanStatement", toEmail, ...}: e-mails the statement PDF to the customer's registered
     * e-mail ID (the bank's outbox, data.acc_sentEmails).
     */
    static Reply sendPdfByEmail(BankState s, Request r) {
        Map<String, Object> c = loggedIn(s, r);
        Map<String, Object> a = ownAccount(s, c, r);
        // The PDF always goes to the registered e-mail; the request's toEmail is not read.
        String email = str(c, "email");
        if (email.isEmpty()) {
            return Reply.fail("No e-mail ID is registered with the bank. Please contact your branch to register one.");
        }
        String type = r.str("statementType");
        Pdf pdf;
        String name;
        String subject;
        // An empty statementType on a loan account selects the loan statement. An explicit
        // LoanStatement on a non-loan account fails just below. Any other value, including
        // AccountStatement, takes the dated branch.
        if (type.equalsIgnoreCase("LoanStatement") || (type.isEmpty() && str(a, "accTypeCode").equals("LAA"))) {
            if (!str(a, "accTypeCode").equals("LAA")) {
                return Reply.fail("The account is not a loan account.");
            }
            pdf = loanDocument(s, c, a);
            name = pdfName("LoanStatement", a, null, today(s));
            subject = "Loan statement of account " + maskAccount(str(a, "accNum"));
        } else {
            // Only the dated branch needs startDate and endDate; the loan branch ignores them.
            LocalDate[] range = range(s, r);
            List<Map<String, Object>> txns = between(a, range[0], range[1]);
            if (txns.isEmpty()) {
                return Reply.fail("No transactions found between " + range[0].format(DATE) + " and "
                        + range[1].format(DATE) + ".");
            }
            pdf = statementDocument(s, c, a, "Account Statement", range[0], range[1], txns);
            name = pdfName("Statement", a, range[0], range[1]);
            subject = "Statement of account " + maskAccount(str(a, "accNum")) + " from "
                    + range[0].format(DATE) + " to " + range[1].format(DATE);
        }
        // The body reuses the subject in lower case. The attachment is passed as base64 along with
        // its file name.
        AccountSupport.sendEmail(s, email, subject, "Dear " + str(c, "name") + ", please find attached the "
                + subject.toLowerCase() + ".", name, pdf.base64());
        // Only the masked e-mail is shown back, both in the message and in emailId.
        return Reply.ok("The statement has been sent to your registered e-mail ID " + maskEmail(email) + ".")
                .param("emailId", maskEmail(email))
                .param("pdfName", name)
                .param("transactionTime", s.timestamp());
    }

    // ---- MMID

    /**
     * inputParam {mobileNo, accNum, mmidMode "RETRIVE"}: responseParameter.mmid ("" when cancelled or
     * for loans and deposits; the key is left out only for an account that never had one, which
     * makes the app generate one).
     */
    static Reply retrieveMmid(BankState s, Request r) {
        Map<String, Object> c = loggedIn(s, r);
        Map<String, Object> a = ownAccount(s, c, r);
        // The reply is built first, so every path returns the same accNum and message.
        Reply reply = Reply.ok("MMID fetched successfully.").param("accNum", str(a, "accNum"));
        // Loans and deposits get an explicit empty mmid, never a missing key.
        if (!hasMmidSupport(a)) {
            return reply.param("mmid", "");
        }
        // containsKey tells an account that never had an MMID (key absent) from a cancelled one.
        // cancelMmid stores "" rather than removing the key, so this check depends on that.
        if (a.containsKey("mmid")) {
            reply.param("mmid", str(a, "mmid"));
        }
        return reply;
    }

    /** inputParam {mobileNo, accNum, mmidMode "GENERATE"}: a new 7-digit MMID; "01" when one is active. */
    static Reply generateMmid(BankState s, Request r) {
        Map<String, Object> c = loggedIn(s, r);
        Map<String, Object> a = ownAccount(s, c, r);
        if (!hasMmidSupport(a)) {
            return Reply.fail("MMID is not available for this account type.");
        }
        // A cancelled MMID is stored as "" and counts as none, so cancelling and then generating
        // gives a new one.
        if (!str(a, "mmid").isEmpty()) {
            return Reply.fail("An MMID is already active for this account.");
        }
        String mmid;
        do {
            // Keeps only the digits of solID and pads them with two zeros, so taking the last two
            // never fails. For solID "A7" this gives "007", then "07", and the MMID is "9007" plus
            // three random digits: seven digits in all.
            String sol = "00" + str(a, "solID").replaceAll("[^0-9]", "");
            mmid = "90" + sol.substring(sol.length() - 2) + s.randomDigits(3);
        } while (mmidInUse(s, mmid));
        // Changes the shared account map in place; nothing else is written back.
        a.put("mmid", mmid);
        // The SMS goes to the request's mobile number, not to a number stored on the account.
        s.sms.send(r.mobile(), "MMID " + mmid + " has been generated for your account " + maskAccount(str(a, "accNum"))
                + "." + AccountSupport.signOff(s));
        return Reply.ok("MMID generated successfully.").param("mmid", mmid).param("accNum", str(a, "accNum"));
    }

    /** inputParam {mobileNo, accNum, customerId, mmidMode "DELETE_MMID"}: cancels the account's MMID. */
    static Reply cancelMmid(BankState s, Request r) {
        Map<String, Object> c = loggedIn(s, r);
        Map<String, Object> a = ownAccount(s, c, r);
        if (str(a, "mmid").isEmpty()) {
            return Reply.fail("There is no active MMID for this account.");
        }
        // The old value is kept for the SMS before it is cleared.
        String old = str(a, "mmid");
        // Stores "" instead of removing the key; see retrieveMmid for why the difference matters.
        a.put("mmid", "");
        s.sms.send(r.mobile(), "MMID " + old + " of your account " + maskAccount(str(a, "accNum"))
                + " has been cancelled." + AccountSupport.signOff(s));
        return Reply.ok("MMID cancelled successfully.").param("accNum", str(a, "accNum"));
    }

    // ---- interest certificate

    /**
     * inputParam {mobileNo, accNum, accountType, credData (MTPIN)}: the interest certificate of the
     * current financial year (April to today), e-mailed as a PDF to the registered e-mail ID:
     * responseParameter {rrn, transactionTime, InterestCertificateRefNo}.
     */
    static Reply interestCertificate(BankState s, Request r) {
        Map<String, Object> c = loggedIn(s, r);
        Map<String, Object> a = ownAccount(s, c, r);
        String code = str(a, "accTypeCode");
        // Only savings, loan and term-deposit accounts qualify; current, overdraft and cash-credit
        // accounts fail here, before any TPIN check.
        if (!code.equals("SBA") && !code.equals("LAA") && !code.equals("TDA")) {
            return Reply.fail("An interest certificate is not available for this account type.");
        }
        // credData is preferred, and tpin is read only when credData is absent. The TPIN is
        // checked before the e-mail check below.
        checkTpin(s, c, r.has("credData") ? r.str("credData") : r.str("tpin"));
        String email = str(c, "email");
        if (email.isEmpty()) {
            return Reply.fail("No e-mail ID is registered with the bank. Please contact your branch to register one.");
        }
        LocalDate today = today(s);
        // The financial year starts on 1 April. From April to December it is this year's 1 April;
        // from January to March it is the previous year's. For example, in February of year Y it
        // is 1 April of Y-1.
        LocalDate fyStart = LocalDate.of(today.getMonthValue() >= 4 ? today.getYear() : today.getYear() - 1, 4, 1);
        // An opening date that cannot be read counts as the start of the financial year.
        LocalDate opened = storedDateTime(str(a, "openingDate")) == null ? fyStart
                : storedDateTime(str(a, "openingDate")).toLocalDate();
        // Takes the later of the opening date and 1 April, so an account opened mid-year is
        // counted from its opening day.
        LocalDate from = opened.isAfter(fyStart) ? opened : fyStart;
        BigDecimal interest = interest(a, from, today);
        String ref = "IC" + today.getYear() + s.randomDigits(8);
        // Only the wording changes for loans; the amount comes from the same day-balance sum.
        boolean loan = code.equals("LAA");
        Pdf pdf = new Pdf("Interest Certificate " + ref)
                .line(str(s.bank(), "name"))
                .line(branchAddress(s, str(a, "solID")))
                .line("")
                .line("INTEREST CERTIFICATE                      Ref. No. " + ref)
                .line("Date: " + today.format(DATE))
                .line("")
                .line("This is to certify that " + str(c, "name") + " (Customer ID " + str(c, "customerId") + ")")
                .line("holds account " + str(a, "accNum") + " (" + str(a, "accType") + ", " + str(a, "accSubType") + ")")
                .line("with us, and that for the period " + from.format(DATE) + " to " + today.format(DATE))
                .line((loan ? "interest charged on the loan" : "interest earned on the account") + " at "
                        + str(a, "interestRate") + "% p.a. amounts to Rs. " + money(interest) + ".")
                .line("")
                .line("This is a computer generated certificate and needs no signature.");
        // Drops the X characters from the masked account number, so only its visible digits go
        // into the file name.
        String name = "InterestCertificate_" + maskAccount(str(a, "accNum")).replace("X", "") + "_" + ref + ".pdf";
        AccountSupport.sendEmail(s, email, "Interest certificate " + ref, "Dear " + str(c, "name")
                + ", please find attached the interest certificate of your account " + maskAccount(str(a, "accNum")) + ".",
                name, pdf.base64());
        // A record of each certificate issued is appended to the account's interestCertificates
        // list.
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("refNo", ref);
        record.put("accNum", str(a, "accNum"));
        record.put("from", from.format(DATE));
        record.put("to", today.format(DATE));
        record.put("interest", money(interest));
        record.put("time", s.timestamp());
        list(a, "interestCertificates").add(record);
        return Reply.ok("Your interest certificate has been sent to your registered e-mail ID " + maskEmail(email) + ".")
                .param("rrn", s.newRrn())
                .param("transactionTime", s.timestamp())
                .param("InterestCertificateRefNo", ref)
                .param("interestAmount", money(interest));
    }

    // ---- m-Passbook

    /**
     * inputParam {mobileNo, accNum, startDate, endDate (optional; default the last 6 months)}: the
     * passbook entries, oldest first: responseParameter {accNum, balance, txnCount,
     * transactionDetails[] (MiniStatementModel)}.
     */
    static Reply passbook(BankState s, Request r) {
        Map<String, Object> c = loggedIn(s, r);
        Map<String, Object> a = ownAccount(s, c, r);
        // With no dates, the range is the last six months; if either date is sent, both are
        // validated by range.
        LocalDate[] range = passbookRange(s, r);
        List<Map<String, Object>> txns = between(a, range[0], range[1]);
        if (txns.isEmpty()) {
            return Reply.fail("No transactions found between " + range[0].format(DATE) + " and "
                    + range[1].format(DATE) + ".");
        }
        // balance is the account's current balance, not the balance at endDate.
        return Reply.ok("Passbook fetched successfully.")
                .param("accNum", str(a, "accNum"))
                .param("balance", money(amount(a, "balance")))
                .param("startDate", range[0].format(DATE))
                .param("endDate", range[1].format(DATE))
                .param("txnCount", txns.size())
                .param("transactionDetails", statementRows(txns));
    }

    /** As MPASSBOOK, as a PDF: responseParameter {pdfName, encodedPdf}. */
    static Reply passbookPdf(BankState s, Request r) {
        Map<String, Object> c = loggedIn(s, r);
        Map<String, Object> a = ownAccount(s, c, r);
        LocalDate[] range = passbookRange(s, r);
        List<Map<String, Object>> txns = between(a, range[0], range[1]);
        if (txns.isEmpty()) {
            return Reply.fail("No transactions found between " + range[0].format(DATE) + " and "
                    + range[1].format(DATE) + ".");
        }
        // Uses the same layout as the account statement, only with a different title.
        Pdf pdf = statementDocument(s, c, a, "m-Passbook", range[0], range[1], txns);
        return Reply.ok("Passbook generated successfully.")
                .param("pdfName", pdfName("Passbook", a, range[0], range[1]))
                .param("encodedPdf", pdf.base64());
    }

    // ---- notifications

    /**
     * inputParam {mobileNo, device{deviceId}}: the customer's notifications, newest first:
     * responseParameter.RESULT[] {notificationId, title, desc, date, fromVPA, toVPA}.
     */
    static Reply notifications(BankState s, Request r) {
        // Called only for its effect; the returned customer map is not used, and nothing here is
        // tied to an account.
        loggedIn(s, r);
        String mobile = r.mobile();
        List<Map<String, Object>> all = list(s.data, "notifications");
        List<Object> out = new ArrayList<>();
        // Walks the shared list from its end, so later-added entries come first.
        for (int i = all.size() - 1; i >= 0; i--) {
            Map<String, Object> n = all.get(i);
            // Stored numbers are normalised before they are compared with the request's mobile
            // number.
            if (!BankState.normaliseMobile(str(n, "mobileNo")).equals(mobile)) {
                continue;
            }
            LocalDateTime d = storedDateTime(str(n, "date"));
            Map<String, Object> item = new LinkedHashMap<>();
            // The ID is the entry's position in the list of all customers, plus one, so one
            // customer's IDs can have gaps. For example, entries at positions 0 and 3 give "4" and
            // then "1".
            item.put("notificationId", String.valueOf(i + 1));
            item.put("title", str(n, "title"));
            item.put("desc", str(n, "desc"));
            // A date that cannot be parsed is shown as stored, not dropped.
            item.put("date", d == null ? str(n, "date") : d.format(BankState.TIMESTAMP));
            item.put("fromVPA", str(n, "fromVPA"));
            item.put("toVPA", str(n, "toVPA"));
            out.add(item);
        }
        if (out.isEmpty()) {
            return Reply.fail("You have no notifications.");
        }
        return Reply.ok("Notifications fetched successfully.").param("RESULT", out);
    }

    // ---- helpers

    /** The statement range of the request (startDate, endDate); Refusal when missing or wrong. */
    private static LocalDate[] range(BankState s, Request r) {
        // requestDate gives null for a missing or unreadable date, which the checks below turn
        // into refusals.
        LocalDate from = requestDate(r.str("startDate"));
        LocalDate to = requestDate(r.str("endDate"));
        if (from == null) {
            throw refuse("Please select the start date.");
        }
        if (to == null) {
            throw refuse("Please select the end date.");
        }
        // The order of the checks decides which message is sent when several things are wrong.
        if (from.isAfter(to)) {
            throw refuse("The start date must not be after the end date.");
        }
        LocalDate today = today(s);
        if (from.isAfter(today)) {
            throw refuse("The start date must not be in the future.");
        }
        // A future end date is moved back to today rather than refused, while a future start date
        // is refused.
        if (to.isAfter(today)) {
            to = today;
        }
        // The span is checked after the clamp. DAYS.between does not count the end day, so a limit
        // of 366 allows 367 calendar days inclusive.
        if (ChronoUnit.DAYS.between(from, to) > 366) {
            throw refuse("A statement can cover at most one year.");
        }
        return new LocalDate[] {from, to};
    }

    /** The passbook range: the request's dates when both are given, else the last 6 months. */
    private static LocalDate[] passbookRange(BankState s, Request r) {
        // Only one date sent still goes to range, which refuses the missing one instead of falling
        // back to six months.
        if (r.has("startDate") || r.has("endDate")) {
            return range(s, r);
        }
        LocalDate today = today(s);
        // minusMonths moves a day that does not exist in the earlier month back to that month's
        // last day.
        return new LocalDate[] {today.minusMonths(6), today};
    }

    private static String accountCode(Map<String, Object> a) {
        String code = str(a, "accountCode");
        // With no stored accountCode, it is the type code followed by solID; "SBA" and "0123" give
        // "SBA0123".
        return code.isEmpty() ? str(a, "accTypeCode") + str(a, "solID") : code;
    }

    private static boolean hasMmidSupport(Map<String, Object> a) {
        String code = str(a, "accTypeCode");
        // Every code except LAA and TDA counts as supported, including codes not named elsewhere
        // here.
        return !code.equals("LAA") && !code.equals("TDA");
    }

    /**
     * Scans every account in the bank, closed ones included. A cancelled "" never equals a
     * seven-digit value.
     */
    private static boolean mmidInUse(BankState s, String mmid) {
        for (Map<String, Object> a : s.accounts()) {
            if (str(a, "mmid").equals(mmid)) {
                return true;
            }
        }
        return false;
    }

    /** The next EMI date: the stored one, else the next monthly date after today (day of the opening date). */
    private static String nextEmiDate(BankState s, Map<String, Object> a) {
        if (!str(a, "nextEmiDate").isEmpty()) {
            return showDate(str(a, "nextEmiDate"));
        }
        LocalDateTime opened = storedDateTime(str(a, "openingDate"));
        if (opened == null) {
            return "";
        }
        LocalDate today = today(s);
        // The opening day is clamped to the month's length; an account opened on the 31st gets the
        // 30th in a 30-day month.
        LocalDate next = today.withDayOfMonth(Math.min(opened.getDayOfMonth(), today.lengthOfMonth()));
        // A date equal to today moves to next month. If the account was opened on day 10, the
        // answer on the 5th is this month's 10th, and on the 10th it is next month's.
        if (!next.isAfter(today)) {
            LocalDate month = today.plusMonths(1);
            next = month.withDayOfMonth(Math.min(opened.getDayOfMonth(), month.lengthOfMonth()));
        }
        return next.format(DATE);
    }

    /** Simple interest on the day-end balances from..to (inclusive) at the account's rate. */
    static BigDecimal interest(Map<String, Object> a, LocalDate from, LocalDate to) {
        return interest(a, from, to, amount(a, "interestRate"));
    }

    /** Simple interest on the day-end balances from..to (inclusive) at this rate (% a year). */
    static BigDecimal interest(Map<String, Object> a, LocalDate from, LocalDate to, BigDecimal rate) {
        List<Map<String, Object>> txns = transactions(a);
        BigDecimal sum = BigDecimal.ZERO;
        for (LocalDate day = from; !day.isAfter(to); day = day.plusDays(1)) {
            sum = sum.add(balanceAt(a, txns, day));
        }
        // Dividing by 36500 turns a percent per year into a share per day. Rounding to paise
        // happens once, at the end. A balance of 10000 for 30 days at 4 gives 300000 × 4 / 36500 =
        // 32.876..., which rounds to 32.88.
        return sum.multiply(rate).divide(BigDecimal.valueOf(36500), 2, RoundingMode.HALF_UP);
    }

    /** The balance at the end of a day, from the transactions' balances after. */
    private static BigDecimal balanceAt(Map<String, Object> a, List<Map<String, Object>> txns, LocalDate day) {
        // Relies on txns being oldest first: the loop stops at the first transaction dated after
        // the day.
        BigDecimal balance = null;
        for (Map<String, Object> t : txns) {
            LocalDateTime d = storedDateTime(str(t, "date"));
            // Transactions with unreadable dates are skipped, so they never set a balance.
            if (d == null) {
                continue;
            }
            if (d.toLocalDate().isAfter(day)) {
                if (balance == null) {
                    // before the first transaction of the day's range: the balance before it
                    BigDecimal amt = amount(t, "amount");
                    boolean credit = str(t, "type").equalsIgnoreCase("C");
                    boolean loan = str(a, "accTypeCode").equals("LAA");
                    // Undoes the first later transaction. On a non-loan account, a credit raised
                    // the balance; on a loan, a credit lowered the debt. So the "credit != loan"
                    // case subtracts and the other adds. A savings credit of 500 that left 1500
                    // gives 1000 before it.
                    balance = credit != loan ? amount(t, "balanceAfter").subtract(amt) : amount(t, "balanceAfter").add(amt);
                }
                // Negative balances count as zero, so they never reduce the interest.
                return balance.max(BigDecimal.ZERO);
            }
            // Several transactions on the same day overwrite in turn, leaving the day's last
            // balance.
            balance = amount(t, "balanceAfter");
        }
        // When no transaction falls after the day, the last balance seen is used, or the account's
        // stored balance if there was none.
        return (balance == null ? amount(a, "balance") : balance).max(BigDecimal.ZERO);
    }

    private static String pdfName(String kind, Map<String, Object> a, LocalDate from, LocalDate to) {
        String acc = str(a, "accNum");
        // The last four characters, or the whole number when it has four or fewer.
        String tail = acc.length() > 4 ? acc.substring(acc.length() - 4) : acc;
        // A null start date leaves out its part and the underscore after it.
        String dates = (from == null ? "" : from.format(java.time.format.DateTimeFormatter.ofPattern("ddMMyyyy")) + "_")
                + to.format(java.time.format.DateTimeFormatter.ofPattern("ddMMyyyy"));
        return kind + "_" + tail + "_" + dates + ".pdf";
    }

    /** A statement: header with the customer, account and period, then one line per transaction. */
    static Pdf statementDocument(BankState s, Map<String, Object> c, Map<String, Object> a, String title,
                                 LocalDate from, LocalDate to, List<Map<String, Object>> txns) {
        Pdf pdf = new Pdf(title + " " + str(a, "accNum"));
        header(s, c, a, pdf, title);
        pdf.line("Period          : " + from.format(DATE) + " to " + to.format(DATE));
        pdf.line("");
        // The column widths, 10+1+38+1+14+1+14+1+15, add up to 95, which matches the rule lines.
        pdf.line(String.format("%-10s %-38s %14s %14s %15s", "Date", "Particulars", "Debit", "Credit", "Balance"));
        pdf.line("-".repeat(95));
        BigDecimal debits = BigDecimal.ZERO;
        BigDecimal credits = BigDecimal.ZERO;
        for (Map<String, Object> t : txns) {
            // Only type "C" (ignoring case) is a credit; any other type, including an empty one,
            // is a debit.
            boolean credit = str(t, "type").equalsIgnoreCase("C");
            BigDecimal amt = amount(t, "amount");
            if (credit) {
                credits = credits.add(amt);
            } else {
                debits = debits.add(amt);
            }
            String particulars = str(t, "particulars");
            // Long particulars are cut to the column width so the columns stay aligned.
            if (particulars.length() > 38) {
                particulars = particulars.substring(0, 38);
            }
            pdf.line(String.format("%-10s %-38s %14s %14s %15s", showDate(str(t, "date")), particulars,
                    credit ? "" : money(amt), credit ? money(amt) : "", money(amount(t, "balanceAfter"))));
        }
        pdf.line("-".repeat(95));
        // Width 49 spans the date and particulars columns (10+1+38), so the totals sit under Debit
        // and Credit.
        pdf.line(String.format("%-49s %14s %14s", txns.size() + " transaction(s)", money(debits), money(credits)));
        pdf.line("");
        // The closing figure is the account's current balance, which can differ from the last
        // row's balance.
        pdf.line("Closing balance as on " + today(s).format(DATE) + ": Rs. " + money(amount(a, "balance")));
        pdf.line("This is a computer generated statement and needs no signature.");
        return pdf;
    }

    /**
     * Lists every transaction of the loan, with no date range.
     */
    private static Pdf loanDocument(BankState s, Map<String, Object> c, Map<String, Object> a) {
        Pdf pdf = new Pdf("Loan Statement " + str(a, "accNum"));
        header(s, c, a, pdf, "Loan Account Statement");
        pdf.line("Loan scheme     : " + str(a, "loanScheme"));
        pdf.line("Sanctioned      : Rs. " + money(amount(a, "loanAmount")) + " on " + showDate(str(a, "loanApprovedDate")));
        pdf.line("Interest rate   : " + str(a, "interestRate") + "% p.a.");
        pdf.line("Tenure          : " + str(a, "tenure") + " months, EMI Rs. " + money(amount(a, "emiAmount"))
                + ", next EMI " + nextEmiDate(s, a));
        pdf.line("Repayment from  : " + str(a, "linkedAccount"));
        pdf.line("Outstanding     : Rs. " + money(amount(a, "balance")));
        pdf.line("");
        // The widths 10+1+50+1+14 add up to 76, the rule length; amounts are shown without a debit
        // or credit mark.
        pdf.line(String.format("%-10s %-50s %14s", "Date", "Particulars", "Amount"));
        pdf.line("-".repeat(76));
        for (Map<String, Object> t : transactions(a)) {
            String particulars = str(t, "particulars");
            if (particulars.length() > 50) {
                particulars = particulars.substring(0, 50);
            }
            pdf.line(String.format("%-10s %-50s %14s", showDate(str(t, "date")), particulars, money(amount(t, "amount"))));
        }
        pdf.line("-".repeat(76));
        pdf.line("This is a computer generated statement and needs no signature.");
        return pdf;
    }

    /**
     * The same header is shared by account, passbook and loan documents; each caller adds its own
     * rows after it.
     */
    private static void header(BankState s, Map<String, Object> c, Map<String, Object> a, Pdf pdf, String title) {
        pdf.line(str(s.bank(), "name"));
        pdf.line(branchAddress(s, str(a, "solID")));
        pdf.line("");
        pdf.line(title.toUpperCase());
        pdf.line("");
        pdf.line("Customer name   : " + str(c, "name"));
        pdf.line("Customer ID     : " + str(c, "customerId"));
        pdf.line("Account number  : " + str(a, "accNum"));
        pdf.line("Account type    : " + str(a, "accType") + " - " + str(a, "accSubType"));
        pdf.line("IFSC            : " + str(a, "ifsc"));
        pdf.line("Generated on    : " + s.timestamp());
    }
}
