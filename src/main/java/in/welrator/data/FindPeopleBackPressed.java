/*
 * Carries a single flag, fixed in the constructor, telling whether contacts are to be uploaded.
 */
package in.welrator.data;

public class FindPeopleBackPressed {

    private boolean isUploadContact;

    public FindPeopleBackPressed(boolean isUploadContact) {
        this.isUploadContact = isUploadContact;
    }

    public boolean isUploadContact() {
        return isUploadContact;
    }
}
