/*
 * Records mono 16-bit PCM from the microphone at 8000 Hz on a background thread and hands the take
 * back as an in-memory WAV byte array. startRecord works as a toggle: it checks permissions,
 * starts the recorder and spawns RecordLoop, whose writeData appends chunks to _pcmBuffer while
 * isRecording is true. stopRecord clears the flag, stops the recorder and joins that thread. It
 * then calls convertWaveFile, which puts a 44-byte header in front of the stored chunks. The chunk
 * list and its byte count are shared by both threads, and the join orders their use.
 */
package org.cocos2dx.lua;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AudioManager {

    private static AudioManager mInstance;
    /**
     * audioRate also feeds the WAV sample rate and byte rate, but the header's channel count and
     * 16-bit sample size are fixed values that must be changed by hand to match any new setting.
     */
    private static int audioSource = MediaRecorder.AudioSource.MIC;// 音频源：麦克风
    private static int audioRate = 8000;// 录音的采样频率
    private static int audioChannel = AudioFormat.CHANNEL_IN_MONO;// 录音的声道：单声道
    private static int audioFormat = AudioFormat.ENCODING_PCM_16BIT;// 录音的格式：PCM 16位
    /**
     * Computed once at class load; it is both the recorder's buffer size and the length of each
     * chunk that writeData reads.
     */
    private static int bufferSize = AudioRecord.getMinBufferSize(audioRate,audioChannel, audioFormat);// 录音缓存区大小
    private AudioRecord  recorder = new AudioRecord(audioSource, audioRate, audioChannel, audioFormat,bufferSize);

    private volatile boolean isRecording = false;
    private Thread recordThread = null;
    /**
     * _pcmBufferSize grows by bufferSize for each chunk added here, so it equals the summed chunk
     * lengths and sizes the WAV array.
     */
    private List<byte[]> _pcmBuffer = new ArrayList<byte[]>();
    private int _pcmBufferSize = 0;

    private String[] permissions = new String[]{
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WAKE_LOCK,
    };

    private AudioManager() {}

    public static AudioManager getInstance() {
        if(mInstance == null){
            synchronized (AudioManager.class){
                if(mInstance == null){
                    mInstance = new AudioManager();
                }
            }
        }
        return mInstance;
    }
    public byte[] convertWaveFile() {
        byte[] bytes = null;
        long totalAudioLen = _pcmBufferSize;
        // totalDataLen is the RIFF size: the PCM length plus the 36 header bytes after the RIFF id
        // and size fields. byteRate is 16 times 8000 times 1 divided by 8, which gives 16000 bytes
        // per second. So a 2-second take has 32000 PCM bytes, totalDataLen 32036 and a 32044-byte
        // result.
        long totalDataLen = totalAudioLen + 36;
        long longSampleRate = audioRate;
        int channels = 1;
        long byteRate = 16 * audioRate * channels / 8;
        try {
            bytes = WriteWaveFileHeader(totalAudioLen, totalDataLen, longSampleRate, channels, byteRate);
            byte[] wavBytes = new byte[bytes.length + _pcmBufferSize];
            int index = 0;
            for(int i=0;i<bytes.length;i++){
                wavBytes[index] = bytes[i];
                index++;
            }

            for(int i=0;i<_pcmBuffer.size();i++){
                for(int j=0;j<_pcmBuffer.get(i).length;j++){
                    wavBytes[index] = _pcmBuffer.get(i)[j];
                    index++;
                }
            }
            return wavBytes;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only when the header step throws an IOException, FileNotFoundException included;
        // the caller then gets null.
        Log.e("AppActivity","录制失败");
        return null;
    }

    /**
     * Multi-byte fields are written little-endian by masking the value after shifts of 0, 8, 16
     * and 24. The 8000 Hz rate, 0x1F40, becomes 0x40, 0x1F, 0, 0 at offsets 24 to 27.
     */
    private byte[] WriteWaveFileHeader(long totalAudioLen, long totalDataLen, long longSampleRate, int channels, long byteRate) throws IOException
    {
        byte[] wavHeader = new byte[44];// 由于wav文件头大小固定为44个字节，所以创建byte数组
        wavHeader[0] = 'R';// B4-RIFF chunk 标识符，占4字节。可以用十六进制记下来：52 49 46 46，也可以用字符记下来：’R’、’I’、’F’、’F’
        wavHeader[1] = 'I';
        wavHeader[2] = 'F';
        wavHeader[3] = 'F';
        wavHeader[4] = (byte) (totalDataLen & 0xff);//B8-RIFF chunk 数据大小，占4字节。为音频总大小-8，一般省略为文件大小。小端对齐 低位在前（B0-B3）
        wavHeader[5] = (byte) ((totalDataLen >> 8) & 0xff);
        wavHeader[6] = (byte) ((totalDataLen >> 16) & 0xff);
        wavHeader[7] = (byte) ((totalDataLen >> 24) & 0xff);
        wavHeader[8] = 'W';// B12-RIFF chunk 类型,占4字节。可以用十六进制记下来：57 41 56 45，也可以用字符记下来：、’W’、’A’、’V’、’E’
        wavHeader[9] = 'A';
        wavHeader[10] = 'V';
        wavHeader[11] = 'E';
        wavHeader[12] = 'f'; // B16-fmt chunk 标识符,占4字节，有效值为“fmt ”。小端对齐
        wavHeader[13] = 'm';
        wavHeader[14] = 't';
        wavHeader[15] = ' ';
        wavHeader[16] = 16;// B20-fmt chunk 数据大小,占4字节。对于PCM其值16。小端对齐
        wavHeader[17] = 0;
        wavHeader[18] = 0;
        wavHeader[19] = 0;
        wavHeader[20] = 1;// B22-音频格式编码。PCM为1。小端对齐
        wavHeader[21] = 0;
        wavHeader[22] = (byte)channels;// B24-音频声道数量。可以为1（单声道）或2（双声道）。小端对齐
        wavHeader[23] = 0;
        wavHeader[24] = (byte) (longSampleRate & 0xff);//B28-采样频率，单位为HZ。例如，8khz，16khz等，小端对齐
        wavHeader[25] = (byte) ((longSampleRate >> 8) & 0xff);
        wavHeader[26] = (byte) ((longSampleRate >> 16) & 0xff);
        wavHeader[27] = (byte) ((longSampleRate >> 24) & 0xff);
        wavHeader[28] = (byte) (byteRate & 0xff);// B32-Byte率,占4字节。SampleRate*NumChannels*BitsPerSample/8，也可以说是：一秒時间內要佔有的Byte數【人话：一秒的字节数】，小端对齐
        wavHeader[29] = (byte) ((byteRate >> 8) & 0xff);
        wavHeader[30] = (byte) ((byteRate >> 16) & 0xff);
        wavHeader[31] = (byte) ((byteRate >> 24) & 0xff);
        /*
        blockalign是多声道PCM数据用的，以一个采样点的所有声道数据为一个块，BlockAlign则表示一个块的Byte数
        */
        wavHeader[32] = 2;// B34-block Align,占2字节。NumChannels*BitsPerSample/8，一个block的byte数。小端对齐
        wavHeader[33] = 0;
        wavHeader[34] = 16;// B36-Bits per sample,占2字节。8/16 bits表示每个遍历用来存储的bit为数。小端对齐
        wavHeader[35] = 0;
        wavHeader[36] = 'd';// B38-data chunk 标识符。可以用十六进制记下来：64 61 74 61，也可以用字符记下来：’d’、’a’、’t’、’a’
        wavHeader[37] = 'a';
        wavHeader[38] = 't';
        wavHeader[39] = 'a';
        wavHeader[40] = (byte) (totalAudioLen & 0xff);// B42-PCM数据的数量。小端对齐
        wavHeader[41] = (byte) ((totalAudioLen >> 8) & 0xff);
        wavHeader[42] = (byte) ((totalAudioLen >> 16) & 0xff);
        wavHeader[43] = (byte) ((totalAudioLen >> 24) & 0xff);

        return wavHeader;
    }

    public int startRecord()
    {
        // On Android M and later, each permission whose check result is not PERMISSION_GRANTED is
        // collected. Any missing ones are passed with request code 321 to the request call below,
        // and the method then goes on to start recording in the same call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissionList = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                int state = b.f.d.a_2.a(AppActivity.getIntence(), permissions[i]);
                if (state != PackageManager.PERMISSION_GRANTED) {
                    permissionList.add(permissions[i]);
                }
            }

            if (!permissionList.isEmpty()) {
                String[] array = permissionList.toArray(new String[permissionList.size()]);
                androidx.core.app.a_2.i(AppActivity.getIntence(), array, 321);
            }
        }

        // While recording, a call stops the recording and returns 0; the WAV built by stopRecord
        // is not returned from here.
        if(isRecording){
            stopRecord();
            return 0;
        }
        // A recorder made before the microphone permission was granted stays uninitialized.
        if(recorder.getState() != AudioRecord.STATE_INITIALIZED){
            recorder = new AudioRecord(audioSource, audioRate, audioChannel, audioFormat,bufferSize);
        }
        recorder.startRecording();
        // The flag is set before the thread starts; otherwise writeData would see false and leave
        // its loop without reading.
        isRecording = true;
        recordThread = new Thread(new RecordLoop());
        recordThread.start();
        return 1;
    }

    /**
     * Returns null when not recording. The flag is cleared before stopping so the read loop exits
     * after its current read, and the WAV is built once the loop has ended.
     */
    public byte[] stopRecord()
    {
        if(!isRecording){
            return null;
        }
        isRecording = false;
        recorder.stop();
        try {
            recordThread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return convertWaveFile();
    }

    public void writeData()
    {
        // Each recording starts from an empty buffer, so a new take replaces the last one.
        _pcmBufferSize = 0;
        _pcmBuffer.clear();
        while (isRecording){
            // A fresh array is needed for each read because the list keeps a reference to each
            // one; reusing one array would overwrite earlier chunks. Reads that return zero or a
            // negative code add nothing.
            byte[] audiodata = new byte[bufferSize];
            if(recorder.read(audiodata, 0, bufferSize) > 0){
                _pcmBuffer.add(audiodata);
                _pcmBufferSize += bufferSize;
            }
        }
    }

    class RecordLoop implements Runnable {
        @Override
        public void run() {
            writeData();
        }
    }
}
