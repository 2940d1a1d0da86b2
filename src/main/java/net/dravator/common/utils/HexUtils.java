/*
 * Converts between bytes and uppercase hex text. Decoding is lenient: any character outside 0-9,
 * a-f and A-F counts as 0, and a trailing odd character is ignored.
 */
package net.dravator.common.utils;

public class HexUtils {

	private static final char[] HEX_CHARS = {'0', '1', '2', '3', '4', '5', '6', '7',
			'8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

	public static final byte[] EMPTY_BYTES = new byte[0];

	public static String byteToHex(byte b) {
		char[] hexChars = new char[2];
		// Masking after the unsigned shift drops the sign-extended bits, so byte -1 (0xFF) gives
		// index 15 for both digits, producing "FF".
		hexChars[0] = HEX_CHARS[(b >>> 4) & 0x0F];
		hexChars[1] = HEX_CHARS[b & 0x0F];
		return new String(hexChars);
	}

	public static String bytesToHex(byte[] bytes) {
		// Null and empty input both give null, whereas hexToBytes returns EMPTY_BYTES for empty
		// input.
		if (bytes == null || bytes.length == 0) {
			return null;
		}
		char[] hexChars = new char[bytes.length * 2];
		for (int j = 0; j < bytes.length; j++) {
			int byt = bytes[j];
			hexChars[j * 2] = HEX_CHARS[(byt >>> 4) & 0x0F];
			hexChars[j * 2 + 1] = HEX_CHARS[byt & 0x0F];
		}
		return new String(hexChars);
	}

	/**
	 * Accepts either letter case; any other character maps to 0 rather than failing.
	 */
	public static byte charToByte(char ch) {
		byte result;
		if (ch >= '0' && ch <= '9') {
			result = (byte) (ch - '0');
		} else if (ch >= 'a' && ch <= 'f') {
			result = (byte) (ch - 'a' + 10);
		} else if (ch >= 'A' && ch <= 'F') {
			result = (byte) (ch - 'A' + 10);
		} else {
			result = 0;
		}
		return result;
	}

	/**
	 * Only a string of exactly one character is decoded; null or any other length gives 0.
	 */
	public static byte stringToByte(String s) {
		if (s != null && s.length() == 1) {
			return charToByte(s.charAt(0));
		}
		return 0;
	}

	public static byte[] hexToBytes(String data) {
		if (data == null || "".equals(data))
			return EMPTY_BYTES;

		int length = data.length();
		// Odd lengths drop the last character, so "ABC" yields one byte, 0xAB.
		byte[] result = new byte[length / 2];

		for (int i = 0; i < result.length; i++) {
			int pos = i * 2;
			char first = data.charAt(pos);
			char second = data.charAt(pos + 1);

			byte high = charToByte(first);
			byte low = charToByte(second);
			// high*16+low is at most 255, and the byte cast wraps values above 127, so "FF"
			// becomes -1.
			result[i] = (byte) (high * 16 + low);
		}

		return result;
	}
}
