package app.model;

/**
 * A bill payment made earlier: its transaction number, the biller (payee) paid, the amount and
 * date, and for the home screen's cards the biller type and a remark.
 */
public class RecentPayment {
    public String txnId;
    public String billerName;
    public String amount;
    public String paymentDate;
    public String billerType;
    public String remark;

    public RecentPayment() {
    }

    public RecentPayment(String paymentDate, String amount, String billerType) {
        this.paymentDate = paymentDate;
        this.amount = amount;
        this.billerType = billerType;
    }
}
