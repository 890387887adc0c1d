package com.lanvorix.recoverdeletedchat.modal;

/**
 * A contact or group name kept for auto reply, with its row id and whether it is selected.
 */
public class Model_Contacts_WA {
    private int id;
    private String name;
    private boolean selected;

    /**
     * id and selected are kept, but only name has a getter here.
     */
    public Model_Contacts_WA(int id, String name, boolean selected) {
        this.id = id;
        this.name = name;
        this.selected = selected;
    }

    public String getName() {
        return this.name;
    }
}
