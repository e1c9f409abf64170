package app.api;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Reaches the bank's server. Its base URL is the system property "cheque.server"; the default is
 * the stand-in server on this machine. Replies are JSON strings, handed to the callbacks on the
 * main thread.
 */
public class ApiClient {

    public static final String SERVER_SETTING = "cheque.server";
    public static final String DEFAULT_SERVER = "http://127.0.0.1:8089/";

    public final Retrofit client;

    public ApiClient() {
        Handler mainThread = new Handler(Looper.getMainLooper());
        client = new Retrofit.Builder()
                .baseUrl(System.getProperty(SERVER_SETTING, DEFAULT_SERVER))
                .addConverterFactory(ScalarsConverterFactory.create())
                .callbackExecutor(mainThread::post)
                .build();
    }

    /** The relative URL of an action on one mobile number, "action/mobile". */
    public static String buildEndpoint(String action, String mobile) {
        return action + "/" + mobile;
    }

    /** The form fields of a request that names its action and mobile number. */
    public static Map<String, String> buildRequest(String action, String mobile) {
        Map<String, String> request = new HashMap<>();
        request.put("action", action);
        request.put("mobile_no", mobile);
        return request;
    }
}
