/*
 * Keeps one long-lived TCP connection to the trade server and turns typed requests into framed
 * packets sent over it. Most request methods put ClientReq fields into a JSON map. buildJSONREQ
 * AES-encrypts that JSON, prefixes a two-byte request code and wraps it in a ReqHeader through
 * getReqPack; buildRequest then writes the packet, reads a 37-byte response header plus body, and
 * inflates the body when it is flagged compressed. The verification request instead RSA-encrypts
 * its JSON in 53-byte segments, and the certificate and heartbeat packets carry raw binary bodies
 * with the encrypted header byte cleared. A background thread started by runMainThread sends a
 * heartbeat after 25 idle seconds and reconnects when cnnectResult or networkState drop, while a
 * main-looper Handler refreshes those flags.
 */
package com.velrodor.stocktrade.data;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.velrodor.data.Const;
import com.velrodor.data.HQResultData;
import com.velrodor.data.SocketIO;
import com.velrodor.data.req.ReqHeader;
import com.velrodor.data.response.ResponseHeader;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.stocktrade.entity.ClientReq;
import com.velrodor.stocktrade.util.TradeHelper;
import com.velrodor.util.AESCoder;
import com.velrodor.util.FormatTransfer;
import com.velrodor.util.RSAUtils;
import com.velrodor.view.CommonParams;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public class TradeSocketClient implements Const,CommonParams
{
	private String TAG="TradeSocketClient";
	/**
	 * Current connection, replaced on each connect() after closeServer() has closed the previous
	 * one; the Handler, the worker loop and buildJSONREQ inspect it for closed or shut-down state.
	 */
	private Socket mSocket=null;
	/**
	 * Shared worker thread; runMainThread creates and starts it only while it is null, so repeated
	 * calls reuse one loop.
	 */
	public static Thread socThread;
	private static TradeSocketClient instance=null;
	/**
	 * Static context used for the connectivity check, the main looper and the connect broadcasts;
	 * connect() and runMainThread() dereference it, so it must be assigned before either runs.
	 */
	public static Context mContext;
	private String host;
	private int port;
	/**
	 * Streams obtained from SocketIO for the current socket; buildRequest writes the whole packet
	 * to dos and reads the header and body from dis.
	 */
	private DataOutputStream dos;
	private DataInputStream dis;
	/**
	 * Version byte written into every request header built by getReqPack and getReqPack2.
	 */
	private byte REQ_DEFAULT_VERSION=12;
	/**
	 * Zero written into the compressed, reserved and priority header bytes, and into the encrypted
	 * byte by getReqPack2.
	 */
	private byte REQ_DEFALUT_VALUE=0;
	/**
	 * Set by a failed connect, by reConReq and by the worker loop before reconnecting; the next
	 * successful connect() clears it and sends SERVER_RECONNECT_SUCCESS_MSG.
	 */
	private boolean flag=false;//用于重连之后发送广播
	/**
	 * Reset to zero when the Handler receives message 1.
	 */
	private int connectcount=0;
	private String name;
	/**
	 * True after a successful connect. A failed connect, reConReq, or a socket found closed or
	 * shut down clears it. buildRequest sends nothing while it is false, and the worker loop
	 * reconnects when it is false.
	 */
	public volatile boolean cnnectResult=false;
	/**
	 * Device connectivity as reported by StockUtils, refreshed on the main thread by message 0 and
	 * set true by a successful connect; like cnnectResult, it gates both sending and heartbeats.
	 */
	public volatile boolean networkState=false;
	/**
	 * Gate for the worker loop: while false, a pass does neither heartbeat nor reconnect work.
	 */
	private volatile boolean ISRUNNING=false;
	/**
	 * Holds the last packet handed to buildRequest while connected; this class only assigns it.
	 */
	private byte[] datacache;
	/**
	 * Millisecond time of the last buildRequest call, heartbeats included. It stays zero until the
	 * first request, which keeps the worker from sending a heartbeat before any traffic.
	 */
	private long perReqTime;
	/**
	 * Idle threshold in milliseconds: 25 * 1000 = 25000, so a heartbeat is due once 25 s pass
	 * without a request.
	 */
	private long LIVE_TIME=25*1000;
	/**
	 * Turns the worker loop's work on or off; the thread itself keeps running either way.
	 */
	public void setISRUNNING(boolean iSRUNNING) {
		ISRUNNING = iSRUNNING;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public void setPort(int port) {
		this.port = port;
	}


	public boolean isCnnectResult() {
		return cnnectResult;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}
	public boolean isFlag() {
		return flag;
	}
	/**
	 * Lazily creates the shared client on the first call and returns that same object afterwards;
	 * the worker loop reconnects through this instance.
	 */
	public static TradeSocketClient getInstance()
	{
		if(instance==null)
		{
			instance=new TradeSocketClient();
		}

		return instance;
	}
	public Socket getmSocket() {
		return mSocket;
	}

	public void setmSocket(Socket mSocket) {
		this.mSocket = mSocket;
	}

	/**
	 * Opens a fresh socket with a 5 s connect timeout and a 5000 ms read timeout, so a stalled
	 * read in buildRequest ends in SocketTimeoutException. On success it sets both state flags and
	 * returns true. Any exception leaves cnnectResult false, sets flag and broadcasts
	 * SERVER_CONNECT_FAIL_MSG. It is synchronized like buildRequest and closeServer, so a
	 * reconnect cannot swap the streams in the middle of an exchange.
	 */
	public synchronized boolean connect()
	{
		boolean result=false;
		try{
			// Releases the previous socket and streams before the fields are overwritten;
			// closeServer swallows its own exceptions, so the very first call with no socket still
			// continues.
			this.closeServer();
			System.out.println("----connect---"+StockUtils.isNetWorkConnected(mContext));
				this.mSocket=new Socket();
				mSocket.setReuseAddress(true);
				mSocket.setTcpNoDelay(true);
				mSocket.setSoTimeout(5000);
				// Linger enabled with a zero timeout makes close() reset the connection at once
				// and drop unsent data instead of waiting.
				mSocket.setSoLinger(true, 0);
				// Relative preferences of connection time 3, latency 2 and bandwidth 1, ranking
				// short connection time highest.
				mSocket.setPerformancePreferences( 3, 2, 1) ;
			  InetSocketAddress isa = new InetSocketAddress(this.host, this.port);
	          this.mSocket.connect(isa, 5 * 1000);
	          this.dos = SocketIO.getOutput(this.mSocket);
	          this.dis = SocketIO.getInput(this.mSocket);
	          Log.d(this.TAG, "交易服务器..connect...success");
	          this.cnnectResult=true;
	          networkState=true;
	          result=true;
	          // Only a connect that follows a failure or a reConReq has flag set, so the first
	          // successful connect sends no reconnect broadcast.
	          if(this.flag){
				  flag = false;
				  Log.d(TAG,"交易服务器..connect..rerererere.success");
				  Intent intent_cnnect = new Intent("SERVER_RECONNECT_SUCCESS_MSG");
				  mContext.sendBroadcast(intent_cnnect);
			  }
			
		}catch(Exception  e){
			// Marks the next successful connect as a reconnect, so it will broadcast success.
			this.flag = true;
			this.cnnectResult=false;
			result=false;
			Log.d(TAG,"连接服务器异常...");

			Intent conn_fail_intent = new Intent("SERVER_CONNECT_FAIL_MSG");
			mContext.sendBroadcast(conn_fail_intent);
		}
		return result;
	}

	
	/**
	 * Creates a Handler on the main looper and, while socThread is null, starts a worker thread
	 * that loops forever. While ISRUNNING is true, each pass does one of two things. It sends a
	 * heartbeat when the connection has been idle long enough. Otherwise it asks the Handler to
	 * refresh the state flags, then reconnects if they are down.
	 */
	public void runMainThread()
	{
		
		// Each call builds a new Handler, but the worker loop keeps using the Handler captured by
		// the call that started it.
		final Handler mHandler=new Handler(mContext.getMainLooper())
		{
			public void handleMessage(android.os.Message msg)
			{
				switch(msg.what)
				{
				// Refreshes networkState from the connectivity check and clears cnnectResult if
				// the socket reports not connected, closed, or either direction shut down; the
				// worker reads these flags on a later pass.
				case 0:
					if(!StockUtils.isNetWorkConnected(mContext))
					{
						networkState=false;
					}else {
						networkState=true;
					}
					
			        if(mSocket!=null)
			        {
			        	 if (!mSocket.isConnected() ||mSocket.isClosed() ||mSocket.isInputShutdown() ||
			     				 mSocket.isOutputShutdown())
			    		  {
			        		 cnnectResult=false;
			    		  }
			        }
					
					break;
				case 1:
					
					System.out.println("切换服务器....");
					connectcount=0;
					
					break;
				}
				
				super.handleMessage(msg);
			};
		};
		
		if(socThread==null)
		{
			socThread=new Thread(new Runnable() {
				
				@Override
				public void run() {
					
					// Never exits; an exception in a pass is printed and the next pass begins.
					while(true)
					{
						if(ISRUNNING)
						{
							try {
								
								//空闲超过LIVE_TIME时发送心跳包
								long nowtime=new Date().getTime();
								
								// Example: a last request at 100000 ms and a current time of
								// 125000 ms give 25000 >= LIVE_TIME, so with both flags true a
								// heartbeat goes out. buildRequest then stamps perReqTime at
								// 125000, so the next heartbeat comes 25 s later if nothing else
								// is sent.
								if(perReqTime!=0&&(nowtime-perReqTime)>=LIVE_TIME&&cnnectResult&& networkState){
									HQResultData hqdata=reqBreakHart(0,0);
									// Reads the first two answer bytes as a short for logging
									// only; a null result from buildRequest throws here and is
									// caught below.
									short result=FormatTransfer.bytesToShort(hqdata.getAnsBuf(),0,2);
									Log.d(TAG,"请求_主站____result="+result);
								}else {
									// Message 0 posts the flag refresh to the main thread
									// asynchronously, so the checks below may still see the
									// previous values.
									Message msg=Message.obtain();
									msg.what=0;
									mHandler.sendMessage(msg);


									// Either flag down triggers a blocking reconnect, with flag
									// set first so success broadcasts
									// SERVER_RECONNECT_SUCCESS_MSG, then a 1 s pause.
									if(!cnnectResult ||!networkState)
									  {
										  System.out.println("----服务器断连----"+networkState);
										  flag=true;
										  instance.connect();
										  Thread.sleep(1000);
									  }

									// A connection the flags call healthy but whose socket is
									// closed or shut down is marked down without sleeping, so the
									// next pass reconnects straight away.
									if(cnnectResult && networkState && mSocket!=null
											&& (!mSocket.isConnected() ||mSocket.isClosed() ||mSocket.isInputShutdown() ||
											mSocket.isOutputShutdown()))
									{
										cnnectResult=false;
									}else {
										Thread.sleep(1000);
									}
								}
							}catch(Exception e)
							{
								e.printStackTrace();
							}
						}
					}
				}
			});
			socThread.start();
		}
		
	}
	
	
	/**
	 * Closes the output stream, the input stream and the socket in that order; the first exception
	 * skips the remaining closes and is ignored, so callers never see an error.
	 */
	public synchronized void closeServer() {
		try {
			System.out.println("--------closeServer-------");
			this.dos.close();
	        this.dis.close();
	        this.mSocket.close();
		}catch(Exception e){}
	}
	
	/**
	 * Prepends a ReqHeader to the body, with the encrypted byte set to 1, both length fields equal
	 * to the body length, and the given main and assistant IDs. Example: a 50-byte body gives
	 * rawLen and packetLen of 50 and a packet of header length plus 50. The length is cast to
	 * short, so bodies above 32767 bytes wrap.
	 */
	public byte[] getReqPack(int mainID,int assID,byte[] ReqBody)
	{
		ReqHeader head_req=new ReqHeader();
		short len=(short) ReqBody.length;
		head_req.setRawLen(len);
		head_req.setPacketLen(len);
		head_req.setVersion(REQ_DEFAULT_VERSION);
		head_req.setCompressed(REQ_DEFALUT_VALUE);
		head_req.setEncrypted((byte)1);
		head_req.setReserved(REQ_DEFALUT_VALUE);
		head_req.setMainID(mainID);
		head_req.setAssisID(assID);
		head_req.setPriority(REQ_DEFALUT_VALUE);

		
		byte[] head=head_req.getTagReqHeader();
		byte[] packet=new byte[head.length+ReqBody.length];
		System.arraycopy(head, 0, packet, 0, head.length);
		System.arraycopy(ReqBody, 0, packet, head.length, ReqBody.length);
		return packet;
	}

	/**
	 * Same framing as getReqPack except that the encrypted byte is 0; the certificate and
	 * heartbeat packets use it because their bodies are plain binary.
	 */
	public byte[] getReqPack2(int mainID,int assID,byte[] ReqBody)
	{
		ReqHeader head_req=new ReqHeader();
		short len=(short) ReqBody.length;
		head_req.setRawLen(len);
		head_req.setPacketLen(len);
		head_req.setVersion(REQ_DEFAULT_VERSION);
		head_req.setCompressed(REQ_DEFALUT_VALUE);
		head_req.setEncrypted(REQ_DEFALUT_VALUE);
		head_req.setReserved(REQ_DEFALUT_VALUE);
		head_req.setMainID(mainID);
		head_req.setAssisID(assID);
		head_req.setPriority(REQ_DEFALUT_VALUE);


		byte[] head=head_req.getTagReqHeader();
		byte[] packet=new byte[head.length+ReqBody.length];
		System.arraycopy(head, 0, packet, 0, head.length);
		System.arraycopy(ReqBody, 0, packet, head.length, ReqBody.length);
		return packet;
	}

	
	/**
	 * Marks the connection down and flags the next connect as a reconnect; the actual reconnect is
	 * left to the worker loop or the next buildJSONREQ.
	 */
	public void reConReq()
	{
		this.cnnectResult=false;
		this.flag=true;
	}
	
	
	/**
	 * Sends one packet and blocks for its answer; synchronization keeps each write paired with its
	 * own response. Returns null when either state flag is false. Returns an HQResultData without
	 * an answer buffer when the socket is missing or closed, or an I/O error occurs. Otherwise the
	 * result holds the response IDs and the decoded body.
	 */
	public synchronized HQResultData buildRequest(byte[] reqbuf)
	{
		// Stamped before any check, so even a request that is not sent postpones the next
		// heartbeat.
		this.perReqTime=new Date().getTime();
		HQResultData hqRD=null;
		if(this.cnnectResult&&this.networkState)
		{
			 hqRD = new HQResultData();
			this.datacache=reqbuf;
			if((null==this.mSocket)||this.mSocket.isClosed()|| !this.mSocket.isConnected())
			  {
				  Log.d(this.TAG, "断开连接...");
				  this.reConReq();
			  }else{
				  try{
					  if(mSocket.isConnected())
							{
						    this.dos.write(reqbuf);
							this.dos.flush();
							// The response header is a fixed 37 bytes; readFully blocks until all
							// of them arrive or the read timeout fires.
							byte[] head_b = new byte[37];
							this.dis.readFully(head_b, 0, 37);
							ResponseHeader head_ans = new ResponseHeader();
							head_ans=head_ans.Parse(head_b);
							int length = head_ans.getPacketLen();//包长

							int rawLength=head_ans.getRawLen();//原始包长

							int m_compressFlag=head_ans.getCompressed();//是否压缩

							hqRD.setMainID(head_ans.getMainID());
							hqRD.setAssID(head_ans.getAssisID());
							
							// The body buffer holds 409800 bytes. A declared length outside
							// 0..409800 is rejected as an IOException before any read, which leads
							// to reConReq.
							byte[] tempByte = new byte[409800];
							if (length < 0 || length > tempByte.length) {
								throw new IOException("invalid packet length: " + length);
							}
							int pos = 0;
							// read may return fewer bytes than requested, so the loop resumes at
							// pos until exactly length bytes are in; for example, length 1000 read
							// as 600 then 400 ends with pos at 1000.
							do {
								int i = this.dis.read(tempByte, pos, length - pos);
								if (i == -1) {
									throw new IOException("stream ended before full packet");
								}
								pos += i;
							} while (pos != length);


							// Compression flag 0 copies the body unchanged and 1 inflates it; any
							// other value leaves the answer buffer unset.
							if(m_compressFlag==0)//未压缩
							{
								hqRD.setAnsBuf(new byte[length]);
							    System.arraycopy(tempByte, 0, hqRD.getAnsBuf(), 0, length);
							}else if(m_compressFlag==1)//解压
							{
								byte[] m_AnsBuffer=new byte[409800];
								ByteArrayOutputStream bos = new ByteArrayOutputStream(length);
			      				Inflater decompresser = new Inflater();
			      				decompresser.setInput(tempByte);
			      				int resultLength = 0;
			      				// Inflates chunks of up to 409800 bytes into bos until the stream
			      				// finishes. A zero-size chunk while more input or a dictionary is
			      				// needed ends the loop. A DataFormatException keeps whatever was
			      				// inflated so far.
			      				while(!decompresser.finished())
			      				{
			      					try {
			      						resultLength = decompresser.inflate(m_AnsBuffer);
			      						bos.write(m_AnsBuffer, 0, resultLength);
			      						if (resultLength == 0 && (decompresser.needsInput() || decompresser.needsDictionary())) {
			      							break;
			      						}
			      					} catch (DataFormatException e) {
			      						e.printStackTrace();
			      						break;
			      					}
			      				}
			      				// Frees the Inflater's native resources once decoding stops.
			      				decompresser.end();
			      				hqRD.setAnsBuf(bos.toByteArray());
			      				
							}
					    }
				  }catch(SocketTimeoutException e){
					  Log.e(this.TAG,"连接超时，重发请求!");
					  this.reConReq();
					  e.printStackTrace();
				  }catch(Exception e){
					  this.reConReq();
					  e.printStackTrace();
				  }
			  }
		}
		return hqRD;
	}
	
	/**
	 * 组装json数据的通用过程
	 * @param mainID
	 * @param assID
	 * @param req
	 * @param jsonstr
	 * @return
	 */
	private HQResultData buildJSONREQ(int mainID,int assID,short req,String jsonstr){

		// The body is two bytes of the request code from FormatTransfer.toLH, followed by the JSON
		// AES-encrypted with TradeHelper.AES_PWD; for example, a 48-byte ciphertext gives a
		// 50-byte body. With no socket at all, an empty HQResultData returns without sending
		// anything.
		HQResultData hqdata;
		if(mSocket==null)
		{
			hqdata= new HQResultData();
		}else {
		 // Reconnects inline when any flag or socket check fails; if that connect fails,
		 // buildRequest below returns null because cnnectResult stays false.
		 if(!cnnectResult||!networkState||mSocket.isClosed()||!mSocket.isConnected()||mSocket.isInputShutdown() ||
					mSocket.isOutputShutdown())
		   {	   
		   connect();
		   }
		byte[] jsonbuf=AESCoder.encrypt(jsonstr.getBytes(),TradeHelper.AES_PWD);
		byte[] buf=new byte[jsonbuf.length+2];
		int pos=0;
		System.arraycopy(FormatTransfer.toLH(req), 0, buf, pos, 2);
		pos+=2;
		System.arraycopy(jsonbuf,0,buf,pos,jsonbuf.length);
		byte[] result=this.getReqPack(mainID, assID, buf);
		hqdata=this.buildRequest(result);
		}
		return hqdata;
	}




	/**
	 * 请求 资金Json(5063="0x13c7")
	 * @param mainID
	 * @param assID
	 * @param mClientReq
	 * @return
	 */
	public HQResultData reqMoneyJSON(int mainID,int assID,ClientReq mClientReq)
	{
		// Serializes the usual CLTP, SEID, MAC, YYB, ZJZH, JYMM and HDEX keys plus BZ and sends
		// them as request code 5063; a null ClientReq throws before anything is sent.
		Gson gson=new Gson();
		Map<String,Object> objmap=new HashMap<String,Object>();
		objmap.put("CLTP", mClientReq.getCLTP());
		objmap.put("SEID", mClientReq.getSEID());
		objmap.put("MAC", mClientReq.getMAC());
		objmap.put("YYB", mClientReq.getYYB());
		objmap.put("ZJZH", mClientReq.getZJZH());
		objmap.put("JYMM", mClientReq.getJYMM());
		objmap.put("BZ", mClientReq.getBZ());
		objmap.put("HDEX", mClientReq.getHDEX());
		return buildJSONREQ(mainID,assID,(short)5063,gson.toJson(objmap));
	}



	/**
	 * 当日持仓(5065="0x13c9")
	 * @param mainID
	 * @param assID
	 * @param mClientReq
	 * @return
	 */
	public HQResultData reqHoldingJSON(int mainID,int assID,ClientReq mClientReq)
	{
		// Adds GDDM, ZQDM, QLEN and MPS to the usual keys and sends request code 5065 through
		// buildJSONREQ.
		Gson gson=new Gson();
		Map<String,Object> objmap=new HashMap<String,Object>();
		objmap.put("CLTP",mClientReq.getCLTP());
		objmap.put("SEID", mClientReq.getSEID());
		objmap.put("MAC", mClientReq.getMAC());
		objmap.put("YYB", mClientReq.getYYB());
		objmap.put("ZJZH", mClientReq.getZJZH());
		objmap.put("JYMM", mClientReq.getJYMM());
		objmap.put("GDDM", mClientReq.getGDDM());
		objmap.put("ZQDM", mClientReq.getZQDM());
		objmap.put("QLEN", mClientReq.getQLEN());
		objmap.put("MPS", mClientReq.getMPS());
		objmap.put("HDEX", mClientReq.getHDEX());
		return buildJSONREQ(mainID,assID,(short)5065,gson.toJson(objmap));
	}

	/**
	 * 获取买卖股票最大委托数量(5031="0x13A7")
	 * @param mainID
	 * @param assID
	 * @param mClientReq
	 * @return
     */
	public HQResultData reqTradeMaxNumJSON(int mainID,int assID,ClientReq mClientReq)
	{
		// Adds ZHLB, ZQDM, WTJG, BSFG, GDDM and JYSM to the usual keys and sends request code
		// 5031.
		Gson gson=new Gson();
		Map<String,Object> objmap=new HashMap<String,Object>();
		objmap.put("CLTP",mClientReq.getCLTP());
		objmap.put("MAC",mClientReq.getMAC());
		objmap.put("SEID",mClientReq.getSEID());
		objmap.put("YYB",mClientReq.getYYB());
		objmap.put("ZJZH",mClientReq.getZJZH());
		objmap.put("HDEX",mClientReq.getHDEX());
		objmap.put("JYMM",mClientReq.getJYMM());
		objmap.put("ZHLB",mClientReq.getZHLB());
		objmap.put("ZQDM",mClientReq.getZQDM());
		objmap.put("WTJG",mClientReq.getWTJG());
		objmap.put("BSFG",mClientReq.getBSFG());
		objmap.put("GDDM",mClientReq.getGDDM());
		objmap.put("JYSM",mClientReq.getJYSM());
		return buildJSONREQ(mainID,assID,(short)5031,gson.toJson(objmap));
	}

	/**
	 * 请求历史委托(5069="0x13cd")
	 * @param mainID
	 * @param assID
     * @return
     */
	public HQResultData reqHisOrderJSON(int mainID,int assID,ClientReq mClientReq)
	{
		// Adds MPS, ZQDM, BEGD, ENDD, BEGN and QLEN to the usual keys and sends request code 5069.
		Gson gson=new Gson();
		Map<String,Object> objmap=new HashMap<String,Object>();
		objmap.put("CLTP",mClientReq.getCLTP());
		objmap.put("SEID",mClientReq.getSEID());
		objmap.put("MAC",mClientReq.getMAC());
		objmap.put("YYB",mClientReq.getYYB());
		objmap.put("ZJZH",mClientReq.getZJZH());
		objmap.put("HDEX",mClientReq.getHDEX());
		objmap.put("MPS",mClientReq.getMPS());
		objmap.put("JYMM",mClientReq.getJYMM());
		objmap.put("ZQDM",mClientReq.getZQDM());
		objmap.put("BEGD",mClientReq.getBEGD());
		objmap.put("ENDD",mClientReq.getENDD());
		objmap.put("BEGN", mClientReq.getBEGN());
		objmap.put("QLEN", mClientReq.getQLEN());
		return buildJSONREQ(mainID,assID,(short)5069,gson.toJson(objmap));
	}


	/**
	 * 请求历史脱管(5073="0x13d1")
     */
	public HQResultData reqHisTradeJSON(int mainID,int assID,ClientReq mClientReq)
	{
		// Uses the same keys as the 5069 request except BEGN, and sends request code 5073.
		Gson gson=new Gson();
		Map<String,Object> objmap=new HashMap<String,Object>();
		objmap.put("CLTP",mClientReq.getCLTP());
		objmap.put("SEID",mClientReq.getSEID());
		objmap.put("MAC",mClientReq.getMAC());
		objmap.put("YYB",mClientReq.getYYB());
		objmap.put("ZJZH",mClientReq.getZJZH());
		objmap.put("HDEX",mClientReq.getHDEX());
		objmap.put("MPS",mClientReq.getMPS());
		objmap.put("JYMM",mClientReq.getJYMM());
		objmap.put("BEGD",mClientReq.getBEGD());
		objmap.put("ENDD",mClientReq.getENDD());
		objmap.put("QLEN",mClientReq.getQLEN());
		objmap.put("ZQDM",mClientReq.getZQDM());
		return buildJSONREQ(mainID,assID,(short)5073,gson.toJson(objmap));
	}

	/**
	 * 请求转账记录5095="0x13e7"
	 */
	public HQResultData reqTransferJSON(int mainID,int assID,ClientReq mClientReq)
	{
		// Adds MPS, YHDM, CZQR, BEGD, ENDD, QLEN and BZ to the usual keys and sends request code
		// 5095.
		Gson gson=new Gson();
		Map<String,Object> objmap=new HashMap<String,Object>();
		objmap.put("CLTP",mClientReq.getCLTP());
		objmap.put("SEID",mClientReq.getSEID());
		objmap.put("MAC",mClientReq.getMAC());
		objmap.put("YYB",mClientReq.getYYB());
		objmap.put("ZJZH",mClientReq.getZJZH());
		objmap.put("HDEX",mClientReq.getHDEX());
		objmap.put("MPS",mClientReq.getMPS());
		objmap.put("JYMM",mClientReq.getJYMM());
		objmap.put("YHDM",mClientReq.getYHDM());
		objmap.put("CZQR",mClientReq.getCZQR());
		objmap.put("BEGD",mClientReq.getBEGD());
		objmap.put("ENDD",mClientReq.getENDD());
		objmap.put("QLEN",mClientReq.getQLEN());
		objmap.put("BZ",mClientReq.getBZ());
		return buildJSONREQ(mainID,assID,(short)5095,gson.toJson(objmap));
	}

	/**
	 * 请求结算单5079="0x13D7"
	 */
	public HQResultData reqBillJSON(int mainID,int assID,ClientReq mClientReq)
	{
		// Adds MPS, QLEN, BEGD, ENDD and BZ to the usual keys and sends request code 5079.
		Gson gson=new Gson();
		Map<String,Object> objmap=new HashMap<String,Object>();
		objmap.put("CLTP",mClientReq.getCLTP());
		objmap.put("SEID",mClientReq.getSEID());
		objmap.put("MAC",mClientReq.getMAC());
		objmap.put("YYB",mClientReq.getYYB());
		objmap.put("ZJZH",mClientReq.getZJZH());
		objmap.put("JYMM",mClientReq.getJYMM());
		objmap.put("HDEX",mClientReq.getHDEX());
		objmap.put("MPS",mClientReq.getMPS());
		objmap.put("QLEN",mClientReq.getQLEN());
		objmap.put("BEGD",mClientReq.getBEGD());
		objmap.put("ENDD",mClientReq.getENDD());
		objmap.put("BZ",mClientReq.getBZ());
		return buildJSONREQ(mainID,assID,(short)5079,gson.toJson(objmap));
	}

	/**
	 * 请求今日撤单(5077="0x13d5")
	 * @param mainID
	 * @param assID
     * @return
     */
	public HQResultData reqCancelHtmlJSON(int mainID,int assID,ClientReq mClientReq)
	{
		// Sends KHH where most requests send ZJZH, includes no HDEX, adds BEGN, QLEN, WTBH and
		// GDDM, and uses request code 5077.
		Gson gson=new Gson();
		Map<String,Object> objmap=new HashMap<String,Object>();
		objmap.put("CLTP",mClientReq.getCLTP());
		objmap.put("MAC",mClientReq.getMAC());
		objmap.put("SEID",mClientReq.getSEID());
		objmap.put("YYB",mClientReq.getYYB());
		objmap.put("KHH",mClientReq.getKHH());
		objmap.put("JYMM",mClientReq.getJYMM());
		objmap.put("BEGN",mClientReq.getBEGN());
		objmap.put("QLEN",mClientReq.getQLEN());
		objmap.put("WTBH",mClientReq.getWTBH());
		objmap.put("GDDM",mClientReq.getGDDM());
		return buildJSONREQ(mainID,assID,(short)5077,gson.toJson(objmap));
	}
	/**
	 * Builds the verification JSON with DISK, KHH, ZHLB, CVER and GVER, and puts
	 * TradeHelper.AES_PWD under SECK. It RSA-encrypts that JSON with puKey instead of AES and
	 * sends it as request code 5003 in a header with the encrypted byte set. Unlike buildJSONREQ,
	 * it does not reconnect first. Any exception, such as one from RSAUtils, makes it return null.
	 */
	public HQResultData reqClientVerifyJSON(int mainID,int assID,ClientReq mClientReq,PublicKey puKey)
	{
		Gson gson=new Gson();
		Map<String,Object> objmap=new HashMap<String,Object>();
		objmap.put("CLTP",mClientReq.getCLTP());
		objmap.put("MAC",mClientReq.getMAC());
		objmap.put("DISK",mClientReq.getDISK());
		objmap.put("YYB",mClientReq.getYYB());
		objmap.put("KHH",mClientReq.getKHH());
		objmap.put("JYMM",mClientReq.getJYMM());
		objmap.put("ZHLB",mClientReq.getZHLB());
		objmap.put("CVER",mClientReq.getCVER());
		objmap.put("GVER",mClientReq.getGVER());
		objmap.put("HDEX",mClientReq.getHDEX());
		objmap.put("SECK",TradeHelper.AES_PWD);
		HQResultData hqRD=null;
		try{
			byte[] jsonbuf=gson.toJson(objmap).getBytes();
			int length=jsonbuf.length;
			// RSA 分段加密，每段 53 字节
			int multiple=length/53;
			int remain=length%53;
			List<Byte> totalList=new ArrayList<Byte>();
			if(multiple>0)
			{
				for(int i=0;i<multiple;i++)
				{
					byte[] subbuf=new byte[53];
					System.arraycopy(jsonbuf, i*53, subbuf, 0, 53);
					byte[] endata=RSAUtils.encryptData(subbuf, puKey);
					for(byte a:endata){  
						totalList.add(a);
			         }
				}

				if(remain>0)
				{
					byte[] subbuf=new byte[remain];
					System.arraycopy(jsonbuf, multiple*53, subbuf, 0, remain);
					byte[] endata=RSAUtils.encryptData(subbuf, puKey);
					for(byte a:endata){  
						  totalList.add(a);
			         }
				}
			}else{
				byte[] endata=RSAUtils.encryptData(jsonbuf, puKey);
				for(byte a:endata){
					 totalList.add(a);
				}
			}
			
			// Unboxes the collected ciphertext bytes into a single array so it can be framed.
			byte[] endata=new byte[totalList.size()];
			for(int i=0;i<totalList.size();i++){
				endata[i]=totalList.get(i);
			}

			byte[] buf=new byte[endata.length+2];
			int pos=0;
			// Only the two-byte code is prepended; the RSA ciphertext is not AES-encrypted again.
			System.arraycopy(FormatTransfer.toLH((short)5003), 0, buf, pos, 2);
	        pos+=2;
	        System.arraycopy(endata,0,buf,pos,endata.length);
	        byte[] result=this.getReqPack(mainID, assID, buf);
			hqRD=this.buildRequest(result);
			
		}catch(Exception e){
			e.printStackTrace();
		}
		return hqRD;
	}
	/**
	 * 请求 买卖股票5033="0x13A9"
	 * @param mainID
	 * @param assID
	 * @param mClientReq
	 * @return
	 */
	public Object reqBuySellJSON(int mainID,int assID,ClientReq mClientReq)
	{
		// Sends request code 5033 with the order keys, including WTJG, BSFG, JYDW and WTSL; the
		// declared type is Object, but the value is the HQResultData from buildJSONREQ.
		Gson gson=new Gson();
		Map<String,Object> objmap=new HashMap<String,Object>();
		objmap.put("CLTP",mClientReq.getCLTP());
		objmap.put("SEID",mClientReq.getSEID());
		objmap.put("MAC",mClientReq.getMAC());
		objmap.put("YYB",mClientReq.getYYB());
		objmap.put("ZJZH",mClientReq.getZJZH());
		objmap.put("HDEX",mClientReq.getHDEX());
		objmap.put("JYMM",mClientReq.getJYMM());
		objmap.put("ZQDM",mClientReq.getZQDM());
		objmap.put("WTJG",mClientReq.getWTJG());
		objmap.put("BSFG",mClientReq.getBSFG());
		objmap.put("ZHLB",mClientReq.getZHLB());
		objmap.put("GDDM", mClientReq.getGDDM());
		objmap.put("JYSM",mClientReq.getJYSM());
		objmap.put("JYDW",mClientReq.getJYDW());
		objmap.put("WTSL",mClientReq.getWTSL());
		return buildJSONREQ(mainID,assID,(short)5033,gson.toJson(objmap));
	}

	/**
	 * 请求 修改登录密码     (5005="0x138d")
	 * @param mainID
	 * @param assID
	 * @param mClientReq
	 * @return
	 */
	public Object reqChangePwdJSON(int mainID,int assID,ClientReq mClientReq)
	{
		// Adds NEWM to the usual keys and sends request code 5005; callers cast the Object result
		// to HQResultData.
		Gson gson=new Gson();
		Map<String,Object> objmap=new HashMap<String,Object>();
		objmap.put("CLTP",mClientReq.getCLTP());
		objmap.put("SEID",mClientReq.getSEID());
		objmap.put("MAC",mClientReq.getMAC());
		objmap.put("YYB",mClientReq.getYYB());
		objmap.put("ZJZH",mClientReq.getZJZH());
		objmap.put("JYMM",mClientReq.getJYMM());
		objmap.put("NEWM",mClientReq.getNEWM());
		objmap.put("HDEX",mClientReq.getHDEX());
 		return buildJSONREQ(mainID,assID,(short)5005,gson.toJson(objmap));
	}
	/**
	 * 请求 修改资金密码     (5007="0x138f")
	 * @param mainID
	 * @param assID
	 * @param mClientReq
	 * @return
	 */
	public Object reqZJPWDJSON(int mainID,int assID,ClientReq mClientReq)
	{
		// Adds ZJMM, NEWM and BZ to the usual keys and sends request code 5007.
		Gson gson=new Gson();
		Map<String,Object> objmap=new HashMap<String,Object>();

		objmap.put("CLTP",mClientReq.getCLTP());
		objmap.put("SEID",mClientReq.getSEID());
		objmap.put("MAC",mClientReq.getMAC());
		objmap.put("YYB",mClientReq.getYYB());
		objmap.put("ZJZH",mClientReq.getZJZH());
		objmap.put("JYMM",mClientReq.getJYMM());
		objmap.put("HDEX",mClientReq.getHDEX());
		objmap.put("ZJMM",mClientReq.getZJMM());
		objmap.put("NEWM",mClientReq.getNEWM());
		objmap.put("BZ",mClientReq.getBZ());
		return buildJSONREQ(mainID,assID,(short)5007,gson.toJson(objmap));
	}

	/**
	 * 请求 获取数据     (5001="0x1389")
	 * @param mainID
	 * @param assID
	 * @param mClientReq
	 * @return
	 */
	public Object reqGetDataJSON(int mainID,int assID,ClientReq mClientReq)
	{
		// Sends only the usual keys as request code 5001.
		Gson gson=new Gson();
		Map<String,Object> objmap=new HashMap<String,Object>();

		objmap.put("CLTP",mClientReq.getCLTP());
		objmap.put("SEID",mClientReq.getSEID());
		objmap.put("MAC",mClientReq.getMAC());
		objmap.put("YYB",mClientReq.getYYB());
		objmap.put("ZJZH",mClientReq.getZJZH());
		objmap.put("JYMM",mClientReq.getJYMM());
		objmap.put("HDEX",mClientReq.getHDEX());

		return buildJSONREQ(mainID,assID,(short)5001,gson.toJson(objmap));
	}
	/**
	 * 请求 转账
	 * @param mainID
	 * @param assID
	 * @param mClientReq
	 * @return
	 */
	public Object reqTransFundJSON(int mainID,int assID,ClientReq mClientReq)
	{
		// Adds ZZFX, YHDM, ZJMM, YHMM, ZZJE, YHZH and BZ to the usual keys and sends request code
		// 5091.
		Gson gson=new Gson();
		Map<String,Object> objmap=new HashMap<String,Object>();

		objmap.put("CLTP",mClientReq.getCLTP());
		objmap.put("SEID",mClientReq.getSEID());
		objmap.put("MAC",mClientReq.getMAC());
		objmap.put("YYB",mClientReq.getYYB());
		objmap.put("ZJZH",mClientReq.getZJZH());
		objmap.put("JYMM",mClientReq.getJYMM());
		objmap.put("ZZFX",mClientReq.getZZFX());
		objmap.put("YHDM",mClientReq.getYHDM());
		objmap.put("ZJMM",mClientReq.getZJMM());
		objmap.put("YHMM",mClientReq.getYHMM());
		objmap.put("ZZJE",mClientReq.getZZJE());
		objmap.put("YHZH",mClientReq.getYHZH());
		objmap.put("BZ",mClientReq.getBZ());
		objmap.put("HDEX",mClientReq.getHDEX());
		return buildJSONREQ(mainID,assID,(short)5091,gson.toJson(objmap));
	}


	/**
	 * 请求 银行余额
	 * @param mainID
	 * @param assID
	 * @param mClientReq
	 * @return
	 */
	public Object reqAccBalanceJSON(int mainID,int assID,ClientReq mClientReq)
	{
		// Adds YHDM, ZJMM, YHMM and BZ to the usual keys and sends request code 5093.
		Gson gson=new Gson();
		Map<String,Object> objmap=new HashMap<String,Object>();

		objmap.put("CLTP",mClientReq.getCLTP());
		objmap.put("SEID",mClientReq.getSEID());
		objmap.put("MAC",mClientReq.getMAC());
		objmap.put("YYB",mClientReq.getYYB());
		objmap.put("ZJZH",mClientReq.getZJZH());
		objmap.put("JYMM",mClientReq.getJYMM());
		objmap.put("HDEX",mClientReq.getHDEX());
		objmap.put("YHDM",mClientReq.getYHDM());
		objmap.put("ZJMM",mClientReq.getZJMM());
		objmap.put("YHMM",mClientReq.getYHMM());
		objmap.put("BZ",mClientReq.getBZ());
		return buildJSONREQ(mainID,assID,(short)5093,gson.toJson(objmap));
	}
	/**
	 * 请求 撤单
	 * @param mainID
	 * @param assID
	 * @param mClientReq
	 * @return
	 */
	public Object reqCancelOrderJSON(int mainID,int assID,ClientReq mClientReq)
	{
		// Adds BSFG, WTBH and JYSM to the usual keys and sends request code 5035.
		Gson gson=new Gson();
		Map<String,Object> objmap=new HashMap<String,Object>();

		objmap.put("CLTP",mClientReq.getCLTP());
		objmap.put("SEID",mClientReq.getSEID());
		objmap.put("MAC",mClientReq.getMAC());
		objmap.put("YYB",mClientReq.getYYB());
		objmap.put("ZJZH",mClientReq.getZJZH());
		objmap.put("HDEX",mClientReq.getHDEX());
		objmap.put("JYMM",mClientReq.getJYMM());
		objmap.put("BSFG",mClientReq.getBSFG());
		objmap.put("WTBH",mClientReq.getWTBH());
		objmap.put("JYSM",mClientReq.getJYSM());
		return buildJSONREQ(mainID,assID,(short)5035,gson.toJson(objmap));
	}


	/**
	 * 请求 当日委托   5067="0x13CB"
	 * @param mainID
	 * @param assID
	 * @param mClientReq
	 * @return
	 */
	public Object reqDayOrderJSON(int mainID,int assID,ClientReq mClientReq)
	{
		// Adds MPS, CZQR, QLEN, ZQDM and WTBH to the usual keys and sends request code 5067.
		Gson gson=new Gson();
		Map<String,Object> objmap=new HashMap<String,Object>();

		objmap.put("CLTP",mClientReq.getCLTP());
		objmap.put("SEID",mClientReq.getSEID());
		objmap.put("MAC",mClientReq.getMAC());
		objmap.put("YYB",mClientReq.getYYB());
		objmap.put("ZJZH",mClientReq.getZJZH());
		objmap.put("HDEX",mClientReq.getHDEX());
		objmap.put("MPS",mClientReq.getMPS());
		objmap.put("JYMM",mClientReq.getJYMM());
		objmap.put("CZQR",mClientReq.getCZQR());
		objmap.put("QLEN",mClientReq.getQLEN());
		objmap.put("ZQDM",mClientReq.getZQDM());
		objmap.put("WTBH",mClientReq.getWTBH());
		return buildJSONREQ(mainID,assID,(short)5067,gson.toJson(objmap));
	}

	/**
	 * 请求 当日脱管   5071="0x13CF"
	 * @param mainID
	 * @param assID
	 * @param mClientReq
	 * @return
	 */
	public Object reqDayTradeJSON(int mainID,int assID,ClientReq mClientReq)
	{
		// Adds MPS, QLEN, BEGN, ZQDM and BSFG to the usual keys and sends request code 5071.
		Gson gson=new Gson();
		Map<String,Object> objmap=new HashMap<String,Object>();

		objmap.put("CLTP",mClientReq.getCLTP());
		objmap.put("SEID",mClientReq.getSEID());
		objmap.put("MAC",mClientReq.getMAC());
		objmap.put("YYB",mClientReq.getYYB());
		objmap.put("ZJZH",mClientReq.getZJZH());
		objmap.put("HDEX",mClientReq.getHDEX());
		objmap.put("MPS",mClientReq.getMPS());
		objmap.put("JYMM",mClientReq.getJYMM());
		objmap.put("QLEN",mClientReq.getQLEN());
		objmap.put("BEGN",mClientReq.getBEGN());
		objmap.put("ZQDM",mClientReq.getZQDM());
		objmap.put("BSFG",mClientReq.getBSFG());
		return buildJSONREQ(mainID,assID,(short)5071,gson.toJson(objmap));
	}

	/**
	 * 请求 查询股东   5061="0x13c5"
	 * @param mainID
	 * @param assID
	 * @param mClientReq
	 * @return
	 */
	public Object reqShareholderJSON(int mainID,int assID,ClientReq mClientReq)
	{
		// Adds MPS and QLEN to the usual keys and sends request code 5061.
		Gson gson=new Gson();
		Map<String,Object> objmap=new HashMap<String,Object>();
		objmap.put("CLTP",mClientReq.getCLTP());
		objmap.put("SEID",mClientReq.getSEID());
		objmap.put("MAC",mClientReq.getMAC());
		objmap.put("YYB",mClientReq.getYYB());
		objmap.put("ZJZH",mClientReq.getZJZH());
		objmap.put("JYMM",mClientReq.getJYMM());
		objmap.put("MPS",mClientReq.getMPS());
		objmap.put("QLEN",mClientReq.getQLEN());
		objmap.put("HDEX",mClientReq.getHDEX());
		return buildJSONREQ(mainID,assID,(short)5061,gson.toJson(objmap));
	}


	/**
	 * 请求 查询银行帐号   5097="0x13e9"
	 * @param mainID
	 * @param assID
	 * @param mClientReq
	 * @return
	 */
	public Object reqBankAccJSON(int mainID,int assID,ClientReq mClientReq)
	{
		// Adds BZ and YHDM to the usual keys and sends request code 5097.
		Gson gson=new Gson();
		Map<String,Object> objmap=new HashMap<String,Object>();
		objmap.put("CLTP",mClientReq.getCLTP());
		objmap.put("SEID",mClientReq.getSEID());
		objmap.put("MAC",mClientReq.getMAC());
		objmap.put("YYB",mClientReq.getYYB());
		objmap.put("ZJZH",mClientReq.getZJZH());
		objmap.put("JYMM",mClientReq.getJYMM());
		objmap.put("BZ",mClientReq.getBZ());
		objmap.put("YHDM",mClientReq.getYHDM());
		objmap.put("HDEX",mClientReq.getHDEX());
		return buildJSONREQ(mainID,assID,(short)5097,gson.toJson(objmap));
	}


	/**
	 * 请求 可交易新股  5075="0x13D3"
	 * @param mainID
	 * @param assID
	 * @param mClientReq
	 * @return
	 */
	public Object reqDOJSON(int mainID,int assID,ClientReq mClientReq)
	{
		// Adds BEGD, ENDD, QLEN, GDDM, ZQDM, JYSM and MPS to the usual keys and sends request code
		// 5075.
		Gson gson=new Gson();
		Map<String,Object> objmap=new HashMap<String,Object>();
		objmap.put("CLTP",mClientReq.getCLTP());
		objmap.put("SEID",mClientReq.getSEID());
		objmap.put("MAC",mClientReq.getMAC());
		objmap.put("YYB",mClientReq.getYYB());
		objmap.put("ZJZH",mClientReq.getZJZH());
		objmap.put("JYMM",mClientReq.getJYMM());
		objmap.put("HDEX",mClientReq.getHDEX());
		objmap.put("BEGD",mClientReq.getBEGD());
		objmap.put("ENDD",mClientReq.getENDD());
		objmap.put("QLEN",mClientReq.getQLEN());
		objmap.put("GDDM",mClientReq.getGDDM());
		objmap.put("ZQDM", mClientReq.getZQDM());
		objmap.put("JYSM",mClientReq.getJYSM());
		objmap.put("MPS",mClientReq.getMPS());
		return buildJSONREQ(mainID,assID,(short)5075,gson.toJson(objmap));
	}

	/**
	 * 账户证书   0x02C0 (704)
	 * @param mainID
	 * @param assID
	 * @return
	 */
	public Object reqCertJSON(int mainID,int assID)
	{
		// Builds a 46-byte body: two bytes from toLH(704), four bytes from toLH(0), then the bytes
		// of "cacert.pem" in a 40-byte field whose unused tail stays zero, so pos ends at 2 + 4 +
		// 40 = 46. It goes straight to getReqPack2 and buildRequest, without buildJSONREQ's
		// reconnect step.
		byte[] buf=new byte[46];
		int pos=0;
		System.arraycopy(FormatTransfer.toLH(704), 0, buf, pos, 2);
        pos+=2;
        System.arraycopy(FormatTransfer.toLH(0), 0, buf, pos, 4);
        pos+=4;
        System.arraycopy("cacert.pem".getBytes(),0,buf,pos,"cacert.pem".length());
        pos+=40;
		byte[] result=this.getReqPack2(mainID, assID, buf);
		return buildRequest(result);
	}
	/**
	 * Heartbeat used by the worker loop: a 4-byte body of two bytes from toLH((short)3002) and two
	 * bytes from toLH(0), framed with the encrypted byte cleared. Passing through buildRequest
	 * also refreshes perReqTime, which restarts the idle timer.
	 */
	public HQResultData reqBreakHart(int mainID,int assID)
	{
		byte[] buf=new byte[4];
		int pos=0;
		System.arraycopy(FormatTransfer.toLH((short)3002), 0, buf, pos, 2);
		pos+=2;
		System.arraycopy(FormatTransfer.toLH(0), 0, buf, pos, 2);
		pos+=2;
		byte[] result=this.getReqPack2(mainID, assID, buf);
		return buildRequest(result);

	}

	/**
	 * 申购
	 * @param mainID
	 * @param assID
     * @return
     */
	public Object reqApplyJSON(int mainID,int assID,ClientReq mClientReq){
		// Adds ZQDM to the usual keys and sends request code 5103.
		Gson gson=new Gson();
		Map<String,Object> objmap=new HashMap<String,Object>();
		objmap.put("CLTP",mClientReq.getCLTP());
		objmap.put("SEID",mClientReq.getSEID());
		objmap.put("MAC",mClientReq.getMAC());
		objmap.put("YYB",mClientReq.getYYB());
		objmap.put("JYMM",mClientReq.getJYMM());
		objmap.put("ZQDM",mClientReq.getZQDM());
		objmap.put("ZJZH",mClientReq.getZJZH());
		objmap.put("HDEX",mClientReq.getHDEX());
		return buildJSONREQ(mainID,assID,(short)5103,gson.toJson(objmap));
	}
	/**
	 * Adds QLEN and MPS to the usual keys and sends request code 5099 through buildJSONREQ.
	 */
	public Object reqApplyLimitJSON(int mainID,int assID,ClientReq mClientReq){
		Gson gson=new Gson();
		Map<String,Object> objmap=new HashMap<String,Object>();
		objmap.put("CLTP",mClientReq.getCLTP());
		objmap.put("SEID",mClientReq.getSEID());
		objmap.put("MAC",mClientReq.getMAC());
		objmap.put("YYB",mClientReq.getYYB());
		objmap.put("JYMM",mClientReq.getJYMM());
		objmap.put("ZJZH",mClientReq.getZJZH());
		objmap.put("HDEX",mClientReq.getHDEX());
		objmap.put("QLEN",mClientReq.getQLEN());
		objmap.put("MPS",mClientReq.getMPS());
		return buildJSONREQ(mainID,assID,(short)5099,gson.toJson(objmap));
	}

	/**
	 * 配号
	 * @param mainID
	 * @param assID
	 * @param mClientReq
	 * @return
	 */
	public Object reqAssignNoJSON(int mainID,int assID,ClientReq mClientReq){
		// Adds QLEN, MPS, BEGD and ENDD to the usual keys and sends request code 5101.
		Gson gson=new Gson();
		Map<String,Object> objmap=new HashMap<String,Object>();
		objmap.put("CLTP",mClientReq.getCLTP());
		objmap.put("SEID",mClientReq.getSEID());
		objmap.put("MAC",mClientReq.getMAC());
		objmap.put("YYB",mClientReq.getYYB());
		objmap.put("ZJZH",mClientReq.getZJZH());
		objmap.put("HDEX",mClientReq.getHDEX());
		objmap.put("QLEN",mClientReq.getQLEN());
		objmap.put("MPS",mClientReq.getMPS());
		objmap.put("JYMM",mClientReq.getJYMM());
		objmap.put("BEGD",mClientReq.getBEGD());
		objmap.put("ENDD",mClientReq.getENDD());
		return buildJSONREQ(mainID,assID,(short)5101,gson.toJson(objmap));
	}
}
