/*
 * Records MP3 voice clips into an external-storage folder, plays them back, and sends saved clips
 * to remote services. The record button toggles RecorderAndPlayUtil while a 100 ms Timer drives
 * the Handler that draws the elapsed time. initfile rebuilds the clip list from the folder after
 * each save, delete, rename and list-playback end. One MediaPlayer is shared by the preview button
 * and every list row, so isPlaying decides whether a tap starts or stops. Uploading a row posts
 * the file, then asks the PA_URL service to play it using the session cookie that initVideo
 * obtained at startup.
 */
package com.velmevo.xyaq.school_tongren.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.base.BaseFragment;
import com.velmevo.xyaq.school_tongren.model.ResponseVO;
import com.velmevo.xyaq.school_tongren.model.SchoolVO;
import com.velmevo.xyaq.school_tongren.util.AppShareData;
import com.velmevo.xyaq.school_tongren.util.AudioFileFunc;
import com.velmevo.xyaq.school_tongren.util.AudioRecordFunc;
import com.velmevo.xyaq.school_tongren.util.Constants;
import com.velmevo.xyaq.school_tongren.util.DefaultDailog;
import com.velmevo.xyaq.school_tongren.util.HttpUtils;
import com.velmevo.xyaq.school_tongren.util.LogUtils;
import com.example.lamemp3.RecorderAndPlayUtil;
import com.example.lamemp3.StorageUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Screen fragment whose layout id is passed to BaseFragment; it registers itself as the click
 * listener for the three control buttons.
 */
public class RecordingFragment2 extends BaseFragment {

	//录音
	private boolean isRecording=false;
	private String FileName=null;
	private static final String LOG_TAG = "AudioRecordTest";
	private TextView recording_time;
	private ImageView recording_ok;
	private ImageView recording_run;
	private ImageView recording_re;
	private ImageView call_it;
	private ListView recording_ls;
	private RecordingAdapter adapter2;
	private static final String DIR = "xiaoge/mp3/";
	
	private ArrayList<SchoolVO> items;
	private FinalHttp fh = new FinalHttp();
	
