/*
 * Plain, non-serializable holder for a contact whose name, email and image url are fixed at
 * construction; only the following flag has a setter.
 */
package in.welrator.data;

public class ContactData {
    private final String name;
    private final String email;
    private final String imageUrl;
    /**
     * Not final, yet never reassigned after the constructor.
     */
    private boolean isDisplayNameAvailable;

    private boolean isFollowing;

    public boolean isFollowing() {
        return isFollowing;
    }

    public void setFollowing(boolean following) {
        isFollowing = following;
    }

    /**
     * Returns a Boolean autoboxed from the primitive field, so the result is never null.
     */
    public Boolean isDisplayNameAvailable() {
        return isDisplayNameAvailable;
    }

    public ContactData(String name, String email, boolean isDisplayNameAvailable, String imageUrl) {
        this.name = name;
        this.email = email;
        this.isDisplayNameAvailable = isDisplayNameAvailable;
        this.imageUrl = imageUrl;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getImageUrl() {
        return imageUrl;
    }

}
