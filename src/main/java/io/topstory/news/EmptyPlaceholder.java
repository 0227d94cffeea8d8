/*
 * Declares an empty package-private class with no members or behaviour.
 */
package io.topstory.news;

class EmptyPlaceholder {
}
