/*
 * Parking response wrapper: a holds the status code as a string, d holds the FitnessData payload.
 */
package com.beldeto.zouyizou.model;

/**
 * 停车场应答：a 状态，d 数据
 */
public class FitnessModel {

    private String a;
    /**
     * Null until set, so check it before reading notice or rows.
     */
    private FitnessData d;

    public String getA() {
        return a;
    }

    public void setA(String a) {
        this.a = a;
    }

    public FitnessData getD() {
        return d;
    }

    public void setD(FitnessData d) {
        this.d = d;
    }
}
