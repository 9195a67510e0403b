/*
 * Tests AudioManager's recording against Robolectric's audio shadow. The tests check what
 * startRecord returns, the permission request it makes, and that stopRecord gives a WAV image only
 * after a recording and null otherwise.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.media.AudioRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AudioManagerTest {

    @Test
    public void recordingGivesAWaveOfWhatWasRead() throws Exception {
        AppActivity activity = AppActivityTest.start();
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offset, int size, boolean isBlocking) {
                // The source fills each requested range with byte 7 and reports it all read, so
                // the last byte of the wave must be 7.
                Arrays.fill(audioData, offset, offset + size, (byte) 7);
                return size;
            }
        });
        AudioManager audio = AudioManager.getInstance();

        // Before any start there is nothing to stop, so the result is null.
        assertNull(audio.stopRecord());
        // A return of 1 means recording began. The permission request is expected under code 321
        // for RECORD_AUDIO and WAKE_LOCK.
        assertEquals(1, audio.startRecord());
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(321, asked.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WAKE_LOCK},
                asked.requestedPermissions);
        // The sleep gives the recording time to read data. With none read, pcm would be 0 and the
        // pcm > 0 check fails.
        Thread.sleep(50);
        byte[] wave = audio.stopRecord();

        ByteBuffer header = ByteBuffer.wrap(wave).order(ByteOrder.LITTLE_ENDIAN);
        // The PCM data follows a 44-byte header.
        int pcm = wave.length - 44;
        assertTrue(pcm > 0);
        assertEquals("RIFF", new String(wave, 0, 4, "US-ASCII"));
        // The RIFF size counts everything after its own 8 bytes: pcm + 44 - 8 = pcm + 36.
        assertEquals(pcm + 36, header.getInt(4));
        assertEquals("WAVEfmt ", new String(wave, 8, 8, "US-ASCII"));
        // Format 1 is PCM and channel count 1 is mono. At 8000 Hz with 16-bit samples the byte
        // rate is 8000 × 1 × 2 = 16000.
        assertEquals(1, header.getShort(20));
        assertEquals(1, header.getShort(22));
        assertEquals(8000, header.getInt(24));
        assertEquals(16000, header.getInt(28));
        assertEquals(16, header.getShort(34));
        assertEquals("data", new String(wave, 36, 4, "US-ASCII"));
        assertEquals(pcm, header.getInt(40));
        assertEquals(7, wave[wave.length - 1]);
        // After a stop the data is gone, so a second stop gives null.
        assertNull(audio.stopRecord());
    }

    @Test
    public void startWhileRecordingStops() {
        AppActivityTest.start();
        AudioManager audio = AudioManager.getInstance();
        assertEquals(1, audio.startRecord());
        // A second start while recording returns 0 and ends the recording, so the following stop
        // has no wave to give.
        assertEquals(0, audio.startRecord());
        assertNull(audio.stopRecord());
    }

    @Test
    public void aRecorderLeftUninitializedIsMadeAgainOnStart() throws Exception {
        AppActivityTest.start();
        AudioManager audio = AudioManager.getInstance();
        // As when the singleton was first used before the microphone permission was granted.
        Field recorder = AudioManager.class.getDeclaredField("recorder");
        recorder.setAccessible(true);
        ((AudioRecord) recorder.get(audio)).release();

        // The recorder was released above, so a start that still returns 1 and then yields data
        // shows that the recorder is built again.
        assertEquals(1, audio.startRecord());
        assertNotNull(audio.stopRecord());
    }
}
