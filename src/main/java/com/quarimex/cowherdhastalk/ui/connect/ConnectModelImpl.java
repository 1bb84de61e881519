/*
 * Implements the connect model by handing all eight arguments and the callback unchanged to the
 * AdvUtils singleton, which reports the result through that callback.
 */
package com.quarimex.cowherdhastalk.ui.connect;

import com.quarimex.cowherdhastalk.bean.ConnectedJavaBean;

public class ConnectModelImpl implements ConnectContract.ConnectModel {

    @Override
    public void connect(String ac, String model, String athr, String eaid, String lang, String prod, String auid, String trv, SubscribeListUtils.HttpCallback<ConnectedJavaBean> connectHttpCallback) {
        SubscribeListUtils.AdvUtils.getInstance().connect(ac, model, athr, eaid, lang, prod, auid, trv, connectHttpCallback);
    }

}
