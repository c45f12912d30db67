/*
 * Contract for an ad that reports readiness and can be shown.
 */
package ad.reward;

public interface AdAction {
    public void show();
    public boolean isReady();
}
