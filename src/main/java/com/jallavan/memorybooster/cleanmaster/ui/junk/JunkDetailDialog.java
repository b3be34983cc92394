/*
 * Shows a full-screen dialog with details of a junk location: a title, an optional description,
 * its size, its path and its folder and file counts. showJunkItem builds a description for a cache
 * item from the item's own text or from a connect template, then wraps it in a template chosen by
 * warning level. showJunkFile shows a plain path entry with the description hidden. Both methods
 * record the path before calling the overridden show, which labels the open button by whether that
 * path is a directory, and clicking open browses or opens the path and then closes the dialog.
 */
package com.jallavan.memorybooster.cleanmaster.ui.junk;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jallavan.memorybooster.cleanmaster.R;
import com.jallavan.memorybooster.cleanmaster.activity.JunkFileBrowseActivity;
import com.jallavan.memorybooster.cleanmaster.junk.model.CacheGroup;
import com.jallavan.memorybooster.cleanmaster.junk.model.JunkEntry;
import com.jallavan.memorybooster.cleanmaster.junk.model.JunkItem;
import com.jallavan.memorybooster.cleanmaster.junk.model.PathItem;
import com.jallavan.memorybooster.cleanmaster.result.file.FileOpener;

import java.io.File;

public class JunkDetailDialog extends Dialog {
    /**
     * Maps a warning level to the string template used for the description; only levels 0, 1, 2
     * and 10 have entries.
     */
    private static final SparseIntArray descriptionResIds = new SparseIntArray();
    @BindView(R.id.junk_dialog_contain_folder)
    TextView mContainView;
    @BindView(R.id.junk_dialog_des)
    TextView mDescription;
    @BindView(R.id.junk_dialog_open)
    TextView mOpenBTN;
    @BindView(R.id.junk_dialog_path_folder)
    TextView mPathView;
    @BindView(R.id.junk_dialog_size_folder)
    TextView mSizeView;
    @BindView(R.id.junk_dialog_title)
    TextView mTitle;
    /**
     * Used for string resources, for size formatting and to start the browse or open action.
     */
    private Context context;
    /**
     * Set by each show method before show runs; a null or empty value makes open only close the
     * dialog and leaves the button label unchanged.
     */
    private String path;

    public JunkDetailDialog(Context context) {
        super(context, R.style.CustomDialog);
        setupLayout(context);
    }

    private void setupLayout(Context context) {
        this.context = context;
        setContentView(R.layout.dialog_junk_detail);
        ButterKnife.bind(this);
        if (null != getWindow()) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    static {
        descriptionResIds.put(0, R.string.clean_subitem_detail_result_0);
        descriptionResIds.put(1, R.string.clean_subitem_detail_result_1);
        descriptionResIds.put(2, R.string.clean_subitem_detail_result_2);
        descriptionResIds.put(10, R.string.clean_subitem_detail_result_10);
    }

    public void showJunkItem(CacheGroup cacheGroup, JunkItem junkItem) {
        String format;
        String template;
        mTitle.setText(junkItem.getLabel(context));
        String description = junkItem.getDescription();
        // With no description of its own, the item is described by the connect template filled
        // with its title and the group's name, or an empty name when no group is given;
        // Html.fromHtml(...).toString() strips any markup from that text.
        if (TextUtils.isEmpty(description)) {
            description = Html.fromHtml(String.format(context.getString(R.string.clean_subitem_detail_connect), junkItem.getTitle(), cacheGroup != null ? cacheGroup.getName() : "")).toString();
        }
        // unknown levels fall back to the level 0 description
        int descriptionResId = descriptionResIds.get(junkItem.getWarnLevel());
        // SparseIntArray.get returns 0 for a missing key, which is how an unmapped level is
        // detected; for example, level 5 gives 0 and so uses the level 0 template.
        if (descriptionResId == 0) {
            descriptionResId = descriptionResIds.get(0);
        }
        String prefix = description + ", ";
        // Levels 10 and above wrap the description in the warning prefix template. For example,
        // level 11 has no entry, so it uses the level 0 template but still gets the warning
        // prefix, while level 2 uses its own template with the bare "description, " prefix.
        if (junkItem.getWarnLevel() >= 10) {
            format = String.format(context.getString(R.string.clean_subitem_detail_warn_desc_pre), prefix);
            template = context.getString(descriptionResId);
        } else {
            format = prefix;
            template = context.getString(descriptionResId);
        }
        // The chosen template receives the prefix as its argument and is parsed as HTML, so the
        // final text can carry styling.
        Spanned html = Html.fromHtml(String.format(template, format));
        mDescription.setVisibility(View.VISIBLE);
        mDescription.setText(html);
        mSizeView.setText(context.getResources().getString(R.string.clean_dialog_size) + " " + Formatter.formatFileSize(context, junkItem.getSize()));
        mPathView.setText(context.getResources().getString(R.string.clean_dialog_path) + " " + junkItem.getPath());
        // The directory and file counts are passed as format arguments to getString.
        mContainView.setText(String.format(context.getResources().getString(R.string.clean_dialog_contain_format, Integer.valueOf(junkItem.getDirCount()), Integer.valueOf(junkItem.getFileCount()))));
        path = junkItem.getPath();
        show();
    }

    /**
     * Only PathItem entries are shown; any other entry type leaves the dialog unshown.
     */
    public void showJunkEntry(JunkEntry junkEntry) {
        if (junkEntry instanceof PathItem) {
            showJunkFile((PathItem) junkEntry);
        }
    }

    public void showJunkFile(PathItem pathItem) {
        mTitle.setText(pathItem.getName());
        // A plain path has no description, so the view is hidden; showJunkItem makes it visible
        // again if the dialog is reused.
        mDescription.setVisibility(View.GONE);
        mSizeView.setText(context.getResources().getString(R.string.clean_dialog_size) + " " + Formatter.formatFileSize(context, pathItem.getSize()));
        mPathView.setText(context.getResources().getString(R.string.clean_dialog_path) + " " + pathItem.getPath());
        mContainView.setText(String.format(context.getResources().getString(R.string.clean_dialog_contain_format, Integer.valueOf(pathItem.getDirCount()), Integer.valueOf(pathItem.getFileCount()))));
        path = pathItem.getPath();
        show();
    }

    @OnClick
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.junk_dialog_open:
                if (!TextUtils.isEmpty(path)) {
                    File f = new File(path);
                    // A directory opens in JunkFileBrowseActivity, titled with the dialog's
                    // current title; anything else, including a path that does not exist, goes to
                    // FileOpener.
                    if (f.isDirectory()) {
                        JunkFileBrowseActivity.start(context, mTitle.getText().toString(), path);
                    } else {
                        FileOpener.openFile(f, context, false);
                    }
                }
                // falls through: opening the path also closes the dialog
            case R.id.junk_dialog_cancel:
                dismiss();
                return;
        }

    }

    @Override
    public void show() {
        // This check runs on every show, so the button label follows the path just set: the view
        // string for a directory and the open string otherwise.
        if (!TextUtils.isEmpty(path)) {
            mOpenBTN.setText(new File(path).isDirectory() ? this.context.getResources().getString(R.string.clean_dialog_view) : this.context.getResources().getString(R.string.clean_dialog_open));
        }
        super.show();
    }
}
