package app.bbps.data;

/**
 * The amount paid in one month, for the payment analysis chart.
 */
public class MonthData {
    public String month;
    public int amount;

    public MonthData(String month, int amount) {
        this.month = month;
        this.amount = amount;
    }
}
