/*
 * Talks to a device over a socket in a request-reply loop, where each reply carries a 14-byte
 * little-endian header and a body, and handleReceivedData picks the next command from the reply's
 * command number. After connect has opened the link, setSelectedMac starts a session. Replies 2, 4
 * and 5 move batches of offline data, replies 7, 9 and 10 move images, and each batch is written
 * to local Paper storage. Progress, success and failure are posted as StatusEvent on the default
 * EventBus, and every failure also clears the counters and disconnects. The key, read and clear
 * methods expose the cached records to other code.
 */
package device.socket;

import android.content.Context;

import com.xuhao.android.libsocket.impl.exceptions.ReadException;
import com.xuhao.android.libsocket.sdk.ConnectionInfo;
import com.xuhao.android.libsocket.sdk.OkSocket;
import com.xuhao.android.libsocket.sdk.OkSocketOptions;
import com.xuhao.android.libsocket.sdk.SocketActionAdapter;
import com.xuhao.android.libsocket.sdk.bean.ISendable;
import com.xuhao.android.libsocket.sdk.bean.OriginalData;
import com.xuhao.android.libsocket.sdk.connection.DefaultReconnectManager;
import com.xuhao.android.libsocket.sdk.connection.IConnectionManager;
import com.xuhao.android.libsocket.sdk.protocol.IHeaderProtocol;

import org.greenrobot.eventbus.EventBus;

import codec.CommandCodec;

import event.StatusEvent;

import app.util.Logger;

import app.util.StringUtils;

import io.paperdb.Paper;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.List;

/**
 * 连接设备，接收离线数据和图片并缓存到本地
 */
public abstract class DeviceClientBase {
    Logger log = new Logger(15, DeviceClientBase.class.getSimpleName());

    //region 变量定义
    private final String deviceTag = "TD";
    private final String appTag = "TA";
    private final int ackLength = 2;
    private final int macFieldLength = 4;
    private final int countFieldLength = 4;
    private final int timeFieldLength = 4;
    /**
     * Incoming headers are 14 bytes, with the command as a little-endian int at offset 2 and the
     * body length as an int at offset 6. Outgoing CommandPacket headers have the same size.
     */
    private final int headerLength = 14;

    private final int startCmd = 1;
    private final int endCmd = 3;
    private final int maxBatchSize = 10;
    /**
     * Limits how many resend requests may be made in a row for an incomplete batch; the next
     * mismatch after that posts failure -3.
     */
    private final int maxRetry = 3;

    /**
     * Counts failed connection attempts. Only reaching three resets it, so a successful connection
     * in between does not clear earlier failures.
     */
    private int connectFailCount = 0;
    /**
     * Counts incomplete batches in a row for both the data and image phases. It is cleared only
     * when a complete batch arrives, not by resetCounters.
     */
    private int retryCount = 0;
    // Tells apart cache keys written within the same second.
    private int keySequence = 0;

    private int state = 0;
    IConnectionManager connectionManager;
    /**
     * Tells the socket library how to frame replies: after 14 header bytes it reads as many body
     * bytes as the int at offset 6 gives, in the byte order the library passes in (little-endian,
     * as set in connect).
     */
    IHeaderProtocol headerProtocol = new IHeaderProtocol() {
        @Override
        public int getHeaderLength() {
            return headerLength;
        }

        @Override
        public int getBodyLength(byte[] header, ByteOrder byteOrder) {
            ByteBuffer bb = ByteBuffer.allocate(header.length);
            bb.order(byteOrder);
            bb.put(header);
            bb.flip();
            return bb.getInt(6);
        }
    };

    /**
     * Set by setSelectedMac. Reply 2 is accepted only when the device reports this same MAC, and
     * each cached record is prefixed with its encoded form.
     */
    private String selectedMac;

    /**
     * Holds the totals announced by replies 2 and 7 and the running counts behind the progress
     * percentages; resetCounters zeroes all four.
     */
    int totalDataCount = 0;
    int totalImageCount = 0;
    int dataReceived = 0;
    int imageReceived = 0;
    //endregion

