/*
 * Hosts a WebView whose generated page wraps a VPAID creative and talks to native code through a
 * JavaScript object named JSInterface. generateVPAIDWebViewHTML builds that page. Its script loads
 * the creative's JavaScript in a hidden iframe, can subscribe to the creative's events, and
 * forwards events, timeouts and query results to JSInterface. Native code drives the page with
 * javascript: URLs or script text, which loadUrlOnUIThread and evaluateJSOnUIThread post to the UI
 * thread of the activity that the CustomVPAIDRenderer supplies. Calls on fw_vast_wrapper work only
 * after the page's onload handler has created it and reported onWrapperLoaded.
 */
package it.mediaset.lab.player.kit.internal;

import android.annotation.TargetApi;
import android.app.Activity;
import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import tv.freewheel.utils.Logger;

/**
 * Query results never come back as return values; the page answers each one through a JSInterface
 * callback. When the creative lacks the matching function, getAdDuration reports -1,
 * getAdRemainingTime an empty string, getAdExpanded "notSupported" and getAdVolume the string
 * "-1". Event handlers each pass a fixed name to onVPAIDEvent; the AdPlaying subscription uses
 * onAdResumed but still reports "AdPlaying". AdError, AdLog and AdClickThru use their own
 * JSInterface methods so that their arguments are carried across.
 */
public class CustomVPAIDWebview extends WebView {
    /**
     * Only getActivity() is used from it, to reach the UI thread, so it must return a live
     * Activity whenever a load or evaluation is posted.
     */
    CustomVPAIDRenderer bridge;
    /**
     * Receives the page markup, each loaded URL, each evaluated script and each relayed JS console
     * message.
     */
    Logger logger;

    public CustomVPAIDWebview(Activity activity, CustomVPAIDRenderer bridge) {
        // The activity is the WebView's Context, so this view is bound to that activity's
        // lifetime.
        super(activity);
        this.bridge = bridge;
        logger = Logger.getLogger(this);
        // The console hook is installed in the constructor, before any page can be loaded, so
        // messages from the first page's onload already reach the logger.
        this.setWebChromeClient(new WebChromeClient() {
            // The page script also replaces window.console. Its log, debug, info, warn and error
            // all call the saved original console.log, which lands here, and also call
            // JSInterface._fw_log. A single page console call can therefore be seen by both
            // routes.
            public boolean onConsoleMessage(ConsoleMessage cm) {
                // The message level is not read, so every level is logged at debug.
                logger.debug("JS Console log " + cm.message() + " -- From line " + cm.lineNumber() + " of " + cm.sourceId() );
                // Returning true marks the message as handled, so the WebView does not also apply
                // its default console logging.
                return true;
            }
        });
    }

