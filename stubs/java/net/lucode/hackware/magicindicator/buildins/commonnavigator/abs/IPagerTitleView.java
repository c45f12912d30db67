// Stands in for MagicIndicator's IPagerTitleView (net.lucode.hackware.magicindicator): one tab title that follows the pager.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    /** The pager moves away from this title; leavePercent runs 0..1. */
    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    /** The pager moves onto this title; enterPercent runs 0..1. */
    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);

    /** Bounds of the drawn content (the text), in the title's own coordinates. */
    int getContentLeft();

    int getContentTop();

    int getContentRight();

    int getContentBottom();
}
