/*
 * Fetches an ad unit id per int type from native code.
 */
package quavotro.autovolume.customads;

public class AdUnitIdSource {
    static {
        System.loadLibrary("autovolume");
    }
    public native String getAdUnit(int type);
}
