package in.welrator.events;

/**
 * Has no fields, so only its type can carry meaning.
 */
public class ChatEvent {
}
