/*
 * Uploads the records that DeviceClientBase cached to a server, one at a time. startUpload counts
 * the cached keys, then uploadNextData and uploadNextImage each send one record and wait for a
 * reply. Each reply is framed by a 14-byte header and handled in handleReceivedData, which on
 * error code 0 advances the matching counter and sends the next record, data first and then
 * images. When both lists are done, the cache is cleared and success 23 is posted. Progress and
 * failures are posted as ExportEvent on the default EventBus, and failures reset the counters but
 * leave the connection open.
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

import app.util.Logger;

import event.ExportEvent;

import org.greenrobot.eventbus.EventBus;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;

/**
 * 把本地缓存的离线数据和图片上传到服务器
 */
public abstract class UploadClientBase {
    Logger log = new Logger(15, UploadClientBase.class.getSimpleName());

    //region 变量定义
    private final String dataTag = "TS";
    private final String imageTag = "TC";
    private final int ackLength = 2;
    private final int macFieldLength = 2;
    private final int countFieldLength = 2;
    private final int timeFieldLength = 4;
    private final int extFieldLength = 4;
    /**
     * Both directions use a 14-byte header: the "TS" tag, a short command at offset 2, a short ack
     * at offset 4, an int body length at offset 6 and an int at offset 10.
     */
    private final int headerLength = 14;

    private final int startCmd = 1;
    private final int endCmd = 3;
    private final int maxBatchSize = 10;
    private final int maxRetry = 3;

    /**
     * Counts failed connection attempts. Reaching three posts -1 and restarts the count, and
     * successes do not clear it.
     */
    private int connectFailCount = 0;
    private int unusedCount = 0;

    private int state = 0;
    IConnectionManager connectionManager;
    /**
     * Frames server replies: after 14 header bytes, reads as many body bytes as the int at offset
     * 6 gives.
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
     * The totals come from the cache key counts at startUpload. The curr counts also serve as the
     * index of the next key to send.
     */
    int totalDataCount = 0;
    int totalImageCount = 0;
    int currDataCount = 0;
    int currImageCount = 0;

    /**
     * Set by UploadClient.init and null until then. Every upload step reads the cache through it.
     */
    DeviceClientBase deviceClient;
    //endregion

    //region 连接部分
    SocketActionAdapter socketAdapter = new SocketActionAdapter() {
        @Override
        public void onSocketConnectionFailed(Context context, ConnectionInfo info, String action, Exception e) {
            // After the third failed attempt, posts -1 and clears the counters; nothing here
            // restarts the upload.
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
            // Reports code 0 at 0 percent. Counters are not cleared here, because startUpload does
            // that.
            postSuccess(0);
        }

        @Override
        public void onSocketDisconnection(Context context, ConnectionInfo info, String action, Exception e) {
            super.onSocketDisconnection(context, info, action, e);
        }

        @Override
        public void onSocketWriteResponse(Context context, ConnectionInfo info, String action, ISendable sendable) {
            super.onSocketWriteResponse(context, info, action, sendable);
        }

        @Override
        public void onSocketReadResponse(Context context, ConnectionInfo info, String action, OriginalData data) {
            System.out.println("======ConnectionInfo:" + info.toString() + "===action:" + action + "==================");
            // A reply missing its header or body posts -6.
            if (data != null && data.getHeadBytes() != null && data.getBodyBytes() != null) {
                ByteBuffer bb = ByteBuffer.allocate(data.getHeadBytes().length);
                bb.order(ByteOrder.LITTLE_ENDIAN);
                bb.put(data.getHeadBytes());
                bb.flip();
                // "TS", short command, short ack, int body length, int extra, as UploadPacket writes.
                int retCmd = bb.getShort(2);
                int bodyLength = bb.getInt(6);

                handleReceivedData(retCmd, bodyLength, data.getBodyBytes());
            } else {
                postFailure(-6);
            }
        }
    };

    public UploadClientBase(Context context) {
    }

