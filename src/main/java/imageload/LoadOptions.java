/*
 * A Glide RequestOptions subclass that adds no members of its own.
 */
package imageload;

import com.bumptech.glide.request.RequestOptions;

public class LoadOptions extends RequestOptions {
}
