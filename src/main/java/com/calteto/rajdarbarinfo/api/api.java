/*
 * Retrofit interface that declares each HTTP endpoint of the backend. Paths have no leading slash,
 * so Retrofit resolves them against the base URL's path. Each method returns a Call, which the
 * caller runs with execute or enqueue. Most methods POST a model object as a JSON body with an
 * explicit Content-Type header and parse the reply into a response model. One endpoint is a GET
 * with no body, and another passes its values as query parameters.
 */
package com.calteto.rajdarbarinfo.api;

import com.calteto.rajdarbarinfo.model.Basic_SendData;
import com.calteto.rajdarbarinfo.model.DashboardResponse;
import com.calteto.rajdarbarinfo.model.Forget_Response;
import com.calteto.rajdarbarinfo.model.Forget_SendData;
import com.calteto.rajdarbarinfo.model.GameResultResponse;
import com.calteto.rajdarbarinfo.model.GameResultSendData;
import com.calteto.rajdarbarinfo.model.History_Lottery_Response;
import com.calteto.rajdarbarinfo.model.Live_Result_SendData;
import com.calteto.rajdarbarinfo.model.Live_Result_WinResponse;
import com.calteto.rajdarbarinfo.model.LoginResponse;
import com.calteto.rajdarbarinfo.model.Login_SendData;
import com.calteto.rajdarbarinfo.model.LotteryResultSendData;
import com.calteto.rajdarbarinfo.model.MembershipSendData;
import com.calteto.rajdarbarinfo.model.PaymentResponse;
import com.calteto.rajdarbarinfo.model.PaymentSendData;
import com.calteto.rajdarbarinfo.model.RegistrationResponse;
import com.calteto.rajdarbarinfo.model.Registration_SendData;
import com.calteto.rajdarbarinfo.model.ResultResponse;
import com.calteto.rajdarbarinfo.model.TransferSendData;
import com.calteto.rajdarbarinfo.model.UpdateResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface api {

    @Headers("Content-Type: application/json")
    @POST("login.php")
    Call<LoginResponse> LOGIN_RESPONSE_CALL(@Body Login_SendData login_sendData);

    @Headers("Content-Type: application/json")
    @POST("resgiter.php")
    Call<RegistrationResponse> REGISTRATION_RESPONSE_CALL(@Body Registration_SendData registration_sendData);

    @Headers("Content-Type: application/json")
    @POST("forgot.php")
    Call<Forget_Response> FORGET_RESPONSE_CALL(@Body Forget_SendData forget_sendData);

    /**
     * Posts a TransferSendData to "dashboards.php", not the "dashboard.php" used by Dashboard, and
     * reads a RegistrationResponse.
     */
    @Headers("Content-Type: application/json")
    @POST("dashboards.php")
    Call<RegistrationResponse> WHATSAPP(@Body TransferSendData whatsapp_sendData);

    @Headers("Content-Type: application/json")
    @POST("dashboard.php")
    Call<DashboardResponse> Dashboard(@Body Basic_SendData basic_sendData);

    /**
     * Sends the same Basic_SendData body as Dashboard, but to a different endpoint and response
     * type.
     */
    @Headers("Content-Type: application/json")
    @POST("result.php")
    Call<ResultResponse> RESULT(@Body Basic_SendData basic_sendData);

    @Headers("Content-Type: application/json")
    @POST("game.php")
    Call<GameResultResponse> GAME(@Body GameResultSendData game_sendData);
    /**
     * A GET with no body and no parameters; the Content-Type header is sent anyway.
     */
    @Headers("Content-Type: application/json")
    @GET("time_game.php")
    Call<GameResultResponse> LIVE_GAME_RESPONSE_CALL();

    @Headers("Content-Type: application/json")
    @POST("time_bet.php")
    Call<GameResultResponse> PlayLottery(@Body LotteryResultSendData lotteryResultSendData);

    /**
     * Sends the UpdateSendData fields as one JSON object.
     */
    @Headers("Content-Type: application/json")
    @POST("update-profile.php")
    Call<UpdateResponse> UPDATE(@Body UpdateSendData updateSendData);

    /**
     * Two endpoints take the same Live_Result_SendData body and return different response types.
     */
    @Headers("Content-Type: application/json")
    @POST("time_history.php")
    Call<History_Lottery_Response> HISTORY_LOTTERY_RESPONSE_CALL(@Body Live_Result_SendData live_result_data);

    @Headers("Content-Type: application/json")
    @POST("time_checkwinner.php")
    Call<Live_Result_WinResponse> LIVE_RESULT_WIN_RESPONSE_CALL(@Body Live_Result_SendData live_result_sendData);


    /**
     * Three methods post to "payment.php" with different body models or response classes, so the
     * reply is parsed by whichever method was called.
     */
    @Headers("Content-Type: application/json")
    @POST("payment.php")
    Call<PaymentResponse> PAYMENTT_RESPONSE_CALL(@Body PaymentSendData payment_sendData);

    @Headers("Content-Type: application/json")
    @POST("payment.php")
    Call<RegistrationResponse> SubscribeMembership(@Body MembershipSendData membershipSendData);

    @Headers("Content-Type: application/json")
    @POST("payment.php")
    Call<PaymentResponse> PAYMENT_RESPONSE_CALL(@Body MembershipSendData membershipSendData);

    @Headers("Content-Type: application/json")
    @POST("transfer.php")
    Call<RegistrationResponse> TRANSFER(@Body TransferSendData transfer);

    /**
     * A GET whose six values go into the URL as encoded query parameters, with Retrofit leaving
     * out any null one; the reply is parsed as a LoginResponse.
     */
    @GET("pay/index.php")
    Call<LoginResponse> ADDFUND(
            @Query("token") String token,
            @Query("mobile") String mobile,
            @Query("subdomain") String subdomain,
            @Query("amount") String amount,
            @Query("orderid") String orderid,
            @Query("tid") String tid
    );
}
