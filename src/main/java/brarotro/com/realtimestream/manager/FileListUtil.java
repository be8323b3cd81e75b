/*
 * Logs on to a server over a short TCP connection and loads the program entries under one parent
 * into the shared program tree. configure must run first: it stores the credentials and address,
 * takes the ProgramDataManager singleton and builds the handler that feeds connection results to
 * notifyUI. loadPrograms sends the logon, and notifyUI then steps through state. It requests the
 * list once logon is accepted, parses reply lines into ProgramTreeBranch children and reports
 * through reportResult.
 */
package brarotro.com.realtimestream.manager;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import brarotro.com.realtimestream.bean.ProgramTreeBranch;
import brarotro.com.realtimestream.exchangedata.ErrorMessage;
import brarotro.com.realtimestream.exchangedata.IBaseData;
import brarotro.com.realtimestream.listener.OnConnectServerListener;
import brarotro.com.realtimestream.listener.OnLoadProgramDataListener;
import brarotro.com.realtimestream.net.tcp.HandleITcpCallback;
import brarotro.com.realtimestream.net.tcp.ITcpCallback;
import brarotro.com.realtimestream.net.tcp.ShortConnectingThread;

import java.util.ArrayList;

/**
 Durpose:登陆服务器加载节目
 **/
public class FileListUtil implements IBaseData, ITcpCallback
{
	private Handler handler;
	/**
	 * Set to 1 by loadPrograms, and to 2 once logon is accepted and list lines are expected.
	 */
	int state = 0; 			//当前的服务端处理状态
	ShortConnectingThread connectThread = null;	//当前的已连接的线程，可用于关闭连接和收发错误的响应
	String command;	//需要发送的命令
	String userName;	//用户名
	String password;	//密码
	String serverAddress = "192.168.107.44"; //服务器地址
	int serverPort = 0;	//服务器端口
	/**
	 * Holds list data not yet split into lines; loadPrograms clears it so each load starts empty.
	 */
	String receiveBuffer;
	ProgramDataManager dataManager;
	OnConnectServerListener connectServerListener;	//连接服务器回调
	OnLoadProgramDataListener loadProgramListener;	//加载节目回调
	@Override
	public final String getCommand()
	{
		return command;
	}

	/**
	 * Needs configure to have run first, or dataManager is null here; everything after the logon
	 * happens in notifyUI.
	 */
	public final void loadPrograms(ProgramTreeBranch parent, OnLoadProgramDataListener onLoadProgramDataListener)
	{
		loadProgramListener = onLoadProgramDataListener;
		dataManager.setCurParent(parent);
		receiveBuffer = null;
		state = 1;
		command = "logon 1\t"+userName+"\t"+password;
		connectThread = new ShortConnectingThread(serverAddress, 
                serverPort, this);
		connectThread.wakeUp();
		connectThread.start();		
	}
	
	/**
	 * 配置需要连接服务器的参数
	 * @param user_name
	 * @param pass_word
	 * @param server_addr
	 * @param server_port
	 */ 
	public final void configure( final String user_name, final String pass_word, 
									final String server_addr, final int server_port)
	{
		this.userName = user_name;
		this.password = pass_word;
		this.serverAddress = server_addr;
		this.serverPort = server_port;
		dataManager = ProgramDataManager.getInstance();
		handler = new HandleITcpCallback(this);
	}
	
	@Override
	public final Handler getHandler2()
	{
		return handler;
	}
	
	/**
	 * 1004 reports success; 1005 wraps errorCode and errorMsg in an ErrorMessage. Other ids, or a
	 * null listener, do nothing.
	 */
	private void reportResult(int resultID, int errorCode, String errorMsg)
	{
		ErrorMessage message;
		switch (resultID)
		{
			case 1004:		//登陆成功，节目加载成功
				if(loadProgramListener != null)
				{
					loadProgramListener.onLoadProgramDataSuccessful();
				}
				break;
			case 1005:		//登陆失败或节目加载失败
				if(loadProgramListener != null)
				{
					message = new ErrorMessage();
					message.setErrorCode(errorCode);
					message.setErrorMessage(errorMsg);
					loadProgramListener.onLoadProgramDataFailed(message);
				}
				break;
		}
	}
	
	/**
	 * Repeat calls do nothing, since the field is cleared.
	 */
	private void disconnect ()
	{
		if(null != connectThread)
		{
			connectThread.shutdown();
			connectThread = null;
		}
	}
	
