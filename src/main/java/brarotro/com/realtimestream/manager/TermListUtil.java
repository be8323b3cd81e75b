/*
 * Fetches the terminal list and the terminal groups from a server over a short-lived TCP
 * connection and hands them to a listener as Term and TermGroup objects. requestTermList resets
 * the stored lists, starts a ShortConnectingThread and sets the first command. Each reply reaches
 * notifyUI, which moves a state machine from client type (50) to logon (0), term list (1) and
 * group list (2), setting the next command that getCommand returns and waking the thread. Replies
 * for the two list stages are buffered and split into newline-terminated lines that carry a 000
 * code and tab-separated fields. After the group list, groups are sorted, an ungrouped group is
 * appended and the terminals in each group are ordered, and the result or an error goes out
 * through dispatchLoadResult.
 */
package brarotro.com.realtimestream.manager;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import brarotro.com.realtimestream.bean.Term;
import brarotro.com.realtimestream.bean.TermBase;
import brarotro.com.realtimestream.bean.TermGroup;
import brarotro.com.realtimestream.bean.TermGroupBase;
import brarotro.com.realtimestream.exchangedata.ErrorMessage;
import brarotro.com.realtimestream.exchangedata.IBaseData;
import brarotro.com.realtimestream.listener.OnConnectServerListener;
import brarotro.com.realtimestream.listener.OnLoadTermDataListener;
import brarotro.com.realtimestream.net.tcp.HandleITcpCallback;
import brarotro.com.realtimestream.net.tcp.ITcpCallback;
import brarotro.com.realtimestream.net.tcp.ShortConnectingThread;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 查询终端列表
 * 
 */
public class TermListUtil implements IBaseData, ITcpCallback {

	public TermListUtil() {
	}

	/**
	 * Defaults only; requestTermList overwrites both before any connection is made.
	 */
	String serverIp = "192.168.107.44";
	int serverPort = 8000;
	/**
	 * Kept until the client-type reply arrives, when both are put into the logon command.
	 */
	String userName;
	String password;

	/**
	 * Filled during the list stages and cleared at the start of each request; termList is searched
	 * by findTerm while group lines are parsed.
	 */
	ArrayList<TermGroupBase> groupList = new ArrayList<TermGroupBase>();
	ArrayList<TermBase> termList = new ArrayList<TermBase>();

	/**
	 * Holds unconsumed text from earlier packets, so a line split across packets waits here until
	 * its newline arrives.
	 */
	private String receiveBuffer = null;
	/**
	 * Command for the current stage, read through getCommand after each wakeUp.
	 */
	private String Str_status;
	// 50: clienttype, 0: logon, 1: term list, 2: group list
	private int state = 0;
	// short connecting
	private ShortConnectingThread connectingThread = null;
	private Handler handler = new HandleITcpCallback(this); // 处理消息

	OnConnectServerListener connectServerListener; // 设置连接服务器回调监听
	OnLoadTermDataListener loadTermDataListener; // 设置加载数据回调监听

	/**
	 * 对群组排序
	 */
	class SortTermGroup implements Comparator
	{
		@Override
		public int compare(Object lhs, Object rhs) {
			// Orders groups by name with String.compareTo, which compares character codes rather
			// than using locale rules.
			TermGroupBase p_lhs = (TermGroupBase)lhs;
			TermGroupBase p_rhs = (TermGroupBase)rhs;
			
			return p_lhs.getGroupName().compareTo(p_rhs.getGroupName());
		}
	}
	
	/**
	 * 对终端排序
	 */
	class SortTerm implements Comparator
	{
		@Override
		public int compare(Object lhs, Object rhs) {
			// The lists being sorted hold terminal IDs, so each ID is looked up in termList with a
			// linear scan on every comparison.
			Integer term_id1 = (Integer)lhs;
			Integer term_id2 = (Integer)rhs;
			
			TermBase term1 = findTerm(term_id1);
			TermBase term2 = findTerm(term_id2);
			
			if(null != term1 && null != term2)
			{
				if(term1.getmStatus() == term2.getmStatus())
					return term1.getmName().compareTo(term2.getmName());
				// Higher status sorts first: statuses 1 and 0 give -1, which puts the status-1
				// terminal ahead; equal statuses fall back to name order.
				return (term1.getmStatus() > term2.getmStatus() ? -1 : 1);
			}
			
			// An ID with no matching terminal compares equal to everything.
			return 0;
		}
	}
	
