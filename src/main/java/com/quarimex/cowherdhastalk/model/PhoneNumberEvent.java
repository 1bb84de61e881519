package com.quarimex.cowherdhastalk.model;

/**
 * A phone number handed over by a web page; action names what to do with it ("apply" sends an
 * author application).
 */
public class PhoneNumberEvent {

    private String action;
    private String phoneNumber;

    public PhoneNumberEvent(String action, String phoneNumber) {
        this.action = action;
        this.phoneNumber = phoneNumber;
    }

    public String getAction() {
        return action;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
