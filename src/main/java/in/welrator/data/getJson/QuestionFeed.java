package in.welrator.data.getJson;

/**
 * Holds one array of questions. It stays null until setQuestions is called.
 */
public class QuestionFeed {
    private QuestionTemplate[] questions;

    /**
     * Returns the stored array itself, so changes made by the caller are visible here.
     */
    public QuestionTemplate[] getQuestions() {
        return questions;
    }

    public void setQuestions(QuestionTemplate[] questions) {
        this.questions = questions;
    }
}
