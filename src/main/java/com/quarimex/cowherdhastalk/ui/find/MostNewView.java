package com.quarimex.cowherdhastalk.ui.find;

/**
 * The view of the new list of the discover pages (MostNewFragment): the same grid as the hot list.
 */
public class MostNewView extends MostHostView {
}
