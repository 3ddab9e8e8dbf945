/*
 * Answers a Flutter "deviceId" call on the "rti_lab_sdk" channel by asking RTILabSDK for the
 * device id, using the current activity as context. The activity field follows the ActivityAware
 * callbacks, so a call made before attach or after detach passes null. The lookup runs on an
 * RxJava io thread and replies on the Android main thread, with errors reported as null; the
 * latest lookup's Disposable and Result are kept so that a newer request or an engine detach can
 * cancel it.
 */
package it.ixnenex.rti_lab_sdk;

import android.content.Context;

import androidx.annotation.NonNull;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import it.mediaset.lab.sdk.RTILabSDK;

public class RtiLabSdkPlugin implements FlutterPlugin, MethodCallHandler, ActivityAware {

    /**
     * Holds the bound Activity as a Context; only getDeviceId reads it.
     */
    private Context activity;

    Disposable subscribe;

    /**
     * Result of the lookup held in subscribe, answered with null if a newer call cancels that
     * lookup.
     */
    private Result pendingResult;

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
        final MethodChannel channel = new MethodChannel(flutterPluginBinding.getFlutterEngine().getDartExecutor(), "rti_lab_sdk");
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull Result result) {
        if (call.method.equals("deviceId")) {
            // Disposing the earlier subscription keeps at most one device-id lookup active; a
            // disposed lookup's result is answered with null here.
            if (subscribe != null && !subscribe.isDisposed()) {
                subscribe.dispose();
                pendingResult.success(null);
            }
            pendingResult = result;
            // The lambda answers the result captured for this call, not pendingResult.
            subscribe = RTILabSDK.getDeviceId(activity)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((s, error) -> {
                        // A failed lookup is reported to Dart as null rather than as an error.
                        if (error != null) {
                            result.success(null);
                        } else {
                            result.success(s);
                        }
                    });
        } else {
            result.notImplemented();
        }
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        // A lookup still running is cancelled so it cannot reply after the engine is gone.
        if (subscribe != null && !subscribe.isDisposed()) {
            subscribe.dispose();
        }
    }

    @Override
    public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {
        activity = binding.getActivity();
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {

    }

    @Override
    public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding) {
        activity = binding.getActivity();
    }

    @Override
    public void onDetachedFromActivity() {
        activity = null;
    }
}
