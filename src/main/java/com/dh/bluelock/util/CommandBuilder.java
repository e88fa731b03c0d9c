/*
 * Builds and checks the board's frames as uppercase hex text. Each command builder gives frame a
 * type code and its arguments, and frame adds header, fields and check byte and keeps the result
 * for log. Each reply parser gives fields the frame and the types it accepts. fields verifies the
 * frame and splits the body back into strings. toHex and fromHex also serve the board service.
 */
package com.dh.bluelock.util;

import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Command and reply frames of the lock board, as hex text.
 * A frame is A5, the type byte, the length of the body, the body, and the XOR of all bytes before
 * it. The body is a list of fields, each a length byte followed by the field's text (numbers in
 * decimal). Replies start with the board id and the result code (0 = done).
 */
public final class CommandBuilder {
	private static final String TAG = "CommandBuilder";
	/**
	 * Last frame built by any builder in the process, CommandUtil included; null until the first
	 * build.
	 */
	private static String lastCommand;

	private CommandBuilder() {
	}

	/**
	 * Example: frame("15", "AB") encodes the field as 024142, a 3-byte body, so head is A5 15 03
	 * 024142. The XOR of those bytes is B2, which gives A51503024142B2.
	 */
	static String frame(String type, Object... fields) {
		StringBuilder body = new StringBuilder();
		for (Object field : fields) {
			// String.valueOf writes ints in decimal, so 1234 becomes the four bytes of "1234", and
			// a null field becomes the text "null".
			byte[] text = String.valueOf(field).getBytes(StandardCharsets.UTF_8);
			// Every length is one byte and hexByte keeps only the low eight bits, so fields and
			// bodies must stay under 256 bytes.
			body.append(hexByte(text.length)).append(toHex(text));
		}
		String head = "A5" + type + hexByte(body.length() / 2) + body;
		byte[] bytes = fromHex(head);
		int check = 0;
		for (byte b : bytes) {
			check ^= b & 0xFF;
		}
		lastCommand = head + hexByte(check);
		return lastCommand;
	}

	/** The fields of a frame of one of the given types; anything else throws. */
	static List<String> fields(String frame, String... types) {
		// The check covers every byte but the last, which holds the expected value.
		byte[] bytes = fromHex(frame);
		int check = 0;
		for (int i = 0; i < bytes.length - 1; i++) {
			check ^= bytes[i] & 0xFF;
		}
		// The type is compared in uppercase, so accepted types must be passed in uppercase, as
		// every parser here does.
		String type = frame.substring(2, 4).toUpperCase();
		boolean known = false;
		for (String t : types) {
			known |= t.equals(type);
		}
		// Rejects a wrong start byte, an unlisted type, a bad check byte, or a length byte that
		// differs from the total minus the four header and check bytes. A frame shorter than three
		// bytes throws an index exception instead.
		if ((bytes[0] & 0xFF) != 0xA5 || !known || (bytes[2] & 0xFF) != bytes.length - 4
				|| check != (bytes[bytes.length - 1] & 0xFF)) {
			throw new IllegalArgumentException("bad frame " + frame);
		}
		List<String> list = new ArrayList<String>();
		// Walks the length-prefixed fields from byte 3 up to the check byte, so A51503024142B2
		// yields ["AB"]. A field length that runs past the array throws.
		for (int i = 3; i < bytes.length - 1; ) {
			int length = bytes[i] & 0xFF;
			list.add(new String(bytes, i + 1, length, StandardCharsets.UTF_8));
			i += 1 + length;
		}
		return list;
	}

	static String hexByte(int value) {
		// The mask gives two digits for any int, so both -1 and 255 give FF.
		return String.format("%02X", value & 0xFF);
	}

	public static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			sb.append(hexByte(b));
		}
		return sb.toString();
	}

	public static byte[] fromHex(String hex) {
		// A trailing odd digit is ignored, and a non-hex pair throws NumberFormatException.
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return bytes;
	}

	public static int toInt(String text) {
		// Trims first, so " 12 " gives 12; anything else throws NumberFormatException.
		return Integer.parseInt(text.trim());
	}

	public static String getBuildInfo() {
		return "20160404";
	}

	/** Logs the last frame built. */
	public static void log() {
		Log.d(TAG, "command " + lastCommand);
	}

	// ---- commands ----

	public static String buildReadSettingCommand(String deviceId) {
		return frame("15", deviceId);
	}

	public static String buildValueCommand(String deviceId, int value) {
		return frame("1F", deviceId, value);
	}

	public static String buildStateQueryCommand(String deviceId, String password) {
		return frame("17", deviceId, password);
	}

	public static String buildCardQueryCommand(String deviceId, String password, int card) {
		return frame("22", deviceId, password, card);
	}

	/** Opens the lock: the password and the three values of the last state reply. */
	public static String buildAuthorizeCommand(String deviceId, String password, int sequence, int value1,
			int value2, int value3) {
		return frame("16", deviceId, password, sequence, value1, value2, value3);
	}

	public static String buildAdminCardCommand(String deviceId, String password, int group, String activeDate) {
		return frame("24", deviceId, password, group, activeDate);
	}

	public static String buildAdminPasswordCommand(String deviceId, String password, int card, String userId,
			String keyInfo, int year, int month, int day) {
		return frame("20", deviceId, password, card, userId, keyInfo, year, month, day);
	}

	public static String buildLockPasswordCommand(String deviceId, String password, String newPassword) {
		return frame("18", deviceId, password, newPassword);
	}

	public static String buildDeviceCommand(String deviceId, String sn) {
		return frame("1B", deviceId, sn);
	}

	public static String buildDeviceSettingCommand(String deviceId, String password, String setting) {
		return frame("19", deviceId, password, setting);
	}

	public static String buildDeviceTypeCommand(String deviceId, String sn) {
		return frame("1C", deviceId, sn);
	}

	public static String buildDataCommand(String key, String data) {
		return frame("1E", key, data);
	}

	// ---- replies ----

	public static List<String> parseDeviceInfo(String frame) {
		return fields(frame, "7A");
	}

	public static List<String> parseSetting(String frame) {
		return fields(frame, "15");
	}

	public static List<String> parseAuthorize(String frame) {
		return fields(frame, "16");
	}

	public static List<String> parseDeviceState(String frame) {
		return fields(frame, "17");
	}

	public static List<String> parseLockPassword(String frame) {
		return fields(frame, "18");
	}

	public static List<String> parseDeviceSetting(String frame) {
		return fields(frame, "19");
	}

	public static List<String> parseDeleteAuth(String frame) {
		return fields(frame, "1A");
	}

	public static List<String> parseDeviceCommand(String frame) {
		return fields(frame, "1B");
	}

	/**
	 * The returned list alone does not show which of the three types arrived.
	 */
	public static List<String> parseCardResult(String frame) {
		return fields(frame, "1C", "1E", "1F");
	}

	public static List<String> parseGetTime(String frame) {
		return fields(frame, "7F");
	}

	public static List<String> parseSetTime(String frame) {
		return fields(frame, "7E");
	}

	public static List<String> parseCardInfo(String frame) {
		return fields(frame, "22", "23", "24");
	}

	public static List<String> parseAdminPassword(String frame) {
		return fields(frame, "20");
	}

	public static List<String> parseOpenLog(String frame) {
		return fields(frame, "7C");
	}

	public static List<String> parseVoice(String frame) {
		return fields(frame, "7D");
	}

	public static List<String> parseRefreshTime(String frame) {
		return fields(frame, "02");
	}

	public static List<String> parseLineLog(String frame) {
		return fields(frame, "0B");
	}
}
