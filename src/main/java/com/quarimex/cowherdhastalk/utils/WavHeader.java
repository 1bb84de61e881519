package com.quarimex.cowherdhastalk.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Wav音频头
 *  ______________________________________________________________________
 * |        |             |              |              |                  |
 * |字节顺序 | 0-3         | 4-7          | 8-11          |12-35            |
 * |内容    | RIFF        | RIFF块的大小  | 音频格式类型    |音频参数          |
 * |______________________________________________________________________|
 * | 字节顺序 |12-15          |16-19       |20-21         | 22-23          |
 * | 内容    |音频参数块标志   |音频参数的大小|音频格式ID    |Channel ID      |
 * |___________________________________________________________________|
 * | 字节顺序 | 24-27         | 28-31      | 32-33        | 34-35         |
 * | 内容    | 音频的采样频率  | 音频传输速率|块对齐          |采样的位数      |
 * |___________________________________________________________________|
 * | 字节顺序 | 36-39        |40-43        | 44-          |               |
 * | 内容     | Data标志     |音频数据的大小|音频数据       |              |
 * |___________________________________________________________________|
 */
public class WavHeader {
	
	/** RIFF Chunk **/
    public final char[] 	riffId 		= {'R', 'I', 'F', 'F'}; 
    /**
     * For a plain 44-byte header this is dataSize + 36.
     */
    public 		  int 		chunkSize; 			// RIFF块的大小 = 整个文件(包括后面各项内容)的大小-8
    
    /** fmt Chunk **/
    public char[] 			waveId 		= {'W', 'A', 'V', 'E'}; 
    public char[] 			fmtId 		= {'f', 'm', 't', ' '}; 
    /**
     * 16 for PCM.
     */
    public 		  int 		subchunk1Size;		// fmt Chunk 的大小 = 16 , 以字节为单位 next chunk size
    
    public 	  short 	audioFormat; 			// 音频格式, PCM = 1 
    public    short 	numChannels; 			// 通道数量 单声道1 双声道为 2
    public    int 		sampleRate; 			// 采样频率 
    /**
     * For 8000 Hz mono 16-bit: 8000 * 1 * 2 = 16000.
     */
    public    int 		byteRate;				// 等于 sampleRate * numChannels * (bitsPerSample / 8) 
    /**
     * For mono 16-bit: 1 * 2 = 2.
     */
    public  short 		blockAlign; 			// 一个采样占字节 = numChannels * (bitsPerSample / 8) 
    public short  		bitsPerSample;         	// 每次采样的位数 8 , 16 , ...
    
    /** Data Chunk **/
    public char[] 		dataId 		= {'d', 'a', 't', 'a'}; 
    public  int 		dataSize; 				// data Chunk 大小

	/**
	 * 转换成byte数组
	 * @return
	 * @throws IOException
	 */
    public byte[] toBytes() throws IOException{
        // Fields are written in header order into 44 bytes; reordering these calls breaks the
        // layout.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeChars(out, riffId);
        writeInt(out, chunkSize);
        writeChars(out, waveId);
        writeChars(out, fmtId);
        writeInt(out, subchunk1Size);
        writeShort(out, audioFormat);
        writeShort(out, numChannels);
        writeInt(out, sampleRate);
        writeInt(out, byteRate);
        writeShort(out, blockAlign);
        writeShort(out, bitsPerSample);
        writeChars(out, dataId);
        writeInt(out, dataSize);
        out.flush();
        byte[] array = out.toByteArray();
        out.close();
        return array;
    }

	//short(16 bit)占2个字节，将其分解到byte数组中
    private void writeShort(ByteArrayOutputStream out, int s) throws IOException {
        byte[] b =new byte[2];
        // Little-endian: low byte first; s<<16>>24 extracts bits 8–15, e.g. 0x1234 gives 34 12.
        b[1]=(byte)(s<<16>>24); //高8位
        b[0]= (byte) (s<<24>>24);//低8位
        out.write(b);
    }

	//int(32 bit)占4个字节，将其分解到byte数组中
    private void writeInt(ByteArrayOutputStream out, int i) throws IOException {
        byte[] b =new byte[4];
        // Little-endian four bytes, e.g. 16000 (0x3E80) gives 80 3E 00 00.
        b[3]=(byte)(i>>24); //高8位

        b[2] = (byte) (i<<8>>24);  //2
        b[1]= (byte) (i<<16>>24); //1

        b[0]= (byte) (i<<24>>24); //低8位

        out.write(b);
    }

	//char数组中的每个字符按1个字节写入
    private void writeChars(ByteArrayOutputStream out, char[] chars) {
        // write keeps only the low 8 bits of each char, which suits the ASCII chunk IDs.
        for(int i =0; i< chars.length;i++)  out.write(chars[i]);
    }
}
