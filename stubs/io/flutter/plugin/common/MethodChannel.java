/*
 * Stand-in for the Flutter engine's MethodChannel, with the real class's signatures. Calls go
 * through the BinaryMessenger stand-in; as in the real channel, a RuntimeException thrown by the
 * handler becomes an error reply with code "error".
 */
package io.flutter.plugin.common;

public class MethodChannel {
    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void invokeMethod(String method, Object arguments) {
        invokeMethod(method, arguments, null);
    }

    public void invokeMethod(String method, Object arguments, Result callback) {
        messenger.send(name, new MethodCall(method, arguments), callback);
    }

    public void setMethodCallHandler(final MethodCallHandler handler) {
        messenger.setMessageHandler(name, handler == null ? null : new MethodCallHandler() {
            @Override
            public void onMethodCall(MethodCall call, Result result) {
                try {
                    handler.onMethodCall(call, result);
                } catch (RuntimeException e) {
                    result.error("error", e.getMessage(), null);
                }
            }
        });
    }
}
