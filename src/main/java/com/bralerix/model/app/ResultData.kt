package com.bralerix.model.app

/** The content server's envelope: [errorCode] 0 means [data] holds the answer. */
class ResultData<T>(
    val errorCode: Int = 0,
    val errorMsg: String? = null,
    val data: T? = null,
)
