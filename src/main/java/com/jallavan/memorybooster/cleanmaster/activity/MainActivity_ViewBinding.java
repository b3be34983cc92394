/*
 * Connects MainActivity to its inflated layout. The constructor looks up each required view by id,
 * stores it in the activity's matching field, and attaches click listeners that forward to the
 * activity's handlers. Eight click views (settings, gift and six layouts) are kept in fields of
 * this binding so that unbind can detach their listeners later. unbind undoes all of this and can
 * be called once: it clears the activity's view fields, removes the listeners and drops the
 * reference to the activity.
 */
package com.jallavan.memorybooster.cleanmaster.activity;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jallavan.memorybooster.cleanmaster.R;
import com.jallavan.memorybooster.cleanmaster.ui.main.MainWaveView;
import com.jallavan.memorybooster.cleanmaster.ui.main.RippleBackground;

public class MainActivity_ViewBinding implements Unbinder {

	/**
	 * Set in the constructor and nulled by unbind; a null here is how unbind detects that it
	 * already ran, and it then throws.
	 */
	private MainActivity target;

	/**
	 * Each click view is held only so unbind can call setOnClickListener(null) on it.
	 */
	private View settingsButton;
	private View giftButton;
	private View boostLayout;
	private View cleanLayout;
	private View appsLayout;
	private View coolerLayout;
	private View ramCardLayout;
	private View storageCardLayout;

	public MainActivity_ViewBinding(MainActivity target, View view) {
		this.target = target;

		// findRequiredViewAsType throws an IllegalStateException when the id is absent or the view
		// has another type, and the quoted description names the field in that message. A layout
		// missing any of these ten ids therefore fails at binding time, not at first use.
		target.mRocketView = Utils.findRequiredViewAsType(view, R.id.main_rocket_img, "field 'mRocketView'", ImageView.class);
		target.mCloudView = Utils.findRequiredViewAsType(view, R.id.main_cloud_img, "field 'mCloudView'", ImageView.class);
		target.mRamPercent = Utils.findRequiredViewAsType(view, R.id.main_used_ram_percent_txv, "field 'mRamPercent'", TextView.class);
		target.mRamUsed = Utils.findRequiredViewAsType(view, R.id.main_used_ram_textview, "field 'mRamUsed'", TextView.class);
		target.mStoragePercent = Utils.findRequiredViewAsType(view, R.id.main_used_storage_percent_txv, "field 'mStoragePercent'", TextView.class);
		target.mStorageUsed = Utils.findRequiredViewAsType(view, R.id.main_used_storage_textview, "field 'mStorageUsed'", TextView.class);
		target.mRippleBackground = Utils.findRequiredViewAsType(view, R.id.ripple_background, "field 'mRippleBackground'", RippleBackground.class);
		target.mStorageWave = Utils.findRequiredViewAsType(view, R.id.wave_view, "field 'mStorageWave'", MainWaveView.class);
		target.mGiftImage = Utils.findRequiredViewAsType(view, R.id.gift_image, "field 'mGiftImage'", ImageView.class);
		target.mDrawerLayout = Utils.findRequiredViewAsType(view, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);

		// Click targets use findRequiredView with no cast because only a listener is attached. The
		// listeners capture the constructor parameter target, not the field, so they keep the
		// activity reachable until unbind removes them.
		settingsButton = Utils.findRequiredView(view, R.id.button_menu_settings, "method 'onMainMenuClick'");
		// DebouncingOnClickListener ignores further clicks until the main thread has handled the
		// current one, so a quick double tap reaches onMainMenuClick once.
		settingsButton.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onMainMenuClick();
			}
		});

		giftButton = Utils.findRequiredView(view, R.id.gift_image_button, "method 'onGifClick'");
		giftButton.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onGifClick();
			}
		});

		// The six layouts below share onBottomClick and pass the clicked view along; that view is
		// the only thing that differs between their calls.
		boostLayout = Utils.findRequiredView(view, R.id.main_boost_layout, "method 'onBottomClick'");
		boostLayout.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onBottomClick(v);
			}
		});

		cleanLayout = Utils.findRequiredView(view, R.id.main_clean_layout, "method 'onBottomClick'");
		cleanLayout.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onBottomClick(v);
			}
		});

		appsLayout = Utils.findRequiredView(view, R.id.main_apps_layout, "method 'onBottomClick'");
		appsLayout.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onBottomClick(v);
			}
		});

		coolerLayout = Utils.findRequiredView(view, R.id.main_cooler_layout, "method 'onBottomClick'");
		coolerLayout.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onBottomClick(v);
			}
		});

		ramCardLayout = Utils.findRequiredView(view, R.id.main_card_ram_layout, "method 'onBottomClick'");
		ramCardLayout.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onBottomClick(v);
			}
		});

		storageCardLayout = Utils.findRequiredView(view, R.id.main_card_storage_layout, "method 'onBottomClick'");
		storageCardLayout.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onBottomClick(v);
			}
		});

	}

	@Override
	public void unbind() {
		MainActivity target = this.target;
		// A second unbind finds target null and throws here instead of dereferencing the already
		// nulled views below.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mRocketView = null;
		target.mCloudView = null;
		target.mRamPercent = null;
		target.mRamUsed = null;
		target.mStoragePercent = null;
		target.mStorageUsed = null;
		target.mRippleBackground = null;
		target.mStorageWave = null;
		target.mGiftImage = null;
		target.mDrawerLayout = null;

		// Removing each listener is what releases the activity captured inside it; nulling the
		// field afterwards releases the view itself.
		settingsButton.setOnClickListener(null);
		settingsButton = null;
		giftButton.setOnClickListener(null);
		giftButton = null;
		boostLayout.setOnClickListener(null);
		boostLayout = null;
		cleanLayout.setOnClickListener(null);
		cleanLayout = null;
		appsLayout.setOnClickListener(null);
		appsLayout = null;
		coolerLayout.setOnClickListener(null);
		coolerLayout = null;
		ramCardLayout.setOnClickListener(null);
		ramCardLayout = null;
		storageCardLayout.setOnClickListener(null);
		storageCardLayout = null;
	}
}
