/*
 * Shows scanned images in a RecyclerView grid in two modes: an album grid that groups the images
 * by parent path, and a photo grid for one chosen album. loadAlbums sorts the list and builds the
 * albums between two placeholder entries, and setMode clears the current album's selection,
 * rebuilds the grid layout and reattaches the adapter. Tapping an album cover stores it as
 * selectedAlbum and switches to photo mode. Check boxes set the selected flag on the same
 * ImageFile objects held in the caller's list. Mode switches and selection changes are reported to
 * the Context when it implements ScanProgressListener.
 */
package com.jallavan.memorybooster.cleanmaster.result.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jallavan.memorybooster.cleanmaster.R;
import com.jallavan.memorybooster.cleanmaster.callback.ScanProgressListener;
import com.jallavan.memorybooster.cleanmaster.helper.CommonUtils;
import com.jallavan.memorybooster.cleanmaster.helper.DebugLog;
import com.jallavan.memorybooster.cleanmaster.model.FileItem;
import com.jallavan.memorybooster.cleanmaster.model.ImageFile;
import com.jallavan.memorybooster.cleanmaster.result.file.FileOpener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class MediaAlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private GridLayoutManager layoutManager;
    /**
     * Album list for ALBUM mode; index 0 and the last index are placeholder entries with no title
     * or items, so they line up with the header and footer positions.
     */
    private ArrayList<AlbumData> albums;
    /**
     * The caller's list, sorted in place by loadAlbums; albums hold references to these same
     * ImageFile objects.
     */
    private ArrayList<ImageFile> items;

    /**
     * One instance shared by every thumbnail load and changed in place by updateLayout, so each
     * mode switch resizes all later loads.
     */
    private RequestOptions glideOptions;

    private ViewMode mode;
    /**
     * Album shown in PHOTO mode; null until an album cover is tapped.
     */
    private AlbumData selectedAlbum;

    private RecyclerView recyclerView;
    private ScanProgressListener listener;

    /**
     * Pixel side of each square cell, set by updateLayout and read by both holders' bind methods.
     */
    private int thumbSize;

    /**
     * Albums must be built before setMode, because setMode calls updateLayout, which attaches this
     * adapter to the RecyclerView and starts binding.
     */
    public MediaAlbumAdapter(Context context, RecyclerView recyclerView, ArrayList<ImageFile> items) {
        this.context = context;
        if (context instanceof ScanProgressListener) this.listener = (ScanProgressListener) context;

        this.recyclerView = recyclerView;
        this.items = items;
        albums = new ArrayList<>();

        loadAlbums();

        glideOptions = new RequestOptions();

        setMode(ViewMode.ALBUM);
    }

    private void updateLayout() {
        // Column count is screen width divided by a target cell width. For example, if dpToPxRounded(150)
        // gave 300 on a 1080 px screen, that is 3 columns, and thumbSize becomes 1080 / 3 = 360
        // px.
        int spanCount = mode == ViewMode.ALBUM ?
                context.getResources().getDisplayMetrics().widthPixels / CommonUtils.dpToPxRounded(context, 150) :
                context.getResources().getDisplayMetrics().widthPixels / CommonUtils.dpToPxRounded(context, 100);
        // Dividing by the integer span count spreads the full screen width over the columns, so
        // the cells fill the row with no gap.
        thumbSize = (int) (context.getResources().getDisplayMetrics().widthPixels / (float) spanCount);
        glideOptions.centerCrop().override(thumbSize).placeholder(new ColorDrawable(0xffc0c0c0));

        layoutManager = new GridLayoutManager(context, spanCount);
        // Grid cells take one column; header and footer take the whole row, so they always sit
        // alone at the top and bottom.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                switch (MediaAlbumAdapter.this.getItemViewType(i)) {
                    case 1:
                        return 1;
                    case 2:
                    case 3:
                        return spanCount;
                    default:
                        return -1;
                }
            }
        });

        // Clearing adapter and layout manager first makes the RecyclerView drop its current
        // holders, which were inflated with the other mode's layouts, before the new grid is
        // attached.
        recyclerView.setAdapter(null);
        recyclerView.setLayoutManager(null);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(this);
    }

    @Override
    public int getItemCount() {
        // In PHOTO mode with no album selected only the header and footer remain; ALBUM mode needs
        // no extra 2 because albums already holds its two placeholders.
        if (mode == ViewMode.PHOTO && selectedAlbum != null)
            return selectedAlbum.items.size() + 2; // + header and footer
        else if (mode == ViewMode.ALBUM)
            return albums.size();
        else return 2; // header and footer
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer holders are SpaceViewHolder and bind nothing; photo positions are
        // shifted by one for the header, so position 1 shows the album's first item.
        if (holder instanceof AlbumViewHolder) ((AlbumViewHolder) holder).bind(albums.get(position));
        else if (holder instanceof PhotoViewHolder)
            ((PhotoViewHolder) holder).bind(selectedAlbum.items.get(position - 1));
    }

    /**
     * Clears the selected flag of every item in selectedAlbum before switching; when an album is
     * tapped, selectedAlbum is already the new album, so entering it starts with none of its
     * photos selected.
     */
    public void setMode(ViewMode mode) {
        if (getSelectedItems() != null)
            for (ImageFile file : getSelectedItems())
                file.setSelected(false);

        this.mode = mode;

        updateLayout();
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header and the last position the footer; in ALBUM mode these are the
        // two placeholder albums, which are never bound.
        if (position == 0) return 2; // header
        if (position == getItemCount() - 1) return 3; // footer
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Only type 1 depends on the mode, so the mode must be set before views are created;
        // updateLayout's adapter reset ensures no holder from the other mode is reused.
        if (viewType == 2)
            return new SpaceViewHolder(LayoutInflater.from(context).inflate(R.layout.storage_category_detail_space, viewGroup, false));
        else if (viewType == 3)
            return new SpaceViewHolder(LayoutInflater.from(context).inflate(R.layout.storage_space_bottom_for_float_button, viewGroup, false));
        else if (mode == ViewMode.ALBUM)
            return new AlbumViewHolder(LayoutInflater.from(context).inflate(R.layout.storage_picture_albums_item, viewGroup, false));
        else return new PhotoViewHolder(LayoutInflater.from(context).inflate(R.layout.storage_picture_item, viewGroup, false));
    }

    /**
     * Rebuilds albums from items: a leading placeholder, one album per distinct parent path in
     * order of first appearance after sorting, then a trailing placeholder.
     */
    public void loadAlbums() {
        // Sorting first keeps each album's items in the ImageFile sort order and fixes the album
        // order.
        Collections.sort(items);
        albums.clear();

        AlbumData album = new AlbumData();

        album.position = 0;
        albums.add(album);

        for (ImageFile file : items) {
            album = new AlbumData();
            album.title = file.getParentPath();

            // contains and indexOf call the new album's equals, which matches on title only, so a
            // second file from the same folder joins the existing album; the placeholders never
            // match because their title is null.
            if (albums.contains(album)) {
                albums.get(albums.indexOf(album)).items.add(file);
                continue;
            }

            album.items.add(file);
            album.position = albums.size();
            albums.add(album);
        }

        album = new AlbumData();
        album.position = albums.size();
        albums.add(album);

        notifyDataSetChanged();
    }

    public ViewMode getMode() {
        return mode;
    }

    /**
     * Returns the selected album's live list, not a copy, so changes made by the caller reach the
     * adapter.
     */
    public ArrayList<ImageFile> getSelectedItems() {
        return selectedAlbum != null ? selectedAlbum.items : null;
    }

    public String getAlbumTitle() {
        // Shows only the last path part of the album's folder path, or an empty string when no
        // album is chosen.
        return selectedAlbum != null ? CommonUtils.getFileName(selectedAlbum.title) : "";
    }

    public GridLayoutManager getLayoutManager() {
        return layoutManager;
    }

    public enum ViewMode {
        ALBUM,
        PHOTO
    }

    private class SpaceViewHolder extends RecyclerView.ViewHolder {
        public SpaceViewHolder(View view) {
            super(view);
        }
    }

    private class AlbumViewHolder extends RecyclerView.ViewHolder {

        private View itemLayout;
        private View maskView;
        private View checkBoxLayout;
        private TextView nameText;
        private TextView countText;
        private CheckBox checkBox;
        private ImageView coverImage;

        public AlbumViewHolder(View view) {
            super(view);

            itemLayout = view.findViewById(R.id.album_item_content);
            maskView = view.findViewById(R.id.album_item_mask);
            checkBoxLayout = view.findViewById(R.id.album_item_check_box_layout);
            nameText = view.findViewById(R.id.album_item_name);
            countText = view.findViewById(R.id.album_item_number);
            checkBox = view.findViewById(R.id.album_item_check_box);
            coverImage = view.findViewById(R.id.album_item_cover);
        }

        /**
         * Sizes the cell, loads the first item as cover, and derives the check box state from the
         * items' selected flags.
         */
        private void bind(final AlbumData album) {
            itemLayout.getLayoutParams().width = thumbSize;
            itemLayout.getLayoutParams().height = thumbSize;

            if (album.items.size() > 0)
                Glide.with(context).asBitmap().load(album.items.get(0).getPath()).apply(glideOptions).into(coverImage);

            nameText.setText(CommonUtils.getFileName(album.title));
            countText.setText(Integer.toString(album.items.size()));

            // For example, 2 of 5 selected gives an unchecked box with the active-check
            // background; 5 of 5 gives a checked box and the mask; 0 of 5 gives a plain unchecked
            // box.
            int selectedCount = 0;
            for (FileItem item : album.items)
                if (item.isSelected()) selectedCount++;

            if (selectedCount == album.items.size()) {
                checkBox.setChecked(true);
                maskView.setVisibility(View.VISIBLE);
            } else {
                maskView.setVisibility(View.GONE);

                if (selectedCount != 0) {
                    checkBox.setChecked(false);
                    checkBox.setBackgroundResource(R.drawable.ic_check_active);
                } else {
                    checkBox.setChecked(false);
                    checkBox.setBackground(null);
                }
            }

            checkBoxLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggles from the box's shown state, so a partly selected album becomes fully
                    // selected with one tap.
                    boolean check = !checkBox.isChecked();

                    checkBox.setChecked(check);

                    maskView.setVisibility(check ? View.VISIBLE : View.GONE);

                    for (FileItem item : album.items)
                        item.setSelected(check);

                    // Reports the bulk change to the listener through onStopped.
                    if (listener != null) listener.onStopped();
                }
            });

            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // selectedAlbum is set before setMode so that getItemCount and the photo binds
                    // read the new album.
                    selectedAlbum = album;

                    setMode(ViewMode.PHOTO);

                    if (listener != null) listener.onStarted();
                }
            });
        }
    }

    private class PhotoViewHolder extends RecyclerView.ViewHolder {

        private View itemLayout;
        private View maskView;
        private View checkBoxLayout;
        private CheckBox checkBox;
        private ImageView thumbnail;

        public PhotoViewHolder(View view) {
            super(view);

            itemLayout = view.findViewById(R.id.picture_item_layout);
            maskView = view.findViewById(R.id.picture_item_img_mask);
            checkBox = view.findViewById(R.id.picture_item_checkbox);
            thumbnail = view.findViewById(R.id.picture_item_img);
            checkBoxLayout = view.findViewById(R.id.picture_item_checkbox_layout);
        }

        private void bind(final ImageFile item) {
            DebugLog.logDebug("PhotoViewHolder " + item.getPath());

            itemLayout.getLayoutParams().width = thumbSize;
            itemLayout.getLayoutParams().height = thumbSize;

            Glide.with(context).asBitmap().load(item.getPath()).apply(glideOptions).into(thumbnail);


            // State is read from the item on each bind, since recycled holders may have shown
            // another photo.
            checkBox.setChecked(item.isSelected());
            maskView.setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);

            checkBoxLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    boolean check = !checkBox.isChecked();

                    checkBox.setChecked(check);

                    item.setSelected(check);
                    maskView.setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);

                    // Single-photo toggles report through onSelectionChanged.
                    if (listener != null) listener.onSelectionChanged();
                }
            });

            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the image opens the file instead of toggling its selection.
                    FileOpener.openFile(new File(item.getPath()), context, false);
                }
            });
        }
    }

    /**
     * Groups images that share one parent path; title is that path, and it is null only in the
     * placeholder entries.
     */
    private class AlbumData {
        ArrayList<ImageFile> items;
        String title;
        int position;

        AlbumData() {
            items = new ArrayList<>();
        }

        @Override
        public boolean equals(Object object) {
            // Compares titles only; the title of the album on which equals is called must be
            // non-null, and the argument is cast to AlbumData without a check.
            return title.equals(((AlbumData) object).title);
        }
    }
}
