package com.quarimex.cowherdhastalk.model;

/**
 * Mutable user record; no field is validated, so name, city and email may be null.
 */
public class Profile {
    private String name;
    private boolean vip;
    private boolean online;
    private int age;
    private String city;
    private String email;
    private boolean verified;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Seven positional arguments, three of them booleans, so mixing up vip, online and verified
     * compiles without error.
     */
    public Profile(String name, boolean vip, boolean online, int age, String city, String email, boolean verified) {
        this.name = name;
        this.vip = vip;
        this.online = online;
        this.age = age;
        this.city = city;
        this.email = email;
        this.verified = verified;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }
}
