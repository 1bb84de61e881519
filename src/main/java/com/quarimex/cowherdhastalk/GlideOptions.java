package com.quarimex.cowherdhastalk;

import com.bumptech.glide.request.RequestOptions;

/**
 * The options type of the generated-style Glide API: {@link GlideRequests} keeps its default
 * options in one, and {@link GlideRequest} edits copies of them.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
}
