/*
 * Checked exception for user session failures, tagged with a Category and a string code that is
 * derived from it once, during construction.
 */
package it.mediaset.lab.sdk.model;

public class UserEventException extends Exception {
    private final Category category;
    /**
     * Not final because it is assigned inside setCode rather than directly in a constructor.
     */
    private String code;

    public UserEventException(Category category, Throwable cause) {
        super(cause);
        this.category = category;
        setCode();
    }

    public UserEventException(Category category) {
        this.category = category;
        setCode();
    }

    public String getCode() {
        return code;
    }

    /**
     * Both constructors call this. Each listed category gets its own constant name as its code;
     * for example, TOKEN_OLD gives "TOKEN_OLD". Any other constant gets an empty string. A null
     * category makes the switch throw NullPointerException, so construction fails.
     */
    private void setCode() {
        switch (this.category) {
            case TOKEN_INVALID:
                this.code = "TOKEN_INVALID";
                break;
            case TOKEN_OLD:
                this.code = "TOKEN_OLD";
                break;
            case TOKEN_MISSING:
                this.code = "TOKEN_MISSING";
                break;
            case MISSING_USER_INFO:
                this.code = "MISSING_USER_INFO";
                break;
            case MISSING_TOKEN_DATA:
                this.code = "MISSING_TOKEN_DATA";
                break;
            default: this.code = "";
        }
    }

    public Category getCategory() {
        return category;
    }

    @Override
    public String toString() {
        return "UserEventException{" +
                "category=" + category +
                ", code='" + code + '\'' +
                '}';
    }

    public enum Category {
        TOKEN_INVALID,
        TOKEN_OLD,
        TOKEN_MISSING,
        MISSING_USER_INFO,
        MISSING_TOKEN_DATA,
    }
}
