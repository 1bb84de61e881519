/*
 * Records microphone audio as raw 16-bit mono PCM at 8000 Hz into a file on a background writer
 * thread, then converts that file to WAV on another thread once recording finishes. One shared
 * instance holds the AudioRecord, the read buffer, the current file name and a volatile recording
 * flag that the writer thread polls. Callers may prepare the recorder with setup or configure,
 * then call startRecording and later finishRecording; startRecording builds a recorder from the
 * fixed constants when none exists. finishRecording releases the recorder, so each later start
 * builds a fresh one.
 */
package com.quarimex.cowherdhastalk.utils;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import com.quarimex.cowherdhastalk.widget.myrecord.RecordCallback;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AudioRecorder {
	/**
	 * Created lazily by getInstance; every caller shares this recorder and its state.
	 */
	private static AudioRecorder instance;
	private static final int AUDIO_SOURCE = MediaRecorder.AudioSource.MIC;//音频捕获源
	private static final int SAMPLE_RATE = 8000;//采样率
	private static final int CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_MONO;//单声道
	private static final int AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;//量化的位数

	/**
	 * Volatile so the writer thread's loop sees the false written by finishRecording on another
	 * thread.
	 */
	private volatile boolean recording = false;//录音的状态
	private AudioRecord audioRecord;
	private String fileName;
	private Context context;
	private short[] buffer;
	private int bufferSize = 0;// recorder buff size
	private List<String> recordedFiles = new ArrayList<>();
	private Thread writerThread;
	
	private AudioRecorder(){
	}

	/**
	 * Returns the same instance on every call after the first.
	 */
	public static AudioRecorder getInstance(){
		if(instance == null) {
			instance = new AudioRecorder();
		}
		return instance;
	}
	
	public void configure(String name, int audioSource, int sampleRate, 
				int channelConfig, int audioFormat) {
		// configure and setup allocate the buffer that writeToFile reads into, as createRecorder
		// does.
		bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
		buffer = new short[bufferSize];
		audioRecord = new AudioRecord(
			audioSource, sampleRate, channelConfig, audioFormat, bufferSize);
		
		// 保存文件名	
		fileName = name;
	}
	
	/**
	 * 录音准备
	 * @param name
	 * @param context
	 */
	public void setup(String name, Context context) {
		// Same steps as configure but with the class constants (mic source, 8000 Hz, mono,
		// 16-bit); it also keeps the context.
		bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL_CONFIG, AUDIO_FORMAT);
		buffer = new short[bufferSize];
		audioRecord = new AudioRecord(AUDIO_SOURCE, SAMPLE_RATE, CHANNEL_CONFIG, AUDIO_FORMAT, bufferSize);
		fileName = name;
		this.context = context;
	}

	//创建录音机
	private void createRecorder(){
		int size = AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL_CONFIG, AUDIO_FORMAT);
			buffer = new short[size];
			//创建AudioRecord对象
		
			audioRecord = new AudioRecord(AUDIO_SOURCE, SAMPLE_RATE, CHANNEL_CONFIG, AUDIO_FORMAT, size);
		
	}
	
	//开始录音
	public boolean startRecording(String name){
		if (recording) {
			// Already recording: returns true without starting another writer thread or
			// replacing fileName.
			return recording;
		}
		// Kept in the field because convertPcmToWav later derives both the PCM and the WAV path
		// from it.
		fileName = name;
		
		// Null after finishRecording, releaseRecorder or reset, so a new recorder is built here
		// with the default constants.
		if(audioRecord == null) {
			createRecorder();
		}
		audioRecord.startRecording();
		recording = true;
		// The writer thread runs until recording is false; finishRecording clears it and waits
		// for the thread before releasing the recorder.
		writeToFile(new File(AudioFileHelper.getPcmPath(name)));
		
		return recording;
	}
	
	/**
	 * 将录制的音频数据写入文件
	 * @param file
	 */
	private void writeToFile(final File file) {
		writerThread = new Thread(new Runnable() {
			@Override
			public void run() {
				DataOutputStream dos = null;
				try {
					// Each sample is written as two bytes, high byte first, as
					// DataOutputStream.writeShort does.
					dos = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
					while(recording) {
						// Blocks until data arrives; a negative error code skips the copy loop,
						// and reading goes on until recording turns false.
						int readSize = audioRecord.read(buffer, 0, buffer.length);//把录音数据写入buffer中
						for(int i = 0; i < readSize; i++) {
							dos.writeShort(buffer[i]);// 把buffer中的数据写入文件中
						}
					}
				}catch (IOException e){
					e.printStackTrace();
				}finally {
					// Close sits in a nested finally so it still runs when the flush fails.
					if (dos != null) {
						try {
							dos.flush();
						}catch (IOException e) {
							e.printStackTrace();
						}finally {
							try {
								dos.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
		});
		writerThread.start();
	}
	
	//暂停录制
	public void pauseRecording() {
		audioRecord.stop();
	}
	
	//完成录制
	public void finishRecording() {
		Log.i("logstep", "1");
		// The order matters: clearing the flag ends the writer loop, and joining waits until the
		// file is flushed and closed before the recorder is stopped and released and the
		// conversion starts.
		recording = false;
		if (writerThread != null) {
			try {
				writerThread.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			writerThread = null;
		}
		audioRecord.stop();
		Log.i("logstep", "2");
	
		releaseRecorder();
		Log.i("logstep", "3");
		// Conversion runs on a separate thread after the writer thread has flushed and closed the file.
		convertPcmToWav();
	}
	
	//释放recorder
	public void releaseRecorder(){
		// Nulling the field lets the next startRecording build a new recorder.
		if (audioRecord != null){
			audioRecord.release();
			audioRecord = null;
		}
	}
	
	//重置录音
	public void reset() {
		// Clears the file list and name and releases the recorder, so the next start builds a new
		// one.
		recordedFiles.clear();
		fileName  = null;
		if (audioRecord != null) {
			audioRecord.release();
			audioRecord=null;
		}
	}
	
	private void saveSnapshot(RecordCallback callback) {
		String pcmPath = fileName;
		File file = new File(AudioFileHelper.getPcmPath(pcmPath));

		FileOutputStream os = null;
		BufferedOutputStream bos = null;
		DataOutputStream dos = null;
		try {
			os = new FileOutputStream(file);
			bos = new BufferedOutputStream(os);
			dos = new DataOutputStream(bos);
			short[] bufferTemp = new short[bufferSize];
			audioRecord.startRecording();
			int readSize = audioRecord.read(bufferTemp, 0, bufferSize);//把录音数据写入buffer中
			for(int i = 0; i < readSize; i++) {
				dos.writeShort(bufferTemp[i]);// 把buffer中的数据写入文件中
			}
			dos.close();
		}catch (Throwable t) {

		}

	}
	
	/**
	 * 将音频转换成wav格式
	 */
	private void convertPcmToWav() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Log.i("logstep", "4");
				// The paths come from fileName as it stands when this thread runs.
				Log.i("logstep", AudioFileHelper.getPcmPath(fileName));
				Log.i("logstep", AudioFileHelper.getWavPath(fileName));

				boolean b = WavConverter.convertToWav(AudioFileHelper.getPcmPath(fileName), AudioFileHelper.getWavPath(fileName), false);
				if (b) {
					Log.i("logstep", "5");
				}else {
					Log.i("logstep", "6");
					// Logged on the worker thread, so it does not reach the caller.
					Log.e("logstep", "makePCMFileToWAVFile fail");
				}
			}
		}).start();
	}
}
