package in.welrator.data.jsonClass;

/**
 * Public mutable fields. All four stay null until assigned.
 */
public class PostUser {

    public String emailId = null;
    public String fName = null;
    public String lTag = null;
    public String gcmId = null;
}
