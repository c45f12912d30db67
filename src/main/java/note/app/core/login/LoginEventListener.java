package note.app.core.login;

import com.minetra.freenote.bean.LoginEvent;

/**
 * Runs the actions LoginManager.dispatch lets through.
 */
public interface LoginEventListener {
    void onLoginEvent(LoginEvent event);
}
