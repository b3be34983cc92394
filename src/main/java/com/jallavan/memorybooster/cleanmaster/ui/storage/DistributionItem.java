/*
 * A legend row that inflates its own layout into itself and binds a colour swatch, a name label
 * and a size label; setColor, setName and setSize fill those views, with the size given in bytes
 * and shown as a short formatted file size.
 */
package com.jallavan.memorybooster.cleanmaster.ui.storage;

import android.content.Context;
import android.text.format.Formatter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jallavan.memorybooster.cleanmaster.R;

public class DistributionItem extends LinearLayout {

    @BindView(R.id.distribution_color)
    ImageView mColorView;

    @BindView(R.id.distribution_name)
    TextView mNameView;

    @BindView(R.id.distribution_size)
    TextView mSizeView;

    public DistributionItem(Context context) {
        super(context);
        bindViews(context);
    }

    public DistributionItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        bindViews(context);
    }

    public DistributionItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bindViews(context);
    }

    /**
     * Inflating with this as the root makes the layout's views children of this row; binding has
     * to come after inflation because the lookups search that tree.
     */
    private void bindViews(Context context) {
        View view = inflate(context, R.layout.storage_distribution_item_v2, this);
        ButterKnife.bind(this, view);
    }

    public void setColor(int color) {
        mColorView.setBackgroundColor(color);
    }

    public void setName(String name) {
        mNameView.setText(name);
    }

    /**
     * The byte count is turned into a rounded string with a unit by the platform formatter, using
     * this view's context.
     */
    public void setSize(long size) {
        mSizeView.setText(Formatter.formatShortFileSize(getContext(), size));
    }
}
