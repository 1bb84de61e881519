/*
 * Both public methods build a field map and pass it to the private upload. That method hands the
 * map to the model with an anonymous callback that relays the outcome to the view. The view and
 * model come in through the constructor and are kept for the presenter's life.
 */
package com.quarimex.cowherdhastalk.ui.readpieceupload

import com.quarimex.cowherdhastalk.bean.makestory.PieceUploadBean

/**
 * Builds the publish request's fields and passes the answer to the view; every failure becomes
 * one fixed message.
 */
class PieceUploadPresenterImpl(private var view: PieceUploadContract.View, private var model: PieceUploadContract.Model) : PieceUploadContract.Persenter {

    override fun upLoadWithTopic(pieceId: Int, title: String, desc: String, cover: String, storyJson: String,
                                 user_id: String, device_id: String, token: String, chanle: String, version: String, device_type: String,
                                 categoryIds: String, categoryNames: String, topicId: String) {
        // Eight fields: the cover goes as "image", the story JSON goes as "content", and the
        // category and topic strings pass through unchanged.
        upload(mapOf("piece_id" to pieceId, "title" to title, "desc" to desc, "image" to cover, "content" to storyJson,
                "category_ids" to categoryIds, "category_names" to categoryNames, "topic_id" to topicId),
                user_id, device_id, token, chanle, version, device_type)
    }

    override fun upLoadWithNullTopic(pieceId: Int, title: String, desc: String, cover: String, storyJson: String,
                                     user_id: String, device_id: String, token: String, chanle: String, version: String, device_type: String) {
        // Only the first five fields are sent, so category_ids, category_names and topic_id are
        // left out of the request rather than sent empty.
        upload(mapOf("piece_id" to pieceId, "title" to title, "desc" to desc, "image" to cover, "content" to storyJson),
                user_id, device_id, token, chanle, version, device_type)
    }

    private fun upload(fields: Map<String, Any>, user_id: String, device_id: String, token: String, chanle: String, version: String, device_type: String) {
        model.upload(fields, user_id, device_id, token, chanle, version, device_type, object : PieceUploadContract.HttpCallback<PieceUploadBean> {
            override fun onSuccess(t: PieceUploadBean) {
                view.onSuccess(t)
            }

            override fun onFail() {
                view.onFild("网络错误,请重新尝试")
            }
        })
    }
}
