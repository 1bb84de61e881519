package com.quarimex.cowherdhastalk.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Wraps raw PCM (8000 Hz, mono, 16 bit, little-endian: the recorders' format) into a WAV file.
 */
public class WavConverter {

    public static final int SAMPLE_RATE = 8000;
    private static final short CHANNELS = 1;
    private static final short BITS_PER_SAMPLE = 16;

    /**
     * @param deletePcm remove the PCM file once the WAV is written
     * @return false when the PCM can't be read or the WAV can't be written
     */
    public static boolean convertToWav(String pcmPath, String wavPath, boolean deletePcm) {
        File pcm = new File(pcmPath);
        if (!pcm.exists()) {
            return false;
        }
        WavHeader header = new WavHeader();
        header.dataSize = (int) pcm.length();
        header.chunkSize = header.dataSize + 36;
        header.subchunk1Size = 16;
        header.audioFormat = 1;
        header.numChannels = CHANNELS;
        header.sampleRate = SAMPLE_RATE;
        header.bitsPerSample = BITS_PER_SAMPLE;
        header.blockAlign = (short) (CHANNELS * BITS_PER_SAMPLE / 8);
        header.byteRate = SAMPLE_RATE * header.blockAlign;
        try (InputStream in = new BufferedInputStream(new FileInputStream(pcm));
             OutputStream out = new BufferedOutputStream(new FileOutputStream(wavPath))) {
            out.write(header.toBytes());
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        if (deletePcm) {
            pcm.delete();
        }
        return true;
    }
}
