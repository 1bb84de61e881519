package com.quarimex.cowherdhastalk.utils;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import com.quarimex.cowherdhastalk.widget.myrecord.RecordCallback;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Records the microphone into a raw PCM file (mono, 16 bit little-endian, 44100 Hz unless said
 * otherwise), the input that FLameUtils(1, 44100, ...) encodes to mp3. One instance records once.
 */
public class PcmRecorder {
    private static final String TAG = "PcmRecorder";

    private final RecordCallback callback;
    private final String rawPath;
    private final int sampleRate;
    private volatile boolean recording;
    private Thread writer;

    /**
     * @param callback told when recording can't start or breaks off; may be null
     * @param rawPath  the PCM file written
     * @param mp3Path  not written here: the callers encode the raw file themselves
     */
    public PcmRecorder(RecordCallback callback, String rawPath, String mp3Path) {
        this(callback, rawPath, 44100);
    }

    PcmRecorder(RecordCallback callback, String rawPath, int sampleRate) {
        this.callback = callback;
        this.rawPath = rawPath;
        this.sampleRate = sampleRate;
    }

    public void startRecording() {
        if (recording) {
            return;
        }
        final int bufferSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        final AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        if (record.getState() != AudioRecord.STATE_INITIALIZED) {
            record.release();
            fail("microphone not available");
            return;
        }
        record.startRecording();
        recording = true;
        writer = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[bufferSize];
                try (OutputStream out = new FileOutputStream(rawPath)) {
                    while (recording) {
                        int read = record.read(buffer, 0, buffer.length);
                        if (read > 0) {
                            out.write(buffer, 0, read);
                        } else if (read < 0) {
                            recording = false;
                            fail("read error " + read);
                        }
                    }
                } catch (IOException e) {
                    recording = false;
                    fail(e.toString());
                } finally {
                    record.stop();
                    record.release();
                }
            }
        }, TAG);
        writer.start();
    }

    public void startRecord() {
        startRecording();
    }

    /**
     * Stops and waits until the file is complete.
     */
    public void stopRecording() {
        recording = false;
        if (writer != null) {
            try {
                writer.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            writer = null;
        }
    }

    public void stopRecord() {
        stopRecording();
    }

    private void fail(String why) {
        Log.e(TAG, why);
        if (callback != null) {
            callback.onRecordFailed();
        }
    }
}
