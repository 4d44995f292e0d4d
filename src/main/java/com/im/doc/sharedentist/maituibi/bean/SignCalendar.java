package com.im.doc.sharedentist.maituibi.bean;

/**
 * A cell of the check-in calendar: the day label, and whether it belongs to the month shown.
 */
public class SignCalendar {
    private String date;
    /**
     * Defaults to false, so a cell counts as outside the month shown unless this is set.
     */
    private boolean currentMonth;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public boolean isCurrentMonth() {
        return currentMonth;
    }

    public void setCurrentMonth(boolean currentMonth) {
        this.currentMonth = currentMonth;
    }
}
