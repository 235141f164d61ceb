/*
 * Gson target for the appraisal answer's data: three int flags filled by field name, read-only
 * afterwards.
 */
package com.galravex.statistics.bean;

/**
 * 鉴权结果：各模块是否开启
 */
public class SdkAppraisalBean {
    private int login;
    private int pay;
    private int tripartite;

    public int getLogin() {
        return login;
    }

    public int getPay() {
        return pay;
    }

    public int getTripartite() {
        return tripartite;
    }
}
