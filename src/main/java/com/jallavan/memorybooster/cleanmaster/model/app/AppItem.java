package com.jallavan.memorybooster.cleanmaster.model.app;

import android.text.Html;

public class AppItem {
	private String path;
	private String description;

	public AppItem(String path, String desc) {
		this.path = path;
		description = desc;
	}

	public String getPath() {
		return path;
	}

	public void appendDescription(String desc) {
		// The "Other App" placeholder never overwrites or extends a real description.
		if (desc.equals("Other App")) {
			return;
		}

		if (description.equals("Other App")) {
			// the generic placeholder is replaced, not extended
			description = desc;
			return;
		}
		// Substring check, so a desc already contained inside a longer entry is not appended
		// again.
		if (description.contains(desc)) {
			return;
		}

		description += ", " + desc;
	}

	public String getDescription() {
		return Html.fromHtml(description).toString();
	}

	@Override
	public boolean equals(Object o) {
		// Equality is by path only; a non-AppItem argument throws ClassCastException.
		return path.equals(((AppItem) o).path);
	}
}
