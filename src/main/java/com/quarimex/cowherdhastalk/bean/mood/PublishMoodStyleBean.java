/*
 * Holds one style entry for a published mood as a type code plus a content string, each with a
 * plain getter and setter.
 */
package com.quarimex.cowherdhastalk.bean.mood;

public class PublishMoodStyleBean {

    private int ssa_type;
    private String ssa_content;

    public int getSsa_type() {
        return ssa_type;
    }

    public void setSsa_type(int ssa_type) {
        this.ssa_type = ssa_type;
    }

    public String getSsa_content() {
        return ssa_content;
    }

    public void setSsa_content(String ssa_content) {
        this.ssa_content = ssa_content;
    }
}
