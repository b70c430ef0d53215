package in.welrator.events;

/**
 * Wraps a message string that is set once at construction.
 */
public class DeletePost {
    private String message;

    public DeletePost(String message) {
        this.message = message;
    }
}
