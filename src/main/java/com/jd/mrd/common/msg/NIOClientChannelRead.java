/*
 * Runs as a thread that waits on a selector for readable socket channels, decodes each chunk as
 * UTF-8, and hands each complete JSON message to the ICallBack unless its uuid is already stored.
 * Bytes of a character split across reads are kept in byteRear and joined to the next chunk.
 * Decoded text builds up in dsBuffer until StringUtil finds whole JSON objects, so state carries
 * over between reads. The loop ends when select returns zero, when blnStop is set, when a read
 * yields no text, or on an exception outside the decoding block. The selector is then closed.
 */
package com.jd.mrd.common.msg;

import com.jd.mrd.common.util.JDLog;
import com.jd.mrd.common.util.StringUtil;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.nio.charset.Charset;
import java.util.Iterator;

public class NIOClientChannelRead extends Thread {	
	private static final String TAG = "NIOClientChannelRead";

	private ICallBack iCallBack;
	private Selector selector;
	private Charset cs = Charset.forName("utf-8"); 
	/**
	 * Each read takes at most 1024 bytes; longer messages span several reads and are rejoined
	 * through byteRear and dsBuffer.
	 */
	private ByteBuffer buffer = ByteBuffer.allocate(1024); // 接收服务端发过来的数据缓冲区
	private byte[] byteRear = null;  // 因多byte问题，所截出的多余字节
	private boolean blnStop = false;// 判断是否停止线程
	private StringBuffer dsBuffer = new StringBuffer(); // 缓冲所接收的字符内容

	public NIOClientChannelRead(Selector selector,ICallBack iCallBack)
	{
		super();
		this.iCallBack = iCallBack;
		this.selector = selector;
	}
	public void run() {
		try {
			while (true) {
				// A result of zero, as after a wakeup with nothing ready, ends the thread.
				if (selector.select() <= 0) {
					break;
				}
				// Checked only after select returns, so setting the flag takes effect on the next
				// wakeup or incoming data.
				if(blnStop)
				{
					break;
				}
				Iterator<SelectionKey> iterator = selector.selectedKeys().iterator();
				while (iterator.hasNext()) {
					SelectionKey sk = iterator.next();
					if (sk.isReadable()) {
						SocketChannel sc = (SocketChannel) sk.channel();
						// 清空读取的缓冲区
						buffer.clear();
						sc.read(buffer);
						buffer.flip();

						String receivedString = null;
						try {
							// 处理多字节中文字符因长度被截断的问题
							{
								// 此处应要求byte[]数据，多余情况要截出放置，下一组再加上，防止所得字符数据不完整
								byte[] tempArray = buffer.array();
								// Same argument order as the byteRear split below (array, start,
								// count): after flip, position 0 and limit n select only the n
								// bytes just read, not the whole backing array.
								tempArray = StringUtil.divideBytes(tempArray,buffer.position(),buffer.limit());
								
								byte[] valideArray = StringUtil.contactByte(byteRear, tempArray, cs);
								// Counts trailing bytes of an unfinished UTF-8 character: if a
								// three-byte character has only its first two bytes here, this is
								// 2, those bytes go to byteRear and the string stops before them.
								int inValidNum = StringUtil.inValidCharInRearFail(valideArray);

								// 末尾有不完整的字符
								if(inValidNum > 0)
								{
									// 保存多余部分
									byteRear = StringUtil.divideBytes(valideArray,
											(valideArray.length - inValidNum), inValidNum);
									
									// 获取完整的字符串
									receivedString = new String(valideArray, 0,
											(valideArray.length - inValidNum));
								}
								else
								{
									byteRear = null;
									receivedString = new String(valideArray);
								}
							}

							dsBuffer.append(receivedString);
							
							// readJson is called exactly this many times, so each call must take
							// one complete object from dsBuffer.
							int totalDone = StringUtil.jsonNum(dsBuffer);
							
							// 获取完整的json字符串
							for (int i = 0; i < totalDone; i++) {
								String clientMessage = StringUtil.readJson(dsBuffer);
								
								MessageBaseBean msgBaseBean = MessageTools.parseMessageBaseBean(clientMessage);
								// A message that fails to parse gives a null bean, which is not a
								// repeat, so it still reaches the callback.
								boolean blnRepeat = MessageTools.isRepeatMessage(msgBaseBean);
								
								if(blnRepeat)
								{
									continue;
								}
								
								JDLog.v(TAG,"|msg=iCallBack is "+(iCallBack ==null? "null":"not null"));
								// Errors from the callback are caught per message so the remaining
								// messages in this batch are still delivered.
								if (iCallBack != null) {
									try {
										iCallBack.read(clientMessage);
									} catch (Throwable tt2) {
										JDLog.e(TAG,
												"|msg=run read error" + tt2.getMessage());
									}
								}
							}
						} catch (Exception ttt2) {
							JDLog.e(TAG, "|msg=run selectedKeys error" + ttt2.getMessage());
						}

						// 没有收到数据，则需要关闭self
						if (receivedString == null || receivedString.trim().length() == 0) {
							if (selector != null) {
								try {
									selector.close();
									selector = null;
								} catch (IOException e) {
								}
							}									
							return;
						}

						sk.interestOps(SelectionKey.OP_READ);
					}
					// The selector never clears its selected set itself; a key left there would be
					// reported again by the next select.
					selector.selectedKeys().remove(sk);
				}
			}
		} catch (Exception t) {
			JDLog.e(TAG, "|msg=run error " + t.getMessage());
		}finally {
			if (selector != null) {
				try {
					selector.close();
					selector = null;
				} catch (IOException e) {
				}
			}
		}
	}
	
	public boolean isBlnStop() {
		return blnStop;
	}
	public void setBlnStop(boolean blnStop) {
		this.blnStop = blnStop;
	}
	public void setICallBall(ICallBack iCallBack) {
		this.iCallBack = iCallBack;
	}
	
}
