package com.quarimex.cowherdhastalk.ui.connect;

import com.quarimex.cowherdhastalk.bean.ConnectedJavaBean;
import com.quarimex.mvp.base.BaseModel;
import com.quarimex.mvp.base.BasePresenter;
import com.quarimex.mvp.base.BaseView2;

/**
 * Groups the view, presenter and model contracts for the connect call so the three layers stay in
 * step.
 */
public class ConnectContract {

    public interface ConnectView extends BaseView2 {

        /**
         * connect成功
         */
        void onConnectSuccess(ConnectedJavaBean connectedJavaBean);

        /**
         * connect失败
         */
        void onConnectError(String msg);


    }


    /**
     * Takes the eight request fields as strings and reports back only through ConnectView.
     */
    public interface ConnectPresenter extends BasePresenter {

        /**
         * connect
         */
        void connect(String ac, String model, String athr, String eaid, String lang, String prod, String auid, String trv);

    }

    /**
     * Same eight fields as the presenter, in the same order, plus a callback that receives the
     * parsed result.
     */
    public interface ConnectModel extends BaseModel {

        /**
         * connect
         */
        void connect(String ac, String model, String athr, String eaid, String lang, String prod, String auid, String trv, SubscribeListUtils.HttpCallback<ConnectedJavaBean> connectHttpCallback);

    }

}
