/*
 * A list row for the loading indicator; isLoading is fixed when the row is built.
 */
package com.bralerix.data.model

class LoadingViewItem(val isLoading: Boolean) : Item()