    //region 连接部分
    SocketActionAdapter socketAdapter = new SocketActionAdapter() {
        // After the third failed attempt, posts failure -1, which also disconnects, and starts the
        // count over.
        @Override
        public void onSocketConnectionFailed(Context context, ConnectionInfo info, String action, Exception e) {
            super.onSocketConnectionFailed(context, info, action, e);
            connectFailCount++;
            if (connectFailCount >= 3) {
                postFailure(-1);
                connectFailCount = 0;
                resetCounters();
            }
        }

        @Override
        public void onSocketConnectionSuccess(Context context, ConnectionInfo info, String action) {
            // Reports code 0 at 0 percent to mark the link as up, and drops any counts left from
            // an earlier session.
            postSuccess(0);
            resetCounters();
        }

        @Override
        public void onSocketDisconnection(Context context, ConnectionInfo info, String action, Exception e) {
            super.onSocketDisconnection(context, info, action, e);
        }

        @Override
        public void onSocketReadResponse(Context context, ConnectionInfo info, String action, OriginalData data) {
            // A reply missing its header or body posts -6. Otherwise the command and body length
            // are read at the header protocol's offsets; for example, bytes 04 00 00 00 at offset
            // 2 and 2C 00 00 00 at offset 6 give command 4 with a 44-byte body.
            if (data != null && data.getHeadBytes() != null && data.getBodyBytes() != null) {
                ByteBuffer bb = ByteBuffer.allocate(data.getHeadBytes().length);
                bb.order(ByteOrder.LITTLE_ENDIAN);
                bb.put(data.getHeadBytes());
                bb.flip();
                int retCmd = bb.getInt(2);
                int bodyLength = bb.getInt(6);

                handleReceivedData(retCmd, bodyLength, data.getBodyBytes());
            } else {
                postFailure(-6);
            }
        }
    };

    public DeviceClientBase(Context context) {
    }

