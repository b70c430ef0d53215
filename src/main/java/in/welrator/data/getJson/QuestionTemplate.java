package in.welrator.data.getJson;

/**
 * Question fields are all stored as strings, including the id and the creation time.
 */
public class QuestionTemplate {
    /**
     * Every field starts as an empty string. An instance whose setters were never called returns
     * "" rather than null. A setter can still store null.
     */
    private String question_id = "";
    private String question_text = "";
    private String question_creation_time = "";
    private String question_user_id = "";
    private String question_user_name = "";

    public String getQuestion_id() {
        return question_id;
    }

    public String getQuestion_text() {
        return question_text;
    }

    public String getQuestion_creation_time() {
        return question_creation_time;
    }

    public String getQuestion_user_id() {
        return question_user_id;
    }

    public String getQuestion_user_name() {
        return question_user_name;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    public void setQuestion_text(String question_text) {
        this.question_text = question_text;
    }

    public void setQuestion_creation_time(String question_creation_time) {
        this.question_creation_time = question_creation_time;
    }

    public void setQuestion_user_id(String question_user_id) {
        this.question_user_id = question_user_id;
    }

    public void setQuestion_user_name(String question_user_name) {
        this.question_user_name = question_user_name;
    }
}
