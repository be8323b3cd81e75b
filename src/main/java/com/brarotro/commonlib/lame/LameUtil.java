package com.brarotro.commonlib.lame;

import de.sciss.jump3r.lowlevel.LameEncoder;

import javax.sound.sampled.AudioFormat;

/**
 * MP3 encoder for 44.1 kHz 16-bit little-endian PCM (the recorder's format), done by the jump3r
 * LAME port. The boolean arguments say whether the PCM is mono.
 */
public class LameUtil {
    static final int SAMPLE_RATE = 44100;
    /**
     * In kbit/s, as LameEncoder takes it.
     */
    static final int BIT_RATE = 32;
    LameEncoder encoder;

    /**
     * Must run before encodebuffer, encodeflush or closelame, since they all use the encoder made
     * here.
     */
    public void initlame(boolean mono) {
        encoder = new LameEncoder(new AudioFormat(SAMPLE_RATE, 16, mono ? 1 : 2, true, false), BIT_RATE,
                mono ? LameEncoder.CHANNEL_MODE_MONO : LameEncoder.CHANNEL_MODE_JOINT_STEREO,
                LameEncoder.QUALITY_LOW, false);
    }

    /** Encodes len PCM bytes; returns the MP3 bytes written to mp3 (0 while LAME buffers). */
    public int encodebuffer(byte[] pcm, int len, byte[] mp3, int mp3Size, boolean mono) {
        // A failed AudioRecord.read returns a negative code. That chunk is skipped, not encoded.
        if (len <= 0) {
            return 0;
        }
        // mp3Size and mono are not used here: the encoder already has its channel count from
        // initlame.
        return encoder.encodeBuffer(pcm, 0, len, mp3);
    }

    /** Writes out what LAME still holds. */
    public int encodeflush(byte[] mp3, int mp3Size) {
        return encoder.encodeFinish(mp3);
    }

    public void closelame() {
        encoder.close();
    }
}