    /**
     * Returns the page as one string: the wrapper script, then a body with a slot div of width x
     * height pixels holding a full-size video. For example, 640 and 360 give the style
     * width:640px;height:360px; the values are used as given, with no check. Once the page is
     * loaded, loadCreativeAsset puts a hidden 0x0 iframe with id vpaidFrame in place, writes a
     * script tag for the asset URL into it, arms the load timeout and polls every 200 ms for
     * getVPAIDAd in that frame. A defined, non-null result becomes the creative and fires
     * onAssetLoadFinished; undefined or null is only logged. Polling stops in either case.
     */
    public String generateVPAIDWebViewHTML(int width, int height) {
        // Filled by the single concatenation below, so the return value is exactly prefix, script
        // and head in that order.
        String html = "";
        // loadCreativeAsset, initAd, startAd and stopAd each set _timeoutOperation and arm a
        // setTimeout of _timeoutInMs. That value stays 0 until setTimeoutValueInMs sets it. When a
        // timer fires with the operation 'startAd', it calls stopAd and reports nothing. Otherwise
        // it passes the operation name to JSInterface.timeout, and a loadCreativeAsset timeout
        // first stops the polling. A stopAd during a pending startAd clears that timer and names
        // the operation 'startAd and stopAd'. For that name only, cancelTimeoutEvent resets the
        // operation to 'startAd' and reports a startAd timeout 500 ms later.
        String script = new StringBuilder()
                .append("<script type = \"text/javascript\">")
                .append("window.onload=function() {\n" +
                        "    function FWVPAIDWrapper() {\n" +
                        "        this.creativeEventCallbacks = {};\n" +
                        "        this._timeoutOperation = '';\n" +
                        "        this._timeoutInMs = 0;\n" +
                        "        this._timeoutTimer = null;\n" +
                        "        this._creative = null;\n" +
                        "        this._isCreativeFunctionInvokable = function(functionName) {\n" +
                        "            if (!this._creative) return false;\n" +
                        "            var fn = this._creative[functionName];\n" +
                        "            if (fn && typeof fn == 'function') {\n" +
                        "                return true;\n" +
                        "            } else {\n" +
                        "                return false;\n" +
                        "            }\n" +
                        "        };\n" +
                        "\n" +
                        "        this.loadCreativeAsset = function(creativeAssetUrl) {\n" +
                        "            JSInterface._fw_log('loadCreativeAsset(' + creativeAssetUrl + ')');\n" +
                        "            var oldFrame = document.getElementById(\"vpaidFrame\");\n" +
                        "            var iframe = document.createElement('iframe');\n" +
                        "            iframe.id = 'vpaidFrame';\n" +
                        "            if (oldFrame == null) {\n" +
                        "                document.body.appendChild(iframe);\n" +
                        "            } else {\n" +
                        "                document.body.replaceChild(iframe, oldFrame);\n" +
                        "            }\n" +
                        "            iframe.width = 0;\n" +
                        "            iframe.height = 0;\n" +
                        "            iframe.style.display = 'none';\n" +
                        "            iframe.contentWindow.document.write('<script type=\"text\\/javascript\" src=\"' + creativeAssetUrl +'\"> <\\/script>');\n" +
                        "\n" +
                        "            this._timeoutOperation = 'loadCreativeAsset';\n" +
                        "   iframe.contentWindow.document.body = iframe.contentWindow.document.createElement('body'); \n" +
                        "         this._waitForTimeout();\n" +
                        "\n" +
                        "            // check if the js file of the creative asset is loaded by checking 'getVPAIDAd' function every 200 ms\n" +
                        "            // if the getVPAIDAd() function exists, get the VPAID object by calling it\n" +
                        "            var that = this;\n" +
                        "            this._loadIntervalTimer = setInterval(function() {\n" +
                        "                var iframe = document.getElementById('vpaidFrame');\n" +
                        "                var fn = iframe.contentWindow['getVPAIDAd'];\n" +
                        "                if (fn && typeof fn === 'function') {\n" +
                        "                      clearInterval(that._loadIntervalTimer);\n" +
                        "                      var creative = fn();\n" +
                        "                      if (typeof creative === 'undefined') {\n" +
                        "                            JSInterface._fw_log('getVPAIDAd() returns undefined value');\n" +
                        "                      } else if (creative === null) {\n" +
                        "                            JSInterface._fw_log('getVPAIDAd() returns null');\n" +
                        "                      } else {\n" +
                        "                            that._creative = creative;\n" +
                        "                            JSInterface.onAssetLoadFinished();\n" +
                        "                      }\n" +
                        "                }\n" +
                        "            }, 200);\n" +
                        "        };\n" +
                        "\n" +
                        "        this._waitForTimeout = function() {\n" +
                        "            JSInterface._fw_log('Wait for ' + this._timeoutOperation + ' for ' + this._timeoutInMs + 'ms');\n" +
                        "            var that = this;\n" +
                        "            this._timeoutTimer = setTimeout(function() {\n" +
                        "                if (!that.timeoutReached) {\n" +
                        "                    that.timeoutReached = true;\n" +
                        "                }\n" +
                        "                if (that._timeoutOperation === 'startAd') {\n" +
                        "                    that.stopAd();\n" +
                        "                    return;\n" +
                        "                }\n" +
                        "                if (that._timeoutOperation === 'loadCreativeAsset') {\n" +
                        "                    clearInterval(that._loadIntervalTimer);\n" +
                        "                }\n" +
                        "                JSInterface._fw_log(\"Timeout occurred: \" + that._timeoutOperation);\n" +
                        "                JSInterface.timeout(that._timeoutOperation);\n" +
                        "            }, this._timeoutInMs);\n" +
                        "        };\n" +
                        "\n" +
                        "        this.getTimeoutOperation = function() {\n" +
                        "            return this._timeoutOperation;\n" +
                        "        };\n" +
                        "\n" +
                        "        this.setTimeoutValueInMs = function(timeoutValue){\n" +
                        "            this._timeoutInMs = timeoutValue;\n" +
                        "\n" +
                        "        };\n" +
                        "        this.handshakeVersion = function(playerVersion){\n" +
                        "            var vpaidVersion = this._creative.handshakeVersion(playerVersion);\n" +
                        "            JSInterface._fw_log('VPAID Creative: handshakeVersion(' + playerVersion + ')');\n" +
                        "            JSInterface.vpaidVersionResult(vpaidVersion);\n" +
                        "        };\n" +
                        "\n" +
                        "        this.cancelTimeoutEvent = function() {\n" +
                        "            JSInterface._fw_log('cancelTimeoutEvent');\n" +
                        "            var shouldCancel = (this._timeoutOperation !== 'startAd and stopAd');\n" +
                        "            clearTimeout(this._timeoutTimer);\n" +
                        "            if (!shouldCancel) { // if timeout when startAd() is invoked, renderer should still fail with e_timeout error\n" +
                        "                this._timeoutOperation = 'startAd';\n" +
                        "                var that = this;\n" +
                        "                setTimeout(function(){\n" +
                        "                    JSInterface.timeout(that._timeoutOperation);\n" +
                        "                }, 500);\n" +
                        "            };\n" +
                        "        };\n" +
                        "\n" +
                        "        this.getAdDuration = function() {\n" +
                        "            var adDuration = -1;\n" +
                        "            if (this._isCreativeFunctionInvokable('getAdDuration')) {\n" +
                        "                adDuration = this._creative.getAdDuration();\n" +
                        "            }\n" +
                        "            JSInterface.adDurationCallback(adDuration);\n" +
                        "        };\n" +
                        "\n" +
                        "        this.getAdRemainingTime = function() {\n" +
                        "            if (this._isCreativeFunctionInvokable('getAdRemainingTime')) {\n" +
                        "                JSInterface.adRemainingTimeCallback(this._creative.getAdRemainingTime());\n" +
                        "            } else {\n" +
                        "                JSInterface.adRemainingTimeCallback('');\n" +
                        "            }\n" +
                        "        };\n" +
                        "\n" +
                        "        this.getAdExpanded = function() {\n" +
                        "            if (this._isCreativeFunctionInvokable('getAdExpanded')) {\n" +
                        "                JSInterface.getAdExpandedCallback('' + this._creative.getAdExpanded());\n" +
                        "            } else {\n" +
                        "                JSInterface.getAdExpandedCallback(\"notSupported\");\n" +
                        "            }\n" +
                        "        };\n" +
                        "\n" +
                        "        this.onAdLog = function(message) {\n" +
                        "            JSInterface._fw_log('VPAID Event: AdLog');\n" +
                        "            JSInterface.onAdLog(message);\n" +
                        "        };\n" +
                        "\n" +
                        "        this.onAdError = function(message) {\n" +
                        "            JSInterface._fw_log('VPAID Event: AdError');\n" +
                        "            JSInterface.onAdError(message);\n" +
                        "        };\n" +
                        "\n" +
                        "        this.onAdDurationChange = function() {\n" +
                        "            JSInterface.onVPAIDEvent('AdDurationChange');\n" +
                        "        };\n" +
                        "\n" +
                        "        this.subscribeToCreativeEvents = function() {\n" +
                        "            this.creativeEventCallbacks = {\n" +
                        "                AdSizeChange:          this.onAdSizeChange,\n" +
                        "            //  AdSkippableStateChange: this.onAdSkippableStateChange,\n" +
                        "            //  AdInteraction:        this.onAdInteraction,\n" +
                        "            //  AdVideoStart:          this.onAdVideoStart,\n" +
                        "                AdStarted:            this.onAdStarted,\n" +
                        "                AdStopped:            this.onAdStopped,\n" +
                        "            //  AdSkipped:            this.onAdSkipped,\n" +
                        "                AdLoaded:              this.onAdLoaded,\n" +
                        "                AdLinearChange:      this.onAdLinearChange,\n" +
                        "                AdExpandedChange:      this.onAdExpandedChange,\n" +
                        "                AdDurationChange:      this.onAdDurationChange,\n" +
                        "                AdVolumeChange:      this.onAdVolumeChange,\n" +
                        "                AdImpression:          this.onAdImpression,\n" +
                        "                AdClickThru:            this.onAdClickThru,\n" +
                        "                AdVideoFirstQuartile:   this.onAdVideoFirstQuartile,\n" +
                        "                AdVideoMidpoint:        this.onAdVideoMidpoint,\n" +
                        "                AdVideoThirdQuartile:   this.onAdVideoThirdQuartile,\n" +
                        "                AdVideoComplete:        this.onAdVideoComplete,\n" +
                        "                AdUserAcceptInvitation: this.onAdUserAcceptInvitation,\n" +
                        "                AdUserMinimize:      this.onAdUserMinimize,\n" +
                        "                AdUserClose:            this.onAdUserClose,\n" +
                        "                AdPaused:              this.onAdPaused,\n" +
                        "                AdPlaying:            this.onAdResumed,\n" +
                        "                AdError:                this.onAdError,\n" +
                        "                AdLog:                this.onAdLog\n" +
                        "            };\n" +
                        "            for (var eventName in this.creativeEventCallbacks) {\n" +
                        "                this._creative.subscribe(this.creativeEventCallbacks[eventName], eventName, this);\n" +
                        "            }\n" +
                        "        };\n" +
                        "\n" +
                        "        this.resizeAd = function(width, height, viewMode) {\n" +
                        "            if (this.canResize()) {\n" +
                        "                JSInterface._fw_log('VPAID Creative: resizeAd(' + width + ',' + height + ',' + viewMode + ')');\n" +
                        "                var vb = document.getElementById('fwVPAIDSlotBase');\n" +
                        "                vb.style.width = width + 'px';\n" +
                        "                vb.style.height = height + 'px';\n" +
                        "                this._creative.resizeAd(width, height, viewMode);\n" +
                        "            } else {\n" +
                        "                JSInterface._fw_log('Creative cannot resize ad');\n" +
                        "                JSInterface._fw_log('Creative cannot resize ad');\n" +
                        "            }\n" +
                        "        }\n" +
                        "\n" +
                        "        this.canResize = function() {\n" +
                        "            var invokable = this._isCreativeFunctionInvokable('resizeAd');\n" +
                        "            return invokable;\n" +
                        "        };\n" +
                        "\n" +
                        "        this.setAdVolume = function(volume) {\n" +
                        "            JSInterface._fw_log('VPAID Creative: setAdVolume(' + volume + ')');\n" +
                        "            if (this._isCreativeFunctionInvokable('setAdVolume')) {\n" +
                        "                JSInterface._fw_log('VPAID Creative: inside setAdVolume(' + volume + ')');\n" +
                        "                this._creative.setAdVolume(volume);\n" +
                        "            } else {\n" +
                        "                JSInterface._fw_log('VPAID Creative: Creative does not implement setAdVolume');\n" +
                        "            }\n" +
                        "            JSInterface._fw_log('VPAID Creative: called setAdVolume on the creative');\n" +
                        "        };\n" +
                        "\n" +
                        "        this.getAdVolume = function() {\n" +
                        "            if (this._isCreativeFunctionInvokable('getAdVolume')) {\n" +
                        "                JSInterface.adVolumeCallback(this._creative.getAdVolume());\n" +
                        "            } else {\n" +
                        "                JSInterface.adVolumeCallback(\"-1\");\n" +
                        "            }\n" +
                        "        };\n" +
                        "\n" +
                        "        this.getAdLinear = function() {\n" +
                        "            JSInterface.adLinearCallback(this._creative.getAdLinear());\n" +
                        "        };\n" +
                        "\n" +
                        "        this.initAd = function(width, height, viewMode, desiredBitRate, creativeData) {\n" +
                        "            JSInterface._fw_log('VPAID Creative: initAd(' + width + ',' + height + ',' + viewMode + ',' + desiredBitRate + ',' + creativeData + ')');\n" +
                        "            var slotObj = document.getElementById('fwVPAIDSlotBase');\n" +
                        "            var videoElement = document.getElementById('fwVPAIDPlayer');\n" +
                        "            JSInterface._fw_log('Slot width and height: ' + slotObj.offsetWidth + ' : ' + slotObj.offsetHeight);\n" +
                        "            JSInterface._fw_log('Video width and height: ' + videoElement.style.width + ' : ' + videoElement.style.height);\n" +
                        "            var environmentVars = {\n" +
                        "                slot: slotObj,\n" +
                        "                videoSlot: videoElement,\n" +
                        "                videoSlotCanAutoPlay: false,\n" +
                        "                playerSDK: \"FreeWheelAndroid\"\n" +
                        "            };\n" +
                        "            this._timeoutOperation = 'initAd';\n" +
                        "            this._waitForTimeout();\n" +
                        "            this._creative.initAd(width, height, viewMode, desiredBitRate, creativeData, environmentVars);\n" +
                        "        };\n" +
                        "\n" +
                        "        this.startAd = function() {\n" +
                        "            JSInterface._fw_log('VPAID Creative: startAd()');\n" +
                        "            this._timeoutOperation = 'startAd';\n" +
                        "            this._waitForTimeout();\n" +
                        "            this._creative.startAd();\n" +
                        "        };\n" +
                        "\n" +
                        "        this.stopAd = function() {\n" +
                        "            JSInterface._fw_log('VPAID Creative: stopAd()');\n" +
                        "            if (this._timeoutOperation === 'startAd') {\n" +
                        "                clearTimeout(this._timeoutTimer);\n" +
                        "                this._timeoutOperation = 'startAd and stopAd';\n" +
                        "            } else {\n" +
                        "                this._timeoutOperation += 'stopAd';\n" +
                        "            }\n" +
                        "            this._waitForTimeout();\n" +
                        "            this._creative.stopAd();\n" +
                        "        };\n" +
                        "\n" +
                        "        this.pauseAd = function() {\n" +
                        "            if (this.canPauseAd()) {\n" +
                        "                JSInterface._fw_log('VPAID Creative: pauseAd()');\n" +
                        "                this._creative.pauseAd();\n" +
                        "            } else {\n" +
                        "                JSInterface._fw_log('Creative cannot pause ad');\n" +
                        "            }\n" +
                        "        };\n" +
                        "\n" +
                        "        this.resumeAd = function() {\n" +
                        "            if (this.canResumeAd()) {\n" +
                        "                JSInterface._fw_log('VPAID Creative: resumeAd()');\n" +
                        "                this._creative.resumeAd();\n" +
                        "            } else {\n" +
                        "                JSInterface._fw_log('Creative cannot resume ad');\n" +
                        "            }\n" +
                        "        };\n" +
                        "\n" +
                        "        this.onAdUserAcceptInvitation = function() {\n" +
                        "            JSInterface.onVPAIDEvent('AdUserAcceptInvitation');\n" +
                        "        };\n" +
                        "\n" +
                        "        this.onAdUserMinimize = function() {\n" +
                        "            JSInterface.onVPAIDEvent('AdUserMinimize');\n" +
                        "        };\n" +
                        "\n" +
                        "        this.onAdUserClose = function() {\n" +
                        "            JSInterface.onVPAIDEvent('AdUserClose');\n" +
                        "        };\n" +
                        "\n" +
                        "        this.onAdLoaded = function() {\n" +
                        "            JSInterface.onVPAIDEvent('AdLoaded');\n" +
                        "        };\n" +
                        "\n" +
                        "        this.onAdLinearChange = function() {\n" +
                        "            JSInterface.onVPAIDEvent('AdLinearChange');\n" +
                        "        };\n" +
                        "\n" +
                        "        this.onAdVolumeChange = function() {\n" +
                        "            JSInterface.onVPAIDEvent('AdVolumeChange');\n" +
                        "        };\n" +
                        "\n" +
                        "        this.onAdStopped = function() {\n" +
                        "            JSInterface.onVPAIDEvent('AdStopped');\n" +
                        "        };\n" +
                        "\n" +
                        "        this.onAdStarted = function() {\n" +
                        "            JSInterface.onVPAIDEvent('AdStarted');\n" +
                        "        };\n" +
                        "\n" +
                        "        this.onAdPaused = function() {\n" +
                        "            JSInterface.onVPAIDEvent('AdPaused');\n" +
                        "        };\n" +
                        "\n" +
                        "        this.onAdResumed = function() {\n" +
                        "            JSInterface.onVPAIDEvent('AdPlaying');\n" +
                        "        };\n" +
                        "\n" +
                        "        this.onAdImpression = function() {\n" +
                        "            JSInterface.onVPAIDEvent('AdImpression');\n" +
                        "        };\n" +
                        "\n" +
                        "        this.onAdVideoFirstQuartile = function() {\n" +
                        "            JSInterface.onVPAIDEvent('AdVideoFirstQuartile');\n" +
                        "        };\n" +
                        "\n" +
                        "        this.onAdVideoMidpoint = function() {\n" +
                        "            JSInterface.onVPAIDEvent('AdVideoMidpoint');\n" +
                        "        };\n" +
                        "\n" +
                        "        this.onAdVideoThirdQuartile = function() {\n" +
                        "            JSInterface.onVPAIDEvent('AdVideoThirdQuartile');\n" +
                        "        };\n" +
                        "\n" +
                        "        this.onAdVideoComplete = function() {\n" +
                        "            JSInterface.onVPAIDEvent('AdVideoComplete');\n" +
                        "        };\n" +
                        "\n" +
                        "        this.onAdSizeChange = function() {\n" +
                        "            JSInterface.onVPAIDEvent('AdSizeChange');\n" +
                        "            JSInterface._fw_log('Ad size changed to: w=' + this._creative.getAdWidth() + ' h=' +\n" +
                        "                                this._creative.getAdHeight());\n" +
                        "        }\n" +
                        "\n" +
                        "        this.onAdClickThru = function(url, id, playerHandles) {\n" +
                        "            JSInterface._fw_log('VPAID Event: AdClickThru');\n" +
                        "            JSInterface.onAdClickThru(url, id, playerHandles);\n" +
                        "        };\n" +
                        "\n" +
                        "        this.canPauseAd = function() {\n" +
                        "            return this._isCreativeFunctionInvokable('pauseAd');\n" +
                        "        };\n" +
                        "\n" +
                        "        this.canResumeAd = function() {\n" +
                        "            return this._isCreativeFunctionInvokable('resumeAd');\n" +
                        "        };\n" +
                        "\n" +
                        "        this.onAdExpandedChange = function() {\n" +
                        "            JSInterface.onVPAIDEvent('AdExpandedChange');\n" +
                        "        };\n" +
                        "\n" +
                        "    }\n" +
                        "    window.fw_vast_wrapper = new FWVPAIDWrapper();\n" +
                        "    JSInterface = window.JSInterface;\n" +
                        "    window._o_console = window.console;\n" +
                        "    window.console = {};\n" +
                        "    window.console.log = window.console.debug = window.console.info = window.console.warn = window.console.error = function(s) {\n" +
                        "        if (window._o_console) {\n" +
                        "            window._o_console.log(s);\n" +
                        "        }\n" +
                        "        JSInterface._fw_log(s);\n" +
                        "    };\n" +
                        "    JSInterface.onWrapperLoaded();\n" +
                        "}\n")
                .append("</script>\n")
                .toString();

        // Ends just after the opening head tag, and head begins with the closing one, so these two
        // parts form valid markup only when they are joined around the script.
        String prefix = "<!DOCTYPE html>\n" +
                "<html>\n" +
                "      <head>\n";

        // The slot div and the video carry fixed ids that the script looks up by name. initAd
        // gives the creative the fwVPAIDSlotBase div as slot and the fwVPAIDPlayer video as
        // videoSlot, with videoSlotCanAutoPlay false. resizeAd sets the div's pixel size before it
        // calls the creative's resizeAd, and it skips both steps when the creative has no
        // resizeAd. Renaming either id here breaks those lookups.
        String head = new StringBuilder()
                .append("            <meta name = \"viewport\" content = \"initial-scale = 1.0\" />\n" +
                        "            <meta charset=\"utf-8\">\n" +
                        "            <title>FWVPAIDRenderer</title>\n" +
                        "            <style type=\"text/css\">body {background-color:black;}</style>\n" +
                        "      </head>\n" +
                        "      <body style=\"margin:0px;padding:0px;\">\n" +
                        "\t\t<div id=\"fwVPAIDSlotBase\" style=\"width:" + width + "px;height:" + height + "px\">\n" +
                        "\t\t<video id=\"fwVPAIDPlayer\" style=\"background:black;width:100%;height:100%\"></video>\n" +
                        "\t\t</div>\n" +
                        "      </body>\n" +
                        "</html>")
                .toString();


        // Logs the markup only; the script is left out of this debug output.
        logger.debug(prefix + head);
        // the wrapper script goes inside <head>, before the meta tags
        html += prefix + script + head;
        // Only builds the string; nothing is loaded into this WebView here.
        return html;
    }

