// Stands in for the Facebook SDK error (com.facebook.FacebookException).
package com.facebook;

public class FacebookException extends RuntimeException {
}
