package androidx.cardview;

public final class R {

	private R() {}

	public static final class attr {
		private attr() {}

		public static final int cardBackgroundColor = 2130903276;
		public static final int cardCornerRadius = 2130903277;
		public static final int cardElevation = 2130903278;
		public static final int cardMaxElevation = 2130903280;
		public static final int cardPreventCornerOverlap = 2130903281;
		public static final int cardUseCompatPadding = 2130903282;
		public static final int cardViewStyle = 2130903283;
		public static final int contentPadding = 2130903451;
		public static final int contentPaddingBottom = 2130903452;
		public static final int contentPaddingLeft = 2130903454;
		public static final int contentPaddingRight = 2130903455;
		public static final int contentPaddingTop = 2130903457;

	}

	public static final class dimen {
		private dimen() {}

		public static final int cardview_compat_inset_shadow = 2131099744;
		public static final int cardview_default_elevation = 2131099745;
		public static final int cardview_default_radius = 2131099746;

	}

	public static final class color {
		private color() {}

		public static final int cardview_dark_background = 2131034187;
		public static final int cardview_light_background = 2131034188;
		public static final int cardview_shadow_end_color = 2131034189;
		public static final int cardview_shadow_start_color = 2131034190;

	}

	public static final class style {
		private style() {}

		public static final int Base_CardView = 2131755027;

		public static final int CardView = 2131755298;
		public static final int CardView_Dark = 2131755299;
		public static final int CardView_Light = 2131755300;
	}

	public static final class styleable {
		private styleable() {}

		public static final int[] CardView = {
			0x101013f, 0x1010140,
			0x7f0300ec, 0x7f0300ed, 0x7f0300ee, 0x7f0300f0, 0x7f0300f1,
			0x7f0300f2, 0x7f03019b, 0x7f03019c, 0x7f03019e, 0x7f03019f,
			0x7f0301a1
		};

		public static final int CardView_android_minWidth = 0;
		public static final int CardView_android_minHeight = 1;
		public static final int CardView_cardBackgroundColor = 2;
		public static final int CardView_cardCornerRadius = 3;
		public static final int CardView_cardElevation = 4;
		public static final int CardView_cardMaxElevation = 5;
		public static final int CardView_cardPreventCornerOverlap = 6;
		public static final int CardView_cardUseCompatPadding = 7;
		public static final int CardView_contentPadding = 8;
		public static final int CardView_contentPaddingBottom = 9;
		public static final int CardView_contentPaddingLeft = 10;
		public static final int CardView_contentPaddingRight = 11;
		public static final int CardView_contentPaddingTop = 12;
	}
}
