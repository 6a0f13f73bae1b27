/*
 * Static helpers used around MainActivity. They enter picture-in-picture with the video's aspect
 * ratio and render QR codes to bitmaps with ZXing. They build AES ciphers from string keys and IVs
 * that are padded or trimmed to size, and wrap Base64 encryption and decryption that return null
 * on any failure. They also hash with MD5. The native encrypt and decrypt come from the "torlanex"
 * library loaded when the class initializes.
 */
package com.player.torlanex.common;

import android.app.PictureInPictureParams;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.Rational;


import com.alibaba.fastjson.util.IOUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.player.torlanex.MainActivity;
import com.player.torlanex.media.VideoView;

import app.channel.ChannelStore;

import codec.Base64Codec;

import app.dialog.CommonHelpers;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashSet;
import java.util.Hashtable;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.ranges.HashUtils;

public class CoreFunction {

	public static final int NO_FLAGS;

	static {
		NO_FLAGS = 0;
		// A failed load is only printed, so the class still initializes. The native methods then
		// throw UnsatisfiedLinkError when called.
		try {
			System.loadLibrary("torlanex");
		} catch (UnsatisfiedLinkError e) {
			e.printStackTrace();
		}
	}

	/**
	 * Needs MainActivity.instance and MainActivity.binding to be set. It acts only when the device
	 * supports PiP, pipEnabled is true, the API level is 26 or higher, and the activity is not
	 * already in PiP.
	 */
	public static void enterPictureInPicture() {
		if (MainActivity.instance.getPackageManager().hasSystemFeature("android.software.picture_in_picture") && MainActivity.pipEnabled) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				boolean pipSupported1 = MainActivity.instance.isInPictureInPictureMode();
				if (!pipSupported1) {
					PictureInPictureParams.Builder builder = new PictureInPictureParams.Builder();
					HashSet channels = ChannelStore.channels;
					int w = ((VideoView) MainActivity.binding.videoHolder).getVideoWidth();
					int h = ((VideoView) MainActivity.binding.videoHolder).getVideoHeight();
					// The 250:140 ratio is used when the video size is still 0 or its ratio is
					// outside roughly 1:2.39 to 2.39:1, the range PiP accepts. For example,
					// 1920x1080 gives 1.78 and is kept, while 1080x3000 gives 0.36 and falls back
					// to 250:140.
					int ar_w = 250;
					int ar_h = 140;
					if (w != 0 && h != 0) {
						double rat = (double) w / (double) h;
						if (rat >= 0.41841 && rat <= 2.39) {
							ar_w = w;
							ar_h = h;
						}
					}
					builder.setAspectRatio(new Rational(ar_w, ar_h));
					PictureInPictureParams params = builder.build();
					// The exception is printed instead of thrown, so a refused PiP request does
					// not stop the caller.
					try {
						MainActivity.instance.enterPictureInPictureMode(params);
					} catch (IllegalStateException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Returns null for empty content, a negative size or an encoding failure. A size of zero is
	 * not rejected here.
	 */
	public static Bitmap createQrCode(int width, int length, String content) {
		if (TextUtils.isEmpty(content)) {
			return null;
		}

		if (width < 0 || length < 0) {
			return null;
		}

		try {
			Hashtable params = new Hashtable();

			// These literal checks always pass, so all three hints are always set: UTF-8 text,
			// error correction level H and a margin of 1.
			if (!TextUtils.isEmpty("UTF-8")) {
				params.put(EncodeHintType.CHARACTER_SET, "UTF-8");
			}

			if (!TextUtils.isEmpty("H")) {
				params.put(EncodeHintType.ERROR_CORRECTION, "H");
			}

			if (!TextUtils.isEmpty("1")) {
				params.put(EncodeHintType.MARGIN, "1");
			}

			QRCodeWriter writer = new QRCodeWriter();
			BitMatrix matrix = writer.encode(content, BarcodeFormat.QR_CODE, width, length, params);

			// The array is row-major, indexed as y*width+x. For example, with width 200, the point
			// (5,2) goes to index 405. Set modules get Color.BLACK (-16777216) and others get
			// Color.WHITE (-1).
			int[] pixels = new int[width * length];

			for (int y = 0; y < length; y++) {
				for (int x = 0; x < width; x++) {
					if (matrix.get(x, y)) {
						pixels[y * width + x] = -16777216;
					} else {
						pixels[y * width + x] = -1;
					}
				}
			}

			Bitmap bitmap = Bitmap.createBitmap(width, length, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, width, 0, 0, width, length);
			return bitmap;
		} catch (WriterException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * The key string str2 is cut or right-padded with '0' to min(bits/8, 32) characters, and the
	 * IV string str to 16. For example, with 256 bits the key "abc" becomes "abc" followed by 29
	 * zeros. Padding replaces every space, so spaces already inside a short key or IV also turn
	 * into '0'. Lengths are counted in chars, but the bytes come from the default charset.
	 */
	public static Cipher createCipher(int bits, int model, String str, String str2, String str3, String algorithm) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {

		String format;
		int length = str2.length();
		int min = Math.min(bits / 8, 32);

		if (length >= min) {
			if (str2.length() > min) {
				str2 = str2.substring(0, min);
			}
		} else {
			format = String.format(CommonHelpers.formatInt(min, "%-", "s"), str2);
			str2 = format.replace(' ', '0');
		}


		byte[] bytes = str2.getBytes();

		if (str.length() < 16) {
			format = String.format("%-16s", str);
			str = format.replace(' ', '0');
		} else if (str.length() > 16) {
			str = str.substring(0, 16);
		}

		byte[] bytes1 = str.getBytes();
		// ECB takes no IV, so only the other modes get the IvParameterSpec.
		Cipher cipher = Cipher.getInstance(str3 + "/" + algorithm + "/" + "PKCS7Padding");
		if (algorithm.equals("ECB")) {
			cipher.init(model, new SecretKeySpec(bytes, str3));
		} else {
			cipher.init(model, new SecretKeySpec(bytes, str3), new IvParameterSpec(bytes1));
		}
		return cipher;
	}

	/**
	 * step3Res is Base64 ciphertext, str is the key and str2 is the IV. Any exception, including
	 * bad Base64 or padding, gives null.
	 */
	public static String getDecrypt(String step3Res, String str, String str2) {
		String decodeBase64;
		try {
			decodeBase64 = new String(createCipher(256, Cipher.DECRYPT_MODE, str2, str, "AES", "CBC").doFinal(IOUtils.decodeBase64(step3Res)));
		} catch (Exception e) {
			decodeBase64 = null;
		}
		return decodeBase64;
	}

	/**
	 * str is the plaintext, str2 the key and str3 the IV. The result is Base64, or null on any
	 * exception.
	 */
	public static String getEncrypt(String str, String str2, String str3) {
		String f;
		try {
			f = Base64Codec.encode(createCipher(256, Cipher.ENCRYPT_MODE, str3, str2, "AES", "CBC").doFinal(str.getBytes()));
		} catch (Exception e) {
			f = null;
		}
		return f;
	}

	public static String getMD5(String str) {
		return HashUtils.md5(str);
	}

	public static native String decrypt(Context param, String encryptFunc);

	public static native String encrypt(Context param, String content);
}
