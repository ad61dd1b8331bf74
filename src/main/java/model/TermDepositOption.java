package model;

/**
 * A term deposit type from the login reply ("code~name~detail~extra"), or the amount limits of
 * one ("code~min~max").
 */
public class TermDepositOption {
    public String code;
    public String name;
    public String detail;
    public String extra;
    public String minAmount;
    public String maxAmount;
}
