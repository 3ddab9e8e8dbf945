// Stand-in for the lab player's embeddable view (it.mediaset.lab.playerembed: the player itself, with its
// decoders, ads and cast, is not in the repository): an empty view that plays nothing. It keeps each request it
// is asked to play (the request types live in lab, which builds on this module, so they come in as Object) and
// whether it should play; fail(error) ends its error stream, as the player kit does when it fails.
package it.mediaset.lab.playerembed;

import android.content.Context;
import android.widget.FrameLayout;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PlayerEmbedView extends FrameLayout {
    /** The requests given to any player view, in order. */
    public static final List<Object> requests = Collections.synchronizedList(new ArrayList<>());

    private final PublishSubject<Throwable> errors = PublishSubject.create();
    private final PublishSubject<PlayerStateEvent> playerState = PublishSubject.create();
    private final PublishSubject<String> unknownActions = PublishSubject.create();
    private boolean fullscreen;
    private boolean playWhenReady;

    public PlayerEmbedView(Context context) {
        super(context);
    }

    public Observable<Throwable> errors() {
        return errors;
    }

    public Observable<PlayerStateEvent> playerState() {
        return playerState;
    }

    public Observable<String> unknownActions() {
        return unknownActions;
    }

    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public Completable play(Object playRequest) {
        return Completable.fromAction(() -> requests.add(playRequest));
    }

    public void stop() {
        playWhenReady = false;
    }

    /** The player kit fails with this error. */
    public void fail(Throwable error) {
        errors.onError(error);
    }

    public static class PlayerStateEvent {
        private final int state;

        public PlayerStateEvent(int state) {
            this.state = state;
        }

        public int state() {
            return state;
        }
    }
}
