package in.welrator.events;

/**
 * Carries the id of a post as a string, fixed at construction.
 */
public class CommentReceived {
    private String postId;

    public CommentReceived(String postId) {
        this.postId = postId;
    }

    public String getPostId() {
        return postId;
    }
}
