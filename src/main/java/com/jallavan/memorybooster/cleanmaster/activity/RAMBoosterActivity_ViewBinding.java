/*
 * Connects RAMBoosterActivity to its layout. The constructor fills seventeen view fields by id and
 * wires two click targets: the booster button to onBoosterClick and the action bar back button to
 * onBackPressed. unbind can be called once; it clears those fields, detaches both listeners and
 * drops the activity reference.
 */
package com.jallavan.memorybooster.cleanmaster.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jallavan.memorybooster.cleanmaster.R;
import com.jallavan.memorybooster.cleanmaster.ui.GradientView;
import com.jallavan.memorybooster.cleanmaster.ui.booster.CloudView;
import com.jallavan.memorybooster.cleanmaster.ui.booster.RAMScannerView;
import com.jallavan.memorybooster.cleanmaster.ui.booster.RocketBigView;

public class RAMBoosterActivity_ViewBinding implements Unbinder {

	/**
	 * Nulled by unbind; a null here makes a second unbind throw.
	 */
	private RAMBoosterActivity target;

	/**
	 * Both click views are held only so unbind can remove their listeners.
	 */
	private View backButton;
	private View boosterButton;

	public RAMBoosterActivity_ViewBinding(RAMBoosterActivity target, View view) {
		this.target = target;
		target.mBackgroundView = Utils.findRequiredViewAsType(view, R.id.background_view, "field 'mBackgroundView'", GradientView.class);
		// Fields declared as plain View need no cast and use findRequiredView directly; a missing
		// id still throws with the quoted description.
		target.mTopStatusView = Utils.findRequiredView(view, R.id.ram_use_info_layout, "field 'mTopStatusView'");
		target.mRamTextLayout = Utils.findRequiredView(view, R.id.ram_use_info_text_layout, "field 'mRamTextLayout'");
		target.mRamUsed = Utils.findRequiredViewAsType(view, R.id.ram_used, "field 'mRamUsed'", TextView.class);
		target.mRamType = Utils.findRequiredViewAsType(view, R.id.ram_type, "field 'mRamType'", TextView.class);
		target.mRamOverView = Utils.findRequiredViewAsType(view, R.id.used_ram_textview, "field 'mRamOverView'", TextView.class);
		target.mContentView = Utils.findRequiredView(view, R.id.content_ram_booster_view, "field 'mContentView'");
		target.mLoadingView = Utils.findRequiredView(view, R.id.ram_loading_layout, "field 'mLoadingView'");
		target.mRamScannerView = Utils.findRequiredViewAsType(view, R.id.ram_scan_view, "field 'mRamScannerView'", RAMScannerView.class);
		target.mLoadingProgress = Utils.findRequiredViewAsType(view, R.id.ram_loading_progress, "field 'mLoadingProgress'", TextView.class);
		target.mNameLoading = Utils.findRequiredViewAsType(view, R.id.name_current_loading_progress, "field 'mNameLoading'", TextView.class);
		target.mResultAppListView = Utils.findRequiredViewAsType(view, R.id.list_app_ram_booster, "field 'mResultAppListView'", RecyclerView.class);

		// The booster button is both a field and a click target. It is looked up once, cast with
		// castView for the TextView field, and the same view is kept in boosterButton for its
		// listener. The description names both uses so a failure message covers each.
		View buttonView = Utils.findRequiredView(view, R.id.button_booster, "field 'mButtonBooster' and method 'onBoosterClick'");
		target.mButtonBooster = Utils.castView(buttonView, R.id.button_booster, "field 'mButtonBooster'", TextView.class);
		boosterButton = buttonView;
		// The listener forwards the clicked view to onBoosterClick and captures the constructor's
		// target, so it keeps the activity reachable until unbind removes it.
		boosterButton.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onBoosterClick(v);
			}
		});

		target.mKillDownView = Utils.findRequiredView(view, R.id.ram_booster_kill_down_view, "field 'mKillDownView'");
		target.mCloudView = Utils.findRequiredViewAsType(view, R.id.cloud_view, "field 'mCloudView'", CloudView.class);
		target.mRocketBigView = Utils.findRequiredViewAsType(view, R.id.rocket_big_layout, "field 'mRocketBigView'", RocketBigView.class);
		target.mListContent = Utils.findRequiredView(view, R.id.ram_list_view_content, "field 'mListContent'");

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
		RAMBoosterActivity target = this.target;
		// Guards against a second unbind, which would otherwise dereference the already nulled
		// listener views further down.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mBackgroundView = null;
		target.mTopStatusView = null;
		target.mRamTextLayout = null;
		target.mRamUsed = null;
		target.mRamType = null;
		target.mRamOverView = null;
		target.mContentView = null;
		target.mLoadingView = null;
		target.mRamScannerView = null;
		target.mLoadingProgress = null;
		target.mNameLoading = null;
		target.mResultAppListView = null;
		target.mButtonBooster = null;
		target.mKillDownView = null;
		target.mCloudView = null;
		target.mRocketBigView = null;
		target.mListContent = null;

		// Listeners are detached after the fields are cleared, and each view reference is then
		// dropped.
		boosterButton.setOnClickListener(null);
		boosterButton = null;
		backButton.setOnClickListener(null);
		backButton = null;
	}
}