	/**
	 * 解析终端群组的一行
	 * @param str_packet
	 * @return 0:成功, 1:完成, 2:无效的对象, -1:出错
	 */
	private int parseGroupLine(String str_packet) {
		// A line whose first three characters are not 000 keeps -1, which the caller treats as the
		// end of the group list.
		int p_code = -1;

		String code = str_packet.substring(0, 3);
		if (code.compareTo("000") == 0) {
			p_code = 0;
		}
		if (p_code == 0) {
			// Skips the code and the character after it and drops the final newline. Example: 000
			// 3\tLobby\t12\t15 followed by a newline gives id 3, name Lobby and terminal IDs 12
			// and 15.
			String body = str_packet.substring(4, str_packet.length() - 1)
					.trim();
			if (!TextUtils.isEmpty(body)) {
				int pos = body.indexOf("\t");
				if (-1 == pos) {
					return -1;
				}
				String id = body.substring(0, pos);
				body = body.substring(pos + 1);

				pos = body.indexOf("\t");
				if (-1 == pos) {
					// A group with no tab after its name has no terminal IDs, so it is skipped
					// with 2 and parsing continues.
					return 2;
				}
				String name = body.substring(0, pos);
				body = body.substring(pos + 1);

				// 剩余部分为以\t分隔的终端ID
				TermGroupBase g = new TermGroupBase();
				while (true) {
					pos = body.indexOf("\t");
					String termId;
					// The last ID has no tab after it, so it takes the trimmed rest of the body,
					// and pos stays -1 to end the loop.
					if (-1 == pos) {
						termId = body.substring(0).trim();
					} else {
						termId = body.substring(0, pos);
						body = body.substring(pos + 1);
					}
					try {
						// IDs that fail to parse are printed and skipped, and IDs not in termList
						// are dropped; each kept terminal is marked as grouped so
						// addUngroupedTerms leaves it out.
						Integer tid = Integer.parseInt(termId);
						TermBase term = findTerm(tid.intValue());
						if (term != null) {
							g.getTermIDList().add(tid);
							term.setbNoGroup(false);
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					if (-1 == pos) {
						break;
					}
				}
				// The group is stored only if at least one ID matched a known terminal; otherwise
				// 2 tells the caller to skip it and read on.
				if (g.getTermIDList() != null && g.getTermIDList().size() > 0) {
					g.setGroupID(Integer.parseInt(id));
					g.setGroupName(name);
					groupList.add(g);
					return p_code;
				}
				return 2;
			} else {
				// An empty body after 000 marks the end of the group list.
				return 1;
			}
		}

		return p_code;
	}

	/**
	 * 根据条件分发从服务器获取的结果
	 */
	private void dispatchLoadResult(int msgId, Object objmsg, int terror) {
		switch (msgId) {
		// 加载数据成功
		case 1004:
			// Copies each stored TermBase and TermGroupBase into new Term and TermGroup objects
			// for the listener.
			ArrayList<Term> termList2 = new ArrayList<Term>();
			ArrayList<TermGroup> groupList2 = new ArrayList<TermGroup>();

			// 转换
			for (TermBase tb : termList) {
				termList2.add(new Term(tb));
			}
			// 转换
			for (TermGroupBase gb : groupList) {
				groupList2.add(new TermGroup(gb));
			}
			if (loadTermDataListener != null) {
				loadTermDataListener.onLoadTermSuccessful(termList2, groupList2);
			} else {
				Log.d("load term", "onLoadTermDataListener is null");
			}
			break;
		// 加载数据失败
		case 1005:

			if (loadTermDataListener != null) {
				// A failure reaches the listener as an ErrorMessage holding the given code and
				// text; with no listener it is dropped.
				ErrorMessage error = new ErrorMessage();
				error.setErrorCode(terror);
				error.setErrorMessage(String.valueOf(objmsg));

				loadTermDataListener.onLoadTermFailed(error);
			}
			break;
		}
	}

	/**
	 * 关闭当前的短连接
	 */
	private void closeConnection() {
		if (connectingThread != null) {
			// Nulling the field makes a later call do nothing.
			connectingThread.shutdown();
			connectingThread = null;
		}

	}

	/**
	 * 添加未分组的项
	 */
	private void addUngroupedTerms()
	{
		// Gathers each terminal still flagged as having no group into a group with ID -1, which is
		// added only when it holds at least one terminal.
		TermGroupBase g = new TermGroupBase();
		g.setGroupID(-1);
		g.setGroupName("未分组");

		int termCount = termList.size();
		for (int i = 0; i < termCount; i++) {
			TermBase term = termList.get(i);
			if (term.isbNoGroup()) {
				g.getTermIDList().add(term.getmID());
			}
		}
		if (g.getTermIDList().size() > 0) {
			groupList.add(g);
		}
	}
	
	/**
	 * 对每个群组内的终端排序
	 */
	private void sortTermIds()
	{
		int termGroupCount = groupList.size();
		for(int i = 0; i < termGroupCount; i++)
		{
			TermGroupBase g = groupList.get(i);
			if(g != null && g.getTermIDList() != null && g.getTermIDList().size() > 0)
			{
				// Sorts the ID list in place, so each group lists higher-status terminals first
				// and then orders them by name.
				SortTerm st = new SortTerm();
				Collections.sort(g.getTermIDList(), st);
			}
		}
	}
	
	/**
	 * 根据终端的ID查找终端
	 */
	public final TermBase findTerm(int termID) {
		// Returns the first terminal with a matching ID, or null when there is none.
		int count = termList.size();
		for (int i = 0; i < count; i++) {
			TermBase term = termList.get(i);
			if (term != null && termID == term.getmID()) {
				return term;
			}
		}
		return null;
	}

	/**
	 * 获取发送的状态命令集合
	 */
	@Override
	public final String getCommand() {
		return Str_status;
	}

	/**
	 * 设置连接服务器的监听器
	 * 
	 * @param connectServerListener
	 */
	public final void setOnConnectServerListener(
			OnConnectServerListener connectServerListener) {
		this.connectServerListener = connectServerListener;
	}

	/**
	 * 获取终端群组
	 */
	public final void requestTermList(String userName, String password,
			String serverIP, int port, OnLoadTermDataListener listener) {

		// Clears earlier results so that findTerm and the group parser see only terminals from
		// this request.
		groupList.clear();
		termList.clear();
		loadTermDataListener = listener;
		this.userName = userName;
		this.password = password;

		serverIp = serverIP;
		serverPort = port;
		Str_status = "clienttype 1";
		if (connectingThread != null) {
			connectingThread.shutdown();
		}
		// The exchange starts at the client-type stage, and the reply to it moves notifyUI on to
		// logon.
		state = 50;
		connectingThread = new ShortConnectingThread(serverIp, serverPort, this);
		connectingThread.wakeUp();
		connectingThread.start();
	}

	@Override
	public void notifyUI(Message msg) {
		switch (msg.what) {
		case 1: {
			// Message code 1 carries a reply as text, read according to the current state.
			String packet = (String) msg.obj;
			boolean isError = false;
			boolean isFinished = false;
			switch (state) {
			case 0: // logon
				if (!TextUtils.isEmpty(packet)) {
					// Only the token before the first space is checked; 000 means the logon
					// succeeded, anything else reports code 1010 and closes the connection.
					int pos = packet.indexOf(" ");
					if (-1 != pos) {
						String code = packet.substring(0, pos);
						if (code.compareTo("000") == 0) {
							isFinished = true;
						}
					}
				}
				if (isFinished) {
					Str_status = "term list";
					state = 1;
					connectingThread.wakeUp();
				} else {
					dispatchLoadResult(
							1005,
							"login failed",
							1010);
					closeConnection();
				}
				break;
			case 1: // term list
				if (receiveBuffer == null) {
					receiveBuffer = packet;
				} else {
					receiveBuffer += packet;
				}
				// An empty packet at this stage counts as a failure with code 1012.
				if (!TextUtils.isEmpty(packet)) {
					while (true) {
						int pos = receiveBuffer.indexOf("\n");
						// With no complete line yet, the thread is put in read mode and woken to
						// fetch more, and the partial text stays in receiveBuffer.
						if (-1 == pos) {
							connectingThread.setReadMode();
							connectingThread.wakeUp();
							return;
						}
						String line = receiveBuffer.substring(0, pos + 1);
						receiveBuffer = receiveBuffer.substring(pos + 1);

						// parse
						int p_code = -1;

						String code = line.substring(0, 3);
						if (code.compareTo("000") == 0) {
							p_code = 0;
						}
						parse: if (p_code == 0) {
							// Drops the code, the character after it and the newline, then splits
							// on tabs into id, name, terminal IP, vol, relay IP, type, session ID
							// and status, in that order.
							String body = line.substring(4,
									line.length() - 1).trim();
							if (!TextUtils.isEmpty(body)) {
								pos = body.indexOf("\t");
								if (-1 == pos) {
									p_code = -1;
									break parse;
								}
								String id = body.substring(0, pos);
								body = body.substring(pos + 1);

								pos = body.indexOf("\t");
								if (-1 == pos) {
									p_code = -1;
									break parse;
								}
								String name = body.substring(0, pos);
								body = body.substring(pos + 1);

								pos = body.indexOf("\t");
								if (-1 == pos) {
									p_code = -1;
									break parse;
								}
								String serverIp = body.substring(0,
										pos);
								body = body.substring(pos + 1);

								pos = body.indexOf("\t");
								if (-1 == pos) {
									p_code = -1;
									break parse;
								}
								String vol = body.substring(0, pos);
								body = body.substring(pos + 1);

								pos = body.indexOf("\t");
								if (-1 == pos) {
									p_code = -1;
									break parse;
								}
								String relayIp = body.substring(0,
										pos);
								body = body.substring(pos + 1);

								pos = body.indexOf("\t");
								if (-1 == pos) {
									p_code = -1;
									break parse;
								}
								String type = body.substring(0, pos);
								body = body.substring(pos + 1);

								pos = body.indexOf("\t");
								if (-1 == pos) {
									p_code = -1;
									break parse;
								}
								String tsi = body.substring(0, pos);
								body = body.substring(pos + 1);

								// Status may be the last field, so with no tab it takes the
								// trimmed rest; with pos at -1 the next substring returns the
								// whole body, which is not read again.
								pos = body.indexOf("\t");
								String status = "";
								if (-1 == pos) {
									status = body.trim();
								} else {
									status = body.substring(0, pos);
								}

								body = body.substring(pos + 1);

								TermBase term = new TermBase();
								term.setmID(Integer.parseInt(id));
								term.setmName(name);
								term.setmTermIp(serverIp);
								term.setmVol(Integer.parseInt(vol));
								term.setmRelayIp(relayIp);
								term.setmSessionID(tsi);
								term.setmStatus(Integer.parseInt(status));
								term.setnType(Integer.parseInt(type));
								termList.add(term);
							} else {
								p_code = 1;
							}
						}
						// The end marker (1) and a malformed or non-000 line (-1) both end this
						// stage and request the group list; emptying the buffer keeps leftover
						// text from being read as group lines.
						if (1 == p_code) {
							receiveBuffer = "";
							Str_status = "group list";
							state = 2;
							connectingThread.wakeUp();
							break;
						}
						if (-1 == p_code) {
							receiveBuffer = "";
							Str_status = "group list";
							state = 2;
							connectingThread.wakeUp();
							break;
						}
					}
				} else {
					isError = true;
				}
				if (isError) {
					dispatchLoadResult(
							1005,
							"get term list failed",
							1012);
					closeConnection();
				}
				break;
			case 2: // group info
				if (receiveBuffer == null) {
					receiveBuffer = packet;
				} else {
					receiveBuffer += packet;
				}
				if (!TextUtils.isEmpty(packet)) {
					while (true) {
						int pos = receiveBuffer.indexOf("\n");
						if (-1 == pos) {
							connectingThread.setReadMode();
							connectingThread.wakeUp();
							return;
						}

						String line = receiveBuffer.substring(0, pos + 1);
						receiveBuffer = receiveBuffer.substring(pos + 1);

						// Codes 0 and 2 keep reading; 1 (end marker) and -1 (non-000 or malformed
						// line) end the stage.
						int p_code = parseGroupLine(line);
						if (1 == p_code) {
							isFinished = true;
							break;
						}
						if (-1 == p_code) {
							isFinished = true;
							break;
						}
					}
				} else {
					isError = true;
				}
				if (isFinished) {
					// Groups are sorted by name before the ungrouped group is appended, so that
					// group stays last; the terminals in every group, that one included, are
					// sorted after that.
					closeConnection();

					if(groupList.size() > 0)
					{
						SortTermGroup sort = new SortTermGroup();
						Collections.sort(groupList, sort);
					}
					
					addUngroupedTerms();
					
					sortTermIds();
					
					// Success goes out with code 200 and no message object.
					dispatchLoadResult(1004,
							null, 200);
				}
				if (isError) {
					dispatchLoadResult(
							1005,
							"get group info failed",
							1013);
					closeConnection();
				}
				break;
			case 50:
				// The client-type reply is accepted when its first token is 000 or 200; otherwise
				// code 1011 is reported and the connection closes.
				boolean canLoadTermList = false;

				if (!TextUtils.isEmpty(packet)) {
					int pos;
					pos = packet.indexOf(" ");
					if (-1 != pos) {
						String check_type = packet.substring(0, pos);
						if (check_type.compareTo("000") == 0) {
							canLoadTermList = true;
						} else if (check_type.compareTo("200") == 0) {
							canLoadTermList = true;
						}
					}
				}
				if (canLoadTermList) {
					// The logon command carries the user name and password, separated by tabs.
					Str_status = "logon 1\t" + userName + "\t" + password;
					state = 0;
					connectingThread.wakeUp();
				} else {
					dispatchLoadResult(
							1005,
							"check type failed",
							1011);
					closeConnection();
				}
				break;
			}
		}
			break;
		// connect failed
		case -1: {
			// Code -1 reports a connection failure to the connect-server listener, or only logs it
			// when none is set.
			if (connectServerListener != null) {
				connectServerListener.connectServerFail();
			} else {
				Log.d("realStream_SDK", " connect server failed, "
						+ "onConnectServerListener is null");
			}
		}
			break;

		default:
			break;
		}
	}
	
	@Override
	public final Handler getHandler2() {
		// Returns the handler created along with this object, the same instance every time.
		return handler;
	}
}
