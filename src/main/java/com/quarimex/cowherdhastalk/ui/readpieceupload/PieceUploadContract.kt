package com.quarimex.cowherdhastalk.ui.readpieceupload

import com.quarimex.cowherdhastalk.bean.makestory.PieceUploadBean
import com.quarimex.kotlintest.base.IBaseModel
import com.quarimex.kotlintest.base.IBasePresenter
import com.quarimex.kotlintest.base.IBaseView

/**
 * Publishing a story (its JSON, title, description, cover and categories): the view, presenter
 * and model contracts.
 */
class PieceUploadContract {

    interface HttpCallback<T> {
        fun onSuccess(t: T)
        fun onFail()
    }

    //view层
    interface View : IBaseView {
        fun onSuccess(body: PieceUploadBean)

        fun onFild(msg: String)
    }

    //presenter层
    interface Persenter : IBasePresenter {
        /**
         * categoryIds and categoryNames are the picked categories as lists ("[4, 9]", a JSON array
         * of names).
         */
        fun upLoadWithTopic(pieceId: Int, title: String, desc: String, cover: String, storyJson: String,
                            user_id: String, device_id: String, token: String, chanle: String, version: String, device_type: String,
                            categoryIds: String, categoryNames: String, topicId: String)

        /**
         * A piece published before: it keeps its categories and topic.
         */
        fun upLoadWithNullTopic(pieceId: Int, title: String, desc: String, cover: String, storyJson: String,
                                user_id: String, device_id: String, token: String, chanle: String, version: String, device_type: String)
    }

    //model层
    interface Model : IBaseModel {
        fun upload(fields: Map<String, Any>, user_id: String, device_id: String, token: String, chanle: String, version: String,
                   device_type: String, callback: HttpCallback<PieceUploadBean>)
    }
}
