package app.note.core.util.event;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts an EventMessage of the given type and data on the default event bus.
 */
public class NotifyUtils {

    public static void send(int type, Object data) {
        EventBus.getDefault().post(new EventMessage(type, data));
    }
}
