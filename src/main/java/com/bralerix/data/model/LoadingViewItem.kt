package com.bralerix.data.model

/** The row that ends a growing list; it shows a spinner only while [isLoading]. */
class LoadingViewItem(val isLoading: Boolean) : Item()
