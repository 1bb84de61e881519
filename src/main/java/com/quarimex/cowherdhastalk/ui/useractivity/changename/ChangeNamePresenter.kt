/*
 * Handles two requests, getData with a name and changeSignatrue with a signature, and sends both
 * through one ChangeNameModel. Both report to the same View methods, so the View cannot tell from
 * a callback which request finished.
 */
package com.quarimex.cowherdhastalk.ui.useractivity.changename

import com.quarimex.cowherdhastalk.bean.ConnectedJavaBean

class ChangeNamePresenter(view: ChangeNameContract.View): ChangeNameContract.Persenter {

    private var mView: ChangeNameContract.View? = view
    /**
     * Built here rather than passed in as in ChangeHeadPresenter, so callers cannot supply a
     * different Model.
     */
    private var model: ChangeNameContract.Model? = ChangeNameModel()


    override fun changeSignatrue(signatrue: String, user_id: String, device_id: String, token: String, chanle: String, version: String, device_type: String){
        model!!.changeSignatrue(signatrue,user_id,device_id,token,chanle,version,device_type,object : ChangeNameUtils.HttpCallback<ConnectedJavaBean>{
            // Any failure reaches the View as one fixed message, the same one getData uses.
            override fun onError() {
                mView!!.onFild("网络错误,请重新尝试")
            }

            override fun onSuccess(t: ConnectedJavaBean) {
                mView!!.onSuccess(t)
            }

        })
    }

    override fun getData(name: String, user_id: String, device_id: String, token: String, chanle: String, version: String, device_type: String) {
        model!!.getData(name,user_id,device_id,token,chanle,version,device_type,object : ChangeNameUtils.HttpCallback<ConnectedJavaBean>{
            override fun onSuccess(t: ConnectedJavaBean) {
                mView!!.onSuccess(t)
            }
            override fun onError() {
                mView!!.onFild("网络错误,请重新尝试")
            }

        })

    }
}
