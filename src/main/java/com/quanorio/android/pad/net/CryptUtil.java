package com.quanorio.android.pad.net;

/**
 * Cipher for packets with encryption 2: the data is taken in 8-byte blocks, the last one padded
 * with zeros when encrypting, and each block is XORed with the 8-byte key, which also undoes it.
 */
public final class CryptUtil {

	private CryptUtil() {
	}

	/**
	 * Encrypts or decrypts length bytes of data from offset into a new array, a whole number of
	 * 8-byte blocks when encrypting; null if the key is not 8 bytes or the range is not in data.
	 */
	public static byte[] crypt(byte[] key, byte[] data, int offset, int length, boolean encrypt) {
		if (key == null || key.length != 8 || data == null || offset < 0 || length < 0
				|| length > data.length - offset) {
			return null;
		}
		// Encrypting rounds the length up to whole blocks, so 13 bytes give 16. The last 3 bytes
		// are then zeros XORed with the key.
		final byte[] out = new byte[encrypt ? (length + 7) / 8 * 8 : length];
		for (int i = 0; i < out.length; i++) {
			// Decrypting keeps the length, so the zero padding of an encrypted packet comes back
			// as zeros at the end.
			final byte b = i < length ? data[offset + i] : 0;
			out[i] = (byte) (b ^ key[i % 8]);
		}
		return out;
	}
}
