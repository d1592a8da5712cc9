/*
 * Public nested fields in the shape of a YouTube search result, where each item carries a video ID
 * and a snippet with a title and a high-resolution thumbnail.
 */
package com.belnolia.MegavisionForeign.info;

import java.util.List;

public class VideoSearchList {

	public List<YouTubeItem> items;

	public static class YouTubeItem {
		public _snippet snippet;
		public _id id;
		
		public static class _snippet {

			public String title;
			public _thumbnails thumbnails;
			
			public static class _thumbnails {
				public _high high;
				
				public static class _high {
					public String url;
					public int width;
					public int height;
				}
				
			}
			
		}
		
		public static class _id {
			public String videoId;
		}
	}
	
}
