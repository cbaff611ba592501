package com.brinotia.baby;

import android.content.Context;

/**
 * How the banner manager is set up. The banners here have no close button, whatever is chosen.
 */
public class InitConfiguration {
	public enum BannerSwitcher {
		DEFAULT
	}

	public static class Builder {
		public Builder(Context context) {
		}

		public Builder setBannerCloseble(BannerSwitcher bannerCloseble) {
			return this;
		}

		public InitConfiguration build() {
			return new InitConfiguration();
		}
	}
}
