/*
 * Declares a package-private class with no members or behaviour.
 */
package io.topstory.news.analytics;

class EmptyMarker {

}