    /**
     * WebView methods belong on the UI thread, so the load is handed to the activity's
     * runOnUiThread. The page reacts to a javascript: URL sent this way, as
     * setVolumeOnVPAIDCreative does.
     */
    public void loadUrlOnUIThread(final String url) {
        // runOnUiThread runs the task at once when called on the UI thread and queues it when
        // called from any other thread, so the load may happen after this method returns.
        bridge.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                logger.debug("Load on WebView " + url);
                CustomVPAIDWebview.this.loadUrl(url);
            }
        });
    }
    /**
     * Sends script text, with no javascript: prefix, to evaluateJavascript on the UI thread. The
     * null callback discards the script's result, so any answer must come back through a
     * JSInterface call from the page.
     */
    public void evaluateJSOnUIThread(final String js) {
        bridge.getActivity().runOnUiThread(new Runnable() {
            // @TargetApi(19) only quiets the lint check. evaluateJavascript exists from API level
            // 19, so this call cannot work on an older device.
            @Override
            @TargetApi(19)
            public void run() {
                // Goes straight to logcat under the tag CustomVPAIDWebview, apart from the logger
                // used on the next line.
                Log.d("CustomVPAIDWebview", "evaluateJSOnUIThread run:");
                logger.debug("evaluate JS on WebView " + js);
                CustomVPAIDWebview.this.evaluateJavascript(js, null);
            }
        });
    }

    /**
     * The page's setAdVolume forwards to the creative only when the creative has a setAdVolume
     * function, and otherwise it just logs. The float is joined into the URL as text, so 0.5f
     * gives fw_vast_wrapper.setAdVolume(0.5);. The page must have run onload first, or
     * fw_vast_wrapper does not exist.
     */
    public void setVolumeOnVPAIDCreative(float volume){
        logger.debug("Setting Volume on VPAID Creative " + volume);
        // Goes through loadUrl with a javascript: URL instead of evaluateJSOnUIThread, so this
        // path does not depend on evaluateJavascript.
        loadUrlOnUIThread("javascript:" + "fw_vast_wrapper.setAdVolume(" + volume + ");");
    }
}
