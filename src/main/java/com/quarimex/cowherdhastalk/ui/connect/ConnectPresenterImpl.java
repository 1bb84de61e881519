/*
 * Forwards a connect request to the model and turns its callback into view calls: success passes
 * the returned bean through, and an error becomes one fixed network-error message.
 */
package com.quarimex.cowherdhastalk.ui.connect;

import com.quarimex.cowherdhastalk.bean.ConnectedJavaBean;

public class ConnectPresenterImpl implements ConnectContract.ConnectPresenter {

    private ConnectContract.ConnectView view;
    private ConnectContract.ConnectModel model;


    public ConnectPresenterImpl(ConnectContract.ConnectView view, ConnectContract.ConnectModel model) {
        this.view = view;
        this.model = model;
    }


    @Override
    public void connect(String ac, String model, String athr, String eaid, String lang, String prod, String auid, String trv) {
        // The string parameter named model shadows the field, so the field has to be reached as
        // this.model.
        this.model.connect(ac, model, athr, eaid, lang, prod, auid, trv, new SubscribeListUtils.HttpCallback<ConnectedJavaBean>() {
            @Override
            public void onSuccess(ConnectedJavaBean t) {
                view.onConnectSuccess(t);
            }

            @Override
            public void onError() {
                view.onConnectError("网络错误,请重新尝试");
            }
        });
    }
}
