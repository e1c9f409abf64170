package model;

/**
 * One lodged cheque as the history lists it.
 */
public class ChequeItem {
    public String chequeNo;
    public String chequeDate;
    public String payeeName;
    public String chequeAmt;
    public String refNo;
    public String accNo;
}
