/*
 * Shows a full-screen confirmation for deleting the selected files of a storage category, then
 * deletes them on a background task while showing per-file progress. showDeleteConfirmation copies
 * the selected items into itemsToDelete, fills the warning text and shows the dialog. The delete
 * button switches to the progress view, turns off the buttons and starts DeleteFilesTask. That
 * task removes each deleted file from the caller's category list and reports to the listener,
 * which exists only when the Context implements DeleteListener. Back presses are ignored, so the
 * dialog closes only through Cancel, a touch outside, or the end of the task.
 */
package com.jallavan.memorybooster.cleanmaster.ui.storage;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jallavan.memorybooster.cleanmaster.R;
import com.jallavan.memorybooster.cleanmaster.helper.CommonUtils;
import com.jallavan.memorybooster.cleanmaster.model.FileItem;
import com.jallavan.memorybooster.cleanmaster.result.adapter.StorageCategory;

import java.io.File;
import java.util.ArrayList;

public class DialogConfirmDelete extends Dialog implements DialogInterface.OnDismissListener, View.OnClickListener {
    private Context mContext;
    private DeleteListener listener;
    private ArrayList<? extends FileItem> items; //All items in category
    private ArrayList<FileItem>itemsToDelete ; // selected items

    @BindView(R.id.warning_delete_file_desc) TextView mWarningView;
    @BindView(R.id.delete_progress_layout) View mDeleteProgressLayout;
    @BindView(R.id.delete_progress_text) TextView mDeleteProgressText;
    @BindView(R.id.delete_progress_name_file) TextView mDeleteNameText;


    @BindView(R.id.dialog_button_layout) View mButtonLayout;

    /**
     * ButterKnife.bind must run after setContentView so the bound ids exist in the dialog's view
     * tree; without a DeleteListener context the files are still deleted but nobody is told.
     */
    public DialogConfirmDelete(Context context) {
        super(context, R.style.CustomDialog);
        mContext = context;
        itemsToDelete = new ArrayList<>();
        if (mContext instanceof DeleteListener) {
            listener = (DeleteListener) mContext;
        }

        setContentView(R.layout.dialog_confirm_delete_file);
        setCanceledOnTouchOutside(true);

        setOnDismissListener(this);
        findViewById(R.id.btn_cancel_dialog).setOnClickListener(this);
        findViewById(R.id.btn_delete_dialog).setOnClickListener(this);

        ButterKnife.bind(this);

        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * Disabling removes the click listeners and fades the layout to half alpha instead of
     * disabling each button, so taps on the buttons do nothing.
     */
    private void setButtonsEnabled(boolean enabled) {
        mButtonLayout.setAlpha(enabled ? 1 : 0.5f);
        findViewById(R.id.btn_cancel_dialog).setOnClickListener(enabled ? this : null);
        findViewById(R.id.btn_delete_dialog).setOnClickListener(enabled ? this : null);
    }

    /**
     * <p>
     * Show dialog List of file selected to delete
     * </p>
     * @param files : all items in category
     * @param categoryName : Category Title Name show in warning Dialog
     * */
    public void showDeleteConfirmation(ArrayList<? extends FileItem> files, int categoryName) {
        // A null list leaves the dialog hidden and its previous state untouched.
        if (files != null) {
            items = files;
            // Clearing drops the selection from an earlier call. Example: 5 items with 2 selected
            // gives a warning formatted with 2 and the category title.
            itemsToDelete.clear();
            for (FileItem item : items) {
                if (item.isSelected()) {
                    itemsToDelete.add(item);
                }
            }
            String warning = String.format(mContext.getResources().getString(R.string.storage_category_delete_alert_desc),
                    itemsToDelete.size(),
                    mContext.getResources().getString(categoryName));
            mWarningView.setText(warning);

            // The dialog can be reused, so the warning and enabled buttons are restored after a
            // previous deletion left the progress view showing.
            mDeleteProgressLayout.setVisibility(View.GONE);
            mWarningView.setVisibility(View.VISIBLE);
            setButtonsEnabled(true);
            super.show();
        }
    }
    /**
     * Uses the category's title resource as the name in the warning.
     */
    public void showDeleteConfirmation(ArrayList<? extends FileItem> files, StorageCategory category) {
        showDeleteConfirmation(files,category.titleRes);
    }




    @Override
    public void onDismiss(DialogInterface dialog) {
    }

    /**
     * Left empty so the Back key cannot close the dialog, including during deletion.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel_dialog:
                dismiss();
                break;
            case R.id.btn_delete_dialog:
                mWarningView.setVisibility(View.GONE);
                mDeleteProgressLayout.setVisibility(View.VISIBLE);
                mButtonLayout.setEnabled(false);
                // Stops a touch outside from dismissing the dialog while files are being deleted.
                setCanceledOnTouchOutside(false);
                setButtonsEnabled(false);
                new DeleteFilesTask().execute();
                break;
        }
    }

    public interface DeleteListener {
        void onFilesDeleted(ArrayList<FileItem> items);

        void onDeleteCompleted();
    }
    //Delete all file selected
    private class DeleteFilesTask extends AsyncTask<Void, FileItem, Void> {
        /**
         * Incremented and read on the UI thread in onProgressUpdate, so the shown count is the
         * number of items published so far.
         */
        int deletedCount = 0;

        @Override
        protected Void doInBackground(Void... params) {
            ArrayList<FileItem> deleted = new ArrayList<>();
            for(FileItem itemDelete : itemsToDelete){
                // The selection flag is checked again at deletion time, so an item unselected
                // after the dialog opened is skipped.
                if(itemDelete.isSelected()){
                    try {
                        File file = new File(itemDelete.getPath());
                        // A file that could not be deleted stays in the list and is not reported.
                        if (!file.delete()) continue;
                    } catch (Exception e) {
                        e.printStackTrace();
                        continue;
                    }
                    // This removes the item from the caller's list on the background thread.
                    items.remove(itemDelete);
                    deleted.add(itemDelete);
                    publishProgress(itemDelete);
                }

            }
            // Called on the background thread with only the files actually deleted; the list is
            // empty if none succeeded.
            if (listener != null) {
                listener.onFilesDeleted(deleted);
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(FileItem... values) {
            // publishProgress passes exactly one item, so values[0] is the file just deleted.
            mDeleteNameText.setText(CommonUtils.getFileName(values[0].getPath()));
            // Example: with 3 items the text shows 1/3, 2/3, 3/3.
            mDeleteProgressText.setText(String.format(mContext.getResources().getString(R.string.storage_category_delete_alert_delete_progress), ++deletedCount, itemsToDelete.size()));
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs on the UI thread after doInBackground, so onFilesDeleted has already been
            // called.
            if (listener != null) {
                listener.onDeleteCompleted();
            }
            dismiss();
        }
    }
}
