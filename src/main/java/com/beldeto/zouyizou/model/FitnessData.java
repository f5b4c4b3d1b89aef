/*
 * Parking payload: a notice text and the parking rows as one JSON array string.
 */
package com.beldeto.zouyizou.model;

/**
 * 停车场数据：提示和停车场列表（JSON 数组文本）
 */
public class FitnessData {

    private String notice;
    /**
     * Raw JSON text, not a parsed list; callers must decode it into rows themselves.
     */
    private String rows;

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getRows() {
        return rows;
    }

    public void setRows(String rows) {
        this.rows = rows;
    }
}
