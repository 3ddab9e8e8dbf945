package it.mediaset.lab.player.kit;

/**
 * An error of the player. The category tells which part of playback failed, the action which user
 * action (if any) failed; the cause is the underlying error.
 */
public class PlayerException extends RuntimeException {

    public enum Category {
        HEARTBEAT
    }

    public enum Action {
        ADD_WATCHLIST,
        REMOVE_WATCHLIST
    }

    private final Category category;
    private final Action action;

    public PlayerException(Category category, Action action, Throwable cause) {
        super(cause);
        this.category = category;
        this.action = action;
    }

    public Category getCategory() {
        return category;
    }

    public Action getAction() {
        return action;
    }
}
