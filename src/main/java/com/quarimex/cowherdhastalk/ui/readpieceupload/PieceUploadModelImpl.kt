/*
 * Sends the presenter's field map unchanged to PIECE_UPLOAD through postForm and adds no fields,
 * so what is published is decided by PieceUploadPresenterImpl. The PieceUploadBean answer goes to
 * onSuccess and a failure goes to onFail.
 */
package com.quarimex.cowherdhastalk.ui.readpieceupload

import com.quarimex.cowherdhastalk.api.ApiEndpoints
import com.quarimex.cowherdhastalk.api.postForm
import com.quarimex.cowherdhastalk.bean.makestory.PieceUploadBean

/**
 * Posts the story to the publish endpoint.
 */
class PieceUploadModelImpl : PieceUploadContract.Model {
    override fun upload(fields: Map<String, Any>, user_id: String, device_id: String, token: String, chanle: String, version: String,
                        device_type: String, callback: PieceUploadContract.HttpCallback<PieceUploadBean>) {
        postForm(ApiEndpoints.Paths.PIECE_UPLOAD, fields, PieceUploadBean::class.java,
                user_id, device_id, token, chanle, version, device_type, callback::onSuccess, callback::onFail)
    }
}
