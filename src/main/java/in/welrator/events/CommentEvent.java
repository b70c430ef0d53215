package in.welrator.events;

import in.welrator.data.Answer;

/**
 * Wraps one Answer, which is fixed at construction and may be null.
 */
public class CommentEvent {
    private Answer event;

    public CommentEvent(Answer event) {
        this.event = event;
    }

    public Answer getEvent() {
        return event;
    }

}
