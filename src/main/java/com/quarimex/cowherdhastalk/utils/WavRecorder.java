package com.quarimex.cowherdhastalk.utils;

/**
 * The H5 voice test's recorder: start() records the microphone, stop() leaves the take as
 * "audiorecord/wav/temp.wav" on external storage (8000 Hz mono 16 bit), where ShowWebActivity
 * plays and uploads it.
 */
public class WavRecorder {
    private static final String NAME = "temp";
    private static WavRecorder instance;

    private PcmRecorder recorder;

    public static synchronized WavRecorder getInstance() {
        if (instance == null) {
            instance = new WavRecorder();
        }
        return instance;
    }

    /** Starts a new take, dropping one that is still running. */
    public void start() {
        if (recorder != null) {
            recorder.stopRecording();
        }
        recorder = new PcmRecorder(null, AudioFileHelper.getPcmPath(NAME), WavConverter.SAMPLE_RATE);
        recorder.startRecording();
    }

    /** Stops the take and writes the WAV file. */
    public void stop() {
        if (recorder == null) {
            return;
        }
        recorder.stopRecording();
        recorder = null;
        WavConverter.convertToWav(AudioFileHelper.getPcmPath(NAME), AudioFileHelper.getWavPath(NAME), true);
    }
}