    /**
     * Each case answers with the command the device expects next. An unknown command is posted as
     * a failure whose code is the command itself. Codes used here are -3 when retries run out, -4
     * for a MAC mismatch and -5 for a wrong body length.
     */
    private void handleReceivedData(int retCmd, int bodyLengthFromHeader, byte[] body) {
        log.debugWithCaller("handleReceivedData RetCmd:" + retCmd + " bodyLengthFromHeader:" + bodyLengthFromHeader + " bodyLengthFromBytes:" + body.length);
        switch (retCmd) {
            case 2: {// 启动接收离线数据

                // The start reply must be exactly 16 bytes: a 12-byte MAC text decoded with the
                // platform charset, then the total record count as an int at offset 12.
                if (bodyLengthFromHeader == 16) {
                    ByteBuffer bb = ByteBuffer.allocate(bodyLengthFromHeader);
                    bb.order(ByteOrder.LITTLE_ENDIAN);
                    bb.put(body);
                    bb.flip();
                    byte[] macBytes = new byte[12];
                    bb.get(macBytes, 0, 12);
                    String macStr = new String(macBytes);
                    totalDataCount = bb.getInt(0xC);

                    log.debugWithCaller("macStr:" + macStr + " mSelectedDeviceMac:" + selectedMac);
                    // The comparison ignores case. A missing selected MAC, or a report from a
                    // different device, ends the session with -4.
                    if (StringUtils.isNotEmptyString(selectedMac) && selectedMac.equalsIgnoreCase(macStr)) {
                        postSuccess(retCmd);
                        // 发送命令，等待数据接收
                        sendSimpleCommand(3);
                    } else {
                        postFailure(-4);
                    }

                    log.debugWithCaller("Data Mac：" + macStr + " totalDataCount:" + totalDataCount);
                } else {
                    postFailure(-5);
                }
            }
            break;
            case 4: {
                // A batch body is a 4-byte record count followed by the record bytes, so fewer
                // than 5 bytes is rejected.
                if (bodyLengthFromHeader < 5) {
                    postFailure(-5);
                } else if (body.length == bodyLengthFromHeader) { // 如果接收完成
                    ByteBuffer bb = ByteBuffer.allocate(bodyLengthFromHeader);
                    bb.order(ByteOrder.LITTLE_ENDIAN);
                    bb.put(body);
                    bb.flip();
                    int batchCount = bb.getInt(0);
                    retryCount = 0;
                    // dataReceived adds the count field, not one per batch. For example, with
                    // totalDataCount 50, two batches of 10 give 20 * 100 / 50 = 40 percent.
                    dataReceived += batchCount;
                    byte[] batchBytes = new byte[bodyLengthFromHeader - 4];

                    System.arraycopy(body, 4, batchBytes, 0, bodyLengthFromHeader - 4);
                    int progress = 0;
                    // A zero total leaves progress at 0 instead of dividing by zero.
                    if (totalDataCount != 0) progress = dataReceived * 100 / totalDataCount;

                    // Only the bytes after the count field are cached.
                    if (batchBytes.length > 0)
                        saveOfflineData(batchBytes);
                    postProgress(retCmd, progress);
                    // Sending 3 again asks for the next batch. Reply 5 is handled as the end of
                    // the data phase.
                    sendSimpleCommand(3);
                    log.debugWithCaller("本包条数：" + batchCount + "进度：" + progress + "% 本包长度:" + batchBytes.length);
                } else {
                    // Asks for a resend by sending command 3 with the ack flag set. With maxRetry
                    // at 3, the fourth incomplete batch in a row posts -3.
                    if (++retryCount <= maxRetry) { // 请求补包
                        sendCommand(3, true);
                    } else {
                        postFailure(-3);
                    }
                }
            }
            break;

            case 5: {
                // Reports 100 percent for data and answers with 6. The counters are left as they
                // are, so totalDataCount stays set through the image phase.
                postProgress(retCmd, 100);
                sendSimpleCommand(6);
                log.debugWithCaller("获取离线数据完成");
            }
            break;

            case 7: {// 启动接收离线图片

                // Uses the same 16-byte layout as reply 2, but the int at offset 12 is the image
                // total, and the MAC is only logged, never compared.
                if (bodyLengthFromHeader == 16) {
                    ByteBuffer bb = ByteBuffer.allocate(bodyLengthFromHeader);
                    bb.order(ByteOrder.LITTLE_ENDIAN);
                    bb.put(body);
                    bb.flip();
                    byte[] macBytes = new byte[12];
                    bb.get(macBytes, 0, 12);
                    totalImageCount = bb.getInt(0xC);

                    postSuccess(retCmd);
                    sendSimpleCommand(8);
                    log.debugWithCaller("Image Mac：" + new String(macBytes) + " totalImageCount:" + totalImageCount);
                } else {
                    postFailure(-5);
                }
            }
            break;
            case 9: {
                if (bodyLengthFromHeader < 5) {
                    postFailure(-5);
                } else if (body.length == bodyLengthFromHeader) { // 如果接收完成
                    ByteBuffer bb = ByteBuffer.allocate(bodyLengthFromHeader);
                    bb.order(ByteOrder.LITTLE_ENDIAN);
                    bb.put(body);
                    bb.flip();
                    // Each complete image reply counts as one image, whatever its first int holds;
                    // that int is only logged. For example, totalImageCount 8 after the third
                    // image gives 3 * 100 / 8 = 37 percent.
                    int batchCount = bb.getInt(0);
                    retryCount = 0;
                    byte[] batchBytes = new byte[bodyLengthFromHeader - 4];

                    System.arraycopy(body, 4, batchBytes, 0, bodyLengthFromHeader - 4);
                    int progress = 0;
                    imageReceived++;
                    if (totalImageCount != 0)
                        progress = imageReceived * 100 / totalImageCount;

                    if (batchBytes.length > 0)
                        saveOfflineImage(batchBytes);
                    postProgress(retCmd, progress);
                    sendSimpleCommand(8);
                    log.debugWithCaller("进度：" + progress + "% 本包长度:" + batchBytes.length + " ts:" + batchCount);
                } else {
                    if (++retryCount <= maxRetry) { // 请求补包
                        // Follows the same resend rule as data batches, using command 8 with the
                        // ack flag. retryCount is shared with the data phase.
                        sendCommand(8, true);
                    } else {
                        postFailure(-3);
                    }
                }
            }
            break;
            case 10: {
                // Ends the image phase by reporting 100 percent, answering with 11 and zeroing all
                // counters. The connection is not closed here.
                postProgress(retCmd, 100);
                sendSimpleCommand(11);
                resetCounters();
                log.debugWithCaller("totalDataCount:" + totalDataCount + " totalImageCount:" + totalImageCount);
            }
            break;
            default: {
                postFailure(retCmd);
            }
            break;
        }
    }

