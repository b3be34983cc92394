/*
 * Turns a flat list of file items into sticky-header sections and binds each row's name, size,
 * date or duration, icon and selection checkbox. setItems stores the list and rebuildGroups builds
 * the sections. For most categories there is one section per parent folder; for MUSIC there are
 * three fixed sections. A spacer section always comes first and another always comes last. Header
 * and row binding index into the same groups list. Selection is kept on the FileItem objects
 * themselves, so checkbox clicks change them, redraw the section and tell the ScanListener context
 * if it has one.
 */
package com.jallavan.memorybooster.cleanmaster.result.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jallavan.memorybooster.cleanmaster.R;
import com.jallavan.memorybooster.cleanmaster.callback.ScanListener;
import com.jallavan.memorybooster.cleanmaster.helper.CommonUtils;
import com.jallavan.memorybooster.cleanmaster.model.AudioFile;
import com.jallavan.memorybooster.cleanmaster.model.FileItem;
import com.jallavan.memorybooster.cleanmaster.result.file.FileOpener;
import com.jallavan.memorybooster.cleanmaster.ui.stickyheaders.StickyHeaderAdapter;
import com.jallavan.memorybooster.cleanmaster.ui.storage.MediaTypeChecker;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class StorageDetailAdapter extends StickyHeaderAdapter {
	private ArrayList<? extends FileItem> items;
	/**
	 * Index in this list equals the section number, and each group's position field repeats that
	 * index.
	 */
	private ArrayList<StorageDetailAdapter.FolderGroup> groups;
	private Context context;
	private StorageCategory category;
	/**
	 * One loader per adapter. It caches video thumbnails and durations across rebinds.
	 */
	private IconLoader iconLoader;
	/**
	 * Stays null unless the context implements ScanListener, so every use checks it first.
	 */
	private ScanListener callback;
	private RequestOptions requestOptions;
	
	public StorageDetailAdapter(Context context, StorageCategory category) {
		this.context = context;
		this.iconLoader = new IconLoader(context);
		this.category = category;
		this.groups = new ArrayList<StorageDetailAdapter.FolderGroup>();
		this.requestOptions = new RequestOptions();
		// Forty dp converted to pixels, so picture thumbnails are centre-cropped into a square of
		// that size.
		int size = CommonUtils.dpToPx(context, 40.0F);
		requestOptions.centerCrop().override(size);

		if (context instanceof ScanListener) {
			this.callback = (ScanListener) context;
		}
	}

	@Override
	public ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
		// Every section uses this one row layout, whatever the view type.
		View view = LayoutInflater.from(context).inflate(R.layout.storage_category_detail_item_view, parent, false);
		return new FileViewHolder(view);
	}

	@Override
	public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
		// 1: top spacer, 2: bottom spacer for the float button
		if (viewType == 1) {
			View view = LayoutInflater.from(context).inflate(R.layout.storage_category_detail_space, parent, false);
			return new HeaderViewHolder(view);
		} else if (viewType == 2) {
			View view = LayoutInflater.from(context).inflate(R.layout.storage_space_bottom_for_float_button, parent, false);
			return new HeaderViewHolder(view);
		} else {
			// View type 0, which getSectionHeaderType gives to every section between the two
			// spacers.
			View view = LayoutInflater.from(context).inflate(R.layout.storage_category_detail_header_item, parent, false);
			return new FolderHeaderHolder(view);
		}
	}

	@Override
	public void onBindItemViewHolder(ItemViewHolder holder, int groupPos, int childPos, int viewType) {
		// groupPos picks the section and childPos picks the file in it; bindFileItem receives only
		// groupPos.
		if (holder instanceof FileViewHolder) {
			((FileViewHolder) holder).bindFileItem(groupPos, groups.get(groupPos).files.get(childPos));
		}
	}

	@Override
	public void onBindHeaderViewHolder(HeaderViewHolder holder, int groupPos, int viewType) {
		if (holder instanceof FolderHeaderHolder) {
			((FolderHeaderHolder) holder).bindFolderHeader(groups.get(groupPos));
		}
	}

	/**
	 * rebuildGroups loops over this field, so it must be set here before rebuildGroups is called
	 * on its own.
	 */
	public void setItems(ArrayList<? extends FileItem> items) {
		this.items = items;
		rebuildGroups();
	}

	/**
	 * Example: a/x.jpg, a/y.jpg and b/z.jpg give the sections [spacer 0, a at 1 with two files, b
	 * at 2 with one file, spacer 3]. Their header types are then 1, 0, 0 and 2.
	 */
	public void rebuildGroups() {

		groups.clear();
		StorageDetailAdapter.FolderGroup topFolderHeader = new StorageDetailAdapter.FolderGroup();
		topFolderHeader.position = 0;
		groups.add(topFolderHeader);

		if (category != StorageCategory.MUSIC) {
			for (FileItem item : items) {

				StorageDetailAdapter.FolderGroup group = new StorageDetailAdapter.FolderGroup();
				group.folderPath = item.getParentPath();
				group.folderName = CommonUtils.getFileName(item.getParentPath());

				// Only add new group if item is not belong to any existing group yet.
				// Otherwise, add file to that group.
				if (groups.contains(group)) {

					StorageDetailAdapter.FolderGroup existedGroup = groups.get(groups.indexOf(group));
					existedGroup.files.add(item);

				} else {
					group.files.add(item);
					// The index this group is about to take. It is used later to redraw and
					// collapse exactly this section.
					group.position = groups.size();
					groups.add(group);
				}
			}

		} else {

			// Music ignores folders. The three sections are added even when empty, so they always
			// sit at 1, 2 and 3, with the bottom spacer at 4.
			StorageDetailAdapter.FolderGroup musicGroup = new StorageDetailAdapter.FolderGroup();
			musicGroup.folderName = context.getResources().getString(R.string.storage_music_type_music);
			musicGroup.position = groups.size();
			groups.add(musicGroup);

			StorageDetailAdapter.FolderGroup ringGroup = new StorageDetailAdapter.FolderGroup();
			ringGroup.folderName = context.getResources().getString(R.string.storage_music_type_ring);
			ringGroup.position = groups.size();
			groups.add(ringGroup);

			StorageDetailAdapter.FolderGroup recordGroup = new StorageDetailAdapter.FolderGroup();
			recordGroup.folderName = context.getResources().getString(R.string.storage_music_type_record);
			recordGroup.position = groups.size();
			groups.add(recordGroup);

			for (FileItem item : items) {
				if (item instanceof AudioFile) {

					AudioFile audioFile = (AudioFile) item;
					ArrayList<FileItem> list;
					if (audioFile.isMusic()) {
						list = musicGroup.files;

					} else if (audioFile.isRing()) {
						list = ringGroup.files;

					} else if (audioFile.isRecord()) {
						list = recordGroup.files;

					} else {
						// An audio file that is none of the three kinds is left out. Items that
						// are not AudioFile are also skipped by the instanceof check.
						continue;
					}

					list.add(item);
				}
			}
		}

		StorageDetailAdapter.FolderGroup bottomHeader = new StorageDetailAdapter.FolderGroup();
		// Added last, so the size-minus-one test in getSectionHeaderType finds it as the bottom
		// spacer.
		bottomHeader.position = groups.size();
		groups.add(bottomHeader);
		notifyAllSectionsDataSetChanged();
	}

	@Override
	public int getSectionHeaderType(int position) {
		// With four sections, index 0 gives 1 (top spacer), index 3 gives 2 (bottom spacer), and
		// indexes 1 and 2 give 0 (folder headers).
		if (position == 0) {
			return 1;
		} else if (position == groups.size() - 1) {
			return 2;
		} else {
			return 0;
		}
	}

	@Override
	public int getNumberOfSections() {
		return groups.size();
	}

	@Override
	public int getNumberOfItemsInSection(int groupPos) {
		return groups.get(groupPos).files.size();
	}

	@Override
	public boolean doesSectionHaveFooter(int position) {
		return false;
	}

	@Override
	public boolean doesSectionHaveHeader(int position) {
		// Spacer sections also get a header. Since their file lists are empty, the header is all
		// they show.
		return true;
	}

	private class FolderGroup {
		ArrayList<FileItem> files;
		int position;
		String folderPath;
		String folderName;

		private FolderGroup() {
			this.files = new ArrayList<>();
		}

		@Override
		public boolean equals(Object obj) {
			// Only folderPath counts, and there is no hashCode override. These groups are compared
			// only through list scans.
			return folderPath.equals(((FolderGroup) obj).folderPath);
		}
	}

	private class FolderHeaderHolder extends HeaderViewHolder {
		private TextView folderNameView, folderPathView;
		private CheckBox folderCheckBox;
		private View folderCheckLayout;
		private View folderContentView;

		private FolderHeaderHolder(View view) {
			super(view);
			folderNameView = view.findViewById(R.id.storage_detail_header_folder_name);
			folderPathView = view.findViewById(R.id.storage_detail_header_folder_path);
			folderCheckBox = view.findViewById(R.id.storage_detail_header_checkbox);
			folderCheckLayout = view.findViewById(R.id.storage_detail_header_checkbox_layout);
			folderContentView = view.findViewById(R.id.item_content);
		}

		private void bindFolderHeader(final StorageDetailAdapter.FolderGroup group) {
			folderNameView.setText(group.folderName);

			if (!TextUtils.isEmpty(group.folderPath)) {
				folderPathView.setVisibility(View.VISIBLE);
				folderPathView.setText(group.folderPath);
			} else {
				folderPathView.setVisibility(View.GONE);
			}

			// Recounted on every bind from the items, so the header reflects selections made in
			// rows.
			int selectedNum = 0;
			for (FileItem item : group.files) {
				if (item.isSelected()) {
					++selectedNum;
				}
			}

			// The header shows three states. All files selected gives checked with no background.
			// None selected, which includes an empty group, gives unchecked with no background. A
			// partial selection gives unchecked with the active drawable as the background.
			if (selectedNum > 0 && selectedNum == group.files.size()) {
				folderCheckBox.setChecked(true);
				folderCheckBox.setBackground(null);

			} else if (selectedNum == 0) {
				folderCheckBox.setChecked(false);
				folderCheckBox.setBackground(null);

			} else {
				folderCheckBox.setChecked(false);
				folderCheckBox.setBackgroundResource(R.drawable.ic_check_active);
			}

			folderCheckLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The new state comes from the box. A partial selection shows unchecked, so
					// clicking it selects every file in the group.
					boolean isChkBoxChecked = !folderCheckBox.isChecked();
					folderCheckBox.setChecked(isChkBoxChecked);
					for (FileItem item : group.files) {
						item.setSelected(isChkBoxChecked);
					}
					// Rebinds the header and all its rows so the row checkboxes match the new item
					// states.
					notifySectionDataSetChanged(group.position);
					if (callback != null) {
						callback.onSelectionChanged();
					}
				}
			});

			folderContentView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Flips the collapsed state of this group's section, using the position
					// recorded in rebuildGroups.
					setSectionIsCollapsed(group.position, !isSectionCollapsed(group.position));
				}
			});
		}
	}

	private class FileViewHolder extends ItemViewHolder {
		private TextView nameView;
		private TextView extentView;
		private TextView usedView;
		private TextView usedTypeView;
		private ImageView icon;
		private CheckBox checkBox;
		private View checkLayout;
		private View contentView;

		private FileViewHolder(View view) {
			super(view);
			icon = view.findViewById(R.id.storage_file_icon);
			nameView = view.findViewById(R.id.storage_file_name);
			extentView = view.findViewById(R.id.storage_file_extent);
			usedView = view.findViewById(R.id.storage_file_used);
			usedTypeView = view.findViewById(R.id.storage_file_used_type);
			checkBox = view.findViewById(R.id.storage_file_checkbox);
			checkLayout = view.findViewById(R.id.storage_file_checkbox_layout);
			contentView = view.findViewById(R.id.item_content);
		}

		/**
		 * The position here is the group index from onBindItemViewHolder, not the child index.
		 */
		private void bindFileItem(final int position, final FileItem item) {
			nameView.setText(item.getFileName());

			// Returns the amount and its unit as two strings, shown in separate views.
			String[] size = CommonUtils.formatSizeWithUnit(item.getSize());
			usedView.setText(size[0]);
			usedTypeView.setText(size[1]);
			checkBox.setChecked(item.isSelected());

			checkLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					boolean isChkBoxChecked = !checkBox.isChecked();
					checkBox.setChecked(isChkBoxChecked);
					item.setSelected(isChkBoxChecked);
					// Because position is the group index, the whole section redraws, and the
					// header's three-state checkbox picks up this change.
					notifySectionDataSetChanged(position);
					if (callback != null) {
						callback.onSelectionChanged();
					}
				}
			});

			// Formatted with the default locale from the item's last-modified milliseconds.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			Date date = new Date(item.getLastModified());
			switch (category) {
			case PICTURE:
				extentView.setText(formatter.format(date));
				Glide.with(context)
						.applyDefaultRequestOptions(requestOptions)
						.load(item.getPath())
						.into(icon);
				break;

			case VIDEO:
				// Cancelling first removes any earlier request queued for this recycled icon and
				// label pair. The new request then owns them. For videos the extent view shows the
				// duration text instead of a date.
				iconLoader.cancelLoad(icon, extentView);
				iconLoader.loadThumbnail(icon, extentView, item.getPath());
				break;

			default:
				extentView.setText(formatter.format(date));
				// Any category other than picture and video gets a type icon chosen from the path.
				icon.setImageDrawable(MediaTypeChecker.getTypeIcon(item.getPath(), context.getResources()));
				break;
			}

			contentView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens the item's file through FileOpener.
					FileOpener.openFile(new File(item.getPath()), context, true);
				}
			});
		}
	}

	/**
	 * Returns the same list given to setItems, so selection flags changed by the checkboxes can be
	 * read from it.
	 */
	public ArrayList<? extends FileItem> getItems() {
		return items;
	}
}
