/*
 * Declares the MVP contract for a connect call. The presenter takes eight string arguments. The
 * model performs the request and reports through a SubscribeListUtils.HttpCallback. The view then
 * receives either the resulting ConnectedJavaBean or an error message. ConnectModelImpl and
 * ConnectPresenterImpl implement the model and presenter parts.
 */
package com.quarimex.cowherdhastalk.ui.connect;

import com.quarimex.cowherdhastalk.bean.ConnectedJavaBean;
import com.quarimex.kotlintest.base.IBaseModel;
import com.quarimex.kotlintest.base.IBasePresenter;
import com.quarimex.kotlintest.base.IBaseView;

public class ConnectContract {

    public interface ConnectView extends IBaseView {

        /**
         * connect成功
         */
        void onConnectSuccess(ConnectedJavaBean connectedJavaBean);

        /**
         * connect失败
         */
        void onConnectError(String msg);


    }


    public interface ConnectPresenter extends IBasePresenter {

        /**
         * connect
         */
        void connect(String ac, String model, String athr, String eaid, String lang, String prod, String auid, String trv);

    }

    public interface ConnectModel extends IBaseModel {

        /**
         * connect
         */
        void connect(String ac, String model, String athr, String eaid, String lang, String prod, String auid, String trv, SubscribeListUtils.HttpCallback<ConnectedJavaBean> connectHttpCallback);

    }

}