    private void handleReceivedData(int retCmd, int bodyLengthFromHeader, byte[] body) {
        log.debugWithCaller("handleReceivedData RetCmd:" + retCmd + " bodyLengthFromHeader:" + bodyLengthFromHeader + " bodyLengthFromBytes:" + body.length);

        // Reply 26 acknowledges a data record and reply 32 an image record; any other command is
        // posted as a failure carrying that command. Both cases check the actual body length, not
        // the length in the header.
        switch (retCmd) {
            case 32:{
                // An image acknowledgement is 18 bytes: a short error code, three ints logged as
                // intervals and an int UTC time.
                if (body.length == 18) {
                    ByteBuffer bb = ByteBuffer.allocate(body.length);
                    bb.order(ByteOrder.LITTLE_ENDIAN);
                    bb.put(body);
                    bb.flip();
                    short errCode = bb.getShort();
                    int interval1 = bb.getInt();
                    int interval2 = bb.getInt();
                    int interval3 = bb.getInt();
                    int utc = bb.getInt();

                    log.debugWithCaller("Upload data succ errCode:" + errCode);
                    log.debugWithCaller(" interval1:" + interval1 + " interval2:" + interval2
                            + " interval3:" + interval3 + " utc:" + utc);

                    // Error code 0 moves on to the next image; for example, totalImageCount 4
                    // after the third acknowledgement posts 75 percent. A nonzero code posts -7
                    // with the code as the message, and no further record is sent.
                    if (errCode == 0) {
                        currImageCount ++;
                        if (totalImageCount != 0)
                            postProgress(retCmd, currImageCount * 100 / totalImageCount);
                        uploadNextImage();
                    } else {
                        postFailureWithCode(-7, errCode);
                        log.debugWithCaller("Upload image fail errCode：" + errCode + " interval:" + interval1 + " utc:" + utc);
                    }
                } else {
                    postFailure(-5);
                }
            }break;
            case 26: {
                // A data acknowledgement is 10 bytes: a short error code, an int interval and an
                // int UTC time, read in that order.
                if (body.length == 10) {
                    ByteBuffer bb = ByteBuffer.allocate(body.length);
                    bb.order(ByteOrder.LITTLE_ENDIAN);
                    bb.put(body);
                    bb.flip();
                    short errCode = bb.getShort();
                    int interval = bb.getInt();
                    int utc = bb.getInt();

                    log.debugWithCaller("Upload data succ errCode:" + errCode
                             + " interval:" + interval + " utc:" + utc);

                    if (errCode == 0) {
                        currDataCount ++;
                        // A zero total skips the progress post rather than dividing by zero. The
                        // next record is sent either way.
                        if (totalDataCount != 0)
                            postProgress(retCmd, currDataCount * 100 / totalDataCount);
                        uploadNextData();
                    } else {
                        postFailureWithCode(-7, errCode);
                        log.debugWithCaller("Upload data fail errCode：" + errCode + " interval:" + interval + " utc:" + utc);
                    }
                } else {
                    postFailure(-5);
                }
            }break;
            default: {
                postFailure(retCmd);
            }break;
        }
    }

    private void postFailure(int ret) {
        // Posts with an empty message and 0 in the progress slot.
        postFailureWithMessage(ret, "", 0);
    }

    private void postFailureWithCode(int ret, short code) {
        // The server's error code travels as decimal text; for example, 5 becomes "5".
        postFailureWithMessage(ret, String.valueOf(code), 0);
    }

    private void postFailureWithMessage(int ret, String msg, int progress) {
        log.debugWithCaller("进入postFail");
        postEvent(false, ret, msg, progress);
        // Clears the counters but does not disconnect, so a new run only needs startUpload.
        resetCounters();
    }

    private void postSuccess(int ret) {
        postProgress(ret, 0);
    }

    private void postProgress(int ret, int progress) {
        postEvent(true, ret, "", progress);
    }

    private void postEvent(boolean isSuccess, int ret, String msg, int progress) {
        ExportEvent event = new ExportEvent(isSuccess, ret, msg, progress);
        EventBus.getDefault().post(event);
    }
    //endregion

    //region 离线数据转发

    private void uploadNextData() {
        // Sends the record at index currDataCount of a freshly fetched key list as command 25.
        // Once the index reaches the total, moves on to images.
        log.debugWithCaller("进入uploadNextData currDataCount:" + currDataCount + " totalDataCount:" + totalDataCount);
        if (currDataCount < totalDataCount) {
            String key = (String) deviceClient.getOfflineDataKeys().get(currDataCount);
            byte[] body = deviceClient.getOfflineData(key);
            sendPacket((short) 25, body);
            log.debugWithCaller("Send Data key:" + key + " body.lenght:" + body.length);
        } else {
            uploadNextImage();
        }
    }

