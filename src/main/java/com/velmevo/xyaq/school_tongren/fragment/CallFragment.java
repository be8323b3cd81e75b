/*
 * Streams microphone audio to a network host while a button is held down. A press on call_it sets
 * isRecording, and a worker thread starts the shared AudioRecord and runs client(). client() opens
 * a socket and then keeps reading, amplifying and wrapping each buffer in a little-endian frame
 * until the flag clears. Releasing the button clears the flag and closes the stream and socket
 * from the UI thread. The first press in the fragment's life also sends one HTTP request. The
 * static helpers build frames with toLH and turn bytes into hex or binary text.
 */
package com.velmevo.xyaq.school_tongren.fragment;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.base.BaseFragment;
import com.velmevo.xyaq.school_tongren.util.Constants;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class CallFragment extends BaseFragment{
    /**
     * Capture format: 8000 samples per second, one channel, 16-bit PCM, so each sample takes two
     * bytes and one second of audio is 16000 bytes.
     */
    private int frequence = 8000;
    private int channelConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO;
    private int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;
    private AudioRecord record;
    private int bufferSize;
    /**
     * The touch listener writes this on the UI thread, and the worker reads it in run() and
     * client(); volatile makes the ACTION_UP write visible to the streaming loop.
     */
    private volatile boolean isRecording = false;
    private ImageView call_it;
    /**
     * The worker creates writer and client inside client(), and the UI thread closes them on
     * ACTION_UP; closing them makes a pending write fail, which ends the streaming loop through
     * its catch.
     */
    private DataOutputStream writer;
    private Socket client;
    /**
     * Cleared on the first press and never set back, so the HTTP request below goes out at most
     * once per fragment instance.
     */
    private boolean isfirst=true;
    private FinalHttp fh=new FinalHttp();

    public CallFragment() {
        super(R.layout.activity_call);
    }

    @Override
    protected void initView(View view) {
        call_it = (ImageView) view.findViewById(R.id.call_it);
        // getMinBufferSize gives the smallest capture buffer in bytes for this rate and format,
        // and the same size is used for the recorder and for each frame's payload.
        bufferSize = AudioRecord.getMinBufferSize(frequence, channelConfig, audioEncoding);
        record = new AudioRecord(MediaRecorder.AudioSource.MIC, frequence, channelConfig, audioEncoding, bufferSize);
        // A single payload buffer is reused by every read in client(), and its length sets how
        // many audio bytes go into each frame.
        buffer = new byte[bufferSize];
        record = new AudioRecord(MediaRecorder.AudioSource.MIC, frequence, channelConfig, audioEncoding, bufferSize);
        call_it.setOnTouchListener(new View.OnTouchListener() {
        	
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true for ACTION_DOWN keeps this view receiving the rest of the
                // gesture, so ACTION_UP or ACTION_CANCEL reaches the branches below.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if(isfirst){
                    	isfirst=false;	
                    	// Asynchronous GET to port 51002 on the host in Constants.CAll_URL, with
                    	// devid taken from Constants.quyu; the reply is only printed and does not
                    	// hold up the worker started below.
                    	fh.get("http://"+Constants.CAll_URL+":51002/api?function=set_loop_power&devid="+Constants.quyu+"&loop=open", new AjaxCallBack<String>() {
        			        @Override
        			        public void onSuccess(String t) {
        			            super.onSuccess(t);
        			            System.out.println(t);
        			        }

        			        @Override
        			        public void onFailure(Throwable t, int errorNo, String strMsg) { 
        			            super.onFailure(t, errorNo, strMsg);
        			            System.out.println(strMsg);
        			        }
        			    });
		
                    }
                    
                    call_it.setImageResource(R.mipmap.call2);
                    // Set before the worker starts, so the check after startRecording sees true
                    // unless the button was already released.
                    isRecording = true;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The worker and ACTION_CANCEL release the recorder and set it to null,
                            // so each new press has to build a fresh one here.
                            if (record == null) {
                                record = new AudioRecord(MediaRecorder.AudioSource.MIC, frequence, channelConfig, audioEncoding, bufferSize);
                            }
                            try {
                                // A failure to start is printed and not rethrown, so the worker
                                // still reaches the stop and release steps below.
                                record.startRecording();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // If ACTION_UP has already cleared the flag, no socket is opened and
                            // the recorder is released at once.
                            if (isRecording) {
                                client();
                            }
                            // The field is cleared before stop and release, so the next press
                            // builds a new recorder instead of reusing this one.
                            AudioRecord finished = record;
                            record = null;
                            if (finished != null) {
                                finished.stop();
                                finished.release();
                            }
                        }
                    }).start();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                	call_it.setImageResource(R.mipmap.call1);
                    Toast.makeText(mContext,"喊话已停止",Toast.LENGTH_SHORT).show();
                    // The worker stops and releases the recorder once it sees this flag turn
                    // false.
                    isRecording = false;
                    // Closing the socket while client() is blocked in a write or read makes that
                    // call throw, which is how the connection ends when the button is released;
                    // before client() has connected, nothing is closed.
                    try {
                    	if(writer!=null&&client!=null){
                    		writer.close();
                    		client.close();	
                    	}
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    if (record != null) {
                        record.release();
                        record = null;
                        System.gc();
                    }
                    return false;
                } else {
                    return false;
                }
                return true;
            }


        });
    }

    private byte[] buffer;

    /**
     * Runs on the worker thread and blocks until isRecording turns false or an I/O call fails. It
     * connects to port 51001, then each pass fills the buffer, scales each 16-bit sample by 1.2,
     * sends the result as one frame and flushes. After the loop it reads one reply chunk and drops
     * it, and any exception only prints a stack trace.
     */
    private void client() {
        String host = Constants.CAll_URL;
        int port = 51001;
        System.out.println(bytesToHexString(getBytes()));
        try {
        	System.out.println("000");
            client = new Socket(host, port);
            System.out.println("a");
            InputStream inStream = client.getInputStream();
            writer = new DataOutputStream(client.getOutputStream());
            System.out.println(buffer.length+"sas");
            while (isRecording) {
                record.read(buffer, 0, buffer.length);
                //由于用手机录音需要加大些音量，
                for (int i = 0; i + 1 < buffer.length; i += 2) {
                    // Samples are little-endian: the low byte is masked to 0..255 and the high
                    // byte keeps its sign. Example: bytes 0x00, 0x10 give 4096, which scales to
                    // 4915 (0x1333) and is written back as 0x33, 0x13; bytes 0x00, 0x70 give
                    // 28672, whose scaled 34406 is clamped to 32767.
                    int scaled = (int) (((buffer[i] & 0xff) | (buffer[i + 1] << 8)) * 1.2);
                    // Clamping holds loud samples at the 16-bit limits; without it the short cast
                    // would wrap them to the opposite sign.
                    short sample = (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, scaled));
                    buffer[i] = (byte) sample;
                    buffer[i + 1] = (byte) (sample >> 8);
                }
                // Each frame is a new array holding a 16-byte header followed by the whole buffer,
                // so frames are buffer.length + 16 bytes long.
                writer.write(getBytes(buffer, buffer.length));
                writer.flush();
            }
            // Blocks for one read of up to 4096 bytes from the server after the loop, and the
            // returned bytes are not kept.
            toByteArray(inStream);
            System.out.println("OK");
            
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("error");
        } 
    }
    
    /** 
     * 将byte转换为16进制
     */  
    public static final String bytesToHexString(byte[] bArray) {  
      // Each byte becomes two uppercase hex digits, with a leading zero below 0x10. Example: {5,
      // -1} becomes "05FF", since 0xFF & -1 is 255.
      StringBuffer sb = new StringBuffer(bArray.length);  
      String sTemp;  
      for (int i = 0; i < bArray.length; i++) {  
       sTemp = Integer.toHexString(0xFF & bArray[i]);  
       if (sTemp.length() < 2)  
        sb.append(0);  
       sb.append(sTemp.toUpperCase());  
      }  
      return sb.toString();  
    }
    
    /**
     * Splits n into four bytes, least significant first. Example: 12 becomes {0x0C, 0, 0, 0} and
     * 0x8003 becomes {0x03, 0x80, 0, 0}.
     */
    private static byte[] toLH(int n) {
        byte[] b = new byte[4];
        b[0] = (byte) (n & 0xff);
        b[1] = (byte) (n >> 8 & 0xff);
        b[2] = (byte) (n >> 16 & 0xff);
        b[3] = (byte) (n >> 24 & 0xff);
        return b;
    }
    
    /**
     * Builds a fixed 24-byte frame of six little-endian ints at offsets 0, 4, 8, 12, 16 and 20:
     * the magic value, 0x8003, 12, the number parsed from Constants.quyu, 0 and 1.
     * Integer.parseInt throws NumberFormatException if Constants.quyu is not a decimal int.
     */
    public static byte[] getBytes(){
    	byte[] magic = toLH(0xAA5555AA); 						//4 * 8bit
    	byte[] command = toLH(0x8003);  						//4 * 8bit
    	byte[] lenth = toLH(12);  						//4 * 8bit 
    	byte[] puiId = toLH(Integer.parseInt(Constants.quyu)); 				//4 * 8bit
    	byte[] opertype= toLH(0); 						//4 * 8bit
    	byte[] loop= toLH(1); 		
    	byte[] targetBytes = new byte[24];
    	System.arraycopy(magic, 0, targetBytes, 0, magic.length);
    	System.arraycopy(command, 0, targetBytes, 4, command.length);
    	System.arraycopy(lenth, 0, targetBytes, 8, lenth.length);
    	System.arraycopy(puiId, 0, targetBytes, 12, puiId.length);
    	System.arraycopy(opertype, 0, targetBytes, 16, opertype.length);
    	System.arraycopy(loop, 0, targetBytes, 20, loop.length);
        return targetBytes; 
    }
    
    /**
     * The 16-byte header holds the magic value, 0x1000, line + 4 and the Constants.quyu number,
     * and data follows it. line + 4 counts the bytes from the id field at offset 12 to the end.
     * The array is sized from line but the copy uses data.length, so line must equal data.length,
     * as it does in client(). Example: a 640-byte buffer gives a 656-byte frame with 644 in the
     * length field.
     */
    public static byte[] getBytes(byte[] data,int line) {
        byte[] magic = toLH(0xAA5555AA); 		//4 * 8bit
        byte[] command = toLH(0x1000);  		//4 * 8bit
        byte[] lenth = toLH(line+4);  			//4 * 8bit
        byte[] puiId = toLH(Integer.parseInt(Constants.quyu));
        byte[] targetBytes = new byte[16 + line];
        System.arraycopy(magic, 0, targetBytes, 0, magic.length);
        System.arraycopy(command, 0, targetBytes, 4, command.length);
        System.arraycopy(lenth, 0, targetBytes, 8, lenth.length);
        System.arraycopy(puiId, 0, targetBytes, 12, puiId.length);
        System.arraycopy(data, 0, targetBytes, 16, data.length);
        return targetBytes;
    }
    /**

    * 把16进制字符串转换成二进制字符串

    * @param hexString

    * @return 二进制字符串，参数为空或长度为奇数时返回null

    */

    public static String hexString2binaryString(String hexString)

    {
    	String bString = "";
        if (hexString == null || hexString.length() % 2 != 0)

            return null;

        // Each hex digit becomes exactly four binary digits, padded on the left, so "A3" becomes
        // "1010" + "0011" = "10100011"; a character that is not a hex digit makes Integer.parseInt
        // throw NumberFormatException.
        for (int i = 0; i < hexString.length(); i++) {
        	String tmp = "0000" + Integer.toBinaryString(Integer.parseInt(hexString.substring(i, i + 1), 16));
        	bString += tmp.substring(tmp.length() - 4);

        }

        return bString;

    } 
    
    /**
     * Makes a single read into a 4096-byte buffer and returns a copy of what that one read
     * delivered, so a longer reply is cut at whatever had arrived. An IOException is printed and
     * an empty array is returned.
     */
    public static byte[] toByteArray(InputStream inStream) {
    	ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
    	DataInputStream in = new DataInputStream(inStream);
    	byte[] buffer = new byte[1024 * 4];
        try {
			outSteam.write(buffer, 0, in.read(buffer));
			outSteam.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
        return outSteam.toByteArray();
    }

    @Override
    protected int getTitleName() {
        return 0;
    }

    /**
     * This click callback does nothing, because the button is driven by the touch listener set in
     * initView.
     */
    @Override
    public void onClick(View v) {

    }

}
