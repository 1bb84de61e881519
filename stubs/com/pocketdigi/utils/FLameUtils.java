/*
 * Stand-in for FLameUtils (a LAME JNI wrapper, not served by Maven Central): encodes a raw PCM file
 * (16-bit little-endian samples) to MP3 with jump3r, a pure-Java port of LAME (de.sciss:jump3r).
 * jump3r's LameEncoder takes a javax.sound.sampled.AudioFormat, which the JVM running Robolectric
 * has (android.jar does not).
 */
package com.pocketdigi.utils;

import android.util.Log;

import de.sciss.jump3r.lowlevel.LameEncoder;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.sound.sampled.AudioFormat;

public class FLameUtils {

    private final int numChannels;
    private final int sampleRate;
    private final int bitRate;

    /** bitRate in kbit/s. */
    public FLameUtils(int numChannels, int sampleRate, int bitRate) {
        this.numChannels = numChannels;
        this.sampleRate = sampleRate;
        this.bitRate = bitRate;
    }

    /** Encodes rawPath into mp3Path; false if a file can't be read or written. */
    public boolean raw2mp3(String rawPath, String mp3Path) {
        LameEncoder encoder = new LameEncoder(new AudioFormat(sampleRate, 16, numChannels, true, false), bitRate,
                numChannels == 1 ? LameEncoder.CHANNEL_MODE_MONO : LameEncoder.CHANNEL_MODE_JOINT_STEREO,
                LameEncoder.QUALITY_MIDDLE, false);
        byte[] pcm = new byte[encoder.getPCMBufferSize()];
        byte[] mp3 = new byte[encoder.getMP3BufferSize()];
        try (InputStream in = new FileInputStream(rawPath); OutputStream out = new FileOutputStream(mp3Path)) {
            int n;
            while ((n = in.read(pcm)) > 0) {
                out.write(mp3, 0, encoder.encodeBuffer(pcm, 0, n, mp3));
            }
            out.write(mp3, 0, encoder.encodeFinish(mp3));
            return true;
        } catch (IOException e) {
            Log.e("FLameUtils", "raw2mp3 " + rawPath + " failed", e);
            return false;
        } finally {
            encoder.close();
        }
    }
}
