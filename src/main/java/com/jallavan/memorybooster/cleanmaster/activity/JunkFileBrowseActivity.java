/*
 * Browses the folders under a root path passed in the starting intent, listing one folder at a
 * time. pathStack and the breadcrumb row grow together: opening a folder pushes onto both, back
 * pops both, and picking a crumb trims the stack down to that folder. An existing file, as opposed
 * to a folder, is handed to FileOpener. The screen closes itself when the root path is missing or
 * is not a directory.
 */
package com.jallavan.memorybooster.cleanmaster.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jallavan.memorybooster.cleanmaster.R;
import com.jallavan.memorybooster.cleanmaster.filebrowse.FileBrowseAdapter;
import com.jallavan.memorybooster.cleanmaster.ui.junk.BreadcrumbLayout;
import com.jallavan.memorybooster.cleanmaster.result.file.FileOpener;

import java.io.File;
import java.util.ArrayList;

/**
 * file browser for junk files
 */

public class JunkFileBrowseActivity extends BaseActivity implements FileBrowseAdapter.OnFileClickListener, BreadcrumbLayout.CrumbSelectedListener{
    @BindView(R.id.action_bat_text)
    TextView mActionBarText;

    @BindView(R.id.path_over_view)
    BreadcrumbLayout mBreadcrumbLayout;

    @BindView(R.id.list_file_browse)
    ListView mListView;

    private FileBrowseAdapter adapter;
    /**
     * The first element is the root and the last is the folder on screen; each entry is also the
     * tag of one breadcrumb.
     */
    private ArrayList<File> pathStack; //stack of file path

    private String rootPath;


    /**
     * initViews reads both extras back under these same keys.
     */
    public static void start(Context context, String title, String rootPath){
        Intent intent = new Intent(context, JunkFileBrowseActivity.class);
        intent.putExtra("name_extra", title);
        intent.putExtra("path_extra", rootPath);

        context.startActivity(intent);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_junk_file_browse;
    }

    @Override
    public void initViews() {


        if(getIntent() != null){
            rootPath = getIntent().getStringExtra("path_extra");
        }
        // Closes before any list setup when no root path was passed.
        if(TextUtils.isEmpty(rootPath)){
            finish();
            return;
        }
        mBreadcrumbLayout.setOnBreadcrumbSelectedListener(this);
        setupAdapter();
        File file = new File(rootPath);
        // A root that does not exist or is a plain file also closes the screen, and pathStack
        // stays null in that case.
        if(file.exists() ==false || file.isDirectory() == false){
            finish();
            return;
        }

        pathStack = new ArrayList<>();
        mActionBarText.setText(getIntent().getStringExtra("name_extra"));
        pushFolder(file);
        adapter.setFiles(file.listFiles());
    }

    @Override
    public int getNavigationBarColor() {
        return Color.TRANSPARENT;
    }

    /**
     * set up adapter
     */
    private void setupAdapter(){
        adapter = new FileBrowseAdapter(this);
        mListView.setAdapter(adapter);
    }


    /**
     * update path stack and breadcrumb
     * @param file path
     */
    private void pushFolder(File file){
        pathStack.add(file);
        // The File is stored as the crumb's tag so that onCrumbSelection can find its position in
        // pathStack.
        mBreadcrumbLayout.addCrumb(mBreadcrumbLayout.newCrumb().setText(file.getName()).setTag(file), true);
    }


    /**
     * show the files of a folder, or of the root path when it is not a folder
     *
     * @param folder folder to show
     */
    private void openFolder(File folder) {
        // Lists the root instead when the target no longer exists or is not a folder, without
        // changing pathStack.
        if (!folder.exists() || !folder.isDirectory()) {
            folder = new File(rootPath);
        }
        adapter.setFiles(folder.listFiles());
    }


    @Override
    public void onCrumbSelection(BreadcrumbLayout.Crumb crumb) {
        // With pathStack [root, a, b], choosing crumb a gives index 1 and removes index 2, leaving
        // [root, a]. If the file is not in the stack, indexOf returns -1 and every entry is
        // removed.
        if(crumb.getTag() != null && crumb.getTag() instanceof  File){
            File file = (File) crumb.getTag();

            //a breadcrumb is corresponding to a index in path stack
            int index = pathStack.indexOf(file);
            //remove backstack when we click on breadcrumb
            for(int i = pathStack.size() - 1; i > index; i--){
                pathStack.remove(i);
            }

            openFolder(file);
        }
    }


    @Override
    public void onFileSelected(File file) {
        // A folder is pushed and listed, an existing file is opened, and a path that no longer
        // exists is ignored.
        if (file.exists() && file.isDirectory()) {
            //update crumb and backstack
            pushFolder(file);
            adapter.setFiles(file.listFiles());
        }else if(file.exists() && file.isFile()){
            FileOpener.openFile(file, this, false);
        }
    }

    @OnClick(R.id.action_bar_back)
    public void onBackActionBar(){
        // Unlike onBackPressed, this closes the screen at any depth.
        finish();
    }

    @Override
    public void onBackPressed() {
        // With only the root left, default back closes the screen. Deeper down, e.g. [root, a, b],
        // it drops b and its crumb and lists a.
        if(pathStack.size() <= 1){
            super.onBackPressed();
        }else{
            //reload last page
            pathStack.remove(pathStack.size()-1);
            mBreadcrumbLayout.removeCrumbAt(mBreadcrumbLayout.getCrumbCount()-1);
            openFolder(pathStack.get(pathStack.size()-1));
        }

    }

    /**
     * Crumb clicks and long clicks do nothing here; navigation goes through onCrumbSelection.
     */
    @Override
    public void onCrumbClick(BreadcrumbLayout.Crumb crumb) {

    }

    @Override
    public void onCrumbLongClick(BreadcrumbLayout.Crumb crumb) {

    }
}