	/**
	 * A what of -1 is a connection failure; a what of 1 carries the reply text in obj and is
	 * handled according to state.
	 */
	@Override
	public void notifyUI(Message msg)
	{
		switch (msg.what)
		{
		case -1:		//连接服务器失败
			reportResult(1005, -1, "\u8fde\u63a5\u670d\u52a1\u5668\u5931\u8d25");
			if (null != connectServerListener)
			{
				connectServerListener.connectServerFail();
			}
			else
			Log.d("realStream_SDK", " connect server failed, onConnectServerListener is null");
			break;
		case 1:		//控制信道命令发送成功，服务器已发送回响应数据
			
			boolean bRet = false;
			String receiveData = (String)msg.obj; //记录实际接收到的数据
			switch(state)
			{
			case 0:	//还没开始
			case 1: //已经启动
			case 3:	//已读取一次服务器响应数据					
				if (!TextUtils.isEmpty(receiveData))
				{					
					// Logon passes only if the text before the first space is exactly 000. For
					// example, 000 ok passes, while 301 no, or a reply without a space, fails with
					// code 301.
					int len = receiveData.indexOf(" ");
					if (-1 != len)
					{						
						if(receiveData.substring(0, len).compareTo("000") == 0)
						{
							bRet = true;
						}
					}
				}
				if (bRet)  //比较并匹配第1次服务器响应数据
				{						
					state = 2;					
					dataManager = ProgramDataManager.getInstance();
					// For the root parent this is program list 0.
					this.command = "program list "+dataManager.getCurParent().mProgramID;
					connectThread.wakeUp();
				}
				else  //服务器返回登陆失败
				{					
					reportResult(1005, 301, "\u767b\u9646\u5931\u8d25");
					disconnect();
				}
				break;
				
				// 读取关于list的所有响应数据，节目树
			case 2:
				
				// Replies can arrive in pieces, so chunks are appended and only complete
				// newline-ended lines are parsed.
				if (null == this.receiveBuffer)
				{
					this.receiveBuffer = receiveData;
				}
				else
				{
					this.receiveBuffer = this.receiveBuffer + receiveData;
				}
				
				if (!TextUtils.isEmpty(receiveData))  
				{					
					int len, r,p;
					String header="000";
					String tmp;
			
					do
					{
						// On an incomplete line, the thread is asked to read more, and parsing
						// waits for the next notifyUI call.
						len = this.receiveBuffer.indexOf("\n");
						if (-1 == len)
						{
							// 数据不完整，继续读取
							connectThread.setReadMode();
							connectThread.wakeUp();
							break;
						}						
						String line = this.receiveBuffer.substring(0,len+1);//取出一行（含换行符）
						this.receiveBuffer = this.receiveBuffer.substring(len+1);//剩余未处理的数据
				
						r= 0;
						if (line.substring(0,3).compareTo(header) != 0)
						{
							r = -1;
						}
						if(r == 0) 
						{
							// Strips the 000 code, its separator and the newline; an empty
							// remainder is the end marker that completes the load.
							tmp=line.substring(4,line.length()-1).trim(); //以制表符为分隔符，后面每个值都是非空的
							if (TextUtils.isEmpty(tmp))
							{
								r = 1;  //读取直到最后一条数据
							}
							else
							{	ProgramTreeBranch newBranch = null;
									// Expects id, attributes, duration, owner and name separated
									// by tabs. For example, 12<TAB>du<TAB>30<TAB>ops<TAB>News
									// gives id 12, attr du, duration 30, owner ops and name News;
									// fewer than four tabs sets r to -1.
									p  = tmp.indexOf("\t");
									if(-1 == p) r =-1;
									else
									{
										
										String strTreeBranchID = tmp.substring(0, p);
										tmp = tmp.substring(p+1);
										
										p = tmp.indexOf("\t");
										if(-1 == p) r = -1;
										else
										{
											String strTreeBranchAttr = tmp.substring(0, p);
											tmp = tmp.substring(p+1);
											
											p = tmp.indexOf("\t");
											if(-1 == p) r = -1;
											else
											{
												String nduraion = tmp.substring(0, p);
												tmp = tmp.substring(p+1);
												
												p = tmp.indexOf("\t");
												if(-1 == p) r = -1;
												else
												{
													String strCreator = tmp.substring(0,p);
													tmp = tmp.substring(p+1).trim(); //该属性无空值
											
													ProgramTreeBranch parent = ProgramDataManager.getInstance().getCurParent();
													
													newBranch = new ProgramTreeBranch();
													// A non-numeric id or duration makes
													// Integer.parseInt throw NumberFormatException,
													// which is not caught here.
													newBranch.mProgramID = Integer.parseInt(strTreeBranchID);
													newBranch.mParentID  = parent.mProgramID;
													newBranch.mParent    = parent;
													newBranch.mstrProgramName = tmp;
													newBranch.strOwner   = strCreator;
													newBranch.attr	         = strTreeBranchAttr;
													newBranch.nduraion   = Integer.parseInt(nduraion);
													if (null == parent.mSun)
									        		{
									        			parent.mSun = new ArrayList<ProgramTreeBranch>();
									        		}
											
													// The children list is created on first use, and an
													// entry already present by equals is skipped.
													if (!parent.mSun.contains(newBranch))
													{
														parent.mSun.add(newBranch);
													}											
												}
											}
										}
									}						
							
								}
							}

						// An r of 1 ends the load with success and -1 with a parse error; 0 loops
						// on to the next buffered line.
						if (1 == r)
						{
							disconnect();
							reportResult(1004, -1, "");						
							return;
						}
						else if(-1 == r)
						{
							reportResult(1005, -1, "\u8282\u76ee\u5185\u5bb9\u89e3\u6790\u9519\u8bef");
							disconnect();
							return;
						}
					} while(-1 != r);
					
				} 
				else
				{

						// An empty chunk while reading the list fails the load with code 302.
						reportResult(1005, 302, "\u83b7\u53d6\u6570\u636e null");
						disconnect();
				 } 
					   
				break;
				 
			}
		}
	}
}
