/*
 * Reads an MPEG audio file frame by frame and hands out each frame's bytes, either pushed through
 * ISendDataCallBack or pulled one call at a time. readFileInfo must succeed before the seek-based
 * paths run. It finds the first frame past any leading tag, derives frame size, count and
 * durations, and records filePath and firstFrameOffset, which sendFrames, openAt, seekFrame and
 * findFrameOffset all rely on. sendFrames and sendFile loop on the calling thread, sending a frame
 * and then blocking on a shared ConditionVariable, so Pause, Resume, SeekTo and SetStopFlag called
 * from another thread steer that loop. The pull path keeps one RandomAccessFile in openFile across
 * openAt, seekFrame, nextFrame and closeFile.
 */
package com.brarotro.commonlib;

import android.os.ConditionVariable;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class Mp3Parse {
    /**
     * Raw bit fields of one 4-byte frame header as split out by parseHeader; they hold field
     * numbers, not rates, and frameLength maps them through versionIndexes, layerIndexes and the
     * rate tables.
     */
    class FrameHeader {

        /**
         * 同步码
         */
        int syncWord;

        /**
         * MPEG版本
         * 0 - MPEG version 2.5 (更新的非官方扩展)
         * 1 - 保留
         * 2 - MPEG version 2 (ISO/IEC 13818-3)
         * 3 - MPEG version 1 (ISO/IEC 11172-3)
         */
        int version;

        /**
         * 层
         * 0 - 保留
         * 1 - Layer III
         * 2 - Layer II
         * 3 - Layer I
         */
        int layer;

        /**
         * 保护位, 把0作为4字节头文件的一部分去计算冗余校验位
         * 0 - 是
         * 1 - 否
         */
        int protection;

        /**
         * 码率索引, MPEG版本与Layer决定比特率映射表
         */
        int bitrateIndex;

        /**
         * 采样率索引, MPEG版本决定采样率映射表
         */
        int sampleRateIndex;

        /**
         * 帧长调节
         * 1-额外一插槽
         * 0-无额外插槽
         */
        int padding;

        /**
         * 私有位
         */
        int privateBit;

        /**
         * 声道模式
         * 00 - 立体声
         * 01 - Joint stereo (立体声)
         * 10 - 双通道 (两个单声道)
         * 11 - 单声道 (1个单声道)
         */
        int channelMode;

        /**
         * 扩展模式
         * only used in joint stereo
         */
        int modeExtension;

        /**
         * 版权
         * 0 - 否
         * 1 - 是
         */
        int copyright;

        /**
         * 原版
         * 0 - 复制
         * 1 - 原版
         */
        int original;

        /**
         * 强调
         * 0 - none
         * 1 - 50/15 ms
         * 2 - 不支持
         * 3 - CCIT J.17
         */
        int emphasis;
    }

    /**
     * Receives each frame's bytes with its 1-based frame index; when null, the push loops still
     * read every frame but neither send nor wait on the gate.
     */
    ISendDataCallBack callback;
    /**
     * Gate for the push loops, which block on it after each sent frame: close() (Pause) holds them
     * and open() (Resume, SetStopFlag) releases them. sendFrames and sendFile create it already
     * open when null, and SetStopFlag resets it to null.
     */
    ConditionVariable condition = null;
    /**
     * Checked by every loop; once true it stays true until SetStopFlag(false), so later
     * sendFrames, sendFile or readFileInfo calls end early.
     */
    boolean stopped = false;
    String filePath = "";
    /**
     * Length of the frame readFileInfo matched; findFrameOffset uses it as a fixed size in its
     * end-of-data bound.
     */
    int frameSize = 0;
    /**
     * Byte offset that sendFrames, openAt and seekFrame treat as frame 1.
     */
    int firstFrameOffset = 0;
    int frameCount = 0;
    int durationSeconds = 0;
    /**
     * Milliseconds per frame as derived by readFileInfo.
     */
    float frameDuration = 0.0F;
    /**
     * Set true only when a marker value is found after the first frame's side information, in
     * which case readFileInfo returns -6.
     */
    boolean vbr = false;
    /**
     * Set by readFileInfo when the last 128 bytes begin with the trailer marker; sendFrames and
     * openAt then drop those bytes from the data length.
     */
    boolean hasTrailerTag = false;
    /**
     * Volatile so a SeekTo on another thread is seen by the sendFrames loop, which clears it and
     * jumps to seekTarget at the top of its next pass.
     */
    volatile boolean seekRequested = false;
    int seekTarget = -1;
    /**
     * File kept open between pull-API calls; null means nothing is open and nextFrame returns
     * null.
     */
    RandomAccessFile openFile = null;
    /**
     * Data end for the pull API, trailer excluded; nextFrame stops once the position reaches it.
     */
    long fileLength = 0L;
    /**
     * Why the last nextFrame returned null: 0 end of data, -4 short read, -9 bad header, -7
     * exception.
     */
    int failReason = 0;
    /**
     * Maps the 2-bit version field to a 1-based row of the rate tables: field 3 gives 1 (the MPEG
     * 1 rows), 2 gives 2, 0 gives 3. Field 1 gives 0 and is rejected by isValidHeader before any
     * lookup subtracts 1.
     */
    final int[] versionIndexes = {3, // Version 2.5
            0, // Reserved
            2, // Version 2
            1 // Version 1
    };
    /**
     * Maps the 2-bit layer field to a 1-based column: field 3 gives 1 (Layer I), 2 gives 2, 1
     * gives 3 (Layer III). Field 0 gives 0 and is rejected by isValidHeader.
     */
    final int[] layerIndexes = {0, // Reserved
            3, // Layer III
            2, // Layer II
            1 // Layer I
    };
    /**
     * Indexed [versionIndex-1][layerIndex-1][bitrateIndex] and read as kbps. The 0 and -1 at
     * indexes 0 and 15 are never reached, because isValidHeader rejects those indexes. Example:
     * version field 3, layer field 1, bitrate index 9 gives [0][2][9] = 128.
     */
    final int[][][] bitrateTable = {{{0, 32, 64, 96, 128, 160, 192, 224, 256, 288, 320, 352, 384, 416, 448, -1}, // Version
            // 1
            // Layer I
            {0, 32, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, 384, -1}, // Layer
            // II
            {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, -1} // Layer
            // III
    }, {{0, 32, 64, 96, 128, 160, 192, 224, 256, 288, 320, 352, 384, 416, 448, -1}, // Version
            // 2
            // Layer
            // I
            {0, 32, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, 384, -1}, // Layer
            // II
            {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160, -1} // Layer
            // III
    }, {{0, 32, 64, 96, 128, 160, 192, 224, 256, 288, 320, 352, 384, 416, 448, -1},
            {0, 32, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, 384, -1},
            {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160, -1}}};
    /**
     * Indexed [versionIndex-1][sampleRateIndex] in Hz; isValidHeader rejects index 3, which keeps
     * frameLength from dividing by the 0 stored there.
     */
    final int[][] sampleRateTable = {{44100, 48000, 32000, 0}, // MPEG 1
            {22050, 24000, 16000, 0}, // MPEG 2
            {11025, 12000, 8000, 0} // MPEG 2.5
    };
    /**
     * Indexed [versionIndex-1][layerIndex-1]; read only for the per-frame duration when
     * readFileInfo sees the frame-count marker.
     */
    final int[][] samplesPerFrameTable = {{384, 1152, 1152}, // MPEG 1
            {384, 1152, 576}, // MPEG 2
            {384, 1152, 576} // MPEG 2.5
    };

    /**
     * The callback may be null; see the callback field.
     */
    public Mp3Parse(ISendDataCallBack callback) {
        this.callback = callback;
    }

    /**
     * Closes the gate so the push loop waits inside block() after its next sent frame. It has no
     * effect before a push loop has created the condition, or after SetStopFlag has cleared it.
     */
    public void Pause() {
        closeCondition();
    }

    /**
     * Opens the gate, so a push loop waiting in block() continues and later block() calls return
     * at once.
     */
    public void Resume() {
        openCondition();
    }

    /**
     * Accepts 0 through frameCount and silently drops anything else. Only sendFrames reads the
     * request, turning 0 into 1, so sendFile and the pull API ignore it.
     */
    public void SeekTo(int frameIndex) {
        if (frameIndex >= 0 && frameIndex <= frameCount) {
            seekRequested = true;
            seekTarget = frameIndex;
        }
    }

    /**
     * Opening before nulling wakes a loop parked in block(), which then sees the new stopped value
     * and breaks. The next push call builds a fresh, open condition.
     */
    public void SetStopFlag(boolean bStop) {
        setStopped(bStop);
        try {
            if (condition != null) {
                condition.open();
                condition = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pushes frames of the file recorded by readFileInfo, starting at 1-based startFrame (values
     * of 1 or less start at firstFrameOffset), until end of data, stop or error, and applies
     * SeekTo requests between frames. Returns 0 at end or stop, -1 with no recorded info or a bad
     * header mid-stream, -4 on a short read, -8 when the start or seek frame cannot be located,
     * and -7 on any exception.
     */
    int sendFrames(int startFrame) {
        if (frameSize <= 0 || durationSeconds <= 0 || frameCount <= 0
                || frameDuration <= 0 || !new File(filePath).exists()) return -1;

        if (condition == null) {
            condition = new ConditionVariable();
            condition.open();
        }

        RandomAccessFile file = null;
        try {
            // The data end excludes the 128-byte trailer, so the loop stops before reading the
            // trailer as a frame.
            long len = new File(filePath).length();
            file = new RandomAccessFile(filePath, "r");
            if (hasTrailerTag) {
                len -= 128;
            }

            int frameIndex = 1;
            int frameStartPos = firstFrameOffset;
            if (startFrame > 1) {
                frameStartPos = findFrameOffset(file, len, startFrame);
                frameIndex = startFrame;
            }

            // Any negative result from findFrameOffset (-1, -4, -5, -7, -8) is reported as -8.
            if (frameStartPos < 0) {
                return -8;
            }

            file.seek(frameStartPos);
            while (!stopped) {
                // Seeks take effect only here, between frames, so a frame already sent is never
                // cut short.
                if (seekRequested) {
                    seekRequested = false;
                    if (seekTarget <= 0) {
                        seekTarget = 1;
                    }

                    frameStartPos = findFrameOffset(file, len, seekTarget);
                    if (frameStartPos < 0) {
                        return -8;
                    }

                    frameIndex = seekTarget;
                    file.seek(frameStartPos);
                }

                // Only the header is read first, because the whole frame's length depends on its
                // bitrate and sample-rate fields.
                byte[] temp = new byte[4];
                if (4 != file.read(temp)) {
                    if (file != null) {
                        file.close();
                    }
                    return -4;
                }

                FrameHeader header = parseHeader(temp);
                if (!isValidHeader(header)) {
                    return -1;
                }

                // Steps back over the 4 header bytes so that the frame is read and sent with its
                // header included.
                file.seek(file.getFilePointer() - 4);
                int frameLen = (int) frameLength(header);
                byte[] frameData = new byte[frameLen];
                if (frameLen != file.read(frameData)) {
                    if (file != null) {
                        file.close();
                    }
                    return -4;
                }

                if (callback != null) {
                    callback.send(frameData, frameIndex);
                    try {
                        // Returns at once while the gate is open and holds here while Pause has
                        // closed it; stopped is rechecked after waking so SetStopFlag ends the
                        // loop without reading another frame.
                        condition.block();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (stopped) {
                        break;
                    }
                }

                // The position after the frame is compared with the trailer-excluded length, so
                // the loop ends right after the last full frame.
                int inx = (int) file.getFilePointer();
                if (inx >= len) {
                    break;
                }

                frameIndex += 1;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return -7;
        } finally {
            if (file != null) {
                try {
                    file.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return 0;
    }

    /**
     * Walks headers from firstFrameOffset, hopping by each frame's computed length, and returns
     * the byte offset of the 1-based frameIndex-th frame with the file positioned there. Example:
     * frameIndex 3 counts headers at frames 1, 2 and 3 and returns the third frame's start, while
     * 1 or less returns firstFrameOffset. Returns -1 if a bad header comes first, -4 on a short
     * read, -8 when a frame would run past len, -5 if stopped and -7 on exception.
     */
    int findFrameOffset(RandomAccessFile file, long len, int frameIndex) {
        try {
            int realFrameIndex = 0;
            file.seek(firstFrameOffset);
            int realFrameStartPos = -1;
            while (!stopped) {
                byte[] temp = new byte[4];
                if (4 != file.read(temp)) {
                    return -4;
                }
                FrameHeader header = parseHeader(temp);
                if (!isValidHeader(header)) break;

                long pos = file.getFilePointer();
                // The bound uses the fixed frameSize, not this frame's length. With pos-4 as the
                // frame start, a start of 1000 and frameSize 417 need len of at least 1418.
                if (len < pos - 3 + frameSize) {
                    return -8;
                }

                long frameLen = frameLength(header);
                realFrameIndex += 1;
                if (realFrameIndex >= frameIndex) {
                    realFrameStartPos = (int) (pos - 4);
                    file.seek(pos - 4);
                    break;
                }

                // The 4 header bytes are already consumed, so only the rest of the frame is
                // skipped.
                file.skipBytes((int) (frameLen - 4));
            }

            if (stopped) {
                return -5;
            }

            return realFrameStartPos;
        } catch (Exception e) {
            e.printStackTrace();
            return -7;
        }
    }

    /**
     * Pushes every frame of path without needing readFileInfo. It finds the first frame itself and
     * sends it as frame 1 without waiting on the gate, then loops over frames numbered from 2 with
     * the same pause and stop handling as sendFrames. Returns 0 at end or stop, -3 for a missing
     * file, -2 for 128 bytes or less, an oversize leading tag or a scan reaching len, -4 on a
     * short read, -5 if stopped, -6 on a marker value, -9 on a bad header and -7 on exception.
     */
    int sendFile(String path) {
        if (condition == null) {
            condition = new ConditionVariable();
            condition.open();
        }

        RandomAccessFile file = null;
        try {
            int frameStartPos = 0;
            int frameLen = 0;
            int frameIndex = 2;
            long len = 0L;
            boolean valid = false;
            FrameHeader header = null;
            File toPlay = new File(path);
            if (!toPlay.exists()) {
                return -3;
            } else {
                len = toPlay.length();
                file = new RandomAccessFile(path, "r");
                if (len <= 128) {
                    return -2;
                } else {
                    // Only the first 3 of the 4 bytes read here are compared; on a match, len
                    // excludes the trailer. Unlike readFileInfo, this does not set hasTrailerTag.
                    file.seek(len - 128);
                    byte[] temp = new byte[4];
                    file.read(temp);
                    if (temp[0] == 84 && (temp[1] == 65 && temp[2] == 71)) {
                        len -= 128L;
                    }

                    file.seek(0L);
                    file.read(temp);
                    // After the 3-byte leading marker, the next two bytes are skipped and a 4-byte
                    // size follows.
                    if (temp[0] == 73 && (temp[1] == 68 && temp[2] == 51)) {
                        file.skipBytes(2);

                        byte[] num = new byte[4];
                        file.read(num);
                        // Each size byte carries 7 bits (weights 2^21, 2^14, 2^7, 1), and 10 is
                        // added for the tag's own header. Example: bytes 0, 0, 2, 1 give 256 + 1 +
                        // 10 = 267, so the first frame is expected at offset 267.
                        int tagSize = (int) ((long) (num[0] & 127) * 2097152L)
                                + (int) ((long) (num[1] & 127) * 16384L)
                                + (int) ((long) (num[2] & 127) * 128L)
                                + (num[3] & 127) + 10;
                        if (tagSize > len) {
                            return -2;
                        }

                        file.seek(tagSize);
                        byte[] temp1 = new byte[4];
                        file.read(temp1);
                        header = parseHeader(temp1);
                        valid = isValidHeader(header);
                    } else {
                        file.seek(0L);
                    }

                    // Byte-by-byte search: each failed 4-byte read is undone by stepping back 3,
                    // which advances the window one byte. It runs when there is no leading tag or
                    // no valid header right after it.
                    if (!valid) {
                        do {
                            if (stopped) {
                                break;
                            }

                            byte[] temp1 = new byte[4];
                            if (4 != file.read(temp1)) {
                                return -4;
                            }
                            header = parseHeader(temp1);
                            if (isValidHeader(header)) {
                                break;
                            }

                            file.seek(file.getFilePointer() - 3);
                            long pos = file.getFilePointer();
                            if ((int) pos >= len) {
                                return -2;
                            }
                        } while (true);
                    }

                    if (stopped) {
                        return -5;
                    }

                    frameStartPos = (int) file.getFilePointer() - 4;
                    byte is_xing_byte;
                    frameLen = (int) frameLength(header);
                    // Skips the side information after the header so that the next 4 bytes read
                    // can be compared with the marker values. Version field 3 skips 32 bytes (17
                    // for channel mode 3), field 2 skips 17 (9 for channel mode 3), and field 0
                    // skips nothing.
                    if (3 == header.version) {
                        is_xing_byte = 32;
                        if (3 == header.channelMode) {
                            is_xing_byte = 17;
                        }

                        file.skipBytes(is_xing_byte);
                    } else if (2 == header.version) {
                        is_xing_byte = 17;
                        if (3 == header.channelMode) {
                            is_xing_byte = 9;
                        }

                        file.skipBytes(is_xing_byte);
                    }

                    byte[] temp2 = new byte[4];
                    file.read(temp2);
                    is_xing_byte = 0;
                    if (88 == temp2[0] && 105 == temp2[1] && 110 == temp2[2] && 103 == temp2[3]
                            || 86 == temp2[0] && 66 == temp2[1] && 82 == temp2[2] && 73 == temp2[3]) {
                        is_xing_byte = 1;
                    }

                    // A match on either marker value makes this path stop with -6 before anything
                    // is sent.
                    if (is_xing_byte != 0) {
                        return -6;
                    }

                    byte[] mp3Frame = new byte[frameLen];
                    // Rewinds to the frame start so the first frame goes out whole, header
                    // included.
                    file.seek(frameStartPos);
                    if (frameLen != file.read(mp3Frame)) {
                        return -4;
                    }

                    if (callback != null) {
                        callback.send(mp3Frame, 1);
                    }
                }
            }

            int inx;
            // The position starts right after the first frame. Each pass validates the header,
            // rewinds 4 bytes, reads the whole frame, sends it and then waits on the gate.
            while (!stopped) {
                byte[] mp3Frame = new byte[4];
                if (4 != file.read(mp3Frame)) {
                    return -4;
                }

                FrameHeader header1 = parseHeader(mp3Frame);
                if (!isValidHeader(header1)) {
                    return -9;
                }

                frameLen = (int) frameLength(header1);
                file.seek(file.getFilePointer() - 4);
                byte[] frameData = new byte[frameLen];
                if (frameLen != file.read(frameData)) {
                    return -4;
                }

                if (callback != null) {
                    callback.send(frameData, frameIndex);
                    try {
                        condition.block();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (stopped) {
                        break;
                    }
                }

                // Ends once the position reaches the trailer-excluded length.
                inx = (int) file.getFilePointer();
                if (inx >= len) {
                    break;
                }

                frameIndex += 1;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return -7;
        } finally {
            if (file != null) {
                try {
                    file.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return 0;
    }

    /**
     * Big-endian value of the first 4 bytes, for example 0, 0, 0, 1 gives 1.
     */
    int toInt(byte[] bb) {
        return byteArrayToInt(bb, 0);
    }

    /**
     * Integer byte length of a frame from its kbps bitrate and Hz rate: 144000 × bitrate / rate +
     * padding for version index 1, 72000 × bitrate / rate + padding otherwise. Example: 128 kbps
     * at 44100 Hz gives 18432000 / 44100 = 417, or 418 with padding. The header must have passed
     * isValidHeader, or the index-1 lookups and the division by a 0 rate fail.
     */
    long frameLength(FrameHeader header) {
        int versionIndex = versionIndexes[header.version];
        int layerIndex = layerIndexes[header.layer];
        int bitrate = bitrateTable[versionIndex - 1][layerIndex - 1][header.bitrateIndex];
        int samplingRate = sampleRateTable[versionIndex - 1][header.sampleRateIndex];
        if (1 == versionIndex) {
            return (long) (144000 * bitrate / samplingRate + header.padding);
        } else {
            return 72000 * bitrate / samplingRate + header.padding;
        }
    }

    /**
     * Only the gate's state changes; a loop already past block() finishes its current frame.
     */
    void closeCondition() {
        try {
            if (condition != null) {
                condition.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void setStopped(boolean bStop) {
        stopped = bStop;
    }

    /**
     * Opens the recorded file for the pull API and positions it at 1-based startFrame, closing any
     * file that an earlier openAt left open. Returns -1 with no recorded info and leaves the
     * earlier file untouched in that case. Returns -8 when the frame cannot be located and -7 on
     * exception, both leaving openFile null, and 0 on success.
     */
    int openAt(int startFrame) {
        if (frameSize <= 0 || durationSeconds <= 0 || frameCount <= 0
                || frameDuration <= 0 || !new File(filePath).exists()) return -1;

        closeFile();

        try {
            // The length is captured once here and excludes the trailer when one was detected.
            fileLength = new File(filePath).length();
            openFile = new RandomAccessFile(filePath, "r");
            if (hasTrailerTag) {
                fileLength -= 128;
            }

            int frameStartPos = firstFrameOffset;
            if (startFrame > 1) {
                frameStartPos = findFrameOffset(openFile, fileLength, startFrame);
            }

            if (frameStartPos < 0) {
                closeFile();
                return -8;
            }

            openFile.seek(frameStartPos);
        } catch (Exception e) {
            e.printStackTrace();
            closeFile();
            return -7;
        }

        return 0;
    }

    /**
     * Repositions the file that openAt opened and returns -10 when none is open. Any failure
     * closes the file, so parseGetNextFrame returns null until openAt succeeds again.
     */
    int seekFrame(int frameIndex) {
        if (openFile == null) {
            return -10;
        }

        try {
            int frameStartPos = firstFrameOffset;
            if (frameIndex > 1) {
                frameStartPos = findFrameOffset(openFile, fileLength, frameIndex);
            }

            if (frameStartPos < 0) {
                closeFile();
                return -8;
            }

            openFile.seek(frameStartPos);
        } catch (Exception e) {
            e.printStackTrace();
            closeFile();
            return -7;
        }

        return 0;
    }

    /**
     * Releases any loop waiting in block() without touching stopped.
     */
    void openCondition() {
        try {
            if (condition != null) {
                condition.open();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scans the file once to fill the fields that sendFrames and the pull API depend on. It finds
     * the first frame header, checks what follows the side information, then finds the next frame
     * matching the first in the masked bits and derives size, per-frame duration, count and
     * seconds from it. Those fields are assigned only on the 0 path, but hasTrailerTag and vbr are
     * set along the way. Returns -3 for a missing file, -2 for small, oversize-tag, failed-scan or
     * non-Layer-III input, -4 on a short read, -5 if stopped, -6 on a marker value and -7 on
     * exception.
     */
    int readFileInfo(String file) {
        RandomAccessFile RAFile = null;
        try {
            int frameStartPos = 0;
            int frameLen = 0;
            int frames = 0;
            long currFrameHead = 0L;
            FrameHeader header = null;
            File toPlay = new File(file);
            if (!toPlay.exists()) {
                return -3;
            } else {
                long len = toPlay.length();
                RAFile = new RandomAccessFile(file, "r");
                if (len <= 128) {
                    return -2;
                } else {
                    RAFile.seek(len - 128);
                    byte[] temp = new byte[4];
                    RAFile.read(temp);
                    if (temp[0] == 84 && temp[1] == 65 && temp[2] == 71) {
                        len -= 128L;
                        hasTrailerTag = true;
                    }

                    boolean valid = false;
                    RAFile.seek(0L);
                    RAFile.read(temp);
                    if (temp[0] == 73 && temp[1] == 68 && temp[2] == 51) {
                        RAFile.skipBytes(2);
                        byte[] num = new byte[4];
                        RAFile.read(num);
                        int tagSize = (int) ((long) (num[0] & 127) * 2097152L)
                                + (int) ((long) (num[1] & 127) * 16384L)
                                + (int) ((long) (num[2] & 127) * 128L)
                                + (num[3] & 127) + 10;
                        if (tagSize > len) {
                            return -2;
                        }

                        RAFile.seek(tagSize);
                        byte[] temp1 = new byte[4];
                        RAFile.read(temp1);
                        // Packs the 4 header bytes big-endian as the reference that later frames
                        // must match in the masked bits.
                        currFrameHead = (long) (((temp1[0] & 255) << 24) + ((temp1[1] & 255) << 16) + ((temp1[2] & 255) << 8) + (temp1[3] & 255));
                        header = parseHeader(temp1);
                        valid = isValidHeader(header);
                    } else {
                        RAFile.seek(0L);
                    }

                    if (!valid) {
                        do {
                            if (stopped) {
                                break;
                            }

                            byte[] temp1 = new byte[4];
                            if (4 != RAFile.read(temp1)) {
                                return -4;
                            }

                            header = parseHeader(temp1);
                            if (isValidHeader(header)) {
                                currFrameHead = ((temp1[0] & 255) << 24) + ((temp1[1] & 255) << 16) + ((temp1[2] & 255) << 8) + (temp1[3] & 255);
                                break;
                            }

                            RAFile.seek(RAFile.getFilePointer() - 3);
                            long pos = RAFile.getFilePointer();
                            if ((int) pos >= len) {
                                return -2;
                            }
                        } while (true);
                    }

                    if (stopped) {
                        return -5;
                    }

                    frameStartPos = (int) RAFile.getFilePointer() - 4;
                    byte is_xing_byte;
                    frameLen = (int) frameLength(header);
                    if (3 == header.version) {
                        is_xing_byte = 32;
                        if (3 == header.channelMode) {
                            is_xing_byte = 17;
                        }

                        RAFile.skipBytes(is_xing_byte);
                    } else if (2 == header.version) {
                        is_xing_byte = 17;
                        if (3 == header.channelMode) {
                            is_xing_byte = 9;
                        }

                        RAFile.skipBytes(is_xing_byte);
                    }

                    byte[] temp2 = new byte[4];
                    RAFile.read(temp2);
                    boolean isXing = 88 == temp2[0] && 105 == temp2[1] && 110 == temp2[2] && 103 == temp2[3]
                            || 86 == temp2[0] && 66 == temp2[1] && 82 == temp2[2] && 73 == temp2[3];
                    // When either marker matches, the block below is skipped and the method
                    // returns -6 with vbr set.
                    vbr = isXing;

                    // A third marker value, checked at the same spot, introduces a flags word and,
                    // when bit 0 is set, a frame count that replaces the size-based estimate.
                    if (!isXing) {
                        int is_lame = 0;
                        if (73 == temp2[0] && 110 == temp2[1] && 102 == temp2[2] && 111 == temp2[3]) {
                            is_lame = 1;
                        }

                        byte[] num;
                        if (is_lame != 0) {
                            num = new byte[4];
                            if (4 != RAFile.read(num)) {
                                return -4;
                            }

                            // bit 0 of the flags: frame count field present
                            if (1 == (toInt(num) & 1)) {
                                if (4 != RAFile.read(num)) {
                                    return -4;
                                }

                                frames = toInt(num);
                            }
                        }

                        // The search starts right after the first frame. A valid header that
                        // differs in the masked bits is skipped as a whole frame and becomes the
                        // new frameStartPos, and non-header bytes advance the search by one; the
                        // loop ends only by a return, which is -4 at end of file.
                        RAFile.seek(frameStartPos + frameLen);

                        while (true) {
                            num = new byte[4];
                            if (4 != RAFile.read(num)) {
                                return -4;
                            }

                            header = parseHeader(num);
                            if (isValidHeader(header)) {
                                long frameHead = ((num[0] & 255) << 24) + ((num[1] & 255) << 16) + ((num[2] & 255) << 8) + (num[3] & 255);
                                // same sync word, version, layer and sample rate as the first frame
                                if ((frameHead & ~0x1f3ffL) == (~0x1f3ffL & currFrameHead)) {
                                    // The matched frame's own length and bitrate feed frameSize
                                    // and the duration, so with varying bitrates these reflect
                                    // this single frame.
                                    int frameLengthForceCheck = (int) frameLength(header);
                                    int versionIndex = versionIndexes[header.version];
                                    int layerIndex = layerIndexes[header.layer];
                                    if (3 != layerIndex) {
                                        return -2;
                                    }

                                    int bitrate = bitrateTable[versionIndex - 1][layerIndex - 1][header.bitrateIndex];
                                    int samplingRate = sampleRateTable[versionIndex - 1][header.sampleRateIndex];
                                    float frameDurationLocal;
                                    // Milliseconds per frame: samples × 1000 / rate when the third
                                    // marker was present (1152 × 1000 / 44100 ≈ 26.12), otherwise
                                    // bytes × 8 / kbps (417 × 8 / 128 = 26.0625).
                                    if (is_lame != 0) {
                                        frameDurationLocal = (float) (samplesPerFrameTable[versionIndex - 1][layerIndex - 1] * 1000.0 / samplingRate);
                                    } else {
                                        frameDurationLocal = (float) (frameLengthForceCheck * 8.0 / bitrate);
                                    }

                                    int sideInfoLen;
                                    if (3 == header.channelMode) {
                                        sideInfoLen = 17;
                                    } else {
                                        sideInfoLen = 32;
                                    }

                                    // Without a count, frames are estimated as bytes from
                                    // frameStartPos to len over this frame's length: (4000000 −
                                    // 267) / 417 = 9591.
                                    if (frames == 0) {
                                        frames = (int) ((len - frameStartPos) / frameLengthForceCheck);
                                    }

                                    // Total milliseconds, truncated to whole seconds below: 9591 ×
                                    // 26.0625 ≈ 249965 ms gives 249 s. When the third marker was
                                    // present, frameCount is one more than the frames used here.
                                    int durationLocal = (int) ((double) frames * frameDurationLocal);
                                    frameCount = frames;
                                    if (is_lame != 0) {
                                        frameCount++;
                                    }
                                    durationSeconds = durationLocal / 1000;
                                    frameDuration = frameDurationLocal;
                                    // frameStartPos is the start of the frame just before the
                                    // matched one (the first header when the match is immediate),
                                    // and that frame becomes frame 1 for sendFrames and the pull
                                    // API.
                                    firstFrameOffset = frameStartPos;
                                    frameSize = frameLengthForceCheck;
                                    filePath = file;
                                    if (RAFile != null) {
                                        RAFile.close();
                                    }

                                    return 0;
                                }

                                frameStartPos = (int) RAFile.getFilePointer() - 4;
                                RAFile.skipBytes((int) frameLength(header) - 4);
                            } else {
                                RAFile.seek(RAFile.getFilePointer() - 3);
                            }
                        }
                    }

                    return -6;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return -7;
        } finally {
            if (RAFile != null) {
                try {
                    RAFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Splits big-endian header bits; returns null for a null or non-4-byte array. Example: bytes
     * 255, 251, 144, 100 give sync 2047, version 3, layer 1, protection 1, bitrate index 9, sample
     * rate index 0, padding 0 and channel mode 1.
     */
    FrameHeader parseHeader(byte[] b) {
        if (null == b || 4 != b.length) {
            return null;
        }

        FrameHeader header = new FrameHeader();
        int temp = 0;
        int b0 = b[0] & 255;
        int b1 = b[1] & 255;
        int b2 = b[2] & 255;
        int b3 = b[3] & 255;
        temp = b0 << 3;
        temp += (b1 & 224) >> 5;
        header.syncWord = temp;
        temp = (b1 & 24) >> 3;
        header.version = temp;
        temp = (b1 & 6) >> 1;
        header.layer = temp;
        temp = b1 & 1;
        header.protection = temp;
        temp = (b2 & 240) >> 4;
        header.bitrateIndex = temp;
        temp = (b2 & 12) >> 2;
        header.sampleRateIndex = temp;
        temp = (b2 & 2) >> 1;
        header.padding = temp;
        temp = b2 & 1;
        header.privateBit = temp;
        temp = (b3 & 192) >> 6;
        header.channelMode = temp;
        temp = (b3 & 48) >> 4;
        header.modeExtension = temp;
        temp = (b3 & 8) >> 3;
        header.copyright = 0;
        temp = (b3 & 4) >> 2;
        header.original = 0;
        temp = b3 & 3;
        header.emphasis = 0;
        return header;
    }

    /**
     * Guards the table lookups in frameLength: all 11 sync bits set, no reserved version or layer,
     * no bitrate index 0 or 15, no sample rate index 3. A null header throws.
     */
    boolean isValidHeader(FrameHeader header) {
        return 2047 == header.syncWord && 1 != header.version && 0 != header.layer &&
                0 != header.bitrateIndex && 15 != header.bitrateIndex && 3 != header.sampleRateIndex;
    }

    /**
     * Big-endian read of 4 bytes starting at offset, for example 0, 0, 1, 2 gives 258; the array
     * needs at least offset + 4 bytes.
     */
    public int byteArrayToInt(byte[] b, int offset) {
        int value = 0;

        for (int i = 0; i < 4; ++i) {
            int shift = (4 - 1 - i) * 8;
            value += (b[i + offset] & 255) << shift;
        }

        return value;
    }

    /**
     * openFile is set to null only after close() returns, so an exception from close leaves the
     * reference in place.
     */
    void closeFile() {
        try {
            if (openFile != null) {
                openFile.close();
                openFile = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the next whole frame, header included, or null. When no file is open it returns null
     * and leaves failReason as it was. Every other null sets failReason and closes the file, and
     * success does not clear failReason, so the reason is meaningful only right after a null.
     */
    byte[] nextFrame() {
        byte[] frameData = null;

        try {
            if (openFile != null) {
                int inx = (int) openFile.getFilePointer();
                if (inx >= fileLength) {
                    failReason = 0;
                    closeFile();
                } else {
                    byte[] mp3Frame = new byte[4];
                    if (4 != openFile.read(mp3Frame)) {
                        failReason = -4;
                        closeFile();
                    } else {

                        FrameHeader header = parseHeader(mp3Frame);
                        if (!isValidHeader(header)) {
                            failReason = -9;
                            closeFile();
                        } else {

                            int frameLen = (int) frameLength(header);
                            openFile.seek(openFile.getFilePointer() - 4);
                            byte[] data = new byte[frameLen];
                            if (frameLen != openFile.read(data)) {
                                failReason = -4;
                                closeFile();
                            } else {
                                frameData = data;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            closeFile();
            failReason = -7;
        }

        return frameData;
    }

    int getReason() {
        return failReason;
    }

    /**
     * Whole seconds from readFileInfo, truncated.
     */
    public int getDuration() {
        return durationSeconds;
    }

    public float getFrameDuration() {
        return frameDuration;
    }

    public int getFrames() {
        return frameCount;
    }

    /**
     * The int offset widened to float.
     */
    public float getframe_offset() {
        return firstFrameOffset;
    }

    public int getframe_size() {
        return frameSize;
    }

    public boolean isVbr() {
        return vbr;
    }

    //外部调用的接口
    public int parseOpen(int startFrame) {
        // Pull sequence: parseMp3FileInfo, then parseOpen, an optional parseSeektoFrame,
        // parseGetNextFrame until it returns null, parseGetReason, and finally parseClose.
        return openAt(startFrame);
    }

    public int parseSeektoFrame(int frameIndex) {
        return seekFrame(frameIndex);
    }

    public byte[] parseGetNextFrame() {
        return nextFrame();
    }

    public int parseGetReason() {
        return getReason();
    }

    public void parseClose() {
        closeFile();
    }

    /**
     * Blocks the calling thread until the push loop ends; needs a prior successful
     * parseMp3FileInfo.
     */
    public int parseMp3FileSeek(int startFrame) {
        return sendFrames(startFrame);
    }

    /**
     * Blocks the calling thread while frames are pushed; SeekTo has no effect on this path.
     */
    public int parseMp3File(String path) {
        return sendFile(path);
    }

    /**
     * Must return 0 before parseOpen or parseMp3FileSeek can run; its negative codes are listed on
     * readFileInfo.
     */
    public int parseMp3FileInfo(String file) {
        return readFileInfo(file);
    }
}
