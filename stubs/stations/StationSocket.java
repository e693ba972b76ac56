package stations;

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
 * Plain stand-in for a station's Wi-Fi socket (a device, reached on its access point), serving the
 * offline data and images it holds. Frames are little-endian: a 14-byte header (2-byte tag, int
 * command, int body length, int ack flag) and a body. The phone asks with 1 (start), 3 (next data
 * batch; ack 1 asks for the last one again), 6 (data done), 8 (next image; ack 1 again), 11
 * (images done); the station answers 2 (its 12-character MAC and the record count), 4 (int record
 * count and up to 10 records), 5 (no more data), 7 (MAC and image count), 9 (int timestamp and one
 * image), 10 (no more images). It listens on this machine on a free port.
 */
public final class StationSocket {
    private static final int BATCH = 10;

    private final String mac;
    private final List<byte[]> records;
    private final List<byte[]> images;
    private final ServerSocket server;

    private StationSocket(String mac, List<byte[]> records, List<byte[]> images) throws IOException {
        this.mac = mac;
        this.records = records;
        this.images = images;
        server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(this::serve, "station-socket");
        thread.setDaemon(true);
        thread.start();
    }

    public static StationSocket start(String mac, List<byte[]> records, List<byte[]> images) throws IOException {
        return new StationSocket(mac, records, images);
    }

    public int port() {
        return server.getLocalPort();
    }

    public void stop() throws IOException {
        server.close();
    }

    private void serve() {
        while (!server.isClosed()) {
            try (Socket phone = server.accept()) {
                talk(phone);
            } catch (IOException e) {
                // the phone left or the station stopped; wait for the next connection
            }
        }
    }

    private void talk(Socket phone) throws IOException {
        DataInputStream in = new DataInputStream(phone.getInputStream());
        OutputStream out = phone.getOutputStream();
        int nextRecord = 0;
        int nextImage = 0;
        byte[] last = null;
        byte[] header = new byte[14];
        while (true) {
            in.readFully(header);
            ByteBuffer headerBuffer = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
            int command = headerBuffer.getInt(2);
            in.readFully(new byte[headerBuffer.getInt(6)]);
            boolean again = headerBuffer.getInt(10) == 1;
            switch (command) {
                case 1:
                    send(out, 2, summary(records.size()));
                    break;
                case 3:
                    if (again && last != null) {
                        send(out, 4, last);
                    } else if (nextRecord < records.size()) {
                        int count = Math.min(BATCH, records.size() - nextRecord);
                        ByteBuffer batch = ByteBuffer.allocate(4 + length(nextRecord, count)).order(ByteOrder.LITTLE_ENDIAN);
                        batch.putInt(count);
                        for (int i = 0; i < count; i++) {
                            batch.put(records.get(nextRecord++));
                        }
                        last = batch.array();
                        send(out, 4, last);
                    } else {
                        send(out, 5, new byte[0]);
                    }
                    break;
                case 6:
                    send(out, 7, summary(images.size()));
                    break;
                case 8:
                    if (again && last != null) {
                        send(out, 9, last);
                    } else if (nextImage < images.size()) {
                        byte[] image = images.get(nextImage++);
                        last = ByteBuffer.allocate(4 + image.length).order(ByteOrder.LITTLE_ENDIAN)
                                .putInt((int) (System.currentTimeMillis() / 1000)).put(image).array();
                        send(out, 9, last);
                    } else {
                        send(out, 10, new byte[0]);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private int length(int from, int count) {
        int length = 0;
        for (int i = from; i < from + count; i++) {
            length += records.get(i).length;
        }
        return length;
    }

    private byte[] summary(int count) {
        return ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN)
                .put(mac.getBytes(StandardCharsets.US_ASCII), 0, 12).putInt(count).array();
    }

    private static void send(OutputStream out, int command, byte[] body) throws IOException {
        ByteBuffer frame = ByteBuffer.allocate(14 + body.length).order(ByteOrder.LITTLE_ENDIAN);
        frame.put("TA".getBytes(StandardCharsets.US_ASCII)).putInt(command).putInt(body.length).putInt(0).put(body);
        out.write(frame.array());
        out.flush();
    }

    /**
     * Records the station logged while offline, each of the given size, filled from its index.
     */
    public static List<byte[]> records(int count, int size) {
        List<byte[]> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            byte[] record = new byte[size];
            for (int j = 0; j < size; j++) {
                record[j] = (byte) (i * 31 + j + 1);
            }
            list.add(record);
        }
        return list;
    }
}
