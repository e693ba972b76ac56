package com.xuhao.android.libsocket.sdk.connection;

import android.os.Handler;
import android.os.Looper;

import com.xuhao.android.libsocket.impl.exceptions.ReadException;
import com.xuhao.android.libsocket.sdk.ConnectionInfo;
import com.xuhao.android.libsocket.sdk.OkSocketOptions;
import com.xuhao.android.libsocket.sdk.SocketActionAdapter;
import com.xuhao.android.libsocket.sdk.bean.ISendable;
import com.xuhao.android.libsocket.sdk.bean.OriginalData;
import com.xuhao.android.libsocket.sdk.protocol.IHeaderProtocol;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

/**
 * Replacement for OkSocket 1.x (not served): a TCP client. It connects on a thread of its own,
 * reads messages as the header protocol frames them (header, then the body length the header
 * announces, in chunks of the read buffer size), writes what is sent in order on a writer thread,
 * and tells the registered adapters on the main thread. Read failures and the peer closing the
 * socket are ReadExceptions. The adapters get no context, which the app does not read.
 */
public class ConnectionManager implements IConnectionManager {
    private final ConnectionInfo info;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<SocketActionAdapter> receivers = new CopyOnWriteArrayList<>();
    private volatile OkSocketOptions options = OkSocketOptions.getDefault();
    private AbsReconnectionManager reconnection;
    private Socket socket;
    private ExecutorService writer;
    private boolean connecting;

    public ConnectionManager(ConnectionInfo info) {
        this.info = info;
        reconnection = options.getReconnectionManager();
        reconnection.attach(this);
    }

    @Override
    public OkSocketOptions getOption() {
        return options;
    }

    @Override
    public synchronized void option(OkSocketOptions newOptions) {
        options = newOptions;
        if (newOptions.getReconnectionManager() != reconnection) {
            reconnection.detach();
            reconnection = newOptions.getReconnectionManager();
            reconnection.attach(this);
        }
    }

    @Override
    public void registerReceiver(SocketActionAdapter adapter) {
        receivers.add(adapter);
    }

    @Override
    public synchronized AbsReconnectionManager getReconnectionManager() {
        return reconnection;
    }

    @Override
    public synchronized void connect() {
        if (socket != null || connecting) {
            return;
        }
        connecting = true;
        Thread thread = new Thread(this::run, "oksocket-" + info.getIp() + ":" + info.getPort());
        thread.setDaemon(true);
        thread.start();
    }

    private void run() {
        Socket connection = new Socket();
        try {
            connection.connect(new InetSocketAddress(info.getIp(), info.getPort()), options.getConnectTimeoutSecond() * 1000);
            connection.setTcpNoDelay(true);
        } catch (IOException | RuntimeException e) {
            close(connection);
            AbsReconnectionManager manager;
            synchronized (this) {
                connecting = false;
                manager = reconnection;
            }
            manager.onConnectionFailed(e);
            dispatch(receiver -> receiver.onSocketConnectionFailed(null, info, SocketActionAdapter.ACTION_CONNECTION_FAILED, e));
            return;
        }
        AbsReconnectionManager manager;
        synchronized (this) {
            socket = connection;
            writer = Executors.newSingleThreadExecutor();
            connecting = false;
            manager = reconnection;
        }
        manager.onConnected();
        dispatch(receiver -> receiver.onSocketConnectionSuccess(null, info, SocketActionAdapter.ACTION_CONNECTION_SUCCESS));
        try {
            InputStream in = connection.getInputStream();
            while (true) {
                IHeaderProtocol protocol = options.getHeaderProtocol();
                byte[] header = readFully(in, protocol.getHeaderLength());
                int bodyLength = protocol.getBodyLength(header, options.getReadByteOrder());
                if (bodyLength < 0 || bodyLength > options.getMaxReadDataMB() * 1024 * 1024) {
                    throw new ReadException("body length " + bodyLength + " out of range");
                }
                OriginalData data = new OriginalData();
                data.setHeadBytes(header);
                data.setBodyBytes(readFully(in, bodyLength));
                dispatch(receiver -> receiver.onSocketReadResponse(null, info, SocketActionAdapter.ACTION_READ_COMPLETE, data));
            }
        } catch (ReadException e) {
            lost(connection, e);
        } catch (IOException | RuntimeException e) {
            lost(connection, new ReadException(e));
        }
    }

    private byte[] readFully(InputStream in, int length) throws IOException {
        byte[] buffer = new byte[length];
        int chunk = Math.max(1, options.getReadSingleTimeBufferBytes());
        int offset = 0;
        while (offset < length) {
            int read = in.read(buffer, offset, Math.min(chunk, length - offset));
            if (read < 0) {
                throw new ReadException("socket input stream is end");
            }
            offset += read;
        }
        return buffer;
    }

    private void lost(Socket connection, Exception e) {
        AbsReconnectionManager manager;
        synchronized (this) {
            if (socket != connection) {
                return;
            }
            socket = null;
            writer.shutdown();
            manager = reconnection;
        }
        close(connection);
        manager.onDisconnected(e);
        dispatch(receiver -> receiver.onSocketDisconnection(null, info, SocketActionAdapter.ACTION_DISCONNECTION, e));
    }

    @Override
    public void disconnect() {
        Socket connection;
        AbsReconnectionManager manager;
        synchronized (this) {
            connection = socket;
            socket = null;
            if (connection != null) {
                writer.shutdown();
            }
            manager = reconnection;
        }
        manager.onDisconnected(null);
        if (connection != null) {
            close(connection);
            dispatch(receiver -> receiver.onSocketDisconnection(null, info, SocketActionAdapter.ACTION_DISCONNECTION, null));
        }
    }

    @Override
    public synchronized void send(final ISendable sendable) {
        final Socket connection = socket;
        if (connection == null) {
            return;
        }
        writer.execute(() -> {
            try {
                OutputStream out = connection.getOutputStream();
                out.write(sendable.parse());
                out.flush();
                dispatch(receiver -> receiver.onSocketWriteResponse(null, info, SocketActionAdapter.ACTION_WRITE_COMPLETE, sendable));
            } catch (IOException e) {
                lost(connection, e);
            }
        });
    }

    @Override
    public synchronized boolean isConnect() {
        return socket != null && socket.isConnected() && !socket.isClosed();
    }

    private void dispatch(Consumer<SocketActionAdapter> event) {
        main.post(() -> {
            for (SocketActionAdapter receiver : receivers) {
                event.accept(receiver);
            }
        });
    }

    private static void close(Socket connection) {
        try {
            connection.close();
        } catch (IOException ignored) {
            // already closed
        }
    }
}
