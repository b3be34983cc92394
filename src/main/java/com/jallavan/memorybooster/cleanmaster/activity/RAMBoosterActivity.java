/*
 * Scans running apps for their memory use, lets the user choose which to stop, and plays a rocket
 * animation while they are stopped. initViews resets the shared AppListHolder, shows current RAM
 * usage and starts RamScanner. Its callbacks show the loading view, report progress, and finally
 * hand over the app list, which fills the RecyclerView and reveals the content. The booster button
 * passes the list to RamBoostPresenter, whose callbacks launch the rocket and, once memory is
 * freed, fly it off screen, show an interstitial and open the result screen.
 */
package com.jallavan.memorybooster.cleanmaster.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jallavan.memorybooster.cleanmaster.R;
import com.jallavan.memorybooster.cleanmaster.boost.AppListHolder;
import com.jallavan.memorybooster.cleanmaster.boost.adapter.AppListAdapter;
import com.jallavan.memorybooster.cleanmaster.boost.model.AppInfo;
import com.jallavan.memorybooster.cleanmaster.boost2.RamBoostPresenter;
import com.jallavan.memorybooster.cleanmaster.boost2.RamScanner;
import com.jallavan.memorybooster.cleanmaster.adapter.result.ResultType;
import com.jallavan.memorybooster.cleanmaster.helper.AdManager;
import com.jallavan.memorybooster.cleanmaster.helper.CommonUtils;
import com.jallavan.memorybooster.cleanmaster.settings.PrefsStore;
import com.jallavan.memorybooster.cleanmaster.ui.GradientView;
import com.jallavan.memorybooster.cleanmaster.ui.booster.CloudView;
import com.jallavan.memorybooster.cleanmaster.ui.booster.RAMScannerView;
import com.jallavan.memorybooster.cleanmaster.ui.booster.RocketBigView;

import java.util.ArrayList;

public class RAMBoosterActivity extends BaseActivity implements AppListAdapter.OnSelectionChangedListener, RamBoostPresenter.RamBoostView, RamScanner.RamScanCallback {

	@BindView(R.id.background_view)
	GradientView mBackgroundView;

	@BindView(R.id.ram_use_info_layout)
	View mTopStatusView;

	@BindView(R.id.ram_use_info_text_layout)
	View mRamTextLayout;

	@BindView(R.id.ram_used)
	TextView mRamUsed;

	@BindView(R.id.ram_type)
	TextView mRamType;

	@BindView(R.id.used_ram_textview)
	TextView mRamOverView;

	@BindView(R.id.content_ram_booster_view)
	View mContentView;

	@BindView(R.id.ram_loading_layout)
	View mLoadingView;

	@BindView(R.id.ram_scan_view)
	RAMScannerView mRamScannerView;

	@BindView(R.id.ram_loading_progress)
	TextView mLoadingProgress;

	@BindView(R.id.name_current_loading_progress)
	TextView mNameLoading;

	@BindView(R.id.list_app_ram_booster)
	RecyclerView mResultAppListView;

	@BindView(R.id.button_booster)
	TextView mButtonBooster;

	@BindView(R.id.ram_booster_kill_down_view)
	View mKillDownView;

	@BindView(R.id.cloud_view)
	CloudView mCloudView;

	@BindView(R.id.rocket_big_layout)
	RocketBigView mRocketBigView;

	@BindView(R.id.ram_list_view_content)
	View mListContent;

	/**
	 * Scroll distance in pixels (60dp) over which the summary fades and the size text shrinks;
	 * scrolledDistance is the running sum of dy reported by the list.
	 */
	private int maxScrollDistance;
	private int scrolledDistance = 0;
	private AppListAdapter appAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * Percent of total RAM in use, computed in updateRamUsage, which chooses the background level
     * from it.
     */
    private int ramPercent;
    private RamBoostPresenter ramPresenter;
    private RamScanner ramScanner;
    /**
     * Wall-clock time when the kill started; onMemoryFreed uses it so the rocket stays on screen
     * for at least 4 seconds before flying off.
     */
    private long boostStartTime;

	@Override
	public int getLayoutId() {
		return R.layout.activity_ram_booster;
	}

	public static void launch(Context context) {
		context.startActivity(new Intent(context, RAMBoosterActivity.class));
	}

