/*
 * Receives ad events forwarded by DotListener, GoogleListener and WideListener. None of them reads
 * the boolean results these methods return.
 */
package pelvozo.dotwrap;

public interface WrapListener {
    void    onAdReceived();
    void    onLoadError(boolean isDot);
    boolean onOpen();
    boolean onResize();
    boolean onExpand();
    void    onCreateEvent();
    void    onOrientationProperties();
    void    onPlayVideo();
    void    onNotifySoundOn();
    void    onNotifySoundOff();
    boolean onClose();
    void    onNoAdv();
    void    onAdReLoadedByRefresh();
    boolean onAdSkippedByFreq();
    void    handleRequest(String requestedUrl);
}
