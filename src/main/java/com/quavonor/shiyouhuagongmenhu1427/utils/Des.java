/*
 * Encrypts text with DES in ECB mode with PKCS5 padding, using the UTF-8 bytes of the given key,
 * and returns the cipher bytes as one line of Base64.
 */
package com.quavonor.shiyouhuagongmenhu1427.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES 加密
 * 
 */
public class Des {

	/** 用 8 字节密钥加密，返回 Base64 文本 */
	public static String encryptDES(String encryptString, String encryptKey) throws Exception {
		// The key string's UTF-8 bytes become the DES key; a key the cipher rejects makes init
		// throw, and this method passes the exception on.
		SecretKeySpec key = new SecretKeySpec(encryptKey.getBytes("UTF-8"), "DES");
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key);
		byte[] encryptedData = cipher.doFinal(encryptString.getBytes("UTF-8"));
		// NO_WRAP keeps the Base64 text free of line breaks, even for long input.
		return Base64.encodeToString(encryptedData, Base64.NO_WRAP);
	}
}
