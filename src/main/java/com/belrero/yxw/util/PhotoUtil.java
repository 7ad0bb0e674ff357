package com.belrero.yxw.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * Scales photos before they are shown or sent, and encodes them for upload.
 */
public class PhotoUtil {

	public enum ScalingLogic {
		/** The whole picture fits inside the size; the result keeps the picture's proportions. */
		FIT,
		/** The picture fills the size exactly; what sticks out is cut off evenly on both sides. */
		CROP
	}

	public static Bitmap createScaledBitmap(Bitmap src, int dstWidth, int dstHeight, ScalingLogic logic) {
		int w = src.getWidth();
		int h = src.getHeight();
		Rect srcRect = new Rect(0, 0, w, h);
		Rect dstRect;
		if (logic == ScalingLogic.CROP) {
			// cut the source to the target's proportions around its centre
			if ((float) w / h > (float) dstWidth / dstHeight) {
				int cropWidth = (int) (h * (float) dstWidth / dstHeight);
				srcRect = new Rect((w - cropWidth) / 2, 0, (w + cropWidth) / 2, h);
			} else {
				int cropHeight = (int) (w * (float) dstHeight / dstWidth);
				srcRect = new Rect(0, (h - cropHeight) / 2, w, (h + cropHeight) / 2);
			}
			dstRect = new Rect(0, 0, dstWidth, dstHeight);
		} else {
			float scale = Math.min((float) dstWidth / w, (float) dstHeight / h);
			dstRect = new Rect(0, 0, Math.max(1, Math.round(w * scale)), Math.max(1, Math.round(h * scale)));
		}
		Bitmap scaled = Bitmap.createBitmap(dstRect.width(), dstRect.height(), Bitmap.Config.ARGB_8888);
		new Canvas(scaled).drawBitmap(src, srcRect, dstRect, new Paint(Paint.FILTER_BITMAP_FLAG));
		return scaled;
	}

	/**
	 * The picture as JPEG, in Base64 without line breaks.
	 */
	public static String getBase64OfImage(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}
}
