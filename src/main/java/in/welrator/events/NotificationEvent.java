package in.welrator.events;

/**
 * Posted on the EventBus when a push arrives, carrying the text to show to the user.
 */
public class NotificationEvent {

    private final String message;

    public NotificationEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
