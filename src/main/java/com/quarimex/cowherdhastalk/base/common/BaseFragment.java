/*
 * An empty support-library Fragment subclass that adds no members.
 */
package com.quarimex.cowherdhastalk.base.common;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment{
}
