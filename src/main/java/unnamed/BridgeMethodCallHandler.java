package unnamed;

import cn.norvavio.moffice.plugin.flutter.base.BaseFlutterActivity;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

/**
 * Serves "handleReq": each call goes to the activity's handleBridgeCall. An unhandled call is not
 * implemented, and a handled call that sent no reply gets success(null), so the Dart side never
 * waits forever.
 */
public class BridgeMethodCallHandler implements MethodChannel.MethodCallHandler {
    public final BaseFlutterActivity activity;

    public BridgeMethodCallHandler(BaseFlutterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        HashMap arguments = call.arguments == null ? null : new HashMap<>((Map<?, ?>) call.arguments);
        BridgeResult bridgeResult = new BridgeResult(result);
        if (!activity.handleBridgeCall(call.method, arguments, bridgeResult)) {
            result.notImplemented();
        } else if (!bridgeResult.replied) {
            result.success(null);
        }
    }
}