	//对讲机~~~~~~~~~~~
	private DatagramSocket client;
	private InetAddress address;
	private String host;
	private int port;
	/**
	 * Sequence number written into byte 3 of each UDP packet header; client resets it to 1 and
	 * initbyte increments it per packet.
	 */
	private int packetSeq=0;
	/**
	 * Session value read from the first cookie after the login in initVideo; it stays null until
	 * that request succeeds, and is then concatenated into later PA_URL request paths.
	 */
	private String cookie;
	private RecorderAndPlayUtil mRecorderUtil;
	private MediaPlayer mPlayer;
	private MediaRecorder mRecorder;
	/**
	 * Elapsed-time counters for the current take; recording_re zeroes them before a new take and
	 * the handler advances them.
	 */
	private int tenths=0;
	private int seconds=0;
	private int minutes=0;
	private Timer timer;
	private boolean isPlay=false;
	private ArrayList<SchoolVO> items2 = new ArrayList<SchoolVO>();
	/**
	 * Runs on the thread that created the fragment, so the Timer thread posts messages here
	 * instead of touching recording_time itself. Each what==1 tick adds a tenth; 10 tenths carry
	 * into a second and 60 seconds into a minute, so the tick after 00:59:09 shows 01:00:00.
	 */
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what==1){
				tenths++;
				if(tenths==10){
					tenths=0;
					seconds++;
					if(seconds==60){
						minutes++;
						seconds=0;
					}
					}
				recording_time.setText(String.format("%02d", minutes)+":"+
						String.format("%02d", seconds)+":"+
						String.format("%02d", tenths));
			}
			
		}
	};
	/**
	 * False while a finished take has not been saved with recording_ok; starting another take in
	 * that state deletes the unsaved file first.
	 */
	private boolean isnew=true;
	/**
	 * Set when the preview button starts playback, so the completion listener can tell that
	 * playback apart from list-row playback.
	 */
	private boolean isrun=false;
	private DefaultDailog dialog;
	private boolean isfirst=true;
	/**
	 * Stream id written into each UDP packet header and sent to RealPlayStop.
	 */
	private int sid=1;
	public RecordingFragment2() {
		super(R.layout.activity_recording);
	}

	@Override
	protected void initView(View view) {
		
		// Creates the clip folder up front so the recorder and initfile find it.
		String fileDir = StorageUtil.getSDPath() + DIR;
		File localFile = new File(fileDir);
		if(!localFile.exists()){
			localFile.mkdirs();
		}
		mRecorderUtil = new RecorderAndPlayUtil(DIR);
		mPlayer = new MediaPlayer();
		// When the preview clip ends, only the flag is cleared; when a list row ends, initfile
		// rebuilds the entries from disk, which drops the ones whose play flag was set to 1 and so
		// restores their play icons. The button icons are then restored in both cases.
		mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			
			@Override	
			public void onCompletion(MediaPlayer mp) {
				try {
					System.out.println("ok");	
					
					if(isrun){
						isrun=false;
					}else{
						initfile();
					}
					recording_ok.setImageResource(R.drawable.ok_selector);
					recording_run.setImageResource(R.drawable.run_selector);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		// Gives FileName a non-null value before any take, so the preview branch's isEmpty check
		// has a string to test.
		createMediaRecord();
		
		recording_time= (TextView)view.findViewById(R.id.recording_time);
		recording_ok= (ImageView)view.findViewById(R.id.recording_ok);
		recording_run= (ImageView)view.findViewById(R.id.recording_run);
		recording_re= (ImageView)view.findViewById(R.id.recording_re);
		recording_ls= (ListView)view.findViewById(R.id.recording_ls);
				
		recording_ok.setImageResource(R.mipmap.ok3);
		recording_run.setImageResource(R.mipmap.run3);
		recording_ok.setOnClickListener(this);
		recording_run.setOnClickListener(this);
		recording_re.setOnClickListener(this);
		// initfile fills items in place; the adapter keeps this same list instance, so
		// notifyDataSetChanged is enough to show later changes.
		items= new ArrayList<SchoolVO>();
		items2= new ArrayList<SchoolVO>();
		initfile();
		// Long-pressing a row offers delete or rename. Both build the file path as the storage
		// root plus /xiaoge/mp3/ plus the entry ID, which is the file name, and then call initfile
		// to refresh the list.
		recording_ls.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public AlertDialog.Builder builder;

			@Override
			public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int i, long l) {
				builder = new AlertDialog.Builder(mContext);
				builder.setTitle("提示");  
                builder.setMessage("你要做的操作是?");
                builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {  
                    @Override  
                    public void onClick(DialogInterface dialog,int which) { 
                    	 String fileBasePath = Environment.getExternalStorageDirectory().getAbsolutePath();
                    	 String mAudioAMRPath = fileBasePath + "/xiaoge/mp3/";
                    	 System.out.println(mAudioAMRPath+items.get(i).getID());
                         AudioFileFunc.delAMRFilePath(mAudioAMRPath+items.get(i).getID());
                         initfile();
                         toast("录音已删除");
                    }  
                  
                });  
                //取消
                builder.setNeutralButton("取消", null);
                //编辑
                builder.setNegativeButton("编辑", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
							final EditText ed = new EditText(mContext);
						 new AlertDialog.Builder(mContext).setTitle("请输入")  
				                    .setIcon(android.R.drawable.ic_dialog_info)  
				                    .setView(ed)  
				                    .setPositiveButton( "确定", new DialogInterface.OnClickListener() {  
				                        public void onClick(DialogInterface dialog, int which) { 
				                        	String fileBasePath = Environment.getExternalStorageDirectory().getAbsolutePath();
				                       	 	String mAudioAMRPath = fileBasePath + "/xiaoge/mp3/";
				                        	File file=new File(mAudioAMRPath+items.get(i).getID());
				                        	File file2=null;
				                        	// The new name is the typed text plus .mp3, for
				                        	// example "a" becomes a.mp3. renameTo's boolean result
				                        	// is ignored and the list is refreshed either way.
				                        	file2=new File(mAudioAMRPath+ed.getText().toString()+".mp3"); 
				                        	file.renameTo(file2);
				                            initfile();
				                        }  
				                    })  
				                    .setNegativeButton("取消", null)  
				                    .show(); 
					}
				});
                builder.show();  
				// Returning false leaves the long-press unconsumed.
				return false;
			}
		});
		
        
        // Starts the login at view creation so cookie is available before any row is uploaded.
        initVideo();
	}
	
	/**
	 * Posts JSON credentials to the PA_URL login endpoint through the shared FinalHttp instance.
	 * It reads the session from that client's cookie store because the callback only receives the
	 * body. Failures are only logged, which leaves cookie null.
	 */
	private void initVideo() {
        try {
        	
        JSONObject json=new JSONObject();
		json.put("User", "admin");
		json.put("Passwd", "YOUR_PASSWORD");
		fh.post(Constants.PA_URL + "/login", new StringEntity(json.toString(), "UTF-8"), "application/json", new AjaxCallBack<String>(){
			public void onSuccess(String s) {
				super.onSuccess(s);
				DefaultHttpClient client = (DefaultHttpClient)fh.getHttpClient();
				// Takes the first cookie in the store; an empty store would throw here inside the
				// callback.
				cookie = client.getCookieStore().getCookies().get(0).getValue();
				LogUtils.i("","cookie");
			};
			public void onFailure(java.lang.Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				LogUtils.i("","error"+strMsg);
			};
		});
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected int getTitleName() {
		return 0;
	}
	
	/**
	 * Lists the folder and turns each file into a SchoolVO whose ID is the file name. When the
	 * first 13 characters of the name parse as epoch milliseconds, as names built from
	 * System.currentTimeMillis do, the label is that time formatted as MM-dd HH:mm:ss; otherwise
	 * the whole name is used.
	 */
	private void initfile() {
		  //获取可用的内存存储卡目录，如果有外部存储卡（SD卡）此处会返回可用目录的地址
         String fileBasePath = Environment.getExternalStorageDirectory().getAbsolutePath();
         String mAudioAMRPath = fileBasePath + "/xiaoge/mp3/";
         File f = new File(mAudioAMRPath);
         		File[] files=f.listFiles();
         		// A null listing, for example when the folder is unreadable, leaves the current
         		// list and adapter untouched.
         		if(files!=null){
         			items.clear();
                    for(int i=0;i<files.length;i++){
                    	SchoolVO vo=new SchoolVO();
                    	vo.setID(files[i].getName());
                    	String time=null;
                    	try {
                    		// A name shorter than 13 characters makes substring throw, and a name
                    		// that is not numeric makes the Long parse throw; both land in the
                    		// catch below.
                    		time=files[i].getName().substring(0, 13);
                    		Long time2=new Long(time);
                    		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss");
                            String date = sdf.format(new Date(time2));
                    		vo.setName("录音"+date);
                        	items.add(vo);
                        	System.out.println(time);
						} catch (Exception e) {
							time=files[i].getName();
							vo.setName("录音"+time);
                    	items.add(vo);
						}
                    }
                    // Reverses the order returned by listFiles. items2 keeps a separate copy of
                    // the same entries.
                    Collections.reverse(items);
                    items2.clear();
                    items2.addAll(items);
                    // The adapter is created once, on the first successful listing, and is only
                    // notified after that.
                    if(adapter2==null){
                    	adapter2=new RecordingAdapter(mContext,items);
                    	recording_ls.setAdapter(adapter2);
                    }else{
                    	 adapter2.notifyDataSetChanged();
                    }
           }
	}


	private void createMediaRecord()  
    {  
       
        FileName=AudioFileFunc.getAMRFilePath(""+System.currentTimeMillis());  
          
    }

	
	
	
	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.recording_run:
			// Preview is blocked during recording. Otherwise a tap starts FileName if the player
			// is idle and stops it if the player is already playing.
			if(isRecording){
				toast("正在录音...请先完成录音后再播放!");
				} else {
					if (FileName.isEmpty()) {
						toast("请先完成录音后再播放!");
					} else {	
						if (!mPlayer.isPlaying()) {
							isrun=true;
							mPlayer.reset();
							recording_run
									.setImageResource(R.drawable.stop_selector);
							System.out.println(FileName);
							try {
								mPlayer.setDataSource(FileName);
								mPlayer.prepare();
								mPlayer.start();
							} catch (IOException e) {
								e.printStackTrace();
								// A prepare failure, such as a missing file, clears the flag and
								// restores the play icon so the button state matches the idle
								// player.
								isrun=false;
								recording_run
										.setImageResource(R.drawable.run_selector);
								toast("请先完成录音后再播放!");
							}

						} else {
							isrun=false;
							recording_run
									.setImageResource(R.drawable.run_selector);
							mPlayer.stop();
						}
						
					}
			}
			break;
		case R.id.recording_re:
			// The first tap starts a take and the second tap stops it. The icon block below
			// enables save and preview only when no take is running.
			if(!isRecording){
				// Once a take has been saved, isnew is true, so this branch runs only for a take
				// that was never saved, and that take's file is deleted.
				if(!isnew){
					 FileName=mRecorderUtil.getRecorderPath();
					  if(FileName!=null && !TextUtils.isEmpty(FileName)){
						  File file=new File(FileName);
						  file.delete();
					  }
					 LogUtils.i("record", FileName);
				}
					 isnew=false;
					 tenths=0;
					 seconds=0;
					 minutes=0;
					 isRecording=true;
					// Daemon Timer firing every 100 ms after a 100 ms delay. Each tick is one
					// tenth in the handler, so the display follows tick count, not wall time.
					timer=new Timer(true);
					TimerTask task =new TimerTask() {
						
						@Override
						public void run() {
							Message msg=new Message();
							msg.what=1;
							handler.sendMessage(msg);
							
						}
					};
					timer.schedule(task, 100, 100);
				mRecorderUtil.startRecording();
			}else{
				// Stopping cancels the timer, which freezes the display at the final length, and
				// then takes the finished file path from the recorder for preview.
				timer.cancel();
				isRecording=false;
				mRecorderUtil.stopRecording();
				 FileName=mRecorderUtil.getRecorderPath();
				 LogUtils.i("record", FileName);
			}
			if(!isRecording){
				 recording_ok.setImageResource(R.drawable.ok_selector);
				 recording_run.setImageResource(R.drawable.run_selector);
			}else{
				recording_ok.setImageResource(R.mipmap.ok3);
				recording_run.setImageResource(R.mipmap.run3);
			}
			break;
		case R.id.recording_ok:
			if(isRecording){
				toast("正在录音...请先完成录音后再保存!");
			}else{
				 // Marks the take as kept so the next recording_re start does not delete it. The
				 // file already exists on disk, so saving only refreshes the list.
				 isnew=true;
				 initfile();
				 toast("保存成功!");
				 System.out.println("ok");
			}
			break;
		}
	}
	@Override
	public void onDestroyView() {
		 // Releases the shared player and stops an active take so the recorder does not keep
		 // running after the view is gone.
		 super.onDestroyView();  
	        mPlayer.release();  
	        if(isRecording){
				 mRecorderUtil.stopRecording();
	        } 
	}
	
	@SuppressWarnings("deprecation")
	public void insertRecord() {
		String url = AppShareData.getHost() + "/Api/radio/index";
		RequestParams params = new RequestParams(url);
		params.addBodyParameter("account_id",
				AppShareData.getEnterpriseId());
		params.addBodyParameter("user_id", AppShareData.getUserId());
		params.addBodyParameter("type", "3");
		params.addBodyParameter("title", itemTitle);

		x.http().post(params, new Callback.CommonCallback<String>() {

			@Override
			public void onCancelled(Callback.CancelledException cex) {

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				LogUtils.i("error", ex.toString());
				toast(R.string.time_out);
			}

			@Override
			public void onFinished() {
			}

			@Override
			public void onSuccess(String result) {
				ResponseVO res = HttpUtils.getRes(result);
				if (res.getStatus().equals("1")) {
				}
			}
		});
	}
	/**
	 * Streams a file over UDP to port 12900 on CAll_URL_NEW in 1024-byte reads, wrapping each read
	 * with the header from initbyte. After the loop it calls colsesid to end the session on the
	 * PA_URL side. A failed send is logged and the loop goes on with the next chunk.
	 */
	private void client(final String path) {
		host = Constants.CAll_URL_NEW;
		port = 12900;
		// Restarts numbering so the first packet of each file carries sequence 1.
		packetSeq = 1;
		try {
			System.out.println("000");
			address = InetAddress.getByName(host);
			client = new DatagramSocket();
			File file =new File(path);
			FileInputStream fis;
			try {
				fis = new FileInputStream(file);
				ByteArrayOutputStream bos=new ByteArrayOutputStream();
				byte[] b=new byte[1024];
				while(fis.read(b)!=-1){
					byte[] buff = initbyte(b,b.length);
					DatagramPacket dp = new DatagramPacket(buff, buff.length, address, port);
					System.out.println(getBinaryStrFromByteArr(buff));
					try {
						client.send(dp);
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}
				colsesid();
				fis.close();
				bos.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}catch (Exception e) {
			e.printStackTrace();
			System.out.println("error"+e);
		}
	}

	private void colsesid() {
		JSONObject json=new JSONObject();
		try {
			json.put("Sid", sid);
			fh.post(Constants.PA_URL + "/RealPlayStop:JSESSIONID="+cookie, new StringEntity(json.toString(), "UTF-8"), "application/json",  new AjaxCallBack<String>(){
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
				}
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					System.out.println(t);
				};
			});
		} catch (JSONException e1) {
			e1.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds len+8 bytes: {0,2,0,seq}, then sid as 4 big-endian bytes, then the payload. With seq
	 * 1, sid 1 and len 1024 it gives 1032 bytes beginning 0,2,0,1,0,0,0,1.
	 */
	private byte[] initbyte(byte[] b,int len) {
		// The byte cast keeps only the low 8 bits, so after 127 the sequence continues at -128.
		byte[] b1 = new byte[]{0,2, 0, (byte)packetSeq++};
		byte[] b2 = int2bytes(sid);
		System.out.println(sid+"-----"+getBinaryStrFromByteArr(b2));
		byte[] buf = new byte[len+8];
		System.arraycopy(b1, 0, buf, 0, b1.length);
		System.arraycopy(b2, 0, buf, 4, b2.length);
		System.arraycopy(b, 0, buf, 8, len);
		return buf;
	}

	/**
	 * Big-endian split: shifts of 24, 16, 8 and 0 place the high byte first, so 1 becomes
	 * {0,0,0,1}.
	 */
	private static byte[] int2bytes(int num) {
		byte[] b = new byte[4];
		for (int i=0;i!=b.length;i++){
			b[i]=(byte) (num >>> (24-i*8));
		}
		return b;
		} 
	public String getBinaryStrFromByteArr(byte[] bArr){
		 String result = "";
		 for(byte b:bArr) {
		 result += getBinaryStrFromByte(b);
		 }
		 return result;
	 }
	 /**
	  * Each pass clears the lowest bit with a shift pair and compares the result with the
	  * unchanged value; equal means the bit was 0. Bits are found lowest first and prepended, so 5
	  * gives 00000101.
	  */
	 public String getBinaryStrFromByte(byte b){
		 String result ="";
		 byte a = b;
		 for (int i = 0; i < 8; i++){
			 byte c=a;
			 a=(byte)(a>>1);//每移一位如同将10进制数除以2并去掉余数。
			 a=(byte)(a<<1);
			 if(a==c){
				 result="0"+result;
			 }else{
				 result="1"+result;
			 }
			 a=(byte)(a>>1);
		 }
		 return result;
	 }
	/**
	 * Set from the tapped row's label just before upload, and read later by insertRecord.
	 */
	private String itemTitle = "";
	
	
 	/**
 	 * record and stop drive the AudioRecordFunc singleton, apart from the RecorderAndPlayUtil used
 	 * by the buttons.
 	 */
 	private void record() {
        AudioRecordFunc mRecord_1 = AudioRecordFunc.getInstance(); 
        mRecord_1.startRecordAndFile(); 
 	}
    private void stop() {
            AudioRecordFunc mRecord_1 = AudioRecordFunc.getInstance(); 
            mRecord_1.stopRecordAndFile();
   }
	/**
	 * Inner adapter over the items list, with access to the fragment's player, cookie and dialog.
	 * Each row has a play/stop icon and an upload text.
	 */
	class RecordingAdapter extends BaseAdapter{
		private Context context;
		private List<SchoolVO> ls;
		
	private TextView school_item_tv;
	private TextView school_item_tv2;
	private ImageView school_item_img;
	private FinalHttp fh = new FinalHttp();
		public RecordingAdapter(Context context ,List<SchoolVO> ls) {
			 
			this.context = context;
			this.ls = ls;
		}

		@Override
		public int getCount() {
			
			return ls.size();
		}

		@Override
		public Object getItem(int position) {
			
			return ls.get(position);
		}

		@Override
		public long getItemId(int position) {
			
			return position;
		}

		@Override
		public View getView(final int i, View view, ViewGroup viewGroup) {
			
			// A fresh view is inflated on every call, and the handle fields are overwritten for
			// each row.
			View view1= LayoutInflater.from(context).inflate(R.layout.recoding_item,null);
			school_item_img=(ImageView)view1.findViewById(R.id.school_item_img);
			if(ls.get(i).getIsplay()==0){
				school_item_img.setImageResource(R.mipmap.p1);
			}else{
				school_item_img.setImageResource(R.drawable.stop_select);
			}
			school_item_tv=(TextView)view1.findViewById(R.id.school_item_tv);
			school_item_tv2=(TextView)view1.findViewById(R.id.school_item_tv2);
			school_item_tv.setText(ls.get(i).getName());
			school_item_img.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					SchoolVO sv=ls.get(i);
					// Decides start or stop from the shared player, so tapping any row while
					// something plays stops that playback. The flag change plus notify redraws the
					// icons.
					if (!mPlayer.isPlaying()) {
						
						mPlayer.reset();
						 String fileBasePath = Environment.getExternalStorageDirectory().getAbsolutePath();
                    	 String mAudioAMRPath = fileBasePath + "/xiaoge/mp3/";
                    	 System.out.println(mAudioAMRPath+sv.getID());
						try {
							mPlayer.setDataSource(mAudioAMRPath+sv.getID());
							mPlayer.prepare();
						} catch (IOException e) {
							e.printStackTrace();
							// On a prepare failure the method returns before start, so the row's
							// flag and icon stay unchanged.
							return;
						}
						mPlayer.start();
						sv.setIsplay(1);
						adapter2.notifyDataSetChanged();

					} else {
						mPlayer.stop();
						sv.setIsplay(0);
						adapter2.notifyDataSetChanged();
					}
				}
			});
			 String fileBasePath = Environment.getExternalStorageDirectory().getAbsolutePath();
 	        String mAudioAMRPath = fileBasePath + "/xiaoge/mp3/";
 	        final String path=mAudioAMRPath+ls.get(i).getID();
			
		
			school_item_tv2.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					
					try {
						// The title is stored before upload so insertRecord sends the label of
						// this row.
						itemTitle=ls.get(i).getName();
						
						dialog = DefaultDailog.show(getActivity(), "正在上传",
								true, null);
						AjaxParams ap = new AjaxParams();
						ap.put("filename", ls.get(i).getID());
						// The stream is opened here, so a missing file throws before the dialog's
						// request is posted, into the outer catch.
						ap.put("files", new FileInputStream(new File(path)));
						 fh.post(AppShareData.getHost()+"/Api/upload/index", ap, new AjaxCallBack<String>(){ 
							
							@Override
							public void onFailure(Throwable t, int errorNo, String strMsg) {
								super.onFailure(t, errorNo, strMsg);
								LogUtils.i("",strMsg);
								dialog.dismiss();
							}  
							@Override
							public void onSuccess(String s) {

								super.onSuccess(s);
								LogUtils.i("", s);

								JSONObject json = null;
								try {
									json = new JSONObject(s);
									// With status 1 the clip is queued on the PA_URL service. Tids
									// holds the region id parsed from Constants.quyu, and FileId
									// is the file name without its last four characters, so
									// 123.mp3 gives 123.
									if(json.optString("status").equals("1")){
										json.optString("msg");
										JSONObject json0=new JSONObject();
										JSONArray jarry=new JSONArray();
										jarry.put(Integer.parseInt(Constants.quyu));
										json0.put("Tids", jarry);
										json0.put("PlayPrior", 500);
										String time = ls.get(i).getID().substring(0,ls.get(i).getID().length()-4);
										json0.put("FileId", time);
										json0.put("Vol",55);
	                                    fh.post(Constants.PA_URL + "/ShortVoiceSpeech:JSESSIONID="+cookie, new StringEntity(json0.toString(), "UTF-8"), "application/json", new AjaxCallBack<String>(){
											public void onSuccess(String s) {
												super.onSuccess(s);
												dialog.dismiss();
												LogUtils.i("","1");
											};
											public void onFailure(java.lang.Throwable t, int errorNo, String strMsg) {
												super.onFailure(t, errorNo, strMsg);
												dialog.dismiss();
												LogUtils.i("","2");
											};
										});
									}
								} catch (JSONException e) {
									dialog.dismiss();
									e.printStackTrace();
								} catch (UnsupportedEncodingException e) {
									dialog.dismiss();
									e.printStackTrace();
								}
								// Runs after any parsed upload response, whatever its status.
								insertRecord();
							}

							

						});
						System.out.println("cookie");
						
					}catch (Exception e) {
						e.printStackTrace();
						System.out.println("error"+e);
					}
				}
			});
			return view1;
		}
		
		
	}
	
	
}
