/*
 * Mixes a voice track and a background-music track from fixed paths on external storage into one
 * stereo MP3 as soon as the screen is created, using the FFmpeg binary wrapper. The command is
 * built once and handed to FFmpeg.execute, and the run then continues inside the library. Only
 * failures reach the user, as a long toast raised either by the failure callback or by an
 * exception thrown from execute.
 */
package com.quarimex.cowherdhastalk.record.ui;

import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.quarimex.cowherdhastalk.R;

import java.io.File;
import java.util.Locale;

public class AmergeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_amerge);
        //输入文件路径
        String inputVoicePath = Environment.getExternalStorageDirectory()+"/1"+"/1.mp3";
        //输入背景乐路径
        String inputBgmPath = Environment.getExternalStorageDirectory() +"/1"+ "/2.mp3";
        //输出文件路径
        String outputVoicePath = Environment.getExternalStorageDirectory() + "/1"+"/3.mp3";
        String outputBgmPath = Environment.getExternalStorageDirectory() + "/1"+"/bg.mp3";
        //输出文件夹路径
        File file = new File(Environment.getExternalStorageDirectory()+"/2");
        // Creates the folder and any missing parent folders when it is absent.
        if (!file.exists()) {
            file.mkdirs();
        }

        // The volume multiplier is passed to the filter with one decimal, for the voice and the
        // background music alike.
        float alpha=1.0f;
        // -y lets FFmpeg overwrite an existing output file. Both inputs are converted to 44100 Hz
        // stereo float samples so amix can combine them, and duration=first makes the mix as long
        // as the voice input. -map keeps only the mixed [aout] stream, and -ac 2 writes two
        // channels.
        String[] cmd = new String[]{
                "-y",
                "-i",
                inputVoicePath,
                "-i",
                inputBgmPath,
                "-filter_complex",
                String.format(Locale.US, "[0:a]aformat=sample_fmts=fltp:sample_rates=44100:channel_layouts=stereo,volume=%.1f[a0];"
                        + "[1:a]aformat=sample_fmts=fltp:sample_rates=44100:channel_layouts=stereo,volume=%.1f[a1];[a0][a1]amix=inputs=2:duration=first[aout]",alpha,alpha),
                "-map",
                "[aout]",
                "-ac",
                "2",
                outputVoicePath
        };

        FFmpeg ffmpeg = FFmpeg.getInstance(getApplicationContext());
        try {
            ffmpeg.execute(cmd, new ExecuteBinaryResponseHandler() {
                @Override
                public void onSuccess(String s) {

                }

                @Override
                public void onProgress(String s) {

                }

                @Override
                public void onFailure(String s) {
                    // Receives FFmpeg's output text, which is not shown; the user sees only the
                    // fixed message.
                    Toast.makeText(AmergeActivity.this, "合成失败", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onStart() {

                }

                @Override
                public void onFinish() {

                }
            });
        } catch (Exception e) {
            // Failures are logged and shown to the user; the callbacks above ignore progress
            // and success events.
            e.printStackTrace();
            Toast.makeText(this, "合成失败", Toast.LENGTH_LONG).show();
        }
    }
}
