/*
 * Stand-in for the watch, a device that can't be had here. It sits at the other end of the
 * phone's Bluetooth link (PBluetoothCall, POtaCall): a run or a test puts it in range under its
 * MAC, and the phone connects to it by that MAC. It speaks the link's frames,
 * 0xAB, command, length (2 bytes), payload, XOR of command and payload; an answer carries the
 * command | 0x80, a status (0 done) and its numbers, 4 bytes each, high byte first. It keeps the
 * custom faces it holds by CRC in four slots and answers the customize-watch-face commands from
 * them: 0 for a face it holds, otherwise the slot the face goes to and the length that slot
 * takes. It takes an uploaded face only when its length and CRC are right. It keeps the records
 * that a run or a test gives it, as its sensors would have recorded them (hours of activity,
 * heart-rate samples, sleep states), and answers each sync command with the records of its kind,
 * five or two numbers a record, handing each over once. It answers its battery level and its
 * firmware version (four numbers: V a.b, B c.d) as a run or a test sets them. Answers come on the main thread, as the
 * phone's Bluetooth stack hands them on.
 */
package watch;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Watch {

    /** The phone's end of the link. */
    public interface Link {
        void onConnected();

        void onReceive(byte[] frame);

        void onDisconnected();
    }

    public static final int GET_FACE = 0x21;
    public static final int SET_FACE = 0x22;
    public static final int DEL_FACE = 0x23;
    public static final int UPLOAD_START = 0x30;
    public static final int UPLOAD_DATA = 0x31;
    public static final int UPLOAD_END = 0x32;
    public static final int SYNC_SPORT = 0x41;
    public static final int SYNC_HEART_RATE = 0x42;
    public static final int SYNC_SLEEP = 0x43;
    public static final int GET_BATTERY = 0x51;
    public static final int GET_VERSION = 0x52;

    private static final int SLOTS = 4;
    private static final Map<String, Watch> inRange = new ConcurrentHashMap<>();

    private final String mac;
    private final int bigWidth;
    private final int smallWidth;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** The CRC of the face in each slot, -1 for an empty one. */
    private final int[] faces = new int[SLOTS];
    private int nextSlot;
    private Link link;
    private boolean isAnswering = true;
    private int uploads;
    private int uploadSlot;
    private int uploadCrc;
    private int uploadLength;
    private ByteArrayOutputStream upload;
    /** The records not synced yet, by sync command: their numbers one after the other. */
    private final Map<Integer, List<Long>> records = new ConcurrentHashMap<>();
    private int battery = 100;
    private long[] firmware = {0, 1, 1, 0};

    /** A watch whose faces are [bigWidth] and [smallWidth] pixels square. */
    public Watch(String mac, int bigWidth, int smallWidth) {
        this.mac = mac;
        this.bigWidth = bigWidth;
        this.smallWidth = smallWidth;
        Arrays.fill(faces, -1);
    }

    /** Brings the watch in range, where the phone can connect to it. */
    public Watch putInRange() {
        inRange.put(mac, this);
        return this;
    }

    /** Takes the watch out of range: a connection drops. */
    public void takeOutOfRange() {
        inRange.remove(mac);
        Link dropped = link;
        link = null;
        if (dropped != null) handler.post(dropped::onDisconnected);
    }

    /** Connects [link] to the watch of [mac] when it is in range; null when it is not. */
    public static Watch connect(String mac, Link link) {
        Watch watch = mac == null ? null : inRange.get(mac);
        if (watch == null) return null;
        watch.link = link;
        watch.handler.post(link::onConnected);
        return watch;
    }

    /** For tests: false makes the watch take frames without answering. */
    public void setAnswering(boolean isAnswering) {
        this.isAnswering = isAnswering;
    }

    /** The CRCs of the faces the watch holds, a slot each, -1 for an empty slot. */
    public int[] faces() {
        return faces.clone();
    }

    /** How many uploads the watch took. */
    public int uploads() {
        return uploads;
    }

    /** Sets the battery's level, in percent. */
    public void setBattery(int battery) {
        this.battery = battery;
    }

    /** Sets the firmware the watch runs, version V{@code apollo}_B{@code beta} as major and minor numbers. */
    public void setFirmware(int apolloMajor, int apolloMinor, int betaMajor, int betaMinor) {
        firmware = new long[]{apolloMajor, apolloMinor, betaMajor, betaMinor};
    }

    /** An hour of activity from {@code hourStart} (seconds): steps, metres, kilocalories and active minutes. */
    public void recordSport(long hourStart, int steps, int metres, int calories, int minutes) {
        record(SYNC_SPORT, hourStart, steps, metres, calories, minutes);
    }

    /** A heart rate measured at {@code time} (seconds). */
    public void recordHeartRate(long time, int bpm) {
        record(SYNC_HEART_RATE, time, bpm);
    }

    /** The wearer's sleep turned to {@code state} (1 awake, 2 light, 3 deep) at {@code time} (seconds). */
    public void recordSleep(long time, int state) {
        record(SYNC_SLEEP, time, state);
    }

    private void record(int command, long... numbers) {
        List<Long> list = records.computeIfAbsent(command, c -> new ArrayList<>());
        for (long number : numbers) list.add(number);
    }

    /** A frame from the phone. */
    public void write(byte[] frame) {
        int length = ((frame[2] & 0xff) << 8) | (frame[3] & 0xff);
        byte[] payload = Arrays.copyOfRange(frame, 4, 4 + length);
        int command = frame[1] & 0xff;
        byte check = frame[1];
        for (byte b : payload) check ^= b;
        if (frame[0] != (byte) 0xAB || check != frame[4 + length]) {
            answer(command, 1);
            return;
        }
        switch (command) {
            case GET_FACE:
            case SET_FACE: {
                int slot = slotOf(crcOf(payload, 0));
                answer(command, 0, slot >= 0 ? 0 : nextSlot + 1, faceLength());
                break;
            }
            case DEL_FACE: {
                int slot = slotOf(crcOf(payload, 0));
                if (slot >= 0) faces[slot] = -1;
                answer(command, slot >= 0 ? 0 : 1);
                break;
            }
            case UPLOAD_START: {
                boolean isFace = "UFACE".equals(new String(payload, 3, 5)) || "FACE".equals(new String(payload, 4, 4));
                uploadCrc = crcOf(payload, 0);
                uploadSlot = "UFACE".equals(new String(payload, 3, 5)) ? (payload[2] & 0xff) - 1 : nextSlot;
                uploadLength = (payload[8] & 0xff) | (payload[9] & 0xff) << 8 | (payload[10] & 0xff) << 16 | (payload[11] & 0xff) << 24;
                upload = isFace && uploadSlot >= 0 && uploadSlot < SLOTS && uploadLength == faceLength() ? new ByteArrayOutputStream() : null;
                answer(command, upload != null ? 0 : 1);
                break;
            }
            case UPLOAD_DATA:
                if (upload != null) upload.write(payload, 0, payload.length);
                answer(command, upload != null && upload.size() <= uploadLength ? 0 : 1);
                break;
            case UPLOAD_END: {
                byte[] image = upload == null ? new byte[0] : upload.toByteArray();
                boolean isTaken = upload != null && image.length == uploadLength && crc16(image) == uploadCrc;
                if (isTaken) {
                    faces[uploadSlot] = uploadCrc;
                    nextSlot = (uploadSlot + 1) % SLOTS;
                    uploads++;
                }
                upload = null;
                answer(command, isTaken ? 0 : 1);
                break;
            }
            case SYNC_SPORT:
            case SYNC_HEART_RATE:
            case SYNC_SLEEP: {
                if (!isAnswering) break;
                List<Long> synced = records.remove(command);
                answer(command, 0, synced == null ? new long[0] : synced.stream().mapToLong(Long::longValue).toArray());
                break;
            }
            case GET_BATTERY:
                answer(command, 0, battery);
                break;
            case GET_VERSION:
                answer(command, 0, firmware);
                break;
            default:
                answer(command, 1);
        }
    }

    /** The bytes of a face: its big and its small image, 2 bytes a pixel. */
    private int faceLength() {
        return 2 * (bigWidth * bigWidth + smallWidth * smallWidth);
    }

    private int slotOf(int crc) {
        for (int i = 0; i < SLOTS; i++) if (faces[i] == crc) return i;
        return -1;
    }

    private static int crcOf(byte[] bytes, int start) {
        return (bytes[start] & 0xff) << 8 | (bytes[start + 1] & 0xff);
    }

    /** CRC-16/CCITT-FALSE, the watch's checksum. */
    private static int crc16(byte[] bytes) {
        int crc = 0xFFFF;
        for (byte b : bytes) {
            crc ^= (b & 0xff) << 8;
            for (int i = 0; i < 8; i++) crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
        }
        return crc & 0xFFFF;
    }

    private void answer(int command, int status, long... numbers) {
        if (!isAnswering) return;
        byte[] frame = new byte[6 + numbers.length * 4];
        frame[0] = (byte) 0xAB;
        frame[1] = (byte) (command | 0x80);
        frame[2] = (byte) ((1 + numbers.length * 4) >> 8);
        frame[3] = (byte) (1 + numbers.length * 4);
        frame[4] = (byte) status;
        for (int i = 0; i < numbers.length; i++) {
            for (int j = 0; j < 4; j++) frame[5 + i * 4 + j] = (byte) (numbers[i] >> (24 - 8 * j));
        }
        byte check = frame[1];
        for (int i = 4; i < frame.length - 1; i++) check ^= frame[i];
        frame[frame.length - 1] = check;
        Link to = link;
        if (to != null) handler.post(() -> to.onReceive(frame));
    }
}
