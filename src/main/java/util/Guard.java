package util;

/**
 * Holder of the app's constants, which are written out where they are used; callers only create
 * and null-check it.
 */
public final class Guard {
}
