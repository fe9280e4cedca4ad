// Stand-in for the Flutter engine's event channel (the Flutter engine is the host, not part of
// this library): only the stream handler a plugin implements and the sink it sends events to.
package io.flutter.plugin.common;

public final class EventChannel {
    public interface StreamHandler {
        void onListen(Object arguments, EventSink events);

        void onCancel(Object arguments);
    }

    /**
     * Only success is declared here; Flutter's EventSink also declares error and endOfStream.
     */
    public interface EventSink {
        void success(Object event);
    }
}