    /**
     * Sends image record currImageCount as command 31. With nothing left, it clears both cache
     * books and posts success 23, so an empty cache finishes at once without sending anything.
     */
    private void uploadNextImage() {
        log.debugWithCaller("进入uploadNextImage currImageCount:" + currImageCount + " totalImageCount:" + totalImageCount);
        if (currImageCount < totalImageCount) {
            String key = (String) deviceClient.getOfflineImageKeys().get(currImageCount);
            byte[] body = deviceClient.getOfflineImage(key);
            sendPacket((short) 31, body);
            log.debugWithCaller("Send Image key:" + key + " body.lenght:" + body.length);
        } else {
            deviceClient.clearOfflineCache();
            postSuccess(23);
        }
    }

    private void resetCounters() {
        totalDataCount = 0;
        totalImageCount = 0;
        currDataCount = 0;
        currImageCount = 0;
    }

    private void sendPacket(short cmd, byte[] body) {
        // While disconnected, posts -1 instead of dropping the packet silently as the device
        // client does.
        if (isConnected()) {
            connectionManager.send(new UploadPacket(cmd, body));
        } else {
            postFailure(-1);
        }
    }
    //endregion

    //region Public method
    public void connect() {
        // The upload server's address; the settings point it elsewhere (tests).
        connectionManager = OkSocket.open(new ConnectionInfo(System.getProperty("welbetec.upload.host", "server.example"),
                Integer.getInteger("welbetec.upload.port", 1234)));
        // Sets up the same options as the device client, plus the library's 10 MB read cap. Each
        // call replaces the manager in the field.
        OkSocketOptions options = connectionManager.getOption();
        OkSocketOptions.Builder builder = new OkSocketOptions.Builder(options);
        builder.setMaxReadDataMB(10); // 最大传输字节数
        builder.setReadByteOrder(ByteOrder.LITTLE_ENDIAN); // 读取字节顺序
        builder.setWriteOrder(ByteOrder.LITTLE_ENDIAN); // 写入字节顺序
        builder.setReadSingleTimeBufferBytes(1920);
        builder.setHeaderProtocol(headerProtocol);
        builder.setReconnectionManager(new DefaultReconnectManager());// 重连
        connectionManager.option(builder.build());

        connectionManager.registerReceiver(socketAdapter);
        // ReadException goes on the reconnection manager's ignore list, and the receiver is
        // registered before connect().
        connectionManager.getReconnectionManager().addIgnoreException(ReadException.class);
        connectionManager.connect();
    }

    public boolean isConnected() {
        return connectionManager != null && connectionManager.isConnect();
    }

    /**
     * Needs a live connection and deviceClient to be set. The totals are taken once here; for
     * example, 3 data keys and 2 image keys give five sends, with data first.
     */
    public void startUpload() {
        resetCounters();
        totalDataCount = deviceClient.getOfflineDataKeys().size();
        totalImageCount = deviceClient.getOfflineImageKeys().size();
        uploadNextData();
    }

    /**
     * Builds header and body in one array of body length + 14. For example, a 100-byte record sent
     * as command 25 starts TS, 19 00, 00 00, 64 00 00 00, FF FF FF FF. The ack is always 0 and the
     * last header int is always 0xFFFFFFFF.
     */
    private class UploadPacket implements ISendable
    {
        private short cmd;
        private short ack;
        private int dataLength;
        private int extra;
        private byte[] body;
        private String tag = "TS";

        public UploadPacket(short command, byte[] bodyBytes)
        {
            cmd = command;
            ack = 0;
            // bodyBytes must not be null. Its length fills the header's body length field at
            // offset 6.
            dataLength = bodyBytes.length;
            extra =  0xFFFFFFFF;
            body = bodyBytes;
        }
        @Override
        public byte[] parse()
        {
            ByteBuffer bb = ByteBuffer.allocate(dataLength + headerLength);
            bb.order(ByteOrder.LITTLE_ENDIAN);
            bb.put(tag.getBytes(Charset.defaultCharset()));
            bb.putShort(cmd);
            bb.putShort(ack);
            bb.putInt(dataLength);
            bb.putInt(extra);
            bb.put(body);
            return bb.array();
        }
    }
    //endregion
}
