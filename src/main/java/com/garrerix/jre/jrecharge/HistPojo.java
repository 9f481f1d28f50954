/*
 * Plain row record: Transaction fills all six text fields from one history entry, and HisAdapter
 * reads them back when it draws a row.
 */
package com.garrerix.jre.jrecharge;

/**
 * One recharge of the logged-in customer, as HisAdapter shows it in a row of Transaction's list.
 */
public class HistPojo {
    String company, mob, date, price, plan, status;
}
