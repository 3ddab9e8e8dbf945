/*
 * Holds the width and height that DotAndWrapSDK.getAdSizeConfig copies from the SDK's size config.
 */
package pelvozo.dotwrap;

public class WrapAdSize {
    private int height;
    private  int width;

    public WrapAdSize(int width, int height) {

        this.width  = width;
        this.height = height;

    }

    public int getWrapWidth() {
        return this.width;
    }

    public int getWrapHeight() {
        return this.height;
    }
}
