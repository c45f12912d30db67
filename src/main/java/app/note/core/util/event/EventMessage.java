package app.note.core.util.event;

/**
 * The message posted on the event bus: its type says what happened, data carries what goes with it.
 */
public class EventMessage {
    public int type;
    public Object data;

    public EventMessage() {
    }

    public EventMessage(int type, Object data) {
        this.type = type;
        this.data = data;
    }
}
