package com.lanvorix.recoverdeletedchat.modal;

/**
 * One row of the chat list: a sender's name with its newest message and that message's time.
 */
public class Model_User_WA {
    private String strName;
    private String strLastmsg;
    private String strTime;

    /**
     * getHomeList passes the columns in the order name, msg, time. Swapping two arguments swaps
     * what the list shows.
     */
    public Model_User_WA(String strName, String strLastmsg, String strTime) {
        this.strName = strName;
        this.strLastmsg = strLastmsg;
        this.strTime = strTime;
    }

    public String getName() {
        return this.strName;
    }

    public String getLastmsg() {
        return this.strLastmsg;
    }

    public String getTime() {
        return this.strTime;
    }
}
