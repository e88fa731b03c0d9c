// Stand-in for the Bluetooth door locks themselves (devices that can't be had here). Through Robolectric's
// Bluetooth shadows (the host here) it shows up as a named remote device in the running LE scans, accepts
// GATT connections and answers what the app writes, as the lock would:
// - the lock board (service FFF0, write FFF2, notify FFF1): frames A5 type length body xor, the body a list of
//   length-prefixed text fields. A state query (17) with the board's password gets three fresh values; an
//   authorize (16) with the password and those values opens the door. Other commands are acknowledged.
// - the plain door controller (service FFE0, characteristic FFE1): the open command AA55 04 00010100 06 opens
//   the door and is answered AA55 04 80010100 86.
package lock;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import org.robolectric.shadows.ShadowBluetoothGatt;

/**
 * Registers itself as the Robolectric device's GATT connection interceptor, so each connect from
 * the app runs accept, which builds the service, swaps the app's callback for a Relay and posts
 * the connection event to the main looper. Every characteristic write then passes through take,
 * which gathers bytes in a shared buffer until a whole frame (third byte plus four) has arrived,
 * logs it as hex and works out a reply. Replies are posted to the main looper and delivered to the
 * app's own callback as notifications of at most 20 bytes. On the board, an authorize opens only
 * against the three values drawn by the last successful state query, and any authorize clears
 * them, so each query allows one try. The opened counter and the hex log let a test check the
 * outcome.
 */
public class BleLock {
    private static final byte[] PLAIN_OPEN = {(byte) 0xAA, 0x55, 0x04, 0x00, 0x01, 0x01, 0x00, 0x06};
    private static final byte[] PLAIN_OPENED = {(byte) 0xAA, 0x55, 0x04, (byte) 0x80, 0x01, 0x01, 0x00, (byte) 0x86};

    private final BluetoothDevice device;
    private final boolean board;
    private final String boardId;
    private final String password;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    private final Random random = new Random();
    private final List<String> received = new ArrayList<>();
    private String[] values;
    private int opened;
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private BluetoothGattCharacteristic notify;

    /** A lock board named "DH" + type (2 digits) + id (8 hex digits), with its open password. */
    public static BleLock board(String address, String name, String password) {
        return new BleLock(address, name, true, password);
    }

    /** A plain door controller under the given name. */
    public static BleLock plain(String address, String name) {
        return new BleLock(address, name, false, null);
    }

