/*
 * Builds one Retrofit client when the class loads. Gson turns request bodies into JSON and replies
 * into the model classes, and the RxJava call adapter makes each call return an Observable. The
 * four static accessors all return that same Api instance. Every endpoint is a POST on a path
 * relative to the base URL. The request runs when the Observable is subscribed, so threading and
 * error handling fall to the caller.
 */
package com.calnetix.cashflowguide.api;

import com.calnetix.cashflowguide.datamodel.borrow.BorrowInfo;
import com.calnetix.cashflowguide.datamodel.borrow.DataStatistics;
import com.calnetix.cashflowguide.datamodel.borrow.User;
import com.calnetix.cashflowguide.datamodel.common.BorrowDetailsInfo;
import com.calnetix.cashflowguide.datamodel.common.MessageData;
import com.calnetix.cashflowguide.datamodel.common.UpdateInfo;
import com.calnetix.cashflowguide.datamodel.common.UpdateRequestData;
import com.calnetix.cashflowguide.datamodel.home.HomeInfo;
import com.calnetix.cashflowguide.datamodel.home.HomeRequestData;
import com.calnetix.cashflowguide.datamodel.login.IdentifyingCodeInfo;
import com.calnetix.cashflowguide.datamodel.login.LoginCodeInfo;
import com.calnetix.cashflowguide.datamodel.login.LoginInfo;
import com.calnetix.cashflowguide.datamodel.mine.MessageInfo;
import com.calnetix.cashflowguide.datamodel.mine.MessageRequestInfo;
import com.calnetix.cashflowguide.datamodel.mine.MessageUpdateRequestInfo;
import com.calnetix.cashflowguide.datamodel.mine.MineData;
import com.calnetix.cashflowguide.datamodel.mine.MineRequestInfo;

import okhttp3.RequestBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;

/**
 * The app's server requests. Every accessor hands out the same Retrofit-made service; each
 * request is a POST of a JSON body and answers one JSON object on an Observable.
 */
public class ApiService {

    /**
     * Relative paths in Api resolve against this value; Retrofit needs a base URL that ends in a
     * slash, as this one does.
     */
    private static final String BASE_URL = "http://api.example/authbus/api/divideflow/";

    /**
     * Created once in the static initializer and shared by every accessor.
     */
    private static final Api API = new Retrofit.Builder()
            .baseUrl(BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .build()
            .create(Api.class);

    public static Api getApi() {
        return API;
    }

    public static Api getService() {
        return API;
    }

    public static Api getProductApi() {
        return API;
    }

    public static Api getStatisticsApi() {
        return API;
    }

    /**
     * A method's return type picks the class Gson parses the reply into. Parameters typed
     * RequestBody are sent as given, not through the Gson converter, so the caller must build the
     * JSON of the body class named beside them. getIdentifyingCode takes no body, so its POST is
     * sent empty.
     */
    public interface Api {

        // 首页
        @POST("home/info")
        Observable<HomeInfo> getHomeInfo(@Body HomeRequestData data);

        // 借款列表
        @POST("loanproduct/list")
        Observable<BorrowInfo> getBorrowList(@Body User user);

        // 产品详情, body = BorrowDetailsRequsetData
        @POST("loanproduct/details")
        Observable<BorrowDetailsInfo> getBorrowDetails(@Body RequestBody body);

        // 统计上报
        @POST("statistics/report")
        Observable<MessageData> reportStatistics(@Body DataStatistics data);

        // 图形验证码
        @POST("login/graphcode")
        Observable<IdentifyingCodeInfo> getIdentifyingCode();

        // 短信验证码, body = LoginCodeRequestData
        @POST("login/smscode")
        Observable<LoginCodeInfo> requestSmsCode(@Body RequestBody body);

        // 登录, body = LoginRequestData
        @POST("login/login")
        Observable<LoginInfo> login(@Body RequestBody body);

        // 我的
        @POST("mine/info")
        Observable<MineData> getMineData(@Body MineRequestInfo data);

        // 消息列表
        @POST("message/list")
        Observable<MessageInfo> getMessages(@Body MessageRequestInfo data);

        // 消息已读或删除
        @POST("message/update")
        Observable<MessageData> updateMessage(@Body MessageUpdateRequestInfo data);

        // 版本更新
        @POST("version/check")
        Observable<UpdateInfo> checkUpdate(@Body UpdateRequestData data);
    }
}
