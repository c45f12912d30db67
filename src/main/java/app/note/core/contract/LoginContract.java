package app.note.core.contract;

/**
 * Marks the presenters of the account screens (SMS code, mobile binding).
 */
public interface LoginContract {
}
