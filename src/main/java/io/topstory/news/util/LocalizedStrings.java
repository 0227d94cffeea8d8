/*
 * Reads four label strings from the app's resources through the shared package context. Each call
 * looks its string up again and returns it as the current resources supply it.
 */
package io.topstory.news.util;

import io.topstory.news.PackageContextWrapper;
import io.topstory.news.resources.ResourceIds;

public class LocalizedStrings {

	public static String getPrimaryLabel() {
		return PackageContextWrapper.getInstance().getString(
				ResourceIds.string.primary_label);
	}
	
	public static String getSecondaryLabel() {
		return PackageContextWrapper.getInstance().getString(
				ResourceIds.string.secondary_label);
	}
	
	public static String getTertiaryLabel() {
		return PackageContextWrapper.getInstance().getString(
				ResourceIds.string.tertiary_label);
	}
	
	public static String getQuaternaryLabel() {
		return PackageContextWrapper.getInstance().getString(
				ResourceIds.string.quaternary_label);
	}
}
