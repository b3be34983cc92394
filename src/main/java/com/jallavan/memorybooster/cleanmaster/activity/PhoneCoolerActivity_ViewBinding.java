/*
 * Binds PhoneCoolerActivity's three view fields to the layout and forwards clicks on the action
 * bar back button to onBackPressed.
 */
package com.jallavan.memorybooster.cleanmaster.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jallavan.memorybooster.cleanmaster.R;
import com.jallavan.memorybooster.cleanmaster.ui.cpucooler.CoolDownScanView;

public class PhoneCoolerActivity_ViewBinding implements Unbinder {

	private PhoneCoolerActivity target;

	private View backButton;

	public PhoneCoolerActivity_ViewBinding(PhoneCoolerActivity target, View view) {
		this.target = target;

		target.mScanProgressView = Utils.findRequiredViewAsType(view, R.id.cooler_loading_progress, "field 'mScanProgressView'", TextView.class);
		target.mNameScanView = Utils.findRequiredViewAsType(view, R.id.cooler_name_current_loading_progress, "field 'mNameScanView'", TextView.class);
		target.mScanView = Utils.findRequiredViewAsType(view, R.id.cooler_scan_view, "field 'mScanView'", CoolDownScanView.class);

		// The anonymous listener captures the constructor parameter, so it keeps the activity
		// reachable for as long as it stays attached.
		backButton = Utils.findRequiredView(view, R.id.action_bar_back, "method 'onBackPressed'");
		backButton.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onBackPressed();
			}
		});

	}

	@Override
	public void unbind() {
		// unbind drops this binding's reference and then removes the back listener; removing the
		// listener is what releases the activity captured inside it.
		target = null;
		backButton.setOnClickListener(null);
	}
}
