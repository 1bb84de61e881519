/*
 * Holds a recording's voice, background music and background strings, plus timed dialogue lines.
 */
package com.quarimex.cowherdhastalk.bean.record;

public class RecordBean {

    public String voice;
    public String bgm;
    public String bg;


    public static class DialogueBean {

        public String content;
        public float time;
    }

}