	@Override
	public void initViews() {
		AdManager.getInstance().loadInterstitial(this);
		// The shared app list is cleared first so entries from an earlier visit are not added
		// twice when onScanFinished appends.
		AppListHolder.reset();
		// Runs before the scan starts, so the header and background already show current usage
		// while the loading view is up.
		updateRamUsage();
        this.maxScrollDistance = CommonUtils.dpToPx(this, 60.0F);
        ramScanner = new RamScanner(this);
        ramScanner.scan();
        ramPresenter = new RamBoostPresenter(this);
	}

	@Override
	public int getNavigationBarColor() {
		return getResources().getColor(R.color.safe_bg_1);
	}

	@Override
	public void onScanStarted() {
		mLoadingView.setVisibility(View.VISIBLE);
		mRamScannerView.startScanAnimation();
		mContentView.setVisibility(View.GONE);
	}

	@Override
    public void onSelectionChanged() {
		updateRamDisplay(true);
	}

	private void updateRamDisplay(boolean animate) {
        // Sums memorySize over selected entries only; for example, two selected apps of 120 MB and
        // 80 MB give a total of 200 MB.
        long selectedSize = 0;
        for (AppInfo info : AppListHolder.getInstance().getItems()) {
            if (info.selected) {
                selectedSize += info.memorySize;
            }
        }
		String[] sizes = CommonUtils.formatSizeParts(selectedSize);
		// animate only controls whether the large size text is updated; the button label is
		// rewritten on every call, and both current callers pass true.
		if (animate) {
			mRamUsed.setText(sizes[0]);
			mRamType.setText(sizes[1]);
		}
		// The button joins number and unit without a space, while showBoostResult joins the two
		// text views with one.
		String boostSize = sizes[0] + sizes[1];
        mButtonBooster.setText(String.format(getResources().getString(R.string.ram_booster_button_format), boostSize));
	}

