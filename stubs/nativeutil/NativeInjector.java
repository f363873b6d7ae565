/*
 * Stand-in for the string-hiding runtime, which is no published package.
 * It decodes nothing: each call returns its argument unchanged.
 */
package nativeutil;

public final class NativeInjector {
    private NativeInjector() {
    }

    public static String spu(String value) {
        return value;
    }
}
