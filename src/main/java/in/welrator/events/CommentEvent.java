package in.welrator.events;

import in.welrator.data.Answer;

/**
 * Wraps one Answer, which is fixed at construction and may be null.
 */
public class CommentEvent {
    private Answer answer;

    public CommentEvent(Answer answer) {
        this.answer = answer;
    }

    public Answer getAnswer() {
        return answer;
    }

}