    private BleLock(String address, String name, boolean board, String password) {
        this.board = board;
        this.password = password;
        this.boardId = board ? name.substring(4, 12) : "";
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::accept);
    }

    /** Shows the lock to every LE scan running now. */
    public void advertise() {
        for (BluetoothAdapter.LeScanCallback scan : new ArrayList<>(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks())) {
            scan.onLeScan(device, -60, new byte[0]);
        }
    }

    /** The lock drops the link (out of reach, powered off): the app hears a disconnection. */
    public void dropLink() {
        shadowOf(gatt).notifyDisconnection(device.getAddress());
    }

    /** How many times the door was opened. */
    public int openCount() {
        return opened;
    }

    /** The frames written to the lock, as hex. */
    public List<String> received() {
        return received;
    }

    private static UUID uuid(String shortId) {
        return UUID.fromString("0000" + shortId + "-0000-1000-8000-00805f9b34fb");
    }

    private void accept(BluetoothGatt newGatt) {
        ShadowBluetoothGatt shadow = shadowOf(newGatt);
        BluetoothGattService service = new BluetoothGattService(uuid(board ? "fff0" : "ffe0"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        notify = new BluetoothGattCharacteristic(uuid(board ? "fff1" : "ffe1"), BluetoothGattCharacteristic.PROPERTY_NOTIFY
                | (board ? 0 : BluetoothGattCharacteristic.PROPERTY_WRITE), BluetoothGattCharacteristic.PERMISSION_WRITE);
        service.addCharacteristic(notify);
        if (board) {
            service.addCharacteristic(new BluetoothGattCharacteristic(uuid("fff2"), BluetoothGattCharacteristic.PROPERTY_WRITE,
                    BluetoothGattCharacteristic.PERMISSION_WRITE));
        }
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(notify);
        gatt = newGatt;
        app = shadow.getGattCallback();
        buffer.reset();
        shadow.setGattCallback(new Relay(app));
        main.post(() -> shadow.notifyConnection(device.getAddress()));
    }

    /** Passes the link's events to the app and takes what the app writes. */
    private class Relay extends BluetoothGattCallback {
        private final BluetoothGattCallback to;

        Relay(BluetoothGattCallback to) {
            this.to = to;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            to.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            to.onServicesDiscovered(g, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            take(c.getValue());
            to.onCharacteristicWrite(g, c, status);
        }
    }

    private void take(byte[] bytes) {
        buffer.write(bytes, 0, bytes.length);
        byte[] data = buffer.toByteArray();
        // both kinds of frame: two header bytes, the length of the body, the body, a check byte
        int length = data.length >= 3 ? (data[2] & 0xFF) + 4 : Integer.MAX_VALUE;
        if (data.length < length) {
            return;
        }
        buffer.reset();
        received.add(hex(data));
        byte[] reply = board ? answerBoard(data) : (Arrays.equals(data, PLAIN_OPEN) ? opened() : null);
        if (reply != null) {
            final BluetoothGatt link = gatt;
            main.post(() -> send(link, reply));
        }
    }

    private byte[] opened() {
        opened++;
        return PLAIN_OPENED;
    }

    private void send(BluetoothGatt link, byte[] reply) {
        for (int i = 0; i < reply.length; i += 20) {
            byte[] piece = Arrays.copyOfRange(reply, i, Math.min(reply.length, i + 20));
            notify.setValue(piece);
            app.onCharacteristicChanged(link, notify, piece);
        }
    }

    // ---- the board's frames ----

    private byte[] answerBoard(byte[] frame) {
        int check = 0;
        for (int i = 0; i < frame.length - 1; i++) {
            check ^= frame[i] & 0xFF;
        }
        if ((frame[0] & 0xFF) != 0xA5 || check != (frame[frame.length - 1] & 0xFF)) {
            return null;
        }
        String type = String.format("%02X", frame[1]);
        List<String> fields = new ArrayList<>();
        for (int i = 3; i < frame.length - 1; i += 1 + (frame[i] & 0xFF)) {
            fields.add(new String(frame, i + 1, frame[i] & 0xFF, StandardCharsets.UTF_8));
        }
        boolean mine = !fields.isEmpty() && boardId.equalsIgnoreCase(fields.get(0));
        boolean known = mine && fields.size() > 1 && password.equals(fields.get(1));
        if ("17".equals(type)) {
            values = known ? new String[] {"" + random.nextInt(1000), "" + random.nextInt(1000), "" + random.nextInt(1000)} : null;
            return known ? frame(type, boardId, "0", "100", values[0], values[1], values[2]) : frame(type, boardId, "1", "0", "0", "0", "0");
        }
        if ("16".equals(type)) {
            boolean open = known && values != null && fields.size() == 6 && fields.subList(3, 6).equals(Arrays.asList(values));
            values = null;
            if (open) {
                opened++;
            }
            return frame(type, boardId, open ? "0" : "1");
        }
        if ("15".equals(type)) {
            return frame(type, boardId, mine ? "0" : "1", "5");
        }
        return frame(type, boardId, mine ? "0" : "1", "0", "0", "0", "0");
    }

    private static byte[] frame(String type, String... fields) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (String field : fields) {
            byte[] text = field.getBytes(StandardCharsets.UTF_8);
            out.write(text.length);
            out.write(text, 0, text.length);
        }
        byte[] body = out.toByteArray();
        byte[] frame = new byte[body.length + 4];
        frame[0] = (byte) 0xA5;
        frame[1] = (byte) Integer.parseInt(type, 16);
        frame[2] = (byte) body.length;
        System.arraycopy(body, 0, frame, 3, body.length);
        int check = 0;
        for (int i = 0; i < frame.length - 1; i++) {
            check ^= frame[i] & 0xFF;
        }
        frame[frame.length - 1] = (byte) check;
        return frame;
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }
}
