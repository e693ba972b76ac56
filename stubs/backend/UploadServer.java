package backend;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the offline-data upload server (not available here), part of the stand-in backend:
 * it takes the station records a phone forwards over TCP and keeps them in memory. Frames are
 * little-endian: "TS", short command, short ack, int body length, int 0xFFFFFFFF, body. A data
 * record (25: 6-byte MAC, int time, data) is answered with 26 (short error, int interval, int
 * time), an image (31: MAC, int time, int 2000, image) with 32 (short error, three int intervals,
 * int time); error 1 marks a record too short to hold its MAC and time. Answers use the same frame,
 * with ack 1. It listens on this machine (port 0 for any).
 */
public final class UploadServer {
    private static final int DATA_INTERVAL = 600;
    private static final int IMAGE_INTERVAL = 3600;

    private final ServerSocket server;
    private final List<byte[]> data = new ArrayList<>();
    private final List<byte[]> images = new ArrayList<>();

    private UploadServer(int port) throws IOException {
        server = new ServerSocket(port, 4, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(this::serve, "upload-server");
        thread.setDaemon(true);
        thread.start();
    }

    public static UploadServer start(int port) throws IOException {
        return new UploadServer(port);
    }

    public int port() {
        return server.getLocalPort();
    }

    public void stop() throws IOException {
        server.close();
    }

    public synchronized List<byte[]> dataRecords() {
        return new ArrayList<>(data);
    }

    public synchronized List<byte[]> imageRecords() {
        return new ArrayList<>(images);
    }

    private void serve() {
        while (!server.isClosed()) {
            try (Socket phone = server.accept()) {
                DataInputStream in = new DataInputStream(phone.getInputStream());
                OutputStream out = phone.getOutputStream();
                byte[] header = new byte[14];
                while (true) {
                    in.readFully(header);
                    ByteBuffer headerBuffer = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
                    short command = headerBuffer.getShort(2);
                    byte[] body = new byte[headerBuffer.getInt(6)];
                    in.readFully(body);
                    int now = (int) (System.currentTimeMillis() / 1000);
                    if (command == 25) {
                        short error = store(data, body, 10);
                        send(out, 26, ByteBuffer.allocate(10).order(ByteOrder.LITTLE_ENDIAN)
                                .putShort(error).putInt(DATA_INTERVAL).putInt(now).array());
                    } else if (command == 31) {
                        short error = store(images, body, 14);
                        send(out, 32, ByteBuffer.allocate(18).order(ByteOrder.LITTLE_ENDIAN)
                                .putShort(error).putInt(DATA_INTERVAL).putInt(IMAGE_INTERVAL).putInt(IMAGE_INTERVAL).putInt(now).array());
                    }
                }
            } catch (IOException e) {
                // the phone left or the server stopped
            }
        }
    }

    private synchronized short store(List<byte[]> into, byte[] record, int prefix) {
        if (record.length <= prefix) {
            return 1;
        }
        into.add(record);
        return 0;
    }

    private static void send(OutputStream out, int command, byte[] body) throws IOException {
        ByteBuffer frame = ByteBuffer.allocate(14 + body.length).order(ByteOrder.LITTLE_ENDIAN);
        frame.put("TS".getBytes(StandardCharsets.US_ASCII)).putShort((short) command).putShort((short) 1)
                .putInt(body.length).putInt(0xFFFFFFFF).put(body);
        out.write(frame.array());
        out.flush();
    }
}
