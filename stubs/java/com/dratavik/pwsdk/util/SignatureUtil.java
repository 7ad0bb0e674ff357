// Stand-in for the parking SDK PWSDK's Java part (not served): the MD5 (hex) of a package's signing
// certificates, as the package manager gives them.
package com.dratavik.pwsdk.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.math.BigInteger;
import java.security.MessageDigest;

public class SignatureUtil {

	@SuppressWarnings("deprecation")
	public static String getSignature(Context context, String packageName) {
		try {
			Signature[] signatures = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			for (int i = 0; signatures != null && i < signatures.length; i++) {
				md5.update(signatures[i].toByteArray());
			}
			return String.format("%032x", new BigInteger(1, md5.digest()));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
