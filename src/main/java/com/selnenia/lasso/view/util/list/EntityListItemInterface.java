/*
 * Declares a package-private contract for a list item, which reports an associated id and lets
 * callers show or hide each of its display parts with a boolean flag.
 */
package com.selnenia.lasso.view.util.list;

/**
 * Interface EntityListItemInterface
 */
interface EntityListItemInterface {

    /**
     * Status of an item
     */
    enum StatusIconType {
        Undefined,
        Pending,
        Failed,
        Passed
    }


    String getAssociatedLassoId();

    void displayCollectCheck(boolean flag);

    void displaySummary(boolean flag);

    void displayStatus(boolean flag);

    void displayDelete(boolean flag);

    void displayEdit(boolean flag);

    void displayTitle(boolean flag);
}
