/*
 * Stand-in for the Flutter engine's BinaryMessenger (the engine is not served here). No Dart runs
 * and nothing is encoded: messages pass as MethodCall objects between the Java side and whatever
 * plays the Dart side (see DartExecutor).
 */
package io.flutter.plugin.common;

public interface BinaryMessenger {
    /** Java to Dart: hands the call to the Dart side; its answer goes to reply. */
    void send(String channel, MethodCall call, MethodChannel.Result reply);

    /** Registers the Java handler that gets the Dart side's calls on channel. */
    void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler);
}
