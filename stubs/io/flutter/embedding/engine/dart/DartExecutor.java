/*
 * Stand-in for the Flutter engine's DartExecutor (the engine is not served here). No Dart runs:
 * a Java call on a channel is kept in sentToDart and handed to dartSide, whatever plays the Dart
 * side (the example, a test); callFromDart delivers a Dart-side call to the channel's handler and
 * returns the reply it got.
 */
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DartExecutor implements BinaryMessenger {

    /** Plays the Dart side of every engine. */
    public interface DartSide {
        void onMethodCall(String channel, MethodCall call, MethodChannel.Result reply);
    }

    /** The reply a handler gave to a Dart-side call. */
    public static class Reply implements MethodChannel.Result {
        public boolean replied;
        public boolean implemented = true;
        public Object value;
        public String errorCode;
        public String errorMessage;

        @Override
        public void success(Object result) {
            replied = true;
            value = result;
        }

        @Override
        public void error(String code, String message, Object details) {
            replied = true;
            errorCode = code;
            errorMessage = message;
        }

        @Override
        public void notImplemented() {
            replied = true;
            implemented = false;
        }
    }

    /** Where Dart would start; no Dart runs here, so it carries nothing. */
    public static class DartEntrypoint {
        public static DartEntrypoint createDefault() {
            return new DartEntrypoint();
        }
    }

    public static DartSide dartSide;

    /** Each Java-to-Dart call as "channel#method", in order. */
    public final List<String> sentToDart = new ArrayList<>();
    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();

    public BinaryMessenger getBinaryMessenger() {
        return this;
    }

    @Override
    public void send(String channel, MethodCall call, MethodChannel.Result reply) {
        sentToDart.add(channel + "#" + call.method);
        DartSide side = dartSide;
        if (side != null) {
            side.onMethodCall(channel, call, reply);
        }
    }

    @Override
    public void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    /** Delivers a call made on the Dart side; a channel with no handler is not implemented. */
    public Reply callFromDart(String channel, String method, Object arguments) {
        Reply reply = new Reply();
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            reply.notImplemented();
        } else {
            handler.onMethodCall(new MethodCall(method, arguments), reply);
        }
        return reply;
    }
}
