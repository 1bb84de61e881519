package com.quarimex.cowherdhastalk.ui.play;

/**
 * A topic of a category, one per row of AllAdapter, whose rows read nothing from it.
 */
public class CategoryTopic {
}
