package com.minetra.freenote.bean;

/**
 * An action handed to LoginManager.dispatch: the listener runs it when the user may do it, else
 * the login screen opens.
 */
public class LoginEvent {
    /** Go on from the splash to the home screen (no login needed). */
    public static final int GO_HOME = 1016;
    /** The splash shown on coming back to the foreground is done (no login needed). */
    public static final int BACK_TO_FOREGROUND = 1020;

    public int type;
}
