/*
 * Runs the requests described by RequestBuilder against one base URL, sharing a single OkHttp
 * client and a single Gson instance. prepareRequest puts GET params in the query string and POST
 * or PUT params in a JSON body. It also adds a timestamp header and a signature built from the
 * salt, that timestamp and the builder's signed values. execute sends the request, gives a
 * parseable error body to check() before looking at the HTTP status, and then parses the body into
 * the requested JSON class. call and callAsList convert the parsed result to domain objects and
 * reject null unless told to allow it.
 */
package com.renteto.liquid.network;

import com.alexvasilkov.android.commons.converters.ConvertUtils;
import com.alexvasilkov.android.commons.converters.Convertable;
import com.alexvasilkov.android.commons.dates.ISO8601DateFormatter;
import com.renteto.liquid.LiquidServices;
import com.renteto.liquid.network.responses.JsonErrorResponse;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.text.ParseException;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

class RequestsHelper {

    /**
     * Content type for the JSON bodies of POST and PUT requests.
     */
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");

    private final OkHttpClient mClient;
    private final Gson mGson;
    private final String mBaseUrl;
    private final String mSalt;


    /**
     * @param baseUrl URL which all requests will be prepended with. Must not end with '/' char.
     */
    RequestsHelper(String baseUrl, String salt, boolean isVerbose) {
        mBaseUrl = baseUrl;
        mSalt = salt;

        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // BODY logs headers and bodies of both requests and responses, and NONE logs nothing.
        loggingInterceptor.setLevel(
                isVerbose ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);

        mClient = new OkHttpClient.Builder()
                .addInterceptor(loggingInterceptor)
                .build();

        mGson = new GsonBuilder().create();
    }


    /**
     * Executes this request and returns parsed and converted result.
     */
    <T, J extends Convertable<T>> T call(RequestBuilder builder, Class<J> responseClass,
                                         boolean nullableResponse) throws IOException, ParseException {
        J convertable = execute(builder, responseClass);
        // An empty body or a JSON null parses to null and so gives a null result. checkNotNull
        // rejects that unless nullableResponse is true.
        T result = (convertable == null) ? null : convertable.convert();
        return checkNotNull(result, nullableResponse);
    }


    /**
     * Executes this request, parses and converts array of responses.
     */
    <T, J extends Convertable<T>> List<T> callAsList(RequestBuilder builder,
                                                     Class<J[]> responseClass, boolean nullableResponse) throws IOException {
        // Same flow as call but for a JSON array, which is why the response class is an array
        // type.
        J[] convertable = execute(builder, responseClass);
        List<T> result = ConvertUtils.convert(convertable);
        return checkNotNull(result, nullableResponse);
    }


    /**
     * Executes the request and returns raw response.
     */
    private <T> T execute(RequestBuilder builder, Class<T> responseClass) throws IOException {
        Request request = prepareRequest(builder);

        // The call goes through Firebase Performance so its network timing is recorded; an error
        // status without an error body fails as an I/O error below.
        Response httpResponse = FirebasePerfOkHttpClient.execute(mClient.newCall(request));
        ResponseBody body = httpResponse.body();

        // The whole body is read into one string because it is parsed twice: once as an error and
        // once as the expected type.
        String response = (body == null) ? null : body.string();

        JsonErrorResponse error = null;
        try {
            // Any body is first tried as an error response. Bodies that do not fit, such as a JSON
            // array, are ignored here.
            error = mGson.fromJson(response, JsonErrorResponse.class);
        }catch (Exception ignored){
            // Response is not an error response
        }


        if (error != null) {
            // A parsed error object is passed to check() before the HTTP status is examined.
            error.check();
        }
        if (!httpResponse.isSuccessful()) {
            // A non-2xx status that got past the error check becomes an IOException such as "HTTP
            // 500".
            throw new IOException("HTTP " + httpResponse.code());
        }

        // A successful response is parsed into the requested class, and an empty body yields null.
        return mGson.fromJson(response, responseClass);
    }


    private static <T> T checkNotNull(T entry, boolean nullable) {
        if (!nullable) {
            Objects.requireNonNull(entry, "Response must not be null");
        }

        return entry;
    }


    private Request prepareRequest(RequestBuilder builder) {
        // Plain string concatenation, so the base URL must not end with '/' and paths must start
        // with one. An unparseable result throws IllegalArgumentException.
        HttpUrl url = HttpUrl.parse(mBaseUrl + builder.path);
        if (url == null) {
            throw new IllegalArgumentException("Invalid url: " + mBaseUrl + builder.path);
        }

        // Adding parameters to request url for 'GET' method.
        if (builder.type == RequestBuilder.Type.GET) {
            HttpUrl.Builder urlBuilder = url.newBuilder();
            for (Map.Entry<String, Object> e : builder.params.entrySet()) {
                Object value = e.getValue();
                // A null value also fails this check, so a GET that was given a null string param
                // throws here.
                if (!(value instanceof String)) {
                    throw new IllegalArgumentException("GET method supports only string params");
                }
                urlBuilder.addQueryParameter(e.getKey(), (String) value);
            }
            url = urlBuilder.build();
        }

        Request.Builder requestBuilder = new Request.Builder().url(url);

        // Each request is signed with a fresh timestamp at build time.
        addSecurityHeaders(requestBuilder, mSalt, builder.signatureValues);

        requestBuilder.addHeader("Accept-Charset", "utf-8");

        String userAgent = LiquidServices.getSettings().getUserAgent();
        if (userAgent != null) {
            requestBuilder.addHeader("User-Agent", userAgent);
        }

        // Adding parameters to body for 'POST' and 'PUT' methods.
        if (builder.type == RequestBuilder.Type.POST || builder.type == RequestBuilder.Type.PUT) {
            // The LinkedHashMap keeps params in insertion order in the JSON body.
            RequestBody requestBody = RequestBody.create(mGson.toJson(builder.params), JSON_TYPE);
            if (builder.type == RequestBuilder.Type.POST) {
                requestBuilder.post(requestBody);
            } else {
                requestBuilder.put(requestBody);
            }
        }

        return requestBuilder.build();
    }

    private static void addSecurityHeaders(Request.Builder builder, String salt,
                                           List<String> signatureValues) {
        // The same timestamp string is both signed and sent in the header, so they always match.
        String date = ISO8601DateFormatter.formatISO8601(new Date());
        // Signed values are used in the order they were added to the builder.
        String hash = SignatureHelper.computeSignature(salt, date, signatureValues);

        builder.addHeader("X-Liquid-Timestamp", date);
        builder.addHeader("X-Liquid-Signature", hash);
    }

}
