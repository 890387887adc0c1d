/*
 * Holds one message as three strings: its text, its time and a flag. The constructor sets all
 * three, and the setters replace them later. The accessor names are getMsg and getTime, not the
 * field names.
 */
package com.lanvorix.recoverdeletedchat.modal;

public class Model_Data_WA {
    private String strMsg;
    private String strTime;
    private String stringFlg;

    public Model_Data_WA(String strMsg, String strTime, String stringFlg) {
        this.strMsg = strMsg;
        this.strTime = strTime;
        this.stringFlg = stringFlg;
    }

    public String getMsg() {
        return this.strMsg;
    }

    public String getStringFlg() {
        return this.stringFlg;
    }

    public String getTime() {
        return this.strTime;
    }

    public void setMsg(String strMsg) {
        this.strMsg = strMsg;
    }

    public void setStringFlg(String stringFlg) {
        this.stringFlg = stringFlg;
    }

    public void setTime(String strTime) {
        this.strTime = strTime;
    }
}
