package unnamed;

import io.flutter.plugin.common.MethodChannel;

/**
 * Wraps the channel's result and remembers whether a reply was sent.
 */
public class BridgeResult {
    public final MethodChannel.Result result;
    public boolean replied;

    public BridgeResult(MethodChannel.Result result) {
        this.result = result;
    }

    public void success(Object value) {
        replied = true;
        result.success(value);
    }
}
