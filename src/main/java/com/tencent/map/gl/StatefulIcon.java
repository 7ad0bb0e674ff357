/*
 * Keeps a focused and an unfocused icon and hands out a drawable for the requested state, falling
 * back to the unfocused icon when no focused one was set. Each IconState builds its av lazily and
 * keeps it until the int from mapVew.s.a(iconId) is 0 or no longer equals the cached av's d().
 */
package com.tencent.map.gl;

import android.graphics.Bitmap;

import com.tencent.tencentmap.mapsdk.maps.a.av;
import com.tencent.tencentmap.mapsdk.maps.a.bp;

import javax.microedition.khronos.opengles.GL10;

public class StatefulIcon {

	protected IconState unfocusedIcon;
	protected IconState focusedIcon;

	public float alpha = 0.0f;
	public boolean dirty = false;

	/**
	 * 设置不同状态下的图标
	 *
	 * @param state
	 *            focus or unfocus
	 * @param iconBmp
	 *            新的图标
	 * @param iconId
	 *            自定义的图标id
	 * @param layout
	 *            图标布局类型
	 */
	public void setIcon(boolean state, Bitmap iconBmp, String iconId, int layout) {
		// A null bitmap or id leaves the earlier icon for that state in place.
		if (iconBmp != null && iconId != null) {

			final IconState iconState = new IconState();
			iconState.bitmap = iconBmp;
			iconState.iconId = iconId;
			iconState.layout = layout;
			if (state) {
				focusedIcon = iconState;
			} else {
				unfocusedIcon = iconState;
			}
		}
	}


	/**
	 * With state true and only the unfocused icon set, the unfocused drawable is returned. With
	 * state false and only the focused icon set, the result is null.
	 */
	public av getDrawable(GL10 gl, bp mapVew, boolean state) {
		IconState iconState = unfocusedIcon;
		if (state && focusedIcon != null) {
			iconState = focusedIcon;
		}
		if (iconState != null) {
			return iconState.loadDrawable(gl, mapVew);
		}
		return null;
	}

	public IconState getIconState(boolean state) {
		IconState iconState = unfocusedIcon;
		if (state && focusedIcon != null) {
			iconState = focusedIcon;
		}
		return iconState;
	}

	public static class IconState {

		protected av drawable;

		protected String iconId;
		public Bitmap bitmap;
		protected int layout;

		public av loadDrawable(GL10 gl, bp mapVew) {
			av result;
			int texName = mapVew.s.a(iconId);
			// 纹理不存在或已变化时重建，新建的纹理按图标id登记
			if (this.drawable == null || texName == 0 || this.drawable.d() != texName) {
				this.drawable = new av(gl, bitmap, layout, texName);
				if (texName == 0) {
					mapVew.s.a(gl, iconId, this.drawable.d());
				}
			}
			result = this.drawable;
			return result;
		}
	}

}
