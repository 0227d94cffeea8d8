/*
 * Font choices that FontHelper.applyFontType maps to asset files or built-in typefaces.
 */
package io.topstory.news.util;

public enum FontType {
	DEFAULT, 
	
	ROBOTO_REGULAR, ROBOTO_MEDIUM, ROBOTO_LIGHT, 
	
	SANS_SERIF, 
	
	GEORGIA_REGULAR
}
