/*
 * Declares an empty package-private class with no members.
 */
package io.topstory.news.slidemenu;

class SlideMenuStub {
}
