/*
 * Callback that receives the raw reply string from DotAndWrapSDK.getRawWrap.
 */
package pelvozo.dotwrap;

public interface RawWrapListener {
    public void getWrapRaw(String raw);
}
