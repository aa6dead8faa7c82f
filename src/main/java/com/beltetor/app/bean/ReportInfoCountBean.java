/*
 * Wraps a single int count, report_info_count, read and written through one getter and setter; it
 * is 0 until set.
 */
package com.beltetor.app.bean;

public class ReportInfoCountBean {

    private int report_info_count;

    public int getReport_info_count() {
        return report_info_count;
    }

    public void setReport_info_count(int report_info_count) {
        this.report_info_count = report_info_count;
    }
}
