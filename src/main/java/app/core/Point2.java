package app.core;

/**
 * The entry an ImageCache slot and a ListNode hold; no file makes one.
 */
public final class Point2 {
}
