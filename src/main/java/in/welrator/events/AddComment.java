package in.welrator.events;

/**
 * Carries a single int value, fixed at construction.
 */
public class AddComment {
    private int comment;

    public AddComment(int comment) {
        this.comment = comment;
    }

    public int getComment() {
        return comment;
    }
}