    // Fades the RAM summary and shrinks the size text as the list scrolls
    private void onAppListScrolled(int dy) {
        this.scrolledDistance += dy;
        int max = this.maxScrollDistance;
        // Clamping to max means the size text stops shrinking after 60dp of scroll.
        int mappedDistance = this.scrolledDistance <= max ? this.scrolledDistance : max;
        int halfMax = max / 2;
        // Worked example with max 120 px: at 30 px the alpha is 1 - 30/60 = 0.5 and the size is
        // 0.75 * 28 + 32 = 53dp. From 60 px on, the summary is fully transparent; at 120 px or
        // more the size stays at 32dp, and at 0 it is 60dp and opaque.
        float percent = mappedDistance <= halfMax ? 1.0F - (float) mappedDistance / (max / 2.0F) : 0.0F;
        mRamOverView.setAlpha(percent);
        mRamUsed.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (1.0F - (float) mappedDistance / (float) max) * 28.0F + 32.0F);
    }

	private void updateRamUsage() {
		long ramMem = CommonUtils.getAvailableMemory(this);
		long totalMem = CommonUtils.getTotalMemory(this);
		long ramUsed = totalMem - ramMem;
		// Casting to double before dividing keeps long division from truncating the ratio to 0;
		// for example, 3 GB used of 4 GB gives 75, which selects GREEN.
		this.ramPercent = (int) (((double) ramUsed / totalMem) * 100);
		// The background shows the level: below 80% safe, below 90% warning, else danger (the
		// notification's RAM ring uses the same steps).
		mBackgroundView.setType(ramPercent < 80 ? GradientView.Level.GREEN : ramPercent < 90 ? GradientView.Level.YELLOW : GradientView.Level.RED);
        mRamOverView.setText(String.format(getResources().getString(R.string.main_ram_info_text), CommonUtils.formatSize(ramUsed), CommonUtils.formatSize(totalMem)));
	}

	@OnClick
	@Override
    public void onBackPressed() {
		// Replaces the default back handling with finish plus a fade; reached from the system back
		// key and from the action bar back button wired by the binding.
		finish();
		overridePendingTransition(R.anim.lsq_fade_in, R.anim.lsq_fade_out);
	}

	@OnClick
    public void onBoosterClick(View v) {
		// The whole shared list is passed to the presenter, selected and unselected entries alike.
		ramPresenter.kill(AppListHolder.getInstance().getItems());
	}

	@Override
    protected void onDestroy() {
		 super.onDestroy();
	     ramScanner.cancel();
	}

	@Override
	public void onScanProgress(String name, int current, int total) {
        mNameLoading.setText(name);
        mLoadingProgress.setText(String.format(getResources().getString(R.string.ram_loading_progress_format), current, total));
	}

	@Override
	public void onScanFinished(ArrayList<AppInfo> apps) {
        // The results are appended to the holder that initViews reset. The adapter gets the
        // holder's items plus this activity as selection listener, so each change re-runs
        // updateRamDisplay over those same items.
        AppListHolder.getInstance().addItems(apps);
        appAdapter = new AppListAdapter(this, AppListHolder.getInstance().getItems(), this);

        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

		mResultAppListView.setLayoutManager(layoutManager);
		mResultAppListView.setAdapter(appAdapter);
        mResultAppListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is positive when scrolling down, so the header shrinks as the list moves up
                // and grows back as it returns.
                onAppListScrolled(dy);

            }
        });
		// Sets the size text and the button label for the initial selection before the content
		// becomes visible.
		refreshRamDisplay();

		// Views are swapped only after the list is populated, so the loading view stays up until
		// results exist.
		mContentView.setVisibility(View.VISIBLE);
		mLoadingView.setVisibility(View.GONE);
        setNavigationBarColor(-656649);
		mRamScannerView.stopScanAnimation();
	}

	@Override
	public void onKillStarted() {
		boostStartTime = System.currentTimeMillis();
		// Swaps the app list for the kill view; the rocket animation starts 100 ms later through
		// postDelayed.
		mKillDownView.setVisibility(View.VISIBLE);
		mListContent.setVisibility(View.GONE);
        mRocketBigView.postDelayed(new Runnable() {
            @Override
            public void run() {
                animateRocketLaunch();
            }
        }, 100);
	}

    private void animateRocketLaunch() {
        // Slides the rocket from one of its own heights below its place (a Y value of 1.0 relative
        // to itself) up to its laid-out position in 250 ms.
        Animation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F,
                                                Animation.RELATIVE_TO_SELF, 1.0F, Animation.RELATIVE_TO_SELF, 0.0F);
        anim.setDuration(250);
        anim.setInterpolator(new LinearInterpolator());
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The rocket is made visible only when the slide starts, so it never shows in its
                // final place before moving.
                mRocketBigView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                // Clouds start only after the rocket has arrived; onMemoryFreed pauses them when
                // the rocket flies off.
                mCloudView.start();
            }
        });
        mRocketBigView.startAnimation(anim);
    }

    @Override
    public void onAppKilled(AppInfo info, long freedBytes) {
    }

    @Override
	public void onMemoryFreed(long freedMemory) {
        PrefsStore.INSTANCE.putLong("last_time_ram_booster", System.currentTimeMillis());
		int[] loc = new int[2];
        mRocketBigView.getLocationInWindow(loc);

        // Remaining time until 4 s after the kill began, floored at 0. For example, memory freed
        // after 1.5 s gives a 2.5 s start delay, and freed after 5 s gives none.
        long delay = (boostStartTime + 4000L) - System.currentTimeMillis();
		if (delay < 0L) {
			delay = 0L;
		}
        // Animates from 0 to the rocket's top in the window plus its height, and translationY is
        // set to the negative of that, which lifts the rocket just past the top of the window.
        final ValueAnimator animator = ValueAnimator.ofInt(0, loc[1] + mRocketBigView.getHeight());
        animator.setDuration(600L);
        animator.setStartDelay(delay);
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
			@Override
            public void onAnimationEnd(Animator animation) {
                // The result screen opens only from the AdManager callback, after the interstitial
                // step reports it has finished.
                AdManager.getInstance().showInterstitial(new AdManager.AdCallback() {

					@Override
					public void onFinished() {
						showBoostResult();
					}
				});
			}

			@Override
            public void onAnimationStart(Animator animation) {
                mCloudView.pause();
			}
		});
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
            public void onAnimationUpdate(ValueAnimator animation) {
				int value = (Integer) animation.getAnimatedValue();
                mRocketBigView.setTranslationY(-value);
			}
		});
        animator.start();
	}

	private void showBoostResult() {
		// The result text is what the two size views last showed, the selected total, joined by a
		// space.
		ResultCommonActivity.start(this, ResultType.RAM_BOOSTER, mRamUsed.getText() + " " + mRamType.getText());
		finish();
	}

	private void refreshRamDisplay() {
		updateRamDisplay(true);
	}
}
