package in.welrator.events;

/**
 * Carries the current user's vote state on one item, together with both vote totals. All fields
 * are public and mutable.
 */
public class VoteEvent {
    public boolean hasCurrentUserVotedThis;
    public boolean isUpvotedByCurrentUser;
    public int upvotesCount;
    public int downvotesCount;

    public VoteEvent(boolean hasCurrentUserVotedThis, boolean isUpvotedByCurrentUser, int upvotesCount, int downvotesCount) {
        this.hasCurrentUserVotedThis = hasCurrentUserVotedThis;
        this.isUpvotedByCurrentUser = isUpvotedByCurrentUser;
        this.upvotesCount = upvotesCount;
        this.downvotesCount = downvotesCount;
    }
}
