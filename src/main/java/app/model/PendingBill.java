package app.model;

/**
 * A bill waiting to be paid: the nickname the customer gave it, the biller, the due date and the
 * amount due.
 */
public class PendingBill {
    public String nickName;
    public String billerName;
    public String dueDate;
    public String amount;

    public PendingBill(String nickName, String billerName, String dueDate) {
        this.nickName = nickName;
        this.billerName = billerName;
        this.dueDate = dueDate;
    }
}
