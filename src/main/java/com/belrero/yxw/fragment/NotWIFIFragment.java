/*
 * Shows a frameless, title-less dialog with a checkbox and two buttons. The checkbox state is
 * written at once under "wifi" in shared preferences. The confirm button dismisses the dialog and
 * sets the static iswifiVideo flags on two other fragments, and the close button only dismisses
 * it.
 */
package com.belrero.yxw.fragment;

import android.app.DialogFragment;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.belrero.yxw.R;
import com.belrero.yxw.widget.App;

public class NotWIFIFragment extends DialogFragment {
	private SharedPreferences wifi;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The preferences are fetched in onCreate so they are ready before the checkbox listener
		// can fire.
		wifi = App.getWIFIASharedPreferences();
		setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AppTheme);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A colour of 0 is fully transparent ARGB, so only the layout's own drawing shows.
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
		View view = inflater.inflate(R.layout.fragment_not_wifi, container,
				false);
		CheckBox checkBox1 = (CheckBox) view.findViewById(R.id.checkBox1);
		checkBox1
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						SharedPreferences.Editor edit = wifi.edit();
						edit.putBoolean("wifi", isChecked);
						// commit writes synchronously on every toggle, so the stored value always
						// matches the last checkbox state.
						edit.commit();
					}
				});
		Button queding = (Button) view.findViewById(R.id.bt_queding);
		queding.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				VideoFragment.iswifiVideo = true;
				TrafficQuickPixFragment.iswifiVideo = true;
			}
		});
		view.findViewById(R.id.btn_close).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dismiss();
					}
				});
		return view;
	}
}
