/*
 * Binds PrivacyPolicyActivity's WebView field and routes clicks on the action bar back button to
 * onBackPressed, which closes the page with a fade.
 */
package com.jallavan.memorybooster.cleanmaster.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jallavan.memorybooster.cleanmaster.R;

public class PrivacyPolicyActivity_ViewBinding implements Unbinder {

	private PrivacyPolicyActivity target;

	private View backButton;

	public PrivacyPolicyActivity_ViewBinding(PrivacyPolicyActivity target, View view) {
		this.target = target;
		target.mWebView = Utils.findRequiredViewAsType(view, R.id.web_view, "field 'mWebView'", WebView.class);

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
		// The WebView field is reached through target, so it must be cleared before target is
		// nulled; swapping these two lines would fail.
		target.mWebView = null;
		target = null;
		backButton.setOnClickListener(null);
		backButton = null;
	}
}
