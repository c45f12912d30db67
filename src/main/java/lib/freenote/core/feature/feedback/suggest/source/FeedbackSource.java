package lib.freenote.core.feature.feedback.suggest.source;

/**
 * Names the screen a feedback was opened from: RewardActivity hands its class name to
 * SuggestionActivity as the "clzName" extra.
 */
public class FeedbackSource {
}
