// Stand-in for the outside library "SwipeMenuListView" (package com.swipemenulistview), which no
// registry serves: only the members that the app calls.
package com.swipemenulistview;

/**
 * Builds the menu that a row of a {@link SwipeMenuListView} shows when swiped to the left.
 * Called once for each row view the list creates.
 */
public interface SwipeMenuCreator {

	void create(SwipeMenu menu);
}