    private void postFailure(int ret) {
        postError(ret, 0);
    }

    /**
     * The code argument travels in the event's progress slot, which postFailure fills with 0.
     * Every failure zeroes the counters and closes the connection, so connect must run again
     * before a new session.
     */
    private void postError(int ret, int code) {
        postEvent(false, ret, "", code);
        resetCounters();
        disconnect();
    }

    /**
     * Success is a progress event at 0 percent, so listeners tell phases apart by the ret code.
     */
    private void postSuccess(int ret) {
        postProgress(ret, 0);
    }

    private void postProgress(int ret, int progress) {
        postEvent(true, ret, "", progress);
    }

    /**
     * Each StatusEvent carries the success flag, the ret code, an empty message and a progress or
     * code value.
     */
    private void postEvent(boolean isSuccess, int ret, String msg, int progress) {
        StatusEvent event = new StatusEvent(isSuccess, ret, msg, progress);
        EventBus.getDefault().post(event);
    }
    //endregion

    //region 离线数据简单缓存
    private void saveOfflineData(byte[] body) {
        int utc = (int) (System.currentTimeMillis() / 1000);
        // The key is the UTC second, a dash and a sequence number; for example, second 1000 and
        // sequence 3 give "1000-3". keySequence is shared with image keys and is never reset.
        String dtTimeKey = utc + "-" + (keySequence++);

        // The record is the encoded selected MAC, then the UTC seconds as a little-endian int,
        // then the batch bytes. The buffer is sized as the batch length plus 10 for the two
        // prefixes.
        ByteBuffer bb = ByteBuffer.allocate(body.length + 10);
        bb.order(ByteOrder.LITTLE_ENDIAN);
        bb.put(CommandCodec.encodeMac(selectedMac));
        bb.putInt(utc);
        bb.put(body);

        // Each record goes under its own key in the OfflineData book, which UploadClientBase reads
        // back through the getters below.
        Paper.book("OfflineData").write(dtTimeKey, bb.array());
    }

    private void saveOfflineImage(byte[] body) {
        int utc = (int) (System.currentTimeMillis() / 1000);
        String dtTimeKey = utc + "-" + (keySequence++);
        // Image records carry one more int than data records, a fixed 2000 written after the time,
        // so the allocation adds 14 instead of 10.
        int dataLength = 2000;

        ByteBuffer bb = ByteBuffer.allocate(body.length + 14);
        bb.order(ByteOrder.LITTLE_ENDIAN);
        bb.put(CommandCodec.encodeMac(selectedMac));
        bb.putInt(utc);
        bb.putInt(dataLength);
        bb.put(body);

        Paper.book("OfflineImage").write(dtTimeKey, bb.array());
    }

    public List getOfflineDataKeys() {
        // Callers index into this list, so its order decides upload order.
        return Paper.book("OfflineData").getAllKeys();
    }

    public byte[] getOfflineData(String key) {
        return Paper.book("OfflineData").read(key);
    }

    public List getOfflineImageKeys() {
        return Paper.book("OfflineImage").getAllKeys();
    }

    public byte[] getOfflineImage(String key) {
        return Paper.book("OfflineImage").read(key);
    }

