/*
 * Shows a directory's files in a list, directories first and then by name, each row with an icon,
 * name, modification time and size. The host Context receives clicked files when it implements
 * OnFileClickListener; otherwise clicks do nothing. setFiles replaces the whole list, sorts it and
 * asks the list view to redraw, and getView fills each row through a FileItemHolder.
 */
package com.jallavan.memorybooster.cleanmaster.filebrowse;

import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallavan.memorybooster.cleanmaster.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class FileBrowseAdapter extends BaseAdapter {

    private ArrayList<File> files;

    private Context context;

    /**
     * Null unless the constructor's Context implements OnFileClickListener; bind checks for null
     * before each callback.
     */
    private OnFileClickListener listener;

    public FileBrowseAdapter(Context context){
        this.context=context;
        if (context instanceof OnFileClickListener) {
            listener = (OnFileClickListener) context;
        }
        files=new ArrayList<>();
    }

    public void setFiles(File[] files) {
        this.files.clear();
        // A null or empty array leaves the list empty, which is still sorted and redrawn.
        if (files!=null&&files.length>0)
        this.files.addAll(Arrays.asList(files));
        sort();
        notifyDataSetChanged();
    }



    // Directories first, then by name.
    private void sort() {
        Collections.sort(files, new Comparator() {
            @Override
            public int compare(Object lhsIn, Object rhsIn) {
                File lhs = (File) lhsIn;
                File rhs = (File) rhsIn;
                if (lhs.isDirectory() && !rhs.isDirectory()) {
                    return -1;
                } else if (!lhs.isDirectory() && rhs.isDirectory()) {
                    return 1;
                } else {
                    // String.compareTo is case-sensitive, so among same-kind entries "Zeta" sorts
                    // before "alpha" because uppercase letters have lower char values.
                    return lhs.getName().compareTo(rhs.getName());
                }
            }
        });
    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public Object getItem(int position) {
        return files.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FileItemHolder holder;
        // A fresh row is inflated when no view is offered for reuse or its tag is not a
        // FileItemHolder.
        if (null == convertView || !(convertView.getTag() instanceof FileItemHolder)) {
            convertView = LayoutInflater.from(context).inflate(R.layout.junk_file_browse_item, parent, false);
            holder = new FileItemHolder(convertView);
        } else {
            holder = (FileItemHolder) convertView.getTag();
        }
        holder.bind(files.get(position));
        return convertView;
    }

    /**
     * Looks up the row's child views once, at construction, for bind to fill.
     */
    class FileItemHolder {
        private TextView nameText;
        private View contentView;
        private ImageView iconView;
        private TextView dateText;
        private TextView sizeText;

        private FileItemHolder(View view) {
            contentView = view.findViewById(R.id.junk_file_browse_content);
            nameText = view.findViewById(R.id.junk_file_browse_name);
            iconView =  view.findViewById(R.id.junk_file_browse_icon);
            dateText = view.findViewById(R.id.junk_file_browse_date);
            sizeText = view.findViewById(R.id.junk_file_browse_size);
        }

        private void bind(final File file) {
            iconView.setImageResource(file.isDirectory() ? R.drawable.ic_file_browse_folder : R.drawable.ic_file_browse);
            nameText.setText(file.getName());
            // Built on each bind; the pattern separates date parts with colons, and the device's
            // default time zone applies.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                    "yyyy:MM:dd HH:mm:ss");
            Date date = new Date(file.lastModified());
            String time = simpleDateFormat.format(date);
            dateText.setText(time);
            sizeText.setText(Formatter.formatShortFileSize(context, file.length()));
            // Replaced on every bind and captures this row's file, so a reused row reports the
            // file it currently shows.
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listener) {
                        listener.onFileSelected(file);
                    }
                }
            });
        }
    }
    public interface OnFileClickListener {
        void onFileSelected(File file);
    }
}
