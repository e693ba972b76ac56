package com.welbetec.android.model;

import java.util.List;

/**
 * One troubleshooting topic: a title and its answer, given as lines of text each with a picture.
 */
public class TroubleShooting {

	private String title;

	/**
	 * Null until set. The getter and setter hand over the list itself, so changes a caller makes
	 * to it show up here.
	 */
	private List<ContentItem> contentItemList;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<ContentItem> getContentItemList() {
		return contentItemList;
	}

	public void setContentItemList(List<ContentItem> contentItemList) {
		this.contentItemList = contentItemList;
	}

	/**
	 * A line of an answer and the drawable shown with it (0 for none).
	 */
	public static class ContentItem {

		private String content;

		/**
		 * Stays 0 until set, which is the value for no picture.
		 */
		private int imageResId;

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public int getImageResId() {
			return imageResId;
		}

		public void setImageResId(int imageResId) {
			this.imageResId = imageResId;
		}
	}
}