    /**
     * Destroys both books. UploadClientBase calls this once it has worked through every cached
     * record.
     */
    public void clearOfflineCache() {
        Paper.book("OfflineData").destroy();
        Paper.book("OfflineImage").destroy();
    }
    //endregion

    private void resetCounters() {
        // Leaves retryCount, connectFailCount and keySequence untouched.
        totalDataCount = 0;
        totalImageCount = 0;
        dataReceived = 0;
        imageReceived = 0;
    }

    //region Public method
    public void setSelectedMac(String mac) {
        // Keeps the MAC and sends command 1 to start a session. If the link is not up, the command
        // is dropped silently but the MAC is still stored.
        selectedMac = mac;
        sendSimpleCommand(startCmd);
    }

    public void connect() {
        // The station's address on its access point; the settings point it elsewhere (tests).
        connectionManager = OkSocket.open(new ConnectionInfo(System.getProperty("welbetec.station.host", "192.168.2.2"),
                Integer.getInteger("welbetec.station.port", 14095)));
        // Each call opens a new manager and configures it before connecting: little-endian reads
        // and writes, 1920-byte read chunks, the 14-byte header protocol and automatic
        // reconnection.
        OkSocketOptions options = connectionManager.getOption();
        OkSocketOptions.Builder builder = new OkSocketOptions.Builder(options);
        builder.setReadByteOrder(ByteOrder.LITTLE_ENDIAN); // 读取字节顺序
        builder.setWriteOrder(ByteOrder.LITTLE_ENDIAN); // 写入字节顺序
        builder.setReadSingleTimeBufferBytes(1920);
        builder.setHeaderProtocol(headerProtocol);
        builder.setReconnectionManager(new DefaultReconnectManager());// 重连
        connectionManager.option(builder.build());

        connectionManager.registerReceiver(socketAdapter);
        // The receiver is registered before connect() so no callback is missed, and ReadException
        // is put on the reconnection manager's ignore list.
        connectionManager.getReconnectionManager().addIgnoreException(ReadException.class);
        connectionManager.connect();
    }

    public void disconnect() {
        // Does nothing before connect has run. postError calls this after every failure.
        if (connectionManager != null) {
            connectionManager.disconnect();
        }
    }

    public void sendCommand(int cmd, boolean isAck) {
        // Sends only while connected; otherwise the command is dropped and no event is posted.
        // With isAck true the packet's ack flag is 1, which is how a resend is requested.
        if (isConnected()) {
            if (isAck)
                connectionManager.send(new CommandPacket(cmd, true));
            else
                connectionManager.send(new CommandPacket(cmd));
        }
    }

    private void sendSimpleCommand(int cmd) {
        sendCommand(cmd, false);
    }

    /**
     * A 14-byte command with no body: the "TD" tag, then the command, a zero and the ack flag as
     * little-endian ints. For example, command 3 with ack gives TD 03 00 00 00 00 00 00 00 01 00
     * 00 00.
     */
    private class CommandPacket implements ISendable {
        private int cmd;
        private int zero;
        private int ackFlag;
        private String tag = "TD";

        public CommandPacket(int command) {
            this(command, false);
        }

        public CommandPacket(int command, boolean isAck) {
            cmd = command;
            zero = 0;
            if (isAck) {
                ackFlag = 1;
            } else {
                ackFlag = 0;
            }
        }

        @Override
        public byte[] parse() {
            byte[] nameBytes = tag.getBytes(Charset.defaultCharset());
            ByteBuffer bb = ByteBuffer.allocate(headerLength);
            bb.order(ByteOrder.LITTLE_ENDIAN);
            bb.put(nameBytes);
            bb.putInt(cmd);
            bb.putInt(zero);
            bb.putInt(ackFlag);
            return bb.array();
        }
    }

    public boolean isConnected() {
        // True only after connect has created a manager and the library reports the socket as
        // connected.
        return connectionManager != null && connectionManager.isConnect();
    }
    //endregion
}
