/*
 * Opens ResultCommonActivity for a result type and summary, then checks its header texts, which
 * cards the list holds, and what card taps start, store or show. open() puts the type and summary
 * in the intent, moves the looper four seconds past the posted ad and animation work, and lays the
 * RecyclerView out at 1080 × 5000 px so card() can reach every card's holder by view type. Star
 * taps are sent as real touch events followed by a wait past the double-tap timeout.
 */
package com.jallavan.memorybooster.cleanmaster.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.jallavan.memorybooster.cleanmaster.R;
import com.jallavan.memorybooster.cleanmaster.activity.AppManagerActivity;
import com.jallavan.memorybooster.cleanmaster.activity.ResultCommonActivity;
import com.jallavan.memorybooster.cleanmaster.adapter.result.CardType;
import com.jallavan.memorybooster.cleanmaster.adapter.result.ResultType;
import com.jallavan.memorybooster.cleanmaster.settings.PrefsStore;
import com.jallavan.memorybooster.cleanmaster.ui.result.ResultView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ResultCommonActivityTest {

    private ResultCommonActivity open(ResultType type, String summary) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultCommonActivity.class);
        type.putToIntent(intent);
        intent.putExtra("extra_summary", summary);
        ResultCommonActivity activity = Robolectric.buildActivity(ResultCommonActivity.class, intent).setup().get();
        // The ad loads fail (posted), the result animation (2 s) ends and the list slides in (0.8 s).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // Lay the whole list out, so every card has its holder.
        RecyclerView list = list(activity);
        // Measuring and laying out at an exact 1080 × 5000 px gives every card a holder; cards
        // outside the laid-out area would have a null holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return activity;
    }

    private static RecyclerView list(ResultCommonActivity activity) {
        return activity.findViewById(R.id.result_recycler_view);
    }

    /**
     * Scans adapter positions and matches getItemViewType against CardType.ordinal(), so view
     * types must equal the enum ordinals; returns the first match, or null when no card of that
     * type is in the list.
     */
    private static View card(ResultCommonActivity activity, CardType type) {
        RecyclerView list = list(activity);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (list.getAdapter().getItemViewType(i) == type.ordinal()) {
                return list.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        return null;
    }

    @Test
    public void eachResultTypeShowsItsOwnTitleAndSummary() {
        for (ResultType type : ResultType.values()) {
            // Every type gets the same summary, which must appear unchanged in
            // result_center_summary.
            ResultCommonActivity activity = open(type, "-3 \u2103");
            // Each type's titleRes must appear in both the centre title and the action bar.
            String title = activity.getString(type.titleRes);
            assertEquals(title, ((TextView) activity.findViewById(R.id.result_center_title)).getText().toString());
            assertEquals(title, ((TextView) activity.findViewById(R.id.action_bar_text_top)).getText().toString());
            assertEquals("-3 \u2103", ((TextView) activity.findViewById(R.id.result_center_summary)).getText().toString());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.result_list_layout).getVisibility());
        }
        // The 45-second re-entry from the main screen sends no summary: both summary lines go.
        ResultCommonActivity activity = open(ResultType.RAM_BOOSTER, "");
        assertEquals(View.GONE, activity.findViewById(R.id.result_center_summary).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.action_bar_text_bottom).getVisibility());
    }

    @Test
    public void cardsLeaveOutTheUsedFeatureAndTheUnfilledAds() {
        // After a phone-cooler result no cooler card is shown and no native ad card either, since
        // the ad loads fail, while the RAM booster and junk clean cards remain.
        ResultCommonActivity activity = open(ResultType.PHONE_COOLER, "");
        assertNull(card(activity, CardType.PHONE_COOLER));
        assertNull(card(activity, CardType.ADS_NATIVE));
        assertNull(card(activity, CardType.ADS_NATIVE_SMALL));
        assertNotNull(card(activity, CardType.RAM_BOOSTER));
        assertNotNull(card(activity, CardType.JUNK_CLEAN));
    }

    @Test
    public void suggestionCardOpensItsFeature() {
        ResultCommonActivity activity = open(ResultType.RAM_BOOSTER, "");
        View appManager = card(activity, CardType.APP_MANAGER);
        assertEquals(activity.getString(R.string.card_app_manager_title),
                ((TextView) appManager.findViewById(R.id.card_function_appname)).getText().toString());
        // The card's button must start AppManagerActivity and finish the result screen.
        appManager.findViewById(R.id.card_function_button).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppManagerActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void installCardShowsTheAppTheAdsCardFileOffers() throws Exception {
        // The ads_card_v1 file in the files dir is written before the activity opens: one JSON
        // entry with icon, title, content, url and a package that is not installed here.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "ads_card_v1");
        try (FileWriter out = new FileWriter(file)) {
            out.write("[{\"ads_card_install_icon_url\":\"file:///none.png\",\"ads_card_install_title\":\"Other App\","
                    + "\"ads_card_install_content\":\"Does things\",\"ads_card_install_url\":\"https://example.com/get\","
                    + "\"ads_card_install_package\":\"com.example.notinstalled\"}]");
        }
        ResultCommonActivity activity = open(ResultType.PHONE_COOLER, "");
        View install = card(activity, CardType.ADS_INSTALL_APP);
        assertEquals("Other App", ((TextView) install.findViewById(R.id.card_install_app_appname)).getText().toString());
        install.findViewById(R.id.card_install_app_install).performClick();
        // The install button must open the entry's url as the intent data.
        assertEquals("https://example.com/get", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    private static void tapStar(View likeUs, int starId) {
        View star = likeUs.findViewById(starId);
        long now = SystemClock.uptimeMillis();
        // DOWN then UP 50 ms later at (1, 1) make a tap, and the wait past the double-tap timeout
        // plus 100 ms lets any click held back for a possible double tap be delivered.
        star.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        star.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 100));
    }

    @Test
    public void fiveStarsOpenTheStorePageAndAreRemembered() {
        ResultCommonActivity activity = open(ResultType.JUNK_CLEANER, "12 MB");
        // The fifth star must open the store details page for this package, finish the screen and
        // store rate_us_five_star as true.
        tapStar(card(activity, CardType.LIKE_US), R.id.iv_score5);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertTrue(next.getDataString().endsWith("details?id=" + activity.getPackageName()));
        assertTrue(activity.isFinishing());
        assertTrue(PrefsStore.INSTANCE.getBoolean("rate_us_five_star", false));
        // Rated: the next result screen shows no like-us card.
        assertNull(card(open(ResultType.JUNK_CLEANER, ""), CardType.LIKE_US));
    }

    @Test
    public void lowScoreRemovesTheCardForAWhile() {
        ResultCommonActivity activity = open(ResultType.JUNK_CLEANER, "");
        // Count before the tap: two stars start nothing and keep the screen open, but the list
        // must lose exactly one card, and a new result screen has no like-us card either.
        int count = list(activity).getAdapter().getItemCount();
        tapStar(card(activity, CardType.LIKE_US), R.id.iv_score2);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        assertEquals(count - 1, list(activity).getAdapter().getItemCount());
        assertNull(card(open(ResultType.JUNK_CLEANER, ""), CardType.LIKE_US));
    }

    @Test
    public void storageCardAsksForPermissionThenOffersTheSettings() {
        ResultCommonActivity activity = open(ResultType.RAM_BOOSTER, "");
        card(activity, CardType.STORAGE).findViewById(R.id.card_function_button).performClick();
        // The first tap requests permission with code 102 and shows no dialog.
        assertEquals(102, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertNull(ShadowDialog.getLatestDialog());
        // Refused for good (no rationale due): the second tap shows the app's "go to settings" dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        card(activity, CardType.STORAGE).findViewById(R.id.card_function_button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
    }

    @Test
    public void aSecondResultDrawsItsArcAgain() {
        // Opened with RAM_BOOSTER, and open() has already let its animation run out.
        ResultView view = open(ResultType.RAM_BOOSTER, "").findViewById(R.id.result_center_img);
        // The first result's stroke has faded out; the new sweep shows it again.
        view.setResult(ResultType.JUNK_CLEANER, null);
        // A bare Canvas records what is drawn through its shadow; the first arc's paint alpha must
        // be 255, fully opaque.
        Canvas canvas = new Canvas();
        view.draw(canvas);
        assertEquals(255, shadowOf(canvas).getDrawnArc(0).paint.getAlpha());
    }
}
