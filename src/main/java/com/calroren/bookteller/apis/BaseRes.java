package com.calroren.bookteller.apis;

/**
 * The envelope every response shares: code "100000" is success, "100003" an expired session.
 */
public class BaseRes {
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
