package com.beldeto.core.model;

/**
 * 服务器应答 {"a":"0"/"1","d":...}：a 为 "0" 成功，"1" 失败；d 为数据或提示
 */
public class BaseResult {

    private String a;
    private String d;

    public BaseResult() {
    }

    public BaseResult(String a, String d) {
        this.a = a;
        this.d = d;
    }

    public String getA() {
        return a;
    }

    public void setA(String a) {
        this.a = a;
    }

    public String getD() {
        return d;
    }

    public void setD(String d) {
        this.d = d;
    }
}
