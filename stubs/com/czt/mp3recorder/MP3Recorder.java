/*
 * Stand-in for the mp3recorder library (not served by Maven Central). The app only declares fields
 * of this type and never creates or calls one (its recordings go through PcmRecorder and
 * FLameUtils), so the type has no members.
 */
package com.czt.mp3recorder;

public class MP3Recorder {
}
