package androidx.recyclerview;

public final class R {
	private R() {}

	public static final class id {
		private id() {}

		public static final int item_touch_helper_previous_elevation = 2131231111;
	}

	public static final class attr {
		private attr() {}

		public static final int fastScrollEnabled = 2130903599;
		public static final int fastScrollHorizontalThumbDrawable = 2130903600;
		public static final int fastScrollHorizontalTrackDrawable = 2130903601;
		public static final int fastScrollVerticalThumbDrawable = 2130903602;
		public static final int fastScrollVerticalTrackDrawable = 2130903603;
		public static final int layoutManager = 2130903784;
		public static final int recyclerViewStyle = 2130904096;
		public static final int reverseLayout = 2130904102;
		public static final int spanCount = 2130904188;
		public static final int stackFromEnd = 2130904200;
	}

	public static final class dimen {
		private dimen() {}

		public static final int fastscroll_default_thickness = 2131100311;
		public static final int fastscroll_margin = 2131100312;
		public static final int fastscroll_minimum_range = 2131100313;
		public static final int item_touch_helper_max_drag_scroll_per_frame = 2131100324;
		public static final int item_touch_helper_swipe_escape_max_velocity = 2131100325;
		public static final int item_touch_helper_swipe_escape_velocity = 2131100326;
	}

	public static final class styleable {
		private styleable() {}

		public static final int[] RecyclerView = {
			0x10100c4, 0x10100eb, 0x10100f1,
			0x7f03022f, 0x7f030230, 0x7f030231, 0x7f030232,
			0x7f030233, 0x7f0302e8, 0x7f030426, 0x7f03047c,
			0x7f030488
		};

		public static final int RecyclerView_android_orientation = 0;
		public static final int RecyclerView_android_clipToPadding = 1;
		public static final int RecyclerView_android_descendantFocusability = 2;
		public static final int RecyclerView_fastScrollEnabled = 3;
		public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 4;
		public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 5;
		public static final int RecyclerView_fastScrollVerticalThumbDrawable = 6;
		public static final int RecyclerView_fastScrollVerticalTrackDrawable = 7;
		public static final int RecyclerView_layoutManager = 8;
		public static final int RecyclerView_reverseLayout = 9;
		public static final int RecyclerView_spanCount = 10;
		public static final int RecyclerView_stackFromEnd = 11;
	}
}
